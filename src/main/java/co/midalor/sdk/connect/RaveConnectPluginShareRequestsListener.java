/*
 * Callback for a plugin's share that delivers request ids and recipient ids, or an exception.
 */
package co.midalor.sdk.connect;

import java.util.List;

import co.midalor.sdk.RaveException;

/** The result of a plugin's share: the request (post) ids and the ids of the users they went to. */
public interface RaveConnectPluginShareRequestsListener {

    void onComplete(List<String> requestIds, List<String> userIds, RaveException exception);
}
