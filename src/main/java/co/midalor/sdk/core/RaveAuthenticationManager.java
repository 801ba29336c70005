/*
 * Declares the account operations: logging in (as a guest, by email, with a connect plugin or with
 * third-party credentials), connecting and disconnecting plugins, readiness and token queries, and
 * the policies for conflicts, disconnects, token imports and rejected tokens. Plugins are
 * registered first and are then addressed by key name, while third-party calls are addressed by
 * source name. Each policy can be set as a default and also per key name. Conflict and disconnect
 * policies answer through a callback they are handed rather than through a return value.
 */
package co.midalor.sdk.core;

import java.util.Collection;

import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.connect.RaveConnectPlugin;
import co.midalor.sdk.login.RaveLoginStatusListener;

/** Login, connecting accounts and the connect plugins (MidaLor.authenticationManager). */
public interface RaveAuthenticationManager {

    interface RaveConnectStateListener {
        void onComplete(boolean isConnected, String userId, RaveException exception);
    }

    interface RaveReadinessListener {
        void onComplete(boolean isReady, RaveException exception);
    }

    /**
     * Compared with RaveConnectStateListener, this reports both the Rave id and the third-party
     * id.
     */
    interface RaveThirdPartyListener {
        void onComplete(boolean isConnected, String raveId, String thirdPartyId, RaveException exception);
    }

    /** Decides what happens when a plugin's account is already in use by another Rave account. */
    interface RaveConflictResolutionPolicy {

        /**
         * Distinguishes a plugin account that is already in use from one that is already tied to
         * another Rave account.
         */
        enum ConflictType {
            PluginAccountAlreadyInUse,
            PluginAccountAlreadyAssociatedWithRaveAccount
        }

        interface RaveConflictResolutionCallback {
            /** @param error null when the conflict was resolved */
            void conflictHandlingComplete(Throwable error);
        }

        void onConnectConflict(String keyName, ConflictType conflictType, RaveException exception, RaveConflictResolutionCallback callback);
    }

    /** Decides whether a plugin may be disconnected. */
    interface RaveDisconnectPolicy {

        interface RaveDisconnectCallback {
            /**
             * shouldProceed decides whether the disconnect goes ahead, and userError carries an
             * error alongside that decision.
             */
            void finishDisconnectHandling(boolean shouldProceed, Throwable userError);
        }

        void onDisconnect(String keyName, RaveDisconnectCallback callback);
    }

    /** Decides whether a plugin token found on the device is imported, and what follows. */
    interface RaveTokenImportPolicy {

        /**
         * Asked per key name whether a token is imported; performPostImportAction reports through
         * its listener.
         */
        boolean shouldImportToken(String keyName);

        void performPostImportAction(String keyName, RaveCompletionListener listener);
    }

    /** Handles a plugin token the server rejects. */
    interface RaveInvalidTokenPolicy {
    }

    /**
     * Makes the plugin reachable by its getKeyName value; the lookups below return plugins untyped
     * (Collection<?>, Object), so callers cast to RaveConnectPlugin.
     */
    void registerConnectPlugin(RaveConnectPlugin plugin);

    /** The registered plugins (RaveConnectPlugin). */
    Collection<?> getConnectPlugins();

    /** The plugin registered under the key (a RaveConnectPlugin), or null. */
    Object getConnectPlugin(String keyName);

    void loginAsGuest(String displayName, RaveCompletionListener listener);

    void loginWith(String keyName, RaveCompletionListener listener);

    void signInWithEmail(String emailAddress, String password, RaveCompletionListener listener);

    void signUpWithEmail(String emailAddress, String password, RaveCompletionListener listener);

    void sendResetPasswordToEmail(String emailAddress, RaveCompletionListener listener);

    void submitEmailConfirmationCode(String emailAddress, String code, RaveCompletionListener listener);

    void connectTo(String keyName, RaveCompletionListener listener);

    /**
     * This overload takes a conflict policy as part of the call.
     */
    void connectTo(String keyName, RaveConflictResolutionPolicy policy, RaveCompletionListener listener);

    void forceConnectTo(String keyName, RaveCompletionListener listener);

    void disconnectFrom(String keyName, RaveCompletionListener listener);

    void mergeAccountWith(String keyName, RaveCompletionListener listener);

    /**
     * Answers at once, unlike checkReadinessOf, which answers through a listener.
     */
    boolean lastKnownReadinessOf(String keyName);

    void checkReadinessOf(String keyName, RaveReadinessListener listener);

    String getCurrentTokenFrom(String keyName);

    String getCurrentTokenFrom(String keyName, RaveConnectPlugin.RaveTokenType tokenType);

    void useTokenForRaveUpgradeWith(String keyName, String accessToken);

    void fetchConnectStateOf(String keyName, RaveConnectStateListener listener);

    /**
     * The two fetchThirdPartyInfo overloads differ only in their listener, and the
     * RaveThirdPartyListener form also receives the Rave id.
     */
    void fetchThirdPartyInfo(String thirdPartySource, RaveConnectStateListener listener);

    void fetchThirdPartyInfo(String thirdPartySource, RaveThirdPartyListener listener);

    /** Connects the current Rave account to the third-party account the entity describes. */
    void connectWithThirdPartyCredentials(String thirdPartySource, Object entity, boolean force, RaveThirdPartyListener listener);

    /**
     * entity is typed Object here, as in the connect and sign-in forms, so its expected shape is
     * not checked at compile time.
     */
    void registerWithThirdPartyCredentials(String thirdPartySource, Object entity, RaveCompletionListener listener);

    void signInWithThirdPartyCredentials(String thirdPartySource, Object entity, RaveCompletionListener listener);

    void disconnectThirdParty(String thirdPartySource, RaveCompletionListener listener);

    void setLoginStatusListener(RaveLoginStatusListener listener);

    void setMergePolicy(RaveMergePolicy policy);

    RaveMergePolicy getMergePolicy();

    /**
     * A default conflict policy is kept beside per-key ones, and the same default-plus-per-key
     * pairing repeats for disconnect, token import and invalid token policies.
     */
    void setDefaultConflictResolutionPolicy(RaveConflictResolutionPolicy policy);

    RaveConflictResolutionPolicy getDefaultConflictResolutionPolicy();

    /**
     * Sets the policy for one key name, alongside the default.
     */
    void setConflictResolutionPolicyFor(String keyName, RaveConflictResolutionPolicy policy);

    void setDefaultDisconnectPolicy(RaveDisconnectPolicy policy);

    void setDisconnectPolicyFor(String keyName, RaveDisconnectPolicy policy);

    void setDefaultTokenImportPolicy(RaveTokenImportPolicy policy);

    void setTokenImportPolicyFor(String keyName, RaveTokenImportPolicy policy);

    void setDefaultInvalidTokenPolicy(RaveInvalidTokenPolicy policy);

    void setInvalidTokenPolicyFor(String keyName, RaveInvalidTokenPolicy policy);
}
