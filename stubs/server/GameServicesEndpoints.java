// Stand-in for the game publisher's whitelist (active placements) and promo code services, which
// can't be had. In-memory: per game token a list of active placements and a set of promo codes,
// each redeemable once. Answers in the shapes WhitelistManager and PromoCode parse; requests
// without the client's Basic authorization are refused. start() serves them on loopback; point
// the settings bfg_active_placements_service_url and bfg_promo_code_service_url at url().
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameServicesEndpoints implements HttpHandler {
    private static final Pattern PLACEMENTS = Pattern.compile("/scenario/v1/scenario/gametoken/([^/]+)/placements");
    private static final Pattern PROMO_CODE = Pattern.compile("/promocode/v1/gametoken/([^/]+)/validate");

    private final Map<String, List<String>> mPlacements = new ConcurrentHashMap<>();
    // game token -> promo code -> reward; a code leaves the map when redeemed
    private final Map<String, Map<String, String>> mPromoCodes = new ConcurrentHashMap<>();
    private HttpServer mServer;

    public void setActivePlacements(String gameToken, List<String> placements) {
        mPlacements.put(gameToken, new ArrayList<>(placements));
    }

    public void addPromoCode(String gameToken, String promoCode, String reward) {
        mPromoCodes.computeIfAbsent(gameToken, k -> new ConcurrentHashMap<>()).put(promoCode, reward);
    }

    public synchronized String start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/scenario/", this);
        mServer.createContext("/promocode/", this);
        mServer.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public synchronized void stop() {
        mServer.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Matcher placements = PLACEMENTS.matcher(path);
        Matcher promoCode = PROMO_CODE.matcher(path);
        if (placements.matches() && "GET".equals(exchange.getRequestMethod())) {
            if (authorization == null || !authorization.startsWith("Basic ")) {
                reply(exchange, 401, error("unauthorized"));
                return;
            }
            List<String> list = mPlacements.get(placements.group(1));
            if (list == null) {
                reply(exchange, 404, error("unknown game token"));
            } else {
                reply(exchange, 200, new com.google.gson.Gson().toJson(list));
            }
        } else if (promoCode.matches() && "POST".equals(exchange.getRequestMethod())) {
            String code;
            try (InputStream in = exchange.getRequestBody()) {
                JsonObject body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                code = body.has("promoCode") ? body.get("promoCode").getAsString() : null;
            } catch (RuntimeException e) {
                reply(exchange, 400, error("bad request"));
                return;
            }
            Map<String, String> codes = mPromoCodes.get(promoCode.group(1));
            String reward = codes == null || code == null ? null : codes.remove(code);
            if (reward == null) {
                reply(exchange, 404, error("invalid promo code"));
            } else {
                JsonObject answer = new JsonObject();
                answer.addProperty("promoCode", code);
                answer.addProperty("reward", reward);
                reply(exchange, 200, answer.toString());
            }
        } else {
            reply(exchange, 404, error("not found"));
        }
    }

    private static String error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error.toString();
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
