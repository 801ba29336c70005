/*
 * Builds and holds the one process-wide object that wires the SDK together. init checks manifest
 * permissions and opens the SQLite database behind a DAO session. It then loads manifest and JSON
 * settings, registers the server and six API controllers, and stores all of it in a session
 * mediator that the feature managers receive. Most managers are built lazily by their getters, so
 * they must be requested after init has set the mediator; init clears several of them so their
 * getters rebuild them against the new mediator. Login providers, the login manager, the scene
 * view manager and the cache policy are kept across repeated init calls.
 */
package co.midalor.sdk.system;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import co.midalor.sdk.RaveException;
import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.RootViewSource;
import co.midalor.sdk.login.LoginProvider;
import co.midalor.sdk.login.RaveLoginStatusListener;
import co.midalor.sdk.system.cache.RaveCachePolicy;
import co.midalor.sdk.system.config.JsonSettingsLoader;
import co.midalor.sdk.system.config.ManifestSettingsLoader;
import co.midalor.sdk.internal.dao.DaoMaster;
import co.midalor.sdk.internal.net.RaveServerGateway;
import co.midalor.sdk.system.db.DbOpenHelper;
import co.midalor.sdk.system.net.GGServiceManager;
import co.midalor.sdk.system.net.ServerType;
import co.midalor.sdk.system.net.action.v2.CommonApiController;
import co.midalor.sdk.system.net.action.v2.applications.ApplicationApiController;
import co.midalor.sdk.system.net.action.v2.auth.AuthApiController;
import co.midalor.sdk.system.net.action.v2.config.ConfigApiController;
import co.midalor.sdk.system.net.action.v2.me.MeApiController;
import co.midalor.sdk.system.net.action.v2.users.UserApiController;
import co.midalor.sdk.system.net.controllers.AbsApiController;
import co.midalor.sdk.system.net.controllers.ManagersController;
import co.midalor.sdk.internal.net.servers.rave.RaveServer;
import co.midalor.sdk.system.scheduler.RaveScheduler;
import co.midalor.sdk.ui.RaveSceneManager;
import co.midalor.sdk.ui.RaveSceneViewManager;
import co.midalor.util.logger.RaveLog;

import de.greenrobot.dao.AbstractDao;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Main entry class of whole framework. That class helps to instantiate and
 * connect all parts to worked system.
 */
public class RaveSystemManager {

    private static final String DB_NAME = "rave-core-db";
    private static final String TAG = RaveSystemManager.class.getSimpleName();

    /**
     * checkPermissions tests each entry against the host package; any one that is not granted
     * makes init throw unless the skip setting is on.
     */
    private static final String[] requiredRermissions = new String[] {
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.GET_ACCOUNTS };
    /**
     * Empty, so the suggested-permission loop in checkPermissions has nothing to log.
     */
    private static final String[] suggestedPermissions = new String[] {};

    private static final Object mLock = new Object();
    /**
     * Guarded by mLock in getInstance; volatile so other threads see the created instance.
     */
    private static volatile RaveSystemManager mInstance;
    /**
     * Static and volatile so any thread sees it once init finishes; nothing in this class sets it
     * back to false.
     */
    private static volatile boolean initialized;

    private RaveScheduler scheduler;

    /**
     * init sets this only when its context is an Activity; otherwise it keeps whatever
     * setCurrentActivity last stored, possibly null.
     */
    private Activity mCurrentActivity;
    private ManagersController mManagerController;
    /**
     * Replaced on every init; it carries the context, DAO session, user token and controller
     * registry that managers read. It is null before init, so lazy getters called then pass
     * managers a null mediator.
     */
    private RaveSessionMediator mMediator;

    private RaveSessionManager mAuthManager;
    private RaveApplicationManager mApplicationManager;
    private RaveCommonManager mCommonManager;
    private RaveMeManager mMeManager;
    private RaveUserManager mUserManager;
    private RaveUiManager mUiManager;
    private RaveConfigManager mConfigManager;
    private RaveSceneManager sceneManager;
    private RaveLoginManager loginManager;
    private RaveSceneViewManager sceneViewManager;
    /**
     * Holds a listener given before the login manager exists; init passes it on and then clears
     * it.
     */
    private RaveLoginStatusListener loginListener;
    private RaveCachePolicy cachePolicy;
    private RaveServerGateway serverGateway;

    /**
     * Keyed by each provider's getType(), so adding a second provider of the same type replaces
     * the first.
     */
    private Map<String, LoginProvider> loginProviders;

    private RootViewSource rootViewSource;

    /**
     * Hidden constructor of manager. Prevents developer instantion rave manager from outside.
     */
    private RaveSystemManager() {
        loginProviders = new HashMap<String, LoginProvider>();
    }

    /**
     * @return singleton object of whole system.
     */
    public static RaveSystemManager getInstance() {
        // The lock is taken on every call, so the first caller creates the instance and every
        // later caller gets that same object.
        synchronized (mLock) {
            if (mInstance == null) {
                synchronized (mLock) {
                    mInstance = new RaveSystemManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * You can set explicit listener which implement {@link RaveLoginStatusListener}
     * which will be called auto-magically when login state will change.
     *
     * @param listener - Listenet which will be called during application life cycle
     */
    public void setLoginListener(RaveLoginStatusListener listener) {
        // Before a login manager exists, the listener is parked and init hands it over after
        // building one.
        if (loginManager != null) {
            loginManager.setLoginStatusListener(listener);
        } else {
            loginListener = listener;
        }
    }

    private SQLiteDatabase getSQLiteDatabase(Context context) {
        // A new helper is made on each call; the returned database backs the DAO session built in
        // init.
        DbOpenHelper helper = new DbOpenHelper(context, DB_NAME, null);
        return helper.getWritableDatabase();
    }

    /**
     * Init method.
     *
     * @param context
     *            - valid android context. Application or Activity will be well.
     * @param settingsFile
     *            - stream for json file for config settings or null for using
     *            default
     * @throws Exception
     *             if required permissions or required settings are missing.
     */
    public void init(Context context, InputStream settingsFile) throws Exception {
        RaveLog.i(TAG, "Rave Social SDK 2.6.0 initializing on " + android.os.Build.MODEL + " API " + android.os.Build.VERSION.SDK_INT);

        // Every required permission is checked before anything else is built, so a failed init
        // leaves no half-built state. The Android.SkipPermissionChecks setting turns the check off.
        if (!RaveSettings.getAsBoolean(RaveSettings.Android.SkipPermissionChecks) && !checkPermissions(context)) {

            throw RaveException
                    .exception("Required permissions not set in Android manifest.  Please check log for more info.");
        }

        // An application context leaves the earlier current activity in place.
        if (context instanceof Activity) {
            setCurrentActivity((Activity) context);
        }

        mMediator = new RaveSessionMediator();
        mMediator.setContext(context);
        // The DAO session lives in the mediator; clearEnityCache and the UI cursor wrappers look
        // up their DAOs through it.
        DaoMaster daoMaster = new DaoMaster(getSQLiteDatabase(context));
        mMediator.setDaoSession(daoMaster.newSession());

        // load manifest settings
        new ManifestSettingsLoader(context).loadSettings();

        // load json settings
        new JsonSettingsLoader(context, settingsFile).loadSettings();

        // Runs after both loaders, so a required value supplied by either the manifest or the JSON
        // file counts.
        RaveSettings.checkRequiredSettings();

        mMediator.setUserToken(new UserToken(context));

        // The registry is given the application context rather than the passed one, so it does not
        // keep an Activity.
        mManagerController = new ManagersController(context.getApplicationContext());
        mMediator.setManagersController(mManagerController);

        GGServiceManager serviceManager = mManagerController.getServiceManager();
        // The RAVE server is registered on the service manager before any API controller is added
        // to the registry.
        serviceManager.registerServerByType(ServerType.RAVE, new RaveServer(context));
        serverGateway = new RaveServerGateway(context);
        // mManagerController was just created, so each controller type is added here; any
        // exception from addToRegistry propagates out of init.
        controllerRegistry(AuthApiController.class);
        controllerRegistry(MeApiController.class);
        controllerRegistry(UserApiController.class);
        controllerRegistry(CommonApiController.class);
        controllerRegistry(ApplicationApiController.class);
        controllerRegistry(ConfigApiController.class);

        // Dropping these makes their getters build fresh instances tied to the mediator created by
        // this init.
        mAuthManager = null;
        mMeManager = null;
        mUserManager = null;
        mCommonManager = null;
        mUiManager = null;
        mApplicationManager = null;

        sceneManager = null;

        scheduler = null;

        // Kept across repeated init calls; a new one is built only when none exists, such as on
        // the first init or after setLoginManager(null).
        if (loginManager == null) {
            loginManager = new RaveLoginManager(context);
        }

        // Clearing the parked listener after handing it over keeps a later init from applying it
        // again.
        if (loginListener != null) {
            loginManager.setLoginStatusListener(loginListener);
            loginListener = null;
        }

        if (sceneViewManager == null) {
            sceneViewManager = new RaveSceneViewManager(context);
        }

        // The policy object survives repeated init calls, but onRaveInit runs on it every time.
        if (cachePolicy == null) {
            cachePolicy = new RaveCachePolicy(context);
        }

        cachePolicy.onRaveInit();
        // Set last, so a throw at any earlier step of the first init leaves isInitializedInternal
        // false.
        initialized = true;
    }

    /** Whether init has completed once; settings that apply only at start are then locked. */
    public static boolean isInitializedInternal() {
        return initialized;
    }

    /**
     * Deletes every row of the table mapped to clazz; needs the mediator, so it only works after
     * init.
     */
    public void clearEnityCache(Class<?> clazz) {
        AbstractDao<?, ?> dao = mMediator.getDaoSession().getDao(clazz);
        if (dao != null) {
            dao.deleteAll();
        }
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * Created on first request with the current mediator; init resets it to null so the next call
     * rebuilds it.
     */
    public RaveApplicationManager getApplicationManager() {
        if (mApplicationManager == null) {
            mApplicationManager = new RaveApplicationManager(mMediator);
        }
        return mApplicationManager;
    }

    /**
     * That method is inner.
     */
    public RaveSessionManager getAuthManager() {
        if (mAuthManager == null) {
            mAuthManager = new RaveSessionManager(mMediator);
        }
        return mAuthManager;
    }

    /**
     * That method is inner.
     */
    public RaveCommonManager getCommonManager() {
        if (mCommonManager == null) {
            mCommonManager = new RaveCommonManager(mMediator);
        }
        return mCommonManager;
    }

    /**
     * That method is inner.
     */
    public RaveMeManager getMeManager() {
        if (mMeManager == null) {
            mMeManager = new RaveMeManager(mMediator);
        }
        return mMeManager;
    }

    public RaveScheduler getScheduler() {
        // init sets this back to null, so the first call after each init creates a new scheduler.
        if (scheduler == null) {
            scheduler = new RaveScheduler();
        }
        return scheduler;
    }

    public <T> T getRegisteredController(Class<T> controllerClass) {
        // Returns null before init, when no registry exists yet.
        return mManagerController == null ? null : mManagerController.getController(controllerClass);
    }

    public RaveUiManager getUiManager() {
        // Not created lazily: stays null until setUiManager is called, and init sets it back to
        // null.
        return mUiManager;
    }

    /**
     * That method is inner.
     */
    public RaveUserManager getUsersManager() {
        if (mUserManager == null) {
            mUserManager = new RaveUserManager(mMediator);
        }
        return mUserManager;
    }

    protected void controllerRegistry(Class<? extends AbsApiController<?>> registeredContollerType)
            throws IllegalArgumentException, NoSuchMethodException, InstantiationException,
            IllegalAccessException, InvocationTargetException, Exception {
        // Before init there is no registry, so the call quietly does nothing.
        if (null != mManagerController) {
            mManagerController.addToRegistry(registeredContollerType);
        }

    }

    /**
     * Logs every missing required permission at error level instead of stopping at the first, and
     * missing suggested ones at debug level; only required ones affect the result.
     */
    private static boolean checkPermissions(Context ctx) {
        boolean retValue = true;

        String packageName = ctx.getPackageName();
        PackageManager pkgMan = ctx.getPackageManager();

        for (String permission : requiredRermissions) {
            if (pkgMan.checkPermission(permission, packageName) != PackageManager.PERMISSION_GRANTED) {
                RaveLog.e(TAG, "Required permission: '" + permission
                        + "' not granted. Please add this to AndroidManifest.xml");
                retValue = false;
            }
        }

        for (String permission : suggestedPermissions) {
            if (pkgMan.checkPermission(permission, packageName) != PackageManager.PERMISSION_GRANTED) {
                RaveLog.d(TAG, "Suggested permission: '" + permission + "' not granted.");
            }
        }

        return retValue;
    }

    public RaveSessionMediator getMediator() {
        return mMediator;
    }

    public void setUiManager(RaveUiManager mgr) {
        mUiManager = mgr;
        // The UI manager copies the mediator at this moment, so set it after init or it will hold
        // a stale or null mediator.
        if (null != mUiManager) {
            mUiManager.setValraBexBasicManager(this);
        }
    }

    public RaveConfigManager getConfigManager() {
        if (mConfigManager == null) {
            mConfigManager = new RaveConfigManager(mMediator);
        }
        return mConfigManager;
    }

    public void setSceneManager(RaveSceneManager sceneManager) {
        this.sceneManager = sceneManager;
    }

    public RaveSceneManager getSceneManager() {
        // Created on first request unless setSceneManager supplied one; init resets it so a new
        // one is built afterwards.
        if (sceneManager == null) {
            sceneManager = new RaveSceneManager();
        }
        return sceneManager;
    }

    public Collection<LoginProvider> getLoginProviders() {
        return loginProviders.values();
    }

    public void addLoginProvider(LoginProvider loginProvider) {
        loginProviders.put(loginProvider.getType(), loginProvider);
        // onRaveInit runs right after the provider is stored, whether or not init has happened
        // yet.
        loginProvider.onRaveInit();
    }

    public LoginProvider getLoginProvider(String providerType) {
        return loginProviders.get(providerType);
    }

    public void loginWith(String orderProvider) {
        LoginProvider loginProvider = getLoginProvider(orderProvider);
        // An unknown provider type is ignored without any error.
        if (loginProvider != null) {
            loginProvider.login();
        }
    }

    public RaveLoginManager getLoginManager() {
        if(loginManager == null){
            // Building one here reads the context from the mediator, so init must have run unless
            // a login manager was already set.
            loginManager = new RaveLoginManager(mMediator.getContext());
        }
        return loginManager;
    }
    
    public void setLoginManager(RaveLoginManager loginManager) {
    	this.loginManager = loginManager;
	}

    public RaveSceneViewManager getSceneViewManager() {
        if (sceneViewManager == null) {
            // Like getLoginManager, building one here needs the mediator, so init must have run
            // first.
            sceneViewManager = new RaveSceneViewManager(mMediator.getContext());
        }
        return sceneViewManager;
    }

    /** Sends the core managers' JSON requests; null before init. */
    public RaveServerGateway getServerGateway() {
        return serverGateway;
    }

    public RaveCachePolicy getCachePolicy() {
        // Null before init, which creates it.
        return cachePolicy;
    }

    public void onStart(Activity activity) {
        // Order: re-checks cross-app login, lets the scene view manager attach to the activity,
        // then asks the scheduler to check and execute its tasks.
        getLoginManager().recheckCrossAppLogin();
        getSceneViewManager().onStart(activity);

        getScheduler().checkTasksAndExecute();
    }

    public void onStop() {
        getSceneViewManager().onStop();
    }

    public void setRootViewSource(RootViewSource source) {
        rootViewSource = source;
    }

    public RootViewSource getRootViewSource() {
        return rootViewSource;
    }
}
