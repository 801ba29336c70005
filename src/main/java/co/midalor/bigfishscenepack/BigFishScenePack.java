/*
 * Wires the scene pack into the social SDK with one call at app start.
 * initializeScenePackWithConfig registers the extra config keys, prepares the image loader,
 * registers the widget XML tag and starts MidaLor with the optional config stream; only then does
 * it add the login provider, connect plugin, merge policy and scene names, because those go
 * through MidaLor's manager and authentication manager. Scenes registered here open by name inside
 * BigFishActivity, while the merge policy opens its decision screen directly over the current
 * activity.
 */
package co.midalor.bigfishscenepack;

import android.app.Activity;
import android.content.Context;

import co.midalor.bigfishscenepack.susi.SusiAPI;
import co.midalor.bigfishscenepack.ui.activity.BigFishActivity;
import co.midalor.bigfishscenepack.ui.scene.impl.BigFishMergeDecisionScene;
import co.midalor.bigfishscenepack.ui.scene.impl.CreateAccountScene;
import co.midalor.bigfishscenepack.ui.scene.impl.FindFriendsScene;
import co.midalor.bigfishscenepack.ui.scene.impl.ForgotPasswordScene;
import co.midalor.bigfishscenepack.ui.scene.impl.LoginThirdPartyScene;
import co.midalor.bigfishscenepack.ui.scene.impl.RaveForceLoginScene;
import co.midalor.bigfishscenepack.ui.scene.impl.RaveWelcomeScene;
import co.midalor.bigfishscenepack.ui.scene.impl.SettingsScene;
import co.midalor.bigfishscenepack.ui.scene.impl.UploadProfilePhotoScene;
import co.midalor.bigfishscenepack.ui.scene.impl.UserPictureScene;
import co.midalor.bigfishscenepack.ui.scene.impl.dialog.BigFishErrorDialog;
import co.midalor.bigfishscenepack.ui.scene.impl.dialog.BigFishMessageDialog;
import co.midalor.bigfishscenepack.widget.BigFishConnectWidgetBuilder;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.core.RaveMergePolicy;
import co.midalor.sdk.core.RaveMergeUser;
import co.midalor.sdk.ui.RaveSceneConfiguration;
import co.midalor.sdk.ui.RaveSceneManager;
import co.midalor.xmlscene.XMLSceneRegistry;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts the social SDK with the BigFish screens: registers the BigFish settings, starts MidaLor
 * with the config, then registers the BigFish login provider and connect plugin, the scenes, the
 * scene widget and the merge decision screen as the merge policy.
 */
public class BigFishScenePack {

    /** Hears the scene pack's cross-app login events. */
    public interface BFCALEventListener {
        void onEvent(String message);
    }

    public static final String NEWSLETTER_NAME_SETTING = "BigFishSettings.General.NewsletterName";
    public static final String GOOGLE_LOGIN_ENABLED_SETTING = "BigFishSettings.Android.GoogleLoginEnabled";

    /**
     * Copy-on-write, so adding a listener on one thread never disturbs another thread walking the
     * list; every add is kept, duplicates included.
     */
    private static final List<BFCALEventListener> sCALEventListeners = new CopyOnWriteArrayList<BFCALEventListener>();

    public static void initializeScenePack(Context context, RaveCompletionListener listener) {
        initializeScenePackWithConfig(context, null, listener);
    }

    public static void initializeScenePackWithConfig(Context context, InputStream config, RaveCompletionListener listener) {
        // The keys are added before MidaLor.initialize gets the config, so the config's values for
        // them count as known keys.
        registerSettings();
        // The scenes show players' pictures through the image loader, which must be set up once.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        // The widget tag is registered before any scene XML that uses it can be loaded.
        XMLSceneRegistry.registerViewBuilder(BigFishConnectWidgetBuilder.PEGASUS_XML_TAG, BigFishConnectWidgetBuilder.class);
        MidaLor.initialize(context, config, listener);
        MidaLor.getManager().addLoginProvider(new BigFishLoginProvider(context.getApplicationContext()));
        // Without an authentication manager the connect plugin and merge policy are skipped, while
        // the login provider and scenes are still registered.
        if (MidaLor.authenticationManager != null) {
            MidaLor.authenticationManager.registerConnectPlugin(new BFIDConnectPlugin());
            MidaLor.authenticationManager.setMergePolicy(new MergeDecisionPolicy());
        }
        registerScenes(MidaLor.getManager().getSceneManager());
    }

    public static void registerCALEventListener(BFCALEventListener listener) {
        sCALEventListeners.add(listener);
    }

    /** The keys the BigFish config carries next to the Rave ones; the config may set only known keys. */
    private static void registerSettings() {
        // Each key gets a type; the Google login key also carries the string "false", and the
        // account service URL key a URLValidator.
        RaveSettings.addSetting(NEWSLETTER_NAME_SETTING, null,
                new RaveSettings.RaveSetting(RaveSettings.SettingType.STRING, false, null));
        RaveSettings.addSetting(GOOGLE_LOGIN_ENABLED_SETTING, null,
                new RaveSettings.RaveSetting(RaveSettings.SettingType.BOOLEAN, false, "false"));
        RaveSettings.addSetting(SusiAPI.SERVER_URL_SETTING, null,
                new RaveSettings.RaveSetting(RaveSettings.SettingType.STRING, false, null, new RaveSettings.URLValidator(false, true)));
    }

    /** The scenes shown in their own activity by name (RaveSceneManager.showScene). */
    private static void registerScenes(RaveSceneManager sceneManager) {
        register(sceneManager, ForgotPasswordScene.SCENE_NAME, ForgotPasswordScene.class);
        register(sceneManager, CreateAccountScene.SCENE_NAME, CreateAccountScene.class);
        register(sceneManager, SettingsScene.SCENE_NAME, SettingsScene.class);
        register(sceneManager, UploadProfilePhotoScene.SCENE_NAME, UploadProfilePhotoScene.class);
        register(sceneManager, UserPictureScene.SCENE_NAME, UserPictureScene.class);
        register(sceneManager, FindFriendsScene.SCENE_NAME, FindFriendsScene.class);
        register(sceneManager, RaveWelcomeScene.SCENE_NAME, RaveWelcomeScene.class);
        register(sceneManager, BigFishErrorDialog.SCENE_NAME, BigFishErrorDialog.class);
        register(sceneManager, BigFishMessageDialog.SCENE_NAME, BigFishMessageDialog.class);
        // These two are registered under literal names rather than a SCENE_NAME constant, so
        // showScene must use exactly these strings.
        register(sceneManager, "ForceLogin", RaveForceLoginScene.class);
        register(sceneManager, "LoginThirdParty", LoginThirdPartyScene.class);
    }

    private static void register(RaveSceneManager sceneManager, String name, Class<?> sceneClass) {
        // Every scene is hosted by BigFishActivity, which receives the scene class through the
        // configuration.
        sceneManager.registerScene(name, new RaveSceneConfiguration(BigFishActivity.class, sceneClass));
    }

    /** Asks the player, on the merge decision screen, whether to merge into the other account. */
    private static class MergeDecisionPolicy implements RaveMergePolicy {
        @Override
        public void makeUserMergeDecision(RaveMergeUser targetUser, RaveMergeDecisionListener listener) {
            // The decision screen opens over whichever activity the SDK reports as current,
            // showing the logged-in user against the merge target; the listener is handed to the
            // scene unchanged, so the decision comes from that scene.
            Activity activity = MidaLor.getManager().getCurrentActivity();
            BigFishMergeDecisionScene scene = new BigFishMergeDecisionScene(activity);
            scene.setCurrentUser(MidaLor.getCurrentUser());
            scene.setOtherUser(targetUser);
            scene.setMergeDecisionListener(listener);
            scene.show();
        }
    }
}
