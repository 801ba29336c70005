/*
 * Turns a bfg notification into a JSON string of the form {"name":..., "arg":...} with Gson, where
 * a null notification gives null and a null payload is serialized as an empty string.
 */
package com.telvator.bfgunityandroid.notifications;

import android.util.Base64;

import com.telvator.bfglib.NSNotification;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class NotificationSerializer {
    private static String base64Encode(String theString) {
        String base64Str = Base64.encodeToString(theString.getBytes(), Base64.NO_WRAP|Base64.URL_SAFE|Base64.NO_CLOSE);
        // The quotes make the Base64 text a JSON string value, and URL_SAFE with NO_WRAP keeps it
        // on one line without + or /.
        return "\""+base64Str+"\"";
    }

    private static String notificationArgsToJson(String sqNotification, Object sqObjectArgs) {
        Gson gson=new GsonBuilder().disableHtmlEscaping().create();
        String jsonArgs = gson.toJson(sqObjectArgs);

        // Only this name, compared case-insensitively, gets its serialized payload Base64-encoded;
        // for any other name a payload "x" appears as "arg":"x".
        if (sqNotification.equalsIgnoreCase("NOTIFICATION_PURCHASE_SUCCEEDED_WITH_RECEIPT")) {
            jsonArgs = base64Encode(jsonArgs);
        }

        return "{\"name\":\"" + sqNotification + "\", \"arg\":" + jsonArgs + "}";
    }

    public static String notificationToJson(NSNotification nsNotification) {
        if (nsNotification == null) {
            return null;
        }

        String sqNotification = nsNotification.getName();
        Object sqObjectArgs = nsNotification.getObject();
        Object sqArgs = sqObjectArgs != null ? sqObjectArgs : "";
        return notificationArgsToJson(sqNotification, sqArgs);
    }


}
