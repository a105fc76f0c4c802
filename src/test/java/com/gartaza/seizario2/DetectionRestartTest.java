/*
 * Checks how detection and medicine reminders come back after a boot or an update, and how the
 * refresh, activity-recognition and legacy keep-alive pieces keep themselves going. Results are
 * read from Robolectric's shadows: the AlarmManager's scheduled alarms, the started services and
 * activities, and WorkManager's unique work. alarmFor finds an alarm by the receiver its
 * PendingIntent targets. idleBackground drains every looper except the main one before the
 * inherited idle step. Several tests set static fields on SeizureService, KeepAliveAlarm and
 * HomeActivity first, so each one fixes its own starting state instead of depending on test order.
 */
package com.gartaza.seizario2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;


import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.gartaza.seizario2.activityrecognition.ActivityRecognitionIntentService;
import com.gartaza.seizario2.medicinedatabase.MedicineRoomDatabase;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;

import unnamed.Medicine;

/**
 * Stopping and restarting detection: the system broadcasts after a boot or an update,
 * the refresh notification and worker, activity recognition's updates, and the service used
 * before API 26 with its keep-alive alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectionRestartTest extends DetectionSupport {

    /**
     * Returns the first alarm whose PendingIntent targets the given class, or null. Tests use null
     * to prove that no such alarm is scheduled.
     */
    private ScheduledAlarm alarmFor(Class<?> receiver) {
        for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    private void idleBackground() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // The main looper is skipped here and left to the inherited idle(0) that follows.
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        idle(0);
    }

    /** A daily 9:05 dose stored as the form stores it; the system sends action; the reminder is set again. */
    private void assertReminderRestartedAfter(String action) {
        Medicine pill = new Medicine();
        pill.setName("Keppra");
        pill.setDose("500 mg");
        // Hour "9.0" and minute "5.0" are decimal strings, so the restart path must still come out
        // at 9:05, as checked below.
        pill.setStartHour("9.0");
        pill.setStartMinute("5.0");
        // Timer id 7 must reappear as the request code of the ShowMedicine alarm.
        pill.setmedicineTimerId(7);
        pill.setmedicineInterval(1);
        MedicineRoomDatabase.getDatabase(app).medicineDao().insert(pill);
        // Detection is switched on so that the same broadcast is also expected to restart
        // SeizureService.
        prefs.edit().putBoolean("SeizureSwitch", true).commit();

        // setPackage makes the broadcast reach only this app's receivers.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
        idle(1);
        assertNotNull("detection restarted", nextService(SeizureService.class));
        Intent restart = nextService(MedicineService.class);
        assertNotNull("reminder restarted", restart);
        assertEquals("Keppra", restart.getStringExtra("name"));
        // The default of true means the extra must be present and false for the test to pass.
        assertFalse(restart.getBooleanExtra("first", true));
        // Feeds the restart intent to the service by hand so that it schedules the ShowMedicine
        // alarm.
        Robolectric.buildService(MedicineService.class, restart).create().startCommand(0, 1);
        ScheduledAlarm reminder = alarmFor(ShowMedicine.class);
        assertNotNull(reminder);
        assertEquals(7, shadowOf(reminder.operation).getRequestCode());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(reminder.triggerAtTime);
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        // The next 9:05 must lie ahead and within one day: at 10:00, for example, it is the next
        // day's 9:05, 23 h 5 min away.
        long ahead = reminder.triggerAtTime - System.currentTimeMillis();
        assertTrue(ahead > 0 && ahead <= 24 * 3600_000L);
    }

    @Test
    public void anUpdateRestartsDetectionAndTheMedicineReminders() {
        assertReminderRestartedAfter(Intent.ACTION_MY_PACKAGE_REPLACED);
    }

    @Test
    public void aBootRestartsTheMedicineReminders() {
        assertReminderRestartedAfter(Intent.ACTION_BOOT_COMPLETED);
    }

    @Test
    public void rebootNotifStaysInTheForegroundAndOpensTheRefreshScreen() throws Exception {
        // The service must run in the foreground with id 1, and its notification must open
        // RefreshActivity.
        RebootNotif service = Robolectric.buildService(RebootNotif.class).create().startCommand(0, 1).get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertNotNull(shown);
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("Click here to refresh!", shadowOf(shown).getContentText().toString());
        shown.contentIntent.send();
        idle(0);
        assertEquals(RefreshActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAppStartRunsUploadWorkerOnceWhichShowsTheDailyNotificationAndArmsTheNext() throws Exception {
        AppFlow.start(true);
        // Unique work means the start enqueues "UploadWorker" once, and by the time AppFlow.start
        // returns it has succeeded.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("UploadWorker").get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.SUCCEEDED, work.get(0).getState());
        Notification daily = notification(9);
        assertNotNull(daily);
        assertEquals(RefreshActivity.class.getName(), shadowOf(daily.contentIntent).getSavedIntent().getComponent().getClassName());
        ScheduledAlarm next = alarmFor(RefreshNotification.class);
        assertNotNull(next);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(next.triggerAtTime);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        // Both dates come from Calendar.add on the current time, so at the end of a year both
        // sides read day 1 and still match.
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
    }

    private void recognise(int type, int confidence) {
        Intent update = new Intent(app, ActivityRecognitionIntentService.class);
        // Wraps a single detected activity in an ActivityRecognitionResult under the extra key the
        // result is read from, as the location library delivers it.
        SafeParcelableSerializer.serializeToIntentExtra(new ActivityRecognitionResult(
                new DetectedActivity(type, confidence), System.currentTimeMillis(), SystemClock.elapsedRealtime()),
                update, "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT");
        Robolectric.buildService(ActivityRecognitionIntentService.class, update).create().startCommand(0, 1);
        // Runs work the service handed to other loopers, so fallCheckCount is updated before the
        // asserts.
        idleBackground();
    }

    @Test
    public void activityRecognitionKeepsTheHighestConfidenceOfMovingActivities() {
        // fallCheckCount is static, so it is cleared before counting.
        SeizureService.fallCheckCount = 0;
        recognise(DetectedActivity.STILL, 90);
        assertEquals("still does not count", 0, SeizureService.fallCheckCount);
        // Walking at 70 then running at 40 leaves 70: the count keeps the highest confidence, not
        // the last one. Still at 90 is ignored.
        recognise(DetectedActivity.WALKING, 70);
        recognise(DetectedActivity.RUNNING, 40);
        assertEquals(70, SeizureService.fallCheckCount);
    }

    /** The legacy service started as below API 26 (HomeActivity starts it with startService). */
    private SeizureServiceOld startOldService() {
        // Detection on and fall detection off, with intensity 14 and duration 5, so only the shake
        // path can raise an alarm.
        prefs.edit().putBoolean("SeizureSwitch", true).putBoolean("FallSwitch", false)
                .putFloat("SzrIntensity", 14f).putInt("SzrDuration", 5).commit();
        // The home screen learns the storage grants (as a new process, from none); the legacy
        // service turns detection off without them.
        HomeActivity.storagePermissionGranted = false;
        HomeActivity.writePermissionGranted = false;
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppFlow.start(true);
        idle(1);
        // Static flags left by earlier tests are cleared so the new service arms its keep-alive
        // alarm afresh.
        KeepAliveAlarm.alarmActive = false;
        SeizureService.cleanupOnSensor = false;
        SeizureServiceOld service = Robolectric.buildService(SeizureServiceOld.class,
                new Intent(app, SeizureServiceOld.class)).create().startCommand(0, 1).get();
        idleBackground();
        return service;
    }

    @Test
    public void theLegacyServiceAlarmsOnShakingThroughTheAlarmScreen() {
        startOldService();
        // No alarm exists before the shake, so the one found afterwards was set by the shake.
        assertNull(alarmFor(Alarm.class));
        shake();
        ScheduledAlarm alarm = alarmFor(Alarm.class);
        assertNotNull("alarm set", alarm);
        shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(alarm);
        idle(0);
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmScreen2.class.getName(), screen.getComponent().getClassName());
        // Firing the alarm opens AlarmScreen2, and its alertName must be "Seizure".
        assertEquals("Seizure", ((AlarmScreen2) AppFlow.open(screen)).alertName);
    }

    @Test
    public void theKeepAliveAlarmRepeatsEvery58SecondsUntilDetectionIsOff() {
        startOldService();
        ScheduledAlarm keepAlive = alarmFor(KeepAliveAlarm.class);
        assertNotNull(keepAlive);
        // The keep-alive alarm repeats every 58000 ms.
        assertEquals(58000L, keepAlive.interval);
        // With detection switched off, the next firing must cancel the keep-alive alarm and leave
        // alarmActive false.
        prefs.edit().putBoolean("SeizureSwitch", false).commit();
        shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(keepAlive);
        idle(0);
        assertNull(alarmFor(KeepAliveAlarm.class));
        assertFalse(KeepAliveAlarm.alarmActive);
    }
}
