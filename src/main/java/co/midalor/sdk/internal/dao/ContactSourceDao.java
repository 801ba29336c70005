/*
 * Maps ContactSource objects to the four-column CONTACT_SOURCE table. bindValues writes id,
 * userId, source and externalId into statement slots 1 to 4, the readEntity methods read cursor
 * offsets 0 to 3 in the same order, and updateKeyAfterInsert copies the assigned row id back into
 * the entity. Because these positions are tied together, a new column must be added at the same
 * place in Properties, createTable, bindValues and both readEntity methods.
 */
package co.midalor.sdk.internal.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CONTACT_SOURCE": maps ContactSource rows to and from the entity.
 */
public class ContactSourceDao extends AbstractDao<ContactSource, Long> {

    public static final String TABLENAME = "CONTACT_SOURCE";

    /**
     * Properties of entity ContactSource.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Source = new Property(2, String.class, "source", false, "SOURCE");
        public final static Property ExternalId = new Property(3, String.class, "externalId", false, "EXTERNAL_ID");
    }

    public ContactSourceDao(DaoConfig config) {
        super(config);
    }

    public ContactSourceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing schema does not raise an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'CONTACT_SOURCE' (" + //
                "'_id' INTEGER PRIMARY KEY," + //
                "'USER_ID' INTEGER," + //
                "'SOURCE' TEXT," + //
                "'EXTERNAL_ID' TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CONTACT_SOURCE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ContactSource entity) {
        // The statement is reused for each entity; clearing it first makes every null field below
        // go in as SQL NULL, not as the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, and SQLite then assigns a new row id because _id is
            // INTEGER PRIMARY KEY.
            stmt.bindLong(1, id);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(3, source);
        }
        String externalId = entity.getExternalId();
        if (externalId != null) {
            // An empty externalId is bound as an empty string; only a null one becomes NULL.
            stmt.bindString(4, externalId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ContactSource readEntity(Cursor cursor, int offset) {
        // Creates a new entity from columns offset to offset+3; a NULL column gives a null field.
        // Example: with offset 2, EXTERNAL_ID is read from cursor column 5.
        ContactSource entity = new ContactSource( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), //
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), //
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ContactSource entity, int offset) {
        // Overwrites every field of an existing instance in place, as greenDAO does on refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSource(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExternalId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(ContactSource entity, long rowId) {
        // Stores the SQLite row id in the entity so later updates and deletes address that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ContactSource entity) {
        // Returns null for a null entity or one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true lets greenDAO update rows of this table in place.
        return true;
    }

}
