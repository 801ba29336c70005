/*
 * Keeps the toast display the SDK calls in one volatile static field and greets the current user
 * through it; setting null falls back to the default display of ui.RaveToast, so the field is
 * never null.
 */
package co.midalor.sdk.core;

import android.content.Context;

import co.midalor.sdk.MidaLor;
import co.midalor.sdk.RaveAssetsContext;
import co.midalor.sdk.ui.RaveToastDisplay;

/**
 * The toasts of the SDK go through one implementation: the SDK's own (ui.RaveToast) unless an
 * application sets another one, e.g. one that shows nothing.
 */
public final class RaveToast {

    /**
     * Volatile, so a display set on one thread is seen by the threads that show toasts later.
     */
    private static volatile RaveToastDisplay implementation = co.midalor.sdk.ui.RaveToast.DEFAULT_DISPLAY;

    private RaveToast() {
    }

    /** null restores the SDK's own toasts. */
    public static void setImplementation(RaveToastDisplay display) {
        implementation = display == null ? co.midalor.sdk.ui.RaveToast.DEFAULT_DISPLAY : display;
    }

    public static RaveToastDisplay getImplementation() {
        return implementation;
    }

    /**
     * Greets the current user: "Welcome, <name>" after a new account, else the welcome-back toast.
     */
    public static void showWelcomeToast(Context context, boolean newUser) {
        RaveUser user = MidaLor.getCurrentUser();
        // With no current user there is no name to greet with, so nothing is shown.
        if (user == null) {
            return;
        }
        if (newUser) {
            // The first part is the localized "Welcome" string from the assets context; for
            // display name "Kim" the toast reads that string, a comma, a space and "Kim".
            implementation.showToast(context, RaveAssetsContext.getInstance().getString(context, "Welcome") + ", " + user.getDisplayName());
        } else {
            // The display builds the welcome-back text itself from the name.
            implementation.showWelcomeUserToast(context, user.getDisplayName());
        }
    }
}
