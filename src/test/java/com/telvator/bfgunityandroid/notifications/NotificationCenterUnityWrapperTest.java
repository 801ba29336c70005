/*
 * Checks that a notification posted through NSNotificationCenter reaches Unity as one message. The
 * wrapper's singleton is registered as observer of a test notification with HandleNotification as
 * the method to call, and a notification carrying a one-entry map is posted. The main looper is
 * then drained, and the new entry in UnityPlayer.sentMessages() is read: its first field is the
 * wrapper's receiver, and its third is JSON holding the notification name and the map under arg.
 */
package com.telvator.bfgunityandroid.notifications;

import android.os.Looper;

import com.telvator.bfglib.NSNotificationCenter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationCenterUnityWrapperTest {
    @Test
    public void postedNotificationReachesUnityAsNameAndArg() {
        NSNotificationCenter.defaultCenter().addObserver(NotificationCenterUnityWrapper.GetInstance(), "HandleNotification", "BFG_TEST_NOTIFICATION");
        // The count is taken first so the test inspects only the message this post adds, whatever
        // was recorded before.
        int before = UnityPlayer.sentMessages().size();

        NSNotificationCenter.postNotificationWithParameter("BFG_TEST_NOTIFICATION", Collections.singletonMap("sku", "gems"));
        // Runs everything posted to the main looper, so a delivery queued there has landed before
        // the count is checked.
        shadowOf(Looper.getMainLooper()).idle();

        List<String[]> messages = UnityPlayer.sentMessages();
        assertEquals(before + 1, messages.size());
        String[] message = messages.get(before);
        assertEquals(NotificationCenterUnityWrapper.UNITY_RECEIVER, message[0]);
        JsonObject json = JsonParser.parseString(message[2]).getAsJsonObject();
        assertEquals("BFG_TEST_NOTIFICATION", json.get("name").getAsString());
        assertEquals("gems", json.getAsJsonObject("arg").get("sku").getAsString());
    }
}
