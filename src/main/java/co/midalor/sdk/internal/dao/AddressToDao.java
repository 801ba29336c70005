/*
 * Maps AddressTo objects to the three-column ADDRESS_TO table, which has the same layout as
 * ADDRESS_FROM. bindValues fills statement slots 1 to 3 from id, activityId and userUuid, the
 * readEntity methods read cursor offsets 0 to 2 in the same order, and updateKeyAfterInsert writes
 * the assigned row id back. Keep the order in Properties, createTable, bindValues and readEntity
 * in step.
 */
package co.midalor.sdk.internal.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ADDRESS_TO": maps AddressTo rows to and from the entity.
 */
public class AddressToDao extends AbstractDao<AddressTo, Long> {

    public static final String TABLENAME = "ADDRESS_TO";

    /**
     * Properties of entity AddressTo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ActivityId = new Property(1, Long.class, "activityId", false, "ACTIVITY_ID");
        public final static Property UserUuid = new Property(2, String.class, "userUuid", false, "USER_UUID");
    }

    public AddressToDao(DaoConfig config) {
        super(config);
    }

    public AddressToDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so a repeated call
        // does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'ADDRESS_TO' (" + //
                "'_id' INTEGER PRIMARY KEY," + //
                "'ACTIVITY_ID' INTEGER," + //
                "'USER_UUID' TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ADDRESS_TO'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AddressTo entity) {
        // The statement is reused, so earlier bindings are cleared first; a null field below then
        // stays NULL instead of keeping the last value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Left unbound when id is null, so SQLite assigns the row id on insert.
            stmt.bindLong(1, id);
        }
        Long activityId = entity.getActivityId();
        if (activityId != null) {
            stmt.bindLong(2, activityId);
        }
        String userUuid = entity.getUserUuid();
        if (userUuid != null) {
            stmt.bindString(3, userUuid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AddressTo readEntity(Cursor cursor, int offset) {
        // Creates a new entity from columns offset to offset+2; a NULL column becomes a null
        // field.
        AddressTo entity = new AddressTo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), //
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AddressTo entity, int offset) {
        // Fills an existing instance in place, as greenDAO does on refresh, replacing every field
        // including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setActivityId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(AddressTo entity, long rowId) {
        // Keeps the entity's id equal to the row id SQLite assigned, so later updates and deletes
        // hit that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AddressTo entity) {
        // Returns null for a null entity or for one that has not been inserted yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true allows in-place updates of rows in this table.
        return true;
    }

}
