/*
 * Declares the users API: the current user and users by id, observers of changes to the current
 * user, and asynchronous fetch, push, check and report calls. Each asynchronous call answers
 * through a listener that carries its result and a RaveException.
 */
package co.midalor.sdk.core;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;

/** The current user and other users (MidaLor.usersManager). */
public interface RaveUsersManager {

    /**
     * Each listener type pairs the value one call returns with the exception of that call.
     */
    interface RaveUsersListener {
        void onComplete(List<RaveUser> users, RaveException exception);
    }

    interface RaveUserListener {
        void onComplete(RaveUser user, RaveException exception);
    }

    interface RaveIdentitiesListener {
        void onComplete(List<String> identities, RaveException exception);
    }

    interface RaveAccountExistsListener {
        /**
         * accountExists and hasPassword come as two separate flags.
         */
        void onComplete(boolean accountExists, boolean hasPassword, RaveException exception);
    }

    interface RaveCustomMetadataListener {
        void onComplete(HashMap<String, String> metadata, RaveException exception);
    }

    interface RaveUserUpdateListener {
        /** @param changedKeys the names of the fields the update changed */
        void onComplete(List<String> changedKeys, RaveException exception);
    }

    /**
     * Receives the names of the keys that changed on the current user; observers are added and
     * removed through the two methods below.
     */
    interface RaveCurrentUserObserver {
        void userChanged(Collection<String> changedKeys);
    }

    /** The fields of the current user to change; null fields are left as they are. */
    class RaveUserChanges {
        public String displayName;
        public String realName;
        public String email;
        public String gender;
        public Date birthdate;
    }

    RaveUser getCurrent();

    /**
     * Returns the user at once rather than through a listener.
     */
    RaveUser getUserById(String raveId);

    void addCurrentUserObserver(RaveCurrentUserObserver observer);

    void removeCurrentUserObserver(RaveCurrentUserObserver observer);

    /**
     * Both update calls report only completion, with an exception on failure.
     */
    void updateCurrent(RaveCompletionListener listener);

    void updateUserById(String raveId, RaveCompletionListener listener);

    /**
     * The reference names the user by e-mail; the user found or the exception comes back through
     * the listener.
     */
    void fetchUser(RaveUserReference reference, RaveUserListener listener);

    void pushCurrent(RaveCompletionListener listener);

    void pushProfilePicture(String imageUrl, RaveCompletionListener listener);

    /**
     * The two overloads differ only in the listener: one reports completion, the other also the
     * names of the keys that changed.
     */
    void pushUserChanges(RaveUserChanges changes, RaveCompletionListener listener);

    void pushUserChanges(RaveUserChanges changes, RaveUserUpdateListener listener);

    /**
     * The two checks take the same e-mail and listener: one for a rave account, one for a
     * third-party account.
     */
    void checkAccountExists(String email, RaveAccountExistsListener listener);

    void checkThirdPartyAccountExists(String email, RaveAccountExistsListener listener);

    void fetchAccessToken(AccessTokenListener listener);

    void fetchCustomMetadata(RaveCustomMetadataListener listener);

    /**
     * Takes the whole metadata map in one call.
     */
    void setCustomMetadata(HashMap<String, String> metadata, RaveCompletionListener listener);

    void fetchIdentities(RaveIdentitiesListener listener);

    void fetchIdentitiesForApplication(RaveIdentitiesListener listener);

    void fetchRandomUsersForApplication(RaveUsersListener listener);

    /**
     * The overloads narrow the request step by step: an application scope, then whether to avoid
     * friends and a limit on the number of users.
     */
    void fetchRandomUsersForApplication(String applicationScope, RaveUsersListener listener);

    void fetchRandomUsersForApplication(String applicationScope, boolean avoidFriends, int limit, RaveUsersListener listener);

    void reportUser(String raveId, RaveCompletionListener listener);

    /**
     * Takes an extra data string along with the reported id.
     */
    void reportUser(String raveId, String data, RaveCompletionListener listener);
}
