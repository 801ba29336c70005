/*
 * Manages a user's contacts by combining a locally cached contact store, server requests made
 * through the shared me-manager, and per-provider connect plugins that fetch external contacts and
 * sync friends. Cache reads are synchronous and turn stored records into RaveContact objects,
 * while server operations register a completion callback on the me-manager just before issuing the
 * request. Friend syncing goes through tryFriendsSync, which checks each plugin's sync state,
 * auto-sync settings and last sync date, and the update methods first sync every plugin one after
 * another before asking the server for fresh contacts. External fetches can be filtered by whether
 * the contact also uses this application, which needs a fresh friends-for-this-app list first.
 */
package co.midalor.sdk.internal.core;

import android.content.Context;

import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.RaveSettings.General;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.connect.RaveConnectPlugin;
import co.midalor.sdk.core.RaveAuthenticationManager;
import co.midalor.sdk.core.RaveContact;
import co.midalor.sdk.core.RaveContactsManager;
import co.midalor.sdk.core.RaveSharingManager;
import co.midalor.sdk.system.net.action.v2.enums.ContactsPostField;
import co.midalor.sdk.system.net.action.v2.enums.ContactsSource;
import co.midalor.sdk.system.net.action.v2.me.pojo.Contact;
import co.midalor.sdk.system.net.action.v2.me.pojo.FacebookContact;
import co.midalor.util.logger.RaveLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RaveContactsManagerImpl extends RaveCoreSupport implements RaveContactsManager, RaveCoreContacts
{
	/**
	 * Used as the log tag and passed to every completion callback this class creates.
	 */
	protected static final String TAG = RaveContactsManagerImpl.class.getName();
	/**
	 * Only consulted by tryFriendsSync for the "Facebook" plugin when the update interval is
	 * honoured; while it is null, Facebook falls back to the date-based check.
	 */
	private RaveLiveContactsDecorator liveContactsDecorator;
	private int pluginReturnFromSyncCheckCount;

	public RaveContactsManagerImpl( Context context )
	{
		super( context );
	}

	/**
	 * Matches by a single external id type: true when some contact in the list has a non-null id
	 * of that type equal to the candidate's id of the same type. A candidate without that id never
	 * matches, because equals(null) is false.
	 */
	private static boolean isContactOf( String type, List<RaveContact> contacts, RaveContact contact )
	{
		for( RaveContact aContact : contacts )
		{
			String address = aContact.getExternalIds().get( type );

			if( ( address != null ) && address.equals( contact.getExternalIds().get( type ) ) )
				return true;
		}

		return false;

	}

	/**
	 * Checks the "Facebook", "Google+" and "Google" id types in that order and stops at the first
	 * match.
	 */
	private static boolean isContactOfAny( List<RaveContact> contacts, RaveContact contact )
	{
		return ( ( isContactOf( "Facebook", contacts, contact ) )
				|| ( isContactOf( "Google+", contacts, contact ) ) || ( isContactOf( "Google", contacts, contact ) ) );
	}

	/**
	 * Always returns a new list, empty for a null or empty input, so callers never need a null
	 * check.
	 */
	private static List<RaveContact> getRaveContacts( List<Contact> contactList )
	{
		List<RaveContact> contacts = new ArrayList<RaveContact>();

		if( ( contactList != null ) && ! contactList.isEmpty() )
		{

			for( Contact contact : contactList )
			{
				RaveContact newContact = new RaveContactImpl( contact );
				contacts.add( newContact );
			}
		}

		return contacts;

	}

	@Override
	public void addContactsByUsername( final List<String> usernames, final RaveCompletionListener completionListener )
	{
		assertInitialized();

		// The callback is registered before the request is issued so that the request's completion
		// reaches this listener.
		MidaLor.getManager().getMeManager()
				.setOperationCallback( createCompletionCallback( TAG, completionListener ) );
		MidaLor.getManager().getMeManager()
				.postContacts( ContactsSource.GG, ContactsPostField.USERNAMES, usernames );
	}

	@Override
	public void addPhoneBookContactsByEmail( final List<String> emails, final RaveCompletionListener completionListener )
	{
		assertInitialized();

		MidaLor.getManager().getMeManager()
				.setOperationCallback( createCompletionCallback( TAG, completionListener ) );
		MidaLor.getManager().getMeManager()
				.postContacts( ContactsSource.CONTACTS, ContactsPostField.EMAILS, emails );
	}

	/**
	 * Swallows and logs anything the listener throws, so a faulty listener cannot break the
	 * callback chain that called it; a null listener is silently skipped.
	 */
	protected void callSafely( final String logTag, final RaveContactsListener contactsListener,
			final List<RaveContact> contacts, final RaveException errorOrNull )
	{

		if( contactsListener != null )
		{
			try
			{
				contactsListener.onComplete( contacts, errorOrNull );
			}
			catch( Throwable e )
			{
				RaveLog.e( logTag, "Error calling onComplete for listener "
						+ contactsListener.getClass().getName(), e );
			}
		}
	}

	/**
	 * Syncs when the plugin has never recorded a sync, or when more whole seconds than
	 * ContactsUpdateInterval have passed. Example with an interval of 3600: a sync 7200 s ago
	 * returns true; one 3600.9 s ago truncates to 3600 and, as the test is strict, returns false.
	 */
	private boolean checkShouldSyncContactsByDate( final RaveConnectPlugin plugin )
	{
		boolean sync = false;
		Date lastKnownSync = plugin.getLastFriendsSyncDate();

		if( lastKnownSync == null )
			sync = true;
		else
		{
			long timeSinceSyncInMillis = ( ( new Date().getTime() ) - lastKnownSync.getTime() );
			long timeSinceSyncInSeconds = timeSinceSyncInMillis / 1000;

			if( timeSinceSyncInSeconds > RaveSettings
					.getAsInteger( General.ContactsUpdateInterval ) )
			{
				sync = true;
			}
		}

		return sync;
	}

	/**
	 * INCLUDE_ALL passes the list through without any network call. Any other filter first
	 * refreshes this application's friends from the server, then compares against the cached
	 * result, so the listener is called asynchronously.
	 */
	private void filterContactsAndCallback( final RaveContactsFilter filter, final List<RaveContact> contacts,
			final RaveContactsListener contactsListener )
	{
		if( filter != RaveContactsFilter.INCLUDE_ALL )
		{
			updateAllUsingThisApplication( new RaveCompletionListener()
			{

				@Override
				public void onComplete( RaveException exception )
				{
					// On a refresh error the listener gets a null list, not the unfiltered
					// contacts.
					if( exception != null )
					{
						callSafely( TAG, contactsListener, null, exception );
					}
					else
					{
						List<RaveContact> containThisApp = getAllUsingThisApplication();
						List<RaveContact> filteredContacts = new ArrayList<RaveContact>();

						for( RaveContact curContact : contacts )
						{
							boolean isContact = isContactOfAny( containThisApp, curContact );

							// EXCLUDE_USING_APP keeps contacts not found among this app's friends;
							// every other non-INCLUDE_ALL filter keeps only the matches.
							if( filter == RaveContactsFilter.EXCLUDE_USING_APP )
							{
								if( ! isContact )
									filteredContacts.add( curContact );
							}
							else
							{
								if( isContact )
									filteredContacts.add( curContact );
							}
						}
						;

						callSafely( TAG, contactsListener, filteredContacts, null );
					}
				}
			} );
		}
		else
		{
			callSafely( TAG, contactsListener, contacts, null );
		}
	}

	@Override
	public RaveContact createContactInstance( String name, String lastName, String displayName, String email )
	{
		return RaveContactImpl.fromPhoneBook( name, lastName, displayName, email );
	}

	@Override
	public void deleteContact( String raveId, RaveCompletionListener completionListener )
	{
		assertInitialized();

		MidaLor.getManager().getMeManager()
				.setOperationCallback( createCompletionCallback( TAG, completionListener ) );
		MidaLor.getManager().getMeManager().deleteContact( raveId );
	}

	@Override
	public void fetchExternalFrom( String pluginKeyName, final RaveContactsFilter filter,
			final RaveContactsListener contactsListener )
	{
		assertInitialized();

		RaveAuthenticationManager authManager = MidaLor.authenticationManager;
		RaveConnectPlugin plugin = (RaveConnectPlugin) authManager.getConnectPlugin( pluginKeyName );

		// A plugin that exists but whose last known readiness is false is reported the same way as
		// an unknown key.
		if( ( plugin == null ) || ! plugin.getLastKnownReadiness() )
		{
			callSafely( TAG, contactsListener, null, new RaveException( "Provider [" + pluginKeyName
					+ "] not available" ) );
		}
		else
		{
			plugin.fetchExternalContacts( new RaveContactsListener()
			{

				@Override
				public void onComplete( List<RaveContact> friendList, RaveException exception )
				{
					// Fetch errors skip filtering entirely and reach the listener with a null
					// list.
					if( exception != null )
					{
						callSafely( TAG, contactsListener, null, exception );
					}
					else
					{
						filterContactsAndCallback( filter, friendList, contactsListener );
					}
				}
			} );
		}
	}

	@Override
	public void fetchExternalFromAll( final RaveContactsFilter filter, final RaveContactsListener contactsListener )
	{
		assertInitialized();

		// Maps each plugin key to whether it has finished. All keys start as false before any
		// fetch begins, so an early callback cannot find everything done while plugins are still
		// unvisited.
		final HashMap<String, Boolean> callbackStatus = new HashMap<String, Boolean>();

		for( RaveConnectPlugin curPlugin : (Collection<RaveConnectPlugin>) (Collection) MidaLor.authenticationManager.getConnectPlugins() )
			callbackStatus.put( curPlugin.getKeyName(), false );

		final List<RaveContact> combinedContacts = new ArrayList<RaveContact>();

		// Example with plugins A (ready, supports contacts) and B (not ready): B is marked done in
		// this loop, and A's callback marks A done, finds every flag true and runs the filter once
		// over the combined list.
		for( final RaveConnectPlugin connectPlugin : (Collection<RaveConnectPlugin>) (Collection) MidaLor.authenticationManager.getConnectPlugins() )
		{
			if( ( connectPlugin.getLastKnownReadiness() && connectPlugin.supportsExternalContacts() ) )
			{

				connectPlugin.fetchExternalContacts( new RaveContactsListener()
				{

					@Override
					public void onComplete( List<RaveContact> friendList, RaveException exception )
					{
						// The lock guards the status map and the combined list, which every plugin
						// callback updates.
						synchronized( callbackStatus )
						{
							// A failing provider is only logged; its contacts, if any, are still
							// merged and it counts as finished, so one error does not hold back
							// the others.
							if( exception != null )
								RaveLog.e( TAG, "Error fetching external contacts from "
										+ connectPlugin.getKeyName(), exception );

							if( friendList != null )
								combinedContacts.addAll( friendList );
							callbackStatus.put( connectPlugin.getKeyName(), true );

							// Check if we're done

							boolean allDone = true;

							for( String key : callbackStatus.keySet() )
							{
								if( callbackStatus.get( key ).equals( false ) )
									allDone = false;
							}

							if( allDone )
								filterContactsAndCallback( filter, combinedContacts, contactsListener );
						}
					}
				} );
			}
			else
			{
				// Plugins that are not ready or cannot supply external contacts count as finished
				// at once; if they come last, this branch is what triggers the final callback.
				synchronized( callbackStatus )
				{
					// Check if we're done and update status
					callbackStatus.put( connectPlugin.getKeyName(), true );

					// Determine if all enabled providers have reported back in

					boolean allDone = true;

					for( String key : callbackStatus.keySet() )
					{
						if( callbackStatus.get( key ).equals( false ) )
							allDone = false;
					}

					if( allDone )
						filterContactsAndCallback( filter, combinedContacts, contactsListener );
				}
			}
		}
	}

	@Override
	public List<RaveContact> getAll()
	{
		assertInitialized();

		// Reads only the local cache; call updateAll first to refresh it from the server.
		List<Contact> contactList = MidaLor.getManager().getMeManager().getCache().loadContacts();
		return getRaveContacts( contactList );
	}

	@Override
	public List<RaveContact> getAllUsingApplication( String applicationId )
	{
		assertInitialized();

		List<Contact> contactList = MidaLor.getManager().getMeManager().getCache()
				.loadFriends( applicationId );
		return getRaveContacts( contactList );
	}

	@Override
	public List<RaveContact> getAllUsingThisApplication()
	{
		assertInitialized();

		List<Contact> contactList = MidaLor.getManager().getMeManager().getCache()
				.loadFriends( RaveSettings.get( General.ApplicationID ) );
		return getRaveContacts( contactList );
	}

	@Override
	public RaveContact getContactByRaveId( String raveId )
	{
		assertInitialized();

		return MidaLor.getManager().getMeManager().getCache().getContactByRaveId( raveId );
	}

	@Override
	public List<RaveContact> getFacebook()
	{
		assertInitialized();

		// Same conversion as getRaveContacts, but for the Facebook-specific cache records.
		List<FacebookContact> facebookContactList = MidaLor.getManager().getMeManager().getCache()
				.loadFacebookContacts();
		List<RaveContact> contacts = new ArrayList<RaveContact>();

		if( ( facebookContactList != null ) && ! facebookContactList.isEmpty() )
		{

			for( FacebookContact contact : facebookContactList )
			{
				RaveContact newContact = new RaveContactImpl( contact );
				contacts.add( newContact );
			}
		}

		return contacts;

	}

	@Override
	public void inviteToAppVia( final String pluginKeyName, final List<RaveContact> contacts, String message,
			final RaveCompletionListener listener )
	{
		assertInitialized();

		// The empty string fills the fourth shareVia argument. The share requests returned to the
		// inner callback are dropped; only the exception is passed on.
		MidaLor.sharingManager.shareVia( pluginKeyName, contacts, message, "",
				new RaveSharingManager.RaveShareRequestsListener()
				{

					@Override
					public void onComplete( List<RaveSharingManager.RaveShareRequest> requests, RaveException exception )
					{
						listener.onComplete( exception );
					}
				} );
	}

	/**
	 * Needs a known plugin with a current token. An ENABLED state counts as enabled, or, once
	 * authenticated, only while the plugin is ready. DISABLED always counts as off. Any other
	 * state counts as enabled only when the key is listed in AutoSyncFriends and the plugin is
	 * ready.
	 */
	@Override
	public boolean isFriendSyncEnabled( String pluginKeyName )
	{
		boolean syncEnabled = false;

		RaveAuthenticationManager authManager = MidaLor.authenticationManager;
		RaveConnectPlugin connectPlugin = (RaveConnectPlugin) authManager.getConnectPlugin( pluginKeyName );

		// If the plugin is not found, abort
		if( connectPlugin == null )
			return false;

		// Check if there is a token for the account
		Object curToken = connectPlugin.getCurrentToken();

		if( curToken == null )
			return false;

		RaveConnectPlugin.RaveFriendsSyncState syncState = connectPlugin.getFriendsSyncState();

		if( syncState == RaveConnectPlugin.RaveFriendsSyncState.ENABLED )
		{
			// If we're not authenticated with Rave, it is ok to check other things
			if( MidaLor.isAuthenticated() )
			{

				// If our last known status is ready, we're ok (we already have that in
				// our records)
				if( connectPlugin.getLastKnownReadiness() )
					syncEnabled = true;
			}
			else
			{
				syncEnabled = true;
			}
		}
		else if( syncState == RaveConnectPlugin.RaveFriendsSyncState.DISABLED )
		{
			// Sync disabled explicitly
			syncEnabled = false;
		}
		else
		{
			// Check if we should autosync this provider
			boolean autoSync = false;

			// contains() uses equals, so the configured entry must match the plugin key exactly.
			List<String> autoproviderList = RaveSettings.getAsList( General.AutoSyncFriends );

			// contains() uses equals, so the configured entry must match the plugin key exactly.
			if( ( autoproviderList != null ) && autoproviderList.contains( pluginKeyName ) )
				autoSync = true;

			if( connectPlugin.getLastKnownReadiness() && autoSync )
			{
				syncEnabled = true;
			}
		}

		return syncEnabled;
	}

	@Override
	public void setLiveContactsDecorator( RaveLiveContactsDecorator liveContactsDecorator )
	{
		this.liveContactsDecorator = liveContactsDecorator;
	}

	public void setPhoneBookAutoUpdate( boolean enable )
	{
	}

	/**
	 * Shows a progress indicator, acquires a provider token, turns sync on for the plugin and then
	 * forces a sync that ignores the update interval. The progress indicator is dismissed on both
	 * the success and the failure path.
	 */
	@Override
	public void startFriendSyncFor( final String pluginKeyName, final RaveCompletionListener completionListener )
	{
		RaveAuthenticationManager authManager = MidaLor.authenticationManager;
		final RaveConnectPlugin plugin = (RaveConnectPlugin) authManager.getConnectPlugin( pluginKeyName );

		MidaLor.getProgress().show( "Connecting with " + plugin.getDisplayName() + "...", null );

		( (RaveCoreAuthentication) authManager ).acquireToken( plugin, new RaveCompletionListener()
		{

			@Override
			public void onComplete( RaveException exception )
			{
				if( exception == null )
				{
					// Sync is switched on before tryFriendsSync runs, because that method checks
					// isFriendSyncEnabled and completes without syncing if the plugin is not
					// enabled.
					plugin.setFriendsSyncEnabled( true );

					tryFriendsSync( pluginKeyName, true, new RaveCompletionListener()
					{

						@Override
						public void onComplete( RaveException exception )
						{
							MidaLor.getProgress().dismiss();

							if( completionListener != null )
								completionListener.onComplete( exception );

						}
					} );
				}
				else
				{
					MidaLor.getProgress().dismiss();
					callSafely( TAG, completionListener, exception );
				}
			}
		} );
	}

	@Override
	public void stopFriendSyncFor( String pluginKeyName )
	{
		RaveAuthenticationManager authManager = MidaLor.authenticationManager;
		RaveConnectPlugin connectPlugin = (RaveConnectPlugin) authManager.getConnectPlugin( pluginKeyName );
		connectPlugin.setFriendsSyncEnabled( false );
	}

	/**
	 * Checks run in this order: unknown plugin (error), sync not enabled (completes with no error
	 * and no sync), then either the interval check or, when ignoreUpdateInterval is true, an
	 * unconditional plugin sync.
	 */
	@Override
	public void tryFriendsSync( final String pluginKeyName, boolean ignoreUpdateInterval,
			final RaveCompletionListener completionListener )
	{
		final RaveConnectPlugin plugin = (RaveConnectPlugin) MidaLor.authenticationManager
				.getConnectPlugin( pluginKeyName );

		if( plugin == null )
		{
			callSafely( TAG, completionListener, new RaveException( "No plugin for " + pluginKeyName ) );
		}
		else if( ! isFriendSyncEnabled( pluginKeyName ) )
		{
			callSafely( TAG, completionListener, null );
		}
		else if( ! ignoreUpdateInterval )
		{
			boolean sync = false;

			if( pluginKeyName.equals( "Facebook" )
					&& ( liveContactsDecorator != null ) )
			{
				// The decorator decides for Facebook in place of the date check; the return below
				// keeps the date-based path from also running.
				liveContactsDecorator.checkNeedsSync( new RaveLiveContactsDecorator.NeedsSyncCallback()
				{

					@Override
					public void needsSync( boolean needsSync )
					{
						if( needsSync )
						{
							plugin.syncFriends( completionListener );

						}
						else
						{
							callSafely( TAG, completionListener, null );
						}
					}
				} );

				return;
			}

			// We should perform update only IF we haven't updated contacts for that provider
			// at all, or the configured update interval has passed since the last time

			if( checkShouldSyncContactsByDate( plugin ) )
				sync = true;

			if( sync )
			{
				plugin.syncFriends( completionListener );
			}
			else
			{
				callSafely( TAG, completionListener, null );
			}
		}
		else
			plugin.syncFriends( completionListener );
	}

	/**
	 * Sync errors from tryFriendsSyncAll are ignored; the server contact request runs in every
	 * case.
	 */
	@Override
	public void updateAll( final RaveCompletionListener completionListener )
	{
		assertInitialized();

		tryFriendsSyncAll( new RaveCompletionListener()
		{

			@Override
			public void onComplete( RaveException exception )
			{

				// Retrieve contacts from the server
				// (network call)

				String thirdPartySource = RaveSettings.get( General.ThirdPartySource );

				MidaLor.getManager().getMeManager()
						.setOperationCallback( createCompletionCallback( TAG, completionListener ) );

				// When ThirdPartySource is configured, the request is limited to that source;
				// otherwise all contacts are requested.
				if( thirdPartySource != null )
					MidaLor.getManager().getMeManager().getContacts( thirdPartySource );
				else
					MidaLor.getManager().getMeManager().getContacts();
			}
		} );
	}

	@Override
	public void updateAllUsingApplication( final String applicationId,
			final RaveCompletionListener completionListener )
	{
		assertInitialized();

		// As in updateAll, plugin sync runs first and its outcome does not stop the server
		// request.
		tryFriendsSyncAll( new RaveCompletionListener()
		{

			@Override
			public void onComplete( RaveException exception )
			{

				// Retrieve contacts from the server
				// (network call)

				MidaLor.getManager().getMeManager()
						.setOperationCallback( createCompletionCallback( TAG, completionListener ) );
				MidaLor.getManager().getMeManager().getFriendsForApplication( applicationId );
			}
		} );
	}

	@Override
	public void updateAllUsingThisApplication( final RaveCompletionListener completionListener )
	{
		assertInitialized();

		tryFriendsSyncAll( new RaveCompletionListener()
		{

			@Override
			public void onComplete( RaveException exception )
			{
				// Retrieve friends for the app

				// This will retrieve friends for app

				MidaLor.getManager().getMeManager()
						.setOperationCallback( createCompletionCallback( TAG, completionListener ) );
				MidaLor.getManager().getMeManager()
						.getFriendsForApplication( RaveSettings.get( General.ApplicationID ) );
			}
		} );
	}

	// Internal housekeeping

	// Attempts a friend sync with each connect plugin in turn, then notifies the listener
	private void tryFriendsSyncAll( final RaveCompletionListener listener )
	{
		// Syncs plugins strictly one at a time: the shared iterator is advanced only from the
		// previous plugin's completion callback. The listener always receives null, whatever
		// errors individual syncs reported.
		attemptFriendsSyncNextOrDone( (Iterator<RaveConnectPlugin>) MidaLor.authenticationManager.getConnectPlugins().iterator(), listener );
	}

	/**
	 * Ends the chain by notifying the listener once the iterator is exhausted, including right
	 * away when there are no plugins.
	 */
	private void attemptFriendsSyncNextOrDone( final Iterator<RaveConnectPlugin> availableRaveConnectPlugins, RaveCompletionListener listener )
	{
		if( availableRaveConnectPlugins.hasNext() )
			tryFriendsSyncIterator( availableRaveConnectPlugins, listener );
		else
			listener.onComplete( null );
	}

	private void tryFriendsSyncIterator( final Iterator<RaveConnectPlugin> availableRaveConnectPlugins, final RaveCompletionListener listener )
	{
		RaveConnectPlugin next =  availableRaveConnectPlugins.next();
		// Passing false keeps the update interval, so plugins synced recently complete without a
		// network sync.
		tryFriendsSync( next.getKeyName(), false, new RaveCompletionListener()
		{
			@Override
			public void onComplete( RaveException exception )
			{
				// The exception is discarded so that a failed plugin still lets the remaining
				// plugins be tried.
				attemptFriendsSyncNextOrDone( availableRaveConnectPlugins, listener);			
			}
		} );
	}

	/**
	 * Unlike the other update methods, this skips plugin friend sync and only requests Facebook
	 * contacts from the server.
	 */
	@Override
	public void updateFacebook( final RaveCompletionListener completionListener )
	{
		assertInitialized();

		// Retrieve contacts from the server

		MidaLor.getManager().getMeManager()
				.setOperationCallback( createCompletionCallback( TAG, completionListener ) );
		MidaLor.getManager().getMeManager().getFacebookContacts();
	}
}
