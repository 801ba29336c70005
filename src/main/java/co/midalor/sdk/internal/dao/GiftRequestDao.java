/*
 * Persists GiftRequest objects in the GIFT_REQUEST table through greenDAO's AbstractDao, using the
 * Long "_id" column as the key. The static methods create or drop the table. bindValues turns an
 * entity into six statement parameters, and the readers turn six cursor columns starting at an
 * offset back into an entity. Both Date fields cross the boundary as epoch milliseconds.
 * Properties, the CREATE TABLE text, the bind indexes 1 to 6 and the cursor offsets 0 to 5 all
 * assume the order _id, UUID, TYPE_KEY, REQUESTER_UUID, TIME_SENT, CREATE_AT.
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
 * DAO for table "GIFT_REQUEST": maps GiftRequest rows to and from the entity.
 */
public class GiftRequestDao extends AbstractDao<GiftRequest, Long> {

    public static final String TABLENAME = "GIFT_REQUEST";

    /**
     * Properties of entity GiftRequest.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the cursor offset the readers use for this column, and true marks it as
         * the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property TypeKey = new Property(2, String.class, "typeKey", false, "TYPE_KEY");
        public final static Property RequesterUuid = new Property(3, String.class, "requesterUuid", false, "REQUESTER_UUID");
        public final static Property TimeSent = new Property(4, Date.class, "timeSent", false, "TIME_SENT");
        public final static Property CreateAt = new Property(5, Date.class, "createAt", false, "CREATE_AT");
    }

    public GiftRequestDao(DaoConfig config) {
        super(config);
    }

    public GiftRequestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The timestamps use INTEGER columns, and _id as INTEGER PRIMARY KEY lets SQLite choose
        // the id when an inserted entity has none.
        db.execSQL("CREATE TABLE " + constraint + "'GIFT_REQUEST' (" + //
                "'_id' INTEGER PRIMARY KEY," + //
                "'UUID' TEXT," + //
                "'TYPE_KEY' TEXT," + //
                "'REQUESTER_UUID' TEXT," + //
                "'TIME_SENT' INTEGER," + //
                "'CREATE_AT' INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GIFT_REQUEST'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GiftRequest entity) {
        // Because null fields are never bound, clearing is what turns them into NULL; otherwise a
        // reused statement would keep the values bound for the previous entity.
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
        String requesterUuid = entity.getRequesterUuid();
        if (requesterUuid != null) {
            stmt.bindString(4, requesterUuid);
        }
        Date timeSent = entity.getTimeSent();
        if (timeSent != null) {
            // The Date is written as milliseconds since the epoch; for example, two seconds after
            // the epoch is stored as 2000.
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
    public GiftRequest readEntity(Cursor cursor, int offset) {
        // Reads offset through offset+5. Each NULL becomes a null field, and the two timestamp
        // columns are turned back into Date objects from their millisecond values.
        GiftRequest entity = new GiftRequest( //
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
    public void readEntity(Cursor cursor, GiftRequest entity, int offset) {
        // Refills an existing GiftRequest in place with the same mapping, overwriting all six
        // fields, including with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTypeKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRequesterUuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimeSent(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
        entity.setCreateAt(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
    }

    @Override
    protected Long updateKeyAfterInsert(GiftRequest entity, long rowId) {
        // Stores the row id SQLite assigned on insert in the entity, which keeps getKey and later
        // updates pointed at that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GiftRequest entity) {
        // Returns null for a null entity rather than throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
