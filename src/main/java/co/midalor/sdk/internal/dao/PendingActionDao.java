/*
 * Maps the PENDING_ACTION table to PendingAction objects for the greenDAO base class: bindValues
 * fills insert and update statements, the two readEntity methods build or refresh entities from
 * cursor rows, and updateKeyAfterInsert records the new row id. The three columns _id, ACTION and
 * SENT keep one order in createTable, Properties, the bind indexes and the cursor offsets.
 */
package co.midalor.sdk.internal.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PENDING_ACTION": maps PendingAction rows to and from the entity.
 */
public class PendingActionDao extends AbstractDao<PendingAction, Long> {

    public static final String TABLENAME = "PENDING_ACTION";

    /**
     * Properties of entity PendingAction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * ACTION holds raw bytes in a BLOB column and is bound and read as is, with no encoding in
         * between.
         */
        public final static Property Action = new Property(1, byte[].class, "action", false, "ACTION");
        public final static Property Sent = new Property(2, Boolean.class, "sent", false, "SENT");
    }

    public PendingActionDao(DaoConfig config) {
        super(config);
    }

    public PendingActionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'PENDING_ACTION' (" + //
                "'_id' INTEGER PRIMARY KEY," + //
                "'ACTION' BLOB," + //
                "'SENT' INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PENDING_ACTION'";
        db.execSQL(sql);
    }

    /**
     * After clearBindings, a null action or sent is left unbound and stored as NULL.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, PendingAction entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        byte[] action = entity.getAction();
        if (action != null) {
            stmt.bindBlob(2, action);
        }
        Boolean sent = entity.getSent();
        if (sent != null) {
            // true stores 1 and false stores 0; a null flag stays NULL, which is distinct from
            // false.
            stmt.bindLong(3, sent ? 1L : 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * A NULL ACTION gives a null array, not an empty one, and SENT reads as true for any non-zero
     * value.
     */
    @Override
    public PendingAction readEntity(Cursor cursor, int offset) {
        PendingAction entity = new PendingAction( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
            cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1), //
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0
        );
        return entity;
    }

    /**
     * Overwrites all three fields, so a NULL column clears what the entity held.
     */
    @Override
    public void readEntity(Cursor cursor, PendingAction entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAction(cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1));
        entity.setSent(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
    }

    /**
     * Writes the new row id into the entity, so it can be updated or deleted by key later.
     */
    @Override
    protected Long updateKeyAfterInsert(PendingAction entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PendingAction entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
