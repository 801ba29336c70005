// Stand-in for the game publisher's whitelist (active placements) and promo code services on
// StandInServer. Point the settings bfg_active_placements_service_url and
// bfg_promo_code_service_url at the server (see the paths below).
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per game token a list of active placements and a set of promo codes, each redeemable once.
 * GET /scenario/v1/scenario/gametoken/{token}/placements answers the list (a JSON array);
 * POST /promocode/v1/gametoken/{token}/validate with {"promoCode": code} redeems the code and
 * answers {"promoCode", "reward"}, or 404 for a code it doesn't hold. The placements need the
 * client's Basic authorization.
 */
public class GameServicesEndpoints implements StandInServer.Module {

    private static final Map<StandInServer, Store> STORES = Collections.synchronizedMap(new WeakHashMap<StandInServer, Store>());

    /** The placements and promo codes one server holds. */
    public static final class Store {
        private final Map<String, List<String>> mPlacements = new ConcurrentHashMap<String, List<String>>();
        /** Game token -> promo code -> reward; a code leaves when redeemed. */
        private final Map<String, Map<String, String>> mPromoCodes = new ConcurrentHashMap<String, Map<String, String>>();

        public void setActivePlacements(String gameToken, List<String> placements) {
            mPlacements.put(gameToken, new ArrayList<String>(placements));
        }

        public void addPromoCode(String gameToken, String promoCode, String reward) {
            mPromoCodes.computeIfAbsent(gameToken, token -> new ConcurrentHashMap<String, String>()).put(promoCode, reward);
        }
    }

    /** The store of the given server. */
    public static Store of(StandInServer server) {
        return STORES.get(server);
    }

    private static boolean authorized(StandInServer.Request request) {
        String authorization = request.header("Authorization");
        return authorization != null && authorization.startsWith("Basic ");
    }

    @Override
    public void register(StandInServer server) {
        final Store store = new Store();
        STORES.put(server, store);
        server.on("GET", "/scenario/v1/scenario/gametoken/{token}/placements", request -> {
            if (!authorized(request)) {
                return StandInServer.Response.error(401, "Unauthorized");
            }
            List<String> placements = store.mPlacements.get(request.pathVars.get("token"));
            return placements == null ? StandInServer.Response.error(404, "Unknown game token")
                    : new StandInServer.Response(200, placements);
        });
        server.on("POST", "/promocode/v1/gametoken/{token}/validate", request -> {
            Object code = request.body.get("promoCode");
            Map<String, String> codes = store.mPromoCodes.get(request.pathVars.get("token"));
            String reward = codes == null || code == null ? null : codes.remove(String.valueOf(code));
            if (reward == null) {
                return StandInServer.Response.error(404, "Invalid promo code");
            }
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("promoCode", code);
            answer.put("reward", reward);
            return new StandInServer.Response(200, answer);
        });
    }
}
