// Stand-in for the social backend's REST API: connecting outside accounts (Facebook, Google+,
// Twitter, a third-party service) to users, and signing in or registering with them.
package server;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Under "/v5": me/{facebook,gplus,twitter,third_party} (GET, POST to connect, DELETE to
 * disconnect; a session is needed), auth/sessions/{network} and auth/register/{network}. The
 * sign-in stand-ins make tokens "&lt;account id&gt;-&lt;random&gt;" (as Twitter's own are), so
 * the account id is the token's part before '-'; a third-party service's id is its user token.
 * Connecting an account that another user holds answers 442, and connecting a second one to a user
 * answers 445, unless "force" moves it.
 */
class ConnectEndpoints implements StandInServer.Module {

    private static final String V = "/v5/";

    /** One network: its path segment, the user field holding the account id, and its id reader. */
    private static final class Network {
        final String name;
        final String userField;
        final String credential;

        Network(String name, String userField, String credential) {
            this.name = name;
            this.userField = userField;
            this.credential = credential;
        }

        /** The request's entity for this network: under its name, or for a third party, under "source". */
        Map<String, Object> entity(Map<String, Object> body) {
            return map(body.get(userField.equals("third_party_id") ? body.get("source") : name));
        }

        /** The account id the request's credential names, or null. */
        String accountId(Map<String, Object> body) {
            Object value = entity(body).get(credential);
            if (!(value instanceof String)) {
                return null;
            }
            String token = (String) value;
            if (userField.equals("third_party_id")) {
                return token;
            }
            int dash = token.indexOf('-');
            return dash > 0 ? token.substring(0, dash) : null;
        }
    }

    private static final Network[] NETWORKS = {
            new Network("facebook", "fb_uid", "token"),
            new Network("gplus", "gplus_uid", "token"),
            new Network("twitter", "tw_uid", "token_key"),
            new Network("third_party", "third_party_id", "usertoken")};

    @Override
    public void register(StandInServer server) {
        final Accounts accounts = server.accounts();
        for (final Network network : NETWORKS) {
            server.on("GET", V + "me/" + network.name, request -> {
                String uuid = accounts.sessionUser(request.header("Sid"));
                return uuid == null ? StandInServer.Response.error(401, "Session required")
                        : StandInServer.Response.data(state(network, accounts.user(uuid)));
            }).on("POST", V + "me/" + network.name, request -> {
                String uuid = accounts.sessionUser(request.header("Sid"));
                String accountId = network.accountId(request.body);
                if (uuid == null) {
                    return StandInServer.Response.error(401, "Session required");
                } else if (accountId == null) {
                    return StandInServer.Response.error(400, "Invalid " + network.name + " credentials");
                }
                boolean force = Boolean.TRUE.equals(request.body.get("force"));
                Object current = accounts.user(uuid).get(network.userField);
                List<Map<String, Object>> holders = accounts.find(network.userField, accountId);
                if (!holders.isEmpty() && !holders.get(0).get("uuid").equals(uuid)) {
                    if (!force) {
                        return error(442, "This " + network.name + " account is connected to another user");
                    }
                    accounts.updateUser((String) holders.get(0).get("uuid"), Collections.singletonMap(network.userField, null));
                } else if (current != null && !current.equals(accountId) && !force) {
                    return error(445, "This user is connected to another " + network.name + " account");
                }
                Map<String, Object> fields = new LinkedHashMap<String, Object>();
                fields.put(network.userField, accountId);
                takeEmail(network, request.body, accounts.user(uuid), fields);
                accounts.updateUser(uuid, fields);
                return StandInServer.Response.data(state(network, accounts.user(uuid)));
            }).on("DELETE", V + "me/" + network.name, request -> {
                String uuid = accounts.sessionUser(request.header("Sid"));
                if (uuid == null) {
                    return StandInServer.Response.error(401, "Session required");
                } else if (accounts.user(uuid).get(network.userField) == null) {
                    return StandInServer.Response.error(404, "No " + network.name + " account connected");
                }
                accounts.updateUser(uuid, Collections.singletonMap(network.userField, null));
                return StandInServer.Response.data(state(network, accounts.user(uuid)));
            }).on("POST", V + "auth/sessions/" + network.name, request -> {
                String accountId = network.accountId(request.body);
                List<Map<String, Object>> holders = accounts.find(network.userField, accountId);
                if (holders.isEmpty()) {
                    return StandInServer.Response.error(404, "No user with this " + network.name + " account");
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("device", map(request.body.get("device")));
                data.put("sid", accounts.openSession((String) holders.get(0).get("uuid")));
                data.put("server_nonce", UUID.randomUUID().toString());
                return StandInServer.Response.data(data);
            }).on("POST", V + "auth/register/" + network.name, request -> {
                String accountId = network.accountId(request.body);
                if (accountId == null) {
                    return StandInServer.Response.error(400, "Invalid " + network.name + " credentials");
                } else if (!accounts.find(network.userField, accountId).isEmpty()) {
                    return StandInServer.Response.error(409, "This " + network.name + " account is registered");
                }
                Map<String, Object> user = new LinkedHashMap<String, Object>(map(request.body.get("user")));
                user.put(network.userField, accountId);
                takeEmail(network, request.body, user, user);
                // The system layer (PostRegister) reads the user's fields here, the newer one its "user".
                Map<String, Object> data = accounts.addUser(user);
                data.put("user", accounts.user((String) data.get("uuid")));
                return StandInServer.Response.data(data);
            });
        }
    }

    /** The Facebook account whose token the body carries ({"facebook": {"token": ...}}), or null. */
    static String facebookAccount(Map<String, Object> body) {
        return NETWORKS[0].accountId(body);
    }

    /** The user holding the network account whose credentials the body carries under the network's name, or null. */
    static String holder(Accounts accounts, Map<String, Object> body) {
        for (Network network : NETWORKS) {
            List<Map<String, Object>> holders = accounts.find(network.userField, network.accountId(body));
            if (!holders.isEmpty()) {
                return (String) holders.get(0).get("uuid");
            }
        }
        return null;
    }

    /** A third-party service's credentials name the account's e-mail: a user without one takes it. */
    private static void takeEmail(Network network, Map<String, Object> body, Map<String, Object> user, Map<String, Object> fields) {
        Object email = network.userField.equals("third_party_id") ? network.entity(body).get("email") : null;
        if (email != null && user.get("email") == null) {
            fields.put("email", email);
        }
    }

        /** The answer of GET, POST and DELETE: the user and, for a network, whether it is connected. */
    private static Map<String, Object> state(Network network, Map<String, Object> user) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        if (!network.userField.equals("third_party_id")) {
            Map<String, Object> entity = new LinkedHashMap<String, Object>();
            entity.put("connected", user.get(network.userField) != null);
            data.put(network.name, entity);
        }
        data.put("user", user);
        return data;
    }

    /** An answer whose error code (what the client reads) is not an HTTP status. */
    private static StandInServer.Response error(int code, String message) {
        Map<String, Object> error = new LinkedHashMap<String, Object>();
        error.put("message", message);
        error.put("code", code);
        return new StandInServer.Response(409, Collections.singletonMap("error", error));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<String, Object>();
    }
}
