/*
 * Receives how a scene ended; the three-argument default drops the sign-up data and forwards to
 * the two-argument form, so a listener overriding only that form still hears every ending.
 */
package co.midalor.bigfishscenepack;

import co.midalor.sdk.RaveCallbackResult;
import co.midalor.sdk.RaveException;

/**
 * Hears how a scene ended. Scenes call the three-argument form; a listener overrides whichever form
 * it needs.
 */
public interface BigFishSceneCompleteListener {

    default void onSceneComplete(RaveCallbackResult result, RaveException exception) {
    }

    default void onSceneComplete(RaveCallbackResult result, BigFishSignUpData signUpData, RaveException exception) {
        onSceneComplete(result, exception);
    }
}
