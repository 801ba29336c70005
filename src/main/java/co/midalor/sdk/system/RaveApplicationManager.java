/*
 * Fetches the application configuration and gift types through ApplicationApiController and keeps
 * their results in memory, on disk and in a database. Responses come back through the processor
 * returned by getResponseProcessor. GetApplication hands the config to saveApplicationConfig,
 * which compares it with the config already held (in the mediator, or else the serialized cache
 * file) to decide whether the skin must be downloaded. It caches the new config only in that case
 * and may start a skin download when RaveAutoInstallConfigUpdates is set. Gift types are written
 * to the GiftTypeDao table, and the lookup methods later read them back from there. Each result
 * and error is forwarded to the controller's operation callback via the base class.
 */
package co.midalor.sdk.system;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import co.midalor.sdk.Constants;
import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.internal.dao.GiftType;
import co.midalor.sdk.internal.dao.GiftTypeDao;
import co.midalor.sdk.system.net.action.v2.applications.ApplicationApiController;
import co.midalor.sdk.system.net.action.v2.applications.IApplicationApiResponseProcessor;
import co.midalor.sdk.system.net.action.v2.applications.pojo.ApplicationConfigEntity;
import co.midalor.sdk.system.net.action.v2.applications.pojo.GetApplicationResponseEntity;
import co.midalor.sdk.system.net.action.v2.applications.pojo.GetGiftTypesResponseEntity;
import co.midalor.sdk.system.net.action.v2.pojo.ErrorEntity;
import co.midalor.sdk.system.net.action.v2.skin.GGSkinDownloader;
import co.midalor.util.logger.RaveLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * Internal manager for application-specific calls
 */
public class RaveApplicationManager extends RaveBaseManager<IApplicationApiResponseProcessor, ApplicationApiController>
{
    private static final String TAG = RaveApplicationManager.class.getSimpleName();
    /**
     * Operation ID attached to every result published by this manager.
     */
    private static final int DEF_OP_ID = -1;
    /**
     * File name of the serialized config in the app cache directory, shared by the reader and the
     * writer.
     */
    private static final String APP_CONFIG = "appConfig";

    public RaveApplicationManager(RaveSessionMediator mediator)
    {
        super(mediator);
    }

    /** {@inheritDoc} */
    @Override
    public Class<ApplicationApiController> getApiController()
    {
        return ApplicationApiController.class;
    }

    /** {@inheritDoc} */
    @Override
    public IApplicationApiResponseProcessor getResponseProcessor()
    {
        return new IApplicationApiResponseProcessor()
        {
            @Override
            public void Error(ErrorEntity data)
            {
                RaveLog.d(TAG, "error:" + data);
                // The server error code is published as the operation ID, together with the error
                // message.
                publishError(data.getError().getCode(), data.getError().getMessage());
            }

            @Override
            public void GetApplication(GetApplicationResponseEntity data)
            {
                RaveLog.d(TAG, "GetApplication:" + data);
                // The config is published only when saveApplicationConfig reports that a skin
                // download is needed. For an unchanged config whose skin is already unpacked,
                // callers receive null even though the mediator now holds the new config.
                if (saveApplicationConfig(data.getData()))
                {
                    publishOperationResult(DEF_OP_ID, data.getData());
                }
                else
                {
                    publishOperationResult(DEF_OP_ID, null);
                }
            }

            @Override
            public void GetGiftTypes(GetGiftTypesResponseEntity data)
            {
                RaveLog.d(TAG, "GetGiftsType:" + data);

                // Replaces rows with matching keys inside a single transaction, so the lookup
                // methods below see the refreshed list.
                mMediator.getDaoSession().getGiftTypeDao().insertOrReplaceInTx(data.getData());

                publishOperationResult(DEF_OP_ID, data);
            }
        };
    }

    /**
     * Return connected application configuration data
     * @throws PackageManager.NameNotFoundException
     */
    public void getApplication()
        throws PackageManager.NameNotFoundException
    {
        // Sends the configured application ID and the app's versionName. The reply arrives
        // asynchronously in GetApplication. It throws if the package manager cannot find this
        // app's own package.
        getMediator().getApiController(ApplicationApiController.class)
                .getApplication(
                        RaveSettings.get("RaveApplicationID"),
                        getMediator().getContext().getPackageManager().getPackageInfo(getMediator().getContext().getPackageName(), 0).versionName);
    }

    /**
     * @return A previously downloaded application configuration file or if it doesn't allready exists
     * try to get application configuration from internal store
     */
    public ApplicationConfigEntity getApplicationConfig()
    {
        // The config held in memory wins, and the disk file is read only when none is held.
        ApplicationConfigEntity result = mMediator.getApplicationConfig();
        if (result == null)
        {
            File file = new File(mMediator.getContext().getCacheDir(), APP_CONFIG);
            if (file.exists())
            {
                ObjectInputStream oIn = null;
                try
                {
                    // TODO consider switching from Java serialization to some other more flexible and stable format
                    oIn = new ObjectInputStream(new FileInputStream(file));
                    result = (ApplicationConfigEntity)oIn.readObject();
                }
                catch (Exception e)
                {
                    // A failed read is logged and leaves result null, so callers see the same
                    // outcome as when no cache exists.
                    RaveLog.e(TAG, null, e);
                }
                finally
                {
                    try
                    {
                        if (oIn != null) oIn.close();
                    }
                    catch (IOException e)
                    {
                        RaveLog.e(TAG, null, e);
                    }
                }

                // Runs even when deserialization failed, so the mediator may be set to null here.
                mMediator.setApplicationConfig(result);
            }
        }

        return result;
    }

    private boolean saveApplicationConfig(ApplicationConfigEntity newConfig)
    {
        RaveLog.d(TAG, "saveApplicationConfig:" + newConfig);

        Context context = mMediator.getContext();
        // Must run before mMediator.setApplicationConfig(newConfig), because getApplicationConfig
        // returns the mediator's config first. Reversing the order would compare the new config
        // with itself.
        boolean isDownloadSkin = isNeedDownloadSkin(context, newConfig, getApplicationConfig());

        if (isDownloadSkin)
        {
            RaveLog.d(TAG, "cache config:true");

            // The file is rewritten only when a download is needed. Otherwise the older serialized
            // copy stays on disk, while the mediator gets the new one.
            File file = new File(context.getCacheDir(), APP_CONFIG);
            if (file.exists())
            {
                file.delete();
            }

            ObjectOutputStream oOut = null;
            try
            {
                // TODO consider switching from Java serialization to some other more flexible and stable format
                oOut = new ObjectOutputStream(new FileOutputStream(file));
                oOut.writeObject(newConfig);
                oOut.flush();
            }
            catch (Exception e)
            {
                RaveLog.e(TAG, null, e);
            }
            finally
            {
                try
                {
                    if (oOut != null) oOut.close();
                }
                catch (IOException e)
                {
                    RaveLog.e(TAG, null, e);
                }
            }
        }

        mMediator.setApplicationConfig(newConfig);

        // Downloading needs both the decision above and the RaveAutoInstallConfigUpdates setting.
        // With the setting off, the config is still cached but no skin is fetched.
        if (isDownloadSkin && RaveSettings.getAsBoolean("RaveAutoInstallConfigUpdates"))
        {
            startSkinDownloading(context, newConfig.getConfigBundle());
        }

        // This value also decides whether GetApplication publishes the config or null.
        return isDownloadSkin;
    }

    /**
     * Decides whether the skin must be fetched by comparing the MD5 of the new config bundle with
     * the MD5 of the cached one. Example: old "a1", new "b2" returns true. Equal MD5s defer to
     * checkIfUnzippedSkinExists. A null MD5 on either side returns true.
     */
    private boolean isNeedDownloadSkin(Context context, ApplicationConfigEntity newConfig, ApplicationConfigEntity cachedConfig)
    {
        RaveLog.d(TAG, "downloadSkin new:" + newConfig + " old:" + cachedConfig);

        // A null context, or no config at all, counts as needing a download.
        if ((newConfig == null && cachedConfig == null) || context == null)
        {
            RaveLog.d(TAG, "isNeedDownloadSkin:true");
            return true;
        }

        if (cachedConfig == null && newConfig != null)
        {
            RaveLog.d(TAG, "isNeedDownloadSkin:true");
            return true;
        }
        else if (cachedConfig != null && newConfig != null)
        {
            ApplicationConfigEntity.ConfigBundle newBundle = newConfig.getConfigBundle();
            ApplicationConfigEntity.ConfigBundle oldBundle = cachedConfig.getConfigBundle();

            if (oldBundle.getMd5() == null || newBundle.getMd5() == null)
            {
                RaveLog.d(TAG, "isNeedDownloadSkin:true");
                return true;
            }
            else if (oldBundle.getMd5().equals(newBundle.getMd5()))
            {
                // TODO is this check is needed?
                return checkIfUnzippedSkinExists(context, newBundle);
            }
            else
            {
                RaveLog.d(TAG, "isNeedDownloadSkin:true");
                return true;
            }
        }

        // Reached only when a cached config exists and the new one is null.
        RaveLog.d(TAG, "isNeedDownloadSkin:false");
        return false;
    }

    /**
     * Returns true when the skin directory is missing or has no entries, meaning the skin must be
     * fetched again. It returns false when the path is null or the directory has content. The
     * bundle argument is not consulted.
     */
    public boolean checkIfUnzippedSkinExists(Context context, ApplicationConfigEntity.ConfigBundle newBundle)
    {
        String path = Constants.getSkinDefaultDirectoryPath(context);

        if (path != null)
        {
            File file = new File(path);

            if (!file.exists())
            {
                RaveLog.d(TAG, "checkIfUnzippedSkinExists:true");
                return true;
            }

            if (file.list().length == 0)
            {
                RaveLog.d(TAG, "checkIfUnzippedSkinExists:true");
                return true;
            }
        }

        RaveLog.d(TAG, "checkIfUnzippedSkinExists:false");
        return false;
    }

    /**
     * @return Return previously cached list of application gifts
     */
    public List<GiftType> getGiftsTypeList()
    {
        return mMediator.getDaoSession().getGiftTypeDao().loadAll();
    }

    /**
     * @param id
     * @return Specific gift type by uuid
     */
    public GiftType getGiftsTypeById(String id)
    {
        GiftType result = null;

        // Lookups by UUID, key or name return the first matching row, or null when none match,
        // since the cached table may be empty before getGiftTypes has completed.
        List<GiftType> list = mMediator.getDaoSession().getGiftTypeDao().queryBuilder()
                .where(GiftTypeDao.Properties.Uuid.eq(id)).build().list();

        if (list.size() > 0)
        {
            result = list.get(0);
        }

        return result;
    }

    /**
     * @param key
     * @return Specific gift type by key
     */
    public GiftType getGiftsTypeByKey(String key)
    {
        List<GiftType> list = mMediator.getDaoSession().getGiftTypeDao().queryBuilder()
                .where(GiftTypeDao.Properties.Key.eq(key)).build().list();
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * @param name
     * @return Specific gift type by name
     */
    public GiftType getGiftsTypeByName(String name)
    {
        GiftType result = null;

        List<GiftType> list = mMediator.getDaoSession().getGiftTypeDao().queryBuilder()
                .where(GiftTypeDao.Properties.Name.eq(name)).build().list();

        if (list.size() > 0)
        {
            result = list.get(0);
        }

        return result;
    }

    /**
     * Return all available gift types
     */
    public void getGiftTypes()
    {
        // The reply is handled asynchronously by GetGiftTypes, which fills the local table.
        getMediator().getApiController(ApplicationApiController.class)
                .getGiftsType(RaveSettings.get("RaveApplicationID"));
    }

    public void startSkinDownloading(Context context, ApplicationConfigEntity.ConfigBundle bundle)
    {
        String url = bundle.getUrl();
        // A null or empty bundle URL skips the download silently.
        if (!TextUtils.isEmpty(url))
        {
            GGSkinDownloader downloader = new GGSkinDownloader();
            downloader.downloadSkin(context, Uri.parse(url));
        }
    }
}
