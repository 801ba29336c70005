/*
 * Builds and tears down the SQLite schema for seventeen greenDAO entity tables and hands out
 * DaoSession objects bound to one database. The same seventeen DAO classes appear in
 * createAllTables, dropAllTables and the constructor, so adding an entity means touching all three
 * lists. OpenHelper creates the tables the first time the database is opened at SCHEMA_VERSION.
 * DevOpenHelper discards and rebuilds them when the stored version is lower. The constructor
 * registers each DAO class so that newSession can build sessions from the resulting
 * configurations.
 */
package co.midalor.sdk.system.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 34): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
	/**
	 * SQLiteOpenHelper compares this with the version stored in the database file: a new file
	 * triggers onCreate, an older version triggers onUpgrade.
	 */
	public static final int SCHEMA_VERSION = 34;

	/**
	 * With ifNotExists true, tables that already exist are left as they are, so the call can run
	 * against a partly built database.
	 */
	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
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
	}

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
	}

	/**
	 * Left abstract because it supplies only onCreate; a subclass must implement onUpgrade.
	 */
	public static abstract class OpenHelper extends SQLiteOpenHelper {

		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
			// false is passed because onCreate runs only on an empty database, where no table can
			// exist yet.
			createAllTables(db, false);
		}
	}

	/**
	 * WARNING: Drops all table on Upgrade! Use only during development.
	 */
	public static class DevOpenHelper extends OpenHelper {
		public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
			// Every row in all seventeen tables is lost here; ifExists true keeps the drop from
			// failing on a table an older schema never had.
			dropAllTables(db, true);
			onCreate(db);
		}
	}

	/**
	 * Each registered class gets a DAO configuration in daoConfigMap; sessions created later see
	 * only the classes registered here.
	 */
	public DaoMaster(SQLiteDatabase db) {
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
	}

	@Override
	public DaoSession newSession() {
		// Session scope caches loaded entities per session, so reading the same key twice in one
		// session returns the same object.
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	@Override
	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}

}
