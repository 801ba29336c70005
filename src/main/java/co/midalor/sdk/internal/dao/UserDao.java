/*
 * Maps User objects to rows of the USER table for greenDAO's AbstractDao, with the same
 * column-order contract as UserApplicationDao: Property ordinal n is CREATE TABLE column n, bind
 * index n+1 and cursor offset+n. bindValues writes an entity into the base class's prepared
 * statement, the readEntity pair and readKey rebuild or refill an entity from a cursor, and
 * updateKeyAfterInsert stores the new row id. Dates are stored as epoch milliseconds and Booleans
 * as 0/1 integers, so each typed field survives the trip through INTEGER or TEXT columns.
 * attachEntity gives each User the base class attaches the DaoSession this DAO was made with.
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
 * DAO for table "USER": maps User rows to and from the entity.
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must stay in step with createTable, bindValues and both readEntity methods; a
         * new field has to go in at the same position in all four.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property Username = new Property(2, String.class, "username", false, "USERNAME");
        public final static Property DisplayName = new Property(3, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Email = new Property(5, String.class, "email", false, "EMAIL");
        public final static Property UsernameState = new Property(6, String.class, "usernameState", false, "USERNAME_STATE");
        public final static Property ThirdPartyId = new Property(7, String.class, "thirdPartyId", false, "THIRD_PARTY_ID");
        public final static Property TwUid = new Property(8, String.class, "twUid", false, "TW_UID");
        public final static Property GplusUid = new Property(9, String.class, "gplusUid", false, "GPLUS_UID");
        public final static Property FbUid = new Property(10, String.class, "fbUid", false, "FB_UID");
        public final static Property PImageUrl = new Property(11, String.class, "pImageUrl", false, "P_IMAGE_URL");
        public final static Property PImageSource = new Property(12, String.class, "pImageSource", false, "P_IMAGE_SOURCE");
        public final static Property SourceGameId = new Property(13, String.class, "sourceGameId", false, "SOURCE_GAME_ID");
        public final static Property SourcePublisherId = new Property(14, String.class, "sourcePublisherId", false, "SOURCE_PUBLISHER_ID");
        /**
         * Birthdate, CreateAt and UpdateAt are Date in Java but INTEGER in the table, where they
         * hold the Date.getTime() milliseconds.
         */
        public final static Property Birthdate = new Property(15, Date.class, "birthdate", false, "BIRTHDATE");
        public final static Property CreateAt = new Property(16, Date.class, "createAt", false, "CREATE_AT");
        public final static Property UpdateAt = new Property(17, Date.class, "updateAt", false, "UPDATE_AT");
        public final static Property Gender = new Property(18, Integer.class, "gender", false, "GENDER");
        public final static Property Kind = new Property(19, Integer.class, "kind", false, "KIND");
        /**
         * Both Boolean properties are stored as INTEGER 1 or 0.
         */
        public final static Property IsConfirmed = new Property(20, Boolean.class, "isConfirmed", false, "IS_CONFIRMED");
        public final static Property IsHasPassword = new Property(21, Boolean.class, "isHasPassword", false, "IS_HAS_PASSWORD");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null to
     * each entity.
     */
    private DaoSession daoSession;

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column has NOT NULL or UNIQUE, so every field other than _id may be absent; declaring
        // _id as INTEGER PRIMARY KEY makes it the rowid.
        db.execSQL("CREATE TABLE " + constraint + "'USER' (" + //
                "'_id' INTEGER PRIMARY KEY," + //
                "'UUID' TEXT," + //
                "'USERNAME' TEXT," + //
                "'DISPLAY_NAME' TEXT," + //
                "'NAME' TEXT," + //
                "'EMAIL' TEXT," + //
                "'USERNAME_STATE' TEXT," + //
                "'THIRD_PARTY_ID' TEXT," + //
                "'TW_UID' TEXT," + //
                "'GPLUS_UID' TEXT," + //
                "'FB_UID' TEXT," + //
                "'P_IMAGE_URL' TEXT," + //
                "'P_IMAGE_SOURCE' TEXT," + //
                "'SOURCE_GAME_ID' TEXT," + //
                "'SOURCE_PUBLISHER_ID' TEXT," + //
                "'BIRTHDATE' INTEGER," + //
                "'CREATE_AT' INTEGER," + //
                "'UPDATE_AT' INTEGER," + //
                "'GENDER' INTEGER," + //
                "'KIND' INTEGER," + //
                "'IS_CONFIRMED' INTEGER," + //
                "'IS_HAS_PASSWORD' INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Clears the previous entity's values from the reused statement, so each null field below
        // is left unbound and stored as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based: property ordinal 0 binds at index 1, and so on up to
            // ordinal 21 at index 22.
            stmt.bindLong(1, id);
        }
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(4, displayName);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(6, email);
        }
        String usernameState = entity.getUsernameState();
        if (usernameState != null) {
            stmt.bindString(7, usernameState);
        }
        String thirdPartyId = entity.getThirdPartyId();
        if (thirdPartyId != null) {
            stmt.bindString(8, thirdPartyId);
        }
        String twUid = entity.getTwUid();
        if (twUid != null) {
            stmt.bindString(9, twUid);
        }
        String gplusUid = entity.getGplusUid();
        if (gplusUid != null) {
            stmt.bindString(10, gplusUid);
        }
        String fbUid = entity.getFbUid();
        if (fbUid != null) {
            stmt.bindString(11, fbUid);
        }
        String pImageUrl = entity.getPImageUrl();
        if (pImageUrl != null) {
            stmt.bindString(12, pImageUrl);
        }
        String pImageSource = entity.getPImageSource();
        if (pImageSource != null) {
            stmt.bindString(13, pImageSource);
        }
        String sourceGameId = entity.getSourceGameId();
        if (sourceGameId != null) {
            stmt.bindString(14, sourceGameId);
        }
        String sourcePublisherId = entity.getSourcePublisherId();
        if (sourcePublisherId != null) {
            stmt.bindString(15, sourcePublisherId);
        }
        Date birthdate = entity.getBirthdate();
        if (birthdate != null) {
            // Stores the instant as milliseconds since the epoch; for example, a Date 1000 ms
            // after the epoch binds as 1000 and is read back as new Date(1000).
            stmt.bindLong(16, birthdate.getTime());
        }
        Date createAt = entity.getCreateAt();
        if (createAt != null) {
            stmt.bindLong(17, createAt.getTime());
        }
        Date updateAt = entity.getUpdateAt();
        if (updateAt != null) {
            stmt.bindLong(18, updateAt.getTime());
        }
        Integer gender = entity.getGender();
        if (gender != null) {
            // Integer fields are widened to long for binding and come back through getInt.
            stmt.bindLong(19, gender);
        }
        Integer kind = entity.getKind();
        if (kind != null) {
            stmt.bindLong(20, kind);
        }
        Boolean isConfirmed = entity.getIsConfirmed();
        if (isConfirmed != null) {
            // true binds as 1 and false as 0; readEntity reads any nonzero value as true.
            stmt.bindLong(21, isConfirmed ? 1L : 0L);
        }
        Boolean isHasPassword = entity.getIsHasPassword();
        if (isHasPassword != null) {
            stmt.bindLong(22, isHasPassword ? 1L : 0L);
        }
    }

    @Override
    protected void attachEntity(User entity) {
        // The base class runs first, and then the entity is given this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column, the first of this entity's columns in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the same code reads a
        // plain row (offset 0) or a row with other columns ahead of these. Each column is tested
        // with isNull first, because a primitive getter cannot report NULL. Date columns are
        // rebuilt from their milliseconds, and the two Boolean columns become true for any nonzero
        // value.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), //
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), //
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), //
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), //
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), //
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), //
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), //
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), //
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), //
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), //
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), //
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), //
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), //
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), //
            cursor.isNull(offset + 15) ? null : new Date(cursor.getLong(offset + 15)), //
            cursor.isNull(offset + 16) ? null : new Date(cursor.getLong(offset + 16)), //
            cursor.isNull(offset + 17) ? null : new Date(cursor.getLong(offset + 17)), //
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), //
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), //
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, //
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refills an existing instance in place instead of making a new one, with the same offsets
        // and NULL handling as the constructor form; every setter overwrites its field, so a NULL
        // column clears a value the entity held.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDisplayName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUsernameState(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setThirdPartyId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTwUid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGplusUid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFbUid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPImageUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPImageSource(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSourceGameId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSourcePublisherId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setBirthdate(cursor.isNull(offset + 15) ? null : new Date(cursor.getLong(offset + 15)));
        entity.setCreateAt(cursor.isNull(offset + 16) ? null : new Date(cursor.getLong(offset + 16)));
        entity.setUpdateAt(cursor.isNull(offset + 17) ? null : new Date(cursor.getLong(offset + 17)));
        entity.setGender(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setKind(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        // Reads the stored number back as a Boolean: 0 gives false, and any other value, such as
        // 1, gives true.
        entity.setIsConfirmed(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setIsHasPassword(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // Called after an insert: SQLite's new row id becomes the entity's id, so an entity
        // inserted with a null id can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // A null entity, or one never inserted, gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that User instances may be changed in place, for
        // example by updateKeyAfterInsert.
        return true;
    }

}
