/*
 * Declares only the listener that receives a list of activations or an exception.
 */
package co.midalor.sdk.core;

import java.util.List;

import co.midalor.sdk.RaveException;

public interface RaveTwoFactorAuthenticationManager {

    interface RaveActivationListener {

        void onComplete(List<String> activations, RaveException exception);
    }
}
