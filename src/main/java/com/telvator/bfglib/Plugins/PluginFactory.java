/*
 * Base for factories that build typed plugin lists; initializeAndAddPlugin calls initialize with
 * the context and adds the plugin only when that call returns true.
 */
package com.telvator.bfglib.Plugins;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

public abstract class PluginFactory<T> {
    public abstract List<T> getPlugins(@NonNull Context context);

    protected void initializeAndAddPlugin(@NonNull IPlugin p, @NonNull List<T> pluginList, @NonNull Context context) {
        boolean successfullyInitialized = p.initialize(context);
        if (successfullyInitialized) {
            pluginList.add((T) p);
        }
    }
}
