/*
 * Reacts to session events by refreshing or clearing the current user's cached data. Every method
 * fetches the RaveMeManager again from MidaLor.getManager() instead of keeping it, and only the
 * Context passed to the constructor is kept. On login it clears the manager's operation callback
 * and then starts refreshes of contacts, leaderboards and achievements. Logging out and resetting
 * for a new user run the same two clears: the manager's cache and the access token cache.
 */
package co.midalor.sdk.system.cache;

import android.content.Context;

import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.system.RaveAccessTokenManager;
import co.midalor.sdk.system.RaveMeManager;

public class RaveCachePolicy {

  public static String TAG = "RaveCachePolicy";
  private Context context;

  public RaveCachePolicy(Context context) {
    this.context = context;
  }

  public void onRaveInit() {

  }

  public void onLogin() {
    RaveMeManager meManager = MidaLor.getManager().getMeManager();
    // The callback is cleared first, so the refreshes below run with no operation callback set.
    meManager.setOperationCallback(null);

    //App initiated refresh of these without a callback
    meManager.getContacts();
    RaveSettings.get("RaveThirdPartySource");

    meManager.getLeaderboards();
    meManager.getAchievements();
  }

  public void onLogout() {
    RaveMeManager meManager = MidaLor.getManager().getMeManager();
    meManager.getCache().clear();
    RaveAccessTokenManager.clearCache(context);
  }

  /**
   * Runs the same steps as onLogout, so a new user starts with an empty manager cache and no
   * cached access tokens.
   */
  public void resetForNewUser() {
    RaveMeManager meManager = MidaLor.getManager().getMeManager();

    meManager.getCache().clear();
    RaveAccessTokenManager.clearCache(context);
  }
}
