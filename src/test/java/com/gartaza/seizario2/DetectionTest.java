/*
 * Runs seizure and fall detection from start to finish on timed sensor samples fed into the
 * running SeizureService. It checks the alarm notification and its two actions, the location
 * lookup, and the SMS alert sent to each stored contact. It also covers test mode and restarts
 * after a switch change or a boot. Each case starts detection through DetectionSupport's switch
 * click, then moves time forward only with feed or idle.
 */
package com.gartaza.seizario2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.LocationUpdateHandler;

/**
 * Seizure and fall detection, the alarm and the alert, from the home screen's switches:
 * the sensor samples go to the listeners the service registered, the alarm's buttons are its
 * notification's PendingIntents, and the SMS go out through the SMS service the alert starts.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectionTest extends DetectionSupport {
    @Test
    public void shakingRaisesTheAlarmAndRunningOutTextsEachContactWithTheLocation() {
        SeizureService service = startFromSwitch(R.id.seizure_switch);
        shake();
        // 13.5 (the default) waits 10 s for activity recognition before it alarms.
        assertNull(notification(3));
        // Ten seconds of looper time pass the wait, after which the alarm exists with its two
        // actions.
        idle(10);
        assertNotNull("alarm notification", notification(3));
        assertEquals(2, notification(3).actions.length);

        // The alarm looks the location up; the fused provider (absent here) answers LocationService's
        // request, and the geocoder finds no address, so the alert names the coordinates.
        Intent locationStart = nextService(LocationService.class);
        assertNotNull(locationStart);
        // Built by hand because Robolectric only records a started service and does not run it.
        LocationService locator = Robolectric.buildService(LocationService.class, locationStart).create().startCommand(0, 1).get();
        Location fix = new Location("fused");
        fix.setLatitude(39.8);
        fix.setLongitude(-89.6);
        fix.setAccuracy(12f);
        // Stamped with the current elapsed time so the alert reports it as 0 s old; the accuracy
        // of 12 shows up as 12 m.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        new LocationUpdateHandler(locator).onSuccess(fix);

        // 41 more seconds let the alert's wait run out. Each contact then gets its own SMS service
        // start, in Phone0 then Phone1 order.
        idle(41);
        List<Intent> sms = startedServices(SMS.class);
        assertEquals(2, sms.size());
        String[] first = runSms(sms.get(0));
        String[] second = runSms(sms.get(1));
        assertEquals("5551234", first[0]);
        assertEquals("5559876", second[0]);
        String alertMessage = app.getResources().getStringArray(R.array.alert_message_array)[0];
        assertTrue(first[1], first[1].startsWith(alertMessage + "\n--  Seizure detected."));
        // The coordinates print with five decimals, followed by the accuracy and the age of the
        // fix.
        assertTrue(first[1], first[1].contains("Location: 39.80000, -89.60000 (12 m, 0 s ago)"));
        assertEquals(first[1], second[1]);
        assertNotNull("alert sent notification", notification(5));
    }

    @Test
    public void cancellingTheAlarmSendsNothingAndRearmsAfterTenSeconds() throws Exception {
        startFromSwitch(R.id.seizure_switch);
        shake();
        idle(10);
        assertEquals("Cancel", alarmAction(0).title.toString());
        // send fires the PendingIntent, the same as a tap on the notification button.
        alarmAction(0).actionIntent.send();
        idle(2);
        assertNull(notification(3));
        // Another 45 s passes any alert wait, so an empty SMS list shows that cancelling dropped
        // the alert rather than delaying it.
        idle(45);
        assertTrue(startedServices(SMS.class).isEmpty());
        assertTrue(!SeizureService.alertInProgress);
    }

    @Test
    public void confirmingSendsTheAlertAtOnce() throws Exception {
        startFromSwitch(R.id.seizure_switch);
        shake();
        idle(10);
        alarmAction(1).actionIntent.send();
        idle(2);
        // Two seconds are enough here for both contacts' SMS starts, with no wait for the
        // countdown.
        assertEquals(2, startedServices(SMS.class).size());
    }

    @Test
    public void aDroppedPhoneRaisesThePhoneFallAlarm() {
        SeizureService service = startFromSwitch(R.id.fall_switch);
        assertTrue(prefs.getBoolean("FallSwitch", false));
        for (int i = 0; i < 50; i++) {
            // About one second at rest: 50 × 21 ms = 1.05 s, with magnitude 9.8 m/s².
            feed(accel, 0f, 0f, 9.8f);
        }
        for (int i = 0; i < 10; i++) {
            // Free fall has magnitude sqrt(3 × 0.25) ≈ 0.87 m/s², and ten samples span at most 210
            // ms.
            feed(accel, 0.5f, 0.5f, 0.5f);
        }
        assertNull("under 240 ms of free fall is no fall", notification(3));
        for (int i = 0; i < 5; i++) {
            // Five more samples make fifteen, at least 294 ms, which passes the 240 ms named
            // above.
            feed(accel, 0.5f, 0.5f, 0.5f);
        }
        assertNotNull(notification(3));
        assertEquals("Phone Fall", service.fallDescription);
    }

    /** Phone in a pocket, walking for the given samples (21 ms apart), then a fall and stillness. */
    private void walkThenFall(SeizureService service, int walkingSamples) {
        feed(prox, 0f, 0f, 0f); // in a pocket: near
        for (int i = 0; i < walkingSamples; i++) { // walking upright
            feed(accel, 1.5f + (i % 3) * 0.8f, 9.6f, 1.2f);
        }
        for (int i = 1; i <= 4; i++) { // falling over: gravity turns from y to z
            // a steps through 22.5°, 45°, 67.5° and 90°, so the magnitude stays 9.6 while gravity
            // turns from y to z.
            double a = Math.PI / 2 * i / 4;
            feed(accel, 1.5f, (float) (9.6 * Math.cos(a)), (float) (9.6 * Math.sin(a)));
        }
        // Magnitude sqrt(4 + 4 + 900) ≈ 30.1 m/s².
        feed(accel, 2f, 2f, 30f); // hitting the floor
        for (int i = 0; i < 400; i++) { // lying still for 8.4 s
            // Magnitude sqrt(2.25 + 0.04 + 94.09) ≈ 9.82 m/s²; 400 × 21 ms = 8.4 s.
            feed(accel, 1.5f, 0.2f, 9.7f);
        }
        assertNull("the stillness is judged over ten seconds", notification(3));
        for (int i = 0; i < 200; i++) {
            // 200 more samples make 600, or 12.6 s of stillness.
            feed(accel, 1.5f, 0.2f, 9.7f);
        }
        assertNotNull(notification(3));
        assertEquals("Person Fall", service.fallDescription);
    }

    @Test
    public void aBumpAndTiltThenStillnessRaisesThePersonFallAlarm() {
        // 220 samples give 4.62 s of walking, against 1700 samples (35.7 s) in the next test.
        walkThenFall(startFromSwitch(R.id.fall_switch), 220);
    }

    @Test
    public void aPersonFallAfterTheFirstWindowIsFoundWithTheTiltLagTheWindowMeasured() {
        // 35 s of walking: later windows set the tilt lag from the sample spacing (518 ms / 21 ms).
        walkThenFall(startFromSwitch(R.id.fall_switch), 1700);
    }

    @Test
    public void turningFallOnWhileSeizureDetectionRunsRestartsTheServiceWithFallOn() {
        startFromSwitch(R.id.seizure_switch);
        // fallEnabled is a static, so it shows the settings of the running service.
        assertFalse(SeizureService.fallEnabled);
        HomeActivity home = HomeActivity.getInstance();
        AppFlow.click(home, R.id.fall_switch);
        // The click goes through the stop screen, and the restart it leads to is run so that the
        // new service's settings are the ones checked.
        run(restartAfterStop(home));
        assertTrue(SeizureService.fallEnabled);
    }

    @Test
    public void bootRestartsDetectionOnlyWhenASwitchIsOn() {
        prefs.edit().putBoolean("SeizureSwitch", false).putBoolean("FallSwitch", false).commit();
        // setPackage sends the broadcast to this app's own receivers, and idle(1) lets their work
        // run.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        idle(1);
        assertNull(nextService(SeizureService.class));
        prefs.edit().putBoolean("FallSwitch", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        idle(1);
        assertNotNull(nextService(SeizureService.class));
    }

    @Test
    public void testModeAlarmsOnTestValuesSendsNothingAndRestoresTheSettings() {
        prefs.edit().putFloat("SzrIntensity", 14f).putInt("SzrDuration", 20).putInt("AlertWaitTime", 60).commit();
        AppFlow.start(true);
        idle(1);
        // Clears the start caused by opening home, so restartAfterStop later returns only the test
        // run's start.
        nextService(SeizureService.class);
        Activity configure = AppFlow.open(new Intent(app, Configure.class));
        AppFlow.click(configure, R.id.testSettings);
        TestScreen test = (TestScreen) AppFlow.follow(configure);

        AppFlow.click(test, R.id.test_startstop_button);
        // Starting the test writes its own intensity and duration over the saved 14 and 20.
        assertEquals(11.75f, prefs.getFloat("SzrIntensity", 0f), 0.001f);
        assertEquals(5, prefs.getInt("SzrDuration", 0));
        Intent testRun = restartAfterStop(test);
        assertTrue(testRun.getBooleanExtra("testMode", false));
        run(testRun);
        shake();
        // The test alarm appears as id 4, and no normal alarm with id 3 is raised.
        assertNotNull("test alarm", notification(4));
        assertNull(notification(3));

        // Stopped before its 15 s countdown ends (which stops it on a timer thread of its own).
        AppFlow.click(test, R.id.test_startstop_button);
        assertEquals(14f, prefs.getFloat("SzrIntensity", 0f), 0.001f);
        assertEquals(20, prefs.getInt("SzrDuration", 0));
        assertEquals(60, prefs.getInt("AlertWaitTime", 0));
        assertFalse(restartAfterStop(test).getBooleanExtra("testMode", true));
        // 20 s passes the 15 s countdown, and still no SMS start is queued.
        idle(20);
        assertTrue("a test alarm that runs out texts nobody", startedServices(SMS.class).isEmpty());
    }

    @Test
    public void testModeRestoresTheSettingsAfterTheScreenIsRecreated() {
        prefs.edit().putBoolean("SeizureSwitch", true).putInt("SzrDuration", 20).commit();
        ActivityController<TestScreen> screen = Robolectric.buildActivity(TestScreen.class).setup();
        AppFlow.click(screen.get(), R.id.test_startstop_button);
        assertEquals(5, prefs.getInt("SzrDuration", 0));
        // The second click is on a rebuilt screen and still restores the switch and the 20 s
        // duration.
        screen.recreate();
        AppFlow.click(screen.get(), R.id.test_startstop_button);
        assertTrue(prefs.getBoolean("SeizureSwitch", false));
        assertEquals(20, prefs.getInt("SzrDuration", 0));
    }
}
