/*
 * Package-private counterpart of IServiceManager that adds stopping and starting an action intent
 * under an id and timeout.
 */
package co.midalor.sdk.system.net;

import android.content.Intent;

import co.midalor.sdk.system.net.servers.AbsServer;

/**
 * Runs network actions in the background.
 */
interface IService {

    boolean registerServerByType(ServerType key, AbsServer value);

    void onStop();

    void onStartAction(int id, Intent intent, long timeOut) throws GGStartActionServiceException;
}
