/*
 * Reads stored achievements, leaderboards and recommended applications from the local DAO
 * database, and sends matching requests through CommonApiController. Responses go to the processor
 * built by getResponseProcessor. For most result types its handlers first write the data into the
 * DAO tables, the user token or the cache, and then publish it under DEF_OP_ID. The local query
 * methods return whatever those tables hold at the moment they are called. The mediator passed to
 * the constructor supplies the DAO session, the API controllers, the user token and the Android
 * context.
 */
package co.midalor.sdk.system;

import android.database.Cursor;

import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.system.cache.RaveCommonCache;
import co.midalor.sdk.internal.dao.Achievement;
import co.midalor.sdk.internal.dao.AchievementDao;
import co.midalor.sdk.internal.dao.Application;
import co.midalor.sdk.internal.dao.Leaderboard;
import co.midalor.sdk.internal.dao.LeaderboardDao;
import co.midalor.sdk.system.net.action.v2.CommonApiController;
import co.midalor.sdk.system.net.action.v2.ICommonApiResponseProcessor;
import co.midalor.sdk.system.net.action.v2.PostVerifyUserToken;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetAchievementsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetLeaderboardResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetLeaderboardsResponseEntity;
import co.midalor.sdk.system.net.action.v2.pojo.ContainerForPostVerifyUserTokenResponseEntity;
import co.midalor.sdk.system.net.action.v2.pojo.DeleteGiftContentResponseEntity;
import co.midalor.sdk.system.net.action.v2.pojo.ErrorEntity;
import co.midalor.sdk.system.net.action.v2.pojo.GetGameRecommendationsResponseEntity;
import co.midalor.sdk.system.net.action.v2.pojo.GetGiftContentResponseEntity;
import co.midalor.sdk.system.net.action.v2.pojo.PostVerifyUserTokenResponseEntity;
import co.midalor.util.logger.RaveLog;

import java.util.List;

public class RaveCommonManager extends RaveBaseManager<ICommonApiResponseProcessor, CommonApiController> {

    //
    // STATIC
    //
    private static final int DEF_OP_ID = -1;
    private static final String TAG = RaveCommonManager.class.getSimpleName();
    
    /**
     * Built once in the constructor with the same mediator; the GetGameRecommendations handler
     * writes recommended applications into it.
     */
    private RaveCommonCache cache;

    public RaveCommonCache getCache() {
        return cache;
    }

    //
    // CTOR
    //
    public RaveCommonManager(RaveSessionMediator mediator) {
        super(mediator);
        cache = new RaveCommonCache(mediator);
    }


    private AchievementDao getAchievementDao() {
        return mMediator.getDaoSession().getAchievementDao();
    }

    private LeaderboardDao getLeaderboardDao() {
        return mMediator.getDaoSession().getLeaderboardDao();
    }

    /**
     * The Unlocked column is matched exactly against the argument, so true yields unlocked
     * achievements and false yields the rest, never both.
     */
    public List<Achievement> getAchiewementsList(boolean unlocked) {
        return getAchievementDao().queryBuilder()
                .where(AchievementDao.Properties.Unlocked.eq(unlocked))
                .build()
                .list();
    }

    /**
     * If no row has the key, null is returned; if several rows do, the first one in query order is
     * returned.
     */
    public Achievement getAchievementByKey(String key) {
        List<Achievement> achList = getAchievementDao().queryBuilder()
                .where(AchievementDao.Properties.Key.eq(key))
                .list();

        return (achList != null && achList.size() >= 1) ? achList.get(0) : null;
    }

    public List<Leaderboard> getLeaderboardsList() {
        return getLeaderboardDao().loadAll();
    }

    /**
     * Raw query over every column and row of the LEADERBOARD table, with no filter or ordering;
     * the caller owns the returned cursor and should close it.
     */
    public Cursor getLeaderboardsCursor() {
        return getLeaderboardDao().getDatabase().query(
                "LEADERBOARD", null, null, null, null, null, null);
    }

    //
    // API requests
    //
    public void getAchievements() {
        // The application ID comes from RaveSettings, not from the caller; the method returns
        // nothing, and the GetAchievements handler below is what stores achievement data.
        mMediator.getApiController(CommonApiController.class).getAchievements(
                RaveSettings.get("RaveApplicationID")
        );
    }

    public void getLeaderboards() {
        mMediator.getApiController(CommonApiController.class).getLeaderboards(
                RaveSettings.get("RaveApplicationID")
        );
    }

    /**
     * Unlike the other requests, the application UUID is supplied by the caller, so leaderboards
     * of another application can be requested.
     */
    public void getLeaderboard(String appUuid, String key) {
        mMediator.getApiController(CommonApiController.class).getLeaderboard(
                appUuid,
                key
        );
    }

    public void getGameRecommendations(int offset, int limit) {
        // The controller takes limit before offset, the reverse of this method's parameter order,
        // so the arguments are swapped here on purpose.
        mMediator.getApiController(CommonApiController.class).getGameRecommedations(
                RaveSettings.get("RaveApplicationID"),
                limit,
                offset
        );
    }

    public void verifyUserToken() {
        PostVerifyUserToken.PostVerifyUserTokenRequestEntityBuilder builder = new PostVerifyUserToken.PostVerifyUserTokenRequestEntityBuilder();
        // The token is read from the mediator's UserToken, so setUserToken must have been called
        // before this request is made.
        builder.setUserToken(mMediator.getUserToken().getToken());
        builder.setApplicationUUID(RaveSettings.get("RaveApplicationID"));
        mMediator.getApiController(CommonApiController.class).verifyUserToken(builder);
    }

    @Override
    public Class<CommonApiController> getApiController() {
        return CommonApiController.class;
    }

    /**
     * Raw query over the whole APPLICATION table; the caller must close the cursor.
     */
    public Cursor getGamesRecommendations() {
        return mMediator.getDaoSession().getDatabase().query(
                "APPLICATION", null, null, null, null, null, null);
    }

    public List<Application> getGamesRecommendationsList() {
        return mMediator.getDaoSession().getApplicationDao().loadAll();
    }

    @Override
    public ICommonApiResponseProcessor getResponseProcessor() {
        // A new anonymous processor is created on each call; it keeps no state of its own and
        // reaches the DAOs, cache and mediator through the enclosing manager.
        return new ICommonApiResponseProcessor() {
            @Override
            public void Error(ErrorEntity errEntity) {
                RaveLog.i(TAG, "error:" + errEntity);
                // The nested error code and message are forwarded as they are, so
                // errEntity.getError() must not be null.
                publishError(errEntity.getError().getCode(), errEntity.getError().getMessage());
            }

            @Override
            public void GetAchievements(GetAchievementsResponseEntity entity) {
                RaveLog.d(TAG, "GetAchievements:" + entity);

                // The whole list is written in one transaction; rows with a matching key replace
                // the stored ones, and stored rows absent from the response stay.
                getAchievementDao().insertOrReplaceInTx(entity.getData());

                publishOperationResult(DEF_OP_ID, entity.getData());
            }

            @Override
            public void GetLeaderboards(GetLeaderboardsResponseEntity entity) {
                RaveLog.d(TAG, "GetLeaderboards:" + entity);

                // Same replace-in-one-transaction rule as achievements; stale leaderboards are not
                // removed.
                getLeaderboardDao().insertOrReplaceInTx(entity.getData());

                publishOperationResult(DEF_OP_ID, entity.getData());
            }

            @Override
            public void GetLeaderboard(GetLeaderboardResponseEntity entity) {
                RaveLog.d(TAG, "GetLeaderboard:" + entity);

                // A single leaderboard is stored, and that leaderboard, not the whole response
                // data, is published.
                getLeaderboardDao().insertOrReplace(entity.getData().getLeaderboard());

                publishOperationResult(DEF_OP_ID, entity.getData().getLeaderboard());
            }

            @Override
            public void GetGameRecommendations(GetGameRecommendationsResponseEntity entity) {
                RaveLog.d(TAG, "GetGameRecommendations:" + entity);
                // Recommendations go to the cache object rather than being inserted through a DAO
                // here.
                getCache().saveApps(entity.getApplications());
                publishOperationResult(DEF_OP_ID, entity.getApplications());
            }

            @Override
            public void PostVerifyUserToken(PostVerifyUserTokenResponseEntity entity) {
                ContainerForPostVerifyUserTokenResponseEntity cont = entity.getData();

                // Each field from the response is copied into the shared token through its editor;
                // nothing is stored until commit runs with the mediator's context.
                UserToken.UserTokenEditor editor = mMediator.getUserToken().edit();
                editor.setAppUuid(cont.getApp_uuid());
                editor.setCreated(cont.getCreated());
                editor.setExpires(cont.getExpires());
                editor.setUserUuid(cont.getUser_uuid());
                editor.setValid(cont.isIs_valid());

                editor.commit(mMediator.getContext());

                publishOperationResult(DEF_OP_ID, cont);
            }

            @Override
            public void GetGiftContent(GetGiftContentResponseEntity entity) {
                // Gift content is only published and never stored locally; the delete result below
                // is handled the same way.
                publishOperationResult(DEF_OP_ID, entity.getData());
            }

            @Override
            public void DeleteGiftContent(DeleteGiftContentResponseEntity entity) {
                publishOperationResult(DEF_OP_ID, entity.getData());
            }
        };
    }

    /**
     * Both gift calls pass the external ID and source straight to the controller without adding
     * the application ID.
     */
    public void fetchGiftTypeForExternalId(String externalId, String source) {
        mMediator.getApiController(CommonApiController.class).
                fetchGiftTypeForExternalId(externalId, source);
    }

    public void detachGiftTypeForExternalId(String externalId, String source) {
        mMediator.getApiController(CommonApiController.class).
                detachGiftTypeForExternalId(externalId, source);
    }
}
