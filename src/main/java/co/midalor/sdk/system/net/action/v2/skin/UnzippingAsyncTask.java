/*
 * For every archive passed to execute, doInBackground unpacks it and collects the written files in
 * entry order, then hands them to onPostExecute on the main thread. An archive that fails is
 * logged and the remaining archives still run, so the result can be partial or empty.
 */
package co.midalor.sdk.system.net.action.v2.skin;

import android.content.Context;
import android.os.AsyncTask;

import co.midalor.util.logger.RaveLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded skin archive into the target directory off the main thread, then hands the
 * unpacked files to the listener. Entries that would land outside the target directory are
 * skipped.
 */
public class UnzippingAsyncTask extends AsyncTask<File, Void, File[]> {

    private static final String TAG = "UnzippingAsyncTask";

    public interface OnUnzipFinishListener {
        void onUnzipFinish(File[] files);
    }

    private final File targetDir;
    private OnUnzipFinishListener listener;

    public UnzippingAsyncTask(Context context, File targetDir) {
        this.targetDir = targetDir;
    }

    public void setOnUnzipFinishListener(OnUnzipFinishListener listener) {
        this.listener = listener;
    }

    @Override
    protected File[] doInBackground(File... archives) {
        List<File> files = new ArrayList<File>();
        // One buffer is reused for every entry of every archive.
        byte[] buffer = new byte[8192];
        for (File archive : archives) {
            try {
                // The canonical path gets a separator appended, so a sibling directory such as
                // "skins-old" next to "skins" does not pass the prefix test below.
                String base = targetDir.getCanonicalPath() + File.separator;
                ZipInputStream zip = new ZipInputStream(new FileInputStream(archive));
                try {
                    for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                        File out = new File(targetDir, entry.getName());
                        // Canonical paths resolve ".." and links before the comparison. An entry
                        // that resolves to the target directory itself also fails, because it
                        // lacks the trailing separator.
                        if (!out.getCanonicalPath().startsWith(base)) {
                            continue;
                        }
                        if (entry.isDirectory()) {
                            out.mkdirs();
                            continue;
                        }
                        // An archive need not list a file's directory before the file, so missing
                        // parent directories are created here.
                        out.getParentFile().mkdirs();
                        OutputStream os = new FileOutputStream(out);
                        try {
                            for (int n = zip.read(buffer); n > 0; n = zip.read(buffer)) {
                                os.write(buffer, 0, n);
                            }
                        } finally {
                            os.close();
                        }
                        // Only written files are collected; directory entries are created but
                        // never added to the result.
                        files.add(out);
                    }
                } finally {
                    zip.close();
                }
            } catch (IOException e) {
                RaveLog.e(TAG, "Unable to unzip " + archive, e);
            }
        }
        // Gives an empty array, never null, when nothing was unpacked.
        return files.toArray(new File[files.size()]);
    }

    @Override
    protected void onPostExecute(File[] files) {
        // Without a listener the unpacked files are still on disk, but the list is dropped.
        if (listener != null) {
            listener.onUnzipFinish(files);
        }
    }
}
