/*
 * Fetches the SDK configuration through ConfigApiController and keeps the current copy in the
 * mediator. The GetConfig handler passes each response to saveConfig, which compares its bundle
 * MD5 with the config already known. It rewrites the serialized file only when they differ, and
 * always sets the new entity on the mediator. getConfig returns the mediator copy first and falls
 * back to deserializing the cache file, so a config saved earlier is available again after the
 * process restarts.
 */
package co.midalor.sdk.system;

import android.content.Context;

import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.system.net.action.v2.config.ConfigApiController;
import co.midalor.sdk.system.net.action.v2.config.IConfigApiResponseProcessor;
import co.midalor.sdk.system.net.action.v2.config.pojo.SdkConfigEntity;
import co.midalor.sdk.system.net.action.v2.pojo.ErrorEntity;
import co.midalor.util.logger.RaveLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Fetches the SDK config and keeps it in the mediator. A serialized copy goes in the cache
 * directory file "sdkConfig" (the application config has its own file, "appConfig").
 */
public class RaveConfigManager extends RaveBaseManager<IConfigApiResponseProcessor, ConfigApiController>{

    //
    // STATIC
    //
    private static final int DEF_OP_ID = -1;
    private static final String TAG = RaveConfigManager.class.getSimpleName();
    
    private static final String APP_CONFIG= "sdkConfig";

    //
    // CTOR
    //
    public RaveConfigManager(RaveSessionMediator mediator) {
        super(mediator);
    }

    @Override
    public Class<ConfigApiController> getApiController() {
        return ConfigApiController.class;
    }

    /**
     * Returns true when the file was rewritten. A write that throws is only logged, so true means
     * a write was attempted, not that it succeeded.
     */
    private boolean saveConfig(final SdkConfigEntity appConfig) {
        boolean isHasUpdate = false;
        Context context = mMediator.getContext();
        // Calling getConfig here can itself load the old config from disk and place it on the
        // mediator before the comparison.
        final SdkConfigEntity old = getConfig();
        // The file is rewritten when there is no previous config or its bundle MD5 differs; an
        // unchanged config is not written and false is returned.
        if (appConfig != null && !checkSdkConfigVersion(appConfig,old)) {
            // The existing file is deleted first, so a stale copy is not left in place even though
            // FileOutputStream would also truncate it.
            File configFile = new File(context.getCacheDir(), APP_CONFIG);
            if (configFile.exists()) {
               configFile.delete();
            }
            ObjectOutputStream out = null;
            try {
                out = new ObjectOutputStream(new FileOutputStream(configFile));
                out.writeObject(appConfig);
                out.flush();

            } catch (Exception ex) {
                RaveLog.e(TAG, null, ex);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ex) {
                        RaveLog.e(TAG, null, ex);
                    }
                }
            }
            isHasUpdate = true;
        }
        // Runs even when appConfig is null or unchanged, so the mediator always ends up holding
        // the newest response, including null.
        mMediator.setGlobalConfig(appConfig);
        return isHasUpdate;
    }

    /**
     * True only when both configs exist and their bundle MD5 strings are equal; with no old config
     * it returns false, which makes saveConfig write. A config with a missing bundle or MD5 would
     * throw here.
     */
    private boolean checkSdkConfigVersion(final SdkConfigEntity newConfig, final SdkConfigEntity oldConfig) {
        return newConfig != null && oldConfig != null &&
                newConfig.getConfig().getConfigBundle().getMD5().equals(oldConfig.getConfig().getConfigBundle().getMD5());
    }

    @Override
    public IConfigApiResponseProcessor getResponseProcessor() {
        return new IConfigApiResponseProcessor() {
            @Override
            public void Error(ErrorEntity errEntity) {
                RaveLog.i(TAG, "error:" + errEntity);
                publishError(errEntity.getError().getCode(), errEntity.getError().getMessage());
            }

            @Override
            public void GetConfig(Object entity) {
                RaveLog.i(TAG, "GetConfig:" + entity);
                // The processor hands over an untyped Object; it must be an SdkConfigEntity, or
                // the cast fails before anything is published.
                saveConfig((SdkConfigEntity)entity);
                // The original entity is published whether or not the file was rewritten.
                publishOperationResult(DEF_OP_ID, entity);
            }

        };
    }

    /**
     * The in-memory copy wins; the file is read only while the mediator holds no config.
     */
    public SdkConfigEntity getConfig() {
        SdkConfigEntity result = mMediator.getGlobalConfig();
        if(result == null){
            File configFile = new File(mMediator.getContext().getCacheDir(), APP_CONFIG);
            if (configFile.exists()) {
                ObjectInputStream oin = null;
                try {
                    oin = new ObjectInputStream(new FileInputStream(configFile));
                    result = (SdkConfigEntity) oin.readObject();
                } catch (Exception ex) {
                    RaveLog.e(TAG, null, ex);
                } finally {
                    if (oin != null) {
                        try {
                            oin.close();
                        } catch (IOException ex) {
                            RaveLog.e(TAG, null, ex);
                        }
                    }
                }
                // Only reached when the file exists. If reading fails, result stays null and null
                // is set again, so the next call tries the file once more.
                mMediator.setGlobalConfig(result);
            }
        }
        return result;
    }

    public void updateSdkConfig() {
        // Returns nothing; the fetched config is saved and published by the GetConfig handler
        // above.
        mMediator.getApiController(ConfigApiController.class).getConfig(RaveSettings.get("RaveApplicationID"));
    }

}
