/*
 * A single-method contract: each plugin does its setup with a non-null Android Context and reports
 * success as a boolean.
 */
package com.telvator.bfglib.Plugins;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A plugin that PluginFactory builds: it joins its factory's list only when initialize returns
 * true.
 */
public interface IPlugin {
    boolean initialize(@NonNull Context context);
}
