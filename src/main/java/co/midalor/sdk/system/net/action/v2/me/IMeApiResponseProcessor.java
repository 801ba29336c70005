/*
 * Declares the callbacks that receive parsed server responses for the "me" actions: profile,
 * linked social accounts, gifts and gift requests, contacts, achievements, leaderboards,
 * activities, tokens and profile image upload. Each method takes the response entity for one
 * action, so an implementation handles each action's result in its own method. Actions with no
 * specific payload hand over the generic BaseResponseEntity instead of a dedicated type. Two
 * methods also receive an Android Bundle alongside the response.
 */
package co.midalor.sdk.system.net.action.v2.me;

import android.os.Bundle;

import co.midalor.sdk.system.net.action.v2.me.pojo.DeleteFacebookResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.DeleteGplusResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.DeleteThirdPartyResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.DeleteTwitterResponseEntity;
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
import co.midalor.sdk.system.net.action.v2.pojo.IBaseResponseProcessor;

/**
 * Adds action-specific callbacks to those inherited from IBaseResponseProcessor, so a concrete
 * implementer must supply both sets.
 */
public interface IMeApiResponseProcessor extends IBaseResponseProcessor {

    /**
     * Profile read and update results arrive as separate entity types, GetMeResponseEntity and
     * PutMeResponseEntity.
     */
    void GetMe(GetMeResponseEntity response);

    void PutMe(PutMeResponseEntity response);

    void GetMeFacebook(MeFacebookResponseEntity response);

    /**
     * Takes only the base entity, so a handler gets no type specific to this action.
     */
    void PostFbBrag(BaseResponseEntity response);

    /**
     * The Bundle comes in with the response, unlike most callbacks here; GetLeaderboardScores is
     * the only other method that takes one.
     */
    void GetFriendsForApplication(GetFriendsForApplicationResponseEntity response, Bundle bundle);

    void GetMeThirdParty(MeThirdPartyResponseEntity response);

    /**
     * Its parameter type is written out in full because it comes from the internal package, not
     * the system pojo package imported above.
     */
    void GetIdentities(co.midalor.sdk.internal.net.action.v2.me.pojo.GetIdentitiesResponseEntity response);

    /**
     * Third-party, Twitter, Google+ and Facebook links each have separate Get, Post and Delete
     * callbacks with their own entity types, so handlers differ by parameter type as well as by
     * name.
     */
    void PostThirdParty(PostThirdPartyResponseEntity response);

    void DeleteThirdParty(DeleteThirdPartyResponseEntity response);

    void GetMeTwitter(MeTwitterResponseEntity response);

    void PostTwitter(PostTwitterResponseEntity response);

    void DeleteTwitter(DeleteTwitterResponseEntity response);

    void GetMeGplus(MeGplusResponseEntity response);

    void PostGplus(PostGplusResponseEntity response);

    void DeleteGplus(DeleteGplusResponseEntity response);

    void DeleteFacebook(DeleteFacebookResponseEntity response);

    /**
     * Facebook has two post callbacks with different entity types: FacebookResponseEntity for the
     * token post, PostFacebookResponseEntity for the next one.
     */
    void PostFacebookToken(FacebookResponseEntity response);

    void PostFacebook(PostFacebookResponseEntity response);

    /**
     * Message posts to Twitter and Facebook, with or without media, return only the base entity.
     */
    void PostTwitterMessage(BaseResponseEntity response);

    void PostTwitterMessageWithMedia(BaseResponseEntity response);

    void PostFacebookMessageWithMedia(BaseResponseEntity response);

    /**
     * Grant and ignore of a gift request share GiftRequestResponseEntity; the IgnoreGiftRequest
     * action in this package is built with that class as its response type.
     */
    void GrantGiftRequest(GiftRequestResponseEntity response);

    void PostActivityBrags(BaseResponseEntity response);

    void IgnoreGiftRequest(GiftRequestResponseEntity response);

    void SendGift(SendGiftResponseEntity response);

    void SendGiftExternal(SendGiftExternalResponseEntity response);

    void GetGiftRequests(GetGiftRequestsResponseEntity response);

    void RequestGift(RequestGiftResponseEntity response);

    void GetGifts(GetGiftsResponseEntity response);

    void PostGiftContent(BaseResponseEntity response);

    /**
     * Updating and deleting a gift also share one entity type, GiftResponseEntity.
     */
    void PutGift(GiftResponseEntity response);

    void DeleteGift(GiftResponseEntity response);

    void DeleteContact(BaseResponseEntity response);

    void PostContacts(BaseResponseEntity response);

    void GetContacts(GetContactsResponseEntity response);

    void GetFacebookContacts(GetFacebookContactsResponseEntity response);

    void PostMeFacebookContacts(PostMeFacebookContactsResponseEntity response);

    /**
     * Deleting an achievement returns only the base entity, while PutAchievement has its own type.
     */
    void DeleteAchievement(BaseResponseEntity response);

    void PutAchievement(PutAchievementResponseEntity response);

    void GetAchievements(GetAchievementsResponseEntity response);

    void GetMeGameRecommendations(GetMeGameRecommendationsResponseEntity response);

    void GetMeUsersByAppUuid(GetUsersByAppUuidResponseEntity response);

    void GetNextAchievement(GetNextAchievementResponseEntity response);

    void GetAchievementNextContacts(GetAchievementNextContactsResponseEntity response);

    void GetLeaderboards(GetLeaderboardsResponseEntity response);

    void PostLeaderboardScore(PostScoreToLeaderboardResponseEntity response);

    /**
     * Like GetFriendsForApplication, gets a Bundle besides the response entity.
     */
    void GetLeaderboardScores(GetLeaderboardScoresResponseEntity response, Bundle bundle);

    void GetLeaderboard(GetLeaderboardResponseEntity response);

    void GetActivities(GetActivitiesByQueryResponseEntity response);

    void GetGiftsCount(GetGiftsCountResponseEntity response);

    void GetUserToken(GetUserTokenResponseEntity response);

    /**
     * The profile image upload result comes back as the base entity only.
     */
    void PostMeProfileImageUpload(BaseResponseEntity response);

}
