/*
 * Upgrades an existing database to the schema version the helper is opened with, by replaying
 * numbered migration steps in order; first-time creation is left to the parent helper. onUpgrade
 * picks the steps from oldVersion and newVersion. Each migrateTo method only creates, drops or
 * alters tables. The drop-and-recreate steps discard the rows of the tables they touch.
 */
package co.midalor.sdk.system.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import co.midalor.sdk.internal.dao.AppDataKeyDao;
import co.midalor.sdk.internal.dao.DaoMaster;
import co.midalor.sdk.internal.dao.GiftDao;
import co.midalor.sdk.internal.dao.GiftRequestDao;
import co.midalor.sdk.internal.dao.LeaderboardDao;
import co.midalor.sdk.internal.dao.LeaderboardViewDao;
import co.midalor.sdk.internal.dao.ScoreDao;
import co.midalor.sdk.internal.dao.UserApplicationDao;
import co.midalor.util.logger.RaveLog;

public class DbOpenHelper extends DaoMaster.OpenHelper{
    private static final String OLD_DB_NAME = "gorilla-graph-db";
    private static final int OLD_DB_VERSION = 27;
    private static final String TAG = DbOpenHelper.class.getSimpleName();
    private Context context;

    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
    }

    /**
     * Each branch replays the steps from oldVersion in order, so upgrading from 30 to 34 runs
     * migrateTo31, 32, 33 and 34. From 34 on, the schema-39 table APP_DATA_KEY is added.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        RaveLog.d(TAG, "Upgrading from Schema " + oldVersion + " to " + newVersion);

        // Targets 31, 32 and 33 are matched exactly, while 34 and above share the later branch, so
        // a jump from 30 to 36 still runs steps 31 through 34.
        if (newVersion == 31 ) {
        	migrateTo31(db, oldVersion);
        }
        
        if (newVersion == 32 ) {
        	if (oldVersion < 31) {
        		migrateTo31(db, oldVersion);
        	}
        	migrateTo32(db, oldVersion);
        }

        if (newVersion == 33 ) {
            if (oldVersion < 32) {
                if (oldVersion < 31) {
                    migrateTo31(db, oldVersion);
                }
                migrateTo32(db, oldVersion);
            }
            migrateTo33(db, oldVersion);
        }

        // The oldVersion < 34 guard keeps the steps from running again on a database already at 34
        // or later; for example, 35 to 38 changes nothing here.
        if (newVersion >= 34 && oldVersion < 34) {
            // From 32, only migrateTo33 and migrateTo34 run, and migrateTo34 then adds the column
            // to the LEADERBOARD table that survived from 32.
            if (oldVersion < 33) {
                if (oldVersion < 32) {
                    if (oldVersion < 31) {
                        migrateTo31(db, oldVersion);
                    }
                    migrateTo32(db, oldVersion);
                }
                migrateTo33(db, oldVersion);
            }
            migrateTo34(db, oldVersion);
        }

        // ifNotExists true lets this run on every later upgrade past 39 without failing when the
        // table is already there.
        if (newVersion >= 39) {
            AppDataKeyDao.createTable(db, true);
        }
    }

    private void migrateTo31(SQLiteDatabase db, int oldVersion) {
        RaveLog.d(TAG, "Upgrading to Schema 31");
        // ifNotExists true keeps the step from failing if the table already exists.
        UserApplicationDao.createTable(db,true);
    }

    private void migrateTo32(SQLiteDatabase db, int oldVersion) {
    	RaveLog.d(TAG, "Upgrading to Schema 32");
        // Dropping the three tables empties them; they are rebuilt at once with the layout of the
        // current DAO classes.
        ScoreDao.dropTable(db, true);
        LeaderboardViewDao.dropTable(db, true);
        LeaderboardDao.dropTable(db, true);
        LeaderboardDao.createTable(db,true);
        LeaderboardViewDao.createTable(db,true);
        ScoreDao.createTable(db,true);
    }

    private void migrateTo33(SQLiteDatabase db, int oldVersion) {
        RaveLog.d(TAG, "Upgrading to Schema 33");
        // Gift data is discarded the same way: both tables are dropped and rebuilt from the
        // current DAO definitions.
        GiftDao.dropTable(db, true);
        GiftRequestDao.dropTable(db, true);
        GiftRequestDao.createTable(db,true);
        GiftDao.createTable(db,true);
    }

    private void migrateTo34(SQLiteDatabase db, int oldVersion) {
        RaveLog.d(TAG, "Upgrading to Schema 34");
        String tableName = "LEADERBOARD";
        // The column name comes from the DAO's property metadata, so the ALTER statement uses the
        // same name LeaderboardDao uses in its queries.
        String columnName = LeaderboardDao.Properties.IsAsc.columnName;
        // migrateTo32 recreates LEADERBOARD with the column already in it.
        if (oldVersion < 32) {
            return;
        }
        // SQLite only adds a NOT NULL column if it has a non-null default, so existing rows get 0.
        String statementSql = "ALTER TABLE " + tableName + " ADD " + columnName + " BOOLEAN NOT NULL DEFAULT 0";
        db.execSQL(statementSql);
    }
}
