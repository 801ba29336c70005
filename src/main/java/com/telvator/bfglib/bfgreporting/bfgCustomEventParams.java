/*
 * Data of a custom MTS event: its name and an optional table of values, serialized by Gson on top
 * of the standard device info.
 */
package com.telvator.bfglib.bfgreporting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Hashtable;

public class bfgCustomEventParams extends bfgStandardParams
{
    @SerializedName("eventName")
    @Expose
    public String eventName;

    /**
     * May be null: an event without data sends none.
     */
    @SerializedName("eventData")
    @Expose
    public Hashtable<String, Object> eventData;
}
