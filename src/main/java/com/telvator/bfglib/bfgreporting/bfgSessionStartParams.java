/*
 * Data of a session start event: retention day, how and when the session started, the channel
 * source and its id, and the connection state.
 */
package com.telvator.bfglib.bfgreporting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class bfgSessionStartParams extends bfgStandardParams
{
    @SerializedName("retentionDay")
    @Expose
    public int retentionDay;

    @SerializedName("sessionStartedType")
    @Expose
    public String sessionStartedType;

    @SerializedName("sessionStartTime")
    @Expose
    public String sessionStartTime;

    /**
     * In seconds.
     */
    @SerializedName("sessionStartTimestamp")
    @Expose
    public long sessionStartTimestamp;

    @SerializedName("channelSource")
    @Expose
    public String channelSource;

    @SerializedName("channelSourceId")
    @Expose
    public String channelSourceId;

    /**
     * Sent as ints rather than booleans; Gson writes 0 when they are not set.
     */
    @SerializedName("online")
    @Expose
    public int online;

    @SerializedName("wifiConnection")
    @Expose
    public int wifiConnection;
}
