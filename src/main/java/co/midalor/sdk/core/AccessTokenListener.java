/*
 * Callback that delivers an access token, or the exception raised while obtaining it.
 */
package co.midalor.sdk.core;

import co.midalor.sdk.RaveException;

public interface AccessTokenListener {

    void onComplete(String accessToken, RaveException exception);
}
