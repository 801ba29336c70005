// Stand-in for CleverTap SDK: EndpointId, a type the Mono peers only pass on.
package com.clevertap.android.sdk.network;

/**
 * This enum has no constants, so only null can be passed for it; the SDK's enum names its
 * endpoints.
 */
public enum EndpointId {
}
