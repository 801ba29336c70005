/*
 * Declares gifting for the current user. Gift types, received gifts and gift requests each have
 * getters and an update call, and each action can be taken either with the object or with its id.
 * Gifts are sent or requested by type object, type id or type key, and sending to contacts can be
 * combined with sharing through a plugin. Gift keys link gifts to external ids and share installs,
 * and every operation reports through a listener.
 */
package co.midalor.sdk.core;

import java.util.List;

import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;

/** Gifts and gift requests between users (MidaLor.giftsManager). */
public interface RaveGiftsManager {

    interface RaveGiftKeyListener {
        void onComplete(String giftKey, RaveException exception);
    }

    interface RaveGiftContentListener {
        void onComplete(String giftKey, String requesterId, RaveException exception);
    }

    /**
     * Splits a multi-user send or request into succeeded ids, failed ids and error strings, next
     * to an overall exception.
     */
    interface RaveGiftResultListener {
        void onComplete(List<String> succeeded, List<String> failed, List<String> errors, RaveException exception);
    }

    /**
     * Gives one RaveContactGiftResult per plugin the contacts were reached through.
     */
    interface RaveContactsGiftResultListener {
        void onComplete(List<RaveContactGiftResult> results, RaveException exception);
    }

    /**
     * Carries the share requests the send produced alongside the per-plugin gift results.
     */
    interface RaveGiftAndShareResultListener {
        void onComplete(List<RaveSharingManager.RaveShareRequest> shareRequests, List<RaveContactGiftResult> results, RaveException exception);
    }

    interface RaveGiftTypeListener {
        void onComplete(List<RaveGiftType> giftTypes, RaveException exception);
    }

    List<RaveGiftType> getGiftTypes();

    RaveGiftType getGiftTypeByKey(String key);

    RaveGiftType getGiftTypeByName(String name);

    void updateGiftTypes(RaveCompletionListener listener);

    List<RaveGift> getGifts();

    RaveGift getGiftById(String giftId);

    void updateGifts(RaveCompletionListener listener);

    /**
     * Each gift action has an object form and an id form, and the grant and ignore pairs for
     * requests below mirror the accept and reject pairs here.
     */
    void acceptGift(RaveGift gift, RaveCompletionListener listener);

    void acceptGiftById(String giftId, RaveCompletionListener listener);

    void rejectGift(RaveGift gift, RaveCompletionListener listener);

    void rejectGiftById(String giftId, RaveCompletionListener listener);

    List<RaveGiftRequest> getGiftRequests();

    RaveGiftRequest getGiftRequestById(String giftRequestId);

    void updateGiftRequests(RaveCompletionListener listener);

    void grantGiftRequest(RaveGiftRequest giftRequest, RaveCompletionListener listener);

    void grantGiftRequestById(String giftRequestId, RaveCompletionListener listener);

    void ignoreGiftRequest(RaveGiftRequest giftRequest, RaveCompletionListener listener);

    void ignoreGiftRequestById(String giftRequestId, RaveCompletionListener listener);

    /**
     * The gift type can be named three ways: by the type object, by its id, or by its key.
     */
    void sendGiftToUsers(RaveGiftType giftType, List<RaveUser> users, RaveGiftResultListener listener);

    void sendGiftToUsersById(String giftTypeId, List<String> userIds, RaveGiftResultListener listener);

    void sendGiftWithKeyToUsers(String giftTypeKey, List<String> userIds, RaveGiftResultListener listener);

    void sendGiftWithKeyToContacts(String giftTypeKey, List<RaveContact> contacts, RaveContactsGiftResultListener listener);

    /**
     * The Via form below adds the key name of the plugin to share through.
     */
    void sendGiftWithKeyToContactsAndShare(String giftTypeKey, List<RaveContact> contacts, String message, String link, RaveGiftAndShareResultListener listener);

    void sendGiftWithKeyToContactsAndShareVia(String pluginKeyName, String giftTypeKey, List<RaveContact> contacts, String message, String link, RaveGiftAndShareResultListener listener);

    void requestGiftFromUsers(RaveGiftType giftType, List<RaveUser> users, RaveGiftResultListener listener);

    void requestGiftFromUsersById(String giftTypeId, List<String> userIds, RaveGiftResultListener listener);

    void requestGiftWithKeyFromUsers(String giftTypeKey, List<String> userIds, RaveGiftResultListener listener);

    /**
     * Ties a gift key to share requests already made, such as those returned to a
     * RaveGiftAndShareResultListener.
     */
    void attachGiftWithKey(String giftKey, List<RaveSharingManager.RaveShareRequest> shareRequests, RaveCompletionListener listener);

    /**
     * Fetch and detach take the same external id and plugin key pair, and both answer with a gift
     * key.
     */
    void fetchGiftKeyForExternalId(String externalId, String pluginKeyName, RaveGiftKeyListener listener);

    void detachGiftKeyForExternalId(String externalId, String pluginKeyName, RaveGiftKeyListener listener);

    /**
     * Resolves a share install URL to its gift key and the id of the user who requested the gift.
     */
    void fetchGiftContentForShareInstall(String installUrl, RaveGiftContentListener listener);
}
