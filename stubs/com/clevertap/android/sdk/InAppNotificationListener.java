// Stand-in for CleverTap SDK: InAppNotificationListener, with only the members the Mono peers declare.
package com.clevertap.android.sdk;

public interface InAppNotificationListener {
    boolean beforeShow(java.util.Map extras);

    void onDismissed(java.util.Map extras, java.util.Map actionExtras);

    void onShow(com.clevertap.android.sdk.inapp.CTInAppNotification notification);
}
