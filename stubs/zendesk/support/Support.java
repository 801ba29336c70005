// Stand-in for the Zendesk support SDK's zendesk.support.Support (outside code): only the members
// the code calls. Its providers exist once it is started with a started Zendesk.
package zendesk.support;

import zendesk.core.Zendesk;

public enum Support {
    INSTANCE;

    private ProviderStore mProviderStore;

    public synchronized void init(Zendesk zendesk) {
        if (zendesk.isInitialized() && mProviderStore == null) {
            mProviderStore = new ProviderStore(zendesk);
        }
    }

    /** Null until init. */
    public synchronized ProviderStore provider() {
        return mProviderStore;
    }
}
