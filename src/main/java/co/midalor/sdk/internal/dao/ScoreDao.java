/*
 * Maps the SCORE table to Score objects for the greenDAO base class. It also gives each Score it
 * attaches this DAO's session, which Score needs for getUser and for its own delete, update and
 * refresh. USER_ID and LEADERBOARD_VIEW_ID hold plain ids of other rows, with no foreign-key
 * constraint in the table. _queryLeaderboardView_ScoreList lists the scores whose
 * LEADERBOARD_VIEW_ID equals a given id, using a query built once and reused.
 */
package co.midalor.sdk.internal.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "SCORE": maps Score rows to and from the entity.
 */
public class ScoreDao extends AbstractDao<Score, Long> {

    public static final String TABLENAME = "SCORE";

    /**
     * Properties of entity Score.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Score = new Property(1, Integer.class, "score", false, "SCORE");
        public final static Property Position = new Property(2, Integer.class, "position", false, "POSITION");
        public final static Property UserId = new Property(3, Long.class, "userId", false, "USER_ID");
        public final static Property LeaderboardViewId = new Property(4, Long.class, "leaderboardViewId", false, "LEADERBOARD_VIEW_ID");
    }

    /**
     * Stays null when the one-argument constructor is used; Score entities attached in that case
     * get no session, and their active operations throw.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on first use and reused afterwards; guarded by this DAO's lock.
     */
    private Query<Score> leaderboardView_ScoreListQuery;

    public ScoreDao(DaoConfig config) {
        super(config);
    }

    public ScoreDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'SCORE' (" + //
                "'_id' INTEGER PRIMARY KEY," + //
                "'SCORE' INTEGER," + //
                "'POSITION' INTEGER," + //
                "'USER_ID' INTEGER," + //
                "'LEADERBOARD_VIEW_ID' INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SCORE'";
        db.execSQL(sql);
    }

    /**
     * clearBindings comes first so skipped nulls go in as NULL; a Score with userId null therefore
     * stores USER_ID as NULL, not an id left from an earlier bind.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Score entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Integer score = entity.getScore();
        if (score != null) {
            stmt.bindLong(2, score);
        }
        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(3, position);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(4, userId);
        }
        Long leaderboardViewId = entity.getLeaderboardViewId();
        if (leaderboardViewId != null) {
            stmt.bindLong(5, leaderboardViewId);
        }
    }

    /**
     * Runs when the base class attaches an entity; __setDaoSession then also sets the Score's
     * myDao from the session.
     */
    @Override
    protected void attachEntity(Score entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Ids at offsets 0, 3 and 4 are read as long, and score and position as int, matching the
     * entity's Long and Integer fields; NULL columns become null.
     */
    @Override
    public Score readEntity(Cursor cursor, int offset) {
        Score entity = new Score( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), //
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), //
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), //
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4)
        );
        return entity;
    }

    /**
     * Overwrites all five fields; a NULL USER_ID now sets userId to null, after which getUser
     * skips loading and returns whatever user it had cached.
     */
    @Override
    public void readEntity(Cursor cursor, Score entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setScore(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPosition(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setLeaderboardViewId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(Score entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Score entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "scoreList" to-many relationship of LeaderboardView. */
    public List<Score> _queryLeaderboardView_ScoreList(Long leaderboardViewId) {
        synchronized (this) {
            if (leaderboardView_ScoreListQuery == null) {
                QueryBuilder<Score> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 when the query is built; the real id is set
                // on each call below.
                queryBuilder.where(Properties.LeaderboardViewId.eq(null));
                leaderboardView_ScoreListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting parameter 0 here cannot
        // change a query another thread is running. For id 12, the result is every Score with
        // LEADERBOARD_VIEW_ID 12; a null id matches no row, since = NULL is never true in SQL.
        Query<Score> query = leaderboardView_ScoreListQuery.forCurrentThread();
        query.setParameter(0, leaderboardViewId);
        return query.list();
    }

}
