/*
 * Handles download-complete broadcasts from two sources and hands finished skin archives to
 * GGSkinUnzippingService. The package's own action carries a file path in its extras, and that
 * path is kept only if it resolves inside the app cache's gg_skin directory. The system
 * DownloadManager action carries a download id instead. That id is used to look up the file's mime
 * type and URI, and the path is kept only when the mime type equals the skin mime type resource. A
 * kept path whose file exists is passed to the unzipping service in a bundle, under the same
 * resource key that both sides read and write.
 */
package co.midalor.sdk.system.net.action.v2.skin;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import co.midalor.sdk.R;
import co.midalor.util.logger.RaveLog;

import java.io.File;
import java.io.IOException;

public class GGSkinDownloadResultBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = GGSkinDownloadResultBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        String filename = null;

        String action = intent.getAction();
        RaveLog.i(TAG, "onReceive action:" + action);

        // BeforeHoneycombDownloadStrategy broadcasts this action, limited to this package, after
        // its thread has written the file.
        if (action.equals("co.midalor.sdk.net.action.DOWNLOAD_COMPLETE")) {

            // Sent by internal downloading
            String receivedAction = intent.getAction();
            filename = intent.getExtras().getString(context.getString(R.string.GG_SKIN_FILE_PATH_BOUNDLE_KEY));
            // Canonical paths are compared so that a path like cache/gg_skin/../other.zip resolves
            // outside the directory and is dropped. An empty or missing extra also leaves nothing
            // to unpack.
            if (TextUtils.isEmpty(filename) == false && isInSkinCacheDir(context, new File(filename)) == false) {
                RaveLog.i(TAG, "onReceive ignoring file outside skin cache:" + filename);
                filename = null;
            }

        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && action
                .equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {

            // Sent by Front System Downloader
            String mimetype = getFileMimeType(context, getDownloadedFileId(intent));

            RaveLog.i(TAG, "mimeType:" + mimetype);
            Uri downloadedFilePath = getDownloadedFilePath(context, intent);
            RaveLog.i(TAG, "DownloadedFilePath:" + downloadedFilePath);
            // HoneycombAndAboveDownloadStartegy sets this same mime type on its request, so other
            // types are skipped. A null URI or a different type leaves filename null, and then no
            // service is started.
            if (downloadedFilePath != null && context.getString(R.string.GG_SKIN_DEFAULT_MIME_TYPE).equals(mimetype)) {
                filename = downloadedFilePath.getPath();
                RaveLog.i(TAG, "filePath:" + filename);
            }
        }

        // Unzipping
        RaveLog.i(TAG, "onReceive filename:" + filename);
        // The service is started only for a non-empty path whose file still exists on disk.
        if (TextUtils.isEmpty(filename) == false) {
            File file = new File(filename);

            if (file != null)
            {
                RaveLog.i(TAG, "onReceive file:" + file);

                if (file.exists())
                {
                    RaveLog.i(TAG, "onReceive file:" + file + " exists:" + file);
                    startFileUnpackingService(context, filename);
                }
            }
        }
    }

    /**
     * Appending the separator before the prefix test stops a sibling from matching. For example,
     * with base /cache/gg_skin, the path /cache/gg_skin2/a.zip fails because it does not start
     * with /cache/gg_skin/. If canonicalising throws, the file counts as outside.
     */
    private static boolean isInSkinCacheDir(Context context, File file) {
        try {
            String base = new File(context.getCacheDir(), "gg_skin").getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(base) || path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void startFileUnpackingService(Context context, String filename) {
        RaveLog.i(TAG, "Skin file:" + filename);

        Intent unzipFile = new Intent(context, GGSkinUnzippingService.class);
        Bundle bundle = new Bundle();

        // The key must match the one GGSkinUnzippingService reads from its start intent, or the
        // service gets no path and stops.
        bundle.putString(context.getString(R.string.GG_SKIN_FILE_PATH_BOUNDLE_KEY), filename);

        unzipFile.putExtras(bundle);
        context.startService(unzipFile);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Uri getDownloadedFilePath(Context context, Intent intent) {
        String action = intent.getAction();

        Uri filePath = null;
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            DownloadManager downloadManager = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            filePath = downloadManager.getUriForDownloadedFile(referenceId);
        }

        return filePath;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public long getDownloadedFileId(Intent intent) {
        return intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public String getFileMimeType(Context context, long downloadedFileId) {
        String mimeType = null;

        // Below Honeycomb the result stays null, so the mime comparison in onReceive fails and
        // nothing is unpacked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            DownloadManager downloadManager = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            mimeType = downloadManager.getMimeTypeForDownloadedFile(downloadedFileId);
        }

        return mimeType;
    }
}
