/*
 * Shares a message and link through the connect plugins in turn and gathers one result per plugin
 * for a single listener. share picks every plugin that can share and has at least one contact id;
 * shareVia uses just the named plugin. shareThrough chains the plugins through their callbacks, so
 * the next plugin starts only after the previous one has answered. The listener is called exactly
 * once, either with all results, or with the results so far and the first error. The static helper
 * reads an install link back to the plugin that made it.
 */
package co.midalor.sdk.internal.core;

import android.content.Context;
import android.net.Uri;

import co.midalor.sdk.Constants;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.connect.RaveConnectPlugin;
import co.midalor.sdk.core.RaveContact;
import co.midalor.sdk.core.RaveSharingManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares a message and link with contacts through the connect plugins: each plugin that can share
 * gets the contacts it knows (by their external id under its key name) and answers with the ids
 * of the requests it made, one RaveShareRequest per plugin.
 */
public class RaveSharingManagerImpl extends RaveCoreSupport implements RaveSharingManager {

    /**
     * Log tag used when a listener throws.
     */
    private static final String TAG = "RaveSharingManager";

    /** Facebook's install links name the app requests they come from; Google+'s the deep link. */
    private static final String FACEBOOK_REQUEST_IDS = "request_ids";
    private static final String GPLUS_DEEP_LINK_ID = "deep_link_id";

    /**
     * One plugin's answer. A plugin that passes null lists gets empty ones, so callers never see
     * null here.
     */
    private static class ShareRequest implements RaveShareRequest {
        private final List<String> requestIds;
        private final List<String> userIds;
        private final String pluginKeyName;

        ShareRequest(List<String> requestIds, List<String> userIds, String pluginKeyName) {
            this.requestIds = requestIds == null ? new ArrayList<String>() : requestIds;
            this.userIds = userIds == null ? new ArrayList<String>() : userIds;
            this.pluginKeyName = pluginKeyName;
        }

        @Override
        public List<String> getRequestIds() {
            return requestIds;
        }

        @Override
        public List<String> getUserIds() {
            return userIds;
        }

        @Override
        public String getPluginKeyName() {
            return pluginKeyName;
        }
    }

    public RaveSharingManagerImpl(Context context) {
        super(context);
    }

    @Override
    public void share(List<RaveContact> contacts, String message, String link, RaveShareRequestsListener listener) {
        // This check runs before any plugin is looked up.
        assertInitialized();
        List<RaveConnectPlugin> plugins = new ArrayList<RaveConnectPlugin>();
        for (Object plugin : MidaLor.authenticationManager.getConnectPlugins()) {
            // A plugin that knows none of the contacts is skipped. If no plugin is left, the
            // listener gets an empty list and no error.
            if (((RaveConnectPlugin) plugin).supportsShare() && !idsFor((RaveConnectPlugin) plugin, contacts).isEmpty()) {
                plugins.add((RaveConnectPlugin) plugin);
            }
        }
        shareThrough(plugins, contacts, message, link, listener);
    }

    @Override
    public void shareVia(String pluginKeyName, List<RaveContact> contacts, String message, String link,
            RaveShareRequestsListener listener) {
        assertInitialized();
        // An unknown key name, or a plugin that cannot share, goes to the listener as an error and
        // is not thrown.
        RaveConnectPlugin plugin = (RaveConnectPlugin) MidaLor.authenticationManager.getConnectPlugin(pluginKeyName);
        if (plugin == null || !plugin.supportsShare()) {
            callSafely(listener, null, new RaveException("Plugin [" + pluginKeyName + "] can not share"));
            return;
        }
        List<RaveConnectPlugin> plugins = new ArrayList<RaveConnectPlugin>();
        plugins.add(plugin);
        shareThrough(plugins, contacts, message, link, listener);
    }

    /** One plugin after the other; the first error ends the share. */
    private void shareThrough(final List<RaveConnectPlugin> plugins, final List<RaveContact> contacts, final String message,
            final String link, final RaveShareRequestsListener listener) {
        // Shared by every callback in the chain, so each error or success report carries all the
        // results gathered up to that point.
        final List<RaveShareRequest> requests = new ArrayList<RaveShareRequest>();
        // An anonymous object is used so that next can call itself from inside the plugin's
        // callback.
        new Object() {
            void next(final int index) {
                // Reached only after every plugin has succeeded. With two plugins, index 2 ends
                // the chain with two requests.
                if (index == plugins.size()) {
                    callSafely(listener, requests, null);
                    return;
                }
                final RaveConnectPlugin plugin = plugins.get(index);
                // next(index + 1) runs inside this callback, on whatever thread the plugin uses to
                // answer.
                plugin.share(idsFor(plugin, contacts), message, link, (requestIds, userIds, exception) -> {
                    if (exception != null) {
                        // The chain stops here, and the plugins after this one are never asked.
                        callSafely(listener, requests, exception);
                    } else {
                        requests.add(new ShareRequest(requestIds, userIds, plugin.getKeyName()));
                        next(index + 1);
                    }
                });
            }
        }.next(0);
    }

    /**
     * Maps contacts to this plugin's external ids, looked up by the plugin's key name. A null list
     * gives an empty result.
     */
    private static List<String> idsFor(RaveConnectPlugin plugin, List<RaveContact> contacts) {
        List<String> ids = new ArrayList<String>();
        if (contacts != null) {
            for (RaveContact contact : contacts) {
                // A contact without an id for this plugin is skipped, so the result can be shorter
                // than the contact list.
                String id = contact.getExternalIds().get(plugin.getKeyName());
                if (id != null) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    /**
     * A listener that throws is caught and logged, so its error never reaches a plugin callback.
     */
    private void callSafely(RaveShareRequestsListener listener, List<RaveShareRequest> requests, RaveException e) {
        if (listener != null) {
            try {
                listener.onComplete(requests, e);
            } catch (Throwable t) {
                co.midalor.util.logger.RaveLog.e(TAG, "Error calling onComplete for listener " + listener.getClass().getName(), t);
            }
        }
    }

    /** The last request id of a Facebook install link, or the deep link id of a Google+ one. */
    @Override
    public String getExternalIdForShareInstall(String installUrl) {
        if (installUrl == null) {
            return null;
        }
        Uri uri = Uri.parse(installUrl);
        String requestIds = uri.getQueryParameter(FACEBOOK_REQUEST_IDS);
        // An empty request_ids value falls through to the deep link check.
        if (requestIds != null && requestIds.length() > 0) {
            String[] ids = requestIds.split(",");
            // For request_ids=111,222 the result is 222.
            return ids[ids.length - 1];
        }
        return uri.getQueryParameter(GPLUS_DEEP_LINK_ID);
    }

    /** The key name of the plugin whose share made the install link, or null. */
    public static String getPluginKeyNameForShareInstall(String installUrl) {
        if (installUrl == null) {
            return null;
        }
        Uri uri = Uri.parse(installUrl);
        // Only the presence of the parameter matters here, so even an empty request_ids names
        // Facebook.
        if (uri.getQueryParameter(FACEBOOK_REQUEST_IDS) != null) {
            return Constants.SOCIAL_PROVIDER_FACEBOOK;
        }
        return uri.getQueryParameter(GPLUS_DEEP_LINK_ID) != null ? Constants.SOCIAL_PROVIDER_GPLUS : null;
    }
}
