// Stand-in for Google Play services auth: tokens for the Google accounts on this device, made here
// (no Google server). An account's id is derived from its name, and a token is "<account id>-<random>",
// so a stand-in backend can tell whose token it is.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.UUID;

public final class GoogleAuthUtil {
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private static final SecureRandom RANDOM = new SecureRandom();

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
        if (scope == null || !scope.startsWith("oauth2:")) {
            throw new GoogleAuthException("Unknown scope " + scope);
        }
        // The token is made locally and is never checked by a Google server, and this never throws
        // UserRecoverableAuthException, though the real call does when the user must give consent.
        return getAccountId(context, accountName) + "-" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
    }

    public static String getAccountId(Context context, String accountName) throws GoogleAuthException, IOException {
        if (findAccount(context, accountName) == null) {
            throw new GoogleAuthException("BadUsername");
        }
        UUID uuid = UUID.nameUUIDFromBytes(accountName.toLowerCase().getBytes(StandardCharsets.UTF_8));
        return Long.toString(uuid.getMostSignificantBits() & Long.MAX_VALUE);
    }

    /** The device's Google account of that name, or, for a null name, its first one; null if none. */
    public static Account findAccount(Context context, String accountName) {
        for (Account account : AccountManager.get(context).getAccountsByType(GOOGLE_ACCOUNT_TYPE)) {
            if (accountName == null || account.name.equalsIgnoreCase(accountName)) {
                return account;
            }
        }
        return null;
    }
}
