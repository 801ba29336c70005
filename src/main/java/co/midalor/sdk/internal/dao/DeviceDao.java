/*
 * Maps Device objects to rows of the DEVICE table for greenDAO's AbstractDao, keyed by the Long id
 * in the "_id" column. createTable and dropTable manage the schema. bindValues writes an entity
 * into a prepared statement for insert or update, and readKey and the readEntity methods turn a
 * cursor row back into a key or a Device. The column order _id, NAME, IDENTIFIER, VERIFIER, SALT
 * is shared by Properties, the CREATE TABLE text, the bind indexes (1 to 5) and the cursor offsets
 * (0 to 4), so they must all change together.
 */
package co.midalor.sdk.internal.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DEVICE": maps Device rows to and from the entity.
 */
public class DeviceDao extends AbstractDao<Device, Long> {

    public static final String TABLENAME = "DEVICE";

    /**
     * Properties of entity Device.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal that the readers add to their offset, and true
         * marks this as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Identifier = new Property(2, String.class, "identifier", false, "IDENTIFIER");
        public final static Property Verifier = new Property(3, String.class, "verifier", false, "VERIFIER");
        public final static Property Salt = new Property(4, String.class, "salt", false, "SALT");
    }

    public DeviceDao(DaoConfig config) {
        super(config);
    }

    public DeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring _id as INTEGER PRIMARY KEY makes it the SQLite rowid, so an insert with no id
        // bound gets a fresh id, which updateKeyAfterInsert copies back.
        db.execSQL("CREATE TABLE " + constraint + "'DEVICE' (" + //
                "'_id' INTEGER PRIMARY KEY," + //
                "'NAME' TEXT," + //
                "'IDENTIFIER' TEXT," + //
                "'VERIFIER' TEXT," + //
                "'SALT' TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DEVICE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Device entity) {
        // The statement is reused from one entity to the next, and null fields below are skipped
        // rather than bound. Clearing first is what makes a skipped field NULL instead of the
        // previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(3, identifier);
        }
        String verifier = entity.getVerifier();
        if (verifier != null) {
            stmt.bindString(4, verifier);
        }
        String salt = entity.getSalt();
        if (salt != null) {
            stmt.bindString(5, salt);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id is returned as null, so an unset key stays distinct from any real id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Device readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of _id, so the five columns are read at offset through
        // offset+4, and each NULL column becomes a null field.
        Device entity = new Device( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), //
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), //
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), //
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Device entity, int offset) {
        // Uses the same mapping as the other readEntity but fills an existing Device in place,
        // overwriting every field, including with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIdentifier(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVerifier(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSalt(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(Device entity, long rowId) {
        // rowId is the id SQLite assigned on insert; storing it lets later getKey and update calls
        // find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Device entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
