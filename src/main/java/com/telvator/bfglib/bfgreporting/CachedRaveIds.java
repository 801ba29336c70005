package com.telvator.bfglib.bfgreporting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import co.midalor.sdk.MidaLor;
import co.midalor.sdk.core.RaveUser;

import com.telvator.bfglib.bfgManager;
import com.telvator.bfglib.bfgutils.bfgAssert;
import com.telvator.bfglib.bfgutils.bfgLog;
import com.telvator.bfglib.bfgutils.bfgTextUtils;
import com.telvator.bfglib.bfgutils.bfgUtils;
import com.telvator.bfglib.rave.AuthenticationProvider;
import com.telvator.bfglib.rave.RaveProvider;

/**
 * The CachedRaveIds class maintains a persistent cache of the current and prior Rave IDs and
 * their authentication states.
 *
 * The cache is stored as individual values in a preferences file.
 */
public class CachedRaveIds {
    /**
     * Persists the current and prior Rave IDs so they are still available when Rave is not
     * initialized.
     */
    private static final String TAG = CachedRaveIds.class.getSimpleName();

    private static final String PREF_NAME = "CachedRaveIds";
    private static final String CURRENT_RAVE_ID_KEY = "CurrentRaveId";
    private static final String CURRENT_AUTHENTICATION_KEY = "CurrentAuthentication";
    private static final String PRIOR_RAVE_ID_KEY = "PriorRaveId";
    private static final String PRIOR_AUTHENTICATION_KEY = "PriorAuthentication";

    /**
     * These numbers are stored in the preferences file. Renumbering them changes the meaning of
     * values already saved. A missing value reads back as guest.
     */
    private static final int AUTHENTICATION_GUEST = 0;
    private static final int AUTHENTICATION_PERSONALIZED = 1;
    private static final int AUTHENTICATION_AUTHENTICATED = 2;

    private static CachedRaveIds sSharedInstance = null;

    /** The current Rave ID. This may be null. */
    private String mCurrentRaveId;
    /** The authentication state of the current Rave user. */
    private int mCurrentAuthentication;
    /** The prior Rave ID. This may be null. */
    private String mPriorRaveId;
    /** The authentication state of the prior Rave user. */
    private int mPriorAuthentication;

    /** Authentication provider; replaceable in unit tests. */
    private static AuthenticationProvider auth = new RaveProvider();



    /**
     * Without a context every field keeps its default: null IDs, and 0, which means guest. A
     * lookup from Rave is still attempted afterwards.
     */
    private CachedRaveIds() {
        // Load the cache from the preferences file.
        if (bfgManager.getBaseContext() != null) {
            SharedPreferences sharedPref = bfgManager.getBaseContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

            mCurrentRaveId = sharedPref.getString(CURRENT_RAVE_ID_KEY, null);
            mCurrentAuthentication = sharedPref.getInt(CURRENT_AUTHENTICATION_KEY, AUTHENTICATION_GUEST);
            mPriorRaveId = sharedPref.getString(PRIOR_RAVE_ID_KEY, null);
            mPriorAuthentication = sharedPref.getInt(PRIOR_AUTHENTICATION_KEY, AUTHENTICATION_GUEST);
        }
        else {
            bfgLog.e(TAG, "No context defined for bfgManager. Can't load cached Rave IDs");
        }

        getMissingRaveId();
    }

    /**
     * Any state other than PERSONALIZED or AUTHENTICATED is treated as guest.
     */
    private int getAuthenticationState(RaveUser.RaveUserState state) {
        int authentication = AUTHENTICATION_GUEST;

        switch (state) {
            case PERSONALIZED:
                authentication = AUTHENTICATION_PERSONALIZED;
                break;

            case AUTHENTICATED:
                authentication = AUTHENTICATION_AUTHENTICATED;
                break;

            default:
                break;
        }

        return authentication;
    }

    @NonNull
    public static synchronized CachedRaveIds getInstance() {
        // Under unit tests this never creates an instance. It returns whatever setInstance stored,
        // which may be null.
        if (bfgUtils.unitTesting()) {
            return sSharedInstance;
        }

        if (sSharedInstance == null) {
            sSharedInstance = new CachedRaveIds();
        }

        return sSharedInstance;
    }

    /**
     * Get the current Rave user if no Rave ID is found.
     */
    private void getMissingRaveId() {
        // The ID is filled in only when none is cached and the provider is initialized. The
        // getters call this each time, so it keeps retrying until Rave is ready.
        if (bfgTextUtils.isEmpty(mCurrentRaveId) && auth.isInitialized()) {
            setNewRaveId(auth.getCachedCurrentUser());
        }
    }

    /**
     * The fields are read when the background task runs, not when it is scheduled. A change made
     * in between is what ends up on disk.
     */
    private void saveCacheToDisk() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(final Void... arg0) {
                // Save the cache to the preferences file.
                if (bfgManager.getBaseContext() != null) {
                    SharedPreferences sharedPref = bfgManager.getBaseContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();

                    editor.putString(CURRENT_RAVE_ID_KEY, mCurrentRaveId);
                    editor.putInt(CURRENT_AUTHENTICATION_KEY, mCurrentAuthentication);
                    editor.putString(PRIOR_RAVE_ID_KEY, mPriorRaveId);
                    editor.putInt(PRIOR_AUTHENTICATION_KEY, mPriorAuthentication);
                    editor.commit();
                }
                else {
                    bfgLog.e(TAG, "No context defined for bfgManager. Can't save cached Rave IDs");
                }

                return null;
            }
        }.execute();
    }

    /** Used in unit tests. */
    @VisibleForTesting
    public static void setAuthProvider(AuthenticationProvider auth) {
        CachedRaveIds.auth = auth;
    }

    /** Used in unit tests. */
    @VisibleForTesting
    public static void setInstance(CachedRaveIds sSharedInstance) {
        // Ignored outside unit tests, so production code cannot replace the singleton.
        if (bfgUtils.unitTesting()) {
            CachedRaveIds.sSharedInstance = sSharedInstance;
        }
    }

    /**
     * Get the current Rave ID.
     *
     * @return The current Rave ID
     */
    @Nullable
    public String getCurrentRaveId() {
        getMissingRaveId();

        return mCurrentRaveId;
    }

    /**
     * Get the prior Rave ID.
     *
     * @return The prior Rave ID
     */
    @Nullable
    public String getPriorRaveId() {
        return mPriorRaveId;
    }

    /**
     * Is the current user authenticated?
     *
     * @return true if the user is authenticated
     */
    public boolean isCurrentAuthenticated() {
        getMissingRaveId();

        boolean isAuthenticated = false;

        // Once Rave is initialized its live answer wins over the cached state.
        if (auth.isInitialized()) {
            isAuthenticated = MidaLor.isAuthenticated();
        } else {
            isAuthenticated = mCurrentAuthentication == AUTHENTICATION_AUTHENTICATED;
        }

        return isAuthenticated;
    }

    /**
     * Is the current user a guest?
     *
     * @return true if the user is a guest
     */
    public boolean isCurrentGuest() {
        getMissingRaveId();

        return mCurrentAuthentication == AUTHENTICATION_GUEST;
    }

    /**
     * Is the current user personalized?
     *
     * @return true if the user is personalized
     */
    public boolean isCurrentPersonalized() {
        getMissingRaveId();

        return mCurrentAuthentication == AUTHENTICATION_PERSONALIZED;
    }

    /**
     * Is the prior user a guest?
     *
     * @return true if the user is a guest
     */
    public boolean isPriorGuest() {
        getMissingRaveId();

        return mPriorAuthentication == AUTHENTICATION_GUEST;
    }

    /**
     * Records the given user as current if its Rave ID differs from the cached one, otherwise
     * refreshes the cached authentication state.
     *
     * @param user the current RaveUser
     */
    public void setNewRaveId(RaveUser user) {
        if (bfgAssert.isNotNull(user, "user param cannot be null in setNewRaveId")) {
            String userId = user.getRaveId();

            // The comparison ignores case, so an ID that differs only in case does not rotate.
            // Only one prior ID is kept, and each rotation overwrites it.
            if (mCurrentRaveId == null || !mCurrentRaveId.equalsIgnoreCase(userId)) {
                mPriorRaveId = mCurrentRaveId;
                mPriorAuthentication = mCurrentAuthentication;

                mCurrentRaveId = userId;
                mCurrentAuthentication = getAuthenticationState(user.getAccountState());

                // Writes happen when the current ID or its authentication state changes.
                saveCacheToDisk();
            } else {
                int authentication = getAuthenticationState(user.getAccountState());
                if (authentication != mCurrentAuthentication) {
                    mCurrentAuthentication = authentication;
                    saveCacheToDisk();
                }
            }
        }
    }
}
