/*
 * Turns each call of the user-centred API into a network action object, fills it with path values,
 * a query map or a request entity, and hands it to initAction from AbsApiController, returning the
 * int that initAction yields. Every public method follows the same order: build the action, set
 * its path values, attach a query map through prepareAction or a builder through initEntity, then
 * call initAction. The nested GetFeedsRequestBuilder and the private getLeaderboardScores helper
 * both drop parameters left at their -1 or empty defaults, so only values the caller set reach the
 * query. Contact posts can carry a timeout, and getScheduledActionId maps a contacts action back
 * to one of three fixed negative ids by its source.
 */
package co.midalor.sdk.system.net.action.v2.me;

import android.os.Handler;
import android.text.TextUtils;

import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.internal.dao.User;
import co.midalor.sdk.system.net.action.IActionController;
import co.midalor.sdk.system.net.action.v2.IAction;
import co.midalor.sdk.system.net.action.v2.enums.ContactsPostField;
import co.midalor.sdk.system.net.action.v2.enums.ContactsSource;
import co.midalor.sdk.system.net.action.v2.enums.FeedType;
import co.midalor.sdk.system.net.action.v2.enums.OrderType;
import co.midalor.sdk.system.net.action.v2.me.pojo.DeleteContactRequestEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.FacebookEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GplusEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.TwitterEntity;
import co.midalor.sdk.system.net.controllers.AbsApiController;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeApiController extends AbsApiController<IMeApiResponseProcessor> implements IMeApiController {

    /**
     * Collects optional feed query values; getQueryMap includes only those changed from their
     * defaults, so an untouched builder yields an empty map.
     */
    public static class GetFeedsRequestBuilder {
        /**
         * -1 marks the time offset as unset, so an offset of -1 itself can never be sent as a
         * query value.
         */
        private static final int DEF_TIMEOFFSET = -1;
        private static final String TIME_OFFSET_QPARAM = "time_offset";
        private static final String ORDER_QPARAM = "order";
        private static final String ANCHOR_UUID_QPARAM = "anchorUUID";

        private int timeOffset = DEF_TIMEOFFSET;
        private String anchorUUID;
        private OrderType order;

        int getTimeOffset() {
            return timeOffset;
        }

        /**
         * Returns this so calls chain, for example addTimeOffset(30).addOrder(o).
         */
        public GetFeedsRequestBuilder addTimeOffset(int timeOffset) {
            this.timeOffset = timeOffset;
            return this;
        }

        OrderType getOrder() {
            return order;
        }

        public GetFeedsRequestBuilder addOrder(OrderType order) {
            this.order = order;
            return this;
        }

        String getAnchorUUID() {
            return anchorUUID;
        }

        /**
         * Unlike the add methods this setter returns nothing, so it cannot sit in a chain.
         */
        public void setAnchorUUID(String anchorUUID) {
            this.anchorUUID = anchorUUID;
        }

        /**
         * Retrieve map with query parameters
         *
         * @return map with query parameters, not null
         */
        public Map<String, String> getQueryMap() {
            // A new map is built on every call, so a caller may change the result without
            // affecting the builder.
            Map<String, String> map = new HashMap<>();
            // Null and empty anchors are both left out, since TextUtils.isEmpty treats them alike.
            if (!TextUtils.isEmpty(anchorUUID))
                map.put(ANCHOR_UUID_QPARAM, anchorUUID);
            if (timeOffset != DEF_TIMEOFFSET)
                map.put(TIME_OFFSET_QPARAM, Integer.toString(timeOffset));
            // The enum constant's name is the value; for example a time offset of 30 with an order
            // constant X and no anchor gives {time_offset=30, order=X}.
            if (order != null)
                map.put(ORDER_QPARAM, order.name());
            return map;
        }
    }

    private final static String PATH_SEGMENT = "me";
    /**
     * Sentinel for integer arguments the caller leaves out; addIntValueToMapProcedure skips it,
     * and getScheduledActionId returns it when no schedule id applies.
     */
    private static final int NOT_SPECIFIED = -1;
    /**
     * Fixed ids for scheduled contact uploads, returned by getScheduledActionId according to the
     * PostContacts source; all three are negative and differ from each other and from
     * NOT_SPECIFIED.
     */
    public static final int FACEBOOK_CONTACTS_UPDATE_ON_SCHEDULE_TASK_ID = -100;
    public static final int GPLUS_CONTACTS_UPDATE_ON_SCHEDULE_TASK_ID = -101;
    public static final int PHONEBOOK_CONTACTS_UPDATE_ON_SCHEDULE_TASK_ID = -102;

    /**
     * Passes both arguments and the fixed "me" segment to the AbsApiController constructor.
     */
    public MeApiController(Handler handler, IActionController actionController) {
        super(handler, actionController, MeApiController.PATH_SEGMENT);
    }

    @Override
    public int getMe() {
        return initAction(new GetMe());
    }

    @Override
    public int putMe(PutMe.PutMeRequestEntityBuilder requestBuilder) {
        // The caller's builder becomes the request entity through initEntity before the action is
        // handed to initAction.
        PutMe action = new PutMe();
        action.initEntity(requestBuilder);
        return initAction(action);
    }

    @Override
    public int getAchievements() {
        return initAction(new GetAchievements());
    }

    @Override
    public int putAchievement(String achievementKey) {
        PutAchievement action = new PutAchievement();
        action.setAchievementKey(achievementKey);
        return initAction(action);
    }

    @Override
    public int deleteAchievement(String achievementUuid) {
        DeleteAchievement action = new DeleteAchievement();
        action.setAchievementUuid(achievementUuid);
        return initAction(action);
    }

    @Override
    public int getLeaderboards() {
        return initAction(new GetLeaderboards());
    }

    /**
     * Adds the value as a decimal string unless the map is null, the key is null or empty, or the
     * value equals NOT_SPECIFIED; for example ("page", 2) adds page=2, while ("page", -1) adds
     * nothing.
     */
    private void addIntValueToMapProcedure(Map<String, String> map, String key, int value) {
        if (map != null && value != NOT_SPECIFIED && !TextUtils.isEmpty(key)) {
            map.put(key, Integer.toString(value));
        }
    }

    @Override
    public int getLeaderboard(String leaderboardKey) {
        GetLeaderboard action = new GetLeaderboard();
        action.setKey(leaderboardKey);
        return initAction(action);
    }

    /**
     * Shared body of the public leaderboard score queries: each wrapper passes NOT_SPECIFIED or
     * null for the parameters it does not use, so those never appear in the query. For example
     * getLeaderboardScoresForUser("k", "u", 20, true) yields page_size=20 and user_uuid=u, and
     * sets contactsOnly to true on the action.
     */
    private int getLeaderboardScores(String leaderboardKey, int page, int pageSize, String user, int score, int adjacent, boolean contactsOnly) {
        GetLeaderboardScores action = new GetLeaderboardScores();
        action.setLeaderboardKey(leaderboardKey);
        action.setContactsOnly(contactsOnly);
        Map<String, String> map = new HashMap<>();
        addIntValueToMapProcedure(map, "page", page);
        addIntValueToMapProcedure(map, "page_size", pageSize);
        // The user UUID is a string, so it is filtered by emptiness rather than by the -1
        // sentinel.
        if (!TextUtils.isEmpty(user)) {
            map.put("user_uuid", user);
        }
        addIntValueToMapProcedure(map, "score", score);
        addIntValueToMapProcedure(map, "adjacent", adjacent);
        // The query map is attached before initAction, so the action already holds it when it is
        // handed on.
        action.prepareAction(map);
        return initAction(action);
    }

    @Override
    public int getLeaderboardScores(String leaderboard, int page, int pageSize, boolean sourceIsContacts) {
        return getLeaderboardScores(leaderboard, page, pageSize, null, NOT_SPECIFIED, NOT_SPECIFIED, sourceIsContacts);
    }

    @Override
    public int getLeaderboardScoresForUser(String leaderboard, String userUuid, int pageSize, boolean sourceIsContacts) {
        return getLeaderboardScores(leaderboard, NOT_SPECIFIED, pageSize, userUuid, NOT_SPECIFIED, NOT_SPECIFIED, sourceIsContacts);
    }

    @Override
    public int getLeaderboardScoresForUserAdjacent(String leaderboard, String userUuid, int adjacent, boolean sourceIsContacts) {
        return getLeaderboardScores(leaderboard, NOT_SPECIFIED, NOT_SPECIFIED, userUuid, NOT_SPECIFIED, adjacent, sourceIsContacts);
    }

    @Override
    public int getLeaderboardScoresForScore(String leaderboard, int score, int pageSize) {
        // Score-based lookups never take a contacts flag from the caller: contactsOnly is fixed to
        // false.
        return getLeaderboardScores(leaderboard, NOT_SPECIFIED, pageSize, null, score, NOT_SPECIFIED, false);
    }

    @Override
    public int getLeaderboardScoresForScoreAdjacent(String leaderboard, int score, int adjacent) {
        return getLeaderboardScores(leaderboard, NOT_SPECIFIED, NOT_SPECIFIED, null, score, adjacent, false);
    }

    @Override
    public int postFacebookToken(String facebookToken) {
        PostFacebookToken action = new PostFacebookToken();
        PostFacebookToken.PostFacebookTokenRequestEntityBuilder builder = new PostFacebookToken.PostFacebookTokenRequestEntityBuilder();
        builder.setFacebookToken(facebookToken);
        action.initEntity(builder);
        return initAction(action);
    }

    @Override
    public int getNextAchievement() {
        return initAction(new GetNextAchievement());
    }

    @Override
    public int postScoreToLeaderboard(String lKey, Date timestamp, int score) {
        PostLeaderboardScore action = new PostLeaderboardScore();
        action.setLeaderboardKey(lKey);
        // The score and timestamp go into the request body through the builder, while the
        // leaderboard key is set on the action itself.
        PostLeaderboardScore.PostScoreToLeaderboardEntityRequestBuilder builder = new PostLeaderboardScore.PostScoreToLeaderboardEntityRequestBuilder();
        builder.setTimestamp(timestamp);
        builder.setScore(score);
        action.initEntity(builder);
        return initAction(action);
    }

    @Override
    public int getFeedsByQuery(FeedType feedType, GetFeedsRequestBuilder builder) {
        GetActivities action = new GetActivities();
        action.setFeedType(feedType);
        action.prepareAction(builder.getQueryMap());
        return initAction(action);
    }

    @Override
    public int getMeFacebook() {
        return initAction(new GetMeFacebook());
    }

    @Override
    public int getIdentities(boolean application) {
        // Uses the GetIdentities class from the internal package, named in full, and passes the
        // application flag to its constructor.
        return initAction(new co.midalor.sdk.internal.net.action.v2.me.GetIdentities(application));
    }

    @Override
    public int getMeThirdParty(String source) {
        GetMeThirdParty action = new GetMeThirdParty();
        // Only the source is sent; a null source is still put into the map, since HashMap accepts
        // null values.
        Map<String, String> q = new HashMap<>(2);
        q.put("source", source);
        action.prepareAction(q);
        return initAction(action);
    }

    @Override
    public int getAchievementNextContacts() {
        return initAction(new GetAchievementNextContacts());
    }

    @Override
    public int getFriendsListForApplication(String applicationUUID) {
        GetFriendsForApplication action = new GetFriendsForApplication();
        action.setAppUuid(applicationUUID);
        return initAction(action);
    }

    @Override
    public int postFbBrag(String fbTokenBrag, String msgBrag) {
        PostFbBrag action = new PostFbBrag();
        PostFbBrag.PostFbBragRequestEntityBuilder builder = new PostFbBrag.PostFbBragRequestEntityBuilder();
        // Both values are written into the builder's entity; setFbToken relies on the nested
        // FacebookEntity that PostFbBrag's builder creates.
        builder.setFbToken(fbTokenBrag)
                .setMessage(msgBrag);
        action.initEntity(builder);
        return initAction(action);
    }

    @Override
    public int postActivityBrags(String messageTemplayeKey, List<String> contactsUuids) {
        PostActivityBrags action = new PostActivityBrags();
        PostActivityBrags.PostActivityBragEntityBuilder builder = new PostActivityBrags.PostActivityBragEntityBuilder();
        builder.setMessageType(messageTemplayeKey)
                .setRecipientsList(contactsUuids);
        action.initEntity(builder);
        return initAction(action);
    }

    @Override
    public int getMeTwitter() {
        return initAction(new GetMeTwitter());
    }

    @Override
    public int getMeGplus() {
        return initAction(new GetMeGplus());
    }

    @Override
    public int postContacts(String applicationUUID, ContactsSource source, ContactsPostField field, List<String> contacts) {
        // Delegates with a timeout of 0, so the immediate and scheduled paths share one body.
        return postContactsOnSchedule(applicationUUID, source, field, contacts, 0L);
    }

    @Override
    public int postContactsOnSchedule(String applicationUUID, ContactsSource source, ContactsPostField postField,
                                      List<String> contacts, long timeout) {
        // The source decides both the builder type and which arguments are used. FACEBOOK and
        // GPLUS take their token from source.getExtraData() and ignore contacts and postField, and
        // GPLUS also sends applicationUUID. CONTACTS and GG ignore the token and put the contacts
        // list into the field that postField selects.
        IAction.RequestEntityBuilder<?> builder;
        PostContacts action = null;
        switch (source) {
            case FACEBOOK:
                action = new PostContacts<>();
                builder = new PostContacts.PostFacebookContactsRequestEntityBuilder();
                ((PostContacts.PostFacebookContactsRequestEntityBuilder) builder).setFacebookToken(source.getExtraData());
                break;
            case GPLUS:
                action = new PostContacts<>();
                builder = new PostContacts.PostGplusContactsRequestEntityBuilder();
                ((PostContacts.PostGplusContactsRequestEntityBuilder) builder).setGplusToken(source.getExtraData());
                ((PostContacts.PostGplusContactsRequestEntityBuilder) builder).setAppUUID(applicationUUID);
                break;
            case CONTACTS:
            case GG:
                action = new PostContacts<>();
                builder = new PostContacts.PostContactsRequestEntityBuilder();
                // For example, postField EMAILS with source CONTACTS yields a builder whose
                // sources are CONTACTS and whose emails are the given list.
                switch (postField) {
                    case UUIDS:
                        ((PostContacts.PostContactsRequestEntityBuilder) builder).setSources(source)
                                .setUUIDs(contacts);
                        break;
                    case USERNAMES:
                        ((PostContacts.PostContactsRequestEntityBuilder) builder).setSources(source)
                                .setUsers(contacts);
                        break;
                    case EMAILS:
                        ((PostContacts.PostContactsRequestEntityBuilder) builder).setSources(source)
                                .setEmails(contacts);
                        break;
                }
                break;
            default:
                builder = null;
                break;
        }
        // The source is stored on the action so that getScheduledActionId can later map it to a
        // scheduled id.
        action.setSource(source);
        action.initEntity(builder);
        // Unlike the other methods here, this passes the timeout to the two-argument initAction;
        // postContacts passes 0.
        return initAction(action, timeout);
    }

    @Override
    public int getContacts(String source) {
        GetContacts action = new GetContacts();
        // Without a source, no query map is prepared at all.
        if (source != null) {
            Map<String, String> q = new HashMap<>(2);
            q.put("with_third_party", source);
            action.prepareAction(q);
        }
        return initAction(action);
    }

    @Override
    public int getContacts(String source, int limit, int offset) {
        GetContacts action = new GetContacts();
        // Offset and limit are always sent as plain decimal strings with no sentinel filtering;
        // for example limit 20 and offset 40 give limit=20 and offset=40.
        Map<String, String> q = new HashMap<>(2);
        if (source != null) {
            q.put("with_third_party", source);
        }
        q.put("offset", Integer.toString(offset));
        q.put("limit", Integer.toString(limit));
        action.prepareAction(q);
        return initAction(action);
    }

    @Override
    public int getFacebookContacts() {
        GetFacebookContacts action = new GetFacebookContacts();
        return initAction(action);
    }

    @Override
    public int getMeGameRecommendations(String applicationUUID, int limit, int offset) {
        GetMeGameRecommendations action = new GetMeGameRecommendations();
        Map<String, String> q = new HashMap<>(2);
        q.put("offset", Integer.toString(offset));
        q.put("limit", Integer.toString(limit));
        // app_uuid is put as given, with no emptiness check.
        q.put("app_uuid", applicationUUID);
        action.prepareAction(q);
        return initAction(action);
    }

    @Override
    public int getGifts() {
        GetGifts action = new GetGifts();
        return initAction(action);
    }

    @Override
    public int getGiftsCount() {
        GetGiftsCount action = new GetGiftsCount();
        return initAction(action);
    }

    @Override
    public int acceptGift(String giftUUID) {
        PutGift action = new PutGift();
        action.setGiftUuid(giftUUID);
        return initAction(action);
    }

    @Override
    public int rejectGift(String giftUUID) {
        DeleteGift action = new DeleteGift();
        action.setGiftUuid(giftUUID);
        return initAction(action);
    }

    @Override
    public int sendGift(String applicationUUID, String giftTypeKey, List<String> users) {
        SendGift action = new SendGift(applicationUUID, giftTypeKey, users);
        return initAction(action);
    }

    /**
     * Perform request a gift
     *
     * @param applicationUUID first identifier passed to the request
     * @param giftTypeKey     type of the gift
     * @param users           user UUIDs
     * @return dispatch identifier of the request
     */
    @Override
    public int requestGift(final String applicationUUID, final String giftTypeKey, final List<String> users) {
        RequestGift action = new RequestGift(applicationUUID, giftTypeKey, users);
        return initAction(action);
    }

    /**
     * Retrieve list of pending requests
     *
     * @return dispatch identifier of the request
     */
    @Override
    public int getGiftRequests() {
        GetGiftRequests action = new GetGiftRequests();
        return initAction(action);
    }

    /**
     * Perform grant a gift request
     *
     * @param giftRequestUUID uuid of gift request
     * @return dispatch identifier of the grant request
     */
    @Override
    public int grantGiftRequest(final String giftRequestUUID) {
        // The setting is read on every call, so a change takes effect on the next grant; add_gift
        // is sent as "true" or "false".
        boolean isDefaultSendGift = RaveSettings.getAsBoolean("RaveAutoSendGiftOnGrantedRequest");
        GrantGiftRequest action = new GrantGiftRequest(giftRequestUUID);
        Map<String, String> q = new HashMap<>(2);
        q.put("add_gift", Boolean.toString(isDefaultSendGift));
        action.prepareAction(q);
        return initAction(action);
    }

    /**
     * Perform ignore a gift request
     *
     * @param giftRequestUUID uuid of gift request
     * @return dispatch identifier of the ignore request
     */
    @Override
    public int ignoreGiftRequest(final String giftRequestUUID) {
        IgnoreGiftRequest action = new IgnoreGiftRequest(giftRequestUUID);
        return initAction(action);
    }

    @Override
    public int postFacebookMessageWithMedia(String facebookToken,
                                            String message, String imageUrl) {
        PostFacebookMessageWithMedia action = new PostFacebookMessageWithMedia();
        PostFacebookMessageWithMedia.PostFacebookMessageWithMediaEntityBuilder builder = new PostFacebookMessageWithMedia.PostFacebookMessageWithMediaEntityBuilder();
        // The message and token go into the request entity, while the image URL is set on the
        // action itself.
        builder.setFacebookMessage(message).setToken(facebookToken);
        action.setImageUrl(imageUrl);
        action.initEntity(builder);
        return initAction(action);
    }

    @Override
    public int getUserToken() {
        return initAction(new GetUserToken());
    }

    @Override
    public int postProfileImage(String fileUrl) {
        PostMeProfileImageUpload action = new PostMeProfileImageUpload();
        action.setImageUrl(fileUrl);
        return initAction(action);
    }

    @Override
    public int postFacebookContacts(String token) {
        PostMeFacebookContacts action = new PostMeFacebookContacts();
        // Reuses the PostFacebookToken builder, so this request body has the same shape as the one
        // postFacebookToken sends.
        PostFacebookToken.PostFacebookTokenRequestEntityBuilder builder = new PostFacebookToken.PostFacebookTokenRequestEntityBuilder();
        builder.setFacebookToken(token);
        action.initEntity(builder);
        return initAction(action);
    }

    @Override
    public int connectFacebook(boolean overwrite) {
        FacebookEntity fb = new FacebookEntity();
        // The token is not a parameter: it is read from the mediator at call time, so whatever the
        // mediator holds at that moment is sent. The overwrite flag becomes PostFacebook's force
        // flag.
        fb.setToken(MidaLor.getManager().getMediator().getFacebookToken());
        PostFacebook action = new PostFacebook(overwrite, fb);
        return initAction(action);
    }

    @Override
    public int disconnectFacebook() {
        return initAction(new DeleteFacebook());
    }

    @Override
    public int connectTwitter(boolean overwrite) {
        TwitterEntity entity = new TwitterEntity();
        // The key and secret are read from the mediator at call time, in the same way as the
        // Facebook token.
        entity.setKey(MidaLor.getManager().getMediator().getTwitterKey());
        entity.setSecret(MidaLor.getManager().getMediator().getTwitterSecret());
        PostTwitter action = new PostTwitter(overwrite, entity);
        return initAction(action);
    }

    @Override
    public int disconnectTwitter() {
        DeleteTwitter action = new DeleteTwitter();
        return initAction(action);
    }

    @Override
    public int connectGplus(boolean overwrite) {
        GplusEntity e = new GplusEntity();
        // Like connectFacebook, the token comes from the mediator rather than from the caller.
        e.setToken(MidaLor.getManager().getMediator().getGplusToken());
        PostGplus action = new PostGplus(overwrite, e);
        return initAction(action);
    }

    @Override
    public int disconnectGplus() {
        DeleteGplus action = new DeleteGplus();
        return initAction(action);
    }

    @Override
    public int connectThirdParty(String thirdPartyName, Object entity, boolean overwrite) {
        // The entity is passed on as an Object together with the name and flag, with no checks
        // here.
        PostThirdParty action = new PostThirdParty(thirdPartyName, entity, overwrite);
        return initAction(action);
    }

    @Override
    public int disconnectThirdParty(DeleteThirdParty.DeleteThirdPartyRequestEntityBuilder requestBuilder) {
        DeleteThirdParty action = new DeleteThirdParty();
        action.initEntity(requestBuilder);
        return initAction(action);
    }

    @Override
    public int postTwitterMessageWithMedia(String twitterTokenKey,
                                           String twitterTokenSecret, String message, String imageUrl) {
        PostTwitterMessageWithMedia action = new PostTwitterMessageWithMedia();
        PostTwitterMessageWithMedia.PostTwitterMessageWithMediaEntityBuilder builder = new PostTwitterMessageWithMedia.PostTwitterMessageWithMediaEntityBuilder();
        builder.setTwitterMessage(message)
                .setTokenKey(twitterTokenKey)
                .setTokenSecret(twitterTokenSecret);
        action.setImageUrl(imageUrl);
        action.initEntity(builder);
        return initAction(action);
    }

    @Override
    public int postTwitterMessage(String twitterTokenKey,
                                  String twitterTokenSecret, String message) {
        PostTwitterMessage action = new PostTwitterMessage();
        PostTwitterMessage.PostTwitterMessageEntityBuilder builder = new PostTwitterMessage.PostTwitterMessageEntityBuilder();
        builder.setTwitterMessage(message)
                .setTokenKey(twitterTokenKey)
                .setTokenSecret(twitterTokenSecret);
        action.initEntity(builder);
        return initAction(action);
    }

    @Override
    public int getScheduledActionId(final IAction<?> action) {
        if (action instanceof PostContacts) {
            switch (((PostContacts) action).getSource()) {
                case FACEBOOK:
                    return FACEBOOK_CONTACTS_UPDATE_ON_SCHEDULE_TASK_ID;
                case GPLUS:
                    return GPLUS_CONTACTS_UPDATE_ON_SCHEDULE_TASK_ID;
                case CONTACTS:
                    return PHONEBOOK_CONTACTS_UPDATE_ON_SCHEDULE_TASK_ID;
                default:
                    return NOT_SPECIFIED;
            }
        }
        return NOT_SPECIFIED;
    }

    @Override
    public int getRandomUsersForApplication(String applicationUUID, boolean isExcludeContacts, int limit) {
        GetMeUsersByAppUuid action = new GetMeUsersByAppUuid();
        action.setAppUuid(applicationUUID);
        action.setExcludeContacts(isExcludeContacts);
        action.setLimit(limit);
        return initAction(action);
    }

    @Override
    public int deleteContact(String userUUID) {
        final DeleteContactRequestEntity entity = new DeleteContactRequestEntity();
        // The entity carries a User with only its UUID set; the anonymous builder just returns
        // this prebuilt entity, which is why the entity is declared final.
        User user = new User();
        user.setUuid(userUUID);
        entity.setUser(user);
        DeleteContact action = new DeleteContact();
        action.initEntity(new IAction.RequestEntityBuilder<DeleteContactRequestEntity>() {
            @Override
            public DeleteContactRequestEntity initRequestEntityBuilder() {
                return entity;
            }
        });
        return initAction(action);
    }

    @Override
    public int sendGiftToExternalContacts(String giftTypeKey, List<String> facebookUUIDs,
                                          List<String> gplusUUIDs) {
        SendGiftExternal action = new SendGiftExternal(giftTypeKey, facebookUUIDs, gplusUUIDs);
        return initAction(action);
    }

    @Override
    public int attachGiftTypeForExternalIdsWithKey(String giftTypeKey, String externalId,
                                                   int quantity, String source) {
        // The constructor takes its arguments in a different order from this method: source,
        // quantity, externalId, giftTypeKey.
        PostGiftContent action = new PostGiftContent(source, quantity, externalId, giftTypeKey);
        return initAction(action);
    }
}
