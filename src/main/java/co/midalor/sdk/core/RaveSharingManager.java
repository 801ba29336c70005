/*
 * Declares the sharing API: share and shareVia take contacts, a message and a link, and answer
 * through a requests listener with the requests per plugin or an exception.
 */
package co.midalor.sdk.core;

import java.util.List;

import co.midalor.sdk.RaveException;

/** Shares a message and link with contacts through the connect plugins (MidaLor.sharingManager). */
public interface RaveSharingManager {

    /** The requests one plugin sent for a share. */
    interface RaveShareRequest {

        List<String> getRequestIds();

        List<String> getUserIds();

        String getPluginKeyName();
    }

    interface RaveShareRequestsListener {
        /**
         * Gets one RaveShareRequest per plugin that sent requests, or the exception.
         */
        void onComplete(List<RaveShareRequest> shareRequests, RaveException exception);
    }

    /**
     * Declares nothing of its own, so it stands wherever a requests listener is taken.
     */
    interface RaveShareResultListener extends RaveShareRequestsListener {
    }

    /** Shares with each contact through a plugin that can reach it. */
    void share(List<RaveContact> contacts, String message, String link, RaveShareRequestsListener listener);

    /**
     * Names the plugin by its key name instead of leaving the choice per contact.
     */
    void shareVia(String pluginKeyName, List<RaveContact> contacts, String message, String link, RaveShareRequestsListener listener);

    /** The id of the share request behind the install link, or null. */
    String getExternalIdForShareInstall(String installUrl);
}
