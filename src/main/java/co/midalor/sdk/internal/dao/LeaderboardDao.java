/*
 * Maps the LEADERBOARD table to Leaderboard objects for the greenDAO base class, which calls these
 * overrides when it saves or loads rows. Saving runs bindValues on a prepared statement, loading
 * runs readEntity on a cursor row, and an insert ends with updateKeyAfterInsert writing the new
 * row id into the entity. The columns in createTable, the ordinals in Properties, the bind indexes
 * and the cursor offsets follow one order from _id to IS_ASC, so a column added or moved must
 * change in all four places.
 */
package co.midalor.sdk.internal.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LEADERBOARD": maps Leaderboard rows to and from the entity.
 */
public class LeaderboardDao extends AbstractDao<Leaderboard, Long> {

    public static final String TABLENAME = "LEADERBOARD";

    /**
     * Properties of entity Leaderboard.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's cursor offset, which is one less than its bind index;
         * true marks the primary key, kept in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Uuid = new Property(2, String.class, "uuid", false, "UUID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property HighScore = new Property(5, Integer.class, "highScore", false, "HIGH_SCORE");
        public final static Property GlobalPosition = new Property(6, Integer.class, "globalPosition", false, "GLOBAL_POSITION");
        public final static Property ContactsPosition = new Property(7, Integer.class, "contactsPosition", false, "CONTACTS_POSITION");
        public final static Property IsAsc = new Property(8, Boolean.class, "isAsc", false, "IS_ASC");
    }

    public LeaderboardDao(DaoConfig config) {
        super(config);
    }

    public LeaderboardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts CREATE TABLE IF NOT EXISTS 'LEADERBOARD', so
        // running it on an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'LEADERBOARD' (" + //
                "'_id' INTEGER PRIMARY KEY," + //
                "'KEY' TEXT," + //
                "'UUID' TEXT," + //
                "'NAME' TEXT," + //
                "'DESCRIPTION' TEXT," + //
                "'HIGH_SCORE' INTEGER," + //
                "'GLOBAL_POSITION' INTEGER," + //
                "'CONTACTS_POSITION' INTEGER," + //
                "'IS_ASC' INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADERBOARD'";
        db.execSQL(sql);
    }

    /**
     * clearBindings runs first because null fields are skipped below; without it a skipped slot
     * could keep a value bound for an earlier entity instead of going in as NULL.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Leaderboard entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        // An unbound _id is NULL, and SQLite gives a NULL INTEGER PRIMARY KEY a new row id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(3, uuid);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
        Integer highScore = entity.getHighScore();
        if (highScore != null) {
            stmt.bindLong(6, highScore);
        }
        Integer globalPosition = entity.getGlobalPosition();
        if (globalPosition != null) {
            stmt.bindLong(7, globalPosition);
        }
        Integer contactsPosition = entity.getContactsPosition();
        if (contactsPosition != null) {
            stmt.bindLong(8, contactsPosition);
        }
        Boolean isAsc = entity.getIsAsc();
        if (isAsc != null) {
            // Stored as 1 or 0; readEntity reads any non-zero value back as true.
            stmt.bindLong(9, isAsc ? 1L : 0L);
        }
    }

    /**
     * offset is the first cursor column of this table, so offset + 0 is _id; a NULL id comes back
     * as null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Columns are passed in constructor order, and each NULL is kept as a Java null rather than a
     * default; for example HIGH_SCORE NULL and IS_ASC 1 give highScore null and isAsc true.
     */
    @Override
    public Leaderboard readEntity(Cursor cursor, int offset) {
        Leaderboard entity = new Leaderboard( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), //
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), //
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), //
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), //
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), //
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), //
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), //
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0
        );
        return entity;
    }

    /**
     * Sets every field and writes null for NULL columns, so none of the entity's earlier values
     * survive when it is refreshed from a row.
     */
    @Override
    public void readEntity(Cursor cursor, Leaderboard entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHighScore(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setGlobalPosition(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setContactsPosition(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setIsAsc(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
    }

    /**
     * If SQLite assigned row 42, the entity's id becomes 42, so a later update or delete of the
     * same object targets that row.
     */
    @Override
    protected Long updateKeyAfterInsert(Leaderboard entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Leaderboard entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Returns true because every field has a setter, which lets the base class change an existing
     * entity, for example by writing its key after insert.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
