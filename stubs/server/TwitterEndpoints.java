// Stand-in for Twitter on StandInServer: the OAuth 1.0a endpoints and the REST call that the Twitter
// sign-in makes through twitter4j (twitter4j.properties on the test class path points it here), for
// Twitter users who sign in on the authorization page. It checks no signature.
package server;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Under "/twitter": POST oauth/request_token (form "oauth_callback"), POST oauth/authorize?oauth_token=
 * (the authorization page's form: the player signs in by "screen_name" and allows the app; answers
 * {"redirect": the callback URL with oauth_token and oauth_verifier}), POST
 * oauth/access_token (form "oauth_verifier"; the token is "&lt;user id&gt;-&lt;random&gt;", as
 * Twitter's are) and GET 1.1/account/verify_credentials.json. The request or access token is the
 * "oauth_token" of the Authorization header. A screen name signing in the first time is given an id.
 */
class TwitterEndpoints implements StandInServer.Module {

    private static final String T = "/twitter/";
    /** The callback registered for the app, used when a request token names none. */
    private static final String REGISTERED_CALLBACK = "twitter-app://callback";
    private static final Pattern OAUTH_TOKEN = Pattern.compile("oauth_token=\"([^\"]*)\"");

    /** A request token: its callback and, once the player allows it, the user and verifier. */
    private static final class Grant {
        final String callback;
        String screenName;
        String verifier;

        Grant(String callback) {
            this.callback = callback;
        }
    }

    @Override
    public void register(StandInServer server) {
        final Map<String, Long> ids = new ConcurrentHashMap<String, Long>();
        final Map<String, Grant> grants = new ConcurrentHashMap<String, Grant>();
        final Map<String, String> accessTokens = new ConcurrentHashMap<String, String>();
        server.on("POST", T + "oauth/request_token", request -> {
            String token = random();
            Object callback = request.body.get("oauth_callback");
            grants.put(token, new Grant(callback instanceof String ? (String) callback : REGISTERED_CALLBACK));
            return form("oauth_token", token, "oauth_token_secret", random(), "oauth_callback_confirmed", "true");
        }).on("POST", T + "oauth/authorize", request -> {
            String token = request.query.get("oauth_token");
            Grant grant = token == null ? null : grants.get(token);
            Object screenName = request.body.get("screen_name");
            if (grant == null || !(screenName instanceof String)) {
                return StandInServer.Response.error(400, "Unknown request token or no screen name");
            }
            grant.screenName = (String) screenName;
            grant.verifier = random();
            // A screen name keeps this random id only while this server runs, whereas a Twitter
            // account's id is fixed and the same on every sign-in.
            ids.computeIfAbsent(grant.screenName, name -> ThreadLocalRandom.current().nextLong(1, Long.MAX_VALUE));
            return new StandInServer.Response(200, Collections.singletonMap("redirect", grant.callback
                    + (grant.callback.contains("?") ? "&" : "?") + "oauth_token=" + token + "&oauth_verifier=" + grant.verifier));
        }).on("POST", T + "oauth/access_token", request -> {
            String token = oauthToken(request);
            Grant grant = token == null ? null : grants.get(token);
            if (grant == null || grant.verifier == null || !grant.verifier.equals(request.body.get("oauth_verifier"))) {
                return StandInServer.Response.error(401, "Invalid request token or verifier");
            }
            grants.remove(token);
            long id = ids.get(grant.screenName);
            String accessToken = id + "-" + random();
            accessTokens.put(accessToken, grant.screenName);
            return form("oauth_token", accessToken, "oauth_token_secret", random(), "user_id", Long.toString(id),
                    "screen_name", grant.screenName);
        }).on("GET", T + "1.1/account/verify_credentials.json", request -> {
            String token = oauthToken(request);
            String screenName = token == null ? null : accessTokens.get(token);
            if (screenName == null) {
                return StandInServer.Response.error(401, "Invalid or expired token");
            }
            // Only four fields are given, and the name is the screen name, whereas Twitter's user
            // object has many more fields and the user's own display name.
            Map<String, Object> user = new LinkedHashMap<String, Object>();
            user.put("id", ids.get(screenName));
            user.put("id_str", ids.get(screenName).toString());
            user.put("screen_name", screenName);
            user.put("name", screenName);
            return new StandInServer.Response(200, user);
        });
    }

    /** The oauth_token of the request's OAuth Authorization header. */
    private static String oauthToken(StandInServer.Request request) throws Exception {
        String header = request.header("Authorization");
        Matcher matcher = OAUTH_TOKEN.matcher(header == null ? "" : header);
        return matcher.find() ? URLDecoder.decode(matcher.group(1), "UTF-8") : null;
    }

    /** A form-encoded answer of the name/value pairs, as OAuth's token endpoints give. */
    private static StandInServer.Response form(String... pairs) throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            text.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        return new StandInServer.Response(200, text.toString());
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
