package co.midalor.sdk.system.net.action.v2.skin.download;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Base for skin download strategies. Subclasses start the download and share the gg_skin
 * destination under a cache directory.
 */
public abstract class DownloadStrategy {
    /**
     * Startup downloading. Please override this method.
     */
    public abstract void startDowloading();

    /**
     * Return the destination directory of downloading file. And it will create
     * the directory.
     * 
     * @param isUsingInternalCache boolean for setting
     * {@link Context#getCacheDir()} or {@link Context#getExternalCacheDir()};
     */
    protected static Uri getDestinationUri(Context context, boolean isUsingInternalCache) {

        Uri destinationUri = Uri.fromFile(getCacheDir(context, isUsingInternalCache));
        destinationUri = destinationUri.buildUpon().appendPath("gg_skin").build();

        File destinationFile = new File(destinationUri.toString());
        if (destinationFile.exists() == false) {
            destinationFile.mkdirs();
        }

        return destinationUri;
    }

    private static File getCacheDir(Context context, boolean isUsingInternalCache) {
        // getExternalCacheDir can return null when external storage is unavailable.
        // GGSkinDownloader picks the external path only when the storage state is usable.
        return isUsingInternalCache ? context.getCacheDir() : context.getExternalCacheDir();
    }

}
