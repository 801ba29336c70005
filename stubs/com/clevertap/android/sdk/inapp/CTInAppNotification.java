// Stand-in for CleverTap SDK: CTInAppNotification, a type the Mono peers only pass on.
package com.clevertap.android.sdk.inapp;

public class CTInAppNotification {
}
