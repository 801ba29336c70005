package co.midalor.sdk.system.net.action.v2.skin.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import co.midalor.sdk.R;

/**
 * Used before Honeycomb, or when the system downloader can't be used. This
 * downloading strategy is downloading via internal process and put the file
 * under internal cache directory. After that it will try to unpack this file.
 */
public class BeforeHoneycombDownloadStrategy extends DownloadStrategy {

    /**
     * Uses the in-process downloader and the internal cache, then announces the file with an
     * app-local broadcast.
     */
    private FileDownloadingRunnable runnable;

    public BeforeHoneycombDownloadStrategy(Context context, Uri downloadUri) {

        // The file goes to the internal cache's gg_skin directory, the only place the result
        // receiver accepts for this broadcast.
        String filePath = getDestinationUri(context, true).getPath();
        runnable = new FileDownloadingRunnable(downloadUri, filePath);

        MyOnFileDownloadedListener listener = new MyOnFileDownloadedListener(context);

        runnable.setOnFileDownloadedListener(listener);
    }

    @Override
    public void startDowloading() {
        // Each download runs on its own new thread.
        new Thread(runnable).start();
    }

    private class MyOnFileDownloadedListener implements FileDownloadingRunnable.OnFileDownloadedListener {

        private Context context;

        public MyOnFileDownloadedListener(Context context) {
            this.context = context;
        }

        @Override
        public void onFileDownloaded(String filePath) {
            // Looper.prepare throws if the calling thread already has a Looper.
            Looper.prepare();
            Intent intent = new Intent();
            intent.setAction("co.midalor.sdk.net.action.DOWNLOAD_COMPLETE");
            // Limiting the broadcast to this package keeps other apps from receiving it.
            intent.setPackage(context.getPackageName());
            Bundle bundle = new Bundle();

            bundle.putString(context.getString(R.string.GG_SKIN_FILE_PATH_BOUNDLE_KEY), filePath);

            intent.putExtras(bundle);

            context.sendBroadcast(intent);
        }
    }

}
