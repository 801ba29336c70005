/*
 * One callback reports a share's outcome, with both lists and the exception arriving in the same
 * call.
 */
package co.midalor.sdk.login;

import java.util.List;

import co.midalor.sdk.RaveException;

/** The result of a provider's share: the request ids and the ids of the users they went to. */
public interface RaveProviderShareRequestsListener {

    void onComplete(List<String> requestIds, List<String> userIds, RaveException exception);
}
