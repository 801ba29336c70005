// Stand-in for the Zendesk support SDK's zendesk.core.Zendesk (outside code, not on Maven Central):
// only the members the code calls. It holds the help-center account the SDK was started with and
// the identity requests are filed under; nothing is sent anywhere.
package zendesk.core;

import android.content.Context;

public enum Zendesk {
    INSTANCE;

    private String mZendeskUrl;
    private String mApplicationId;
    private Identity mIdentity;

    /**
     * Ignores the context and, unlike the SDK's init, takes no OAuth client id.
     */
    public synchronized void init(Context context, String zendeskUrl, String applicationId) {
        mZendeskUrl = zendeskUrl;
        mApplicationId = applicationId;
    }

    public synchronized boolean isInitialized() {
        return mZendeskUrl != null && mApplicationId != null;
    }

    public synchronized void setIdentity(Identity identity) {
        mIdentity = identity;
    }

    public synchronized Identity getIdentity() {
        return mIdentity;
    }
}
