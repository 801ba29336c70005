// INTERIM, not an outside library: stands in for the project's own
// src/main/java/com/telvator/bfglib/bfgManager.java, which needs bfgManagerInternal and the whole
// start chain (issue 15) and stays out of the build until then. It holds only the static context
// accessors that the foundation (bfgSettings, bfgUtils, wrappers, BfgSharedPreferences) calls,
// with the same signatures. Delete this file when bfgManager.java comes into the build.
package com.telvator.bfglib;

import android.app.Activity;
import android.content.Context;

public abstract class bfgManager {
    protected static Context sWorkingContext = null;

    /** The root activity once the SDK is started; here the working context. */
    public static Context getBaseContext() {
        return sWorkingContext;
    }

    public static Activity getParentViewController() {
        return sWorkingContext instanceof Activity ? (Activity) sWorkingContext : null;
    }

    static Context getWorkingContext() {
        return sWorkingContext;
    }

    static void setWorkingContext(Context context) {
        sWorkingContext = context;
    }
}
