/*
 * Lets outside code register a server per ServerType, report whether a connection exists, and set
 * the dispatch period.
 */
package co.midalor.sdk.system.net;

import co.midalor.sdk.system.net.servers.AbsServer;

/**
 * Public face of the service that runs network actions.
 */
public interface IServiceManager {

    boolean registerServerByType(ServerType key, AbsServer value);

    void updateConnectionStatus(boolean isHasConnection);

    void setDispatchPeriod(long timeInMillis);
}
