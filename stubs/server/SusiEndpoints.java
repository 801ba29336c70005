// Stand-in for the BigFish account service (SUSI) on StandInServer: in-memory e-mail accounts, and
// the social backend's side of them (accounts of the third-party source that signs in with them).
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Under "/susi" (the client's SusiServerURL setting names that base): signup, signin,
 * forgot_password and newsletter, each a POST of the form's fields as JSON, answering 200 with
 * "success" and, when refused, the message of each field at fault.
 * Under "/v5", for the third-party source whose credentials ({source: {"usertoken", "email"}})
 * name an account here: auth/register/third_party, auth/sessions/third_party, me/third_party
 * (POST connects the session's user, force taking the account from another user; GET tells the
 * connect state; DELETE disconnects) and {source}/email/verify?email=. A Rave user holds the
 * account's token as "third_party_id".
 */
public class SusiEndpoints implements StandInServer.Module {

    private static final String BASE = "/susi/";
    private static final String V = "/v5/";
    /** The error codes of a connect refused: the account is another user's / the user has another. */
    private static final int ACCOUNT_TAKEN = 442;
    private static final int USER_HAS_ANOTHER = 445;

    /** One account of the service. */
    public static final class Account {
        public final String email;
        public final String token = UUID.randomUUID().toString().replace("-", "");
        public String password;
        public boolean newsletter;
        /** The reset mails sent to this account. */
        public int resetMails;

        Account(String email, String password) {
            this.email = email;
            this.password = password;
        }
    }

    private static final Map<StandInServer, Map<String, Account>> STORES =
            Collections.synchronizedMap(new WeakHashMap<StandInServer, Map<String, Account>>());

    /** The accounts of a server, by lowercase e-mail. */
    public static Map<String, Account> accounts(StandInServer server) {
        return STORES.get(server);
    }

    @Override
    public void register(StandInServer server) {
        final Map<String, Account> accounts = Collections.synchronizedMap(new LinkedHashMap<String, Account>());
        STORES.put(server, accounts);
        server.on("POST", BASE + "signup", request -> {
            String email = text(request.body.get("reg_email"));
            String password = text(request.body.get("reg_pass"));
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            List<String[]> errors = new ArrayList<String[]>();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                errors.add(field(answer, "reg_email", "Please enter a valid e-mail address", "1"));
            } else if (accounts.containsKey(email.toLowerCase())) {
                errors.add(field(answer, "reg_email", "An account already exists for this e-mail", "3"));
            }
            if (password.length() < 5 || password.length() > 12) {
                errors.add(field(answer, "reg_pass", "The password must have 5 to 12 characters", "2"));
            } else if (!password.equals(text(request.body.get("reg_pass_confirm")))) {
                errors.add(field(answer, "reg_pass_confirm", "The passwords do not match", "4"));
            }
            if (!errors.isEmpty()) {
                Map<String, Object> error = new LinkedHashMap<String, Object>();
                error.put("message", errors.get(0)[0]);
                error.put("code", errors.get(0)[1]);
                answer.put("errors", error);
                return answer(false, answer);
            }
            Account account = new Account(email, password);
            account.newsletter = Boolean.TRUE.equals(request.body.get("newsletter"));
            accounts.put(email.toLowerCase(), account);
            return answer(true, signedIn(answer, account));
        }).on("POST", BASE + "signin", request -> {
            Account account = accounts.get(text(request.body.get("email_login")).toLowerCase());
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            if (account == null) {
                field(answer, "email_login", "No account for this e-mail", "");
            } else if (!account.password.equals(text(request.body.get("pass")))) {
                field(answer, "pass", "Wrong password", "");
            } else {
                return answer(true, signedIn(answer, account));
            }
            return answer(false, answer);
        }).on("POST", BASE + "forgot_password", request -> {
            Account account = accounts.get(text(request.body.get("email")).toLowerCase());
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            if (account == null) {
                field(answer, "forgotPassword", "No account for this e-mail", "");
                return answer(false, answer);
            }
            account.resetMails++;
            answer.put("msg", "An e-mail to reset your password was sent");
            return answer(true, answer);
        }).on("POST", BASE + "newsletter", request -> {
            Account account = accounts.get(text(request.body.get("email")).toLowerCase());
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            if (account != null) {
                account.newsletter = true;
                answer.put("msg", "Subscribed");
            }
            return answer(account != null, answer);
        });
        registerThirdParty(server, accounts);
    }

    private static void registerThirdParty(StandInServer server, final Map<String, Account> accounts) {
        final Accounts users = server.accounts();
        server.on("POST", V + "auth/register/third_party", request -> {
            Account account = account(accounts, request.body);
            if (account == null) {
                return StandInServer.Response.error(401, "Unknown account of " + request.body.get("source"));
            } else if (!users.find("third_party_id", account.token).isEmpty()) {
                return StandInServer.Response.error(409, "Already registered");
            }
            Map<String, Object> user = new LinkedHashMap<String, Object>();
            user.put("email", account.email);
            user.put("display_name", account.email.substring(0, account.email.indexOf('@')));
            user.put("third_party_id", account.token);
            Map<String, Object> data = users.addUser(user);
            data.put("user", new LinkedHashMap<String, Object>(data));
            return StandInServer.Response.data(data);
        }).on("POST", V + "auth/sessions/third_party", request -> {
            Account account = account(accounts, request.body);
            List<Map<String, Object>> holders = account == null ? Collections.<Map<String, Object>>emptyList()
                    : users.find("third_party_id", account.token);
            if (holders.isEmpty()) {
                return StandInServer.Response.error(404, "No user of this account");
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("sid", users.openSession((String) holders.get(0).get("uuid")));
            data.put("device", request.body.get("device"));
            data.put("server_nonce", UUID.randomUUID().toString());
            return StandInServer.Response.data(data);
        }).on("POST", V + "me/third_party", request -> {
            String uuid = users.sessionUser(request.header("Sid"));
            Account account = account(accounts, request.body);
            if (uuid == null || account == null) {
                return StandInServer.Response.error(401, uuid == null ? "Session required" : "Unknown account");
            }
            boolean force = Boolean.TRUE.equals(request.body.get("force"));
            Object held = users.user(uuid).get("third_party_id");
            for (Map<String, Object> holder : users.find("third_party_id", account.token)) {
                if (!uuid.equals(holder.get("uuid")) && !force) {
                    return refused(ACCOUNT_TAKEN, "The account is connected to another user");
                }
                users.updateUser((String) holder.get("uuid"), Collections.<String, Object>singletonMap("third_party_id", null));
            }
            if (held != null && !held.equals(account.token) && !force) {
                return refused(USER_HAS_ANOTHER, "The user is connected to another account");
            }
            users.updateUser(uuid, Collections.<String, Object>singletonMap("third_party_id", account.token));
            return connectState(users, uuid);
        }).on("GET", V + "me/third_party", request -> {
            String uuid = users.sessionUser(request.header("Sid"));
            return uuid == null ? StandInServer.Response.error(401, "Session required") : connectState(users, uuid);
        }).on("DELETE", V + "me/third_party", request -> {
            String uuid = users.sessionUser(request.header("Sid"));
            if (uuid == null) {
                return StandInServer.Response.error(401, "Session required");
            }
            users.updateUser(uuid, Collections.<String, Object>singletonMap("third_party_id", null));
            return connectState(users, uuid);
        }).on("GET", V + "{source}/email/verify", request -> {
            boolean exists = accounts.containsKey(text(request.query.get("email")).toLowerCase());
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("exists", exists);
            data.put("has_password", exists);
            return StandInServer.Response.data(data);
        });
    }

    /** The account whose token the third-party credentials carry, or null. */
    private static Account account(Map<String, Account> accounts, Map<String, Object> body) {
        Object credentials = body.get(text(body.get("source")));
        Object token = credentials instanceof Map ? ((Map<?, ?>) credentials).get("usertoken") : null;
        synchronized (accounts) {
            for (Account account : accounts.values()) {
                if (account.token.equals(token)) {
                    return account;
                }
            }
        }
        return null;
    }

    private static StandInServer.Response connectState(Accounts users, String uuid) {
        Map<String, Object> user = users.user(uuid);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("user", user);
        data.put("connected", user.get("third_party_id") != null);
        data.put("third_party_id", user.get("third_party_id"));
        return StandInServer.Response.data(data);
    }

    private static StandInServer.Response refused(int code, String message) {
        Map<String, Object> error = new LinkedHashMap<String, Object>();
        error.put("message", message);
        error.put("code", code);
        return new StandInServer.Response(409, Collections.singletonMap("error", error));
    }

    private static Map<String, Object> signedIn(Map<String, Object> answer, Account account) {
        answer.put("usertoken", account.token);
        answer.put("useremail", account.email);
        answer.put("username", account.email.substring(0, account.email.indexOf('@')));
        return answer;
    }

    private static String[] field(Map<String, Object> answer, String field, String message, String code) {
        answer.put(field, Collections.singletonMap("msg", message));
        return new String[] {message, code};
    }

    private static StandInServer.Response answer(boolean success, Map<String, Object> answer) {
        answer.put("success", success);
        return new StandInServer.Response(200, answer);
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }
}
