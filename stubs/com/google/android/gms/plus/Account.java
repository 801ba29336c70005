// Stand-in for Google Play services plus: the account API.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Account {
    Account() {
    }

    /** Signs the client out of its account. */
    public void clearDefaultAccount(GoogleApiClient client) {
        // Only disconnects here; the real call clears the app's default account and leaves
        // disconnecting to the caller.
        client.disconnect();
    }
}
