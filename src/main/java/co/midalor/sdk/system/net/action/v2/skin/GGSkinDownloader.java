/*
 * Chooses how a skin archive is downloaded and starts the download. The in-process thread
 * strategy, which saves to the internal cache, is used in three cases: API level below Honeycomb,
 * an https URI below Ice Cream Sandwich, or external storage that is not mounted. Every other case
 * goes through the system DownloadManager, which saves to the external cache. Both paths end in a
 * broadcast that GGSkinDownloadResultBroadcastReceiver handles.
 */
package co.midalor.sdk.system.net.action.v2.skin;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import co.midalor.sdk.system.net.action.v2.skin.download.BeforeHoneycombDownloadStrategy;
import co.midalor.sdk.system.net.action.v2.skin.download.DownloadStrategy;
import co.midalor.sdk.system.net.action.v2.skin.download.HoneycombAndAboveDownloadStartegy;

public class GGSkinDownloader {

    /**
     * External storage counts as usable only when it is mounted.
     */
    private static String[] goodExternalStorageStates = new String[] { Environment.MEDIA_MOUNTED };

    /**
     * With a null title, the system request falls back to the URI's last path segment as its
     * title.
     */
    public void downloadSkin(Context context, Uri downloadUri) {
        downloadSkin(context, downloadUri, null);
    }

    public void downloadSkin(Context context, Uri downloadUri, String title) {

        DownloadStrategy downloadStrategy;

        // Any one of these three conditions selects the internal download.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
                || ("https".equals(downloadUri.getScheme()) && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                || isExternalStorageAvaliable() == false) {

            downloadStrategy = new BeforeHoneycombDownloadStrategy(context, downloadUri);
        } else {
            downloadStrategy = new HoneycombAndAboveDownloadStartegy(context, downloadUri, title);
        }

        downloadStrategy.startDowloading();
    }

    /**
     * Only MEDIA_MOUNTED counts as usable, so a read-only mount also forces the internal download.
     */
    private boolean isExternalStorageAvaliable() {
        String state = Environment.getExternalStorageState();

        boolean avaliable = false;

        for (String status : goodExternalStorageStates) {
            if (status.equals(state)) {
                avaliable = true;
                break;
            }
        }
        return avaliable;
    }
}
