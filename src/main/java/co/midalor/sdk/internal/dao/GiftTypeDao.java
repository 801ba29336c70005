/*
 * Converts GiftType objects to and from rows of the GIFT_TYPE table for greenDAO's AbstractDao,
 * with the Long "_id" column as the key. createTable and dropTable own the schema. bindValues
 * writes seven statement parameters, and the readers rebuild an entity from seven cursor columns
 * starting at an offset. Two conversions happen on the way: the Booleans become 1 or 0 and come
 * back as "nonzero means true", and createAt becomes epoch milliseconds. The column order _id,
 * UUID, KEY, NAME, CAN_REQUEST, CAN_GIFT, CREATE_AT is shared by Properties, the schema text,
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
 * DAO for table "GIFT_TYPE": maps GiftType rows to and from the entity.
 */
public class GiftTypeDao extends AbstractDao<GiftType, Long> {

    public static final String TABLENAME = "GIFT_TYPE";

    /**
     * Properties of entity GiftType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal the readers add to offset, and true marks the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property CanRequest = new Property(4, Boolean.class, "canRequest", false, "CAN_REQUEST");
        public final static Property CanGift = new Property(5, Boolean.class, "canGift", false, "CAN_GIFT");
        public final static Property CreateAt = new Property(6, Date.class, "createAt", false, "CREATE_AT");
    }

    public GiftTypeDao(DaoConfig config) {
        super(config);
    }

    public GiftTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CAN_REQUEST and CAN_GIFT are INTEGER columns because the Booleans are stored as 1 or 0.
        // _id as INTEGER PRIMARY KEY gets a SQLite-assigned value when left unbound.
        db.execSQL("CREATE TABLE " + constraint + "'GIFT_TYPE' (" + //
                "'_id' INTEGER PRIMARY KEY," + //
                "'UUID' TEXT," + //
                "'KEY' TEXT," + //
                "'NAME' TEXT," + //
                "'CAN_REQUEST' INTEGER," + //
                "'CAN_GIFT' INTEGER," + //
                "'CREATE_AT' INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GIFT_TYPE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GiftType entity) {
        // Null fields below are skipped instead of bound, so clearing the reused statement is what
        // makes them NULL rather than the previous entity's values.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        Boolean canRequest = entity.getCanRequest();
        if (canRequest != null) {
            // true binds as 1 and false as 0; a null flag binds nothing and is stored as NULL.
            stmt.bindLong(5, canRequest ? 1L : 0L);
        }
        Boolean canGift = entity.getCanGift();
        if (canGift != null) {
            stmt.bindLong(6, canGift ? 1L : 0L);
        }
        Date createAt = entity.getCreateAt();
        if (createAt != null) {
            stmt.bindLong(7, createAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GiftType readEntity(Cursor cursor, int offset) {
        // Reads offset through offset+6. A flag column holding 1 gives true, 0 gives false, and
        // NULL gives null; createAt is rebuilt as a Date from its milliseconds.
        GiftType entity = new GiftType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), //
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), //
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), //
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, //
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, //
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6))
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GiftType entity, int offset) {
        // Fills an existing GiftType in place, overwriting all seven fields, including with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Uses the same flag rule as the constructor path: any nonzero stored value becomes true.
        entity.setCanRequest(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setCanGift(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setCreateAt(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
    }

    @Override
    protected Long updateKeyAfterInsert(GiftType entity, long rowId) {
        // Puts the row id SQLite assigned on insert into the entity, so getKey and later updates
        // refer to that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GiftType entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
