/*
 * Base for UI flows that show one top-level fragment per scenario state, with nested fragments
 * inside it. Subclasses map a ScenarioState to fragments through getNextFragment and
 * getNestedFragment. setupState records the state and swaps the top fragment into the activity's
 * content area, while initNestedState adds a child inside the current fragment's body container.
 * registerBaseActivity must be called first, because every transaction goes through the registered
 * activity, which is held weakly. The current state is saved to and restored from the activity
 * bundle, and back presses and clicks are passed to the current fragment.
 */
package co.midalor.sdk.system;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import co.midalor.sdk.ui.IGGActivity;
import co.midalor.sdk.ui.IGGActivityLifeCicleCallback;
import co.midalor.sdk.ui.fragments.AbsValraBexFragment;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.ref.WeakReference;

/**
 * Contain basic common logic to manage Rave UI logic.
 */
public abstract class RaveUiManager implements IGGActivity.IClickable,
		IGGActivityLifeCicleCallback {

	/**
	 * Weak so this manager does not keep a finished activity alive; getActivity returns null once
	 * it has been collected.
	 */
	private WeakReference<IGGActivity> mActivityRef;
	private ScenarioState mCurrentState;
	private static final String CURRENT_STATE_PARAMS = "CURRENT_STATE_PARAMS";
	protected RaveSystemManager mValraBexManager;
	/**
	 * Copied from the system manager in setValraBexBasicManager; null until then, so the cursor
	 * and token methods need that call first.
	 */
	private RaveSessionMediator mMediator;
	/**
	 * initState overwrites this even with null when a state has no fragment; setCurrentFragment
	 * can also replace it.
	 */
	private AbsValraBexFragment mCurrentFragment;

	protected FragmentManager.OnBackStackChangedListener mNestedBackStackListener = new FragmentManager.OnBackStackChangedListener() {

		// Last seen child back-stack count, starting at zero, compared with the new count on each
		// change.
		private int previousBSCount;

		@Override
		public void onBackStackChanged() {
			// Reads the current fragment's child back stack, so the listener only works while
			// mCurrentFragment is set.
			final int count = mCurrentFragment.getChildFragmentManager()
					.getBackStackEntryCount();
			// If the back stack get smaller see what action we should do
			if (previousBSCount > count) {
				// do nothing
			}
			previousBSCount = count;
		}
	};

	protected RaveUiManager() {

	}

	/**
	 * Internal methods
	 */
	public void setValraBexBasicManager(RaveSystemManager mgr) {
		mValraBexManager = mgr;
		mMediator = mValraBexManager.getMediator();
	}

	public ScenarioState getCurrentState() {
		return mCurrentState;
	}

	public RaveSessionMediator getMediator() {
		return mMediator;
	}

	@Override
	public abstract void makeAction(RaveUiManager.ScenarioState state, UiAction uiAction,
			Bundle params);

	protected abstract AbsValraBexFragment getNextFragment(ScenarioState state);

	protected abstract AbsValraBexFragment getNestedFragment(ScenarioState state);

	public abstract ScenarioState getInitScenarioState();

	public void registerBaseActivity(IGGActivity activity) {
		mActivityRef = new WeakReference<IGGActivity>(activity);
		activity.setActivityLifeCicleCallback(this);
	}

	protected IGGActivity getActivity() {
		// registerBaseActivity must run first; before it the reference itself is null.
		return mActivityRef.get();
	}

	public void setupState(ScenarioState state) {
		mCurrentState = state;
		// The state is recorded before the fragment swap, so getCurrentState reflects it even when
		// no fragment is shown.
		initState(state);
	}

	public AbsValraBexFragment initState(ScenarioState state) {
		FragmentManager fm = getActivity().getActivityFragmentManager();

		// When getNextFragment returns null, no transaction runs and null is returned.
		mCurrentFragment = getNextFragment(state);
		if (mCurrentFragment != null) {
			FragmentTransaction ft = fm.beginTransaction();

			// replace removes whatever fragment occupies the activity's content view; when the
			// state asks for it, the back stack lets back navigation restore the previous one.
			ft.replace(android.R.id.content, mCurrentFragment,
					AbsValraBexFragment.getFragmentTag());
				
            if (state.isAddToBackStack()) {
                ft.addToBackStack(AbsValraBexFragment.getFragmentTag());
            }
			
			
			ft.commit();
		}

		return mCurrentFragment;
	}

    public AbsValraBexFragment initNestedState(ScenarioState state) {
        // Needs a current fragment; nested fragments go into its child manager and are added on
        // top inside the activity's body container instead of replacing.
        FragmentManager fm = mCurrentFragment.getChildFragmentManager();
        AbsValraBexFragment nextNestedFragment = getNestedFragment(state);

        if (nextNestedFragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(getActivity().getBodyId(), nextNestedFragment,
                    AbsValraBexFragment.getFragmentTag());

            if (state.isAddToBackStack()) {
                ft.addToBackStack(AbsValraBexFragment.getFragmentTag());
            }

            ft.commit();
        }

        return nextNestedFragment;
    }

	/**
	 * Interface methods
	 * 
	 */

	public void startValraBexScenario() {
		if (getActivity() == null) {
			return;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// ScenarioState is Externalizable and therefore Serializable; only its id and back-stack
		// flag are written.
		outState.putSerializable(CURRENT_STATE_PARAMS, mCurrentState);
	}

	@Override
	public void onRestoreInstanceState(Bundle inState) {
		// Restoring goes through setupState, so the saved state's fragment transaction is run
		// again.
		setupState((ScenarioState) inState
				.getSerializable(CURRENT_STATE_PARAMS));
	}

	/**
	 * Contains current state in hast Access to state is realized through
	 * Integet Id.
	 * 
	 */
	public static class ScenarioState implements Externalizable {

		private int mId;
		private boolean mIsAddToBackStack;

		/**
		 * A public no-argument constructor is needed for Externalizable reading, which then fills
		 * both fields in readExternal.
		 */
		public ScenarioState() {
		}

		public ScenarioState(int stateId, boolean isAddToBackStack) {
			mId = stateId;
			mIsAddToBackStack = isAddToBackStack;
		}

		public int getId() {
			return mId;
		}

		public boolean isAddToBackStack() {
			return mIsAddToBackStack;
		}

		@Override
		public void readExternal(ObjectInput input) throws IOException,
				ClassNotFoundException {
			// Fields are read in the order writeExternal writes them: the id, then the back-stack
			// flag.
			mId = input.readInt();
			mIsAddToBackStack = input.readBoolean();
		}

		@Override
		public void writeExternal(ObjectOutput output) throws IOException {
			output.writeInt(mId);
			output.writeBoolean(mIsAddToBackStack);
		}
	}

	/**
	 * In case not unified client model we can not use CLONEable so mapping
	 * entites without memory leakage is Cursor. But we wanted to avoid direct
	 * usage greendao in our scenario so we use that Factory method.
	 * 
	 * @param etitiClass
	 *            - class of database table. all classes are annotated and
	 *            generated.
	 * @return {@link CursorDaoWrapper} - predefined and implementer Cursor
	 *         wrapper. we have several methods implemented to make all
	 *         operation with Cursor really commfortable. .
	 */
	public <T> CursorDaoWrapper<T> getDaoSessionByConentType(Class<T> etitiClass) {
		// Wraps the DAO for the entity class from the mediator's session; the mediator must
		// already be set.
		return new CursorDaoWrapper<T>(mMediator.getDaoSession().getDao(
				etitiClass));
	}

	public static class UiAction implements Externalizable {

		private int mId;

		public UiAction(int actionId) {
			mId = actionId;
		}

		public int getId() {
			return mId;
		}

		@Override
		public void readExternal(ObjectInput input) throws IOException,
				ClassNotFoundException {
			mId = input.readInt();
		}

		@Override
		public void writeExternal(ObjectOutput output) throws IOException {
			output.writeInt(mId);
		}
	}

	/**
	 * Call this method from activity onBackPressed()
	 */
	@Override
	public boolean onBackPressed() {
		// Only the current fragment's nested back stack is popped; when it is empty this returns
		// false so the caller can run its own back handling.
		boolean isBackPressed = false;

		if (mCurrentFragment != null
				&& mCurrentFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
			mCurrentFragment.getChildFragmentManager().popBackStackImmediate();
			isBackPressed = true;
		} 

		return isBackPressed;
	}

	public void setFacebookToken(String token) {
		// Uses the mediator, so setValraBexBasicManager must have been called first.
		mMediator.setFacebookToken(token);
	}

	@Override
	public void onClick(View view) {
		if (mCurrentFragment != null) {
			mCurrentFragment.onClick(view);
		}
	}

	public void setCurrentFragment(AbsValraBexFragment currentFragment) {
		mCurrentFragment = currentFragment;
	}
}
