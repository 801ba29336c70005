/*
 * Hosts a single scene whose class arrives in the launching intent. onCreate reads that class, and
 * loadContext builds it through its Activity constructor and installs the scene's root view as the
 * content. Each later lifecycle callback and every back press is then forwarded to the scene, but
 * only when one was built. Between onCreate and onDestroy the activity is registered as its
 * fragment manager's back-stack listener. It also replaces any showing progress dialog when asked
 * to show a new one, and offers a static helper that opens a chooser for a prefilled email report.
 */
package co.midalor.bigfishscenepack.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.midalor.bigfishscenepack.ui.scene.ModalWindowScene;
import co.midalor.bigfishscenepack.ui.scene.impl.dialog.BigFishErrorDialog;
import co.midalor.bigfishscenepack.ui.scene.impl.dialog.BigFishProgressDialog;
import co.midalor.sdk.RaveAssetsContext;
import co.midalor.sdk.RaveSceneContext;
import co.midalor.sdk.RaveUniversalActivity;
import co.midalor.util.logger.RaveLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class BigFishActivity extends RaveUniversalActivity implements FragmentManager.OnBackStackChangedListener {
    private static final String TAG = "BigFishActivity";

    public static final String SCENE_NAME_INTENT_TAG = "com.telvator.intent.start_scene_tag";

    /**
     * Static, so it is shared by every instance of this activity in the process; the first
     * onCreate sets it and nothing here clears it.
     */
    private static boolean customProgressSetup;

    /**
     * Stays null when the intent names no class, no matching constructor exists or instantiation
     * throws; every forwarding method checks for null, so the activity still runs without a scene.
     */
    private ModalWindowScene sceneContext;
    private BigFishErrorDialog errorDialogFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        // The extra must hold a Class object; only the generic bound is unchecked here, and the
        // concrete type is next checked by the cast to ModalWindowScene in loadContext.
        @SuppressWarnings("unchecked")
        Class<? extends RaveSceneContext> sceneClazz = (Class<? extends RaveSceneContext>)getIntent().getSerializableExtra("co.midalor.sdk.RaveUniversalActivity.ViewClass");
        if(sceneClazz != null) {
            loadContext(sceneClazz);
        } else {
            RaveLog.e(TAG, "No context specified at with Intent extra key BUNDLE_KEY_FRAGMENT_CLASS.");
        }

        RaveLog.i(TAG, "BigFishActivity onCreate");

        if (!customProgressSetup) {
			customProgressSetup = true;
		}

        // Registered only after the scene is loaded and removed again in onDestroy, so the
        // activity never stays listening after it is destroyed.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
	}

    /**
     * getConstructor finds only a public constructor taking exactly an Activity. Each failure is
     * logged and leaves sceneContext null, so no content view is set. The new instance is cast to
     * ModalWindowScene, so the named class must be one.
     */
    private void loadContext(Class<? extends RaveSceneContext> sceneClazz) {
        Constructor<? extends RaveSceneContext> constr = null;
        try {
            constr = sceneClazz.getConstructor(Activity.class);
        } catch (NoSuchMethodException e) {
            RaveLog.e(TAG, "No constructor found loading view " + sceneClazz.getName());
        }

        if (constr != null) {
            try {
                sceneContext = (ModalWindowScene)constr.newInstance(this);
            } catch (IllegalArgumentException e) {
                RaveLog.e(TAG, "Illegal Argument instantiating scene " + constr.getClass().getName(), e);
            } catch (InstantiationException e) {
                RaveLog.e(TAG, "Instantiation Exception - scene " + constr.getClass().getName(), e);
            } catch (IllegalAccessException e) {
                RaveLog.e(TAG, "Illegal Access Exception instantiating scene " + constr.getClass().getName(), e);
            } catch (InvocationTargetException e) {
                RaveLog.e(TAG, "Invocation Target Exception instantiating scene " + constr.getClass().getName(), e);
            }
        }

        if (sceneContext != null) {
            // Set the content view if we have a scene
            setContentView(sceneContext.createDefaultRootView());
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The framework teardown runs first, then the listener is removed, and the scene is
        // destroyed last.
        getSupportFragmentManager().removeOnBackStackChangedListener(this);
        if (sceneContext != null) {
            sceneContext.onDestroy();
        }
    }

    /** Back goes to the scene, which closes as cancelled and finishes this activity. */
    @Override
    public void onBackPressed() {
        // With a scene present, the default back handling that would finish the activity is
        // skipped entirely, and the scene alone decides what back does.
        if (sceneContext != null) {
            sceneContext.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Kept empty; it exists only because the activity registers itself as the back-stack listener.
     */
    public void onBackStackChanged()
    {
    }

    /**
     * Static and needs only an Activity. ACTION_SENDTO with a mailto URI limits the chooser to
     * apps that handle email. Each English phrase is passed as the key for RaveAssetsContext
     * localization. The body joins the two localized parts around the id with single spaces: for
     * raveId "abc" it reads "<greeting part> abc <reason part>".
     */
    public static void reportUserPicture(Activity activity, String raveId)
    {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts(
            "mailto", "support@company.example", null));

        RaveAssetsContext assetsContext = RaveAssetsContext.getInstance();

        String localizedSubject = assetsContext.getString(activity, "Inappropriate profile picture");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, localizedSubject);

        String localizedText =
            assetsContext.getString(activity, "Hello, I'd like to report the user") + " "
                + raveId + " " + assetsContext.getString(activity, "for having an inappropriate profile picture.");
        emailIntent.putExtra(Intent.EXTRA_TEXT, localizedText);

        String localizedChooserTitle = assetsContext.getString(activity, "Report abuse...");
        activity.startActivity(Intent.createChooser(emailIntent, localizedChooserTitle));
    }

	public void showProgressDialog(BigFishProgressDialog progressDialogFragment)
	{
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // check if we already have a loading dialog, and remove it if we do
        Fragment prev =
            getSupportFragmentManager().findFragmentByTag(BigFishProgressDialog.FRAGMENT_TAG);
        // The old dialog is removed in the same transaction that show commits, so at most one
        // fragment with this tag is present afterwards.
        if (prev != null)
        {
            ft.remove(prev);
        }
        progressDialogFragment.show(ft, BigFishProgressDialog.FRAGMENT_TAG);
	}

	/**
	 * Android calls this only for configuration changes the activity is declared to handle itself.
	 * It just logs the orientation; any value other than landscape or portrait logs nothing.
	 */
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			RaveLog.d(TAG, "*** Landscape");
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			RaveLog.d(TAG, "*** Portrait");
		}
	}

    /**
     * Each lifecycle forwarder below runs the framework step first and then the scene's matching
     * callback, so the scene always sees the activity already in its new state.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (sceneContext != null) {
            sceneContext.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sceneContext != null) {
            sceneContext.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sceneContext != null) {
            sceneContext.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (sceneContext != null) {
            sceneContext.onStop();
        }
    }
}
