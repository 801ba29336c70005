// Stand-in for the social backend's REST API on StandInServer: what the core managers call
// beyond sign-in (password sessions with two-factor codes, merging accounts, identities,
// contacts, gifts and gift requests, application data keys, devices, leaderboards and achievements).
package server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Under "/v5" (a session, the Sid header, is needed except for auth/...; the third-party
 * account routes are ConnectEndpoints'): auth/sessions/password (the e-mail and password; a user with "two_factor" set first gets 207
 * and a code sent to it, then must send the code as "two_factor_token"), me/merge (the session's
 * user goes into the account the credentials name: password, rave user, a third-party user
 * token or a network's token; two-factor as above), me/identities, me/application/identities, me/contacts (GET, POST
 * by uuids, usernames or emails, DELETE ?uuid= or the body's user), me/facebook/contacts (POST a
 * Facebook token: the players among the friends Facebook names for it become contacts; GET: those
 * players, by the user's Facebook account or the last token), me/applications/{app}/contacts, me/gifts and
 * me/requests (GET; POST sends to the users; PUT and DELETE /{id} accept/grant and reject/ignore),
 * me/app_data_keys (GET the state; PUT selects a key), me/device, and the application's
 * leaderboards and achievements (me/application/... for the Rave-App-UUID header's application,
 * applications/{app}/...): a leaderboard exists once a score is posted to it, an achievement once
 * a player unlocks it or {@link #addAchievement} adds it. Each player's best score counts (higher
 * is better unless "is_asc"); scores/contacts ranks the player and the player's contacts; the next
 * achievement is the first one the player has not unlocked.
 */
public class CoreEndpoints implements StandInServer.Module {

    private static final String V = "/v5/";

    private static final Map<StandInServer, Store> STORES = Collections.synchronizedMap(new WeakHashMap<StandInServer, Store>());

    /** One leaderboard: its entity, each player's best score, and a version counted up by each score. */
    private static final class Board {
        final Map<String, Object> entity = new LinkedHashMap<String, Object>();
        final Map<String, Integer> best = new LinkedHashMap<String, Integer>();
        int version;

        /** Whether score a stands above score b: higher is better unless the board is ascending. */
        boolean better(int a, int b) {
            return Boolean.TRUE.equals(entity.get("is_asc")) ? a < b : a > b;
        }

        /** The players among the given ones, best first (of equal scores, the one first on the board first). */
        List<String> ranking(Collection<String> among) {
            List<String> ranked = new ArrayList<String>(best.keySet());
            ranked.retainAll(among);
            Collections.sort(ranked, (a, b) -> better(best.get(a), best.get(b)) ? -1 : better(best.get(b), best.get(a)) ? 1 : 0);
            return ranked;
        }
    }

    /** What one server holds beyond its accounts. */
    private static final class Store {
        final Map<String, List<String>> merged = new LinkedHashMap<String, List<String>>();
        final Map<String, Set<String>> apps = new LinkedHashMap<String, Set<String>>();
        final Map<String, List<String>> contacts = new LinkedHashMap<String, List<String>>();
        final Map<String, List<Map<String, Object>>> gifts = new LinkedHashMap<String, List<Map<String, Object>>>();
        final Map<String, List<Map<String, Object>>> requests = new LinkedHashMap<String, List<Map<String, Object>>>();
        final Map<String, Map<String, Object>> dataKeys = new LinkedHashMap<String, Map<String, Object>>();
        final Map<String, String> codes = new LinkedHashMap<String, String>();
        final Map<String, Map<String, Board>> boards = new LinkedHashMap<String, Map<String, Board>>();
        final Map<String, Map<String, Map<String, Object>>> achievements = new LinkedHashMap<String, Map<String, Map<String, Object>>>();
        final Map<String, Set<String>> unlocked = new LinkedHashMap<String, Set<String>>();
        final Map<String, String> facebook = new LinkedHashMap<String, String>();
        final Random random = new Random();

        <T> List<T> list(Map<String, List<T>> lists, String uuid) {
            if (!lists.containsKey(uuid)) {
                lists.put(uuid, new ArrayList<T>());
            }
            return lists.get(uuid);
        }

        Map<String, Object> keys(String uuid) {
            if (!dataKeys.containsKey(uuid)) {
                Map<String, Object> state = new LinkedHashMap<String, Object>();
                state.put("selected", null);
                state.put("rejected", new ArrayList<String>());
                state.put("unresolved", new ArrayList<String>());
                dataKeys.put(uuid, state);
            }
            return dataKeys.get(uuid);
        }

        /** The application's leaderboard of the key; with create, a new one if there is none, else null. */
        Board board(String app, String key, boolean create) {
            Map<String, Board> appBoards = boards.computeIfAbsent(app, a -> new LinkedHashMap<String, Board>());
            if (create && !appBoards.containsKey(key)) {
                Board board = new Board();
                board.entity.put("key", key);
                board.entity.put("uuid", UUID.randomUUID().toString().replace("-", ""));
                board.entity.put("name", key);
                board.entity.put("is_asc", false);
                appBoards.put(key, board);
            }
            return appBoards.get(key);
        }

        Map<String, Map<String, Object>> achievements(String app) {
            return achievements.computeIfAbsent(app, a -> new LinkedHashMap<String, Map<String, Object>>());
        }

        /** The application's achievement of the key, added with the name if there is none. */
        Map<String, Object> achievement(String app, String key, String name) {
            return achievements(app).computeIfAbsent(key, k -> {
                Map<String, Object> achievement = new LinkedHashMap<String, Object>();
                achievement.put("key", key);
                achievement.put("uuid", UUID.randomUUID().toString().replace("-", ""));
                achievement.put("name", name);
                return achievement;
            });
        }
    }

    /** Adds an achievement of the application (as the game's developers do on the real service). */
    public static void addAchievement(StandInServer server, String app, String key, String name) {
        Store store = STORES.get(server);
        synchronized (store) {
            store.achievement(app, key, name);
        }
    }

    /** A request of a signed-in user. */
    private interface UserEndpoint {
        StandInServer.Response answer(StandInServer.Request request, String uuid) throws Exception;
    }

    @Override
    public void register(StandInServer server) {
        final Accounts accounts = server.accounts();
        final Store store = new Store();
        STORES.put(server, store);
        server.on("POST", V + "auth/sessions/password", request -> {
            Map<String, Object> credentials = map(request.body.get("user"));
            String uuid = passwordUser(accounts, credentials);
            if (uuid == null) {
                return StandInServer.Response.error(401, "Wrong e-mail or password");
            }
            StandInServer.Response challenge = twoFactor(accounts, store, uuid, request, true);
            if (challenge != null) {
                return challenge;
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("sid", accounts.openSession(uuid));
            return StandInServer.Response.data(data);
        });
        on(server, accounts, store, "POST", "me/merge", (request, uuid) -> {
            String target = mergeTarget(accounts, request.body);
            if (target == null) {
                return StandInServer.Response.error(404, "No account for these credentials");
            } else if (target.equals(uuid)) {
                return StandInServer.Response.error(409, "Can not merge an account into itself");
            }
            StandInServer.Response challenge = twoFactor(accounts, store, target, request, false);
            if (challenge != null) {
                return challenge;
            }
            List<String> into = store.list(store.merged, target);
            into.add(uuid);
            into.addAll(store.list(store.merged, uuid));
            Object guestKey = store.keys(uuid).get("selected");
            Map<String, Object> keys = store.keys(target);
            if (guestKey != null && keys.get("selected") == null) {
                keys.put("selected", guestKey);
            } else if (guestKey != null && !guestKey.equals(keys.get("selected"))) {
                List<String> unresolved = new ArrayList<String>();
                unresolved.add((String) keys.get("selected"));
                unresolved.add((String) guestKey);
                keys.put("selected", null);
                keys.put("unresolved", unresolved);
            }
            return StandInServer.Response.data(Collections.singletonMap("user", accounts.user(target)));
        });
        on(server, accounts, store, "GET", "me/identities", (request, uuid) ->
                StandInServer.Response.data(identities(store, uuid, null)));
        on(server, accounts, store, "GET", "me/application/identities", (request, uuid) ->
                StandInServer.Response.data(identities(store, uuid, request.header("Rave-App-UUID"))));
        on(server, accounts, store, "GET", "me/contacts", (request, uuid) ->
                StandInServer.Response.data(Collections.singletonMap("users", users(accounts, store.list(store.contacts, uuid), null, store))));
        on(server, accounts, store, "GET", "me/applications/{app}/contacts", (request, uuid) ->
                StandInServer.Response.data(Collections.singletonMap("users",
                        users(accounts, store.list(store.contacts, uuid), request.pathVars.get("app"), store))));
        on(server, accounts, store, "POST", "me/contacts", (request, uuid) -> {
            List<String> added = store.list(store.contacts, uuid);
            String[][] fields = {{"uuids", "uuid"}, {"usernames", "username"}, {"emails", "email"}};
            for (String[] field : fields) {
                Object values = request.body.get(field[0]);
                for (Object value : values instanceof List ? (List<?>) values : Collections.emptyList()) {
                    for (Map<String, Object> user : accounts.find(field[1], value)) {
                        if (!added.contains(user.get("uuid")) && !uuid.equals(user.get("uuid"))) {
                            added.add((String) user.get("uuid"));
                        }
                    }
                }
            }
            return StandInServer.Response.data(Collections.emptyMap());
        });
        on(server, accounts, store, "DELETE", "me/contacts", (request, uuid) ->
                store.list(store.contacts, uuid).remove(request.query.containsKey("uuid") ? request.query.get("uuid")
                        : map(request.body.get("user")).get("uuid"))
                        ? StandInServer.Response.data(Collections.emptyMap())
                        : StandInServer.Response.error(404, "No such contact"));
        on(server, accounts, store, "POST", "me/facebook/contacts", (request, uuid) -> {
            String account = ConnectEndpoints.facebookAccount(request.body);
            if (account == null) {
                return StandInServer.Response.error(400, "Invalid facebook credentials");
            }
            store.facebook.put(uuid, account);
            List<String> added = store.list(store.contacts, uuid);
            for (Map<String, Object> friend : facebookFriends(accounts, account)) {
                if (!added.contains(friend.get("uuid")) && !uuid.equals(friend.get("uuid"))) {
                    added.add((String) friend.get("uuid"));
                }
            }
            return StandInServer.Response.data(Collections.emptyMap());
        });
        on(server, accounts, store, "GET", "me/facebook/contacts", (request, uuid) -> {
            Object account = accounts.user(uuid).get("fb_uid");
            List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> friend : facebookFriends(accounts, account != null ? (String) account : store.facebook.get(uuid))) {
                Map<String, Object> contact = new LinkedHashMap<String, Object>();
                contact.put("fb_uid", friend.get("fb_uid"));
                contact.put("display_name", friend.get("display_name"));
                users.add(contact);
            }
            return StandInServer.Response.data(Collections.singletonMap("users", users));
        });
        gifts(server, accounts, store, "gifts", store.gifts);
        gifts(server, accounts, store, "requests", store.requests);
        on(server, accounts, store, "GET", "me/app_data_keys", (request, uuid) ->
                StandInServer.Response.data(store.keys(uuid)));
        on(server, accounts, store, "PUT", "me/app_data_keys", (request, uuid) -> {
            Object selected = request.body.get("selected");
            if (!(selected instanceof String)) {
                return StandInServer.Response.error(400, "No key selected");
            }
            Map<String, Object> keys = store.keys(uuid);
            @SuppressWarnings("unchecked")
            List<String> unresolved = (List<String>) keys.get("unresolved");
            @SuppressWarnings("unchecked")
            List<String> rejected = (List<String>) keys.get("rejected");
            if (keys.get("selected") != null && !keys.get("selected").equals(selected)) {
                rejected.add((String) keys.get("selected"));
            }
            for (String key : unresolved) {
                if (!key.equals(selected)) {
                    rejected.add(key);
                }
            }
            unresolved.clear();
            keys.put("selected", selected);
            return StandInServer.Response.data(keys);
        });
        leaderboards(server, accounts, store);
        achievements(server, accounts, store);
        on(server, accounts, store, "POST", "me/device", (request, uuid) ->
                StandInServer.Response.data(Collections.singletonMap("device", map(request.body.get("device")))));
    }

    /** Registers a route that answers only with a session, noting the application the user uses. */
    private static void on(StandInServer server, final Accounts accounts, final Store store, String method, String path,
            final UserEndpoint endpoint) {
        server.on(method, V + path, request -> {
            String uuid = accounts.sessionUser(request.header("Sid"));
            if (uuid == null) {
                return StandInServer.Response.error(401, "Session required");
            }
            synchronized (store) {
                if (request.header("Rave-App-UUID") != null) {
                    if (!store.apps.containsKey(uuid)) {
                        store.apps.put(uuid, new LinkedHashSet<String>());
                    }
                    store.apps.get(uuid).add(request.header("Rave-App-UUID"));
                }
                return endpoint.answer(request, uuid);
            }
        });
    }

    /** me/{kind}: the user's list, sending to users, and accepting or dropping one by id. */
    private static void gifts(StandInServer server, final Accounts accounts, final Store store, final String kind,
            final Map<String, List<Map<String, Object>>> lists) {
        on(server, accounts, store, "GET", "me/" + kind, (request, uuid) ->
                StandInServer.Response.data(Collections.singletonMap(kind, store.list(lists, uuid))));
        on(server, accounts, store, "POST", "me/" + kind, (request, uuid) -> {
            Object key = request.body.get("gift_type_key");
            List<String> succeeded = new ArrayList<String>();
            List<Map<String, Object>> failed = new ArrayList<Map<String, Object>>();
            Object users = request.body.get("users");
            for (Object to : users instanceof List ? (List<?>) users : Collections.emptyList()) {
                if (accounts.user(String.valueOf(to)) == null) {
                    Map<String, Object> failure = new LinkedHashMap<String, Object>();
                    failure.put("uuid", to);
                    failure.put("msg", "Unknown user");
                    failed.add(failure);
                } else {
                    store.list(lists, String.valueOf(to)).add(gift(key, uuid));
                    succeeded.add(String.valueOf(to));
                }
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("succeeded", succeeded);
            data.put("failed", failed);
            return StandInServer.Response.data(data);
        });
        UserEndpoint take = (request, uuid) -> {
            for (Map<String, Object> gift : store.list(lists, uuid)) {
                if (gift.get("uuid").equals(request.pathVars.get("id"))) {
                    store.list(lists, uuid).remove(gift);
                    if (request.method.equals("PUT") && Boolean.TRUE.equals(request.body.get("add_gifts"))) {
                        store.list(store.gifts, (String) gift.get("from")).add(gift(gift.get("gift_key"), uuid));
                    }
                    return StandInServer.Response.data(gift);
                }
            }
            return StandInServer.Response.error(404, "No such " + kind.substring(0, kind.length() - 1));
        };
        on(server, accounts, store, "PUT", "me/" + kind + "/{id}", take);
        on(server, accounts, store, "DELETE", "me/" + kind + "/{id}", take);
    }

    /** The application a request is about: its path's, else the Rave-App-UUID header's. */
    private static String app(StandInServer.Request request) {
        return request.pathVars.containsKey("app") ? request.pathVars.get("app") : request.header("Rave-App-UUID");
    }

    private static void leaderboards(StandInServer server, final Accounts accounts, final Store store) {
        UserEndpoint list = (request, uuid) -> {
            List<Map<String, Object>> boards = new ArrayList<Map<String, Object>>();
            for (Board board : store.boards.getOrDefault(app(request), Collections.<String, Board>emptyMap()).values()) {
                boards.add(leaderboard(store, board, uuid));
            }
            return StandInServer.Response.data(boards);
        };
        UserEndpoint one = (request, uuid) -> {
            Board board = store.board(app(request), request.pathVars.get("key"), false);
            return board == null ? StandInServer.Response.error(404, "No such leaderboard")
                    : StandInServer.Response.data(Collections.singletonMap("leaderboard", leaderboard(store, board, uuid)));
        };
        UserEndpoint scores = (request, uuid) -> {
            Board board = store.board(app(request), request.pathVars.get("key"), false);
            if (board == null) {
                return StandInServer.Response.error(404, "No such leaderboard");
            }
            List<String> ranked = board.ranking(request.path.endsWith("/contacts") ? circle(store, uuid) : board.best.keySet());
            Map<String, String> query = request.query;
            int size = Integer.parseInt(query.getOrDefault("page_size", "25"));
            int adjacent = Integer.parseInt(query.getOrDefault("adjacent", "-1"));
            // The scores around the user's, or around where the given score would stand.
            int anchor = ranked.indexOf(query.get("user_uuid"));
            if (query.containsKey("score")) {
                anchor = 0;
                while (anchor < ranked.size() && board.better(board.best.get(ranked.get(anchor)), Integer.parseInt(query.get("score")))) {
                    anchor++;
                }
            }
            int from = anchor < 0 ? (Integer.parseInt(query.getOrDefault("page", "1")) - 1) * size
                    : adjacent >= 0 ? anchor - adjacent : anchor / size * size;
            // A user without a score here gets none.
            int to = query.containsKey("user_uuid") && anchor < 0 ? from
                    : anchor >= 0 && adjacent >= 0 ? anchor + adjacent + 1 : from + size;
            List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
            for (int i = Math.max(0, from); i < Math.min(to, ranked.size()); i++) {
                Map<String, Object> score = new LinkedHashMap<String, Object>();
                score.put("score", board.best.get(ranked.get(i)));
                score.put("position", i + 1);
                score.put("user", accounts.user(ranked.get(i)));
                page.add(score);
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("scores", page);
            data.put("version", board.version);
            return StandInServer.Response.data(data);
        };
        for (String base : new String[] {"me/application/", "applications/{app}/"}) {
            on(server, accounts, store, "GET", base + "leaderboards", list);
            on(server, accounts, store, "GET", base + "leaderboards/{key}", one);
        }
        on(server, accounts, store, "GET", "me/application/leaderboards/{key}/scores", scores);
        on(server, accounts, store, "GET", "me/application/leaderboards/{key}/scores/contacts", scores);
        on(server, accounts, store, "POST", "me/application/leaderboards/{key}/scores", (request, uuid) -> {
            Object value = map(request.body.get("leaderboard")).get("score");
            if (!(value instanceof Number)) {
                return StandInServer.Response.error(400, "No score");
            }
            Board board = store.board(app(request), request.pathVars.get("key"), true);
            int score = ((Number) value).intValue();
            if (!board.best.containsKey(uuid) || board.better(score, board.best.get(uuid))) {
                board.best.put(uuid, score);
            }
            board.version++;
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("score", board.best.get(uuid));
            data.put("score_string", String.valueOf(board.best.get(uuid)));
            return StandInServer.Response.data(data);
        });
    }

    /** The leaderboard as the player sees it: with the player's best score and positions once the player has one. */
    private static Map<String, Object> leaderboard(Store store, Board board, String uuid) {
        Map<String, Object> leaderboard = new LinkedHashMap<String, Object>(board.entity);
        if (board.best.containsKey(uuid)) {
            leaderboard.put("high_score", board.best.get(uuid));
            leaderboard.put("global_position", board.ranking(board.best.keySet()).indexOf(uuid) + 1);
            leaderboard.put("contacts_position", board.ranking(circle(store, uuid)).indexOf(uuid) + 1);
        }
        return leaderboard;
    }

    /** The player and the player's contacts. */
    private static List<String> circle(Store store, String uuid) {
        List<String> circle = new ArrayList<String>(store.list(store.contacts, uuid));
        circle.add(uuid);
        return circle;
    }

    private static void achievements(StandInServer server, final Accounts accounts, final Store store) {
        UserEndpoint list = (request, uuid) -> {
            List<Map<String, Object>> achievements = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> achievement : store.achievements(app(request)).values()) {
                achievements.add(achievement(store, achievement, uuid));
            }
            return StandInServer.Response.data(achievements);
        };
        on(server, accounts, store, "GET", "me/application/achievements", list);
        on(server, accounts, store, "GET", "applications/{app}/achievements", list);
        on(server, accounts, store, "PUT", "me/application/achievements/{key}", (request, uuid) -> {
            Map<String, Object> achievement = store.achievement(app(request), request.pathVars.get("key"), request.pathVars.get("key"));
            store.unlocked.computeIfAbsent(uuid, u -> new LinkedHashSet<String>()).add((String) achievement.get("uuid"));
            return StandInServer.Response.data(achievement(store, achievement, uuid));
        });
        on(server, accounts, store, "GET", "me/application/achievements/next", (request, uuid) -> {
            for (Map<String, Object> achievement : store.achievements(app(request)).values()) {
                Map<String, Object> answer = achievement(store, achievement, uuid);
                if (!Boolean.TRUE.equals(answer.get("unlocked"))) {
                    return StandInServer.Response.data(answer);
                }
            }
            return StandInServer.Response.error(404, "No achievement left to unlock");
        });
    }

    /** The achievement with whether the player unlocked it. */
    private static Map<String, Object> achievement(Store store, Map<String, Object> achievement, String uuid) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>(achievement);
        answer.put("unlocked", store.unlocked.getOrDefault(uuid, Collections.<String>emptySet()).contains(achievement.get("uuid")));
        return answer;
    }

    private static Map<String, Object> gift(Object key, String from) {
        Map<String, Object> gift = new LinkedHashMap<String, Object>();
        gift.put("uuid", UUID.randomUUID().toString().replace("-", ""));
        gift.put("gift_key", key);
        gift.put("from", from);
        return gift;
    }

    /** The third-party account's entity: under the body's "source", e.g. {"source": "s", "s": {"usertoken": ...}}. */
    private static Map<String, Object> thirdPartyEntity(Map<String, Object> body) {
        return map(body.get(String.valueOf(body.get("source"))));
    }

    /** The user the third-party account (its user token) is connected to, or null. */
    private static String thirdPartyUser(Accounts accounts, Map<String, Object> body) {
        Object token = thirdPartyEntity(body).get("usertoken");
        List<Map<String, Object>> holders = token == null ? Collections.<Map<String, Object>>emptyList()
                : accounts.find("third_party_id", token);
        return holders.isEmpty() ? null : (String) holders.get(0).get("uuid");
    }

    /** The user's own id and those merged into it; with an application, only users of it. */
    private static List<String> identities(Store store, String uuid, String app) {
        List<String> all = new ArrayList<String>();
        all.add(uuid);
        all.addAll(store.list(store.merged, uuid));
        List<String> found = new ArrayList<String>();
        for (String id : all) {
            if (app == null || (store.apps.containsKey(id) && store.apps.get(id).contains(app))) {
                found.add(id);
            }
        }
        return found;
    }

    /** The players whose Facebook account is among the friends Facebook names for the account. */
    private static List<Map<String, Object>> facebookFriends(Accounts accounts, String account) {
        List<Map<String, Object>> players = new ArrayList<Map<String, Object>>();
        for (String id : account == null ? Collections.<String>emptyList() : com.facebook.LocalAccount.friendIds(account)) {
            players.addAll(accounts.find("fb_uid", id));
        }
        return players;
    }

    /** The users as contacts ({"user": ...}); with an application, only those using it. */
    private static List<Map<String, Object>> users(Accounts accounts, List<String> uuids, String app, Store store) {
        List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
        for (String uuid : uuids) {
            if (app == null || (store.apps.containsKey(uuid) && store.apps.get(uuid).contains(app))) {
                users.add(Collections.singletonMap("user", (Object) accounts.user(uuid)));
            }
        }
        return users;
    }

    private static String passwordUser(Accounts accounts, Map<String, Object> credentials) {
        for (Map<String, Object> user : accounts.find("email", credentials.get("email"))) {
            if (user.get("password") != null && user.get("password").equals(credentials.get("password"))) {
                return (String) user.get("uuid");
            }
        }
        return null;
    }

    /** The account the merge credentials name: password, rave (uuid), a third-party user token or a network's token. */
    private static String mergeTarget(Accounts accounts, Map<String, Object> body) {
        if (body.get("password") != null) {
            return passwordUser(accounts, map(body.get("password")));
        }
        if (body.get("rave") != null) {
            Object uuid = map(map(body.get("rave")).get("user")).get("uuid");
            return uuid == null || accounts.user((String) uuid) == null ? null : (String) uuid;
        }
        for (Map.Entry<String, Object> entry : body.entrySet()) {
            Object token = map(entry.getValue()).get("usertoken");
            if (token != null) {
                List<Map<String, Object>> holders = accounts.find("third_party_id", token);
                return holders.isEmpty() ? null : (String) holders.get(0).get("uuid");
            }
        }
        return ConnectEndpoints.holder(accounts, body);
    }

    /**
     * For a user with "two_factor" set: null when the request carries the code last sent to the
     * user (the code holds until a session is opened with it), else a new code is sent to the
     * user and the answer is 207.
     */
    private static StandInServer.Response twoFactor(Accounts accounts, Store store, String uuid, StandInServer.Request request,
            boolean opensSession) {
        if (!Boolean.TRUE.equals(accounts.user(uuid).get("two_factor"))) {
            return null;
        }
        synchronized (store) {
            String code = store.codes.get(uuid);
            if (code != null && code.equals(request.body.get("two_factor_token"))) {
                if (opensSession) {
                    store.codes.remove(uuid);
                }
                return null;
            }
            code = String.format("%06d", store.random.nextInt(1000000));
            store.codes.put(uuid, code);
            accounts.send(uuid, "Your verification code is " + code);
        }
        Map<String, Object> error = new LinkedHashMap<String, Object>();
        error.put("message", "A verification code was sent");
        error.put("code", 207);
        return new StandInServer.Response(207, Collections.singletonMap("error", error));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<String, Object>();
    }
}
