/*
 * Maps UserApplication objects to rows of the USER_APPLICATION table for greenDAO's AbstractDao,
 * which drives the callbacks here. bindValues writes an entity into a prepared insert or update,
 * the readEntity pair and readKey turn a cursor row back into an entity, and updateKeyAfterInsert
 * stores the new row id. Column order ties these together: the column at position n in createTable
 * is Property ordinal n, bind index n+1 and cursor offset+n. _queryUser_UserApplications serves
 * the user-to-applications relation by filtering on USER_ID.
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
 * DAO for table "USER_APPLICATION": maps UserApplication rows to and from the entity.
 */
public class UserApplicationDao extends AbstractDao<UserApplication, Long> {

    public static final String TABLENAME = "USER_APPLICATION";

    /**
     * Properties of entity UserApplication.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * These ordinals must follow the column order in createTable, bindValues and readEntity;
         * _id is the primary key and comes first.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property AppUuid = new Property(2, String.class, "appUuid", false, "APP_UUID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
    }

    /**
     * Built once, on first use, and then reused; each caller takes its own per-thread copy before
     * setting the parameter.
     */
    private Query<UserApplication> user_UserApplicationsQuery;

    public UserApplicationDao(DaoConfig config) {
        super(config);
    }

    public UserApplicationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring _id as INTEGER PRIMARY KEY makes it the SQLite rowid, so an insert with no id
        // gets a fresh one.
        db.execSQL("CREATE TABLE " + constraint + "'USER_APPLICATION' (" + //
                "'_id' INTEGER PRIMARY KEY," + //
                "'USER_ID' INTEGER," + //
                "'APP_UUID' TEXT," + //
                "'NAME' TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_APPLICATION'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserApplication entity) {
        // Clears values left from the last use of the reused statement, so a null field is stored
        // as NULL rather than as the previous entity's value; bind indices are 1-based.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        String appUuid = entity.getAppUuid();
        if (appUuid != null) {
            stmt.bindString(3, appUuid);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserApplication readEntity(Cursor cursor, int offset) {
        UserApplication entity = new UserApplication( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), //
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), //
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserApplication entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAppUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(UserApplication entity, long rowId) {
        // Writes SQLite's row id back into the entity, so an object inserted with a null id has
        // its key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserApplication entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "userApplications" to-many relationship of User. */
    public List<UserApplication> _queryUser_UserApplications(Long userId) {
        synchronized (this) {
            if (user_UserApplicationsQuery == null) {
                QueryBuilder<UserApplication> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real user id is set on each call
                // below.
                queryBuilder.where(Properties.UserId.eq(null));
                user_UserApplicationsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own Query instance, so setting the parameter does
        // not disturb the same query running on another thread.
        Query<UserApplication> query = user_UserApplicationsQuery.forCurrentThread();
        query.setParameter(0, userId);
        return query.list();
    }

}
