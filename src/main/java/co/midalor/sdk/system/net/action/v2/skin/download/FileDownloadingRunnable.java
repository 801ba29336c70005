/*
 * Blocks the thread that calls run for the whole transfer, copying the response body into the file
 * in 8 KB chunks.
 */
package co.midalor.sdk.system.net.action.v2.skin.download;

import android.net.Uri;

import co.midalor.util.logger.RaveLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file to the given path on the thread that runs it, then tells the listener the
 * path. A failed download is logged and the listener is not called.
 */
public class FileDownloadingRunnable implements Runnable {

    private static final String TAG = "FileDownloadingRunnable";

    public interface OnFileDownloadedListener {
        void onFileDownloaded(String filePath);
    }

    private final Uri uri;
    private final String destination;
    private OnFileDownloadedListener listener;

    public FileDownloadingRunnable(Uri uri, String destination) {
        this.uri = uri;
        this.destination = destination;
    }

    public void setOnFileDownloadedListener(OnFileDownloadedListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        File target = new File(destination);
        try {
            // The result of mkdirs is ignored; a directory that could not be made shows up as an
            // IOException from FileOutputStream below.
            target.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            try {
                // HttpURLConnection throws an IOException here for an error status, so such a
                // download also ends in the catch.
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    // Both streams are closed even when copying fails; a partly written file is
                    // left in place.
                    out.close();
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            RaveLog.e(TAG, "Unable to download " + uri, e);
            // Returning here skips the listener, so only a finished download is reported.
            return;
        }
        if (listener != null) {
            // Reports the path in the form File built it from destination.
            listener.onFileDownloaded(target.getPath());
        }
    }
}
