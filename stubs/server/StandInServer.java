// Stand-in for the game's backend servers (the social backend's REST API and, in later areas, the
// other services): a small HTTP server on loopback with in-memory accounts and sessions. It is not
// the real service: each endpoint does the work its callers need on the data it holds.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Endpoints are added with {@link #on}; a file of another area adds its own through a
 * {@link Module} named in {@link #MODULES}. Paths are matched segment by segment, "{name}" matching
 * any one segment (literal routes added first win). Start it with {@code main [port]}.
 */
public class StandInServer {

    /**
     * The endpoint groups every server gets; another area adds its Module here. Routes match in the
     * order they are added, so a group with literal paths comes before one answering "{type}".
     */
    static final Module[] MODULES = {new ConnectEndpoints(), new CoreEndpoints(), new SocialEndpoints(), new ReportingEndpoints(),
            new GameServicesEndpoints(), new SusiEndpoints(), new TwitterEndpoints()};

    /** A group of endpoints, registered on a server. */
    public interface Module {
        void register(StandInServer server);
    }

    /** Answers one request. */
    public interface Endpoint {
        Response answer(Request request) throws Exception;
    }

    /** What an endpoint gets: method, path, path variables, query, headers and the JSON body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> pathVars = new HashMap<String, String>();
        public final Map<String, String> query = new HashMap<String, String>();
        public final Map<String, String> headers = new HashMap<String, String>();
        public final Map<String, Object> body;

        Request(String method, String path, Map<String, Object> body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    /** A status and a JSON value (a String is sent as it is, form-encoded). */
    public static final class Response {
        public final int status;
        public final Object json;

        public Response(int status, Object json) {
            this.status = status;
            this.json = json;
        }

        /** <code>{"data": data}</code>, status 200. */
        public static Response data(Object data) {
            Map<String, Object> json = new LinkedHashMap<String, Object>();
            json.put("data", data);
            return new Response(200, json);
        }

        /** <code>{"error": {"message": ..., "code": status}}</code>. */
        public static Response error(int status, String message) {
            Map<String, Object> error = new LinkedHashMap<String, Object>();
            error.put("message", message);
            error.put("code", status);
            Map<String, Object> json = new LinkedHashMap<String, Object>();
            json.put("error", error);
            return new Response(status, json);
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Endpoint endpoint;

        Route(String method, String pattern, Endpoint endpoint) {
            this.method = method;
            this.segments = split(pattern);
            this.endpoint = endpoint;
        }
    }

    private final ObjectMapper mJson = new ObjectMapper();
    private final List<Route> mRoutes = new CopyOnWriteArrayList<Route>();
    private final Accounts mAccounts = new Accounts();
    private HttpServer mHttp;

    public StandInServer() {
        for (Module module : MODULES) {
            module.register(this);
        }
    }

    /** The accounts and sessions the endpoints share. */
    public Accounts accounts() {
        return mAccounts;
    }

    public StandInServer on(String method, String pattern, Endpoint endpoint) {
        mRoutes.add(new Route(method, pattern, endpoint));
        return this;
    }

    /** Starts on the loopback address; port 0 picks a free one. */
    public StandInServer start(int port) throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mHttp.createContext("/", this::handle);
        mHttp.start();
        return this;
    }

    /**
     * Starts over TLS on the loopback address (for clients that take https URLs only), with a
     * certificate for 127.0.0.1 made for this process; {@link #trustKeyStore} makes the process
     * trust it.
     */
    public StandInServer startHttps(int port) throws Exception {
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(true)));
        mHttp = https;
        mHttp.createContext("/", this::handle);
        mHttp.start();
        return this;
    }

    private static final String STORE_PASSWORD = "standin";
    private static File sKeyStore;

    /** The key pair and certificate of this process's https servers, made once with the JDK's keytool. */
    private static synchronized File keyStore() throws Exception {
        if (sKeyStore == null) {
            File file = File.createTempFile("standin-server", ".p12");
            file.delete();
            file.deleteOnExit();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
                    "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                    "-keystore", file.getPath(), "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD)
                    .redirectErrorStream(true).start();
            readAll(keytool.getInputStream());
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            sKeyStore = file;
        }
        return sKeyStore;
    }

    private static KeyStore load(File file) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        FileInputStream in = new FileInputStream(file);
        try {
            store.load(in, STORE_PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        return store;
    }

    private static File sTrustStore;

    /** The certificate alone, as a trusted entry (some TLS providers trust only those). */
    private static synchronized File trustStore() throws Exception {
        if (sTrustStore == null) {
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("standin", load(keyStore()).getCertificate("standin"));
            File file = File.createTempFile("standin-trust", ".p12");
            file.deleteOnExit();
            java.io.FileOutputStream out = new java.io.FileOutputStream(file);
            try {
                trust.store(out, STORE_PASSWORD.toCharArray());
            } finally {
                out.close();
            }
            sTrustStore = file;
        }
        return sTrustStore;
    }

    private static SSLContext sslContext(boolean server) throws Exception {
        KeyStore store = load(server ? keyStore() : trustStore());
        SSLContext context = SSLContext.getInstance("TLS");
        if (server) {
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, STORE_PASSWORD.toCharArray());
            context.init(keys.getKeyManagers(), null, null);
        } else {
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(store);
            context.init(null, trust.getTrustManagers(), null);
        }
        return context;
    }

    /**
     * Makes this process (the host's part) trust the https servers' certificate: as the default
     * trust store, which TLS clients made afterwards read, and for HttpsURLConnection.
     */
    public static synchronized void trustKeyStore() throws Exception {
        System.setProperty("javax.net.ssl.trustStore", trustStore().getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext(false).getSocketFactory());
    }

    public void stop() {
        mHttp.stop(0);
    }

    /** For example "http://127.0.0.1:8080", or https when started with startHttps. */
    public String getUrl() {
        return (mHttp instanceof HttpsServer ? "https://" : "http://") + mHttp.getAddress().getAddress().getHostAddress()
                + ":" + mHttp.getAddress().getPort();
    }

    @SuppressWarnings("unchecked")
    private void handle(HttpExchange exchange) throws IOException {
        Response response;
        try {
            byte[] bytes = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, Object> body = bytes.length > 0 && contentType != null && contentType.contains("json")
                    ? mJson.readValue(bytes, Map.class) : new HashMap<String, Object>();
            if (contentType != null && contentType.contains("x-www-form-urlencoded")) {
                decode(new String(bytes, "UTF-8"), body);
            }
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), body);
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
            }
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                decode(rawQuery, request.query);
            }
            Endpoint endpoint = find(request);
            response = endpoint != null ? endpoint.answer(request)
                    : Response.error(404, "No endpoint " + request.method + " " + request.path);
        } catch (Exception e) {
            response = Response.error(500, String.valueOf(e));
        }
        boolean form = response.json instanceof String;
        byte[] out = form ? ((String) response.json).getBytes("UTF-8") : mJson.writeValueAsBytes(response.json);
        exchange.getResponseHeaders().set("Content-Type", form ? "application/x-www-form-urlencoded" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(response.status, out.length);
        OutputStream stream = exchange.getResponseBody();
        stream.write(out);
        stream.close();
    }

    /** Puts the pairs of a query or form ("a=1&b=2") into the map. */
    private static void decode(String pairs, Map<String, ? super String> into) throws IOException {
        for (String pair : pairs.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private Endpoint find(Request request) {
        String[] path = split(request.path);
        for (Route route : mRoutes) {
            if (!route.method.equals(request.method) || route.segments.length != path.length) {
                continue;
            }
            Map<String, String> vars = new HashMap<String, String>();
            boolean match = true;
            for (int i = 0; i < path.length && match; i++) {
                String segment = route.segments[i];
                if (segment.startsWith("{") && segment.endsWith("}")) {
                    vars.put(segment.substring(1, segment.length() - 1), path[i]);
                } else {
                    match = segment.equals(path[i]);
                }
            }
            if (match) {
                request.pathVars.putAll(vars);
                return route.endpoint;
            }
        }
        return null;
    }

    private static String[] split(String path) {
        List<String> segments = new ArrayList<String>();
        for (String segment : path.split("/")) {
            if (segment.length() > 0) {
                segments.add(segment);
            }
        }
        return segments.toArray(new String[0]);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** {@code [port] [--https]}; with --https the clients must trust the printed key store. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 && !args[0].startsWith("--") ? Integer.parseInt(args[0]) : 8080;
        boolean https = java.util.Arrays.asList(args).contains("--https");
        StandInServer server = https ? new StandInServer().startHttps(port) : new StandInServer().start(port);
        System.out.println("Stand-in server at " + server.getUrl() + " (RaveServerURL " + server.getUrl() + "/)");
        if (https) {
            System.out.println("Trust store: " + trustStore() + " (PKCS12, password " + STORE_PASSWORD + ")");
        }
    }
}
