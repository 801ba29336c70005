/*
 * A lazily created singleton that bridges bfgRave's delegate callbacks to Unity. The first
 * sharedInstance sets it as bfgRave's delegate and then hooks BfgRaveLoginStatusListener's
 * singleton into the login status callback. After that, each callback becomes a BFG_RAVE_*
 * notification through send. Callbacks without data send null, the COPPA result sends the boxed
 * boolean, and a login sends the LoginDetails object.
 */
package com.telvator.bfgunityandroid.notifications.delegates;

import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.bfgreporting.bfgRave;
import com.telvator.bfgunityandroid.notifications.NotificationCenterUnityWrapper;

/**
 * The game's Rave delegate: created once, it becomes bfgRave's delegate and registers the login
 * status listener, and passes each sign-in, profile, login and display-name outcome to the game.
 * An error's argument is its message.
 */
public class BfgRaveDelegate implements bfgRave.bfgRaveDelegate {

    private static BfgRaveDelegate _instance = null;

    private BfgRaveDelegate()
    {
    }

    public static synchronized BfgRaveDelegate sharedInstance() {
        if (_instance == null)
        {
            _instance = new BfgRaveDelegate();
            bfgRave.sharedInstance().setDelegate(_instance);
            // Because this calls BfgRaveLoginStatusListener.sharedInstance, one call to this
            // sharedInstance wires up both the delegate and the login status listener.
            bfgRave.sharedInstance().setupLoginStatusCallbackWithExternalCallback(BfgRaveLoginStatusListener.sharedInstance());
        }
        return _instance;
    }

    private static void send(String name, Object arg) {
        NotificationCenterUnityWrapper.GetInstance().HandleNotification(NSNotification.notificationWithName(name, arg));
    }

    /**
     * Unity receives only the message text, and null when the exception is null.
     */
    private static String message(Exception e) {
        return e != null ? e.getMessage() : null;
    }

    @Override
    public void bfgRaveUserLoginError(Exception e) {
        send("BFG_RAVE_USER_LOGIN_ERROR", message(e));
    }

    @Override
    public void bfgRaveUserDidLogin(bfgRave.LoginDetails details) {
        // The LoginDetails object is passed as it is, so what Unity gets depends on how
        // NotificationSerializer writes it.
        send("BFG_RAVE_USER_DID_LOGIN", details);
    }

    @Override
    public void bfgRaveUserDidLogout() {
        send("BFG_RAVE_USER_DID_LOGOUT", null);
    }

    @Override
    public void bfgRaveSignInCOPPAResult(boolean isCOPPA) {
        // The boolean is autoboxed into the notification's Object argument.
        send("BFG_RAVE_SIGN_IN_COPPA_RESULT", isCOPPA);
    }

    @Override
    public void bfgRaveSignInFailedWithError(Exception e) {
        send("BFG_RAVE_SIGN_IN_FAILED", message(e));
    }

    @Override
    public void bfgRaveSignInCancelled() {
        send("BFG_RAVE_SIGN_IN_CANCELLED", null);
    }

    @Override
    public void bfgRaveSignInSucceeded() {
        send("BFG_RAVE_SIGN_IN_SUCCEEDED", null);
    }

    @Override
    public void bfgRaveProfileFailedWithError(Exception e) {
        send("BFG_RAVE_PROFILE_FAILED", message(e));
    }

    @Override
    public void bfgRaveProfileCanceled() {
        send("BFG_RAVE_PROFILE_CANCELLED", null);
    }

    @Override
    public void bfgRaveProfileSucceeded() {
        send("BFG_RAVE_PROFILE_SUCCEEDED", null);
    }

    @Override
    public void bfgRaveChangeDisplayNameDidSucceed() {
        send("BFG_RAVE_CHANGE_DISPLAY_NAME_SUCCEEDED", null);
    }

    @Override
    public void bfgRaveChangeDisplayNameDidFailWithError(Exception e) {
        send("BFG_RAVE_CHANGE_DISPLAY_NAME_FAILED", message(e));
    }
}
