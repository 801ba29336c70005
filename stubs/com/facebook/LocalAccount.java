// Stand-in for Facebook Android SDK (helper of this stand-in): the Facebook user of this device.
// Its id is made once and kept in the app's preferences, next to the cached session token; it has
// the friends a caller adds (addFriend). Tokens are "<user id>-<random>", so a stand-in backend can
// tell whose token it is, and it reads the account's friends here (friendIds) as it would ask
// Facebook. The app requests sent through WebDialog are kept here until deleted.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocalAccount {
    /**
     * Sent requests are kept only in this process's memory, so they are gone when the process
     * ends; Facebook stores them on its servers.
     */
    static final Map<String, Map<String, Object>> requests = new ConcurrentHashMap<String, Map<String, Object>>();

    /** Facebook's friend lists: an account's friends (id and name), by account id. */
    private static final Map<String, List<Map<String, Object>>> friends = new ConcurrentHashMap<String, List<Map<String, Object>>>();

    private static final SecureRandom RANDOM = new SecureRandom();

    private LocalAccount() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("com.facebook.standin", Context.MODE_PRIVATE);
    }

    public static synchronized String userId(Context context) {
        String id = prefs(context).getString("user_id", null);
        if (id == null) {
            // The id is made on the device as a random 15-digit number, from 100000000000000 to
            // 999999999999999, and kept in preferences. Facebook assigns ids on its servers
            // instead, and clearing the app's data gives a new id here.
            id = Long.toString(100000000000000L + (RANDOM.nextLong() & Long.MAX_VALUE) % 900000000000000L);
            prefs(context).edit().putString("user_id", id).commit();
        }
        return id;
    }

    static String newToken(Context context) {
        return userId(context) + "-" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
    }

    /** Makes the Facebook account with that id and name a friend of the device's user. */
    public static void addFriend(Context context, String id, String name) {
        Map<String, Object> friend = new LinkedHashMap<String, Object>();
        friend.put("id", id);
        friend.put("name", name);
        // Friends also live only in memory, so they must be added again after each process start.
        friendsOf(userId(context)).add(friend);
    }

    static List<Map<String, Object>> friendsOf(String accountId) {
        friends.putIfAbsent(accountId, new CopyOnWriteArrayList<Map<String, Object>>());
        return friends.get(accountId);
    }

    /** The ids of the account's friends, as Facebook answers a backend that holds the account's token. */
    public static List<String> friendIds(String accountId) {
        List<String> ids = new ArrayList<String>();
        for (Map<String, Object> friend : friendsOf(accountId)) {
            ids.add((String) friend.get("id"));
        }
        return ids;
    }

    /**
     * Sends an app request from this user to the ids in the parameter "to" (comma-separated), with
     * the parameters "message" and "data"; answers "request" (its id) and "to[i]".
     */
    public static Bundle sendRequest(Session session, Bundle parameters) {
        String id = Long.toString(RANDOM.nextLong() & Long.MAX_VALUE);
        Map<String, Object> request = new LinkedHashMap<String, Object>();
        request.put("id", id);
        request.put("from", profile(session.getContext()));
        request.put("message", parameters.getString("message"));
        request.put("data", parameters.getString("data"));
        requests.put(id, request);
        Bundle values = new Bundle();
        values.putString("request", id);
        String to = parameters.getString("to");
        String[] recipients = to == null || to.isEmpty() ? new String[0] : to.split(",");
        for (int i = 0; i < recipients.length; i++) {
            values.putString("to[" + i + "]", recipients[i]);
        }
        return values;
    }

    static Map<String, Object> profile(Context context) {
        String id = userId(context);
        Map<String, Object> user = new LinkedHashMap<String, Object>();
        user.put("id", id);
        // The name is made up, for example "Facebook User 4321" for an id ending in 4321, where
        // Facebook answers with the account's real name.
        user.put("name", "Facebook User " + id.substring(id.length() - 4));
        user.put("first_name", "Facebook");
        user.put("last_name", "User");
        return user;
    }
}
