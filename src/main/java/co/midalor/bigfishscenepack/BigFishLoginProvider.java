/*
 * Links the app's user to a Rave account through a third-party token kept in the SDK login
 * manager's token cache. doLogin and connectToExistingRaveAccount use a cached token when there is
 * one; otherwise resolveAuthentication gets one from a pluggable Authenticator or shows a connect
 * scene, and doPostLoginAction then resumes the stored action. A failed sign-in registers once and
 * then signs in again, tracked by the registered flag. A persisted match flag, written by
 * connects, sign-ins and the readiness check, feeds startReadinessCheck. Outcomes go out through
 * fireActionResultCallback, and attemptFallback takes over on failures whenever hasFallback is
 * true.
 */
package co.midalor.bigfishscenepack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import co.midalor.bigfishscenepack.ui.scene.impl.ConnectThirdPartyScene;
import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.core.RaveAuthenticationManager;
import co.midalor.sdk.login.LoginProvider;
import co.midalor.sdk.system.IOperationManager;
import co.midalor.util.logger.RaveLog;

public class BigFishLoginProvider extends LoginProvider {
	protected static final String TAG = "BigFishLoginProvider";
	public static final String TYPE = "BigFish";
	private static final String DISPLAY_NAME = "BigFish";
	/**
	 * Source name sent with connect, disconnect, fetch and profile calls; registerRaveAccount and
	 * createNewRaveSession pass the same value as a literal.
	 */
	private static final String THIRD_PARTY_SOURCE = "telvator";
	/**
	 * When null, resolveAuthentication shows ConnectThirdPartyScene instead; set through
	 * setAuthenticator.
	 */
	private Authenticator authenticator;

	/**
	 * Set after a successful registration so that a later sign-in failure ends the flow instead of
	 * registering again; logOut clears it.
	 */
	private boolean registered;
	private boolean isRegistering;
	/**
	 * Filled by a successful Authenticator result; connectToExistingRaveAccount falls back to the
	 * stored last-used address when it is null, and logOut clears it.
	 */
	private String userEmail;

	/**
	 * Used only to open the provider's own preferences file that holds the match flag.
	 */
	private Context context;
	private String userName;

	public BigFishLoginProvider(Context context) {
		this.context = context;
	}

	public static String getLastUsedEmailAddress() {
		// Reads the default preferences of the SDK mediator's context, not the constructor's
		// context; returns null if no address was ever stored.
		return PreferenceManager.getDefaultSharedPreferences(MidaLor.getManager().getMediator().getContext()).getString("LastUsedEmail",
							null);
	}

	public static void setLastUsedEmailAddress(String addr) {
		PreferenceManager.getDefaultSharedPreferences(MidaLor.getManager().getMediator().getContext()).edit()
				.putString("LastUsedEmail", addr).commit();
	}

	private String getCachedToken() {
		// Token kept under the key "susi"; its presence alone is what isLoggedIn, doLogin and the
		// readiness check treat as a third-party login.
		return MidaLor.getManager().getLoginManager().getCachedToken("susi");
	}

	public void cacheToken(String token) {
		// logOut passes null here to clear the cached token.
		MidaLor.getManager().getLoginManager().cacheToken("susi", token);
	}

	/**
	 * Supplies third-party credentials: onAuthenticated caches the token, stores email and
	 * username and resumes the pending action, while onFailed dismisses progress and reports
	 * LOGIN_FAILED.
	 */
	public interface Authenticator {
		void authenticate(ResultHandler handler);

		interface ResultHandler {
			void onAuthenticated(String token, String email, String username);

			void onFailed(String error);
		}
	}

	@Override
	/*
	 * (non-Javadoc)
	 * @see co.midalor.sdk.login.LoginProvider#addFriends()
	 */
	public void addFriends() {

	}

	@Override
	/*
	 * (non-Javadoc)
	 * @see co.midalor.sdk.login.LoginProvider#cancel()
	 */
	protected void cancel() {

	}

	@Override
	/*
	 * (non-Javadoc)
	 * @see co.midalor.sdk.login.LoginProvider#connectToExistingRaveAccount(boolean)
	 */
	public void connectToExistingRaveAccount(boolean force) {
		// With a token, the server is asked to attach these credentials to the current Rave
		// account; without one, the action is stored and authentication runs first, so
		// doPostLoginAction can resume it once a token is cached.
		String susiToken = getCachedToken();
		if (susiToken != null) {
			isRegistering = false;
			BigfishEntity bfe = new BigfishEntity();

			if (userEmail == null) { // fall back to the last used address
				userEmail = getLastUsedEmailAddress();
			}

			bfe.setEmail(userEmail);
			bfe.setUsertoken(susiToken);
			MidaLor.authenticationManager.connectWithThirdPartyCredentials(THIRD_PARTY_SOURCE, bfe, force,
					new RaveAuthenticationManager.RaveThirdPartyListener() {

						@Override
						public void onComplete(boolean isConnected, String raveId, String raveThirdPartyId, RaveException exception) {
							if (exception != null) {
								MidaLor.getProgress().dismiss();
								// Clearing the flag makes the readiness check report a mismatch
								// for as long as the token stays cached.
								setBFIDMatches(false);
								LoginResult lr;
								String errorMessage = exception.getMessage();
								int errorCode = exception.getErrorCode();
								PostLoginResult plr = null;

								RaveLog.e(TAG, "Error " + errorMessage);

								// With a fallback available it takes over and no result callback
								// is fired here.
								if (hasFallback()) {
									attemptFallback();
								} else {

									switch (errorCode) {
										case 442:
										case 443:
											plr = PostLoginResult.UNABLE_TO_CONNECT_USER_ALREADY_ASSOCIATED;
											break;
										case 445:
											plr = PostLoginResult.UNABLE_TO_CONNECT_RAVE_ALREADY_ASSOCIATED;
											break;
									}

									// An unlisted error code keeps LOGGED_IN with the generic
									// connect failure, while 442 or 443 and 445 become ERROR with
									// their association results; for example 445 yields ERROR plus
									// UNABLE_TO_CONNECT_RAVE_ALREADY_ASSOCIATED.
									if (plr == null) {
										plr = PostLoginResult.UNABLE_TO_CONNECT_TO_EXISTING_RAVE_ACCOUNT;
										lr = LoginResult.LOGGED_IN;
									} else {
										lr = LoginResult.ERROR;
									}

									fireActionResultCallback(lr, plr);
								}
							} else {
								RaveLog.i(TAG, "Successfuly connected rave account to BFID");
								setBFIDMatches(true);
								// Establish a Rave Social account connected to
								// the 3rd party
								boolean isLoggingIn = false;
								// A guest session passes true as updateAccount's first argument, a
								// non-guest session passes false.
								if (MidaLor.isLoggedInAsGuest()) {
									isLoggingIn = true;
								}

								final boolean fIsLoggingIn = isLoggingIn;
								IOperationManager.IOperationCallback loginComplete = new IOperationManager.IOperationCallback() {
									@Override
									public void error(int errorCode, String errorMessage) {
										fireActionResultCallback(LoginResult.LOGGED_IN, PostLoginResult.UNABLE_TO_CONNECT_TO_EXISTING_RAVE_ACCOUNT);
									}

									@Override
                                    public void publishResult(final int operationCode, final Object resultObj) {
                                                // The raveId and raveThirdPartyId pair is saved in
                                                // the user cache before success is reported.
                                                MidaLor.getManager().getMeManager().getCache()
                                                                .saveUserThirdPartyToken(raveId, raveThirdPartyId);
                                                fireActionResultCallback(LoginResult.LOGGED_IN,
                                                                PostLoginResult.CONNECTED_TO_EXISTING_RAVE_ACCOUNT);
                                    }

								};
								MidaLor.getManager().getLoginManager().updateAccount(fIsLoggingIn, false, loginComplete);
							}
						}
					});
		} else {
			setPostLoginAction(PostLoginAction.CONNECT_TO_EXISTING_RAVE_ACCOUNT);
			resolveAuthentication();
		}
	}

	private void resolveAuthentication() {
		if (authenticator != null) {
			authenticator.authenticate(new Authenticator.ResultHandler() {
				@Override
				public void onFailed(String error) {
					MidaLor.getProgress().dismiss();
					fireActionResultCallback(LoginResult.LOGIN_FAILED);
				}

				@Override
				public void onAuthenticated(String token, String email, String username) {
					cacheToken(token);
					BigFishLoginProvider.this.userEmail = email;
					BigFishLoginProvider.this.userName = username;
					doPostLoginAction();
				}
			});
		} else {
			// With no authenticator the connect scene opens on the current activity, and this
			// method delivers no result itself.
			ConnectThirdPartyScene loginScene = new ConnectThirdPartyScene(MidaLor.getManager().getCurrentActivity());
			loginScene.show();
		}
	}

	/**
	 * Reached only when sign-in fails before any registration. Success sets registered and retries
	 * createNewRaveSession, so the chain is sign-in fails, register succeeds, sign-in fails again,
	 * then fallback or UNABLE_TO_CREATE_NEW_RAVE_SESSION.
	 */
	private void registerRaveAccount() {
		isRegistering = true;
		BigfishEntity bfe = new BigfishEntity();
		bfe.setEmail(userEmail);
		bfe.setUsertoken(getCachedToken());
		MidaLor.authenticationManager.registerWithThirdPartyCredentials("telvator", bfe, new RaveCompletionListener() {
			@Override
			public void onComplete(RaveException exception) {
				if (exception != null) {

					if (hasFallback()) {
						attemptFallback();
					} else {
						fireActionResultCallback(LoginResult.LOGGED_IN, PostLoginResult.UNABLE_TO_CREATE_NEW_RAVE_SESSION);
					}

				} else {
					registered = true;
					createNewRaveSession();
				}
			}
		});
	}

	@Override
	protected void createNewRaveSession() {
		isRegistering = false;
		BigfishEntity bfe = new BigfishEntity();
		bfe.setEmail(userEmail);
		bfe.setUsertoken(getCachedToken());
		MidaLor.authenticationManager.signInWithThirdPartyCredentials("telvator", bfe, new RaveCompletionListener() {
			@Override
			public void onComplete(RaveException exception) {
				if (exception != null) {
					if (registered) {

						if (hasFallback()) {
							attemptFallback();
						} else {
							fireActionResultCallback(LoginResult.LOGGED_IN, PostLoginResult.UNABLE_TO_CREATE_NEW_RAVE_SESSION);
						}

					} else {
						registerRaveAccount();
					}
				} else {
					setBFIDMatches(true);

					// Marks the token key for preservation across the new session before
					// updateAccount(true, ...) starts it.
					MidaLor.getManager().getLoginManager().setPreserveTokensOnNewSession("susi");
					IOperationManager.IOperationCallback callback = new IOperationManager.IOperationCallback() {
						@Override
						public void error(int errorCode, String errorMessage) {
							// A failed account update still reports LOGGED_IN, together with the
							// connect failure.
							fireActionResultCallback(LoginResult.LOGGED_IN, PostLoginResult.UNABLE_TO_CONNECT_TO_EXISTING_RAVE_ACCOUNT);
						}

						@Override
                        public void publishResult(final int operationCode, final Object resultObj) {
                                    fireActionResultCallback(LoginResult.LOGGED_IN,
                                                    PostLoginResult.CONNECTED_TO_EXISTING_RAVE_ACCOUNT);
                        }
					};
					MidaLor.getManager().getLoginManager().updateAccount(true, false, callback);
				}
			}
		});
	}

	@Override
	/*
	 * (non-Javadoc)
	 * @see co.midalor.sdk.login.LoginProvider#disconnectFromExistingRaveAccount(co.midalor.sdk.RaveCompletionListener)
	 */
	public void disconnectFromExistingRaveAccount(RaveCompletionListener listener) {
		MidaLor.authenticationManager.disconnectThirdParty(THIRD_PARTY_SOURCE, listener);
	}

	@Override
	/*
	 * (non-Javadoc)
	 * @see co.midalor.sdk.login.LoginProvider#doLogin(co.midalor.sdk.
	 * login.LoginProvider.PostLoginAction)
	 */
	protected void doLogin(PostLoginAction action) {
		// The action is stored first so that doPostLoginAction knows what to run, whether it runs
		// now or after authentication.
		setPostLoginAction(action);
		if (getCachedToken() != null) {
			// if there is a token cached, use it
			doPostLoginAction();
		} else {
			resolveAuthentication();
		}
	}

	@Override
	/*
	 * (non-Javadoc)
	 * @see co.midalor.sdk.login.LoginProvider#getDisplayName()
	 */
	public String getDisplayName() {
		return DISPLAY_NAME;
	}

	@Override
	/*
	 * (non-Javadoc)
	 * @see co.midalor.sdk.login.LoginProvider#getType()
	 */
	public String getType() {
		return TYPE;
	}

	@Override
	/*
	 * (non-Javadoc)
	 * @see co.midalor.sdk.login.LoginProvider#initSession(android.os.Bundle)
	 */
	public void initSession(Bundle savedInstanceState) {

	}

	@Override
	/*
	 * (non-Javadoc)
	 * @see co.midalor.sdk.login.LoginProvider#isLoggedIn()
	 */
	public boolean isLoggedIn() {
		// Checks only for a locally cached token; no server request is made.
		return getCachedToken() != null;
	}

	@Override
	/*
	 * (non-Javadoc)
	 * @see co.midalor.sdk.login.LoginProvider#logOut()
	 */
	public void logOut() {
		// Clears local state and the cached token but leaves the match flag, the last-used email
		// and the server-side connection untouched.
		userName = null;
		userEmail = null;
		registered = false;
		cacheToken(null);
	}

	@Override
	/*
	 * (non-Javadoc)
	 * @see co.midalor.sdk.login.LoginProvider#onActivityResult(int,
	 * int, android.content.Intent)
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning false leaves every activity result unhandled by this provider.
		return false;
	}

	@Override
	/*
	 * (non-Javadoc)
	 * @see co.midalor.sdk.login.LoginProvider#onSaveInstanceState
	 * (android.os.Bundle)
	 */
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	/*
	 * (non-Javadoc)
	 * @see co.midalor.sdk.login.LoginProvider#onStart(android.app.Activity)
	 */
	public void onStart(Activity activity) {

	}

	@Override
	/*
	 * (non-Javadoc)
	 * @see co.midalor.sdk.login.LoginProvider#onStop()
	 */
	public void onStop() {

	}

	@Override
	/*
	 * (non-Javadoc)
	 * @see co.midalor.sdk.login.LoginProvider#requestProfile()
	 */
	public void requestProfile() {
		// Passes only the source name; this method sends no result callback of its own.
		MidaLor.getManager().getMeManager().getMeThirdParty(THIRD_PARTY_SOURCE);
	}

	public void setAuthenticator(Authenticator authenticator) {
		this.authenticator = authenticator;
	}

	@Override
	public void setWasUidMismatchToastShown(boolean wasShown) {
		// not used by this provider
	}

	@Override
	public boolean wasUidMismatchToastShown() {
		// always reported as shown
		return true;
	}

	@Override
	protected void startReadinessCheck(final RaveReadinessListener listener) {
		// check for BF ID mismatch
		if (!getBFIDMatches() && getCachedToken() != null) {
			safelyCallReadinessListener(listener, RaveReadyStatus.NOT_READY_UID_MISMATCH);
		} else {
			if (MidaLor.isLoggedIn()) {
				MidaLor.authenticationManager.fetchThirdPartyInfo(THIRD_PARTY_SOURCE, new RaveAuthenticationManager.RaveThirdPartyListener() {

					@Override
					public void onComplete(boolean isConnected, String raveId, String thirdPartyId, RaveException exception) {
						if (exception != null) {
							// assume third party connection error
							safelyCallReadinessListener(listener, RaveReadyStatus.NOT_READY_MISSING_TOKEN);
						} else if (isConnected) {
							// good to go
							if (getCachedToken() == null) {
								RaveLog.i(TAG, "Got BF Token from server, using it locally and setting match to true");
								setBFIDMatches(true);
								// When the server says connected but nothing is cached, the
								// returned thirdPartyId is adopted as the token and the flag is
								// set, so the next check passes the mismatch test.
								cacheToken(thirdPartyId);
							}
							safelyCallReadinessListener(listener, RaveReadyStatus.READY);
						} else {
							// not connected to BF account
							if (getCachedToken() == null) {
								// Not connected: no local token gives MISSING_TOKEN, and a local
								// token gives NOT_RAVE_CONNECTED.
								safelyCallReadinessListener(listener, RaveReadyStatus.NOT_READY_MISSING_TOKEN);
							} else {
								safelyCallReadinessListener(listener, RaveReadyStatus.NOT_READY_NOT_RAVE_CONNECTED);
							}
						}
					}
				});
			} else if (getCachedToken() == null) {
				safelyCallReadinessListener(listener, RaveReadyStatus.NOT_READY_MISSING_TOKEN);
			} else {
				safelyCallReadinessListener(listener, RaveReadyStatus.NOT_READY_NOT_RAVE_CONNECTED);
			}
		}
	}

	private SharedPreferences getPrefs() {
		// A private file named after the provider, separate from the default preferences that hold
		// the last-used email.
		SharedPreferences prefs = context.getSharedPreferences("BigFishLoginProvider", Context.MODE_PRIVATE);

		return prefs;
	}

	private boolean getBFIDMatches() {
		// Defaults to false, so a cached token with no successful connect or sign-in yet reports
		// NOT_READY_UID_MISMATCH.
		return getPrefs().getBoolean("BFIDMatches", false);
	}

	private void setBFIDMatches(boolean b) {
		getPrefs().edit().putBoolean("BFIDMatches", b).commit();
	}

}
