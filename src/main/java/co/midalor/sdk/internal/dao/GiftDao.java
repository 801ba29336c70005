/*
 * Moves Gift objects in and out of the GIFT table through greenDAO's AbstractDao, using the Long
 * id in "_id" as the key. createTable and dropTable handle the schema. bindValues fills six
 * statement parameters from an entity, and the readers rebuild an entity from six cursor columns
 * starting at a given offset. Dates are the only converted type: they are written as epoch
 * milliseconds through getTime and read back with new Date(long). The column order _id, UUID,
 * TYPE_KEY, SENDER_UUID, TIME_SENT, CREATE_AT is shared by Properties, the CREATE TABLE text,
 * bindValues and both readers.
 */
package co.midalor.sdk.internal.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "GIFT": maps Gift rows to and from the entity.
 */
public class GiftDao extends AbstractDao<Gift, Long> {

    public static final String TABLENAME = "GIFT";

    /**
     * Properties of entity Gift.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal the readers add to offset, and true marks the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property TypeKey = new Property(2, String.class, "typeKey", false, "TYPE_KEY");
        public final static Property SenderUuid = new Property(3, String.class, "senderUuid", false, "SENDER_UUID");
        public final static Property TimeSent = new Property(4, Date.class, "timeSent", false, "TIME_SENT");
        public final static Property CreateAt = new Property(5, Date.class, "createAt", false, "CREATE_AT");
    }

    public GiftDao(DaoConfig config) {
        super(config);
    }

    public GiftDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TIME_SENT and CREATE_AT are INTEGER because they hold millisecond timestamps; with _id
        // as INTEGER PRIMARY KEY, SQLite assigns the id when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "'GIFT' (" + //
                "'_id' INTEGER PRIMARY KEY," + //
                "'UUID' TEXT," + //
                "'TYPE_KEY' TEXT," + //
                "'SENDER_UUID' TEXT," + //
                "'TIME_SENT' INTEGER," + //
                "'CREATE_AT' INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GIFT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Gift entity) {
        // Null fields are skipped rather than bound, so without clearing, a reused statement would
        // carry the last entity's values into those parameters instead of NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
        String typeKey = entity.getTypeKey();
        if (typeKey != null) {
            stmt.bindString(3, typeKey);
        }
        String senderUuid = entity.getSenderUuid();
        if (senderUuid != null) {
            stmt.bindString(4, senderUuid);
        }
        Date timeSent = entity.getTimeSent();
        if (timeSent != null) {
            // A Date one second after the epoch binds as 1000.
            stmt.bindLong(5, timeSent.getTime());
        }
        Date createAt = entity.getCreateAt();
        if (createAt != null) {
            stmt.bindLong(6, createAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Gift readEntity(Cursor cursor, int offset) {
        // Reads the columns at offset through offset+5. A NULL column gives a null field, and a
        // non-NULL timestamp becomes a new Date from its milliseconds.
        Gift entity = new Gift( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), //
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), //
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), //
            cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)), //
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5))
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Gift entity, int offset) {
        // Overwrites every field of the given Gift, including with null, using the same column
        // mapping as the other readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTypeKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSenderUuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimeSent(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
        entity.setCreateAt(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
    }

    @Override
    protected Long updateKeyAfterInsert(Gift entity, long rowId) {
        // Copies the row id SQLite assigned on insert into the entity, so getKey returns it
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Gift entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
