// Stand-in for CleverTap SDK: CTInboxListener, with only the members the Mono peers declare.
package com.clevertap.android.sdk;

public interface CTInboxListener {
    void inboxDidInitialize();

    void inboxMessagesDidUpdate();
}
