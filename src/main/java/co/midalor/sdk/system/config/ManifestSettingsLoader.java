/*
 * Copies manifest meta-data into RaveSettings. The package's ApplicationInfo is read with
 * GET_META_DATA, and each entry whose name RaveSettings knows is set as a string. Entries with
 * other names or null values are ignored.
 */
package co.midalor.sdk.system.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import co.midalor.sdk.RaveSettings;
import co.midalor.util.logger.RaveLog;

/**
 * Fills RaveSettings from the application's meta-data in AndroidManifest.xml: each meta-data name
 * that is a known setting key sets that setting. It runs before the JSON loader, so the manifest
 * wins over the JSON file.
 */
public class ManifestSettingsLoader implements SettingsLoader {

    private static final String TAG = "ManifestSettingsLoader";
    private final Context context;

    public ManifestSettingsLoader(Context context) {
        this.context = context;
    }

    @Override
    public void loadSettings() {
        Bundle metaData;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info cannot be read, no setting changes and the error is only logged.
            RaveLog.e(TAG, "Unable to read the application meta-data", e);
            return;
        }
        // metaData is null when the application declares no meta-data at all.
        if (metaData == null) {
            return;
        }
        for (String key : metaData.keySet()) {
            Object value = metaData.get(key);
            if (value != null && RaveSettings.isKnownSetting(key)) {
                // Meta-data values can be booleans, numbers or strings; toString turns each into
                // text, so a boolean true is set as "true".
                RaveSettings.set(key, value.toString());
            }
        }
    }
}
