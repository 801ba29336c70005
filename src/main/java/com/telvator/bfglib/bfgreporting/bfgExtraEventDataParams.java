/*
 * Event name plus string values; the final map starts empty, so callers fill it instead of
 * replacing it.
 */
package com.telvator.bfglib.bfgreporting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class bfgExtraEventDataParams extends bfgStandardParams
{
    @SerializedName("eventName")
    @Expose
    public String eventName;

    @SerializedName("eventData")
    @Expose
    public final Map<String, String> eventData = new HashMap<>();
}
