/*
 * Each public method builds one action, optionally loads query parameters or a request entity into
 * it, and passes it to the inherited initAction, returning the int that call yields. The base
 * controller receives the "applications" path segment together with the response Handler and the
 * action controller.
 */
package co.midalor.sdk.system.net.action.v2;

import android.os.Handler;
import android.text.TextUtils;

import co.midalor.sdk.system.net.action.IActionController;
import co.midalor.sdk.system.net.controllers.AbsApiController;

import java.util.HashMap;
import java.util.Map;

public class CommonApiController extends
        AbsApiController<ICommonApiResponseProcessor> implements
        ICommonApiController {

    // -----------------------------------------------------------------------------------------
    // Static Constants
    // -----------------------------------------------------------------------------------------
    private static final String PATH_SEGMENT = "applications";

    // -----------------------------------------------------------------------------------------
    // Private Fields
    // -----------------------------------------------------------------------------------------
    private int DEF_INT_VALUE_FOR_QUERY_PARAMS = -1;
    
    // -----------------------------------------------------------------------------------------
    // Initialization
    // -----------------------------------------------------------------------------------------
    public CommonApiController(final Handler responseHandler,
            final IActionController actionController) {
        super(responseHandler, actionController, PATH_SEGMENT);
    }

    // -----------------------------------------------------------------------------------------
    // ICommonApiController Methods
    // -----------------------------------------------------------------------------------------
    @Override
    public int getAchievements(final String appUuid) {
        GetAchievements action = new GetAchievements();
        action.setAppUuid(appUuid);
        return initAction(action);
    }

    @Override
    public int getLeaderboards(final String appUuid) {
        // The relative path handed to the action is the uuid followed by "/leaderboards", for
        // example "abc/leaderboards".
        return initAction(new co.midalor.sdk.system.net.action.v2.me.GetLeaderboards(appUuid + "/leaderboards"));
    }

    @Override
    public int getLeaderboard(final String appUuid, final String key) {
        // The path ends with a slash, and the key is set on the action separately.
        co.midalor.sdk.system.net.action.v2.me.GetLeaderboard action = new co.midalor.sdk.system.net.action.v2.me.GetLeaderboard(appUuid + "/leaderboards/");
        action.setKey(key);
        return initAction(action);
    }
    
    /**
     * Stores value as a decimal string under key, and does nothing if the map is null, the key is
     * null or empty, or the value is the -1 sentinel; for example ("limit", 10) stores "10" while
     * ("limit", -1) stores nothing.
     */
    private void addIntValueToMapProcedure(final Map<String, String> map,
            final String key, final int value) {
        if (map == null || value == DEF_INT_VALUE_FOR_QUERY_PARAMS || TextUtils.isEmpty(key)) {
            return;
        }
        map.put(key, Integer.toString(value));
    }

    @Override
    public int getGameRecommedations(final String appUuid, final int limit,
            final int offset) {
        GetGameRecommendations action = new GetGameRecommendations();
        // offset and limit are added unconditionally, -1 included, and the app uuid travels as a
        // query parameter instead of in the path. The map grows past its initial capacity of 2
        // when the third entry goes in.
        Map<String, String> map = new HashMap<String, String>(2);
        map.put("offset", Integer.toString(offset));
        map.put("limit", Integer.toString(limit));
        map.put("app_uuid", appUuid);

        action.prepareAction(map);

        return initAction(action);
    }

    @Override
    public int verifyUserToken(
            final PostVerifyUserToken.PostVerifyUserTokenRequestEntityBuilder postVerifyUserTokenRequestEntityBuilder) {
        PostVerifyUserToken action = new PostVerifyUserToken();
        // The caller's builder supplies the body of the POST.
        action.initEntity(postVerifyUserTokenRequestEntityBuilder);
        return initAction(action, true);
    }

	@Override
	public int getScheduledActionId(final IAction<?> action) {
		// Returns -1 whatever action is passed.
		return -1;
	}

    @Override
    public int fetchGiftTypeForExternalId(String externalId, String type) {
        // externalId and type go both to the constructor and, as "ref" and "source", into the
        // query map.
        GetGiftContent action = new GetGiftContent(type, externalId);
        Map<String, String> map = new HashMap<String, String>(2);
        map.put("ref", externalId);
        map.put("source", type);
        action.prepareAction(map);
        return initAction(action, true);
    }

    @Override
    public int detachGiftTypeForExternalId(String externalId, String type) {
        // No query map is prepared here; only the constructor receives the type and external id.
        DeleteGiftContent action = new DeleteGiftContent(type, externalId);
        return initAction(action, true);
    }

}
