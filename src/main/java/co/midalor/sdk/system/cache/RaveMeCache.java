/*
 * Keeps the signed-in user's server data in greenDAO tables of the mediator's current DaoSession,
 * plus one serialized file for Facebook contacts. Most saves find the row with the same uuid or
 * key and reuse its id, so insertOrReplace overwrites that row instead of adding one. The list
 * saves for contacts, friends, gifts and gift requests first remove what the new list leaves out.
 * Contacts, friends and score holders share the user table through one upsert that settles each
 * row's kind, and friend links and scores point at user ids.
 */
package co.midalor.sdk.system.cache;

import android.content.Context;

import co.midalor.sdk.core.RaveContact;
import co.midalor.sdk.internal.core.RaveContactImpl;
import co.midalor.sdk.internal.dao.Achievement;
import co.midalor.sdk.internal.dao.AchievementDao;
import co.midalor.sdk.internal.dao.Application;
import co.midalor.sdk.internal.dao.ApplicationDao;
import co.midalor.sdk.internal.dao.DaoSession;
import co.midalor.sdk.internal.dao.Gift;
import co.midalor.sdk.internal.dao.GiftDao;
import co.midalor.sdk.internal.dao.GiftRequest;
import co.midalor.sdk.internal.dao.GiftRequestDao;
import co.midalor.sdk.internal.dao.Leaderboard;
import co.midalor.sdk.internal.dao.LeaderboardDao;
import co.midalor.sdk.internal.dao.LeaderboardView;
import co.midalor.sdk.internal.dao.LeaderboardViewDao;
import co.midalor.sdk.internal.dao.Score;
import co.midalor.sdk.internal.dao.ScoreDao;
import co.midalor.sdk.internal.dao.User;
import co.midalor.sdk.internal.dao.UserApplication;
import co.midalor.sdk.internal.dao.UserApplicationDao;
import co.midalor.sdk.internal.dao.UserDao;
import co.midalor.sdk.system.RaveSessionMediator;
import co.midalor.sdk.system.net.action.v2.enums.UserKind;
import co.midalor.sdk.system.net.action.v2.me.GetLeaderboardScores;
import co.midalor.sdk.system.net.action.v2.me.pojo.Contact;
import co.midalor.sdk.system.net.action.v2.me.pojo.FacebookContact;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetLeaderboardScoresResponseEntity;
import co.midalor.util.logger.RaveLog;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Local copy of the signed-in user's data: the user rows (by {@link UserKind}), achievements,
 * leaderboards with their score pages, contacts, friends per application, recommended apps, gifts
 * and gift requests, kept in the session's database. Facebook contacts have no table and are kept
 * in a file in the cache directory.
 */
public class RaveMeCache {

    private static final String TAG = "RaveMeCache";
    /**
     * Name of the file, inside the app's cache directory, that holds the serialized Facebook
     * contacts.
     */
    private static final String FACEBOOK_CONTACTS_FILE = "rave_facebook_contacts";

    /**
     * Supplies the DaoSession and the Context on every call. Neither is kept here, so each call
     * works on whatever the mediator returns at that moment.
     */
    private final RaveSessionMediator mediator;

    public RaveMeCache(RaveSessionMediator mediator) {
        this.mediator = mediator;
    }

    private DaoSession session() {
        return mediator.getDaoSession();
    }

    /**
     * Returns null on an empty list. Lookups by uuid or key expect at most one row and ignore any
     * further matches.
     */
    private static <T> T first(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    //
    // USERS
    //

    /** Stores the user under the kind; there is one ACTIVE user, the row of a previous one goes. */
    public void saveUser(UserKind kind, User user) {
        UserDao dao = session().getUserDao();
        // Only for ACTIVE: every other ACTIVE row with a different uuid is deleted. After a user
        // switch, the old account's row is gone rather than kept under another kind.
        if (kind == UserKind.ACTIVE) {
            for (User other : dao.queryBuilder().where(UserDao.Properties.Kind.eq(kind.ordinal())).list()) {
                if (!other.getUuid().equals(user.getUuid())) {
                    dao.delete(other);
                }
            }
        }
        // Reusing the stored id makes insertOrReplace overwrite that row, while a null id inserts
        // a new one. Example: uuid u1 stored with id 5 is written back with id 5, so u1 still has
        // exactly one row.
        User existing = loadUserByUuid(user.getUuid());
        user.setId(existing == null ? null : existing.getId());
        // Kinds are stored as UserKind ordinals, so reordering that enum changes what stored rows
        // mean.
        user.setKind(kind.ordinal());
        dao.insertOrReplace(user);
    }

    /** Stores a user looked up by the server; an existing row keeps its kind. */
    public void saveUserPartial(User user) {
        // Unlike saveUser, the stored kind overrides the incoming one. A user not yet stored is
        // inserted with whatever kind the object already carries.
        User existing = loadUserByUuid(user.getUuid());
        if (existing != null) {
            user.setId(existing.getId());
            user.setKind(existing.getKind());
        }
        session().getUserDao().insertOrReplace(user);
    }

    public void saveUserThirdPartyToken(String uuid, String token) {
        // An unknown uuid writes nothing. The token is stored as the row's third-party id through
        // update, which touches only an existing row.
        User user = loadUserByUuid(uuid);
        if (user != null) {
            user.setThirdPartyId(token);
            session().getUserDao().update(user);
        }
    }

    public User loadUserByUuid(String uuid) {
        return first(session().getUserDao().queryBuilder().where(UserDao.Properties.Uuid.eq(uuid)).list());
    }

    /** Stores the user of a contact, friend or score; the ACTIVE user's row stays ACTIVE, a contact stays a contact. */
    private User saveRelatedUser(User user, UserKind kind) {
        User existing = loadUserByUuid(user.getUuid());
        Integer storedKind = existing == null ? null : existing.getKind();
        user.setId(existing == null ? null : existing.getId());
        // The incoming kind wins unless it is null, the stored row is ACTIVE, or a FRIEND would
        // replace a stored CONTACT. Examples: a stored CONTACT saved as FRIEND stays CONTACT; a
        // stored FRIEND saved as CONTACT becomes CONTACT; a score's user, saved with null, keeps
        // its stored kind.
        if (kind != null && (storedKind == null || storedKind != UserKind.ACTIVE.ordinal())
                && !(kind == UserKind.FRIEND && storedKind != null && storedKind == UserKind.CONTACT.ordinal())) {
            storedKind = kind.ordinal();
        }
        user.setKind(storedKind);
        session().getUserDao().insertOrReplace(user);
        return user;
    }

    private static List<Contact> toContacts(List<User> users) {
        List<Contact> contacts = new ArrayList<Contact>();
        for (User user : users) {
            Contact contact = new Contact();
            contact.setUser(user);
            contacts.add(contact);
        }
        return contacts;
    }

    //
    // ACHIEVEMENTS
    //

    /** Each achievement replaces the stored one with the same key; others stay. */
    public void saveAchievements(List<Achievement> achievements) {
        for (Achievement achievement : achievements) {
            updateAchievement(achievement);
        }
    }

    public void updateAchievement(Achievement achievement) {
        AchievementDao dao = session().getAchievementDao();
        // Matched by key, whereas deleteAchievement matches by uuid.
        Achievement existing = first(dao.queryBuilder().where(AchievementDao.Properties.Key.eq(achievement.getKey())).list());
        achievement.setId(existing == null ? null : existing.getId());
        dao.insertOrReplace(achievement);
    }

    public void deleteAchievement(String achievementUuid) {
        AchievementDao dao = session().getAchievementDao();
        dao.deleteInTx(dao.queryBuilder().where(AchievementDao.Properties.Uuid.eq(achievementUuid)).list());
    }

    //
    // LEADERBOARDS
    //

    public void saveLeaderboards(List<Leaderboard> leaderboards) {
        for (Leaderboard leaderboard : leaderboards) {
            saveLeaderboard(leaderboard);
        }
    }

    /** Replaces the stored leaderboard with the same key. */
    public void saveLeaderboard(Leaderboard leaderboard) {
        Leaderboard existing = loadLeaderboardByKey(leaderboard.getKey());
        // Same id reuse as saveUser: a known key overwrites its row. Score views stored under that
        // key are left as they are.
        leaderboard.setId(existing == null ? null : existing.getId());
        session().getLeaderboardDao().insertOrReplace(leaderboard);
    }

    public List<Leaderboard> loadLeaderboards() {
        return session().getLeaderboardDao().loadAll();
    }

    public Leaderboard loadLeaderboardByKey(String key) {
        return first(session().getLeaderboardDao().queryBuilder().where(LeaderboardDao.Properties.Key.eq(key)).list());
    }

    /** The view of one score query; a value of -1 or a null user means "not given". */
    public LeaderboardView loadLeaderboardView(String leaderboardKey, int page, int pageSize, String userUuid,
                                               int score, int adjacent, boolean isFriends) {
        // Every value must match exactly, -1 included. A view stored for page 1 with size 10 is
        // not found for page 2 or for size 20.
        QueryBuilder<LeaderboardView> qb = session().getLeaderboardViewDao().queryBuilder().where(
                LeaderboardViewDao.Properties.LeaderboardKey.eq(leaderboardKey),
                LeaderboardViewDao.Properties.QPage.eq(page),
                LeaderboardViewDao.Properties.QPageSize.eq(pageSize),
                LeaderboardViewDao.Properties.QScore.eq(score),
                LeaderboardViewDao.Properties.QAdjacent.eq(adjacent),
                LeaderboardViewDao.Properties.QIsFriends.eq(isFriends));
        // A null uuid is matched with isNull, since an SQL equality test against NULL matches no
        // row.
        qb.where(userUuid == null ? LeaderboardViewDao.Properties.QUserUuid.isNull()
                : LeaderboardViewDao.Properties.QUserUuid.eq(userUuid));
        return first(qb.list());
    }

    public List<Score> loadScoresByLeaderboardViewId(Long leaderboardViewId) {
        List<Score> scores = session().getScoreDao().queryBuilder()
                .where(ScoreDao.Properties.LeaderboardViewId.eq(leaderboardViewId))
                .orderAsc(ScoreDao.Properties.Position).list();
        // getUser is called on each score and its result discarded, so every score's user is
        // resolved before the list is returned.
        for (Score score : scores) {
            score.getUser();
        }
        return scores;
    }

    /**
     * Stores one page of scores under the query that fetched it (the GetLeaderboardScores action
     * passed as the request), replacing the page stored for the same query.
     */
    public void saveLeaderboardView(GetLeaderboardScoresResponseEntity response, Object request) {
        // Any other request stores nothing, since the view's key comes from that action's query
        // map.
        if (!(request instanceof GetLeaderboardScores)) {
            return;
        }
        GetLeaderboardScores action = (GetLeaderboardScores) request;
        Map<String, String> query = action.getQueryMap();
        // Absent parameters become -1, the value loadLeaderboardView treats as not given. Example:
        // a query with only page "2" and pageSize "10" is stored as page 2, size 10, score -1,
        // adjacent -1, user null.
        int page = intParam(query, GetLeaderboardScores.QPARAM_PAGE);
        int pageSize = intParam(query, GetLeaderboardScores.QPARAM_PAGE_SIZE);
        int score = intParam(query, GetLeaderboardScores.QPARAM_SCORE);
        int adjacent = intParam(query, GetLeaderboardScores.QPARAM_ADJACENT);
        String userUuid = query == null ? null : query.get(GetLeaderboardScores.QPARAM_USER_UUID);

        LeaderboardView view = loadLeaderboardView(action.getLeaderboardKey(), page, pageSize, userUuid,
                score, adjacent, action.getWithFriends());
        ScoreDao scoreDao = session().getScoreDao();
        // A new view gets a null id and is inserted. A found view keeps its id and loses its old
        // scores, so the page is replaced, not merged.
        if (view == null) {
            view = new LeaderboardView(null, action.getLeaderboardKey(), page, pageSize, userUuid,
                    action.getWithFriends(), adjacent, score, null, null);
        } else {
            scoreDao.deleteInTx(scoreDao.queryBuilder().where(ScoreDao.Properties.LeaderboardViewId.eq(view.getId())).list());
        }
        Integer version = response.getData().getVersion();
        view.setQVersion(version);
        view.setLatestVersion(version);
        // Written before the scores so the view has the id each score row points to.
        session().getLeaderboardViewDao().insertOrReplace(view);

        List<Score> scores = response.getData().getScores();
        if (scores != null) {
            for (Score s : scores) {
                User user = s.getUser();
                if (user != null) {
                    // Saved with a null kind: the user keeps its stored kind, and a user new to
                    // the table is stored without a kind.
                    s.setUser(saveRelatedUser(user, null));
                }
                s.setId(null);
                s.setLeaderboardViewId(view.getId());
                scoreDao.insert(s);
            }
        }
    }

    /**
     * A non-numeric value makes parseInt throw NumberFormatException. In saveLeaderboardView this
     * happens before any write, so nothing is stored.
     */
    private static int intParam(Map<String, String> query, String name) {
        String value = query == null ? null : query.get(name);
        return value == null ? -1 : Integer.parseInt(value);
    }

    //
    // CONTACTS AND FRIENDS
    //

    /** The list replaces the stored contacts. */
    public void saveContacts(List<Contact> contacts) {
        UserDao dao = session().getUserDao();
        // Collects the uuids of the incoming contacts. Stored contacts missing from this list are
        // deleted before the rest are saved, so a null list deletes every contact.
        List<String> keep = new ArrayList<String>();
        if (contacts != null) {
            for (Contact contact : contacts) {
                keep.add(contact.getUser().getUuid());
            }
        }
        List<User> stale = new ArrayList<User>();
        for (User stored : dao.queryBuilder().where(UserDao.Properties.Kind.eq(UserKind.CONTACT.ordinal())).list()) {
            if (!keep.contains(stored.getUuid())) {
                stale.add(stored);
            }
        }
        dao.deleteInTx(stale);
        if (contacts != null) {
            for (Contact contact : contacts) {
                // Saved as CONTACT unless the row is the ACTIVE user; a stored friend in the list
                // becomes a contact.
                saveRelatedUser(contact.getUser(), UserKind.CONTACT);
            }
        }
    }

    public List<Contact> loadContacts() {
        return toContacts(contactsQuery().list());
    }

    public List<Contact> loadContacts(Integer limit, Integer offset) {
        // Ordered by row id, so limit and offset page through contacts in storage order. A
        // re-saved contact keeps its id and therefore its place.
        return toContacts(contactsQuery().limit(limit).offset(offset).list());
    }

    private QueryBuilder<User> contactsQuery() {
        return session().getUserDao().queryBuilder()
                .where(UserDao.Properties.Kind.eq(UserKind.CONTACT.ordinal()))
                .orderAsc(UserDao.Properties.Id);
    }

    /** The contact whose user has the rave id, or null. */
    public RaveContact getContactByRaveId(String raveId) {
        // The rave id is compared with the user uuid and only CONTACT rows count, so a friend or
        // the ACTIVE user gives null.
        User user = first(contactsQuery().where(UserDao.Properties.Uuid.eq(raveId)).list());
        if (user == null) {
            return null;
        }
        Contact contact = new Contact();
        contact.setUser(user);
        return new RaveContactImpl(contact);
    }

    public void deleteContact(String contactUuid) {
        UserDao dao = session().getUserDao();
        // Only a CONTACT row with that uuid is deleted; the same uuid stored under another kind
        // stays.
        dao.deleteInTx(dao.queryBuilder().where(UserDao.Properties.Uuid.eq(contactUuid),
                UserDao.Properties.Kind.eq(UserKind.CONTACT.ordinal())).list());
    }

    /** The list replaces the friends stored for the application. */
    public void saveFriends(List<Contact> friends, String appUuid) {
        UserApplicationDao links = session().getUserApplicationDao();
        // All links of the application go first, so a null or empty list leaves it with no
        // friends. The user rows themselves stay.
        links.deleteInTx(links.queryBuilder().where(UserApplicationDao.Properties.AppUuid.eq(appUuid)).list());
        if (friends != null) {
            for (Contact friend : friends) {
                User user = saveRelatedUser(friend.getUser(), UserKind.FRIEND);
                links.insert(new UserApplication(null, user.getId(), appUuid, null));
            }
        }
    }

    public List<Contact> loadFriends(String appUuid) {
        List<User> users = new ArrayList<User>();
        for (UserApplication link : session().getUserApplicationDao().queryBuilder()
                .where(UserApplicationDao.Properties.AppUuid.eq(appUuid)).list()) {
            // A link whose user row is gone, for example one deleted as a stale contact, is
            // skipped instead of adding null.
            User user = session().getUserDao().load(link.getUserId());
            if (user != null) {
                users.add(user);
            }
        }
        return toContacts(users);
    }

    public void saveFacebookContacts(List<FacebookContact> contacts) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(facebookContactsFile()));
            try {
                // Copied into an ArrayList, which is Serializable, with null written as an empty
                // list, so a later read gets a list back.
                out.writeObject(new ArrayList<FacebookContact>(contacts == null
                        ? Collections.<FacebookContact>emptyList() : contacts));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            RaveLog.e(TAG, "Unable to cache Facebook contacts", e);
        }
    }

    @SuppressWarnings("unchecked")
    public List<FacebookContact> loadFacebookContacts() {
        File file = facebookContactsFile();
        // A missing file, a read error or a stored object that is not a list all end in a new
        // empty list, never null.
        if (file.exists()) {
            try {
                ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
                try {
                    return (List<FacebookContact>) in.readObject();
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                RaveLog.e(TAG, "Unable to read cached Facebook contacts", e);
            }
        }
        return new ArrayList<FacebookContact>();
    }

    private File facebookContactsFile() {
        Context context = mediator.getContext();
        return new File(context.getCacheDir(), FACEBOOK_CONTACTS_FILE);
    }

    //
    // APPLICATIONS
    //

    /** Each application replaces the stored one with the same uuid, so pages add up. */
    public void saveApps(List<Application> apps) {
        ApplicationDao dao = session().getApplicationDao();
        // A re-saved app keeps its id, and so its place in loadApps' order; an app not seen before
        // gets a new row at the end.
        for (Application app : apps) {
            Application existing = first(dao.queryBuilder().where(ApplicationDao.Properties.Uuid.eq(app.getUuid())).list());
            app.setId(existing == null ? null : existing.getId());
            dao.insertOrReplace(app);
        }
    }

    public List<Application> loadApps(int offset, int limit) {
        // Pages by row id: offset 20 with limit 10 gives the 21st to 30th stored apps.
        return session().getApplicationDao().queryBuilder().orderAsc(ApplicationDao.Properties.Id)
                .limit(limit).offset(offset).list();
    }

    //
    // GIFTS
    //

    /** The list replaces the stored gifts. */
    public void saveGifts(List<Gift> gifts) {
        // All gifts are deleted first, so saveGift's lookup finds only an earlier gift of the same
        // list. A repeated uuid keeps its last copy.
        session().getGiftDao().deleteAll();
        if (gifts != null) {
            for (Gift gift : gifts) {
                saveGift(gift);
            }
        }
    }

    public void saveGift(Gift gift) {
        Gift existing = loadGiftByUuid(gift.getUuid());
        gift.setId(existing == null ? null : existing.getId());
        session().getGiftDao().insertOrReplace(gift);
    }

    public List<Gift> loadGifts() {
        return session().getGiftDao().loadAll();
    }

    public Gift loadGiftByUuid(String uuid) {
        return first(session().getGiftDao().queryBuilder().where(GiftDao.Properties.Uuid.eq(uuid)).list());
    }

    public void deleteGift(String giftUuid) {
        GiftDao dao = session().getGiftDao();
        dao.deleteInTx(dao.queryBuilder().where(GiftDao.Properties.Uuid.eq(giftUuid)).list());
    }

    /** The list replaces the stored gift requests. */
    public void saveGiftRequests(List<GiftRequest> requests) {
        GiftRequestDao dao = session().getGiftRequestDao();
        dao.deleteAll();
        if (requests != null) {
            for (GiftRequest request : requests) {
                // Unlike gifts, requests are inserted with a cleared id and no uuid lookup. A
                // repeated uuid gives two rows, and loadGiftRequestByUuid returns one of them.
                request.setId(null);
                dao.insert(request);
            }
        }
    }

    public List<GiftRequest> loadGiftRequests() {
        return session().getGiftRequestDao().loadAll();
    }

    public GiftRequest loadGiftRequestByUuid(String uuid) {
        return first(session().getGiftRequestDao().queryBuilder().where(GiftRequestDao.Properties.Uuid.eq(uuid)).list());
    }

    public void deleteGiftRequest(String giftRequestUuid) {
        GiftRequestDao dao = session().getGiftRequestDao();
        dao.deleteInTx(dao.queryBuilder().where(GiftRequestDao.Properties.Uuid.eq(giftRequestUuid)).list());
    }

    //
    // ALL
    //

    /** Empties every table this cache fills, and the Facebook contacts file. */
    public void clear() {
        DaoSession s = session();
        // Rows that point at others (scores, leaderboard views and user-application links) are
        // deleted before the tables they point to. The contact sources table is emptied too,
        // though no other method here writes it.
        s.getScoreDao().deleteAll();
        s.getLeaderboardViewDao().deleteAll();
        s.getLeaderboardDao().deleteAll();
        s.getAchievementDao().deleteAll();
        s.getUserApplicationDao().deleteAll();
        s.getContactSourceDao().deleteAll();
        s.getUserDao().deleteAll();
        s.getApplicationDao().deleteAll();
        s.getGiftDao().deleteAll();
        s.getGiftRequestDao().deleteAll();
        s.clear();
        facebookContactsFile().delete();
    }
}
