/*
 * Checks that the database layer stores and reloads a user, a score linked to a user and a
 * leaderboard view, and a pending action's raw bytes. The test writes through one DaoSession,
 * clears its cache, and reads back with a query, a to-many relation and loadAll.
 */
package co.midalor.sdk.internal.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoRoundTripTest {

    private DaoSession session;

    @Before
    public void openDatabase() {
        // A null database name gives SQLiteOpenHelper an in-memory database, so each test starts
        // with empty tables and leaves no file behind.
        SQLiteDatabase db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), null, null)
                .getWritableDatabase();
        session = new DaoMaster(db).newSession();
    }

    @Test
    public void entitiesComeBackFromTheirTables() {
        User user = new User();
        user.setUuid("u-1");
        user.setEmail("a@b.c");
        user.setKind(0);
        // 86400000 ms is exactly one day after the epoch, so the read-back check shows that the
        // date survives storage unchanged.
        user.setBirthdate(new Date(86400000L));
        user.setIsConfirmed(true);
        session.getUserDao().insert(user);

        // The id is passed as null so that insert assigns one; view.getId() is read only after the
        // insert for that reason.
        LeaderboardView view = new LeaderboardView(null, "lb", 1, 10, null, false, 0, 0, 1, 1);
        session.getLeaderboardViewDao().insert(view);
        Score score = new Score();
        score.setScore(42);
        score.setUser(user);
        // Links the score to the view by id; the view's getScoreList later resolves the relation
        // from that column.
        score.setLeaderboardViewId(view.getId());
        session.getScoreDao().insert(score);

        PendingAction pending = new PendingAction(null, new byte[] {1, 2, 3}, false);
        session.getPendingActionDao().insert(pending);
        // Empties the session's identity cache, so the reads below come from the tables and not
        // from the objects inserted above.
        session.clear();

        List<User> users = session.getUserDao().queryBuilder()
                .where(UserDao.Properties.Email.eq("a@b.c")).list();
        assertEquals("u-1", users.get(0).getUuid());
        assertEquals(new Date(86400000L), users.get(0).getBirthdate());
        assertTrue(users.get(0).getIsConfirmed());

        // Loads the view again and follows its score relation, which checks the stored foreign key
        // and the score's user link together.
        List<Score> scores = session.getLeaderboardViewDao().load(view.getId()).getScoreList();
        assertEquals(Integer.valueOf(42), scores.get(0).getScore());
        assertEquals("u-1", scores.get(0).getUser().getUuid());

        // Checks that a byte array stored in a column comes back with the same contents and
        // length.
        assertArrayEquals(new byte[] {1, 2, 3}, session.getPendingActionDao().loadAll().get(0).getAction());
    }
}
