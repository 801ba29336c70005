// Stand-in for the social backend's REST API (auth, me and users) on StandInServer.
package server;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Under "/v5": auth/register[/type] (a user without user name or e-mail is a guest),
 * auth/sessions[/type] (POST opens a session for the user's uuid or name, or for the device
 * registered with the account; DELETE closes the Sid header's session),
 * auth/device, me (GET, PUT: needs a session), users/{uuid}, users?field=value and
 * users/check?email=.
 */
class SocialEndpoints implements StandInServer.Module {

    private static final String V = "/v5/";

    /** Device identifier -> uuid of the account it was registered with. */
    private final Map<String, String> mDevices = new LinkedHashMap<String, String>();

    @Override
    public void register(StandInServer server) {
        final Accounts accounts = server.accounts();
        StandInServer.Endpoint register = request -> {
            Map<String, Object> user = map(request.body.get("user"));
            if (user.get("username") != null && !accounts.find("username", user.get("username")).isEmpty()) {
                return StandInServer.Response.error(409, "Username taken");
            }
            if (user.get("username") == null && user.get("email") == null) {
                user.put("username_state", "anonymous");
            }
            Map<String, Object> stored = accounts.addUser(user);
            rememberDevice(request.body, (String) stored.get("uuid"));
            return StandInServer.Response.data(stored);
        };
        StandInServer.Endpoint openSession = request -> {
            Map<String, Object> user = map(request.body.get("user"));
            String uuid = null;
            if (user.get("uuid") != null) {
                uuid = accounts.user((String) user.get("uuid")) == null ? null : (String) user.get("uuid");
            } else if (user.get("username") != null) {
                List<Map<String, Object>> found = accounts.find("username", user.get("username"));
                uuid = found.isEmpty() ? null : (String) found.get(0).get("uuid");
            } else {
                uuid = deviceUser(request.body);
            }
            if (uuid == null) {
                return StandInServer.Response.error(404, "Unknown user");
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("device", map(request.body.get("device")));
            data.put("sid", accounts.openSession(uuid));
            data.put("server_nonce", UUID.randomUUID().toString());
            return StandInServer.Response.data(data);
        };
        server.on("POST", V + "auth/register", register)
                .on("POST", V + "auth/register/{type}", register)
                .on("POST", V + "auth/sessions", openSession)
                .on("POST", V + "auth/sessions/{type}", openSession)
                .on("DELETE", V + "auth/sessions", request -> accounts.closeSession(request.header("Sid"))
                        ? StandInServer.Response.data(Collections.emptyMap())
                        : StandInServer.Response.error(401, "No such session"))
                .on("POST", V + "auth/device", request -> {
                    List<Map<String, Object>> found = accounts.find("username", map(request.body.get("user")).get("username"));
                    if (found.isEmpty()) {
                        return StandInServer.Response.error(404, "Unknown user");
                    }
                    rememberDevice(request.body, (String) found.get(0).get("uuid"));
                    return StandInServer.Response.data(Collections.singletonMap("device", map(request.body.get("device"))));
                })
                .on("GET", V + "me", request -> {
                    String uuid = accounts.sessionUser(request.header("Sid"));
                    return uuid == null ? StandInServer.Response.error(401, "Session required")
                            : StandInServer.Response.data(Collections.singletonMap("user", accounts.user(uuid)));
                })
                .on("PUT", V + "me", request -> {
                    String uuid = accounts.sessionUser(request.header("Sid"));
                    return uuid == null ? StandInServer.Response.error(401, "Session required")
                            : StandInServer.Response.data(Collections.singletonMap("user",
                                    accounts.updateUser(uuid, map(request.body.get("user")))));
                })
                .on("GET", V + "users/check", request -> StandInServer.Response.data(
                        Collections.singletonMap("users", accounts.find("email", request.query.get("email")))))
                .on("GET", V + "users/{uuid}", request -> {
                    Map<String, Object> user = accounts.user(request.pathVars.get("uuid"));
                    return user == null ? StandInServer.Response.error(404, "Unknown user")
                            : StandInServer.Response.data(Collections.singletonMap("user", user));
                })
                .on("GET", V + "users", request -> {
                    Map.Entry<String, String> field = request.query.isEmpty() ? null
                            : request.query.entrySet().iterator().next();
                    return field == null ? StandInServer.Response.error(400, "No search field")
                            : StandInServer.Response.data(Collections.singletonMap("users",
                                    accounts.find(field.getKey(), field.getValue())));
                });
    }

    private synchronized void rememberDevice(Map<String, Object> body, String uuid) {
        Object identifier = map(body.get("device")).get("identifier");
        if (identifier != null) {
            mDevices.put(identifier.toString(), uuid);
        }
    }

    private synchronized String deviceUser(Map<String, Object> body) {
        Object identifier = map(body.get("device")).get("identifier");
        return identifier == null ? null : mDevices.get(identifier.toString());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<String, Object>();
    }
}
