/*
 * Data of a session end event: play time and session length in seconds, how the session ended, and
 * the start and end each as a time string and a timestamp.
 */
package com.telvator.bfglib.bfgreporting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class bfgSessionEndParams extends bfgStandardParams
{
    /**
     * Total play time over all sessions, in seconds.
     */
    @SerializedName("playTime")
    @Expose
    public long playTime;

    @SerializedName("sessionEndedType")
    @Expose
    public String sessionEndedType;

    @SerializedName("sessionEndTime")
    @Expose
    public String sessionEndTime;

    /**
     * Primitive fields are written as 0 when never set, unlike null strings.
     */
    @SerializedName("sessionEndTimestamp")
    @Expose
    public long sessionEndTimestamp;

    @SerializedName("sessionStartTime")
    @Expose
    public String sessionStartTime;

    @SerializedName("sessionStartTimestamp")
    @Expose
    public long sessionStartTimestamp;

    /**
     * This session's length, in seconds.
     */
    @SerializedName("sessionDuration")
    @Expose
    public long sessionDuration;
}
