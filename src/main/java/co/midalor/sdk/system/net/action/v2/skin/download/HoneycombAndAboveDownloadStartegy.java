package co.midalor.sdk.system.net.action.v2.skin.download;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import co.midalor.sdk.R;

/**
 * After Honeycomb, this class will be triggered for downloading. This
 * downloading strategy is downloading via Front System Downloader and it must
 * be Honeycomb or above.
 */
public class HoneycombAndAboveDownloadStartegy extends DownloadStrategy {

    private Context context;
    private Uri downloadUri;
    private String title;

    public HoneycombAndAboveDownloadStartegy(Context context, Uri downloadUri, String title) {
        this.context = context;
        this.downloadUri = downloadUri;
        this.title = title;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void startDowloading() {
        DownloadManager downloadManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);

        // The system reports completion with ACTION_DOWNLOAD_COMPLETE, which carries the id
        // returned by enqueue.
        downloadManager.enqueue(createDownloadRequest(context, downloadUri, title));
    }

    /**
     * Before triggering the downloading, It will create Request for Front
     * System Downloader to use it.
     * 
     * @param context Context
     * @param downloadUri Uri for downloading resource
     * @param title Title for this downloading task
     * @return {@link DownloadManager#Request#Request(Uri)}
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private DownloadManager.Request createDownloadRequest(Context context, Uri downloadUri,
            String title) {

        DownloadManager.Request request = new DownloadManager.Request(downloadUri);

        // For user permittes, it will be true or false;
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "skin_preferences", Context.MODE_PRIVATE);

        // Roaming stays off unless the user preference enables it.
        request.setAllowedOverRoaming(sharedPreferences.getBoolean(
                "download_skin_over_roaming_preferences_key", false));

        // The file is kept out of the Downloads app list, but a notification is still shown while
        // it runs.
        request.setVisibleInDownloadsUi(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        request.setAllowedNetworkTypes(getAllowedNetworkTypes(sharedPreferences));
        // This is the external cache's gg_skin directory. The receiver's internal-cache check
        // applies only to the in-process broadcast.
        request.setDestinationUri(getDestinationUri(context, false));

        // The receiver accepts a system download only when its MIME type equals this same string
        // resource, so both uses must stay identical.
        request.setMimeType(context.getString(R.string.GG_SKIN_DEFAULT_MIME_TYPE));

        if (TextUtils.isEmpty(title) == false) {
            request.setTitle(title);
        } else {
            // With no title, the last path segment is used. For example, .../skins/blue.zip gives
            // "blue.zip".
            request.setTitle(downloadUri.getLastPathSegment());
        }

        return request;
    }

    /**
     * Multiple network be disabled or enabled by user. The return value will be
     * used for
     * {@link DownloadManager#Request#setAllowedNetworkTypes(int)}
     * 
     * @param sharedPreferences
     * @return {@link DownloadManager#Request#setAllowedNetworkTypes(int)}
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private int getAllowedNetworkTypes(SharedPreferences sharedPreferences) {
        // By default Wi-Fi is on and mobile is off, so empty preferences give NETWORK_WIFI alone.
        // If both preferences are off, the result is 0.
        int networkTypes = 0;

        networkTypes |= sharedPreferences.getBoolean(
                "download_skin_over_wifi_preferences_key", true) ? DownloadManager.Request.NETWORK_WIFI : 0;
        networkTypes |= sharedPreferences.getBoolean(
                "download_skin_over_mobile_preferences_key", false) ? DownloadManager.Request.NETWORK_MOBILE
                : 0;
        return networkTypes;
    }
}
