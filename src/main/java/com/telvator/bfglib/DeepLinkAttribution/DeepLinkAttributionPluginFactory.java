/*
 * Supplies the list of attribution plugins to initialize; getPlugins always returns a new empty
 * list, so no plugin ever comes from here.
 */
package com.telvator.bfglib.DeepLinkAttribution;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvator.bfglib.Plugins.PluginFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the attribution plugins the game ships. This build ships no attribution vendor, so the
 * list is empty and DeepLinkAttributionMgr reports itself disabled.
 */
public class DeepLinkAttributionPluginFactory extends PluginFactory<IDeepLinkAttributionPlugin> {
    @Override
    public List<IDeepLinkAttributionPlugin> getPlugins(@NonNull Context context) {
        // A new mutable list on each call, so a caller that adds to it does not change what later
        // calls return.
        return new ArrayList<IDeepLinkAttributionPlugin>();
    }
}
