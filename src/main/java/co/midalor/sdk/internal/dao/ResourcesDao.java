/*
 * Maps the RESOURCES table to Resources objects for the greenDAO base class. The base class calls
 * bindValues to save, the two readEntity methods to load or refresh, and updateKeyAfterInsert to
 * store the row id. The columns _id, PROMO_IMAGE_URL and SMAPLE_IMAGE_URLS keep one order across
 * createTable, Properties, the bind indexes and the cursor offsets.
 */
package co.midalor.sdk.internal.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "RESOURCES": maps Resources rows to and from the entity.
 */
public class ResourcesDao extends AbstractDao<Resources, Long> {

    public static final String TABLENAME = "RESOURCES";

    /**
     * Properties of entity Resources.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0, 1 and 2 are the cursor offsets; bind indexes are one higher.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PromoImageUrl = new Property(1, String.class, "promoImageUrl", false, "PROMO_IMAGE_URL");
        public final static Property SmapleImageUrls = new Property(2, String.class, "smapleImageUrls", false, "SMAPLE_IMAGE_URLS");
    }

    public ResourcesDao(DaoConfig config) {
        super(config);
    }

    public ResourcesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'RESOURCES' (" + //
                "'_id' INTEGER PRIMARY KEY," + //
                "'PROMO_IMAGE_URL' TEXT," + //
                "'SMAPLE_IMAGE_URLS' TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RESOURCES'";
        db.execSQL(sql);
    }

    /**
     * clearBindings comes first, so a null URL string, which is skipped, reaches the row as NULL
     * and not as text bound for an earlier entity.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Resources entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String promoImageUrl = entity.getPromoImageUrl();
        if (promoImageUrl != null) {
            stmt.bindString(2, promoImageUrl);
        }
        String smapleImageUrls = entity.getSmapleImageUrls();
        if (smapleImageUrls != null) {
            // The text is bound as one string, whatever it holds; nothing here checks or parses
            // it.
            stmt.bindString(3, smapleImageUrls);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds the entity with each NULL column as null; an empty string in the table stays an empty
     * string, distinct from null.
     */
    @Override
    public Resources readEntity(Cursor cursor, int offset) {
        Resources entity = new Resources( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), //
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)
        );
        return entity;
    }

    /**
     * Overwrites all three fields from the row, so a refresh leaves nothing from before.
     */
    @Override
    public void readEntity(Cursor cursor, Resources entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPromoImageUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSmapleImageUrls(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /**
     * For row id 7, the entity's id is set to 7 and 7 is returned as the key.
     */
    @Override
    protected Long updateKeyAfterInsert(Resources entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Resources entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Returns true, since each field has a setter the base class can use to change an existing
     * entity.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
