// Stand-in for Facebook Android SDK (4.x API): AccessToken, with only the members the Mono peers declare.
package com.facebook;

public class AccessToken {
    public interface AccessTokenRefreshCallback {
        void OnTokenRefreshed(AccessToken accessToken);

        void OnTokenRefreshFailed(FacebookException exception);
    }
}
