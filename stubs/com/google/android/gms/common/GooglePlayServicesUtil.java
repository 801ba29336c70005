// Stand-in for Google Play services (common): this stand-in is always installed and up to date.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS here; the real call checks the device's Play services.
        return ConnectionResult.SUCCESS;
    }
}
