package co.midalor.sdk.system.net.action.v2;

import co.midalor.sdk.system.net.action.v2.me.pojo.GetAchievementsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetLeaderboardResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetLeaderboardsResponseEntity;
import co.midalor.sdk.system.net.action.v2.pojo.DeleteGiftContentResponseEntity;
import co.midalor.sdk.system.net.action.v2.pojo.GetGameRecommendationsResponseEntity;
import co.midalor.sdk.system.net.action.v2.pojo.GetGiftContentResponseEntity;
import co.midalor.sdk.system.net.action.v2.pojo.IBaseResponseProcessor;
import co.midalor.sdk.system.net.action.v2.pojo.PostVerifyUserTokenResponseEntity;

/**
 * Callbacks for ICommonApiController requests. Each method name matches its action class name,
 * such as GetAchievements or PostVerifyUserToken, and receives that action's response entity.
 */
public interface ICommonApiResponseProcessor extends IBaseResponseProcessor {

	/**
	 * Callback for {@link ICommonApiController#getAchievements(String)} action
	 * 
	 * @param response
	 *            - received response
	 */
	public void GetAchievements(GetAchievementsResponseEntity response);

	/**
	 * Callback for {@link ICommonApiController#getLeaderboards(String)} action
	 * 
	 * @param response
	 *            - received response
	 */
	public void GetLeaderboards(GetLeaderboardsResponseEntity response);

	/**
	 * Callback for {@link ICommonApiController#getLeaderboard(String, String)} action
	 * 
	 * @param response
	 *            - received response
	 */
	public void GetLeaderboard(GetLeaderboardResponseEntity response);

	/**
	 * Callback for {@link ICommonApiController#getGameRecommedations(String, int, int)} action
	 * 
	 * @param response
	 *            - received response
	 */
	public void GetGameRecommendations(GetGameRecommendationsResponseEntity response);

	/**
	 * Callback for {@link ICommonApiController#verifyUserToken(PostVerifyUserToken.PostVerifyUserTokenRequestEntityBuilder)} action
	 * 
	 * @param response
	 *            - received response
	 */
	public void PostVerifyUserToken(PostVerifyUserTokenResponseEntity response);

	/**
	 * Callback for ICommonApiController#fetchGiftTypeForExternalId, receiving the fetched gift
	 * content.
	 */
	public void GetGiftContent(GetGiftContentResponseEntity response);
	
	/**
	 * Callback for ICommonApiController#detachGiftTypeForExternalId, receiving the result of the
	 * delete.
	 */
	public void DeleteGiftContent(DeleteGiftContentResponseEntity response);

}
