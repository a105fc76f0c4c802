/*
 * Drives FirebaseNotifService with hand-built data messages and checks what NotificationManager
 * holds under id 9. deliver waits for the start-up work, wraps the bundle in a messaging-event
 * intent and runs the service through Robolectric. It then drains the main looper so that any
 * notification is already posted when the test asserts. answer fires one of the notification's
 * actions and gives the app time until id 9 is cancelled. One test walks both answers in turn; the
 * other checks that a message of type "check", or with no type, leaves the posted notifications
 * unchanged.
 */
package com.gartaza.seizario2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.gartaza.seizario2.firebase.FirebaseNotifService;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

/** "Check on me": a data message posts notification 9 with its two answers. */
@RunWith(RobolectricTestRunner.class)
public class CloudCheckOnMeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);

    /** Hands a data message to the service the way the messaging client does. */
    private void deliver(Bundle data) {
        AppFlow.awaitStartWork(); // the daily refresh shares the notification id
        Intent message = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtras(data);
        // Sets the sender the way a topic message carries it, so the service gets the same extras
        // a real delivery has.
        message.putExtra("from", "/topics/caregivers");
        // Flags 0 and start id 1 hand the intent to onStartCommand. Idling the main looper
        // afterwards runs any work the service posted there, so the notification exists before the
        // asserts.
        Robolectric.buildService(FirebaseNotifService.class, message).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    private static Bundle checkOnMe() {
        Bundle data = new Bundle();
        data.putString("type", "normal");
        data.putString("body", "Are you OK?");
        data.putString("littleBody", "Ann asks how you are");
        return data;
    }

    /** Answers through the notification's action, then lets the waiting task see it. */
    private void answer(Notification n, int action) throws Exception {
        n.actions[action].actionIntent.send();
        ShadowLooper.idleMainLooper();
        // Polls at most 50 times, stopping as soon as id 9 is gone. Each round moves the clock on
        // 1 s and sleeps 20 ms of real time, so a task waiting on the answer can run. That caps
        // the wait at about 50 s of clock time and 1 s of real time.
        for (int i = 0; i < 50 && shadowOf(nm).getNotification(9) != null; i++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
    }

    @Test
    public void checkOnMePostsTheNotificationAndAnAnswerTakesItAway() throws Exception {
        String[] answers = {"OK", "Not OK"};
        // a picks both the expected title and the action to tap: round 0 taps "OK" and round 1
        // taps "Not OK". Both answers must cancel the notification.
        for (int a = 0; a < 2; a++) {
            deliver(checkOnMe());
            Notification n = shadowOf(nm).getNotification(9);
            assertNotNull(n);
            assertEquals("SeizarioAlertSentNotification", n.getChannelId());
            assertEquals("Are you OK?", shadowOf(n).getContentTitle().toString());
            assertEquals("Ann asks how you are", shadowOf(n).getContentText().toString());
            assertEquals(HomeActivity.class.getName(),
                    shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
            assertEquals(2, n.actions.length);
            assertEquals(answers[a], n.actions[a].title.toString());

            answer(n, a);
            assertNull(shadowOf(nm).getNotification(9));
            // Both static flags must be false again after an answer, so the second round starts
            // from the same state as the first.
            assertFalse(FirebaseNotifService.meOk || FirebaseNotifService.meNotOk);
        }
    }

    @Test
    public void aMessageOfAnotherOrNoTypePostsNothing() {
        Bundle check = new Bundle();
        check.putString("type", "check");
        AppFlow.awaitStartWork();
        // Taken after the start-up work has run, so the daily refresh notification is already part
        // of the baseline and does not count as a change.
        List<Notification> before = shadowOf(nm).getAllNotifications();
        deliver(check);
        deliver(new Bundle());
        // Equal lists mean neither message added or replaced a notification.
        assertEquals(before, shadowOf(nm).getAllNotifications());
    }
}
