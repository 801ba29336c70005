/*
 * Forwards Rave login status changes to NotificationCenterUnityWrapper as bfg notifications,
 * through one lazily created shared listener.
 */
package com.telvator.bfgunityandroid.notifications.delegates;

import co.midalor.sdk.RaveException;
import co.midalor.sdk.login.RaveLoginStatusListener;

import com.telvator.bfglib.NSNotification;
import com.telvator.bfgunityandroid.notifications.NotificationCenterUnityWrapper;

public class BfgRaveLoginStatusListener implements RaveLoginStatusListener {

    private static BfgRaveLoginStatusListener _instance = null;

    private BfgRaveLoginStatusListener()
    {
    }

    public static BfgRaveLoginStatusListener sharedInstance() {
        // Created on the first call, and later calls return the same object.
        if (_instance == null)
        {
            _instance = new BfgRaveLoginStatusListener();
        }
        return _instance;
    }

    //region RaveLoginStatusListener
    @Override
    public void onLoginStatusChanged(RaveLoginStatus status, RaveException raveException) {
        NSNotification notification;

        // Only LOGGED_IN and LOGGED_OUT map to their own names; any other status becomes a login
        // error whose payload is the exception message, or null when there is no exception.
        if (status == RaveLoginStatus.LOGGED_IN) {
            notification = NSNotification.notificationWithName("BFG_RAVE_EXTERNALCALLBACK_LOGGEDIN", null);
        } else if (status == RaveLoginStatus.LOGGED_OUT) {
            notification = NSNotification.notificationWithName("BFG_RAVE_EXTERNALCALLBACK_LOGGEDOUT", null);
        } else {
            String args = (raveException!=null)? raveException.getMessage() : null;
            notification = NSNotification.notificationWithName("BFG_RAVE_EXTERNALCALLBACK_LOGINERROR", args);
        }

        // Every branch assigns the notification, so each status change posts exactly one.
        NotificationCenterUnityWrapper.GetInstance().HandleNotification(notification);
    }
    //endregion
}
