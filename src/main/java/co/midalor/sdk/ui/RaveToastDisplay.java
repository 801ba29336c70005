/*
 * Two toast callbacks, each given the Context to show on: a plain message, and a welcome for a
 * user name.
 */
package co.midalor.sdk.ui;

import android.content.Context;

/** The toasts the SDK shows; an application may replace them (core.RaveToast.setImplementation). */
public interface RaveToastDisplay {

    void showToast(Context context, String message);

    void showWelcomeUserToast(Context context, String userName);
}
