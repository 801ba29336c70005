/*
 * Wraps the Zendesk SDK in a lazily created singleton. The private constructor reads ZendeskConfig
 * from Config and starts Zendesk, then Support on top of it. It does this only when the section is
 * enabled and both the URL and the app id are non-empty; otherwise it only logs a warning. The
 * help-center page needs only the configured URL and opens it through bfgManager's browser.
 */
package com.telvator.bfglib.zendesk;

import android.app.Activity;

import com.telvator.bfglib.bfgManager;
import com.telvator.bfglib.bfgutils.bfgLog;
import com.telvator.bfglib.bfgutils.bfgTextUtils;
import com.telvator.bfglib.config.Config;
import com.telvator.bfglib.config.ZendeskConfig;

import zendesk.core.AnonymousIdentity;
import zendesk.core.Zendesk;
import zendesk.support.Support;

/**
 * The player's support desk. The first getInstance starts the Zendesk SDK with the config's
 * zendesk section (when enabled and complete); support tickets and the help center need that.
 */
public class ZendeskManager {
    private static final String TAG = ZendeskManager.class.getSimpleName();
    private static ZendeskManager sInstance;

    private ZendeskManager() {
        ZendeskConfig config = Config.Companion.getInstance().getZendeskConfig();
        if (config.isEnabled() && !bfgTextUtils.isEmpty(config.getZendeskUrl()) && !bfgTextUtils.isEmpty(config.getZendeskAppID())) {
            // Zendesk is started first because Support.INSTANCE.init takes the started
            // Zendesk.INSTANCE as its argument.
            Zendesk.INSTANCE.init(bfgManager.getBaseContext(), config.getZendeskUrl(), config.getZendeskAppID());
            Support.INSTANCE.init(Zendesk.INSTANCE);
        } else {
            bfgLog.w(TAG, "Zendesk is not configured; support requests cannot be sent.");
        }
    }

    /**
     * Synchronized, so two threads calling it at the same time cannot both run the constructor and
     * start the SDK twice.
     */
    public static synchronized ZendeskManager getInstance() {
        if (sInstance == null) {
            sInstance = new ZendeskManager();
        }
        return sInstance;
    }

    /** Files the player's requests under an anonymous identity. */
    public static void authenticateAnonymousUser() {
        // Being static, this call does not create the manager, so it never triggers the SDK start
        // done in the constructor.
        Zendesk.INSTANCE.setIdentity(new AnonymousIdentity());
    }

    /** Opens the help center's landing page in the SDK's web browser. */
    public void showHelpCenterLandingPage(Activity activity) {
        // The URL is read afresh on each call. A null activity or an empty URL does nothing, and
        // the activity only gates the call; the page opens through bfgManager, not through the
        // activity.
        String url = Config.Companion.getInstance().getZendeskConfig().getZendeskUrl();
        if (activity != null && !bfgTextUtils.isEmpty(url)) {
            bfgManager.sharedInstance().showWebBrowser(url);
        }
    }
}
