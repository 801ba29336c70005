/*
 * Checks that an observer registered on the default NSNotificationCenter by method name receives
 * only notifications with its name, in posting order, and none after it is removed.
 */
package com.telvator.bfglib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NSNotificationCenterTest {

    /**
     * The center is given this object and the method name onScore; each call records the
     * notification's object.
     */
    public static class Observer {
        final List<Object> received = new ArrayList<>();

        public void onScore(NSNotification notification) {
            received.add(notification.getObject());
        }
    }

    @Test
    public void observerReceivesPostedNotificationsUntilRemoved() throws Exception {
        Observer observer = new Observer();
        NSNotificationCenter center = NSNotificationCenter.defaultCenter();
        center.addObserver(observer, "onScore", "score_changed");

        NSNotificationCenter.postNotificationWithParameter("score_changed", 1);
        center.postNotificationWithName("score_changed", 2, 0);
        NSNotificationCenter.postNotification("other");
        // Notifications are delivered when posted work runs, so drain is needed before the next
        // step.
        FoundationTestSupport.drain();

        center.removeObserver(observer);
        NSNotificationCenter.postNotificationWithParameter("score_changed", 3);
        FoundationTestSupport.drain();

        assertEquals(List.of(1, 2), observer.received);
    }
}
