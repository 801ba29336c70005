/*
 * Sends JSON requests to the server on two stacks, Volley and OkHttp, and routes both through the
 * same header building (headers), URL building (url) and answer parsing (parse). The
 * create*Request methods build Volley requests, which go out through queueRequest(Request) on one
 * lazily made RequestQueue. The OkHttp form is a Request.Builder, sent through
 * queueRequest(Builder, handler) on one lazily made OkHttpClient. On both stacks parse splits the
 * answer into data or a RaveException, and the handler gets it on the main thread: Volley delivers
 * there itself, and the OkHttp callback posts through mainHandler.
 */
package co.midalor.sdk.internal.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import co.midalor.sdk.MidaLor;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.RaveSettings;
import co.midalor.util.logger.RaveLog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the JSON requests of the core managers to the Rave server (RaveSettings' server URL, API
 * v5). A request carries the session id of the one login state (RaveLoginManager's cache) unless
 * it is given another. The handler gets the answer's "data" object, or a RaveException with the
 * error's code (else the HTTP status; 207: the server asks for a two-factor code), on the main thread.
 */
public class RaveServerGateway {

    private static final String TAG = "RaveServerGateway";
    private static final String API_VERSION = "v5";

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** Hears the answer of a request: its data, or the error. */
    public interface RaveServerJSONResponseHandler {
        void onResponse(JSONObject response, RaveException exception);
    }

    private final Context context;
    private RequestQueue queue;
    private OkHttpClient client;
    /**
     * Bound to the main looper, so deliver runs handlers on the main thread no matter which OkHttp
     * thread got the answer.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RaveServerGateway(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Retries a request that should reach the server even over a poor connection. */
    public static RetryPolicy getPersistentRetryPolicy() {
        // Volley's policy: a 30 s first timeout and up to 5 retries, each retry adding 1.5 times
        // the current timeout, so the second try waits 30000 + 45000 = 75000 ms.
        return new DefaultRetryPolicy(30000, 5, 1.5f);
    }

    public RaveJsonObjectRequest createJSONGETRequest(String path, JSONObject body, RaveServerJSONResponseHandler handler) {
        return new RaveJsonObjectRequest(com.android.volley.Request.Method.GET, path, body, handler);
    }

    public RaveJsonObjectRequest createJSONPOSTRequest(String path, JSONObject body, RaveServerJSONResponseHandler handler) {
        return new RaveJsonObjectRequest(com.android.volley.Request.Method.POST, path, body, handler);
    }

    public RaveJsonObjectRequest createJSONPUTRequest(String path, JSONObject body, RaveServerJSONResponseHandler handler) {
        return new RaveJsonObjectRequest(com.android.volley.Request.Method.PUT, path, body, handler);
    }

    public RaveJsonObjectRequest createJSONDELETERequest(String path, JSONObject body, RaveServerJSONResponseHandler handler) {
        return new RaveJsonObjectRequest(com.android.volley.Request.Method.DELETE, path, body, handler);
    }

    /** The okhttp form of a POST, sent with {@link #queueRequest(Request.Builder, RaveServerJSONResponseHandler)}. */
    public Request.Builder createJSONPOSTRequest(String path, JSONObject body) {
        // A null body is sent as the empty object "{}"; the session id is read now, when the
        // builder is made, not when the call goes out.
        Request.Builder builder = new Request.Builder().url(url(path))
                .post(RequestBody.create(body == null ? "{}" : body.toString(), JSON));
        for (Map.Entry<String, String> header : headers(currentSid()).entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder;
    }

    public synchronized void queueRequest(com.android.volley.Request<?> request) {
        // The queue is made on first use under the object's lock, so concurrent first calls share
        // one queue.
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        queue.add(request);
    }

    public void queueRequest(Request.Builder request, final RaveServerJSONResponseHandler handler) {
        synchronized (this) {
            // Only creation is locked; once made, the client is never replaced, so reading it
            // after the block gets the same instance.
            if (client == null) {
                client = new OkHttpClient();
            }
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures with no HTTP answer, such as no connection or a timeout, arrive here
                // and become a RaveException wrapping the IOException.
                deliver(handler, null, new RaveException(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // Runs on an OkHttp thread; a missing body counts as empty, and parse turns an
                // empty body into an empty JSON object.
                String body = response.body() != null ? response.body().string() : "";
                Object[] result = parse(response.code(), body);
                deliver(handler, (JSONObject) result[0], (RaveException) result[1]);
            }
        });
    }

    private void deliver(final RaveServerJSONResponseHandler handler, final JSONObject data, final RaveException e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onResponse(data, e);
            }
        });
    }

    /** {data, null} for a 200/201 answer, else {null, the error with the status as its code}. */
    static Object[] parse(int status, String body) {
        JSONObject json = null;
        try {
            json = body == null || body.trim().length() == 0 ? new JSONObject() : new JSONObject(body);
        } catch (JSONException e) {
            RaveLog.e(TAG, "Unreadable answer (" + status + "): " + body);
        }
        // Any 2xx except 207 with readable JSON is a success; a 200 with an unreadable body falls
        // through to the error branch with code 200 and the raw body as message.
        if (status >= 200 && status < 300 && status != 207 && json != null) {
            JSONObject data = json.optJSONObject("data");
            // When "data" is present only that object is returned, so {"data":{"a":1}} gives
            // {"a":1}; without it the whole answer is returned.
            return new Object[] {data != null ? data : json, null};
        }
        // The message and code come from the raw text if the body was not JSON; otherwise from
        // error.message and error.code, with the code defaulting to the status; otherwise from the
        // top-level message, defaulting to "HTTP <status>". For example, a 404 with
        // {"error":{"code":12,"message":"x"}} gives code 12 and message x.
        String message = json == null ? body : null;
        int code = status;
        JSONObject error = json == null ? null : json.optJSONObject("error");
        if (error != null) {
            message = error.optString("message", null);
            code = error.optInt("code", status);
        } else if (json != null) {
            message = json.optString("message", "HTTP " + status);
        }
        return new Object[] {null, new RaveException(code, message)};
    }

    private static String currentSid() {
        // Before MidaLor is initialized there is no login manager to ask, so requests go out
        // without a session.
        return MidaLor.isInitialized() ? MidaLor.getManager().getLoginManager().getCachedSID() : null;
    }

    private static Map<String, String> headers(String sid) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/json");
        headers.put("Rave-App-UUID", String.valueOf(RaveSettings.get(RaveSettings.General.ApplicationID)));
        // A null or empty sid sends neither Sid nor Use-Token; only Accept and Rave-App-UUID go
        // out.
        if (sid != null && sid.length() > 0) {
            headers.put("Sid", sid);
            headers.put("Use-Token", "True");
        }
        return headers;
    }

    /** The server URL's scheme, host and port, the API version and the path (with or without a leading "/"). */
    static String url(String path) {
        String server = RaveSettings.get(RaveSettings.General.ServerURL);
        try {
            URL base = new URL(server);
            // Only the scheme, the host and an explicit port of the server URL are kept, and any
            // path on it is dropped; the port is added only when getPort is not -1. Paths "/users"
            // and "users" both give root + "/v5/users".
            String root = base.getProtocol() + "://" + base.getHost() + (base.getPort() != -1 ? ":" + base.getPort() : "");
            return root + "/" + API_VERSION + "/" + (path.startsWith("/") ? path.substring(1) : path);
        } catch (MalformedURLException e) {
            // A malformed server URL makes building the request throw an unchecked exception.
            throw new RuntimeException("RaveServerURL [" + server + "] malformed");
        }
    }

    /** A volley request with a JSON body and answer, sent with the session id of the login state or its own. */
    public static class RaveJsonObjectRequest extends com.android.volley.Request<JSONObject> {

        private final JSONObject body;
        private final RaveServerJSONResponseHandler handler;
        /**
         * Set from the login state when the request is made; setSid can replace it before sending,
         * because getHeaders reads it only at send time.
         */
        private String sid;

        public RaveJsonObjectRequest(int method, String path, JSONObject body, final RaveServerJSONResponseHandler handler) {
            super(method, url(path), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley calls this for transport errors and for errors returned by
                    // parseNetworkResponse; in the second case toException recovers the
                    // RaveException already parsed.
                    handler.onResponse(null, toException(error));
                }
            });
            this.body = body;
            this.handler = handler;
            this.sid = currentSid();
            // Answers are never taken from Volley's cache, so each request reaches the server.
            setShouldCache(false);
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return headers(sid);
        }

        @Override
        public String getBodyContentType() {
            return JSON.toString();
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            try {
                return body == null ? null : body.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            String text;
            try {
                // Decodes with the charset named in Content-Type, and uses UTF-8 when none is
                // given.
                text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                text = new String(response.data);
            }
            Object[] result = parse(response.statusCode, text);
            // Runs on a Volley worker thread; an error answer is wrapped in RaveVolleyError so the
            // error listener gets the parsed RaveException back instead of parsing again.
            if (result[1] != null) {
                return Response.error(new RaveVolleyError(response, (RaveException) result[1]));
            }
            return Response.success((JSONObject) result[0], null);
        }

        @Override
        protected void deliverResponse(JSONObject response) {
            handler.onResponse(response, null);
        }

        private static RaveException toException(VolleyError error) {
            if (error instanceof RaveVolleyError) {
                return ((RaveVolleyError) error).exception;
            }
            if (error.networkResponse != null) {
                // A VolleyError that has a response but did not come from parseNetworkResponse is
                // parsed here, with the bytes decoded in the platform default charset.
                return (RaveException) parse(error.networkResponse.statusCode, new String(error.networkResponse.data))[1];
            }
            // When there is no HTTP response at all, as with a timeout, the VolleyError itself is
            // wrapped.
            return new RaveException(error);
        }
    }

    /**
     * Carries a parsed RaveException through Volley's error path, which accepts only VolleyError.
     */
    private static class RaveVolleyError extends VolleyError {
        final RaveException exception;

        RaveVolleyError(NetworkResponse response, RaveException exception) {
            super(response);
            this.exception = exception;
        }
    }
}
