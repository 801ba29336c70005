/*
 * Receives from a login provider its login and post-login results, and separately the retrieved
 * profile.
 */
package co.midalor.sdk.login;

public interface LoginProviderCallbackListener {

    void onLoginResult(LoginProvider provider, LoginProvider.LoginResult loginResult, LoginProvider.PostLoginResult postLoginResult);

    void onProfileRetrieved(LoginProviderProfile profile);
}
