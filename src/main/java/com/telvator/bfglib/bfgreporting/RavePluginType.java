/*
 * Pairs a lowercase identifier, returned by toString, with an optional plugin name. UNKNOWN and
 * NOT_AUTHENTICATED have no plugin name, so getRavePluginName returns null for them.
 */
package com.telvator.bfglib.bfgreporting;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum RavePluginType {
    BIG_FISH_EMAIL("big_fish", "Big Fish"),
    FACEBOOK("facebook", "Facebook"),
    GOOGLE("google", "Google"),
    UNKNOWN("unknown_auth", null),
    NOT_AUTHENTICATED("none", null);

    @Nullable
    private String ravePluginName;
    private String name;

    RavePluginType(String name, @Nullable String plugin) {
        this.name = name;
        this.ravePluginName = plugin;
    }

    @Nullable
    public String getRavePluginName() {
        return ravePluginName;
    }

    @Override
    @NotNull
    public String toString() {
        return name;
    }
}
