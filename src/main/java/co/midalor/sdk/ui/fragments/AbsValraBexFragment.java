/*
 * Base class for the SDK's support-library fragments. onCreateView inflates the subclass layout
 * and passes it to initLayout; onActivityCreated then casts the host to IGGActivity, stores it in
 * pActivity, calls initContent and applies skinning to the stored layout. onResume registers the
 * fragment as the UI manager's current fragment, and onPause hides the soft keyboard. Dialog show
 * and dismiss calls are posted through a Handler made on the thread that constructs the fragment,
 * so they run later from that thread's queue rather than inside the caller. The host must
 * implement IGGActivity, or the cast throws ClassCastException.
 */
package co.midalor.sdk.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import co.midalor.sdk.system.RaveSystemManager;
import co.midalor.sdk.ui.IGGActivity;
import co.midalor.sdk.ui.dialog.ProgressBarFragmentDialog;

public abstract class AbsValraBexFragment extends Fragment implements IGGActivity.IClickable {

	// handler
	private Handler handler = new Handler();

	// tags
	protected static final String PROGRESS_BAR_DIALOG_TAG = "PROGRESS_BAR_DIALOG_TAG";
	protected static final String ERROR_DIALOG_TAG = "ERROR_DIALOG_TAG";

	// ui elements
	protected View pLayout;
	/**
	 * Null until onActivityCreated, so it can't be used from initLayout or onInflateView.
	 */
	protected IGGActivity pActivity;

	// listeners
	protected View.OnClickListener pOnBackButtonListener = new View.OnClickListener() {
		@Override
		public void onClick( View v ) {
			// Leaves the decision to the host activity, which may pop the fragment back stack or
			// finish itself.
			getActivity().onBackPressed();
		}
	};

	// //////////////////////////////////////////////////////////////////////////////// CALLBACKS

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		// initLayout runs before onActivityCreated sets pActivity, so subclasses must not use
		// pActivity or getValraBexManager() there.
		pLayout = onInflateView( inflater, container, savedInstanceState );
		initLayout( pLayout );
		return pLayout;
	}

	/**
	 * Passes false for attachToRoot because the fragment manager adds the returned view to the
	 * container itself; the container only supplies layout params.
	 */
	protected View onInflateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		return inflater.inflate( getLayoutId(), container, false );
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState ) {
		super.onActivityCreated( savedInstanceState );
		// Throws ClassCastException if the host activity does not implement IGGActivity.
		pActivity = ( IGGActivity )getActivity();
		initContent( savedInstanceState );
		// Runs after initContent so any views that initContent fills in or adds are skinned too.
		pActivity.applySkinningForLayout( pLayout );
	}

	@Override
	public void onClick( View v ) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Depends on pActivity, which the fragment lifecycle sets in onActivityCreated before
		// onResume.
		pActivity.getGorilleGraphManager().getUiManager().setCurrentFragment( this );
	}

	// //////////////////////////////////////////////////////////////////////////////// HELPERS

	protected RaveSystemManager getValraBexManager() {
		return pActivity.getGorilleGraphManager();
	}

	// //////////////////////////////////////////////////////////////////////////////// ABSTRACT STUFF

	protected abstract int getLayoutId();

	protected abstract void initLayout( View layout );

	protected abstract void initContent( Bundle savedInstanceState );

	// //////////////////////////////////////////////////////////////////////////////// HELPERS

	public static String getFragmentTag() {
		// Static, so every subclass gets "AbsValraBexFragment" here, not its own name.
		return AbsValraBexFragment.class.getSimpleName();
	}

	// //////////////////////////////////////////////////////////////////////////////// DIALOG HELPERS

	protected void showDialog( final DialogFragment dFragment, final String tag ) {
		// getFragmentManager is read when the runnable runs, not when showDialog is called.
		postToUiThread( new Runnable() {
			@Override
			public void run() {
				dFragment.show( getFragmentManager(), tag );
			}
		} );
	}
	
	protected void dismissDialog( final String tag ) {
		// The lookup happens at once while the dismissal is posted, so a dialog whose show is
		// still queued on the handler is not found and is left showing.
		final Fragment fragment = getFragmentManager().findFragmentByTag( tag );
		if( fragment != null && fragment instanceof DialogFragment ) {
			postToUiThread( new Runnable() {
				@Override
				public void run() {
					( ( DialogFragment )fragment ).dismiss();
				}
			} );
		}
	}

	/**
	 * Both overloads share PROGRESS_BAR_DIALOG_TAG, so dismissDialog with that tag finds whichever
	 * one was shown.
	 */
	protected void showProgressDialog( int title, int message ) {
		ProgressBarFragmentDialog pbfd = ProgressBarFragmentDialog.getInstance( title, message );
		showDialog( pbfd, PROGRESS_BAR_DIALOG_TAG );
	}

	protected void showProgressDialog( String title, String message ) {
		ProgressBarFragmentDialog pbfd = ProgressBarFragmentDialog.getInstance( title, message );
		showDialog( pbfd, PROGRESS_BAR_DIALOG_TAG );
	}

	protected void postToUiThread( Runnable action ) {
		handler.post( action );
	}
	
	/**
	 * True only when the loader manager reports running loaders and the loader with this id exists
	 * and is started; an id with no loader, or no running loaders at all, gives false.
	 */
	protected boolean checkIsLoaderAlreadyStart(int loaderId ) {
		boolean isStarted = false;
		boolean hasRunningLoaders = getLoaderManager().hasRunningLoaders();
		
		if ( hasRunningLoaders ) {
			Loader<?> loginLoader = getLoaderManager().getLoader( loaderId );
			isStarted = loginLoader != null && loginLoader.isStarted();
		}
		
		return isStarted;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// hide the soft keyboard
		InputMethodManager inputManager = ( InputMethodManager )getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE );
		// Uses the window token of the activity's content root, so the keyboard goes away
		// whichever view had focus; flag 0 sets no hide conditions.
		inputManager.hideSoftInputFromWindow( getActivity().findViewById( android.R.id.content ).getWindowToken(),
				0 );
	}
}
