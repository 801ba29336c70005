package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.enums.ContactsPostField;
import co.midalor.sdk.system.net.action.v2.enums.ContactsSource;
import co.midalor.sdk.system.net.action.v2.enums.FeedType;

import java.util.Date;
import java.util.List;

/**
 * Request entry points grouped by feature. Every method returns an int, and none declares a
 * checked exception.
 */
public interface IMeApiController {
    int getLeaderboards();

    int getMe();

    int getFriendsListForApplication(final String appUuid);

    // Achievement Start
    int getAchievements();

    int getAchievementNextContacts();

    int putAchievement(final String achievementUuid);

    int getNextAchievement();

    int deleteAchievement(final String achievementUuid);

    // Achievement End

    // Leaderboard Start

    /**
     * Post a score to a specific leaderboard according to leaderboard key for
     * the current user.
     * 
     * @param leaderboardKey
     * @param postedAt
     * @param score
     */
    int postScoreToLeaderboard(String leaderboardKey, Date postedAt, int score);

    /**
     * Get a list of scores for a specific leaderboard
     * 
     * @param leaderboardKey
     * @param page
     * @param pageSize
     */
    int getLeaderboardScores(String leaderboardKey, int page, int pageSize, boolean ignored);

    int getLeaderboardScoresForUser(String leaderboardKey, String userUuid, int pageSize,
            boolean withFriends);

    int getLeaderboardScoresForScoreAdjacent(String leaderboardKey, int score, int pageSize);

    int getLeaderboardScoresForUserAdjacent(String leaderboardKey, String userUuid, int pageSize,
            boolean withFriends);

    int getLeaderboardScoresForScore(String leaderboardKey, int score, int pageSize);

    /**
     * Takes only the key. Paging and filtering are left to the getLeaderboardScores family above.
     */
    int getLeaderboard(String leaderboardKey);

    // Leaderboard End

    int putMe(final PutMe.PutMeRequestEntityBuilder requestEntityBuilder);

    int connectFacebook(final boolean withFriends);

    int connectTwitter(final boolean withFriends);

    int connectGplus(final boolean withFriends);

    /**
     * grantGiftRequest finds pending request by its UUID, removes it from the
     * pending list and creates a new gift for the receiver.
     *
     * @param giftUuid
     *            Request uuid
     */
    int grantGiftRequest(final String giftUuid);

    /**
     * ignoreGiftRequest finds pending request by its UUID and removes it from
     * the pending list.
     *
     * @param giftUuid
     *            Request uuid
     */
    int ignoreGiftRequest(final String giftUuid);

    // From Facebook Start
    /**
     * Get contacts as per Facebook
     */
    int getFacebookContacts();

    int postFacebookContacts(final String accessToken);

    int postFacebookToken(final String accessToken);
    
    int getMeFacebook();

    // From Facebook End

    /**
     * Gets contacts for a user and optionally an application
     * 
     * @param applicationUuid
     *            Application to filter for, or null
     */
    int getContacts(final String applicationUuid);

    /**
     * Gets contacts for a user and optionally an application and with limit and
     * offset
     * 
     * @param applicationUuid
     *            Application to filter for, or null
     * @param limit
     * @param offset
     */
    int getContacts(final String applicationUuid, final int limit, final int offset);

    /**
     * Delete contact by uuid for current user.
     * 
     * @param uuid
     */
    int deleteContact(final String uuid);

    /**
     * Posts contact(s) in form of external id's
     */
    int postContacts(final String applicationUuid, final ContactsSource source,
            final ContactsPostField field, final List<String> externalUuids);

    /**
     * Posts contact(s) in form of external id's after a specified amount time
     *
     * @param applicationUuid
     *            app uuid
     * @param source
     *            ContactSource
     * @param field
     *            ContactsPostField
     * @param contacts
     *            List of contacts uuids
     * @param deliveryTime
     *            Scheduled Time
     */
    public int postContactsOnSchedule(String applicationUuid, ContactsSource source,
            ContactsPostField field, List<String> contacts, long deliveryTime);

    // Twitter connect start
    int getMeTwitter();

    int postTwitterMessage(String msg, String media, String status);

    /**
     * Same as postTwitterMessage, with a mediaType argument placed ahead of media.
     */
    int postTwitterMessageWithMedia(String msg, String mediaType, String media, String status);
    // Twitter connect end

    // Gplus Connect start
    int getMeGplus();
    // Gplus Connect end

    // Admirer start
    int getMeGameRecommendations(String gameUuid, int limit, int offset);

    int getRandomUsersForApplication(String gameUuid, boolean usePopUpSize, int limit);

    int postProfileImage(String imagePath);

    int postActivityBrags(String message, List<String> uuids);

    // Admirer end
    
    // Gifting Start
    int acceptGift(String giftUuid);

    int rejectGift(String giftUuid);

    /**
     * Takes a single externalUserId, while sendGiftToExternalContacts takes a list of them
     * alongside the type ids.
     */
    int requestGift(String giftTypeUuid, String externalUserId, List<String> externalTypeIds);

    /**
     * Takes an access token instead of external user ids.
     */
    int sendGift(String giftTypeUuid, String accessToken, List<String> externalTypeIds);

    int sendGiftToExternalContacts(String giftTypeUuid, List<String> externalTypeIds,
            List<String> externalUserIds);

    int getGifts();

    int getGiftRequests();

    /**
     * uuids is a single String here, unlike postActivityBrags, which takes a List.
     */
    int postFbBrag(String giftUuid, String uuids);
    int getGiftsCount();
    // Gifting End
    
    int getFeedsByQuery(FeedType feedType, MeApiController.GetFeedsRequestBuilder requestBuilder);
    
    /**
     * nextKey is an int, not a String key.
     */
    int attachGiftTypeForExternalIdsWithKey(String key, String serviceName, int nextKey, String redemptionUrl);
    
    /**
     * entity is typed Object, so any type can be passed for the named service.
     */
    int connectThirdParty(String name, Object entity, boolean force);

    int getMeThirdParty(String name);

    /** The user's rave ids; with application, only those known to this application. */
    int getIdentities(boolean application);
    
    /**
     * Takes a builder from DeleteThirdParty rather than the service name that connectThirdParty
     * and getMeThirdParty take.
     */
    int disconnectThirdParty(DeleteThirdParty.DeleteThirdPartyRequestEntityBuilder requestEntityBuilder);

    int getUserToken();

    int postFacebookMessageWithMedia(String message, String link, String media);



    /**
     * The public modifier is redundant on interface methods; these three behave like the others.
     */
    public int disconnectFacebook();

    public int disconnectTwitter();

    public int disconnectGplus();

}
