package co.midalor.sdk.system;

import android.os.Bundle;

import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.core.RaveContact;
import co.midalor.sdk.login.LoginProvider;
import co.midalor.sdk.system.cache.RaveMeCache;
import co.midalor.sdk.internal.dao.Leaderboard;
import co.midalor.sdk.internal.dao.LeaderboardView;
import co.midalor.sdk.internal.dao.Score;
import co.midalor.sdk.internal.dao.User;
import co.midalor.sdk.system.net.action.v2.enums.ContactsPostField;
import co.midalor.sdk.system.net.action.v2.enums.ContactsSource;
import co.midalor.sdk.system.net.action.v2.enums.FeedType;
import co.midalor.sdk.system.net.action.v2.enums.UserKind;
import co.midalor.sdk.system.net.action.v2.me.DeleteThirdParty;
import co.midalor.sdk.system.net.action.v2.me.GetFriendsForApplication;
import co.midalor.sdk.system.net.action.v2.me.IMeApiResponseProcessor;
import co.midalor.sdk.system.net.action.v2.me.MeApiController;
import co.midalor.sdk.system.net.action.v2.me.PutMe;
import co.midalor.sdk.system.net.action.v2.me.pojo.ContainerForGetContactsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.ContainerForGetFacebookContactsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.ContainerForGetGiftRequestResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.ContainerForGetGiftsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.ContainerForGetTokenResponseEntity;
import co.midalor.sdk.system.net.action.v2.users.pojo.ContainerForUsersListEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.ContainerGetMeGameRecommendationsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.DeleteFacebookResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.DeleteGplusResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.DeleteThirdPartyResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.DeleteTwitterResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.FacebookErrorEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.FacebookResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetAchievementNextContactsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetAchievementsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetActivitiesByQueryResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetContactsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetFacebookContactsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetFriendsForApplicationResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetGiftRequestsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetGiftsCountResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetGiftsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetLeaderboardResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetLeaderboardScoresResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetLeaderboardsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeGameRecommendationsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetNextAchievementResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetUserTokenResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetUsersByAppUuidResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GiftRequestResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GiftResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.MeFacebookResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.MeGplusResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.MeThirdPartyResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.MeTwitterResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PostFacebookResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PostGplusResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PostMeFacebookContactsResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PostScoreToLeaderboardResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PostThirdPartyResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PostTwitterResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PutAchievementResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PutMeResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.RequestGiftResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.SendGiftExternalResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.SendGiftResponseEntity;
import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;
import co.midalor.sdk.system.net.action.v2.pojo.ErrorEntity;
import co.midalor.util.logger.RaveLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Handles the signed-in user's ("me") API calls. Most public methods only forward to
 * MeApiController, and their results arrive later through the processor from getResponseProcessor.
 * The FromCache methods and the offline branches publish straight from RaveMeCache without a
 * server request.
 */
public class RaveMeManager extends RaveBaseManager<IMeApiResponseProcessor, MeApiController> {

    private static final String TAG = RaveMeManager.class.getSimpleName();

    /**
     * Every result this class publishes uses this single id, including the cache-only and offline
     * paths. A listener cannot match a result to a particular call by id.
     */
    private static final int DEF_OP_ID = -1;

    private RaveMeCache cache;

    public RaveMeCache getCache() {
        return cache;
    }

    /**
     * Create manager for current session
     *
     * @param session
     *            current session context
     */
    public RaveMeManager(RaveSessionMediator session) {
        super(session);
        // Each manager creates its own cache bound to the session passed in.
        cache = new RaveMeCache(session);
    }

    /**
     * Connect to third party account with user data.
     * 
     * @param source
     *            third party login account (facebook, twitter, etc)
     * @param userData
     *            user data to post
     * @param validate
     *            validate value for Connect action
     */
    public void connectThirdParty(String source, Object userData, boolean validate) {
        mMediator.getApiController(MeApiController.class).connectThirdParty(source, userData, validate);
    }

    /**
     * Connect to GPlus account.
     * 
     * @param validate
     *            validate value for Connect action
     */
    public void connectGplus(boolean validate) {
        mMediator.getApiController(MeApiController.class).connectGplus(validate);
    }

    /**
     * Connect to Facebook account.
     * 
     * @param validate
     *            validate value for Connect action
     */
    public void connectFacebook(boolean validate) {
        mMediator.getApiController(MeApiController.class).connectFacebook(validate);
    }

    /**
     * Connect to Twitter account.
     * 
     * @param validate
     *            validate value for Connect action
     */
    public void connectTwitter(boolean validate) {
        mMediator.getApiController(MeApiController.class).connectTwitter(validate);
    }

    /**
     * Disconnect from Facebook account and call
     * {@link IMeApiResponseProcessor#DeleteFacebook(DeleteFacebookResponseEntity)}
     * .
     */
    public void disconnectFacebook() {
        mMediator.getApiController(MeApiController.class).disconnectFacebook();
    }

    /**
     * Disconnect from Google Plus account and call
     * {@link IMeApiResponseProcessor#DeleteGplus(DeleteGplusResponseEntity)} .
     */
    public void disconnectGplus() {
        mMediator.getApiController(MeApiController.class).disconnectGplus();
    }

    /**
     * Disconnect from Twitter account and call
     * {@link IMeApiResponseProcessor#DeleteTwitter(DeleteTwitterResponseEntity)}
     * .
     */
    public void disconnectTwitter() {
        mMediator.getApiController(MeApiController.class).disconnectTwitter();
    }

    /**
     * Disconnect from third party linked account (facebook, twitter, google+).
     * See
     * {@link IMeApiResponseProcessor#DeleteThirdParty(DeleteThirdPartyResponseEntity)}
     * 
     * @param source
     *            third party source to disconnect
     */
    public void disconnectThirdParty(String source) {
        // Only the source is set on the request.
        DeleteThirdParty.DeleteThirdPartyRequestEntityBuilder entityBuilder = new DeleteThirdParty.DeleteThirdPartyRequestEntityBuilder().setSource(source);
        mMediator.getApiController(MeApiController.class).disconnectThirdParty(entityBuilder);
    }

    /**
     * Get me data.
     */
    public void getMe() {
        mMediator.getApiController(MeApiController.class).getMe();
    }

    /**
     * Put me data.
     */
    public void putMe(User user) {
        PutMe.PutMeRequestEntityBuilder builder = new PutMe.PutMeRequestEntityBuilder();
        // Every field is copied from user, so user must not be null. A null gender is sent as 0,
        // while other null fields are passed through as they are.
        builder.setBirthdate(user.getBirthdate())
                .setDisplayName(user.getDisplayName())
                .setRealName(user.getName())
                .setUserName(user.getUsername())
                .setEmail(user.getEmail())
                .setGender(user.getGender() != null ? user.getGender().intValue() : 0);
        mMediator.getApiController(MeApiController.class).putMe(builder);
    }

    /**
     * Get my achievements.
     */
    public void getAchievements() {
        mMediator.getApiController(MeApiController.class).getAchievements();
    }

    /**
     * Put new achievement.
     * 
     * @param achievementKey
     *            new achievement key
     */
    public void putAchievement(String achievementKey) {
        mMediator.getApiController(MeApiController.class).putAchievement(achievementKey);
    }

    /**
     * Delete achievement.
     *
     * @param achievementUuid
     *            achievement uuid
     */
    public void deleteAchievement(String achievementUuid) {
        // The local copy is removed before the request is sent. Nothing in this class puts it back
        // if the server call then fails.
        cache.deleteAchievement(achievementUuid);
        mMediator.getApiController(MeApiController.class).deleteAchievement(achievementUuid);
    }

    /**
     * Get all game leaderboards.
     */
    public void getLeaderboards() {
        mMediator.getApiController(MeApiController.class).getLeaderboards();
    }

    private List<Score> getCachedScores(String leaderboardKey, int page, int perPage, String userUuid, int score, int adjacent, boolean isFriends) {
        List<Score> cachedScores = null;
        Leaderboard cachedLeaderboard = cache.loadLeaderboardByKey(leaderboardKey);
        if (cachedLeaderboard != null) {
            LeaderboardView cachedLeaderboardView = cache.loadLeaderboardView(leaderboardKey, page, perPage, userUuid, score, adjacent, isFriends);
            if (cachedLeaderboardView != null) {
                cachedScores = cache.loadScoresByLeaderboardViewId(cachedLeaderboardView.getId());
            }
        }
        return cachedScores;
    }

    /**
     * Get leaderboard data by id, uuid or key.
     * 
     * @param leaderboardIdUuidKey
     *            key, uuid or id of the leaderboard
     */
    public void getLeaderboard(String leaderboardIdUuidKey) {
        mMediator.getApiController(MeApiController.class).getLeaderboard(leaderboardIdUuidKey);
    }

    /**
     * Get my leaderboards scores.
     * 
     * @param leaderboardIdUuidKey
     *            key, uuid or id of the leaderboard
     * @param page
     *            current page number
     * @param perPage
     *            number of items on a page
     * @param contactsOnly
     *            get scores only for contacts
     */
    public void getLeaderboardScores(String leaderboardIdUuidKey, int page, int perPage, boolean contactsOnly) {
        mMediator.getApiController(MeApiController.class).getLeaderboardScores(leaderboardIdUuidKey,
                                                                              page,
                                                                              perPage,
                                                                              contactsOnly);
    }

    /**
     * Gets leaderboard scores for one user.
     *
     * @param leaderboardIdKey
     *            key or id
     * @param userUuid
     *            - user key or uuid
     * @param perPage
     *            numbers of user returns in the list
     * @param contactsOnly
     *            get scores only for contacts
     */
    public void getLeaderboardScoresForUser(String leaderboardIdKey, String userUuid, int perPage, boolean contactsOnly) {
        mMediator.getApiController(MeApiController.class).getLeaderboardScoresForUser(leaderboardIdKey,
                                                                                     userUuid,
                                                                                     perPage,
                                                                                     contactsOnly);
    }

    /**
     * Gets leaderboard scores for one user, adjacent the specified user's rank.
     *
     * @param leaderboardIdKey
     *            key or id
     * @param userUuid
     *            - user key or uuid
     * @param adjacent
     *            specifies the number of users before and after the specified
     *            user
     * @param contactsOnly
     *            get scores only for contacts
     */
    public void getLeaderboardScoresForUserAdjacent(String leaderboardIdKey, String userUuid, int adjacent, boolean contactsOnly) {
        mMediator.getApiController(MeApiController.class).getLeaderboardScoresForUserAdjacent(leaderboardIdKey,
                                                                                             userUuid,
                                                                                             adjacent,
                                                                                             contactsOnly);
    }

    /**
     * Gets leaderboard scores around the requested score.
     *
     * @param leaderboardIdKey
     *            leaderboard key or id
     * @param score
     *            score we are looking for
     * @param perPage
     *            numbers of user returns in the list
     */
    public void getLeaderboardScoresForScore(String leaderboardIdKey, int score, int perPage) {
        mMediator.getApiController(MeApiController.class).getLeaderboardScoresForScore(leaderboardIdKey, score, perPage);
    }

    /**
     * Gets leaderboard scores around the requested score.
     *
     * @param leaderboardIdKey
     *            leaderboard key or id
     * @param score
     *            score we are looking for
     * @param adjacent
     *            specifies the number of users before and after each score on
     *            the leaderboard
     */
    public void getLeaderboardScoresForScoreAdjacent(String leaderboardIdKey, int score, int adjacent) {
        mMediator.getApiController(MeApiController.class).getLeaderboardScoresForScoreAdjacent(leaderboardIdKey, score, adjacent);
    }

    /**
     * Sets new facebook token on server
     *
     * @param token
     *            active fb token
     */
    public void setFacebookToken(String token) {
        mMediator.getApiController(MeApiController.class).postFacebookToken(token);
    }

    /**
     * Sets current facebook token of the session on server
     */
    public void setFacebookToken() {
        // This uses whatever token the mediator holds at call time. That can be null after a
        // Facebook error has cleared it.
        setFacebookToken(mMediator.getFacebookToken());
    }

    /**
     * Getting next achievement for authorized user
     */
    public void getNextAchievement() {
        mMediator.getApiController(MeApiController.class).getNextAchievement();
    }

    /**
     * Post a score to a leaderboard.
     * 
     * @param leaderboardIdOrKey
     *            leaderboard key or id
     * @param achieved
     *            specify date for achieved score
     * @param value
     *            new value of score
     */
    public void postScoreToLeaderboard(String leaderboardIdOrKey, Date achieved, int value) {
        mMediator.getApiController(MeApiController.class).postScoreToLeaderboard(leaderboardIdOrKey, achieved, value);
    }

    /**
     * Gets my gifts count.
     */
    public void getGiftsCount() {
        mMediator.getApiController(MeApiController.class).getGiftsCount();
    }

    /**
     * 
     * @param cArtefactType
     *            feed type to query
     * @param aRequestBuilder
     *            see
     *            {@link MeApiController.GetFeedsRequestBuilder}
     */
    public void getActivityByQuery(FeedType cArtefactType, MeApiController.GetFeedsRequestBuilder aRequestBuilder) {
        mMediator.getApiController(MeApiController.class).getFeedsByQuery(cArtefactType, aRequestBuilder);
    }

    /**
     * Get me facebook
     */
    public void getMeFacebook() {
        mMediator.getApiController(MeApiController.class).getMeFacebook();
    }

    /**
     * Get information for third party account
     */
    /**
     * Fetches the rave ids of the current user (its own and those merged into it); the list goes
     * to the operation callback.
     */
    public void getIdentities() {
        mMediator.getApiController(MeApiController.class).getIdentities(false);
    }

    /** As getIdentities, for the ids known to this application. */
    public void getIdentitiesForApplication() {
        mMediator.getApiController(MeApiController.class).getIdentities(true);
    }

    public void getMeThirdParty(String thirdParty) {
        mMediator.getApiController(MeApiController.class).getMeThirdParty(thirdParty);
    }

    /**
     * Gets friends on app.
     * @param appUuid
     *            application uuid
     */
    public void getFriendsForApplication(String appUuid) {
        mMediator.getApiController(MeApiController.class).getFriendsListForApplication(appUuid);
    }

    /**
     * Gets friends on app from cache.
     * @param appUuid
     *            application uuid
     */
    public void getFriendsForApplicationFromCache(String appUuid) {
        // Answered from the cache only, keyed by the same appUuid used when
        // GetFriendsForApplication saved the list. No server request is made.
        ContainerForGetContactsResponseEntity responseEntity = new ContainerForGetContactsResponseEntity();
        responseEntity.setUsers(cache.loadFriends(appUuid));
        publishOperationResult(DEF_OP_ID, responseEntity);
    }

    /**
     * Getting next contacts after acheivment
     */
    public void getAchievementNextContacts() {
        mMediator.getApiController(MeApiController.class).getAchievementNextContacts();
    }

    public void postFbBrag(final String message) {
        // The provider is looked up by the exact name "Facebook".
        LoginProvider fbProvider = MidaLor.getManager().getLoginProvider("Facebook");
        // When no provider exists, only a warning is logged. No request is made and neither a
        // result nor an error is published, so the caller gets no callback.
        if (fbProvider == null) {
            RaveLog.w(TAG, "No Facebook Login Provider");
        }
        else if (fbProvider.hasPublishPermission()) {
            _postFbBrag(message);
        }
        else {
            // The post is deferred to this callback. message is final so the anonymous Runnable
            // can capture it.
            fbProvider.requestPublishPermission(new Runnable() {
                @Override
                public void run() {
                    _postFbBrag(message);
                }
            });
        }
    }

    private void _postFbBrag(String message) {
        // The token is read when the post is actually made, not when postFbBrag was called. A
        // token obtained during the permission request is therefore the one used.
        String token = this.getMediator().getFacebookToken();
        mMediator.getApiController(MeApiController.class).postFbBrag(token, message);
    }

    /**
     * Post a brag via the activity pipeline
     * 
     * @param messageType
     *            Type of post that is being made to everyone in the to array.
     * @param to
     *            A List of User Uuids to receive a copy of this brag
     */
    public void postActivityBrags(String messageType, List<String> to) {
        mMediator.getApiController(MeApiController.class).postActivityBrags(messageType, to);
    }

    /**
     * Post new contacts.
     * @param contactsSource
     *            contacts source (facebook, phone contacts, etc.)
     * @param field
     *            field to match users (device id serialized, facebook id ...)
     * @param users
     *            contacts external ids
     */
    public void postContacts(ContactsSource contactsSource, ContactsPostField field, List<String> users) {
        // This must run before the controller call, because the controller reads the token from
        // the source's extra data. The token is the one the mediator holds at this moment.
        prepareContactsSource(contactsSource);
        mMediator.getApiController(MeApiController.class).postContacts(RaveSettings.get("RaveApplicationID"),
                                                                        contactsSource,
                                                                       field,
                                                                       users);
    }

    /**
     * Post scheduled new contacts.
     * @param contactsSource
     *            contacts source (facebook, phone contacts, etc.)
     * @param field
     *            field to match users (device id serialized, facebook id ...)
     * @param users
     *            contacts external ids
     * @param delaySeconds
     *            delay of the post
     */
    public void postContactsOnSchedule(ContactsSource contactsSource, ContactsPostField field, List<String> users, long delaySeconds) {
        prepareContactsSource(contactsSource);
        mMediator.getApiController(MeApiController.class).postContactsOnSchedule(RaveSettings.get("RaveApplicationID"),
                                                                                 contactsSource,
                                                                                field,
                                                                                users,
                                                                                delaySeconds);
    }

    // attaches the matching social token to the contacts source
    private void prepareContactsSource(ContactsSource contactsSource) {
        // ContactsSource is switched on as an enum, so a null source throws NullPointerException
        // here, before any request is made.
        switch (contactsSource) {
        case FACEBOOK:
            // The token is stored on the shared enum constant, not on a per-call object. Every
            // later user of FACEBOOK or GPLUS sees the token from the latest call. Other sources
            // keep whatever extra data they already carry.
            contactsSource.setExtraData(getMediator().getFacebookToken());
            break;
        case GPLUS:
            contactsSource.setExtraData(getMediator().getGplusToken());
            break;
        default:
            break;
        }
    }

    /**
     * Get me twitter
     */
    public void getMeTwitter() {
        mMediator.getApiController(MeApiController.class).getMeTwitter();
    }

    /**
     * Get me google plus
     */
    public void getMeGplus() {
        mMediator.getApiController(MeApiController.class).getMeGplus();
    }

    /**
     * Get me game recommendation
     */
    public void getGameRecommendations(int offset, int limit) {
        // In offline mode the apps come from the cache using the same offset and limit.
        if (MidaLor.isOfflineMode()) {
            ContainerGetMeGameRecommendationsResponseEntity responseEntity = new ContainerGetMeGameRecommendationsResponseEntity();
            responseEntity.setApplications(cache.loadApps(offset, limit));
            publishOperationResult(DEF_OP_ID, responseEntity);
        }
        else {
            // The controller takes limit before offset, the reverse of this method's parameter
            // order.
            mMediator.getApiController(MeApiController.class).getMeGameRecommendations(RaveSettings.get("RaveApplicationID"), limit, offset);
        }
    }

    /**
     * Get collected gifts list for me
     */
    public void getGifts() {
        // In offline mode this is the same as calling getGiftsFromCache.
        if (MidaLor.isOfflineMode()) {
            getGiftsFromCache();
        }
        else {
            mMediator.getApiController(MeApiController.class).getGifts();
        }
    }

    public void getGiftsFromCache() {
        ContainerForGetGiftsResponseEntity responseEntity = new ContainerForGetGiftsResponseEntity();
        responseEntity.setGifts(cache.loadGifts());
        publishOperationResult(DEF_OP_ID, responseEntity);
    }

    /**
     * Accept gift sent to me
     * 
     * @param giftIdUuid
     *            gift Uuid or Id
     */
    public void acceptGift(String giftIdUuid) {
        // The gift is dropped from the cache before the server call. The same happens in
        // rejectGift, so a failed request still leaves the gift gone locally.
        cache.deleteGift(giftIdUuid);
        mMediator.getApiController(MeApiController.class).acceptGift(giftIdUuid);
    }

    /**
     * Reject gift sent to me
     * 
     * @param giftIdUuid
     *            gift Uuid or Id
     */
    public void rejectGift(String giftIdUuid) {
        cache.deleteGift(giftIdUuid);
        mMediator.getApiController(MeApiController.class).rejectGift(giftIdUuid);
    }

    /**
     * Send gift to list of friends
     * 
     * @param giftIdUuid
     *            Uuid or Id of gift for friends
     * @param users
     *            - list of users, who you want to send a gift
     */
    public void sendGiftById(String giftIdUuid, List<String> users) {
        // Exactly one of id or key is passed, and the other is null. sendGiftByKey and the
        // requestGift pair follow the same rule.
        mMediator.getApiController(MeApiController.class).sendGift(giftIdUuid, null, users);
    }

    /**
     * Send gift to list of friends
     * 
     * @param giftTypeKey
     *            - user defined gift type key
     * @param users
     *            - list of users, who you want to send a gift
     */
    public void sendGiftByKey(String giftTypeKey, List<String> users) {
        mMediator.getApiController(MeApiController.class).sendGift(null, giftTypeKey, users);
    }

    /**
     * Sends a gift to external contacts
     * @param giftTypeKey
     *            gift type key
     * @param contacts
     *            contacts with Facebook or Google+ external ids
     */
    public void sendGiftExternalByKey(String giftTypeKey, List<RaveContact> contacts) {
        List<String> fbIds = new ArrayList<String>();
        List<String> gpIds = new ArrayList<String>();

        // A contact with both ids adds one to each list, and a contact with neither adds nothing.
        // Both lists are sent even if they end up empty. The map keys must match "Facebook" and
        // "Google+" exactly.
        for (RaveContact contact : contacts) {
            String fbId = contact.getExternalIds().get("Facebook");
            String gpId = contact.getExternalIds().get("Google+");
            if(fbId!=null){
                fbIds.add(fbId);
            }
            if(gpId!=null){
                gpIds.add(gpId);
            }
        }
        mMediator.getApiController(MeApiController.class).sendGiftToExternalContacts(giftTypeKey, fbIds, gpIds);
    }

    /**
     * Get list of gifts requests sent
     */
    public void getGiftRequests() {
        mMediator.getApiController(MeApiController.class).getGiftRequests();
    }
    
    public void getGiftRequestsFromCache() {
  	  ContainerForGetGiftRequestResponseEntity entity = new ContainerForGetGiftRequestResponseEntity();
	  entity.setRequests(cache.loadGiftRequests());
	  
      publishOperationResult(DEF_OP_ID, entity);
    }

    /**
     * Request gift from list of friends
     * 
     * @param giftIdUuid
     *            Uuid or Id of gift for friends
     * @param users
     *            - list of users, who you want to send a request
     */
    public void requestGiftById(String giftIdUuid, List<String> users) {
        mMediator.getApiController(MeApiController.class).requestGift(giftIdUuid, null, users);
    }

    /**
     * Request gift from list of friends
     * 
     * @param giftTypeKey
     *            - user defined gift type key
     * @param users
     *            - list of users, who you want to send a request
     */
    public void requestGiftByKey(String giftTypeKey, List<String> users) {
        mMediator.getApiController(MeApiController.class).requestGift(null, giftTypeKey, users);
    }

    /**
     * Grant a gift request.
     * 
     * @param giftRequestIdUuid
     *            gift request Uuid or Id
     */
    public void grantGiftRequest(String giftRequestIdUuid) {
        // The request is removed from the cache first, as in ignoreGiftRequest. A server error
        // does not restore it.
        cache.deleteGiftRequest(giftRequestIdUuid);
        mMediator.getApiController(MeApiController.class).grantGiftRequest(giftRequestIdUuid);
    }

    /**
     * Ignore a gift request.
     * 
     * @param giftRequestIdUuid
     *            gift request Uuid or Id
     */
    public void ignoreGiftRequest(String giftRequestIdUuid) {
        cache.deleteGiftRequest(giftRequestIdUuid);
        mMediator.getApiController(MeApiController.class).ignoreGiftRequest(giftRequestIdUuid);
    }

    /**
     * Post a message with an image to Facebook
     * 
     * @param message
     *            Main content of the message
     * @param imageSource
     *            image url
     */
    public void postFacebookMessageWithImage(String message, String imageSource) {
        // The Facebook token is read from the mediator for each call.
        mMediator.getApiController(MeApiController.class).postFacebookMessageWithMedia(mMediator.getFacebookToken(), message, imageSource);
    }

    /**
     * Posts tweet with image to twitter account linked to current account.
     *
     * @param message
     *            message
     * @param imageSource
     *            image source
     */
    public void postTwitterMessageWithImage(String message, String imageSource) {
        // The Twitter key and secret come from the mediator on every call; nothing here caches
        // them.
        mMediator.getApiController(MeApiController.class).postTwitterMessageWithMedia(mMediator.getTwitterKey(),
                                                                                      mMediator.getTwitterSecret(),
                                                                                      message,
                                                                                      imageSource);
    }

    /**
     * Post Tweet to a Linked Twitter Account
     * 
     * @param message
     *            description message
     */
    public void postTwitterMessage(String message) {
        mMediator.getApiController(MeApiController.class).postTwitterMessage(mMediator.getTwitterKey(), mMediator.getTwitterSecret(), message);
    }

    /**
     * Updates profile images on Rave for current user.
     *
     * @param source
     *            image source
     */
    public void postProfileImage(String source) {
        mMediator.getApiController(MeApiController.class).postProfileImage(source);
    }

    /**
     * Gets and caches token, see result in
     * {@link IMeApiResponseProcessor#GetUserToken(GetUserTokenResponseEntity)}
     * 
     * @return ID of request
     */
    public int getUserToken() {
        // The returned id comes from the controller. The result itself is still published under
        // DEF_OP_ID by GetUserToken.
        return mMediator.getApiController(MeApiController.class).getUserToken();
    }

    /**
     * Obtains my contacts on application
     */
    public void getContacts() {
        // All nulls mean no third-party filter and no paging are sent.
        getContacts(null, null, null);
    }
    
    public void getContacts(String thirdParty) {
    	getContacts(thirdParty, null, null);
    }
    
    public void getContacts(int offset) {
    	// The page size defaults to 10. For example, getContacts(20) requests limit 10 starting at
    	// offset 20.
    	getContacts(Integer.valueOf(10), Integer.valueOf(offset));
    }

    public void getContacts(int limit, int offset) {
        getContacts(null, Integer.valueOf(limit), Integer.valueOf(offset));
    }
    
    public void getContacts(String thirdParty, int limit, int offset) {
    	getContacts(thirdParty, Integer.valueOf(limit), Integer.valueOf(offset));
    }

    /**
     * Obtains my contacts on application
     * 
     * @param limit
     *            limit count of loaded results
     * @param offset
     *            offset position in result list
     */
    private void getContacts(String thirdParty, Integer limit, Integer offset) {
        // In offline mode thirdParty is dropped. The cache path has no third-party filter and
        // returns contacts from all sources.
        if (MidaLor.isOfflineMode()) {
            getContactsFromCache(limit, offset);
        }
        else {
            // The unpaged request is used only when both values are null. The public overloads
            // always pass both or neither, so a mixed case cannot reach here from them.
            if (limit == null && offset == null) {
            	mMediator.getApiController(MeApiController.class).getContacts(thirdParty);
            }
            else {
                mMediator.getApiController(MeApiController.class).getContacts(thirdParty, limit, offset);
            }
        }
    }

    /**
     * Merges all the users contacts with contacts pulled from facebook.
     *
     * @param socialServiceOAuthToken
     *            social server token
     */
    public void postFacebookContacts(String socialServiceOAuthToken) {
        mMediator.getApiController(MeApiController.class).postFacebookContacts(socialServiceOAuthToken);
    }

    /**
     * Obtaines list of merged facebook contacts
     */
    public void getFacebookContacts() {
        mMediator.getApiController(MeApiController.class).getFacebookContacts();
    }

    public void getContactsFromCache() {
        getContactsFromCache(null, null);
    }
    
    public void getContactsFromCache(int offset) {
    	// This uses the same default page size of 10 as getContacts(int). For example, an offset
    	// of 30 loads cached contacts 30 to 39.
    	getContactsFromCache(Integer.valueOf(10), Integer.valueOf(offset));
    }
    
    public void getContactsFromCache(int limit, int offset) {
    	getContactsFromCache(Integer.valueOf(limit), Integer.valueOf(offset));
    }

    private void getContactsFromCache(Integer limit, Integer offset) {
        ContainerForGetContactsResponseEntity responseEntity = new ContainerForGetContactsResponseEntity();

        // With no paging values, the whole cached contact list is returned.
        if (limit == null && offset == null) {
            responseEntity.setUsers(cache.loadContacts());
        }
        else {
            responseEntity.setUsers(cache.loadContacts(limit, offset));            
        }
        
        publishOperationResult(DEF_OP_ID, responseEntity);
    }

    private void getFacebookContactsFromCache() {
        ContainerForGetFacebookContactsResponseEntity entity = new ContainerForGetFacebookContactsResponseEntity();
        entity.setUsers(cache.loadFacebookContacts());
        
        publishOperationResult(DEF_OP_ID, entity);
    }

    public void deleteContact(String contactIdUuid) {
    	// The contact is removed from the cache before the server delete is requested.
    	getCache().deleteContact(contactIdUuid);
    	mMediator.getApiController(MeApiController.class).deleteContact(contactIdUuid);
    }
    
    /**
     * Obtains users for specified application
     * 
     * @param appUuid
     *            application uuid
     * @param excludeContacts
     *            whether contacts are excluded
     * @param limit
     *            numbers of user returns in the list
     */
    public void getRandomUsersForApplication(String appUuid, boolean excludeContacts, int limit) {
        mMediator.getApiController(MeApiController.class).getRandomUsersForApplication(appUuid, excludeContacts, limit);
    }

    public void getRandomUsersForApplication(String appUuid) {
        // The defaults are excludeContacts false and a limit of 5 users.
        mMediator.getApiController(MeApiController.class).getRandomUsersForApplication(appUuid, false, 5);
    }

    public void getRandomUsersForApplication() {
        // The application uuid comes from the RaveApplicationID setting.
        getRandomUsersForApplication(RaveSettings.get("RaveApplicationID"));
    }
    
    public void attachGiftTypeForExternalIdsWithKey(String giftTypeKey, String externalId, int count, String source) {
    	mMediator.getApiController(MeApiController.class).attachGiftTypeForExternalIdsWithKey(giftTypeKey, externalId, count, source);
    }

    @Override
    public Class<MeApiController> getApiController() {
        return MeApiController.class;
    }

    @Override
    public IMeApiResponseProcessor getResponseProcessor() {
        // A new processor instance is created on each call. Handlers that cache data save it
        // before publishing, so a listener that reads the cache when notified sees the fresh data.
        return new IMeApiResponseProcessor() {

            @Override
            public void Error(ErrorEntity errorEntity) {
                // The Facebook check runs first, so the stored token is already cleared when
                // listeners receive the error. The error is published in every case.
                if (errorEntity instanceof FacebookErrorEntity) {
                    handleFacebookError(errorEntity);
                }
                publishError(errorEntity.getError().getCode(), errorEntity.getError().getMessage());
            }

            @Override
            public void GetMe(GetMeResponseEntity response) {
                User user = response.getData().getUser();
                // Both GetMe and PutMe store the returned user as the ACTIVE user before
                // publishing it.
                cache.saveUser(UserKind.ACTIVE, user);
                publishOperationResult(DEF_OP_ID, user);
            }

            @Override
            public void PutMe(PutMeResponseEntity response) {
                User user = response.getData().getUser();
                cache.saveUser(UserKind.ACTIVE, user);
                publishOperationResult(DEF_OP_ID, user);
            }

            @Override
            public void GetAchievements(GetAchievementsResponseEntity response) {
                cache.saveAchievements(response.getData());
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void PutAchievement(PutAchievementResponseEntity response) {
                cache.updateAchievement(response.getData());
                publishOperationResult(DEF_OP_ID, response.getData());
            }
            
            @Override
            public void DeleteAchievement(BaseResponseEntity response) {
                publishOperationResult(DEF_OP_ID, response);
            }

            @Override
            public void GetLeaderboards(GetLeaderboardsResponseEntity response) {
                cache.saveLeaderboards(response.getData());
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void GetLeaderboard(GetLeaderboardResponseEntity response) {
                cache.saveLeaderboard(response.getData().getLeaderboard());
                publishOperationResult(DEF_OP_ID, response.getData().getLeaderboard());
            }

            @Override
            public void GetLeaderboardScores(GetLeaderboardScoresResponseEntity response, Bundle input) {
                GetLeaderboardScoresResponseEntity.ContainerForLeaderboardScores data = response.getData();
                // The original request parameters, taken from the same bundle key, are handed to
                // the cache. The cache uses them so a later cached lookup for the same leaderboard
                // view can find this page.
                Object obj = input.get("ACTION_PARAM");
                cache.saveLeaderboardView(response, obj);
                publishOperationResult(DEF_OP_ID, data.getScores());
            }

            @Override
            public void PostFacebookToken(FacebookResponseEntity facebookTokenResponse) {
                publishOperationResult(DEF_OP_ID, facebookTokenResponse);
            }

            @Override
            public void GetNextAchievement(GetNextAchievementResponseEntity nextAchievementResponse) {
                // The single next achievement is wrapped in a one-element fixed-size list, so it
                // goes through the same cache save as the full list.
                cache.saveAchievements(Arrays.asList(nextAchievementResponse.getData()));
                publishOperationResult(DEF_OP_ID, nextAchievementResponse);
            }

            @Override
            public void PostLeaderboardScore(PostScoreToLeaderboardResponseEntity postScoreToLeaderboardResponse) {
                publishOperationResult(DEF_OP_ID, postScoreToLeaderboardResponse);
            }

            @Override
            public void GetActivities(GetActivitiesByQueryResponseEntity response) {
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void GetMeFacebook(MeFacebookResponseEntity response) {
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void GetAchievementNextContacts(GetAchievementNextContactsResponseEntity response) {
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void GetFriendsForApplication(GetFriendsForApplicationResponseEntity response, Bundle input) {
                // The request object is stored in the input bundle under "ACTION_PARAM". This
                // handler only works when that object is a GetFriendsForApplication. Anything else
                // throws ClassCastException here, and a missing entry throws NullPointerException
                // at getAppUuid.
                GetFriendsForApplication getFriendsForApplicationAction = (GetFriendsForApplication) input.get("ACTION_PARAM");
                String appUuid = getFriendsForApplicationAction.getAppUuid();
                // Friends are cached per appUuid. getFriendsForApplicationFromCache reads back
                // with the same key, so the two must use the same uuid form.
                cache.saveFriends(response.getData().getUsers(), appUuid);
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void PostFbBrag(BaseResponseEntity entity) {
                publishOperationResult(DEF_OP_ID, entity.getData());
            }

            @Override
            public void PostActivityBrags(BaseResponseEntity entity) {
                publishOperationResult(DEF_OP_ID, entity.getData());
            }

            @Override
            public void PostContacts(BaseResponseEntity response) {
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void GetMeTwitter(MeTwitterResponseEntity response) {
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void GetMeGplus(MeGplusResponseEntity response) {
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void GetContacts(GetContactsResponseEntity entity) {
                cache.saveContacts(entity.getData().getUsers());
                publishOperationResult(DEF_OP_ID, entity.getData());
            }

            @Override
            public void GetFacebookContacts(GetFacebookContactsResponseEntity entity) {
                cache.saveFacebookContacts(entity.getData().getUsers());
                publishOperationResult(DEF_OP_ID, entity.getData());
            }

            @Override
            public void GetMeGameRecommendations(GetMeGameRecommendationsResponseEntity response) {
                cache.saveApps(response.getData().getApplications());
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void GetGifts(GetGiftsResponseEntity response) {
                cache.saveGifts(response.getData().getGifts());
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void GetGiftsCount(GetGiftsCountResponseEntity response) {
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void PutGift(GiftResponseEntity response) {
                // Only PutGift stores the gift. DeleteGift, SendGift and the gift request handlers
                // publish without touching the cache.
                cache.saveGift(response.getData());
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void DeleteGift(GiftResponseEntity response) {
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void SendGift(SendGiftResponseEntity response) {
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void RequestGift(RequestGiftResponseEntity response) {
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void GetGiftRequests(GetGiftRequestsResponseEntity response) {
                cache.saveGiftRequests(response.getData().getRequests());
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void GrantGiftRequest(GiftRequestResponseEntity response) {
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void IgnoreGiftRequest(GiftRequestResponseEntity response) {
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void PostFacebookMessageWithMedia(BaseResponseEntity response) {
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void PostTwitterMessage(BaseResponseEntity response) {
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void PostMeFacebookContacts(PostMeFacebookContactsResponseEntity response) {
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void GetUserToken(GetUserTokenResponseEntity response) {
                // The server returns only the token string. Every other field of the stored token
                // is reset and it is marked invalid, so nothing from the previous token survives.
                // It then counts as unverified until verifyUserToken runs below. The commit
                // happens before publishing, so listeners reading the mediator's token see the new
                // one.
                ContainerForGetTokenResponseEntity token = response.getData();
                // clears all fields of the previous token
                UserToken.UserTokenEditor editor = mMediator.getUserToken().edit();
                editor.setToken(token.getToken());
                editor.setValid(false);
                editor.setUserUuid(null);
                editor.setExpires(null);
                editor.setCreated(null);
                editor.setAppUuid(null);
                editor.commit(mMediator.getContext());

                publishOperationResult(DEF_OP_ID, token);

                // This check runs after the result has already been published. A missing manager
                // therefore throws to the response dispatcher, but listeners have already received
                // the token.
                RaveSystemManager manager = MidaLor.getManager();
                if (manager == null) {
                    throw new RuntimeException("Rave not initialized!");
                }
                RaveCommonManager commonManager = manager.getCommonManager();
                // Without a common manager, no verification is started and the stored token stays
                // flagged invalid.
                if (commonManager != null) {                    
                    commonManager.verifyUserToken();
                }
            }

            @Override
            public void PostMeProfileImageUpload(BaseResponseEntity response) {
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void PostThirdParty(PostThirdPartyResponseEntity response) {
                // The third-party id is cached under the user's uuid. GetMeThirdParty below stores
                // it the same way.
                String bfidToken = response.getData().getUser().getThirdPartyId();
                String uuid = response.getData().getUser().getUuid();
                getCache().saveUserThirdPartyToken(uuid, bfidToken);
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void PostTwitter(PostTwitterResponseEntity response) {
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void PostFacebook(PostFacebookResponseEntity response) {
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void PostGplus(PostGplusResponseEntity response) {
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void DeleteThirdParty(DeleteThirdPartyResponseEntity response) {
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void DeleteTwitter(DeleteTwitterResponseEntity response) {
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void DeleteFacebook(DeleteFacebookResponseEntity response) {
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void DeleteGplus(DeleteGplusResponseEntity response) {
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void PostTwitterMessageWithMedia(BaseResponseEntity response) {
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void GetIdentities(co.midalor.sdk.internal.net.action.v2.me.pojo.GetIdentitiesResponseEntity response) {
                publishOperationResult(DEF_OP_ID, response.getData());
            }

            @Override
            public void GetMeThirdParty(MeThirdPartyResponseEntity response) {
                String uuid = response.getData().getUser().getUuid();
                getCache().saveUserThirdPartyToken(uuid, response.getData().getUser().getThirdPartyId());
                publishOperationResult(DEF_OP_ID, response.getData());
            }
            
            // clears the stored facebook token on these facebook error codes
            private void handleFacebookError(ErrorEntity errorEntity) {
                // Errors without a detail object are ignored here. Only the listed codes clear the
                // token; they fall through into default, which just breaks.
                if (errorEntity.getError() != null) {
                    int errorCode = errorEntity.getError().getCode();
                    switch (errorCode) {
                    case 265:
                    case 266:
                    case 730:
                    case 731:
                        // The token is cleared through the mediator of the global manager returned
                        // by MidaLor, not through mMediator.
                        MidaLor.getManager().getMediator().setFacebookToken(null);
                    default:
                        break;
                    }
                }
            }

			@Override
			public void GetMeUsersByAppUuid(GetUsersByAppUuidResponseEntity response) {
				publishOperationResult(DEF_OP_ID, response.getData().getUsers());
			}

			@Override
			public void DeleteContact(BaseResponseEntity response) {
				// The whole response entity is published here, not getData(), as in
				// DeleteAchievement and PostGiftContent.
				publishOperationResult(DEF_OP_ID, response);
			}

			@Override
			public void SendGiftExternal(SendGiftExternalResponseEntity response) {
				publishOperationResult(DEF_OP_ID, response.getData());
			}

			@Override
			public void PostGiftContent(BaseResponseEntity response) {				
				publishOperationResult(DEF_OP_ID, response);
			}
        };
    }
}
