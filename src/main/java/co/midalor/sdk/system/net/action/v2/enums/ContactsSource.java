/*
 * Enum constants are singletons, so extra data set on one constant is seen by every piece of code
 * that uses it.
 */
package co.midalor.sdk.system.net.action.v2.enums;

/**
 * Where posted contacts come from. FACEBOOK and GPLUS carry the access token as extra data.
 */
public enum ContactsSource {
    FACEBOOK, GPLUS, CONTACTS, GG;

    private String mExtraData;

    public String getExtraData() {
        return mExtraData;
    }

    public void setExtraData(String extraData) {
        mExtraData = extraData;
    }
}
