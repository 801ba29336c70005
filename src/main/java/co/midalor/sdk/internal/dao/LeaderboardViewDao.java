/*
 * Maps the LEADERBOARD_VIEW table to LeaderboardView objects: bindValues fills insert and update
 * statements, the two readEntity methods build or refresh entities from cursor rows, and
 * updateKeyAfterInsert stores the new row id. Unlike LeaderboardDao, it keeps the DaoSession it
 * was built with and passes it through __setDaoSession to every entity it attaches. Columns run
 * _id, LEADERBOARD_KEY, then the Q_ columns and LATEST_VERSION. createTable, Properties, the bind
 * indexes and the cursor offsets must all keep that order.
 */
package co.midalor.sdk.internal.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LEADERBOARD_VIEW": maps LeaderboardView rows to and from the entity.
 */
public class LeaderboardViewDao extends AbstractDao<LeaderboardView, Long> {

    public static final String TABLENAME = "LEADERBOARD_VIEW";

    /**
     * Properties of entity LeaderboardView.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 9 are the cursor offsets read in readEntity; each bind index in bindValues
         * is the ordinal plus 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LeaderboardKey = new Property(1, String.class, "leaderboardKey", false, "LEADERBOARD_KEY");
        public final static Property QPage = new Property(2, Integer.class, "qPage", false, "Q_PAGE");
        public final static Property QPageSize = new Property(3, Integer.class, "qPageSize", false, "Q_PAGE_SIZE");
        public final static Property QUserUuid = new Property(4, String.class, "qUserUuid", false, "Q_USER_UUID");
        /**
         * QIsFriends is Boolean on the entity but INTEGER in the table, written as 1 or 0.
         */
        public final static Property QIsFriends = new Property(5, Boolean.class, "qIsFriends", false, "Q_IS_FRIENDS");
        public final static Property QAdjacent = new Property(6, Integer.class, "qAdjacent", false, "Q_ADJACENT");
        public final static Property QScore = new Property(7, Integer.class, "qScore", false, "Q_SCORE");
        public final static Property QVersion = new Property(8, Integer.class, "qVersion", false, "Q_VERSION");
        public final static Property LatestVersion = new Property(9, Integer.class, "latestVersion", false, "LATEST_VERSION");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes that null
     * on to each entity.
     */
    private DaoSession daoSession;

    public LeaderboardViewDao(DaoConfig config) {
        super(config);
    }

    public LeaderboardViewDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false the SQL is plain CREATE TABLE, which fails if LEADERBOARD_VIEW
        // already exists; true adds IF NOT EXISTS.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'LEADERBOARD_VIEW' (" + //
                "'_id' INTEGER PRIMARY KEY," + //
                "'LEADERBOARD_KEY' TEXT," + //
                "'Q_PAGE' INTEGER," + //
                "'Q_PAGE_SIZE' INTEGER," + //
                "'Q_USER_UUID' TEXT," + //
                "'Q_IS_FRIENDS' INTEGER," + //
                "'Q_ADJACENT' INTEGER," + //
                "'Q_SCORE' INTEGER," + //
                "'Q_VERSION' INTEGER," + //
                "'LATEST_VERSION' INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error; true adds IF EXISTS.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADERBOARD_VIEW'";
        db.execSQL(sql);
    }

    /**
     * Clears old bindings first, since null fields are skipped and must reach the row as NULL. For
     * an entity with only leaderboardKey and qPage set, slots 2 and 3 get values and the other
     * eight stay NULL, _id included.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeaderboardView entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String leaderboardKey = entity.getLeaderboardKey();
        if (leaderboardKey != null) {
            stmt.bindString(2, leaderboardKey);
        }
        Integer qPage = entity.getQPage();
        if (qPage != null) {
            stmt.bindLong(3, qPage);
        }
        Integer qPageSize = entity.getQPageSize();
        if (qPageSize != null) {
            stmt.bindLong(4, qPageSize);
        }
        String qUserUuid = entity.getQUserUuid();
        if (qUserUuid != null) {
            stmt.bindString(5, qUserUuid);
        }
        Boolean qIsFriends = entity.getQIsFriends();
        if (qIsFriends != null) {
            // Boolean.TRUE binds 1, Boolean.FALSE binds 0, and null leaves the slot NULL.
            stmt.bindLong(6, qIsFriends ? 1L : 0L);
        }
        Integer qAdjacent = entity.getQAdjacent();
        if (qAdjacent != null) {
            stmt.bindLong(7, qAdjacent);
        }
        Integer qScore = entity.getQScore();
        if (qScore != null) {
            stmt.bindLong(8, qScore);
        }
        Integer qVersion = entity.getQVersion();
        if (qVersion != null) {
            stmt.bindLong(9, qVersion);
        }
        Integer latestVersion = entity.getLatestVersion();
        if (latestVersion != null) {
            stmt.bindLong(10, latestVersion);
        }
    }

    /**
     * The base class calls this when it attaches an entity; after the base step, this DAO's
     * session is passed to the entity.
     */
    @Override
    protected void attachEntity(LeaderboardView entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * offset + 0 is _id; NULL there gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Ten columns go to the constructor in declaration order. Q_IS_FRIENDS 0 becomes false and any
     * non-zero value becomes true. NULL stays null, as it does for every other NULL column.
     */
    @Override
    public LeaderboardView readEntity(Cursor cursor, int offset) {
        LeaderboardView entity = new LeaderboardView( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), //
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), //
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), //
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), //
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, //
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), //
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), //
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), //
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9)
        );
        return entity;
    }

    /**
     * Fills an existing entity from the row and overwrites all ten fields, so a column that is
     * NULL now clears a value the entity had before.
     */
    @Override
    public void readEntity(Cursor cursor, LeaderboardView entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLeaderboardKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQPage(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setQPageSize(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setQUserUuid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQIsFriends(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setQAdjacent(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setQScore(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setQVersion(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setLatestVersion(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
    }

    /**
     * The row id from the insert becomes the entity's id, which links the object to its new row.
     */
    @Override
    protected Long updateKeyAfterInsert(LeaderboardView entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity, and also for one that has not been inserted yet.
     */
    @Override
    public Long getKey(LeaderboardView entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
