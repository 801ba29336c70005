// Stand-in for Google Play services plus: the share box, here a plain ACTION_SEND intent carrying
// the post's text, link, stream and deep link id as extras.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;
import java.util.List;

public final class PlusShare {
    public static final String EXTRA_CONTENT_URL = "com.google.android.gms.plus.CONTENT_URL";
    public static final String EXTRA_CONTENT_DEEP_LINK_ID = "com.google.android.gms.plus.CONTENT_DEEP_LINK_ID";
    public static final String EXTRA_CALL_TO_ACTION = "com.google.android.gms.plus.CALL_TO_ACTION";
    public static final String EXTRA_RECIPIENT_IDS = "com.google.android.gms.plus.RECIPIENT_IDS";

    private PlusShare() {
    }

    /** The deep link id an incoming share intent carries, or null. */
    public static String getDeepLinkId(Intent intent) {
        return intent == null ? null : intent.getStringExtra(EXTRA_CONTENT_DEEP_LINK_ID);
    }

    public static class Builder {
        private final Intent intent = new Intent(Intent.ACTION_SEND);

        public Builder(Context context) {
            // Targets this app's own package, so the share reaches this app rather than the
            // Google+ app that the real builder addresses.
            intent.setPackage(context.getPackageName());
        }

        public Builder setType(String type) {
            intent.setType(type);
            return this;
        }

        public Builder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Builder setStream(Uri stream) {
            intent.putExtra(Intent.EXTRA_STREAM, stream);
            return this;
        }

        public Builder setContentUrl(Uri url) {
            intent.putExtra(EXTRA_CONTENT_URL, url);
            return this;
        }

        public Builder setContentDeepLinkId(String deepLinkId) {
            intent.putExtra(EXTRA_CONTENT_DEEP_LINK_ID, deepLinkId);
            return this;
        }

        public Builder addCallToAction(String label, Uri url, String deepLinkId) {
            // Joined into one string here; the real builder stores the label, URL and deep link id
            // as separate values in a bundle.
            intent.putExtra(EXTRA_CALL_TO_ACTION, label + " " + url + " " + deepLinkId);
            return this;
        }

        public Builder setRecipients(Person user, List<Person> recipients) {
            ArrayList<String> ids = new ArrayList<String>();
            for (Person person : recipients) {
                ids.add(person.getId());
            }
            intent.putStringArrayListExtra(EXTRA_RECIPIENT_IDS, ids);
            return this;
        }

        public Intent getIntent() {
            return new Intent(intent);
        }
    }
}
