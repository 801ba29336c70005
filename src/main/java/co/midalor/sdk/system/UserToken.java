/*
 * Keeps one set of user token fields (token, user and app UUIDs, expiry, creation time, validity
 * flag) in memory and in a private SharedPreferences file. The public constructor loads the stored
 * values at once. Changes never go straight to the live object: edit() hands out a UserTokenEditor
 * over a clone, the setters change only that clone, and commit(Context) copies every field back
 * under a lock on the owning instance and then writes all six to storage. Until commit runs,
 * getters on the original keep returning the old values.
 */
package co.midalor.sdk.system;

import android.content.Context;
import android.content.SharedPreferences;

public class UserToken implements Cloneable {

  /**
   * The preferences file and the six keys below are used only by saveUserToken and
   * restoreUserToken; renaming any of them makes previously stored tokens unreadable.
   */
  private static final String USER_TOKEN_SHARED_PREFERENCES_FILE_NAME = "user_token_shared_preferences_file";

  private static final String USER_TOKEN_USER_UUID_SHARED_PREFERENCES_KEY = "user_token_user_uuid_shared_preferences_key";
  private static final String USER_TOKEN_EXPIRES_SHARED_PREFERENCES_KEY = "user_token_expires_shared_preferences_key";
  private static final String USER_TOKEN_APP_UUID_SHARED_PREFERENCES_KEY = "user_token_app_uuid_shared_preferences_key";
  private static final String USER_TOKEN_SHARED_PREFERENCES_KEY = "user_token_shared_preferences_key";
  private static final String USER_TOKEN_CREATED_SHARED_PREFERENCES_KEY = "user_token_created_shared_preferences_key";
  private static final String USER_TOKEN_IS_VALID_SHARED_PREFERENCES_KEY = "user_token_is_valid_shared_preferences_key";

  private String userUuid;
  private String appUuid;
  private String token;
  private String expires;
  private String created;
  private boolean isValid;

  /**
   * Used only by clone(), so it skips the storage read and leaves every field at its Java default
   * until clone fills it.
   */
  private UserToken() {
  }

  /**
   * A fresh install or cleared storage gives null for every string and false for isValid, because
   * those are the defaults restoreUserToken passes to SharedPreferences.
   */
  public UserToken(Context context) {
    restore(context);
  }

  /**
   * A field-by-field copy is enough because every field is a String or a boolean, and both are
   * immutable.
   */
  @Override protected UserToken clone() {
    UserToken clone = new UserToken();

    clone.token = token;
    clone.isValid = isValid;
    clone.userUuid = userUuid;
    clone.appUuid = appUuid;
    clone.expires = expires;
    clone.created = created;

    return clone;
  }

  /**
   * The editor gets a detached copy, so a half-finished chain of setter calls never becomes
   * visible through this object's getters.
   */
  public UserTokenEditor edit() {
    return new UserTokenEditor(clone());
  }

  public String getToken() {
    return token;
  }

  public boolean isValid() {
    return isValid;
  }

  public String getUserUuid() {
    return userUuid;
  }

  public String getAppUuid() {
    return appUuid;
  }

  public String getExpires() {
    return expires;
  }

  public String getCreated() {
    return created;
  }

  private void save(Context context) {
    saveUserToken(context, this);
  }

  private void restore(Context context) {
    restoreUserToken(context, this);
  }

  private static void saveUserToken(Context context, UserToken token) {
    SharedPreferences userTokenSharedPreferencesStorage =
        context.getSharedPreferences(USER_TOKEN_SHARED_PREFERENCES_FILE_NAME,
            Context.MODE_PRIVATE);

    // All six values go into one Editor so that a single commit stores them together.
    SharedPreferences.Editor edit = userTokenSharedPreferencesStorage.edit();

    edit.putString(USER_TOKEN_SHARED_PREFERENCES_KEY, token.token);
    edit.putString(USER_TOKEN_APP_UUID_SHARED_PREFERENCES_KEY, token.appUuid);
    edit.putString(USER_TOKEN_CREATED_SHARED_PREFERENCES_KEY, token.created);
    edit.putString(USER_TOKEN_EXPIRES_SHARED_PREFERENCES_KEY, token.expires);
    edit.putString(USER_TOKEN_USER_UUID_SHARED_PREFERENCES_KEY, token.userUuid);
    edit.putBoolean(USER_TOKEN_IS_VALID_SHARED_PREFERENCES_KEY, token.isValid);

    // Editor.commit writes synchronously and returns only after the write; its boolean result is
    // not checked here.
    edit.commit();
  }

  private static void restoreUserToken(Context context, UserToken token) {
    SharedPreferences userTokenSharedPreferencesStorage =
        context.getSharedPreferences(USER_TOKEN_SHARED_PREFERENCES_FILE_NAME,
            Context.MODE_PRIVATE);

    // Each getter default applies only when its key is missing, so a missing key does not affect
    // the other fields.
    token.isValid =
        userTokenSharedPreferencesStorage.getBoolean(USER_TOKEN_IS_VALID_SHARED_PREFERENCES_KEY,
            false);
    token.userUuid = userTokenSharedPreferencesStorage.getString(
        USER_TOKEN_USER_UUID_SHARED_PREFERENCES_KEY, null);
    token.expires =
        userTokenSharedPreferencesStorage.getString(USER_TOKEN_EXPIRES_SHARED_PREFERENCES_KEY,
            null);
    token.appUuid =
        userTokenSharedPreferencesStorage.getString(USER_TOKEN_APP_UUID_SHARED_PREFERENCES_KEY,
            null);
    token.token =
        userTokenSharedPreferencesStorage.getString(USER_TOKEN_SHARED_PREFERENCES_KEY, null);
    token.created =
        userTokenSharedPreferencesStorage.getString(USER_TOKEN_CREATED_SHARED_PREFERENCES_KEY,
            null);
  }

  /**
   * Non-static inner class, so each editor is bound to the UserToken that created it and can reach
   * it as UserToken.this.
   */
  public final class UserTokenEditor {

    /**
     * The clone made in edit(); the setters write here, and commit reads here.
     */
    private final UserToken userToken;

    private UserTokenEditor(UserToken token) {
      userToken = token;
    }

    /**
     * Every setter returns this so calls can be chained, for example
     * edit().setToken(t).setValid(true).commit(context).
     */
    public UserTokenEditor setToken(String token) {
      userToken.token = token;
      return this;
    }

    public UserTokenEditor setValid(boolean isValid) {
      userToken.isValid = isValid;
      return this;
    }

    public UserTokenEditor setUserUuid(String userUuid) {
      userToken.userUuid = userUuid;
      return this;
    }

    public UserTokenEditor setAppUuid(String appUuid) {
      userToken.appUuid = appUuid;
      return this;
    }

    public UserTokenEditor setExpires(String expires) {
      userToken.expires = expires;
      return this;
    }

    public UserTokenEditor setCreated(String created) {
      userToken.created = created;
      return this;
    }

    public void commit(Context context) {
      // Locks the owning UserToken so that two editors committing at once cannot interleave their
      // field copies and saves.
      synchronized (UserToken.this) {
        UserToken.this.token = userToken.token;
        UserToken.this.appUuid = userToken.appUuid;
        UserToken.this.created = userToken.created;
        UserToken.this.expires = userToken.expires;
        UserToken.this.userUuid = userToken.userUuid;
        UserToken.this.isValid = userToken.isValid;

        // Saving after all six assignments means the stored values always match what this instance
        // now holds.
        UserToken.this.save(context);
      }
    }
  }
}
