// Stand-in for the game's backend servers: the in-memory accounts and sessions of StandInServer.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Users as the JSON objects the client sends and reads (keys as on the wire: uuid, username,
 * display_name, email, ...), and sessions: a session id names a user.
 */
public class Accounts {

    private final Map<String, Map<String, Object>> mUsers = new LinkedHashMap<String, Map<String, Object>>();
    private final Map<String, String> mSessions = new LinkedHashMap<String, String>();

    /** Stores the user, giving it a uuid when it has none; returns the stored copy. */
    public synchronized Map<String, Object> addUser(Map<String, Object> user) {
        Map<String, Object> stored = new LinkedHashMap<String, Object>(user);
        if (stored.get("uuid") == null) {
            stored.put("uuid", UUID.randomUUID().toString().replace("-", ""));
        }
        mUsers.put((String) stored.get("uuid"), stored);
        return new LinkedHashMap<String, Object>(stored);
    }

    public synchronized Map<String, Object> user(String uuid) {
        Map<String, Object> user = uuid == null ? null : mUsers.get(uuid);
        return user == null ? null : new LinkedHashMap<String, Object>(user);
    }

    /** Sets the given fields of a stored user; returns the stored copy, or null. */
    public synchronized Map<String, Object> updateUser(String uuid, Map<String, Object> fields) {
        Map<String, Object> user = mUsers.get(uuid);
        if (user == null) {
            return null;
        }
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            if (!"uuid".equals(field.getKey())) {
                user.put(field.getKey(), field.getValue());
            }
        }
        return new LinkedHashMap<String, Object>(user);
    }

    /** The users whose field equals the value. */
    public synchronized List<Map<String, Object>> find(String field, Object value) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> user : mUsers.values()) {
            if (value != null && value.equals(user.get(field))) {
                found.add(new LinkedHashMap<String, Object>(user));
            }
        }
        return found;
    }

    private final Map<String, List<String>> mOutbox = new LinkedHashMap<String, List<String>>();

    /** Sends the user a message (as the real service e-mails one, e.g. a verification code). */
    public synchronized void send(String uuid, String message) {
        if (!mOutbox.containsKey(uuid)) {
            mOutbox.put(uuid, new ArrayList<String>());
        }
        mOutbox.get(uuid).add(message);
    }

    /** The messages sent to the user, oldest first. */
    public synchronized List<String> messages(String uuid) {
        List<String> messages = mOutbox.get(uuid);
        return messages == null ? new ArrayList<String>() : new ArrayList<String>(messages);
    }

    public synchronized String openSession(String uuid) {
        String sid = UUID.randomUUID().toString();
        mSessions.put(sid, uuid);
        return sid;
    }

    /** The uuid of the session's user, or null for an unknown session. */
    public synchronized String sessionUser(String sid) {
        return sid == null ? null : mSessions.get(sid);
    }

    public synchronized boolean closeSession(String sid) {
        return sid != null && mSessions.remove(sid) != null;
    }
}
