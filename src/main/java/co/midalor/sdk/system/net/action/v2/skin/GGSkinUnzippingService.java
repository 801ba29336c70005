/*
 * Started service that unpacks a skin archive whose path arrives in the intent extras. An empty
 * path or a missing file stops this start right away. Otherwise it empties the skin target
 * directory and runs UnzippingAsyncTask into it. The finish listener then calls stopSelf with the
 * same startId, so the service stops only if no later start request has arrived.
 */
package co.midalor.sdk.system.net.action.v2.skin;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import co.midalor.sdk.Constants;
import co.midalor.sdk.R;

import java.io.File;

public class GGSkinUnzippingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or missing extras lead to an empty filename and an immediate stopSelf.
        Bundle bundle = intent != null ? intent.getExtras() : null;

        String filename = bundle != null ? bundle.getString(getString(R.string.GG_SKIN_FILE_PATH_BOUNDLE_KEY)) : null;

        if (TextUtils.isEmpty(filename) == false) {
            File file = new File(filename);

            if (file != null && file.exists()) {
                unzipFile(file, startId);
            } else {
                stopSelf(startId);
            }
        } else {
            stopSelf(startId);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void unzipFile(File file, int startId) {
        File defaultTargetDirectory = getDefaultTargetDirectory();
        // Old skin content is removed first so files from a previous skin don't mix with the new
        // one. If the directory has no listing, listFiles gives null and nothing is deleted.
        deleteFiles(defaultTargetDirectory.listFiles());

        UnzippingAsyncTask unzippingAsyncTask = new UnzippingAsyncTask(this, defaultTargetDirectory);

        unzippingAsyncTask.setOnUnzipFinishListener(new MyOnUnzipListener(this, startId));

        unzippingAsyncTask.execute(file);
    }

    private File getDefaultTargetDirectory() {
        File defaultTargetDirectory = new File(Constants.getSkinDefaultDirectoryPath(this));
        // The results of both calls are ignored, so a failure to create the directory only shows
        // up later when unpacking.
        defaultTargetDirectory.mkdirs();
        defaultTargetDirectory.mkdir();
        return defaultTargetDirectory;
    }

    private class MyOnUnzipListener implements UnzippingAsyncTask.OnUnzipFinishListener {

        private GGSkinUnzippingService service;
        private int startId;

        public MyOnUnzipListener(GGSkinUnzippingService service, int startId) {
            this.service = service;
            this.startId = startId;
        }

        @Override
        public void onUnzipFinish(File[] files) {

            if (service != null) {
                service.stopSelf(startId);
            }
        }
    }

    /**
     * Recursion empties each directory before deleting it, because File.delete fails on a
     * non-empty directory. Failures are ignored.
     */
    private static void deleteFiles(File[] files) {
        if (files != null) {

            for (File file : files) {
                if (file.isDirectory()) {
                    deleteFiles(file.listFiles());
                }
                file.delete();
            }
        }
    }

}
