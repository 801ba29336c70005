// Stand-in for Facebook Android SDK (4.x API): AccessTokenTracker, with only the members the Mono peers declare.
package com.facebook;

public abstract class AccessTokenTracker {
    public abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);
}
