// Stand-in for the Zendesk support SDK's zendesk.support.ProviderStore (outside code).
package zendesk.support;

import zendesk.core.Zendesk;

public class ProviderStore {
    private final RequestProvider mRequestProvider;

    ProviderStore(Zendesk zendesk) {
        mRequestProvider = new RequestProvider(zendesk);
    }

    public RequestProvider requestProvider() {
        return mRequestProvider;
    }
}
