/*
 * Every params object gets a fresh DeviceInfo filled from android.os.Build when it is constructed,
 * and volatileRaveId is the only device field left null by default.
 */
package com.telvator.bfglib.bfgreporting;

import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "data" part of an MTS event. Every event carries the device it was sent from; subclasses add
 * the fields of their event type.
 */
public class bfgStandardParams
{
    @SerializedName("deviceInfo")
    @Expose
    public DeviceInfo deviceInfo = new DeviceInfo();

    /**
     * The Gson in bfgReportableEvent does not serialize nulls, so volatileRaveId appears only when
     * it is set.
     */
    public static class DeviceInfo
    {
        @SerializedName("deviceManufacturer")
        @Expose
        public String deviceManufacturer = Build.MANUFACTURER;

        @SerializedName("deviceModel")
        @Expose
        public String deviceModel = Build.MODEL;

        @SerializedName("osVersion")
        @Expose
        public String osVersion = Build.VERSION.RELEASE;

        /**
         * Set only on a session end whose Rave id changed during the session.
         */
        @SerializedName("volatileRaveId")
        @Expose
        public String volatileRaveId;
    }
}
