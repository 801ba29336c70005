package co.midalor.sdk.system.net.action.v2;

/**
 * Each method starts one request and returns the controller's int result. Responses come back
 * through the ICommonApiResponseProcessor callback of the same name. For the gift calls, the
 * source is passed as the type argument.
 */
public interface ICommonApiController {

	/**
	 * Get Achievements for applications/<app_uuid>/achievements
	 * 
	 * @param applicationUuid -
	 *            uuid
	 * @return - success code
	 */
	public int getAchievements(String applicationUuid);

	/**
	 * Get General Leaderboards for application
	 * 
	 * @param applicationUuid -
	 *            uuid
	 * @return - success code
	 */
	public int getLeaderboards(String applicationUuid);

	/**
	 * Get Leaderboard by its key for application
	 * @param applicationUuid -
	 *            uuid
	 * @param leaderboardKey -
	 *            String
	 * @return - success code
	 */
	public int getLeaderboard(String applicationUuid, String leaderboardKey);
	
	/**
	 * 
	 * Get the recommedation games for the specific applicationUuid
	 * @param applicationUuid - String
	 * @param limit - int
	 * @param offset - int
	 * @return - success code
	 */
	public int getGameRecommedations(String applicationUuid, int limit, int offset);

	/**
	 * 
	 * Verify the token of currently connected user to application
	 * @param postVerifyUserTokenRequestEntityBuilder - builder of the request entity
	 * @return - success code
	 */
	public int verifyUserToken(PostVerifyUserToken.PostVerifyUserTokenRequestEntityBuilder postVerifyUserTokenRequestEntityBuilder);
    
    /**
     * Fetches gift types for a given external id and source
     * @param externalId
     * @param source
     * @return Fetch operation success code
     */
    public int fetchGiftTypeForExternalId(String externalId, String source);
    
    /**
     * Detaches gift type(s) for a given external id and source
     * @param externalId
     * @param source
     * @return Detach operation success code
     */
    public int detachGiftTypeForExternalId(String externalId, String source);

}
