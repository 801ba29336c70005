/*
 * Runs the account settings screen inside a modal window: it shows the current user's display
 * name, username and Rave id, lets the user rename, log out or log in as guest, and connect or
 * disconnect the BigFish, Facebook, Google+ and Twitter login providers. In landscape,
 * onSetupContentView inflates the views, wires the buttons and builds the provider callback
 * listener, which onStart attaches to every provider and onStop detaches. Results of the
 * asynchronous SDK calls update the labels, reset the connect buttons through readiness checks,
 * and save user fields and provider states in a SharedPreferences cache. onStart reads that cache
 * back into the views. onDestroy reports completion to an AccountInfoSceneListener unless
 * callbackSceneComplete has already run.
 */
package co.midalor.bigfishscenepack.ui.scene.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import co.midalor.bigfishscenepack.R;
import co.midalor.bigfishscenepack.ui.dialog.BigFishErrorAlertDialogBuilder;
import co.midalor.bigfishscenepack.ui.scene.BigFishDialogScene;
import co.midalor.bigfishscenepack.ui.scene.ModalWindowScene;
import co.midalor.sdk.RaveAssetsContext;
import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.core.RaveUser;
import co.midalor.sdk.login.FacebookLoginProvider;
import co.midalor.sdk.login.GplusLoginProvider;
import co.midalor.sdk.login.LoginProvider;
import co.midalor.sdk.login.LoginProviderCallbackListener;
import co.midalor.sdk.login.LoginProviderProfile;
import co.midalor.sdk.ui.RaveProgressDisplay;
import co.midalor.sdk.ui.scenes.AccountInfoSceneListener;
import co.midalor.sdk.util.PhoneBookContactsHelper;
import co.midalor.util.logger.RaveLog;

public class SettingsScene extends ModalWindowScene {
	
	private static final String TAG = SettingsScene.class.getSimpleName();
	public static final String SCENE_NAME = "Settings";
	public static final String FRAGMENT_TAG = "settings";
	public static final String EXTRA_LOGGED_OUT = "com.telvator.intent.extra.isLoggedOut";
	/**
	 * The three views stay null unless the landscape content was inflated in onSetupContentView.
	 */
	protected EditText displayNameView;
	protected TextView userNameView;
	private TextView raveIdView;
	/**
	 * Set to true just before a provider reconnect is started; the next login result dismisses the
	 * shared progress display and clears the flag.
	 */
	protected boolean dismissProgress;
	/**
	 * Null until onStart runs, so every save path checks it for null before writing to the cache.
	 */
	protected SharedPreferencesHelper preferencesHelper;

	private AccountInfoSceneListener accountInfoListener;
	/**
	 * Records that onSceneComplete has been delivered, so onDestroy does not report a second time.
	 */
	private boolean callbackDone = false;

    public SettingsScene(Activity activity) {
        super(activity);
    }

	@Override
	protected String getXmlResourceFileName() {
		return "SettingsScene.xml";
	}

	@Override
	protected String getCSSResourceFileName() { return "SettingsScene.css"; }

	@Override
	public void onSceneViewCreated(ViewGroup rootView) {
		// Each new scene view starts with nothing reported, so it reports once on destroy.
		callbackDone = false;
	}

	@Override
	protected void onSetupContentView(ViewGroup contentView) {
		// Views are inflated only in landscape with a non-null container; otherwise no view fields
		// or button listeners are set, and initLoginListener is not called from here.
		if (isLandscape() && contentView != null) {
			View content = getActivity().getLayoutInflater().inflate(R.layout.layout_settings, contentView);

			displayNameView = (EditText)content.findViewById(R.id.displayName);
			// Turns off keyboard suggestions for the display name field.
			displayNameView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

			userNameView = (TextView)content.findViewById(R.id.userName);

			raveIdView = (TextView)content.findViewById(R.id.raveId);

			Button changeNameButton = (Button)content.findViewById(R.id.changeNameButton);
			if(changeNameButton != null) {
				changeNameButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RaveLog.i(TAG, "Change username");
						String displayName = displayNameView.getText().toString();
						// The rename runs only when the field is non-empty, a current user exists
						// and the text differs from that user's name; for example, typing the
						// unchanged name makes no server call.
						if (displayName != null && !displayName.isEmpty() && MidaLor.getCurrentUser() != null && !displayName.equals(MidaLor.getCurrentUser().getDisplayName())) {
							RaveLog.i(TAG, "Updating displayName to "+displayName);
							// The name is set on the local current user first. pushCurrent then
							// sends that user to the server; a failed push restores the old name.
							final RaveUser user = MidaLor.usersManager.getCurrent();
							final String previousDisplayName = user.getDisplayName();
							user.setDisplayName(displayName);
							MidaLor.usersManager.pushCurrent(new RaveCompletionListener() {
								@Override
								public void onComplete(RaveException exception) {
									if (exception != null) {
										user.setDisplayName(previousDisplayName);
										// error
										Toast.makeText(getActivity(), getLocalizedString("Error changing display name"), Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(getActivity(), getLocalizedString("Display name changed"), Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
					}
				});
			}

			Button signOutButton = (Button) content.findViewById(R.id.signOutButton);
			if (signOutButton != null) {
				// The sign-out button and the logout button share the same listener, so both
				// toggle between logging out and logging in as a guest.
				signOutButton.setOnClickListener(getLogoutListener());
			}

			Button bigFishStatusButton = (Button) content.findViewById(R.id.bigfishStatusButton);
			if (bigFishStatusButton != null) {
				bigFishStatusButton.setOnClickListener(getBigFishToggleListener());
			}

			Button twitterStatusButton = (Button) content.findViewById(R.id.twitterStatusButton);
			if (twitterStatusButton != null) {
				twitterStatusButton.setOnClickListener(getTwitterToggleListener());
			}

			Button facebookStatusButton = (Button) content.findViewById(R.id.facebookStatusButton);
			if (facebookStatusButton != null) {
				facebookStatusButton.setOnClickListener(getFacebookToggleListener());
			}

			Button gplusStatusButton = (Button) content.findViewById(R.id.gplusStatusButton);
			if (gplusStatusButton != null) {
				gplusStatusButton.setOnClickListener(getGplusToggleListener());
			}

			Button logoutButton = (Button)content.findViewById(R.id.logout);
			if (logoutButton != null) {
				logoutButton.setOnClickListener(getLogoutListener());
			}

			// Builds the provider listener once the views exist; onStart registers it only when it
			// is non-null.
			initLoginListener();
		}
	}

	/**
	 * Builds the callback that every login provider reports to while the scene is started. Each
	 * result is posted through a Handler created on the calling thread's looper, so the handling
	 * runs after the provider callback returns. The handling first filters out known setup errors,
	 * then branches on the post-login result.
	 */
	protected  void initLoginListener() {
		loginListener = new LoginProviderCallbackListener() {
			// One handler is shared by every result dialog; dismissing any of those dialogs
			// re-enables the connect buttons.
			DialogDismissHandler dialogDismissHandler = new DialogDismissHandler();

			@Override
			public void onProfileRetrieved(LoginProviderProfile profile) {
			}

			@Override
			public void onLoginResult(final LoginProvider provider, final LoginProvider.LoginResult loginResult, final LoginProvider.PostLoginResult postResult) {
				RaveLog.i(TAG, "LoginResult "+provider.getDisplayName()+" "+loginResult+" "+postResult);
				new Handler().post(new Runnable() {
					public void run() {

					// Only these three setup errors show a dialog and return early, which skips
					// the switch and the progress dismissal. Any other error falls through to the
					// switch on postResult.
					if (loginResult == LoginProvider.LoginResult.ERROR) {
				        // The type is matched exactly here ("Google+"), while the
				        // connected-message branch below ignores case.
				        if (provider.getType().equals("Google+")) {
				            GplusLoginProvider gpLoginProvider = (GplusLoginProvider) provider;
				            if (gpLoginProvider.hasUnregisteredKeyHashError()) {
				                String error = "This app is signed with a key that is not registered to a Google+ Application.  Please follow instructions for registering the SHA1 for Google+ and try again.";
								showErrorAlertDialog(error);
				                return;
				            }
				            else if (gpLoginProvider.hasPlayServicesError()) {
								showErrorAlertDialog("Google Play services are unavailable or out of date. Please install or update and try again.");
				                return;
				            }
				        }
				        if (provider.getType().equals("Facebook")) {
				            FacebookLoginProvider fbLoginProvider = (FacebookLoginProvider) provider;
				            if (fbLoginProvider.hasUnregisteredKeyHashError()) {
				                String error = "This app is signed with a key that is not registered to a Facebook Application.  Please follow instructions for registering a key hash for Facebook and try again.";
				                showErrorAlertDialog(error);
				                return;
				            }
				        }
				    }

				    // Already linked to another user leads to a forced connect or a refusal; Rave
				    // already linked asks to swap accounts; a connection refreshes the controls
				    // and shows a message; a failure shows an error dialog; any other result only
				    // re-enables the buttons.
				    switch(postResult) {
						case UNABLE_TO_CONNECT_USER_ALREADY_ASSOCIATED:
							// The RaveAllowForceDisconnect setting decides whether the user is
							// offered a forced connection or only told that it is not allowed.
							if (RaveSettings.getAsBoolean("RaveAllowForceDisconnect")) {
								forceUserConnection(provider);
				            } else {
				                showForceDisconnectIsNotAllowedDialog(provider);
				            }
				            break;
				        case UNABLE_TO_CONNECT_RAVE_ALREADY_ASSOCIATED:
				            disassociateRaveConnection(provider);
				            break;
				        case CONNECTED_TO_EXISTING_RAVE_ACCOUNT:
				            refreshControls();
				            // The message is chosen by type without regard to case; a BigFish
				            // connection, or any other type, shows no message here.
				            if (provider.getType().equalsIgnoreCase("Facebook")) {
				                showFacebookConnectedMessage(dialogDismissHandler);
				            } else if (provider.getType().equalsIgnoreCase("Twitter")) {
				                showTwitterConnectedMessage(dialogDismissHandler);
				            } else if (provider.getType().equalsIgnoreCase("Google+")) {
				                showGplusConnectedMessage(dialogDismissHandler);
				            }
				            break;
				        case UNABLE_TO_CONNECT_TO_EXISTING_RAVE_ACCOUNT:
							showErrorAlertDialog(dialogDismissHandler, "Error connecting to "+provider.getType()+", try again later");
							break;
				        default:

				            setAllConnectButtonsEnabled(true);
				            break;
				    }

				    // The flag is set by forceUserConnection or disassociateRaveConnection before
				    // they reconnect, so the result of that reconnect dismisses the progress
				    // display.
				    if (dismissProgress) {
				        MidaLor.getProgress().dismiss();
				        dismissProgress = false;
					}
				}});
			}

			// Re-enables every connect button once a result dialog is dismissed.
			class DialogDismissHandler implements BigFishDialogScene.DismissHandler {
				@Override
				public void onDismiss() {
					setAllConnectButtonsEnabled(true);
				}
			}
		};
	}

	///////////////////////////////////////////////////////////////////////////
	// Callbacks
	///////////////////////////////////////////////////////////////////////////

	protected View.OnClickListener getLogoutListener() {
		// Toggles on the current session: when logged in it logs out, otherwise it logs in as a
		// guest. Either success reloads the screen through updateUserInfo, and either failure
		// shows a toast.
		return new View.OnClickListener() {
			public void onClick(final View v) {
				if (MidaLor.isLoggedIn()) {
					// The BigFish provider is logged out before the session logout starts.
					MidaLor.getManager().getLoginProvider("BigFish").logOut();
					MidaLor.logOut(new RaveCompletionListener() {
                        @Override
                        public void onComplete(RaveException ex) {
                            if (ex != null) {
                                Toast.makeText(
                                        v.getContext(),
                                        getLocalizedString("Error logging out"),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                updateUserInfo();
                            }
                        }
                    });
				} else {
					// loginAsGuest may throw before its callback runs, so the exception message is
					// shown as a toast.
					try {
						MidaLor.loginAsGuest(new RaveCompletionListener() {
							@Override
							public void onComplete(RaveException ex) {
								if (ex != null) {
									// error
									Toast.makeText(v.getContext(), getLocalizedString("Error logging in as guest"), Toast.LENGTH_SHORT).show();
								} else {
									updateUserInfo();
								}
							}
						});
					} catch (Exception e) {
						Toast.makeText(v.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
	}

	/**
	 * Logs out without waiting for a completion callback and refreshes the controls right away.
	 * With no network it shows the no-connection dialog instead.
	 */
	protected View.OnClickListener getSignOutListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MidaLor.isNetworkAvailable(getActivity())) {
					MidaLor.logOut();
					refreshControls();
				} else {
					showNoConnectionDialog();
				}
			}
		};
	}

	protected View.OnClickListener getGplusToggleListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The four provider toggle listeners share this form: with a network connection
				// they toggle the named provider, otherwise they show the no-connection dialog.
				if (MidaLor.isNetworkAvailable(getActivity())) {
					toggleLoginProvider("Google+");
				} else {
					showNoConnectionDialog();
				}
			}
		};
	}

	protected View.OnClickListener getFacebookToggleListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MidaLor.isNetworkAvailable(getActivity())) {
					toggleLoginProvider("Facebook");
				} else {
					showNoConnectionDialog();
				}
			}
		};
	}

	protected View.OnClickListener getTwitterToggleListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MidaLor.isNetworkAvailable(getActivity())) {
					toggleLoginProvider("Twitter");
				} else {
					showNoConnectionDialog();
				}
			}
		};
	}

	protected View.OnClickListener getBigFishToggleListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MidaLor.isNetworkAvailable(getActivity())) {
					toggleLoginProvider("BigFish");
				} else {
					showNoConnectionDialog();
				}
			}
		};
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onStart() {
		super.onStart();
		// A new cache helper is made on each start; callbacks that run before this point skip
		// caching because the field is null.
		preferencesHelper = new SharedPreferencesHelper(getActivity());
		// Every provider gets the same listener here, and onStop removes it, so results only
		// arrive while the scene is started. Only the landscape content builds the listener.
		for(LoginProvider loginProvider : MidaLor.getManager().getLoginProviders()) {
			if (loginListener != null) {
				loginProvider.addListener(loginListener);
			}
		}
		// Fills the views from the cache only in landscape, where the views exist, so they show
		// the last saved values until a later refresh replaces them.
		if(isLandscape() && preferencesHelper != null) {
			fillInDataFromCache();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Detaches the listener that onStart attached, so provider results stop reaching this
		// scene once it is stopped.
		for(LoginProvider loginProvider : MidaLor.getManager().getLoginProviders()) {
			loginProvider.removeListener(loginListener);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Reports false only when no completion was delivered earlier, for example when the scene
		// is closed without logging out.
		if (!callbackDone) {
			callbackSceneComplete(false);
		}
	}

	public void onResume() {
		super.onResume();
		// Only the landscape layout has the views these updates write to.
		if (isLandscape()) {
			updateLabels();
			updateUserInfo();
		}
	}

	/**
	 * Runs on the UI thread. When logged in, it reloads the current user from the server, and
	 * onNewMe then fills and caches the labels. When logged out, it only resets the labels.
	 */
	protected void updateUserInfo() {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				if (MidaLor.isLoggedIn()) {
					// The progress display appears only when the scene is still open, the user is
					// not a guest (or there is no current user yet) and the network is available.
					// A logged-in guest gets no progress display, but the update below still runs.
					if (! isFinished() && (MidaLor.getCurrentUser() == null || ! MidaLor.getCurrentUser().isGuest())) {
						if (MidaLor.isNetworkAvailable(getActivity())) {
							MidaLor.getProgress().show(getLocalizedString("Getting user info"), new RaveProgressDisplay.CancelHandler() {
								@Override
								public void onCancel() {
								}
							});
						}
					}
					// Both outcomes dismiss the progress display: the error path directly and the
					// success path through onNewMe.
					MidaLor.usersManager.updateCurrent(new RaveCompletionListener() {
						@Override
						public void onComplete(RaveException ex) {
							if (ex != null) {
								RaveLog.e(TAG, "Error - " + ex.getMessage(), ex);
								MidaLor.getProgress().dismiss();
							} else {
								onNewMe();
							}
						}
					});

					// refreshControls runs its own updateCurrent and the readiness checks, so with
					// a network connection the user is fetched twice.
					if (MidaLor.isNetworkAvailable(getActivity())) {
						refreshControls();
					}
				} else {
					updateLabels();
				}
			}
		});
	}

	/**
	 * Asks whether to replace the provider account already linked to this Rave account. Yes shows
	 * progress, unlinks the provider, then reconnects it. No logs the provider out. Both paths
	 * re-enable the connect buttons.
	 */
	private void disassociateRaveConnection(final LoginProvider provider) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    builder.setMessage(
	        getLocalizedString("You previously logged in with a different") + " " +
	        provider.getDisplayName() + " "  + getLocalizedString("account") + ".  " +
	        getLocalizedString("Do you want to connect this account instead?"));
	    builder.setPositiveButton(getLocalizedString("Yes"), new DialogInterface.OnClickListener() {

	        @Override
	        public void onClick(DialogInterface dialog, int which) {

	            MidaLor.getProgress().show(getLocalizedString("Connecting your account"), new RaveProgressDisplay.CancelHandler() {
	                @Override
	                public void onCancel() {
	                    RaveLog.i(TAG, "Unhandled cancel");
	                }
	            });

	            provider.disconnectFromExistingRaveAccount(new RaveCompletionListener() {
	                @Override
	                public void onComplete(RaveException exception) {
	                    // On failure the progress display is dismissed here, because no reconnect
	                    // follows and no login result will arrive to dismiss it.
	                    if (exception != null) {
	                        RaveLog.e(TAG, "Error - " + exception.getMessage(), exception);
	                        MidaLor.getProgress().dismiss();
	                    } else {
	                        // The flag must be set before the reconnect so that the login listener
	                        // sees it when the result arrives and dismisses the progress display.
	                        dismissProgress = true;
	                        provider.connectToExistingRaveAccount(false);
	                    }
	                    setAllConnectButtonsEnabled(true);
	                }
	            });
	        }
	    })
	    .setNegativeButton(getLocalizedString("No"), new DialogInterface.OnClickListener() {

	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            provider.logOut();
	            setAllConnectButtonsEnabled(true);
	        }
	    });
	    builder.create().show();
	}

	/**
	 * Asks whether to take over a provider account that is linked to a different Rave account. Yes
	 * reconnects, passing true where the other reconnect path passes false. No logs the provider
	 * out.
	 */
	private void forceUserConnection(final LoginProvider provider) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    builder.setMessage(
	        getLocalizedString("Your") + " " + provider.getDisplayName() + " "  +
	        getLocalizedString("account is already connected to a different Rave account") + ". " +
	        getLocalizedString("Would you like to connect it here instead?"));
	    builder.setPositiveButton(getLocalizedString("Yes"), new DialogInterface.OnClickListener() {

	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            dismissProgress = true;
	            provider.connectToExistingRaveAccount(true);
	            setAllConnectButtonsEnabled(true);
	        }
	    })
	    .setNegativeButton(getLocalizedString("No"), new DialogInterface.OnClickListener() {

	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            provider.logOut();
	            setAllConnectButtonsEnabled(true);
	        }
	    });

	    builder.create().show();

	}

	/**
	 * Picks a provider-specific asset string for Facebook, Twitter and Google+ (exact match) or
	 * BigFish (case ignored). Any other type keeps the localized "Error". The OK button logs the
	 * provider out and re-enables the buttons.
	 */
	private void showForceDisconnectIsNotAllowedDialog(final LoginProvider provider) {
	    CharSequence errorMessage = getLocalizedString("Error");
	    String providerName = provider.getType();
	    if (providerName.equals("Facebook")) {
	        errorMessage = RaveAssetsContext.getInstance().getString(getActivity(), "FBAccountAlreadyConnectedToAnotherRaveAccount");
	    }
	    else if (providerName.equals("Twitter")) {
	        errorMessage = RaveAssetsContext.getInstance().getString(getActivity(), "TWAccountAlreadyConnectedToAnotherRaveAccount");
	    }
	    else if (providerName.equals("Google+")) {
	        errorMessage = RaveAssetsContext.getInstance().getString(getActivity(), "GPAccountAlreadyConnectedToAnotherRaveAccount");
	    }
	    else if (providerName.equalsIgnoreCase("BigFish")) {
	        errorMessage = RaveAssetsContext.getInstance().getString(getActivity(), "BFAccountAlreadyConnectedToAnotherRaveAccount");
	    }

	    BigFishErrorAlertDialogBuilder builder = new BigFishErrorAlertDialogBuilder();
	    builder.setMessage(errorMessage);
	    builder.setPositiveButtonText(getLocalizedString("OK"));
	    builder.setOnPositiveClickListener(new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            provider.logOut();
	            setAllConnectButtonsEnabled(true);
	        }
	    });
	    builder.create(getContext()).show();
	}

	 ///////////////////////////////////////////////////////////////////////////
	 // Helpers
	 ///////////////////////////////////////////////////////////////////////////

	protected void updateLabels() {
		Button logoutButton = (Button)getActivity().findViewById(R.id.logout);
		if (MidaLor.isLoggedIn() && MidaLor.getCurrentUser() != null) {
			RaveUser currentUser = MidaLor.getCurrentUser();
			if(displayNameView != null) {
				displayNameView.setText(currentUser.getDisplayName());
			}
			if (currentUser.getUsername() != null) {
				userNameView.setText(currentUser.getUsername());
			} else {
				userNameView.setText("Anonymous");
			}
			if(raveIdView != null) {
				raveIdView.setText(currentUser.getRaveId());
			}
			logoutButton.setText("LogOut");
		} else {
			if(displayNameView != null) {
				displayNameView.setText(getLocalizedString("Not Logged In"));
			}
			userNameView.setText("");
			if(raveIdView != null) {
				raveIdView.setText("");
			}
			logoutButton.setText("Login As Guest");
		}
	}

	/**
	 * The readiness result arrives through a callback. It is applied by a Handler post only if the
	 * scene still has an activity, so a closed scene ignores late results.
	 */
	private  void checkReadinessOf(final String providerName) {
	 	MidaLor.checkReadinessOf(providerName, new LoginProvider.RaveReadinessListener() {
			@Override
			public void onComplete(final LoginProvider.RaveReadyStatus status) {
				if(getActivity() != null) {
					new Handler().post(new Runnable() {
						public void run() {
						setLoginProviderStatus(providerName, status);
					}});
				}
			}
		});
	}

	/**
	 * Updates the labels from the current local data first, then again after the server update
	 * succeeds, also caching the user fields. It also starts one readiness check per provider and
	 * caches whether phone-book contacts are connected for the cached Rave id.
	 */
	protected void refreshControls() {
		updateLabels();

		MidaLor.usersManager.updateCurrent(new RaveCompletionListener() {
			@Override
			public void onComplete(RaveException exception) {
				if (exception == null) {
					updateLabels();
					if(preferencesHelper != null) {
						preferencesHelper.saveDisplayName(MidaLor.getCurrentUser().getDisplayName());
						preferencesHelper.saveEmail(MidaLor.getCurrentUser().getEmail());
						preferencesHelper.saveUserName(MidaLor.getCurrentUser().getUsername());
						preferencesHelper.saveRaveId(MidaLor.getCurrentUser().getRaveId());
						preferencesHelper.saveProfilePictureUrl(MidaLor.getCurrentUser().getPictureURL());
					}
				}
			}
		});

		checkReadinessOf("BigFish");		//BigFish
		checkReadinessOf("Facebook");		//Facebook
		checkReadinessOf("Google+");		//Google+
		checkReadinessOf("Twitter");		//Twitter

		boolean areContactsConnected = PhoneBookContactsHelper.isPhoneBookConnected(getCurrentUserRaveID());
		if(preferencesHelper != null) {
			preferencesHelper.saveContactsState(areContactsConnected);
		}
	}

	/**
	 * Maps a provider name to its cached state and its button. READY saves true and shows
	 * "Disconnect"; any other status saves false and shows "Connect". For example, "Twitter" with
	 * a non-READY status saves false and sets the Twitter button to "Connect". Unknown names
	 * change nothing.
	 */
	protected void setLoginProviderStatus(String providerName, LoginProvider.RaveReadyStatus rrs) {
		if ("BigFish".equals(providerName)) {
			if(preferencesHelper != null) {
				preferencesHelper.saveBigFishState(rrs == LoginProvider.RaveReadyStatus.READY ? true : false);
			}
			setBigFishStatus(rrs);
		} else if ("Facebook".equals(providerName)) {
			if(preferencesHelper != null) {
				preferencesHelper.saveFacebookState(rrs == LoginProvider.RaveReadyStatus.READY ? true : false);
			}
			setFacebookStatus(rrs);
		} else if ("Google+".equals(providerName)) {
			if(preferencesHelper != null) {
				preferencesHelper.saveGPlusState(rrs == LoginProvider.RaveReadyStatus.READY ? true : false);
			}
			setGplusStatus(rrs);
		} else if ("Twitter".equals(providerName)) {
			if(preferencesHelper != null) {
				preferencesHelper.saveTwitterState(rrs == LoginProvider.RaveReadyStatus.READY ? true : false);
			}
			setTwitterStatus(rrs);
		}
	}

	protected void setTwitterStatus(LoginProvider.RaveReadyStatus rrs) {
		RaveLog.i(TAG, "Twitter is "+rrs);

		setButtonText(R.id.twitterStatusButton,
				(rrs == LoginProvider.RaveReadyStatus.READY ? getLocalizedString("Disconnect") : getLocalizedString("Connect")));
	}

	protected void setGplusStatus(LoginProvider.RaveReadyStatus rrs) {
		RaveLog.i(TAG, "Gplus is "+rrs);
		setButtonText(R.id.gplusStatusButton,
				(rrs == LoginProvider.RaveReadyStatus.READY ? getLocalizedString("Disconnect") : getLocalizedString("Connect")));
	}

	protected void setFacebookStatus(LoginProvider.RaveReadyStatus rrs) {
		RaveLog.i(TAG, "Facebook is "+rrs);
		setButtonText(R.id.facebookStatusButton,(rrs == LoginProvider.RaveReadyStatus.READY ? getLocalizedString("Disconnect") : getLocalizedString("Connect")));
	}

	protected void setBigFishStatus(LoginProvider.RaveReadyStatus rrs) {
		RaveLog.i(TAG, "BigFish is " + rrs);
		setButtonText(R.id.bigfishStatusButton, rrs == LoginProvider.RaveReadyStatus.READY ? getLocalizedString("Disconnect") : getLocalizedString("Connect"));
	}

	/**
	 * Handles a successful user reload: dismisses the progress display, refreshes the labels and
	 * caches the user fields read from the users manager.
	 */
	private void onNewMe() {
		RaveUser cachedMe = MidaLor.usersManager.getCurrent();
		MidaLor.getProgress().dismiss();

		updateLabels();

		if(preferencesHelper != null) {
			preferencesHelper.saveDisplayName(cachedMe.getDisplayName());
			preferencesHelper.saveEmail(cachedMe.getEmail());
			preferencesHelper.saveUserName(cachedMe.getUsername());
			preferencesHelper.saveRaveId(cachedMe.getRaveId());
			preferencesHelper.saveProfilePictureUrl(cachedMe.getPictureURL());
		}

		MidaLor.getProgress().dismiss();
	}

	/**
	 * Looks the button up in the activity window; if it is absent, as in portrait, the call does
	 * nothing.
	 */
	private void setButtonText(int viewId, CharSequence text) {
		Button view = (Button)getActivity().findViewById(viewId);
		if (view != null) {
			view.setText(text);
		}
	}

	/**
	 * Disables the connect buttons, then disconnects a ready provider or connects one that is not
	 * ready. A disconnect refreshes the controls only on success. A connect reports through the
	 * login listener, whose result handling re-enables the buttons in most branches.
	 */
	private void toggleLoginProvider(String providerName) {
		LoginProvider loginProvider = MidaLor.getManager().getLoginProvider(providerName);
		setAllConnectButtonsEnabled(false);
		if (loginProvider.isReady()) {
			loginProvider.disconnectFromExistingRaveAccount(new RaveCompletionListener() {
				@Override
				public void onComplete(RaveException ex) {
					if(ex == null)
						refreshControls();
				}
			});
		} else {
			loginProvider.connectToExistingRaveAccount(false);
		}
	}


	/**
	 * Uses cached values only: a provider saved as true shows "Disconnect", and anything never
	 * saved reads as false or "", so the buttons show "Connect" and the fields are empty.
	 */
	protected void fillInDataFromCache() {
		setButtonText(R.id.twitterStatusButton, preferencesHelper.getTwitterState() ? "Disconnect" : "Connect");
		setButtonText(R.id.gplusStatusButton, preferencesHelper.getGPlusState() ? "Disconnect" : "Connect");
		setButtonText(R.id.facebookStatusButton, preferencesHelper.getFacebookState() ? "Disconnect" : "Connect");
		setButtonText(R.id.bigfishStatusButton, preferencesHelper.getBigFishState() ? "Disconnect" : "Connect");
		displayNameView.setText(preferencesHelper.getDisplayName());
		userNameView.setText(preferencesHelper.getUserName());
		raveIdView.setText(preferencesHelper.getRaveId());
	}

	/**
	 * These message hooks and the enable hooks below do nothing in this class; any effect comes
	 * from an override.
	 */
	protected  void showFacebookConnectedMessage(BigFishDialogScene.DismissHandler dismissHandler) {}
	protected void showTwitterConnectedMessage(BigFishDialogScene.DismissHandler dismissHandler){}
	protected void showGplusConnectedMessage(BigFishDialogScene.DismissHandler dismissHandler){}

	protected void showContactsAddedMessage(BigFishDialogScene.DismissHandler dismissHandler){}

	protected void setAllConnectButtonsEnabled(boolean enabled) {}
	protected void setGplusButtonEnabled(boolean enabled) {}
	protected void setFacebookButtonEnabled(boolean enabled) {}
	protected void setTwitterButtonEnabled(boolean enabled) {}
	protected void setAllButtonsEnabled(boolean enabled) {}

	/**
	 * Reads the Rave id cached by the login manager, without a server call.
	 */
	protected String getCurrentUserRaveID(){
		return MidaLor.getManager().getLoginManager().getCachedRaveID();
	}

	public void setListener(AccountInfoSceneListener listener) {
		accountInfoListener = listener;
	}

	/**
	 * Marks the callback as done before calling the listener, so onDestroy will not call it again.
	 * Anything the listener throws is logged and not passed on. The listener also receives false
	 * and null besides the logged-out flag.
	 */
	protected void callbackSceneComplete(boolean isLoggedOut) {
		callbackDone = true;
		if (accountInfoListener != null) {
			try {
				accountInfoListener.onSceneComplete(isLoggedOut, false, null);
			} catch (Throwable t) {
				RaveLog.e(TAG, "An error occured inside the onSceneComplete() callback of " +
						accountInfoListener.getClass().getName() +
						" listening to AccountInfo",
						t);
			}
		}
	}

	/**
	 * Caches the screen's last known values in the private "settings_cache" preferences file. Each
	 * save commits at once. Booleans read as false and strings as "" when no value was saved.
	 */
	protected static class SharedPreferencesHelper {
		private final String BIG_FISH_STATE = "big_fish_state";
		private final String FACEBOOK_STATE = "facebook_state";
		private final String TWITTER_STATE = "twitter_state";
		private final String CONTACTS_STATE = "contacts_state";
		private final String GPLUS_STATE = "gplus_state";
		private final String DISPLAY_NAME = "display_name";
		private final String USER_NAME = "user_name";
		private final String RAVE_ID = "rave_id";
		private final String EMAIL = "email";
		private final String PROFILE_PICTURE_URL = "profile_picture_url";
		private final String SWITCH_STATE = "switch_state";

		private SharedPreferences prefs;

		public SharedPreferencesHelper(Context context) {
			prefs = context.getSharedPreferences("settings_cache", Context.MODE_PRIVATE);
		}

		public void saveBigFishState(boolean bigFishState) {
			// commit writes synchronously, so a value saved in one callback is readable at the
			// next getter call.
			prefs.edit().putBoolean(BIG_FISH_STATE, bigFishState).commit();
		}

		public boolean getBigFishState() {
			return prefs.getBoolean(BIG_FISH_STATE, false);
		}

		public void saveFacebookState(boolean facebookState) {
			prefs.edit().putBoolean(FACEBOOK_STATE, facebookState).commit();
		}

		public boolean getFacebookState() {
			return prefs.getBoolean(FACEBOOK_STATE, false);
		}

		public void saveTwitterState(boolean twitterState) {
			prefs.edit().putBoolean(TWITTER_STATE, twitterState).commit();
		}

		public boolean getTwitterState() {
			return prefs.getBoolean(TWITTER_STATE, false);
		}

		public void saveContactsState(boolean contactsState) {
			prefs.edit().putBoolean(CONTACTS_STATE, contactsState).commit();
		}

		public boolean getContactsState() {
			return prefs.getBoolean(CONTACTS_STATE, false);
		}

		public void saveGPlusState(boolean gPlusState) {
			prefs.edit().putBoolean(GPLUS_STATE, gPlusState).commit();
		}

		public boolean getGPlusState() {
			return prefs.getBoolean(GPLUS_STATE, false);
		}

		public void saveDisplayName(String displayName) {
			prefs.edit().putString(DISPLAY_NAME, displayName).commit();
		}

		public String getDisplayName() {
			return prefs.getString(DISPLAY_NAME, "");
		}

		public void saveEmail(String email) {
			prefs.edit().putString(EMAIL, email).commit();
		}

		public String getEmail() {
			return prefs.getString(EMAIL, "");
		}

		public void saveUserName(String userName) {
			prefs.edit().putString(USER_NAME, userName).commit();
		}

		public String getUserName() {
			return prefs.getString(USER_NAME, "");
		}

		public void saveRaveId(String raveId) {
			prefs.edit().putString(RAVE_ID, raveId).commit();
		}

		public String getRaveId() {
			return prefs.getString(RAVE_ID, "");
		}

		public void saveProfilePictureUrl(String url) {
			prefs.edit().putString(PROFILE_PICTURE_URL, url).commit();
		}

		public String getProfilePictureUrl() {
			return prefs.getString(PROFILE_PICTURE_URL, "");
		}

		public void saveSwitchState(boolean isEnabled) {
			prefs.edit().putBoolean(SWITCH_STATE, isEnabled).commit();
		}

		public boolean getSwitchState() {
			return prefs.getBoolean(SWITCH_STATE, false);
		}
	}

	/**
	 * Stays null until initLoginListener runs.
	 */
	private LoginProviderCallbackListener loginListener;
}
