package co.midalor.sdk.util;

import android.content.Context;

import java.io.File;

public final class Files {

    private Files() {
    }

    /** The application's private cache directory. */
    public static File getApplicationCacheDir(Context context) {
        return context.getCacheDir();
    }
}
