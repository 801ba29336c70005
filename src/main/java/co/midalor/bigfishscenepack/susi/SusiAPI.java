/*
 * Sends the account-service forms as JSON POSTs on one background thread and delivers each answer
 * back on the main thread. The public calls only name the path, response class and field pairs;
 * post builds the ordered body and queues the work, request does the HTTP exchange and Jackson
 * parsing, and the result goes to the listener's two-argument onResponse. One executor runs every
 * call, so requests go out one after another in the order they were made.
 */
package co.midalor.bigfishscenepack.susi;

import android.os.Handler;
import android.os.Looper;

import co.midalor.bigfishscenepack.susi.listener.ForgotPasswordListener;
import co.midalor.bigfishscenepack.susi.listener.NewsletterSubscriptionListener;
import co.midalor.bigfishscenepack.susi.listener.SignInListener;
import co.midalor.bigfishscenepack.susi.listener.SignUpListener;
import co.midalor.bigfishscenepack.susi.listener.SusiListener;
import co.midalor.bigfishscenepack.susi.model.ForgotPasswordResponse;
import co.midalor.bigfishscenepack.susi.model.NewsletterSubscriptionResponse;
import co.midalor.bigfishscenepack.susi.model.SignInResponse;
import co.midalor.bigfishscenepack.susi.model.SignUpResponse;
import co.midalor.sdk.RaveSettings;
import co.midalor.util.logger.RaveLog;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of the BigFish account service (SUSI): sign in, sign up, password reset mail and
 * newsletter subscription. Each call posts a JSON object of the form's fields to the service named
 * by the setting {@link #SERVER_URL_SETTING} and hands the parsed answer to its listener on the main
 * thread: null when the call failed, with the exception when it timed out.
 */
public class SusiAPI {

    private static final String TAG = "SusiAPI";

    /** The base URL of the account service. */
    public static final String SERVER_URL_SETTING = "BigFishSettings.General.SusiServerURL";

    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls still share one
     * instance.
     */
    private static SusiAPI sInstance;

    private final ObjectMapper mMapper = new ObjectMapper();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private SusiAPI() {
        // Unknown JSON properties are ignored, so extra fields in an answer do not make parsing
        // throw and turn the response into null.
        mMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public static synchronized SusiAPI getInstance() {
        if (sInstance == null) {
            sInstance = new SusiAPI();
        }
        return sInstance;
    }

    public void signIn(String email, String password, SignInListener listener) {
        post("/signin", SignInResponse.class, listener, "email_login", email, "pass", password);
    }

    public void signUp(String email, String password, String passwordConfirmation, SignUpListener listener) {
        post("/signup", SignUpResponse.class, listener,
                "reg_email", email, "reg_pass", password, "reg_pass_confirm", passwordConfirmation);
    }

    /**
     * The password doubles as its own confirmation, and the newsletter flag goes out as a JSON
     * boolean.
     */
    public void signUp(String email, String password, boolean newsletter, SignUpListener listener) {
        post("/signup", SignUpResponse.class, listener,
                "reg_email", email, "reg_pass", password, "reg_pass_confirm", password, "newsletter", newsletter);
    }

    public void forgotPassword(String email, ForgotPasswordListener listener) {
        post("/forgot_password", ForgotPasswordResponse.class, listener, "email", email);
    }

    public void subscribeNewsletter(String email, NewsletterSubscriptionListener listener) {
        post("/newsletter", NewsletterSubscriptionResponse.class, listener, "email", email);
    }

    /**
     * fields alternates name and value: ("email", e, "pass", p) becomes {"email":e,"pass":p}, with
     * the names kept in their given order; every name must be a String.
     */
    private <T> void post(final String path, final Class<T> type, final SusiListener<T> listener, Object... fields) {
        final Map<String, Object> body = new LinkedHashMap<String, Object>();
        for (int i = 0; i < fields.length; i += 2) {
            body.put((String) fields[i], fields[i + 1]);
        }
        // The body is fixed before queuing, and all network work stays off the caller's thread.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                T response = null;
                SocketTimeoutException timeout = null;
                try {
                    response = request(path, type, body);
                } catch (SocketTimeoutException e) {
                    timeout = e;
                } catch (Exception e) {
                    RaveLog.e(TAG, "Account service call " + path + " failed", e);
                }
                final T finalResponse = response;
                final SocketTimeoutException finalTimeout = timeout;
                // Each call reaches its listener exactly once, on the main thread, even after a
                // failure; a null listener drops the answer.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onResponse(finalResponse, finalTimeout);
                        }
                    }
                });
            }
        });
    }

    private <T> T request(String path, Class<T> type, Map<String, Object> body) throws Exception {
        String base = RaveSettings.get(SERVER_URL_SETTING);
        // Without a configured base URL the call fails before any connection is opened, and the
        // listener hears null.
        if (base == null) {
            throw new IllegalStateException("No account service URL in " + SERVER_URL_SETTING);
        }
        int timeout = RaveSettings.getAsInteger(RaveSettings.General.NetworkTimeout);
        // One trailing slash is stripped from the base before the path is appended, so a base
        // ending in "/api/" and the path "/signin" join as ".../api/signin" with a single slash;
        // the one NetworkTimeout value bounds both connecting and reading.
        HttpURLConnection connection = (HttpURLConnection) new URL(base.replaceAll("/$", "") + path).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            mMapper.writeValue(out, body);
            out.close();
            // For status 400 and above the error stream is read instead, so refusals that carry
            // field messages are parsed into the same response class as successes.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            try {
                return mMapper.readValue(in, type);
            } finally {
                in.close();
            }
        } finally {
            // disconnect runs even when writing or parsing throws.
            connection.disconnect();
        }
    }
}
