// Stand-in for the game's reporting (MTS) service and its startup-settings service on StandInServer.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * MTS events: POST /{service}/{event}/{version}/{appId} for the services reporting, telemetry,
 * msgtracking and purchase (whose {event} is the store); each event is kept with its path. Startup settings: GET
 * /startup/settings/v1/{language}/{bundleId}/{appVersion} answers with the settings this server
 * holds (no reporting percentage until one is set).
 */
public class ReportingEndpoints implements StandInServer.Module {

    private static final Map<StandInServer, Store> STORES = Collections.synchronizedMap(new WeakHashMap<StandInServer, Store>());

    /** What one server received and serves. */
    public static final class Store {
        private final List<Map<String, Object>> mEvents = new CopyOnWriteArrayList<Map<String, Object>>();
        private volatile Integer mReportingPercentage;

        /** The events received so far: each event's JSON object, with its path under "path". */
        public List<Map<String, Object>> events() {
            return new ArrayList<Map<String, Object>>(mEvents);
        }

        public void setReportingPercentage(Integer reportingPercentage) {
            mReportingPercentage = reportingPercentage;
        }

        private Map<String, Object> startupSettings() {
            Map<String, Object> settings = new LinkedHashMap<String, Object>();
            settings.put("vendors", Collections.emptyList());
            if (mReportingPercentage != null) {
                settings.put("reportingPercentage", mReportingPercentage);
            }
            return settings;
        }
    }

    /** The store of the given server. */
    public static Store of(StandInServer server) {
        return STORES.get(server);
    }

    @Override
    public void register(StandInServer server) {
        final Store store = new Store();
        STORES.put(server, store);
        StandInServer.Endpoint receiveEvent = request -> {
            Map<String, Object> event = new LinkedHashMap<String, Object>(request.body);
            event.put("path", request.path);
            store.mEvents.add(event);
            return new StandInServer.Response(200, Collections.emptyMap());
        };
        for (String service : new String[] {"reporting", "telemetry", "msgtracking", "purchase"}) {
            server.on("POST", "/" + service + "/{event}/{version}/{appId}", receiveEvent);
        }
        server.on("GET", "/startup/settings/v1/{language}/{bundleId}/{appVersion}",
                request -> new StandInServer.Response(200, store.startupSettings()));
    }
}
