/*
 * Owns the schema version and the fixed list of eighteen DAOs. It creates or drops their tables,
 * registers each DAO class so its config lands in the inherited config map, and builds sessions
 * over that map. The open helpers tie SCHEMA_VERSION to SQLiteOpenHelper, which calls onCreate for
 * a new database and onUpgrade when the stored version is lower. A DAO added to the schema has to
 * appear in createAllTables, dropAllTables and the constructor, because DaoSession looks up each
 * config by class in the map.
 */
package co.midalor.sdk.internal.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases the next
     * time they are opened; with DevOpenHelper that wipes every table.
     */
    public static final int SCHEMA_VERSION = 39;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each DAO creates its own table; the order here matches dropAllTables and the
        // constructor's registrations, which keeps the three lists easy to compare when a DAO is
        // added.
        UserDao.createTable(db, ifNotExists);
        ContactSourceDao.createTable(db, ifNotExists);
        DeviceDao.createTable(db, ifNotExists);
        AchievementDao.createTable(db, ifNotExists);
        UserApplicationDao.createTable(db, ifNotExists);
        LeaderboardDao.createTable(db, ifNotExists);
        LeaderboardViewDao.createTable(db, ifNotExists);
        ScoreDao.createTable(db, ifNotExists);
        ActivityDao.createTable(db, ifNotExists);
        AddressFromDao.createTable(db, ifNotExists);
        AddressToDao.createTable(db, ifNotExists);
        ApplicationDao.createTable(db, ifNotExists);
        ResourcesDao.createTable(db, ifNotExists);
        GiftDao.createTable(db, ifNotExists);
        GiftRequestDao.createTable(db, ifNotExists);
        GiftTypeDao.createTable(db, ifNotExists);
        PendingActionDao.createTable(db, ifNotExists);
        AppDataKeyDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
        ContactSourceDao.dropTable(db, ifExists);
        DeviceDao.dropTable(db, ifExists);
        AchievementDao.dropTable(db, ifExists);
        UserApplicationDao.dropTable(db, ifExists);
        LeaderboardDao.dropTable(db, ifExists);
        LeaderboardViewDao.dropTable(db, ifExists);
        ScoreDao.dropTable(db, ifExists);
        ActivityDao.dropTable(db, ifExists);
        AddressFromDao.dropTable(db, ifExists);
        AddressToDao.dropTable(db, ifExists);
        ApplicationDao.dropTable(db, ifExists);
        ResourcesDao.dropTable(db, ifExists);
        GiftDao.dropTable(db, ifExists);
        GiftRequestDao.dropTable(db, ifExists);
        GiftTypeDao.dropTable(db, ifExists);
        PendingActionDao.dropTable(db, ifExists);
        AppDataKeyDao.dropTable(db, ifExists);
    }
    
    /**
     * Abstract because it leaves onUpgrade, which SQLiteOpenHelper requires, to subclasses such as
     * DevOpenHelper.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate only runs on a database with no schema yet, so the tables are created
            // without an if-not-exists guard.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true keeps the drop from failing on a table that an older schema never had;
            // onCreate then builds every table fresh, so all stored rows are lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // The base constructor keeps db and the version. Each registerDaoClass call then adds that
        // DAO's config to daoConfigMap, which newSession passes on to every session.
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserDao.class);
        registerDaoClass(ContactSourceDao.class);
        registerDaoClass(DeviceDao.class);
        registerDaoClass(AchievementDao.class);
        registerDaoClass(UserApplicationDao.class);
        registerDaoClass(LeaderboardDao.class);
        registerDaoClass(LeaderboardViewDao.class);
        registerDaoClass(ScoreDao.class);
        registerDaoClass(ActivityDao.class);
        registerDaoClass(AddressFromDao.class);
        registerDaoClass(AddressToDao.class);
        registerDaoClass(ApplicationDao.class);
        registerDaoClass(ResourcesDao.class);
        registerDaoClass(GiftDao.class);
        registerDaoClass(GiftRequestDao.class);
        registerDaoClass(GiftTypeDao.class);
        registerDaoClass(PendingActionDao.class);
        registerDaoClass(AppDataKeyDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope gives the new session an identity cache, so loading the same key twice
        // within it yields the same entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Lets the caller pick the identity scope, for example None to skip caching.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
