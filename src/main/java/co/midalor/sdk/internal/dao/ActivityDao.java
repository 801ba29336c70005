/*
 * Maps Activity objects to the ACTIVITY table for greenDAO's AbstractDao. createTable and
 * dropTable manage the schema, bindValues writes an entity into a prepared statement, readKey and
 * the readEntity methods turn a cursor row back into one, and updateKeyAfterInsert stores the new
 * row id. Column positions are shared by the Properties ordinals, the CREATE TABLE order, the
 * 1-based statement slots and the 0-based cursor offsets, so all four must change together.
 * _queryUser_ActivityList lists the rows of one user by USER_ID.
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

import java.util.Date;
import java.util.List;

/**
 * DAO for table "ACTIVITY": maps Activity rows to and from the entity.
 */
public class ActivityDao extends AbstractDao<Activity, Long> {

    public static final String TABLENAME = "ACTIVITY";

    /**
     * Properties of entity Activity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Message = new Property(3, String.class, "message", false, "MESSAGE");
        /**
         * A Date property whose column is INTEGER milliseconds; bindValues and readEntity do the
         * conversion.
         */
        public final static Property CreateAt = new Property(4, Date.class, "createAt", false, "CREATE_AT");
        public final static Property UserId = new Property(5, Long.class, "userId", false, "USER_ID");
    }

    /**
     * Built on first use and reused by every later call; only _queryUser_ActivityList touches it,
     * under synchronized(this).
     */
    private Query<Activity> user_ActivityListQuery;

    public ActivityDao(DaoConfig config) {
        super(config);
    }

    public ActivityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing schema does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'ACTIVITY' (" + //
                "'_id' INTEGER PRIMARY KEY," + //
                "'UUID' TEXT," + //
                "'TYPE' TEXT," + //
                "'MESSAGE' TEXT," + //
                "'CREATE_AT' INTEGER," + //
                "'USER_ID' INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ACTIVITY'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Activity entity) {
        // The statement is reused across entities, so old values must be cleared; any field left
        // unbound below then goes in as SQL NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // When id is null, _id stays unbound and SQLite assigns a fresh rowid, because _id is
        // declared INTEGER PRIMARY KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }
        Date createAt = entity.getCreateAt();
        if (createAt != null) {
            // Example: a Date 1500 ms after the epoch is written as the number 1500.
            stmt.bindLong(5, createAt.getTime());
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(6, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts every column index; with offset 3 the key is read from cursor column 3 and
        // CREATE_AT from column 7.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Activity readEntity(Cursor cursor, int offset) {
        Activity entity = new Activity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), //
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), //
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), //
            cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)), //
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Activity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Reverses bindValues: the stored milliseconds become a new Date, and a NULL column stays
        // null rather than becoming the epoch.
        entity.setCreateAt(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(Activity entity, long rowId) {
        // Copies the SQLite row id into the entity so that later update or delete calls address
        // the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Activity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "activityList" to-many relationship of User. */
    public List<Activity> _queryUser_ActivityList(Long userId) {
        // The lock covers only the lazy build, so two threads cannot each build and store their
        // own query.
        synchronized (this) {
            if (user_ActivityListQuery == null) {
                QueryBuilder<Activity> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.UserId.eq(null));
                user_ActivityListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so binding userId as
        // parameter 0 cannot change a value another thread is using.
        Query<Activity> query = user_ActivityListQuery.forCurrentThread();
        query.setParameter(0, userId);
        return query.list();
    }

}
