// Stand-in for the BigFish account service (SUSI) on StandInServer: in-memory e-mail accounts.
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
 * The social backend's check of an e-mail with it: "/v5/{source}/email/verify?email=", and its
 * users/external_auth (the user the credentials' "usertoken" is connected to). A user of the social
 * backend signs in with an account here by its "usertoken" (ConnectEndpoints).
 */
public class SusiEndpoints implements StandInServer.Module {

    private static final String BASE = "/susi/";
    private static final String V = "/v5/";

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

    /** Opens an account on the server, as a sign-up does. */
    public static Account addAccount(StandInServer server, String email, String password) {
        Account account = new Account(email, password);
        STORES.get(server).put(email.toLowerCase(), account);
        return account;
    }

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
        registerEmailCheck(server, accounts);
    }

    /**
     * Whether the account service has an account for the e-mail (the social backend asks it), and
     * the social backend's user an account's token (or a network's token) is connected to
     * (users/external_auth).
     */
    private static void registerEmailCheck(StandInServer server, final Map<String, Account> accounts) {
        final Accounts users = server.accounts();
        server.on("POST", V + "users/external_auth", request -> {
            for (Object credentials : request.body.values()) {
                Object token = credentials instanceof Map ? ((Map<?, ?>) credentials).get("usertoken") : null;
                List<Map<String, Object>> holders = token == null ? new ArrayList<Map<String, Object>>() : users.find("third_party_id", token);
                if (!holders.isEmpty()) {
                    return StandInServer.Response.data(Collections.singletonMap("user", holders.get(0)));
                }
            }
            String holder = ConnectEndpoints.holder(users, request.body);
            return holder != null ? StandInServer.Response.data(Collections.singletonMap("user", users.user(holder)))
                    : StandInServer.Response.error(404, "No user of these credentials");
        });
        server.on("GET", V + "{source}/email/verify", request -> {
            boolean exists = accounts.containsKey(text(request.query.get("email")).toLowerCase());
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("exists", exists);
            data.put("has_password", exists);
            return StandInServer.Response.data(data);
        });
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
