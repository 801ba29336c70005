/*
 * Holds the state that the managers share: context, DAO session, managers controller, application
 * and SDK configs, the user token and social login tokens. Managers reach all of these through the
 * instance they are given. Most setters just assign a field. The social token setters also pass
 * the value to the login manager for caching, and restoreCachedToken puts cached values back
 * without caching them again. getApiController delegates to the managers controller, so
 * setManagersController must run before any manager sends a request.
 */
package co.midalor.sdk.system;

import android.content.Context;

import co.midalor.sdk.MidaLor;
import co.midalor.sdk.internal.dao.DaoSession;
import co.midalor.sdk.system.net.action.v2.applications.pojo.ApplicationConfigEntity;
import co.midalor.sdk.system.net.action.v2.config.pojo.SdkConfigEntity;
import co.midalor.sdk.system.net.controllers.ManagersController;

public class RaveSessionMediator {

    //
    // STATIC
    //
    private static final String TAG = RaveSessionMediator.class.getSimpleName();


    //
    // FIELDS
    //
    private ApplicationConfigEntity mAppConfig;
    /**
     * Source of every API controller handed out by getApiController.
     */
    private ManagersController mManagerController;
    private Context mContext;
    private DaoSession mDaoSession;
    private String mFacebookToken;
    private String mTwitterKey;
    private String mTwitterSecret;
    private String mGplusToken;
    private SdkConfigEntity mGlobalConfig;
    private UserToken userToken;

    //
    // ACCESSORS
    //
    public ManagersController getManagerController() {
        return mManagerController;
    }

    public void setManagersController(ManagersController mgrController) {
        mManagerController = mgrController;
    }

    /**
     * Looks up the controller instance registered for the given class; with no managers controller
     * set, this throws a NullPointerException.
     */
    public <T> T getApiController(Class<T> apiController){
        return mManagerController.getController(apiController);
    }

    public Context getContext() {
        return mContext;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public String getFacebookToken() {
        return mFacebookToken;
    }

    //
    // SETTERS
    //
    public void setContext(android.content.Context context) {
        mContext = context;
    }

    public void setDaoSession(DaoSession daoSession) {
        mDaoSession = daoSession;
    }

    public void setApplicationConfig(ApplicationConfigEntity appConf){
        mAppConfig = appConf;
    }

    public ApplicationConfigEntity getApplicationConfig() {
        return mAppConfig;
    }

    /**
     * Each token setter also caches the value through the login manager under a fixed ID, so
     * MidaLor.getManager() must already be available. restoreCachedToken uses the same IDs.
     */
    public void setFacebookToken(String fbToken) {
        // The field is set before caching, so it holds the new value even if the cacheToken call
        // fails.
        mFacebookToken = fbToken;
        MidaLor.getManager().getLoginManager().cacheToken("Facebook", fbToken);
    }

    public void setTwitterKey(String twKey) {
        mTwitterKey = twKey;
        MidaLor.getManager().getLoginManager().cacheToken("TwitterKey", twKey);
    }

    public void setTwitterSecret(String twSecret) {
        mTwitterSecret = twSecret;
        MidaLor.getManager().getLoginManager().cacheToken("TwitterSecret", twSecret);
    }

    public String getTwitterKey() {
        return mTwitterKey;
    }
    public String getTwitterSecret() {
        return mTwitterSecret;
    }

    public void setGplusToken(String gplusToken) {
        mGplusToken = gplusToken;
        MidaLor.getManager().getLoginManager().cacheToken("Gplus", gplusToken);
    }

    public String getGplusToken() {
        return mGplusToken;
    }

    /**
     * Written by the config manager after a fetch or a disk read; null until one of those has
     * happened.
     */
    public SdkConfigEntity getGlobalConfig() {
        return mGlobalConfig;
    }

    public void setGlobalConfig(SdkConfigEntity mGlobalConfig) {
        this.mGlobalConfig = mGlobalConfig;
    }

    public void setUserToken(UserToken token) {
        this.userToken = token;
    }

    /**
     * May be null until setUserToken is called; verifyUserToken in the common manager depends on
     * it.
     */
    public UserToken getUserToken() {
        return userToken;
    }


    /**
     * Sets the field directly, without cacheToken, so restoring values from the cache does not
     * write them back. Unknown IDs are ignored, and a null tokenId throws.
     */
    public void restoreCachedToken(String tokenId, String tokenValue) {
        if (tokenId.equals("Gplus"))
            mGplusToken = tokenValue;
        else if (tokenId.equals("Facebook"))
            mFacebookToken = tokenValue;
        else if (tokenId.equals("TwitterKey"))
            mTwitterKey = tokenValue;
        else if (tokenId.equals("TwitterSecret"))
            mTwitterSecret = tokenValue;
    }
}
