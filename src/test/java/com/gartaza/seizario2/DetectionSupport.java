/*
 * Helpers for the detection tests: a fake phone with an accelerometer and a proximity sensor,
 * detection started by a click on a home screen switch, and timed sensor samples handed to the
 * listeners the service registered. Started services are only queued under Robolectric, so
 * nextService and startedServices read that queue and run or build the service by hand. setUpPhone
 * must run before every test because SeizureService keeps alarm flags in statics. feed and shake
 * share the nanos clock, and idle advances the main looper so countdowns run without real waiting.
 */
package com.gartaza.seizario2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import org.robolectric.shadows.ShadowActivity;
import android.telephony.SmsManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


/**
 * Test support for the detection and settings tests: a phone with an accelerometer and a proximity
 * sensor, detection started from the home screen's switch, samples handed to the listeners the
 * service registered, and the SMS service run on the intents the alert started.
 */
public abstract class DetectionSupport {
    protected Application app;
    protected SharedPreferences prefs;
    protected Sensor accel;
    protected Sensor prox;
    /**
     * Timestamp of the last sample fed, in nanoseconds. It starts at 1 s and feed adds 21 ms per
     * sample, so sample counts times 0.021 give the tests' times in seconds; for example 48
     * samples span about 1 s.
     */
    protected long nanos = 1_000_000_000L;

    @Before
    public void setUpPhone() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
        // Granted up front so the alert's SMS and location steps are not blocked by a permission
        // check.
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.ACCESS_FINE_LOCATION);
        SensorManager sm = app.getSystemService(SensorManager.class);
        accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        prox = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        // walkThenFall feeds a reading of 0 against this maximum range of 5 to put the phone in a
        // pocket.
        shadowOf(prox).setMaximumRange(5f);
        shadowOf(sm).addSensor(accel);
        shadowOf(sm).addSensor(prox);
        // The service keeps its alarm state in statics, which outlive one test's app.
        SeizureService.alertInProgress = false;
        SeizureService.seizureDetected = false;
        SeizureService.phoneFall = false;
        SeizureService.personFall = false;
    }

    /** A returning user with both switches off and two contacts turns one switch on at home. */
    protected SeizureService startFromSwitch(int switchId) {
        prefs.edit().putBoolean("SeizureSwitch", false).putBoolean("FallSwitch", false)
                .putString("Phone0", "5551234").putString("Phone1", "5559876").commit();
        Activity home = AppFlow.start(true);
        assertTrue(home instanceof HomeActivity);
        // Draining the queue here checks that a home start with both switches off launches no
        // detection. It also clears older starts, so the start read next is the one the click
        // caused.
        assertNull(nextService(SeizureService.class));
        AppFlow.click(home, switchId);
        return run(nextService(SeizureService.class));
    }

    /** The next start of service cls (other starts before it are passed over), or null. */
    protected Intent nextService(Class<?> cls) {
        Intent i;
        // Every intent read is consumed, the skipped ones too, so a later call never sees starts
        // that were queued before this match.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        return null;
    }

    /** Runs the detection service on the intent that started it. */
    protected SeizureService run(Intent started) {
        assertNotNull("detection started", started);
        // Runs create and then startCommand, the lifecycle Android would run, so feed can reach
        // the listeners the service registers.
        return Robolectric.buildService(SeizureService.class, started).create().startCommand(0, 1).get();
    }

    protected List<Intent> startedServices(Class<?> cls) {
        List<Intent> out = new ArrayList<>();
        Intent i;
        // Unlike nextService this drains the whole queue. It returns every start of cls since the
        // last read, in start order, or an empty list if there are none.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                out.add(i);
            }
        }
        return out;
    }

    protected void feed(Sensor sensor, float x, float y, float z) {
        // The clock moves before the event is sent, so the first sample is stamped 1.021 s.
        nanos += 21_000_000L;
        shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{x, y, z}).setTimestamp(nanos).build(), sensor);
    }

    /** 11.5 s of violent shaking at about 48 Hz: every window mean is about 20 m/s². */
    protected void shake() {
        for (int i = 0; i < 550; i++) {
            // Each sample has magnitude sqrt(18² + 3² + 9²) = sqrt(414) ≈ 20.3 m/s², and x flips
            // sign every 21 ms; 550 samples × 21 ms = 11.55 s.
            feed(accel, i % 2 == 0 ? 18f : -18f, 3f, 9f);
        }
    }

    protected Notification notification(int id) {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    protected void idle(int seconds) {
        // idleFor moves the main looper's clock forward and runs every task posted for that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs one SMS service start the way Android would. */
    protected void sendSms(Intent intent) {
        Robolectric.buildService(SMS.class, intent).create().startCommand(0, 1);
        // Background loopers are run first so that work the SMS service hands to another thread is
        // done before the main looper is moved on one second.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        idle(1);
    }

    /** Runs one SMS service start and returns what SmsManager sent as one text. */
    protected String[] runSms(Intent intent) {
        sendSms(intent);
        // Only the last message sent is read, so each call reports the text from the sendSms just
        // before it.
        org.robolectric.shadows.ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        return new String[]{sent.getDestinationAddress(), sent.getText()};
    }

    protected Notification.Action alarmAction(int index) {
        // Id 3 is the alarm notification the tests check; index 0 is its Cancel action and index 1
        // the action that sends at once.
        return notification(3).actions[index];
    }

    /** Hands the stop screen's result back to the screen that asked, as Android does when it finishes. */
    protected Intent restartAfterStop(Activity settings) {
        ShadowActivity.IntentForResult stop = shadowOf(settings).getNextStartedActivityForResult();
        // Changing detection goes through this stop screen first. Once it returns RESULT_OK, the
        // asking screen is expected to start SeizureService again, and that start is returned, or
        // null if there is none.
        assertEquals(StopSeizureService.class.getName(), stop.intent.getComponent().getClassName());
        shadowOf(settings).receiveResult(stop.intent, Activity.RESULT_OK, new Intent());
        return nextService(SeizureService.class);
    }
}
