/*
 * Drives the account and session lifecycle against the auth API: sign-up (anonymous, e-mail,
 * social tokens or a third-party entity), session creation and deletion, and device registration.
 * Each request method fills a request builder, hands it to AuthApiController and then records the
 * step in mState. The inner ResponseProcessor, which the constructor registers as the controller's
 * result processor, receives each server reply and forwards it, tagged with the mState held at
 * delivery time, to the one SessionsOperationCallback listener. mCurrentUser is shared by both
 * sides: a sign-up reply sets and stores it as the active user, and a session reply clears it.
 * Sign-up and device requests first wipe the controller's SID and secret key, so they go out
 * without the previous session's credentials.
 */
package co.midalor.sdk.system;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Patterns;

import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.internal.dao.Device;
import co.midalor.sdk.internal.dao.User;
import co.midalor.sdk.internal.dao.UserDao;
import co.midalor.sdk.system.net.action.v2.auth.AuthApiController;
import co.midalor.sdk.system.net.action.v2.auth.IAuthApiResponseProcessor;
import co.midalor.sdk.system.net.action.v2.auth.PostDevice;
import co.midalor.sdk.system.net.action.v2.auth.PostRegister;
import co.midalor.sdk.system.net.action.v2.auth.PostSessions;
import co.midalor.sdk.system.net.action.v2.auth.pojo.PostDeviceResponseEntity;
import co.midalor.sdk.system.net.action.v2.auth.pojo.PostRegisterResponseEntity;
import co.midalor.sdk.system.net.action.v2.auth.pojo.PostSessionsResponseEntity;
import co.midalor.sdk.system.net.action.v2.enums.EnterType;
import co.midalor.sdk.system.net.action.v2.enums.UserKind;
import co.midalor.sdk.system.net.action.v2.me.IMeApiResponseProcessor;
import co.midalor.sdk.system.net.action.v2.me.pojo.Contact;
import co.midalor.sdk.system.net.action.v2.me.pojo.ContainerForGetContactsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.ContainerForGetContactsResponseEntity.Lists;
import co.midalor.sdk.system.net.action.v2.me.pojo.DeleteFacebookResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.DeleteGplusResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.DeleteThirdPartyResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.DeleteTwitterResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.FacebookResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetAchievementNextContactsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetAchievementsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetActivitiesByQueryResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetContactsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetFacebookContactsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetFriendsForApplicationResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetGiftRequestsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetGiftsCountResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetGiftsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetLeaderboardResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetLeaderboardScoresResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetLeaderboardsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeGameRecommendationsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetNextAchievementResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetUserTokenResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetUsersByAppUuidResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GiftRequestResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GiftResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.MeFacebookResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.MeGplusResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.MeThirdPartyResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.MeTwitterResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PostFacebookResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PostGplusResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PostMeFacebookContactsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PostScoreToLeaderboardResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PostThirdPartyResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PostTwitterResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PutAchievementResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PutMeResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.RequestGiftResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.SendGiftExternalResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.SendGiftResponseEntity;
import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;
import co.midalor.sdk.system.net.action.v2.pojo.ErrorEntity;
import co.midalor.sdk.system.openudid.OpenUDIDGenerator;
import co.midalor.util.logger.RaveLog;

import java.io.File;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Session manager.
 *
 */
public class RaveSessionManager {

  /**
   * Used both as the log tag and, through PREF_NAME, as the SharedPreferences file name.
   */
  private static final String TAG = RaveSessionManager.class.getSimpleName();

  /**
   * Because the preferences file is named after the class, renaming the class starts a new, empty
   * file, so the first-launch flag and last session id read in the constructor fall back to their
   * defaults.
   */
  private static final String PREF_NAME = TAG;
  private static final String IS_FIRST_LAUNCH = "IS_FIRST_LAUNCH";
  private static final String LAST_SESSION_ID = "LAST_SESSION_ID";
  /**
   * Name of a dot file that getCacheFile places at the root of external storage.
   */
  private static final String SESSION_KEY_CACHE_FILE_NAME = ".ValraBexCache.dat";

  private static final String PACKAGE_NAME = "co.midalor.sdk";

  /**
   * Default for mCurrentSessionId when no LAST_SESSION_ID is stored, so -1 means no session id was
   * saved.
   */
  private static final int DEF_USER_ID = -1;

  /**
   * SID from the latest PostSessions reply; the same value is also pushed to the auth controller
   * and to the login manager's cache.
   */
  private String mSid;

  private Device mCurrentDevice;
  /**
   * Set by a PostRegister or GetMe reply and reset to null after each PostSessions reply; null
   * means no user is known for the current session.
   */
  private User mCurrentUser;
  /**
   * Fallback name kept by checkName and returned by getCurrentUserName while no current user is
   * known.
   */
  private String mTempUserName;

  /**
   * Read once in the constructor; it is true when the preference key has never been stored.
   */
  private final boolean isFirstLaunch;
  private int mCurrentSessionId;

  /**
   * OpenUDID computed once at construction and sent as the device identifier in session and
   * sign-up requests; deviceRegisters sends the caller's id instead.
   */
  private String mDeviceId;
  private RaveSessionMediator mMediator;

  /**
   * The only receiver of results; while it is null, every success and failure is dropped.
   */
  private SessionsOperationCallback mExternalSessionOperationCallbackListener;

  /**
   * The step most recently started, passed back with each reply so the listener can tell which
   * request the reply answers. NONE holds until the first request.
   */
  public enum SessionState {
    NONE,
    SIGN_UP,
    CREATE_SESSION,
    DELETE_SESSION,
    DEVICE_REGISTER
  }

  private SessionState mState;

  /**
   * The boolean that each method returns is not read by this class.
   */
  public static interface SessionsOperationCallback {

    boolean actionSuccess(SessionState pState, Object responseObject);

    boolean actionFailed(SessionState pState, String errorMessage, int code);
  }

  /**
   * The mediator is stored first because the device id, the controller lookup and the preferences
   * all go through it. Registering the ResponseProcessor here is what routes auth replies back to
   * this instance.
   */
  RaveSessionManager(RaveSessionMediator pMediator) {
    mState = SessionState.NONE;
    mMediator = pMediator;
    mDeviceId = OpenUDIDGenerator.getOpenUDID(mMediator.getContext());

    IAuthApiResponseProcessor responseProcessor = new ResponseProcessor();
    mMediator.getApiController(AuthApiController.class).setResultProcessor(responseProcessor);

    final SharedPreferences pref = getSharedPreferences();
    isFirstLaunch = pref.getBoolean(IS_FIRST_LAUNCH, true);
    mCurrentSessionId = pref.getInt(LAST_SESSION_ID, DEF_USER_ID);
  }

  public String getDeviceId() {
    return mDeviceId;
  }

  private String getEmailFromAccounts() {
    Pattern emailPattern = Patterns.EMAIL_ADDRESS;
    String possibleEmail = new String();
    Account[] accounts = AccountManager.get(mMediator.getContext()).getAccounts();
    for (Account account : accounts) {
      if (emailPattern.matcher(account.name).matches()) {
        possibleEmail = account.name;
        break;
      }
    }
    return possibleEmail;
  }

  private SharedPreferences getSharedPreferences() {
    return mMediator.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
  }

  private File getCacheFile() {
    return new File(Environment.getExternalStorageDirectory(), SESSION_KEY_CACHE_FILE_NAME);
  }

  /**
   * Check if the session is active and authorized.
   *
   * @return true if the session is active and authorized
   */
  public boolean isSessionActive() {
    // The SID becomes non-null when a PostSessions reply arrives and goes back to null in
    // clearPreviousSessionData, so this reflects the controller's state, not mSid.
    return mMediator.getApiController(AuthApiController.class).getSID() != null;
  }

  /**
   * check if user need register.
   *
   * @param pUserLogin login (email) of user
   * @return true if user need register
   */
  public boolean checkIsNeedRegister(String pUserLogin) {
    // Only the local user table is queried, with no network call; a count of zero for that e-mail
    // means registration is needed.
    return mMediator.getDaoSession().getUserDao().queryBuilder()
        .where(UserDao.Properties.Email.eq(pUserLogin)).buildCount().count() == 0;
  }

  /**
   * Failures are forwarded only when a listener is set.
   */
  private void sendActionFailedMessage(SessionState pState, String pErrorMessage, int pErrorCode) {
    if (mExternalSessionOperationCallbackListener != null) {
      mExternalSessionOperationCallbackListener.actionFailed(pState, pErrorMessage, pErrorCode);
    }
  }

  private void sendActionResult(SessionState pState, Object responseObject) {
    if (mExternalSessionOperationCallbackListener != null) {
      mExternalSessionOperationCallbackListener.actionSuccess(pState, responseObject);
    }
  }

  /**
   * send create session request.
   *
   * @param pLogin login or identity id, parameter depends on pEnter value
   */
  public void createSession(String pLogin) {
    // Username login (null enter type) against the application id from the "RaveApplicationID"
    // setting.
    createSession(null, pLogin, RaveSettings.get("RaveApplicationID"));
  }

  /**
   * send create session request.
   *
   * @param pLogin login or identity id, parameter depends on pEnter value
   * @param themeId application uuid
   */
  public void createSession(String pLogin, String themeId) {
    createSession(null, pLogin, themeId);
  }

  /**
   * send create session request.
   *
   * @param pEnter enter type
   */
  public void createSession(EnterType pEnter) {
    createSession(pEnter, null, RaveSettings.get("RaveApplicationID"));
  }

  /**
   * send create session request.
   *
   * @param pEnter enter type
   * @param pLogin login or identity id, parameter depends on pEnter value
   */
  public void createSession(EnterType pEnter, String pLogin) {
    createSession(pEnter, pLogin, RaveSettings.get("RaveApplicationID"));
  }

  /**
   * send create session request.
   *
   * @param pEnter enter type
   * @param pLogin login or identity id, parameter depends on pEnter value
   * @param themeId application uuid
   */
  public void createSession(EnterType pEnter, String pLogin, String themeId) {
    // With a null enter type, pLogin is sent as the username. For FACEBOOK, TWITTER or GPLUS, the
    // tokens come from the mediator and pLogin is not sent; for example, createSession(TWITTER,
    // "bob", id) sends the Twitter key and secret but not "bob". Any other enter type adds nothing
    // beyond the app uuid and device id. Unlike sign-up, this keeps the controller's current SID
    // and secret key.
    RaveLog.d(TAG, "createSession " + pEnter + " " + pLogin + " " + themeId);
    PostSessions.PostSessionsEntityBuilder builder = new PostSessions.PostSessionsEntityBuilder();
    builder.setAppUUID(themeId).setDeviceIdentifier(mDeviceId);
    if (pEnter != null) {
      switch (pEnter) {
        case FACEBOOK:
          builder.setFacebookToken(mMediator.getFacebookToken());
          break;
        case TWITTER:
          builder.setTwitterKey(mMediator.getTwitterKey());
          builder.setTwitterSecret(mMediator.getTwitterSecret());
          break;
        case GPLUS:
          builder.setGplusToken(mMediator.getGplusToken());
          break;
        default:
          break;
      }
    } else {
      builder.setUsername(pLogin);
    }

    // The enter type travels alongside the builder, so the controller receives null for a username
    // login.
    mMediator.getApiController(AuthApiController.class).postSessions(pEnter, builder);
    mState = SessionState.CREATE_SESSION;
  }

  /**
   * Sends create session request for third party services.
   *
   * @param source the source
   * @param entityMap the entity map
   * @param uuid the uuid
   */
  public void createSessionForThirdPartyService(String source, Object entityMap, String uuid) {
    RaveLog.d(TAG, "createSessionForThirdPartyService " + source + " " + uuid);
    PostSessions.PostSessionsEntityBuilder builder = new PostSessions.PostSessionsEntityBuilder();
    // The source string is given twice: once as the request source and once as the key for the
    // third-party entity map.
    builder.setAppUUID(uuid).setDeviceIdentifier(mDeviceId).setSource(source)
        .setThirdPartyEntity(source, entityMap);

    mMediator.getApiController(AuthApiController.class)
        .postSessions(EnterType.THIRD_PARTY, builder);
    mState = SessionState.CREATE_SESSION;
  }

  /**
   * send signup request.
   */
  public void signUp(EnterType pEnter, String pDisplayName) {
    // These overloads fill the missing username, e-mail and birthdate with null and delegate to
    // the five-argument signUp.
    signUp(pEnter, pDisplayName, null, null, null);
  }

  /**
   * send signup request.
   */
  public void signUp(EnterType pEnter, String pDisplayName, String pUname) {
    signUp(pEnter, pDisplayName, pUname, null, null);
  }

  /**
   * send signup request.
   */
  public void signUp(EnterType pEnter, String pDisplayName, String pUname, String pEmail) {
    signUp(pEnter, pDisplayName, pUname, pEmail, null);
  }

  /**
   * send signup request.
   */
  public void signUp(String pDisplayName, String pUname, String pEmail, Date pBirthdate) {
    signUp(null, pDisplayName, pUname, pEmail, pBirthdate);
  }

  /**
   * send signup request.
   */
  public void signUpForThirdPartyService(String source, Object entityMap) {
    RaveLog.d(TAG, "signUpForThirdPartService spurce:" + source + " entityMap:" + entityMap);

    // A fresh random identity is generated on every call, and the device model is sent as the
    // device name.
    clearPreviousSessionData();
    PostRegister.PostRegisterEntityBuilder postRegByFBuilder =
        new PostRegister.PostRegisterEntityBuilder(createUUID(), EnterType.THIRD_PARTY);
    postRegByFBuilder.setDeviceName(Build.MODEL).setDeviceIdentifier(mDeviceId)
        .setAppUuid(RaveSettings.get("RaveApplicationID")).setSource(source)
        .setThirdPartyEntity(source, entityMap);
    mMediator.getApiController(AuthApiController.class)
        .postRegister(EnterType.THIRD_PARTY, postRegByFBuilder);
    mState = SessionState.SIGN_UP;
  }

  /**
   * send signup request.
   */
  public void signUp(EnterType pEnter, String pDisplayName, String pUname, String pEmail,
      Date pBirthdate) {
    // Prior credentials are wiped before the register request is built, and each call gets a new
    // identity from createUUID. The name field is filled from pUname, not from the display name:
    // signUp(null, "Ann", "ann", e, d) sends display name "Ann", username "ann" and name "ann".
    RaveLog.d(TAG, "enter type:" + pEnter +
        " displayName:" + pDisplayName +
        " userName:" + pUname +
        " email:" + pEmail +
        " date:" + pBirthdate);
    clearPreviousSessionData();
    PostRegister.PostRegisterEntityBuilder postRegByFBuilder =
        new PostRegister.PostRegisterEntityBuilder(RaveSessionManager.createUUID(), pEnter);
    postRegByFBuilder.setDeviceName(Build.MODEL).setDeviceIdentifier(mDeviceId)
        .setAppUuid(RaveSettings.get("RaveApplicationID")).setUserDislayName(pDisplayName)
        .setUsername(pUname);
    // Name, email and birthdate are added for an e-mail sign-up (no enter type) and for a
    // non-null enter type other than the three social ones. Display name and username are always
    // sent.
    if (pEnter == null) {
      postRegByFBuilder.setName(pUname).setEmail(pEmail).setBirthdate(pBirthdate);
    } else {
      switch (pEnter) {
        case FACEBOOK:
          postRegByFBuilder.setFacebookToken(mMediator.getFacebookToken());
          break;
        case TWITTER:
          postRegByFBuilder.setTwitterKey(mMediator.getTwitterKey());
          postRegByFBuilder.setTwitterSecret(mMediator.getTwitterSecret());
          break;
        case GPLUS:
          postRegByFBuilder.setGplusToken(mMediator.getGplusToken());
          break;
        default:
          postRegByFBuilder.setName(pUname).setEmail(pEmail).setBirthdate(pBirthdate);
          break;
      }
    }
    // pEnter is passed through unchanged, so an e-mail sign-up reaches the controller with a null
    // enter type.
    mMediator.getApiController(AuthApiController.class).postRegister(pEnter, postRegByFBuilder);
    mState = SessionState.SIGN_UP;
  }

  /**
   * Create unique uuid (identity id).
   */
  public static String createUUID() {
    // Removing the four hyphens turns the 36-character UUID text into 32 hex characters.
    return UUID.randomUUID().toString().replace("-", "");
  }

  /**
   * send signup request.
   *
   * @param pUUID uuid
   */
  public void signUpAnonymous(String pUUID) {
    // The caller supplies the identity; no display name, username or enter type is sent.
    clearPreviousSessionData();
    PostRegister.PostRegisterEntityBuilder postRegBuilder = new PostRegister.PostRegisterEntityBuilder(pUUID);
    postRegBuilder.setDeviceName(Build.MODEL).setDeviceIdentifier(mDeviceId)
        .setAppUuid(RaveSettings.get("RaveApplicationID"));
    mMediator.getApiController(AuthApiController.class).postRegister(null, postRegBuilder);
    mState = SessionState.SIGN_UP;
  }

  /**
   * send delete session request.
   */
  public void deleteSession() {
    // The delete request is issued while the SID is still set, and the credentials are cleared
    // right after the call returns.
    mMediator.getApiController(AuthApiController.class).deleteSessions();
    clearPreviousSessionData();
    mState = SessionState.DELETE_SESSION;
  }

  /**
   * Only a non-empty login replaces the stored name, so null or "" keeps the previous value.
   */
  public void checkName(String pUserLogin) {
    if (!TextUtils.isEmpty(pUserLogin)) {
      mTempUserName = pUserLogin;
    }
  }

  /**
   * Precedence is the current user's name, then the name kept by checkName, then the
   * "RaveDefaultNewUserName" setting. For example, after checkName("") with no user, the setting's
   * value is returned.
   */
  public String getCurrentUserName() {
    if (mCurrentUser != null) {
      return mCurrentUser.getName();
    }
    if (mTempUserName == null) {
      return RaveSettings.get("RaveDefaultNewUserName");
    }
    return mTempUserName;
  }

  /**
   * Gets the current user.
   *
   * @return currently registered user or null if there is no user associated with current session
   */
  public User getCurrentUser() {
    return mCurrentUser;
  }

  /**
   * Checks if have activated user.
   *
   * @return session have active user
   */
  public boolean isHaveActivatedUser() {
    // Kind is stored as the UserKind ordinal, the same way PostRegister writes it, so reordering
    // the enum changes what existing rows mean.
    return mMediator.getDaoSession().getUserDao().queryBuilder()
        .where(UserDao.Properties.Kind.eq(UserKind.ACTIVE.ordinal())).buildCount()
        .count() != 0;
  }

  /**
   * get email for new user.
   *
   * @return string email
   */
  public String getCurrentUserEmail() {
    // With no current user, the address comes from the device accounts and may be an empty string.
    if (mCurrentUser != null) {
      return mCurrentUser.getEmail();
    }
    return getEmailFromAccounts();
  }

  /**
   * set callback for connect class with session manager.
   */
  public void setSessionCallbackListener(SessionsOperationCallback pListener) {
    // Replaces any earlier listener; passing null stops delivery of results.
    this.mExternalSessionOperationCallbackListener = pListener;
  }

  /**
   * Device register.
   */
  public void deviceRegisters(String pDeviceId, String pName) {
    // Sends the caller's device id rather than mDeviceId, and records SIGN_UP as the state, so the
    // PostDevice reply is reported as SIGN_UP.
    clearPreviousSessionData();

    PostDevice.PostDeviceEntityBuilder postDevBuilder = new PostDevice.PostDeviceEntityBuilder();
    postDevBuilder.setUsername(pName).setDeviceName(Build.MODEL).setDeviceIdentifier(pDeviceId);
    mMediator.getApiController(AuthApiController.class).postDevice(postDevBuilder);
    mState = SessionState.SIGN_UP;
  }

  /**
   * After this, isSessionActive returns false until the next PostSessions reply; mSid and
   * mCurrentUser are left as they are.
   */
  private void clearPreviousSessionData() {
    mMediator.getApiController(AuthApiController.class).setSID(null);
    mMediator.getApiController(AuthApiController.class).setSecretKey(null);
  }

  /**
   * An inner class, so it reads and writes the manager's fields directly. It implements both the
   * auth and the me reply interfaces, but only the handlers shown with bodies act; the others do
   * nothing.
   */
  private class ResponseProcessor
      implements IAuthApiResponseProcessor, IMeApiResponseProcessor {

    /**
     * While non-null, an Error reply delivers this held result as a success instead of a failure,
     * and a GetMe reply delivers it after setting the user. PostSessions resets it together with
     * mStagedState.
     */
    private PostSessionsResponseEntity mStagedResult;
    private SessionState mStagedState = SessionState.NONE;

    @Override
    public void DeleteSessions(BaseResponseEntity entity) {
      RaveLog.d(TAG, "DeleteSessions:" + entity);
      // Reported with mState, which is DELETE_SESSION after deleteSession.
      sendActionResult(mState, entity);
    }

    @Override
    public void PostRegister(PostRegisterResponseEntity entity) {
      RaveLog.d(TAG, "PostRegister complete:" + entity);
      // The reply's user is marked ACTIVE and stored with insertOrReplace, so a row with the same
      // key is overwritten. Storing happens before the listener is told, so a listener that calls
      // isHaveActivatedUser sees the new row.
      mCurrentUser = entity.getData();
      mCurrentUser.setKind(UserKind.ACTIVE.ordinal());
      mMediator.getDaoSession().getUserDao().insertOrReplace(mCurrentUser);
      sendActionResult(mState, entity);
    }

    @Override
    public void PostSessions(PostSessionsResponseEntity entity) {
      RaveLog.d(TAG, "PostSession complete:" + entity);
      // Setting the SID on the controller is what makes isSessionActive return true and lets later
      // requests carry the session.
      mSid = entity.getData().getSID();
      RaveLog.d(TAG, "sid:" + mSid);

      mMediator.getApiController(AuthApiController.class).setSID(mSid);

      // move SID to cache
      MidaLor.getManager().getLoginManager().cacheSID(mSid);

      // Both branches notify the listener with mState; when a user was known, the staged result
      // and state are cleared first.
      if (mCurrentUser == null) {
        sendActionResult(mState, entity);
      } else {
        mStagedResult = null;
        mStagedState = SessionState.NONE;
        sendActionResult(mState, entity);
      }
      // The new session may be another player's: its user is fetched anew (see getCurrentUser).
      mCurrentUser = null;
    }

    /**
     * Reports the staged state and result, not mState.
     */
    private void sendPostUserCacheActionResult() {
      sendActionResult(mStagedState, mStagedResult);
    }

    @Override
    public void Error(ErrorEntity error) {
      RaveLog.d(TAG, "ErrorEntity:" + error);
      if (mStagedResult == null) {
        // The server's error message and code are passed through when no result is staged.
        sendActionFailedMessage(mState, error.getError().getMessage(), error.getError().getCode());
      } else {
        sendPostUserCacheActionResult();
      }
    }

    /**
     * Handlers with empty bodies deliberately ignore these replies.
     */
    @Override
    public void GetAchievements(GetAchievementsResponseEntity result) {

    }

    @Override
    public void GetActivities(GetActivitiesByQueryResponseEntity result) {

    }

    @Override
    public void GetFriendsForApplication(GetFriendsForApplicationResponseEntity result,
        Bundle extras) {

    }

    @Override
    public void GetContacts(GetContactsResponseEntity result) {
      /**
       * Inserts or replaces the contacts' users in database.
       */
      ContainerForGetContactsResponseEntity data = result.getData();
      HashSet<User> usersToSave = new HashSet<>();
      if (null != data) {
        int userKind = UserKind.FRIEND.ordinal();
        saveUsersToSet(data.getUsers(), usersToSave, userKind);

        Lists lists = data.getLists();
        if (null != lists) {
          saveUsersToSet(lists.getPopular(), usersToSave, userKind);
          saveUsersToSet(lists.getRecent(), usersToSave, userKind);
        }
      }
      if (usersToSave.size() > 0) {
        UserDao userDao = mMediator.getDaoSession().getUserDao();
        userDao.insertOrReplaceInTx(usersToSave);
      }
      sendActionResult(mState, result.getData());
    }

    /**
     * A null or empty list is skipped. Each contact's user object is changed in place to the given
     * kind before it is added, so the caller's objects carry the new kind.
     */
    private void saveUsersToSet(List<Contact> users, HashSet<User> usersToSave, int userKind) {
      if (null != users && users.size() > 0) {
        for (Contact contact : users) {
          contact.user.setKind(userKind);
          usersToSave.add(contact.user);
        }
      }
    }

    @Override
    public void PostContacts(BaseResponseEntity result) {

    }

    @Override
    public void PostActivityBrags(BaseResponseEntity result) {

    }

    @Override
    public void DeleteAchievement(BaseResponseEntity result) {

    }

    @Override
    public void PutAchievement(PutAchievementResponseEntity result) {

    }

    @Override
    public void PostFbBrag(BaseResponseEntity result) {

    }

    @Override
    public void GetGifts(GetGiftsResponseEntity result) {

    }

    @Override
    public void PutGift(GiftResponseEntity response) {

    }

    @Override
    public void DeleteGift(GiftResponseEntity response) {

    }

    @Override
    public void SendGift(SendGiftResponseEntity response) {

    }

    @Override
    public void SendGiftExternal(SendGiftExternalResponseEntity response) {

    }

    @Override
    public void RequestGift(RequestGiftResponseEntity response) {

    }

    @Override
    public void GetNextAchievement(GetNextAchievementResponseEntity result) {
    }

    @Override
    public void PostFacebookToken(FacebookResponseEntity result) {
    }

    @Override
    public void PostLeaderboardScore(PostScoreToLeaderboardResponseEntity result) {
    }

    @Override
    public void GetMeGameRecommendations(GetMeGameRecommendationsResponseEntity result) {
    }

    @Override
    public void DeleteFacebook(DeleteFacebookResponseEntity result) {
    }

    @Override
    public void GetMeFacebook(MeFacebookResponseEntity result) {
    }

    @Override
    public void GetLeaderboards(GetLeaderboardsResponseEntity result) {
    }

    @Override
    public void GetFacebookContacts(GetFacebookContactsResponseEntity result) {
    }

    @Override
    public void GetAchievementNextContacts(GetAchievementNextContactsResponseEntity result) {
    }

    @Override
    public void GetLeaderboard(GetLeaderboardResponseEntity result) {
    }

    @Override
    public void GetLeaderboardScores(GetLeaderboardScoresResponseEntity response, Bundle query) {

    }

    @Override
    public void GetGiftsCount(GetGiftsCountResponseEntity result) {

    }

    @Override
    public void GetGiftRequests(GetGiftRequestsResponseEntity response) {

    }

    @Override
    public void GrantGiftRequest(GiftRequestResponseEntity response) {

    }

    @Override
    public void IgnoreGiftRequest(GiftRequestResponseEntity response) {

    }

    @Override
    public void GetMe(GetMeResponseEntity result) {
      // Replaces the current user with the reply's user without storing it, then releases any
      // staged session result.
      mCurrentUser = result.getData().getUser();

      if (mStagedResult != null) {
        sendPostUserCacheActionResult();
      }
    }

    @Override
    public void PutMe(PutMeResponseEntity result) {

    }

    @Override
    public void PostTwitterMessageWithMedia(BaseResponseEntity result) {

    }

    @Override
    public void DeleteTwitter(DeleteTwitterResponseEntity result) {

    }

    @Override
    public void GetMeTwitter(MeTwitterResponseEntity result) {

    }

    @Override
    public void PostTwitter(PostTwitterResponseEntity result) {

    }

    @Override
    public void GetMeGplus(MeGplusResponseEntity dataGetMeGplus) {

    }

    @Override
    public void DeleteGplus(DeleteGplusResponseEntity response) {

    }

    @Override
    public void PostGplus(PostGplusResponseEntity response) {
    }

    @Override
    public void GetMeThirdParty(MeThirdPartyResponseEntity result) {
    }

    @Override
    public void GetIdentities(co.midalor.sdk.internal.net.action.v2.me.pojo.GetIdentitiesResponseEntity result) {
    }

    @Override
    public void PostFacebookMessageWithMedia(BaseResponseEntity result) {
    }

    @Override
    public void PostMeProfileImageUpload(BaseResponseEntity result) {
    }

    @Override
    public void PostMeFacebookContacts(PostMeFacebookContactsResponseEntity result) {
    }

    @Override
    public void GetMeUsersByAppUuid(GetUsersByAppUuidResponseEntity result) {
    }

    @Override
    public void PostTwitterMessage(BaseResponseEntity result) {
    }

    @Override
    public void PostFacebook(PostFacebookResponseEntity response) {
    }

    @Override
    public void PostThirdParty(PostThirdPartyResponseEntity response) {

    }

    @Override
    public void DeleteThirdParty(DeleteThirdPartyResponseEntity response) {

    }

    @Override
    public void PostDevice(PostDeviceResponseEntity entity) {
      RaveLog.d(TAG, "PostDevice complete:" + entity);
      // Reported with mState, which is SIGN_UP after deviceRegisters.
      sendActionResult(mState, entity);
    }

    @Override
    public void DeleteContact(BaseResponseEntity baseResponseEntity) {

    }

    @Override
    public void GetUserToken(GetUserTokenResponseEntity response) {
      // Forwarded unchanged, tagged with the step most recently started.
      sendActionResult(mState, response);
    }

    @Override
    public void PostGiftContent(BaseResponseEntity response) {
    }
  }
}
