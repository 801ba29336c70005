// Stand-in for Google User Messaging Platform (consent) SDK: ConsentForm, with only the members the Mono peers declare.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
