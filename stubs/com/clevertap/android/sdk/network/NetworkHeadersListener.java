// Stand-in for CleverTap SDK: NetworkHeadersListener, with only the members the Mono peers declare.
package com.clevertap.android.sdk.network;

public interface NetworkHeadersListener {
    org.json.JSONObject onAttachHeaders(EndpointId endpointId);

    void onSentHeaders(org.json.JSONObject headers, EndpointId endpointId);
}
