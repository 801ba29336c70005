/*
 * Data of a purchase error MTS event: response code, debug error code, retry count, client
 * authority and tier, all set once by the constructor and serialized by Gson under the names
 * shown.
 */
package com.telvator.bfglib.bfgreporting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class bfgPurchaseErrorParams extends bfgStandardParams
{
    @SerializedName("responseCode")
    @Expose
    public int responseCode;

    @SerializedName("debugErrorCode")
    @Expose
    public int debugErrorCode;

    @SerializedName("retryCount")
    @Expose
    public int retryCount;

    @SerializedName("clientAuthority")
    @Expose
    public String clientAuthority;

    @SerializedName("tier")
    @Expose
    public String tier;

    public bfgPurchaseErrorParams(int responseCode, int debugErrorCode, int retryCount, String clientAuthority, String tier)
    {
        this.responseCode = responseCode;
        this.debugErrorCode = debugErrorCode;
        this.retryCount = retryCount;
        this.clientAuthority = clientAuthority;
        this.tier = tier;
    }
}
