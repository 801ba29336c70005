/*
 * Maps Application objects to the seven-column APPLICATION table. bindValues writes fields into
 * statement slots 1 to 7, the readEntity methods read cursor offsets 0 to 6 in the same order, and
 * updateKeyAfterInsert stores the new row id. Unlike the plain DAOs it keeps the DaoSession and
 * hands it to every entity it attaches, which lets Application load its Resources and update,
 * delete or refresh itself. The relation is stored only as RESOURCES_ID; the Resources row has its
 * own table.
 */
package co.midalor.sdk.internal.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "APPLICATION": maps Application rows to and from the entity.
 */
public class ApplicationDao extends AbstractDao<Application, Long> {

    public static final String TABLENAME = "APPLICATION";

    /**
     * Properties of entity Application.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property ImageUrl = new Property(3, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property FacebookObjectId = new Property(4, String.class, "facebookObjectId", false, "FACEBOOK_OBJECT_ID");
        public final static Property TwitterHandle = new Property(5, String.class, "twitterHandle", false, "TWITTER_HANDLE");
        public final static Property ResourcesId = new Property(6, Long.class, "resourcesId", false, "RESOURCES_ID");
    }

    /**
     * Stays null when the one-argument constructor is used, and entities attached by such a DAO
     * then get no session.
     */
    private DaoSession daoSession;

    public ApplicationDao(DaoConfig config) {
        super(config);
    }

    public ApplicationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept here because attachEntity hands it to every entity this DAO attaches.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true turns the statement into CREATE TABLE IF NOT EXISTS, so creating the
        // table again does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'APPLICATION' (" + //
                "'_id' INTEGER PRIMARY KEY," + //
                "'UUID' TEXT," + //
                "'NAME' TEXT," + //
                "'IMAGE_URL' TEXT," + //
                "'FACEBOOK_OBJECT_ID' TEXT," + //
                "'TWITTER_HANDLE' TEXT," + //
                "'RESOURCES_ID' INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'APPLICATION'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Application entity) {
        // The statement is reused, so it is cleared first; a null field below then leaves its slot
        // NULL instead of the last entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // An unbound id lets SQLite assign the row id, since _id is INTEGER PRIMARY KEY.
            stmt.bindLong(1, id);
        }
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
        String facebookObjectId = entity.getFacebookObjectId();
        if (facebookObjectId != null) {
            stmt.bindString(5, facebookObjectId);
        }
        String twitterHandle = entity.getTwitterHandle();
        if (twitterHandle != null) {
            stmt.bindString(6, twitterHandle);
        }
        Long resourcesId = entity.getResourcesId();
        if (resourcesId != null) {
            // Only the key is written; the Resources object cached in the entity is not stored by
            // this call.
            stmt.bindLong(7, resourcesId);
        }
    }

    @Override
    protected void attachEntity(Application entity) {
        // Runs the base behaviour, then gives the entity this DAO's session so its relation and
        // active methods can work.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Application readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from columns offset to offset+6; a NULL column becomes a null
        // field. Example: with offset 0, RESOURCES_ID comes from cursor column 6.
        Application entity = new Application( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), //
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), //
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), //
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), //
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), //
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Application entity, int offset) {
        // Overwrites all fields in place, as greenDAO does on refresh; a changed RESOURCES_ID
        // makes the next getResources call reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFacebookObjectId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTwitterHandle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setResourcesId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(Application entity, long rowId) {
        // Keeps the entity's id equal to the row id SQLite returned for the insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Application entity) {
        // A null entity, or one never inserted, yields a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true allows greenDAO to update existing rows of this table.
        return true;
    }

}
