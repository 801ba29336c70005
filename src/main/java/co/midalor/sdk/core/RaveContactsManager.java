/*
 * Declares access to the current user's contacts. It has synchronous getters that return lists,
 * update methods that report through a completion listener, filtered fetching of external contacts
 * from plugins, invitations, and friend sync control per plugin.
 */
package co.midalor.sdk.core;

import java.util.List;

import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;

/** The current user's contacts (MidaLor.contactsManager). */
public interface RaveContactsManager {

    interface RaveContactsListener {
        void onComplete(List<RaveContact> contacts, RaveException exception);
    }

    /**
     * Selects external contacts by whether they already use the app: all of them, only those using
     * it, or only those not using it.
     */
    enum RaveContactsFilter {
        INCLUDE_ALL,
        INCLUDE_ONLY_USING_APP,
        EXCLUDE_USING_APP
    }

    /** Tells whether the live contacts of a plugin need a sync. */
    interface RaveLiveContactsDecorator {

        /**
         * Answers through a callback, so the check may finish later; the decorator is installed
         * with setLiveContactsDecorator.
         */
        void checkNeedsSync(NeedsSyncCallback callback);

        interface NeedsSyncCallback {
            void needsSync(boolean needsSync);
        }
    }

    List<RaveContact> getAll();

    List<RaveContact> getAllUsingApplication(String applicationId);

    List<RaveContact> getAllUsingThisApplication();

    List<RaveContact> getFacebook();

    RaveContact getContactByRaveId(String raveId);

    RaveContact createContactInstance(String name, String lastName, String displayName, String email);

    void updateAll(RaveCompletionListener listener);

    void updateAllUsingApplication(String applicationId, RaveCompletionListener listener);

    void updateAllUsingThisApplication(RaveCompletionListener listener);

    void updateFacebook(RaveCompletionListener listener);

    void addContactsByUsername(List<String> usernames, RaveCompletionListener listener);

    void addPhoneBookContactsByEmail(List<String> emails, RaveCompletionListener listener);

    void deleteContact(String raveId, RaveCompletionListener listener);

    /**
     * Fetches from one plugin by key name, while fetchExternalFromAll asks every plugin, with the
     * same filter and listener.
     */
    void fetchExternalFrom(String pluginKeyName, RaveContactsFilter filter, RaveContactsListener listener);

    void fetchExternalFromAll(RaveContactsFilter filter, RaveContactsListener listener);

    void inviteToAppVia(String pluginKeyName, List<RaveContact> contacts, String message, RaveCompletionListener listener);

    boolean isFriendSyncEnabled(String pluginKeyName);

    /**
     * Friend sync is kept per plugin key name; starting reports through a listener, while stopping
     * takes none.
     */
    void startFriendSyncFor(String pluginKeyName, RaveCompletionListener listener);

    void stopFriendSyncFor(String pluginKeyName);

    void setLiveContactsDecorator(RaveLiveContactsDecorator liveContactsDecorator);
}
