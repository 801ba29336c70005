/*
 * Maps AppDataKey objects to the three-column APP_DATA_KEY table. bindValues writes id, appUuid
 * and key into statement slots 1 to 3, the readEntity methods read cursor offsets 0 to 2 in the
 * same order, and updateKeyAfterInsert stores the assigned row id in the entity. Any new column
 * must be added at the same position in Properties, createTable, bindValues and both readEntity
 * methods.
 */
package co.midalor.sdk.internal.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "APP_DATA_KEY": maps AppDataKey rows to and from the entity.
 */
public class AppDataKeyDao extends AbstractDao<AppDataKey, Long> {

    public static final String TABLENAME = "APP_DATA_KEY";

    /**
     * Properties of entity AppDataKey.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AppUuid = new Property(1, String.class, "appUuid", false, "APP_UUID");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
    }

    public AppDataKeyDao(DaoConfig config) {
        super(config);
    }

    public AppDataKeyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS, so the call is harmless on an
        // existing schema.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'APP_DATA_KEY' (" + //
                "'_id' INTEGER PRIMARY KEY," + //
                "'APP_UUID' TEXT," + //
                "'KEY' TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'APP_DATA_KEY'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AppDataKey entity) {
        // The reused statement still holds the previous entity's values; clearing first makes
        // every null field below go in as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id is not bound, so SQLite assigns a new row id on insert.
            stmt.bindLong(1, id);
        }
        String appUuid = entity.getAppUuid();
        if (appUuid != null) {
            stmt.bindString(2, appUuid);
        }
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppDataKey readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset to offset+2; a NULL column gives a null field,
        // not an empty string.
        AppDataKey entity = new AppDataKey( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), //
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppDataKey entity, int offset) {
        // Overwrites all fields of an existing instance in place, as used when greenDAO refreshes
        // an entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(AppDataKey entity, long rowId) {
        // Stores the SQLite row id so the entity can be found again for update or delete.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppDataKey entity) {
        // A null entity, or one not yet inserted, yields a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true lets greenDAO update rows of this table in place.
        return true;
    }

}
