/*
 * Lets login providers register with the host activity and be found by type.
 */
package co.midalor.sdk.login;

/** An activity that hosts the login providers (RaveFragmentActivity). */
public interface LoginHost {

    void addLoginProvider(LoginProvider loginProvider);

    LoginProvider getLoginProvider(String type);
}
