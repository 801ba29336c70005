/*
 * Sends one request Bundle to the AbsServer registered for its SERVER_TYPE, falling back to RAVE,
 * and returns the Bundle that server builds from the response. A single HttpClient is shared by
 * all calls. The response handler buffers and logs each body before the server parses it.
 * Unknown-host failures are retried a fixed number of times, and any other failure is logged, so
 * the caller gets its input Bundle back instead of an exception.
 */
package co.midalor.sdk.system.net;

import android.os.Bundle;
import android.text.TextUtils;

import co.midalor.sdk.system.net.servers.AbsServer;
import co.midalor.sdk.util.GGTextUtils;
import co.midalor.util.logger.RaveLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

class RestProcessor {

    /**
     * Counts attempts, not retries: 15 attempts in all, with a 500 ms pause between them.
     */
    public static final int MAX_UNKNOWN_HOST_RETRIES = 15;

    /**
     * signature parameter tag
     */
    public static final String TAG_SIG = "SIG";
    /**
     * signature pattern
     */
    private static final String SIG_PATTERN = "%s\n%d\n%s\n%s";

    private static final String USER_AGENT_PPATTERN = "MidaLor/%s;" +
            "Android/%s;" +
            "Density/%s;" +
            "Config/%s;" +
            "Device/%s;" +
            "Manufacturer/%s;" +
            "ScreenWidth/%d;" +
            "ScreenHeight/%d;";


    public static final String TAG = RestProcessor.class.getSimpleName();
    public static final ServerType DEFAULT_SERVER_TYPE = ServerType.RAVE;
    /**
     * default HTTP connection timeout (in ms)
     */
    protected static final int DEF_TIMEOUT = 30000;


    /**
     * Created lazily by addServerType; stays null until the first registration.
     */
    private Map<ServerType, AbsServer> mServersMap;


    public void addServerType(ServerType key, AbsServer value) {
        if (mServersMap == null) {
            mServersMap = new HashMap<ServerType, AbsServer>(ServerType.values().length);
        }
        // A null server is not stored, so requests for that type later find no server and are
        // skipped.
        if (value != null) {
            mServersMap.put(key, value);
        }
    }

    public Bundle processRequest(Bundle parameters) {
        if (parameters == null) {
            return null;
        }
        ServerType type = (ServerType) parameters.getSerializable("SERVER_TYPE");
        if (type == null) {
            type = DEFAULT_SERVER_TYPE;
        }
        // A missing, zero or negative TIMEOUT falls back to 30000 ms; for instance, 0 becomes
        // 30000.
        int timeout = parameters.getInt("TIMEOUT", DEF_TIMEOUT);
        if (timeout < 1) {
            timeout = DEF_TIMEOUT;
        }

        return executeRequest(type, parameters, timeout);
    }

    private Bundle executeRequest(ServerType type, Bundle bundle, int timeout) {
        try {
            HttpClient httpClient = HttpClientFactory.getThreadSafeClient(timeout);
            // If no server was ever registered, the map is still null and the exception lands in
            // the outer catch. Either way, with no server the Bundle comes back unchanged.
            AbsServer server = (mServersMap.containsKey(type)) ? mServersMap.get(type) : null;
            if (server != null) {
                // The same request object is reused for every attempt.
                HttpRequestBase request = server.getRequestMethod(bundle);

                boolean done = false;
                int unknownHostRetries = 0;
                while (!done) {
                    try {
                        HttpResponse response = httpClient.execute(request, mResponseHandler);
                        bundle = server.parseResponse(bundle, response);
                        done = true;
                    } catch (java.net.UnknownHostException uhe) {
                        unknownHostRetries++;
                        // The first failure sets the count to 1 and logs "retry 1 of 14"; the
                        // fifteenth sets it to 15, which ends the loop and gives up.
                        done = !(unknownHostRetries < MAX_UNKNOWN_HOST_RETRIES);
                        if (!done) {
                            RaveLog.v(TAG, "Unknown Host, retry " + unknownHostRetries + " of " + (MAX_UNKNOWN_HOST_RETRIES - 1));
                            // An interrupt during this pause escapes the inner catches and ends
                            // the request through the outer catch.
                            Thread.sleep(500);
                        } else {
                            RaveLog.e(TAG, "Giving Up - " + uhe.getMessage());
                        }
                    } catch (Exception e) {
                        RaveLog.e(TAG, "Unable to execute HTTP request", e);
                        done = true;
                    }
                }
            }
        } catch (Exception e) {
            RaveLog.e(TAG, "Unable to execute HTTP request", e);
        }

        return bundle;

    }

    private final ResponseHandler<HttpResponse> mResponseHandler = new ResponseHandler<HttpResponse>() {
        @Override
        public HttpResponse handleResponse(HttpResponse response) throws ClientProtocolException, IOException {

            // No status code is treated as an error here; every response, 4xx and 5xx included,
            // goes on to parseResponse.
            int httpCode = response.getStatusLine().getStatusCode();
            // Buffering reads the body into memory so it can be read twice: once for the log here
            // and again by parseResponse.
            BufferedHttpEntity decodedEntity = new BufferedHttpEntity(response.getEntity());
            String responseBodyStr = EntityUtils.toString(decodedEntity);

            RaveLog.d(TAG, "response code:" + httpCode);
            if (!TextUtils.isEmpty(responseBodyStr)) {
                GGTextUtils.print(TAG, "response", responseBodyStr);
            }


            // The original entity's stream was consumed while buffering, so the buffered copy must
            // replace it.
            response.setEntity(decodedEntity);
            response.setStatusLine(response.getStatusLine());
            return response;

        }
    };

    private static class HttpClientFactory {

        private static DefaultHttpClient client;

        public synchronized static DefaultHttpClient getThreadSafeClient(int HTTPTimeout) throws Exception {

            // Built once per process; later calls return the cached client and ignore their
            // timeout, so only the first caller's value takes effect.
            if (client != null) {
                return client;
            }
            client = new DefaultHttpClient();
            final ClientConnectionManager mgr = client.getConnectionManager();
            HttpParams params = client.getParams();
            // This parameter bounds only the time to set up a connection; no read timeout is set
            // here.
            params.setParameter("http.connection.timeout", HTTPTimeout);


            // platform default trust managers verify the server certificate chain
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, null, null);
            SSLSocketFactory ssf = new RaveSSLSocketFactory(ctx);
            ssf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            // This connection manager lets the shared client serve several threads at once. It
            // starts from the first client's scheme registry, then maps https on port 443 to the
            // custom socket factory.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry());
            SchemeRegistry sr = ccm.getSchemeRegistry();
            sr.register(new Scheme("https", ssf, 443));
            // The first DefaultHttpClient served only as a source of default parameters and the
            // scheme registry.
            client = new DefaultHttpClient(ccm, params);


            return client;
        }
    }

}
