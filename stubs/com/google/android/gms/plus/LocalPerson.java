// Stand-in for Google Play services plus (helper of this stand-in): the profile of a Google account
// on this device: its id (GoogleAuthUtil.getAccountId) and, as display name, the name before '@'.
package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.plus.model.people.Person;

final class LocalPerson implements Person {
    private final String id;
    private final String displayName;

    private LocalPerson(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    /** The account's person, or null for no account or one not on this device. */
    static Person of(Context context, String accountName) {
        try {
            return accountName == null ? null
                    : new LocalPerson(GoogleAuthUtil.getAccountId(context, accountName), accountName.split("@")[0]);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public Image getImage() {
        return null;
    }
}
