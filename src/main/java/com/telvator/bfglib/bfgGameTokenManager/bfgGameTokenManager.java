/*
 * The static block subscribes the single instance to setting-change notifications when the class
 * loads. Each change that names the token key posts the available notification, if the stored
 * token is non-empty. getCachedToken reads bfgSettings on every call, so no copy of the token is
 * held here.
 */
package com.telvator.bfglib.bfgGameTokenManager;

import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.NSNotificationCenter;
import com.telvator.bfglib.bfgSettings;
import com.telvator.bfglib.bfgutils.bfgTextUtils;

import java.util.Map;

/**
 * Holds the game token that names this game to the publisher's services (whitelist, promo codes).
 * The token is the setting game_service_token; when that setting gets a value, the token becomes
 * available and BFGGAMETOKENMANAGER_TOKEN_AVAILABLE_NOTIFICATION is posted.
 */
public class bfgGameTokenManager {
    public static final String BFGGAMETOKENMANAGER_TOKEN_AVAILABLE_NOTIFICATION = "BFGGAMETOKENMANAGER_TOKEN_AVAILABLE_NOTIFICATION";

    private static final bfgGameTokenManager sInstance = new bfgGameTokenManager();

    static {
        // This runs at class load, so only changes made after something first touches this class
        // are heard.
        NSNotificationCenter.defaultCenter().addObserver(sInstance, "notificationSettingChanged", bfgSettings.NOTIFICATION_BFGSETTING_CHANGED, null);
    }

    private bfgGameTokenManager() {
    }

    /**
     * The token, or null while the game has none.
     */
    public static String getCachedToken() {
        String token = bfgSettings.getString(bfgSettings.BFG_SETTING_GAME_SERVICE_TOKEN, null);
        // An empty string counts as no token.
        return bfgTextUtils.isEmpty(token) ? null : token;
    }

    public void notificationSettingChanged(NSNotification notification) {
        Object data = notification.getObject();
        // The notification object must be a Map whose "key" entry is the token setting. Setting
        // the token to an empty value posts nothing.
        if (data instanceof Map && bfgSettings.BFG_SETTING_GAME_SERVICE_TOKEN.equals(((Map<?, ?>) data).get("key")) && getCachedToken() != null) {
            // The token is read again for the payload, so the notification carries the value
            // stored at this moment.
            NSNotificationCenter.defaultCenter().postNotification(NSNotification.notificationWithName(BFGGAMETOKENMANAGER_TOKEN_AVAILABLE_NOTIFICATION, getCachedToken()), 0);
        }
    }
}
