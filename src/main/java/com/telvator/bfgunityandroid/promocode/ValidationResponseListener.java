/*
 * Forwards the outcome of one promo code validation to Unity: the id and the names of the Unity
 * receiver object and its success and error methods are fixed at construction, and each callback
 * wraps the id with the result string in JSON and sends it via UnityPlayer.UnitySendMessage to the
 * matching method.
 */
package com.telvator.bfgunityandroid.promocode;

import android.util.Log;

import com.telvator.bfglib.promocode.core.PromoCode;
import com.google.gson.JsonObject;
import com.unity3d.player.UnityPlayer;

class ValidationResponseListener implements PromoCode.Listener
{
    private static final String TAG = ValidationResponseListener.class.getSimpleName();

    /**
     * Set only by the constructor; the id lets the Unity side match this result to the request
     * that started it.
     */
    private int validationId;
    private String nativeMessagesReceiverName;
    private String receiversSuccessListenerName;
    private String receiversErrorListenerName;

    ValidationResponseListener(int validationId, String nativeMessagesReceiverName,
                               String receiversSuccessListenerName, String receiversErrorListenerName)
    {
        this.validationId = validationId;
        this.nativeMessagesReceiverName = nativeMessagesReceiverName;
        this.receiversSuccessListenerName = receiversSuccessListenerName;
        this.receiversErrorListenerName = receiversErrorListenerName;
    }

    /**
     * Builds a JSON string such as {"validationId":3,"messagePayload":"ok"} for id 3 and payload
     * "ok", so a single string argument carries both values to Unity.
     */
    private String combineIdAndPayload(int validationId, String payload)
    {
        Log.d(TAG, "Combining id and result");

        JsonObject idResultJsonObject = new JsonObject();

        idResultJsonObject.addProperty("validationId", validationId);
        idResultJsonObject.addProperty("messagePayload", payload);

        return idResultJsonObject.toString();
    }

    @Override
    public void onValidateFailure(String s)
    {
        Log.d(TAG, "PromoCode: Received failure result");

        String message = combineIdAndPayload(validationId, s);

        // Failures go to the error method name, success (below) to the success method name, on the
        // same receiver object.
        UnityPlayer.UnitySendMessage(nativeMessagesReceiverName, receiversErrorListenerName, message);
    }

    @Override
    public void onValidateSuccess(String s)
    {
        Log.d(TAG, "PromoCode: Received success result");

        String message = combineIdAndPayload(validationId, s);

        UnityPlayer.UnitySendMessage(nativeMessagesReceiverName, receiversSuccessListenerName, message);
    }
}
