package com.gartaza.seizario2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartaza.seizario2.medicinedatabase.MedicineChange;
import com.gartaza.seizario2.medicinedatabase.MedicineView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.EventRepository;
import unnamed.Medicine;
import unnamed.SeizureEvent;

/**
 * Medicines and their reminders (issue 8), from the app's start: the pill button's form, the list
 * reached from the weekly report, and the alarms and notification actions delivered through the
 * PendingIntents the app set.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicineTest {
    private Application app;
    private HomeActivity home;
    private AlarmManager alarms;

    @Before
    public void setUp() {
        // The app reads System.currentTimeMillis() (Robolectric's clock) next to Calendar (the
        // real one): both are set to now.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        MedicineView.insertions = 0;
        app = AppFlow.app();
        home = (HomeActivity) AppFlow.start(true);
        alarms = app.getSystemService(AlarmManager.class);
    }

    // ---- helpers: the form as a person fills it, and the service as Android starts it ----

    private void fillForm(Activity form, String name, String dose, int hour, int minute, int frequency) {
        ((EditText) form.findViewById(R.id.medication_name)).setText(name);
        ((EditText) form.findViewById(R.id.medication_dose)).setText(dose);
        AppFlow.click(form, R.id.time_of_medicine);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AutoCompleteTextView freq = form.findViewById(R.id.frequency_of_medicine);
        freq.showDropDown();
        freq.setListSelection(frequency);
        freq.performCompletion();
        AppFlow.click(form, R.id.save_medicine_button);
    }

    /** Pill button, form, result back to home; returns the MedicineService intent home started. */
    private Intent addFromPill(String name, String dose, LocalTime at, int frequency) {
        AppFlow.click(home, R.id.fab_pill);
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        Activity form = AppFlow.open(request.intent);
        fillForm(form, name, dose, at.getHour(), at.getMinute(), frequency);
        assertTrue(form.isFinishing());
        shadowOf(home).receiveResult(request.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        return runService();
    }

    private Intent runService() {
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull(service);
        Robolectric.buildService(MedicineService.class, service).create().startCommand(0, 1);
        return service;
    }

    private ScheduledAlarm reminderAlarm(int requestId) {
        ScheduledAlarm found = null;
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (alarm.operation != null && shadowOf(alarm.operation).isBroadcast()
                    && ShowMedicine.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())
                    && shadowOf(alarm.operation).getRequestCode() == requestId) {
                found = alarm;
            }
        }
        return found;
    }

    private static LocalDateTime local(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
    }

    /** The next date at `at`, moving `days` on when `at` has passed today. */
    private static LocalDateTime next(LocalTime at, int days) {
        LocalDate today = LocalDate.now();
        return LocalDateTime.of(at.isAfter(LocalTime.now()) ? today : today.plusDays(days), at);
    }

    private static void assertAt(LocalDateTime expected, ScheduledAlarm alarm) {
        assertNotNull("no alarm", alarm);
        assertEquals(expected, local(alarm.getTriggerAtMs()).withSecond(0).withNano(0));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private List<Medicine> stored() {
        return home.medicineRepo.getEvents();
    }

    private List<String> journalTypes() {
        List<String> types = new ArrayList<>();
        for (SeizureEvent event : new EventRepository(app).getCurrentEvents()) {
            types.add(event.getEventType());
        }
        return types;
    }

    /** Home, weekly report, its medicine button: the medicine list. */
    private MedicineView openList() {
        AppFlow.click(home, R.id.weekly_report_button);
        Activity report = AppFlow.follow(home);
        report.findViewById(R.id.no_data_button_medicine).performClick();
        MedicineView list = (MedicineView) AppFlow.follow(report);
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return list;
    }

    private static View card(MedicineView list, String name) {
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View card = recycler.getChildAt(i);
            if (name.equals(((TextView) card.findViewById(R.id.medicine_card_name)).getText().toString())) {
                return card;
            }
        }
        throw new AssertionError("no card " + name);
    }

    private Notification postedReminder() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (n.actions != null && n.actions.length == 2) {
                return n;
            }
        }
        return null;
    }

    // ---- the jobs ----

    @Test
    public void pillButtonAddsDailyAndWeeklyMedicinesAtTheirNextDoses() throws Exception {
        LocalTime later = LocalTime.now().plusHours(2).withSecond(0).withNano(0);
        LocalTime passed = LocalTime.now().minusHours(2).withSecond(0).withNano(0);
        Intent daily = addFromPill("Aspirin", "1 pill", later, 0);
        Intent weekly = addFromPill("Vitamin D", "2 drops", passed, 2);

        assertEquals(1, daily.getIntExtra("interval", 0));
        assertEquals(7, weekly.getIntExtra("interval", 0));
        assertAt(next(later, 1), reminderAlarm(daily.getIntExtra("requestID", -1)));
        assertAt(next(passed, 7), reminderAlarm(weekly.getIntExtra("requestID", -1)));
        waitFor(() -> stored().size() == 2);
        assertTrue(MedicineService.serviceRunning);
    }

    @Test
    public void medicineListFromTheWeeklyReportShowsEachMedicine() throws Exception {
        addFromPill("Aspirin", "1 pill", LocalTime.of(8, 5), 0);
        addFromPill("Vitamin D", "2 drops", LocalTime.of(21, 30), 2);
        waitFor(() -> stored().size() == 2);

        MedicineView list = openList();
        assertEquals(2, list.mAdapter.getItemCount());
        View aspirin = card(list, "Aspirin");
        assertEquals("1 pill", ((TextView) aspirin.findViewById(R.id.medicine_card_dose)).getText().toString());
        assertEquals("8:05 AM, Daily", ((TextView) aspirin.findViewById(R.id.medicine_card_time)).getText().toString());
        assertEquals("9:30 PM, Weekly",
                ((TextView) card(list, "Vitamin D").findViewById(R.id.medicine_card_time)).getText().toString());
    }

    @Test
    public void reminderFiresPostsTheDoseAndRearmsTheNextDay() throws Exception {
        LocalTime at = LocalTime.now().plusHours(1).withSecond(0).withNano(0);
        int id = addFromPill("Aspirin", "1 pill", at, 0).getIntExtra("requestID", -1);

        reminderAlarm(id).operation.send();
        ShadowLooper.idleMainLooper();

        Notification reminder = postedReminder();
        assertNotNull(reminder);
        assertEquals("Take 1 pill of Aspirin", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Medicine Taken", reminder.actions[0].title.toString());
        assertEquals("Not Taken", reminder.actions[1].title.toString());
        assertAt(LocalDateTime.of(LocalDate.now().plusDays(1), at), reminderAlarm(id));
    }

    @Test
    public void takenAndNotTakenLandInTheJournal() throws Exception {
        int id = addFromPill("Aspirin", "1 pill", LocalTime.of(9, 0), 0).getIntExtra("requestID", -1);
        reminderAlarm(id).operation.send();
        ShadowLooper.idleMainLooper();
        Notification reminder = postedReminder();

        reminder.actions[0].actionIntent.send();
        reminder.actions[1].actionIntent.send();
        ShadowLooper.idleMainLooper();

        waitFor(() -> journalTypes().size() == 2);
        assertTrue(journalTypes().contains("Aspirin Taken"));
        assertTrue(journalTypes().contains("Aspirin Not Taken"));
    }

    @Test
    public void editMovesTheReminderAndItsFrequency() throws Exception {
        LocalTime first = LocalTime.now().plusHours(3).withSecond(0).withNano(0);
        int id = addFromPill("Vitamin D", "2 drops", first, 2).getIntExtra("requestID", -1);
        waitFor(() -> stored().size() == 1);
        MedicineView list = openList();

        card(list, "Vitamin D").performClick();
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        MedicineChange change = (MedicineChange) AppFlow.open(request.intent);
        assertEquals("Weekly", ((TextView) change.findViewById(R.id.frequency_of_medicine)).getText().toString());
        LocalTime moved = first.plusHours(1);
        fillForm(change, "Vitamin D", "2 drops", moved.getHour(), moved.getMinute(), 0);
        shadowOf(list).receiveResult(request.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        Intent service = runService();

        assertEquals(id, service.getIntExtra("requestID", -1));
        assertEquals(1, service.getIntExtra("interval", 0));
        assertAt(next(moved, 1), reminderAlarm(id));
        waitFor(() -> stored().get(0).getMedicine_interval() == 1);
        assertEquals("" + moved.getHour(), stored().get(0).getMedicineHour());
    }

    @Test
    public void deleteCancelsTheReminderAndStopsTheService() throws Exception {
        int id = addFromPill("Aspirin", "1 pill", LocalTime.of(9, 0), 0).getIntExtra("requestID", -1);
        waitFor(() -> stored().size() == 1);
        MedicineView list = openList();

        card(list, "Aspirin").performLongClick();
        assertEquals("1", ((TextView) list.findViewById(R.id.count)).getText().toString());
        AppFlow.click(list, R.id.delete_button);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertNull(reminderAlarm(id));
        waitFor(() -> stored().isEmpty());
        assertEquals(StopMedicineService.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertFalse(app.getSharedPreferences("SeizurePrefsFile", 0).getBoolean("MedicineServiceIsRunning", true));
    }

    @Test
    public void formWithAnEmptyNameAsksForItAndStaysOpen() {
        AppFlow.click(home, R.id.fab_pill);
        Activity form = AppFlow.open(shadowOf(home).getNextStartedActivityForResult().intent);
        ((EditText) form.findViewById(R.id.medication_dose)).setText("1 pill");
        AppFlow.click(form, R.id.save_medicine_button);

        assertEquals("Please enter a medicine name", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertNull(shadowOf(app).peekNextStartedService());
    }
}
