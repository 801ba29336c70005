/*
 * Maps Achievement entities to the ACHIEVEMENT table for the greenDAO base class. Each column has
 * a fixed position, used the same way by the Properties ordinals, the cursor offsets in readEntity
 * and the one-based statement slots in bindValues; these three must be changed together. Null
 * fields are stored as SQL NULL and read back as null, and the boolean is stored as 0 or 1. The
 * user-to-achievements relation is served by one query, built once and then copied per thread.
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
 * DAO for table "ACHIEVEMENT": maps Achievement rows to and from the entity.
 */
public class AchievementDao extends AbstractDao<Achievement, Long> {

    public static final String TABLENAME = "ACHIEVEMENT";

    /**
     * Properties of entity Achievement.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position. Id is the primary key, stored in the _id
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Uuid = new Property(2, String.class, "uuid", false, "UUID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property ImageUrl = new Property(5, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Unlocked = new Property(6, Boolean.class, "unlocked", false, "UNLOCKED");
        public final static Property UserId = new Property(7, Long.class, "userId", false, "USER_ID");
    }

    /**
     * Built on first use and then reused, under the lock in _queryUser_AchievementList.
     */
    private Query<Achievement> user_AchievementListQuery;

    public AchievementDao(DaoConfig config) {
        super(config);
    }

    public AchievementDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, creating a table that already exists is not an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column names are quoted, so KEY is read as a plain name and not as an SQL keyword.
        db.execSQL("CREATE TABLE " + constraint + "'ACHIEVEMENT' (" + //
                "'_id' INTEGER PRIMARY KEY," + //
                "'KEY' TEXT," + //
                "'UUID' TEXT," + //
                "'NAME' TEXT," + //
                "'DESCRIPTION' TEXT," + //
                "'IMAGE_URL' TEXT," + //
                "'UNLOCKED' INTEGER," + //
                "'USER_ID' INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ACHIEVEMENT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Achievement entity) {
        // Clears the previous entity's values, so any field skipped below goes in as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Statement slots start at 1, so property ordinal n goes to slot n + 1.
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
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }
        Boolean unlocked = entity.getUnlocked();
        if (unlocked != null) {
            // Stored as 1 or 0; readEntity turns any value other than zero back into true.
            stmt.bindLong(7, unlocked ? 1L : 0L);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(8, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets a row start further along the cursor, for example after another table's
        // columns in a join.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Achievement readEntity(Cursor cursor, int offset) {
        Achievement entity = new Achievement( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), //
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), //
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), //
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), //
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), //
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, //
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Achievement entity, int offset) {
        // Fills an existing entity in place, field for field in the same order as the constructor
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUnlocked(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setUserId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(Achievement entity, long rowId) {
        // After an insert the generated row id becomes the entity's id, so a later update finds
        // the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Achievement entity) {
        // A null entity, or one not inserted yet, has no key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // readEntity into an existing object is allowed, so greenDAO may refresh an entity in
        // place.
        return true;
    }

    /** Internal query to resolve the "achievementList" to-many relationship of User. */
    public List<Achievement> _queryUser_AchievementList(Long userId) {
        // Synchronized so two threads cannot each build the shared query.
        synchronized (this) {
            if (user_AchievementListQuery == null) {
                QueryBuilder<Achievement> queryBuilder = queryBuilder();
                // null only holds the place of the parameter; setParameter replaces it on every
                // call.
                queryBuilder.where(Properties.UserId.eq(null));
                user_AchievementListQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy, so setting the parameter cannot affect another thread's
        // query.
        Query<Achievement> query = user_AchievementListQuery.forCurrentThread();
        query.setParameter(0, userId);
        // Returns every achievement whose USER_ID equals userId, or an empty list when none
        // matches.
        return query.list();
    }

}
