// Stand-in for CleverTap SDK: BatchListener, with only the members the Mono peers declare.
package com.clevertap.android.sdk.network;

public interface BatchListener {
    void onBatchSent(org.json.JSONArray batch, boolean success);
}
