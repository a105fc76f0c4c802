/*
 * Exercises the medicine features under Robolectric, starting from the home screen. A medicine is
 * added by the pill button and the form; its result goes back to the caller, and the
 * MedicineService start it posts is then run by hand. Tests then check the AlarmManager alarms,
 * the posted notifications, the medicines read through home's medicineRepo, the journal read
 * through EventRepository, and the Firestore documents. Writes to storage finish in the
 * background, so tests poll with waitFor instead of reading right away. The application, the home
 * activity and the alarm manager are set before each test, and a restart test replaces home.
 */
package com.gartaza.seizario2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartaza.seizario2.medicinedatabase.MedicineChange;
import com.gartaza.seizario2.medicinedatabase.MedicineView;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.android.gms.tasks.Task;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.EventRepository;
import unnamed.Medicine;
import unnamed.SeizureEvent;

/**
 * Medicines and their reminders, from the app's start: the pill button's form, the list
 * reached from the weekly report, and the alarms and notification actions delivered through the
 * PendingIntents the app set.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicineTest {
    /**
     * Application that owns the shadowed services, the started-service queue and the shared
     * preferences.
     */
    private Application app;
    /**
     * Current home screen; restart tests reassign it, and stored() reads through whichever
     * instance is here.
     */
    private HomeActivity home;
    /**
     * The alarm manager whose shadow holds every scheduled alarm that reminderAlarm searches.
     */
    private AlarmManager alarms;

    /**
     * Runs before each test, so each test starts from a freshly started home screen.
     */
    @Before
    public void setUp() {
        MedicineView.insertions = 0; // a static, kept by Robolectric between tests as no new process would
        // AppFlow supplies the application and starts the app; the started activity is cast to
        // HomeActivity because the medicine tests depend on its fields.
        app = AppFlow.app();
        home = (HomeActivity) AppFlow.start(true);
        alarms = app.getSystemService(AlarmManager.class);
    }

    // ---- helpers: the form as a person fills it, and the service as Android starts it ----

    private void fillForm(Activity form, String name, String dose, int hour, int minute, int frequency) {
        ((EditText) form.findViewById(R.id.medication_name)).setText(name);
        ((EditText) form.findViewById(R.id.medication_dose)).setText(dose);
        // Clicking the time field opens a time picker, taken here as the most recent dialog.
        AppFlow.click(form, R.id.time_of_medicine);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the picked time and confirms it, as a person would with the OK button.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work the dialog posted to the main looper, so the chosen time reaches the form
        // before the frequency is set.
        ShadowLooper.idleMainLooper();
        // The frequency field is a dropdown; showing it builds the popup list that holds the
        // choices.
        AutoCompleteTextView freq = form.findViewById(R.id.frequency_of_medicine);
        freq.showDropDown();
        // The popup's ListView can't be reached through a public method, so it is read from the
        // private mPopup field.
        ListView options = ((ListPopupWindow) ReflectionHelpers.getField(freq, "mPopup")).getListView();
        // Without a measure and layout pass the list has no child views, and getChildAt would
        // return null for the click below.
        options.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 600, 600);
        // Position and id are both the frequency index. In these tests index 0 is Daily (interval
        // 1), 1 gives interval 2, and 2 is Weekly (interval 7).
        options.performItemClick(options.getChildAt(frequency), frequency, frequency);
        // Confirms the chosen option's text landed in the field, so a missed click fails here and
        // not later at the alarm check.
        assertEquals(options.getItemAtPosition(frequency).toString(), freq.getText().toString());
        // Saving validates the form; the empty-name test shows a toast and no finish when the name
        // is blank.
        AppFlow.click(form, R.id.save_medicine_button);
    }

    /** Pill button, form, result back to home; returns the MedicineService intent home started. */
    private Intent addFromPill(String name, String dose, LocalTime at, int frequency) {
        // The pill button starts the form for a result, recorded by the shadow and not actually
        // launched.
        AppFlow.click(home, R.id.fab_pill);
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // AppFlow builds and shows the form activity from the recorded intent.
        Activity form = AppFlow.open(request.intent);
        fillForm(form, name, dose, at.getHour(), at.getMinute(), frequency);
        // A valid save finishes the form, leaving its result code and intent on its shadow.
        assertTrue(form.isFinishing());
        // Hands the form's result back to home, whose result handling starts MedicineService.
        shadowOf(home).receiveResult(request.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        return runService();
    }

    /**
     * Robolectric records startService calls without running them, so this takes the recorded
     * intent and drives the service itself.
     */
    private Intent runService() {
        Intent service = shadowOf(app).getNextStartedService();
        // Skips recorded starts for other services; they are consumed from the queue and lost to
        // later calls.
        while (service != null && !MedicineService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        // Fails the test when no MedicineService start was recorded.
        assertNotNull(service);
        // Builds the service with the captured intent, then runs onCreate and onStartCommand with
        // flags 0 and start id 1.
        Robolectric.buildService(MedicineService.class, service).create().startCommand(0, 1);
        return service;
    }

    /**
     * Looks for an alarm whose PendingIntent is a broadcast to ShowMedicine with the given request
     * code. If several match, the last one wins; if none match, it returns null, which the delete
     * test relies on.
     */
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

    /**
     * Converts an alarm's epoch milliseconds to local time in the default zone, so it can be
     * compared with LocalDateTime values.
     */
    private static LocalDateTime local(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
    }

    /** The next date at `at`, moving `days` on when `at` has passed today. */
    private static LocalDateTime next(LocalTime at, int days) {
        LocalDate today = LocalDate.now();
        return LocalDateTime.of(at.isAfter(LocalTime.now()) ? today : today.plusDays(days), at);
    }

    /**
     * The trigger is cut to the minute, so any seconds or nanos the app adds don't break the
     * match; the test times are also cut to the minute.
     */
    private static void assertAt(LocalDateTime expected, ScheduledAlarm alarm) {
        assertNotNull("no alarm", alarm);
        assertEquals(expected, local(alarm.getTriggerAtMs()).withSecond(0).withNano(0));
    }

    /**
     * Polls up to 100 times with 20 ms sleeps, about two seconds in all. Real sleeps let
     * background threads finish, and idling the main looper delivers what they post. The final
     * assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Reads the medicines stored through the current home screen's repository.
     */
    private List<Medicine> stored() {
        return home.medicineRepo.getEvents();
    }

    /**
     * Collects the event type of each current journal entry, read through a new EventRepository on
     * the application.
     */
    private List<String> journalTypes() {
        List<String> types = new ArrayList<>();
        for (SeizureEvent event : new EventRepository(app).getCurrentEvents()) {
            types.add(event.getEventType());
        }
        return types;
    }

    /** Home, weekly report, its medicine button: the medicine list. */
    private MedicineView openList() throws InterruptedException {
        // Goes home, then the weekly report, then its medicine button; each follow opens the
        // activity the previous screen started.
        AppFlow.click(home, R.id.weekly_report_button);
        Activity report = AppFlow.follow(home);
        report.findViewById(R.id.no_data_button_medicine).performClick();
        MedicineView list = (MedicineView) AppFlow.follow(report);
        // Waits until the adapter holds as many items as are stored, so the list isn't checked
        // before its data arrives.
        int count = stored().size();
        waitFor(() -> list.mAdapter.getItemCount() == count);
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        // Lays out the RecyclerView at full-screen size, so it creates card views as children for
        // card() to find.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Searches only the laid-out children, matching the name text, and throws an AssertionError
     * when no card shows that name.
     */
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

    /**
     * get() returns a pending Task. Idling the main looper lets it complete; getResult throws if
     * the task did not complete or failed.
     */
    private static List<DocumentSnapshot> cloudDocs(CollectionReference collection) {
        Task<QuerySnapshot> read = collection.get();
        ShadowLooper.idleMainLooper();
        return read.getResult().getDocuments();
    }

    /**
     * The reminder is told apart from other notifications by having exactly two actions. Returns
     * the first match, or null.
     */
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
        // Two hours ahead and two hours back are cut to the minute, so one reminder is still due
        // today and the other has passed.
        LocalTime later = LocalTime.now().plusHours(2).withSecond(0).withNano(0);
        LocalTime passed = LocalTime.now().minusHours(2).withSecond(0).withNano(0);
        Intent daily = addFromPill("Aspirin", "1 pill", later, 0);
        // Frequency index 2 chooses Weekly for the passed time, so its next dose is a week away,
        // not later today.
        Intent weekly = addFromPill("Vitamin D", "2 drops", passed, 2);

        // The service intent carries the interval in days: 1 for Daily and 7 for Weekly.
        assertEquals(1, daily.getIntExtra("interval", 0));
        assertEquals(7, weekly.getIntExtra("interval", 0));
        // The alarm's request code is the requestID extra. Daily at a later time fires today; the
        // passed weekly one moves seven days on.
        assertAt(next(later, 1), reminderAlarm(daily.getIntExtra("requestID", -1)));
        assertAt(next(passed, 7), reminderAlarm(weekly.getIntExtra("requestID", -1)));
        waitFor(() -> stored().size() == 2);
        // The static flag is read after startCommand ran on the service.
        assertTrue(MedicineService.serviceRunning);
    }

    @Test
    public void medicineListFromTheWeeklyReportShowsEachMedicine() throws Exception {
        // Fixed times make the card text predictable: 8:05 is shown as "8:05 AM" and 21:30 as
        // "9:30 PM".
        addFromPill("Aspirin", "1 pill", LocalTime.of(8, 5), 0);
        addFromPill("Vitamin D", "2 drops", LocalTime.of(21, 30), 2);
        waitFor(() -> stored().size() == 2);

        // The list opens only after both medicines are stored, so the adapter count is 2 at once.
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

        // Sends the alarm's PendingIntent directly, as AlarmManager would at the trigger time;
        // idling runs the receiver.
        reminderAlarm(id).operation.send();
        ShadowLooper.idleMainLooper();

        Notification reminder = postedReminder();
        assertNotNull(reminder);
        // The title is built from the dose and name, giving "Take 1 pill of Aspirin" here.
        assertEquals("Take 1 pill of Aspirin", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Medicine Taken", reminder.actions[0].title.toString());
        assertEquals("Not Taken", reminder.actions[1].title.toString());
        // The reminder was due today, an hour ahead. After firing it is rearmed for tomorrow at
        // the same minute, one interval on.
        assertAt(LocalDateTime.of(LocalDate.now().plusDays(1), at), reminderAlarm(id));
    }

    @Test
    public void takenAndNotTakenLandInTheJournalAndClearTheReminder() throws Exception {
        // A fixed 9:00 works whether it has passed or not, because the alarm is fired by hand.
        int id = addFromPill("Aspirin", "1 pill", LocalTime.of(9, 0), 0).getIntExtra("requestID", -1);
        NotificationManager nm = app.getSystemService(NotificationManager.class);

        reminderAlarm(id).operation.send();
        ShadowLooper.idleMainLooper();
        // The first action is Medicine Taken. Sending its PendingIntent stands in for the person
        // tapping it.
        postedReminder().actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();
        waitFor(() -> journalTypes().contains("Aspirin Taken"));
        // The notification's removal is checked only after the Robolectric clock moves one second,
        // so a removal that waits on the clock can come due.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The test expects the reminder under the request code plus 2, and waits for that id to
        // clear.
        waitFor(() -> shadowOf(nm).getNotification(id + 2) == null);

        // Fires the same alarm again, because the previous reminder is gone and a new one must be
        // posted for the second action.
        reminderAlarm(id).operation.send();
        ShadowLooper.idleMainLooper();
        assertNotNull(shadowOf(nm).getNotification(id + 2));
        // The second action is Not Taken; it is recorded as its own journal entry.
        postedReminder().actions[1].actionIntent.send();
        ShadowLooper.idleMainLooper();
        waitFor(() -> journalTypes().contains("Aspirin Not Taken"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        waitFor(() -> shadowOf(nm).getNotification(id + 2) == null);
        // Exactly two entries means each tap was recorded once and nothing else was written.
        assertEquals(2, journalTypes().size());
    }

    @Test
    public void aDoseConfirmedWhileTheHomeScreenIsNotRunningLandsInTheJournal() throws Exception {
        int id = addFromPill("Aspirin", "1 pill", LocalTime.of(9, 0), 0).getIntExtra("requestID", -1);
        // As after the process was restarted by the alarm: no home screen has been created.
        HomeActivity.instance = null;

        // The alarm fires and the action is tapped with no home instance, so recording the dose
        // has to work without one.
        reminderAlarm(id).operation.send();
        ShadowLooper.idleMainLooper();
        postedReminder().actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();
        waitFor(() -> journalTypes().contains("Aspirin Taken"));
    }

    @Test
    public void appRestartReschedulesStoredMedicinesFromTheirDaySet() throws Exception {
        LocalTime at = LocalTime.now().plusHours(1).withSecond(0).withNano(0);
        // Frequency index 1 gives interval 2 and index 2 gives interval 7; both are set an hour
        // ahead, so today's time has not passed.
        addFromPill("Keppra", "500 mg", at, 1);
        addFromPill("Vitamin D", "2 drops", at, 2);
        waitFor(() -> stored().size() == 2);
        // As if added one and three days ago.
        for (Medicine m : stored()) {
            // Moves the stored day back by the days since adding. With interval 2 and one day
            // gone, the next dose is 1 day away; with interval 7 and three days gone, it is 7
            // minus 3, so 4 days away.
            m.setmedicineIntExt2(m.getmedicineIntExt2() - (m.getMedicine_interval() == 2 ? 1 : 3));
            home.medicineRepo.update(m);
        }

        // A new start reschedules from storage and records two service starts, one run here for
        // each stored medicine.
        home = (HomeActivity) AppFlow.start(true);
        runService();
        runService();

        for (Medicine m : stored()) {
            int days = m.getMedicine_interval() == 2 ? 1 : 4;
            // The stored timer id is the request code of that medicine's alarm.
            assertAt(LocalDateTime.of(LocalDate.now().plusDays(days), at), reminderAlarm(m.getmedicine_timer_id()));
        }
    }

    @Test
    public void aMedicineAddedAfterARestartKeepsItsOwnReminder() throws Exception {
        // The first medicine's request code is kept so its alarm can be checked after the restart.
        int first = addFromPill("Aspirin", "1 pill", LocalTime.of(8, 0), 0).getIntExtra("requestID", -1);
        MedicineView.insertions = 0; // a new process
        home = (HomeActivity) AppFlow.start(true);
        // Drains the starts recorded by the restart, so the next runService picks up the start for
        // the new medicine.
        while (shadowOf(app).getNextStartedService() != null) {
            // the restart's own service starts
        }
        int second = addFromPill("Keppra", "500 mg", LocalTime.of(20, 0), 0).getIntExtra("requestID", -1);

        // If both medicines got the same request code, the second PendingIntent would replace the
        // first, and the first reminder would carry the wrong name.
        assertTrue(second != first);
        assertEquals("Aspirin", shadowOf(reminderAlarm(first).operation).getSavedIntent().getStringExtra("medicineName"));
        assertEquals("Keppra", shadowOf(reminderAlarm(second).operation).getSavedIntent().getStringExtra("medicineName"));
    }

    @Test
    public void editMovesTheReminderAndItsFrequency() throws Exception {
        // Three hours ahead, then moved one more hour, so the edited time is still due today.
        LocalTime first = LocalTime.now().plusHours(3).withSecond(0).withNano(0);
        int id = addFromPill("Vitamin D", "2 drops", first, 2).getIntExtra("requestID", -1);
        waitFor(() -> stored().size() == 1);
        MedicineView list = openList();

        // Tapping a card opens the change form for a result, prefilled with the medicine's current
        // values.
        card(list, "Vitamin D").performClick();
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        MedicineChange change = (MedicineChange) AppFlow.open(request.intent);
        assertEquals("Weekly", ((TextView) change.findViewById(R.id.frequency_of_medicine)).getText().toString());
        LocalTime moved = first.plusHours(1);
        // Changes the frequency to Daily and the time one hour later; the name and dose stay the
        // same.
        fillForm(change, "Vitamin D", "2 drops", moved.getHour(), moved.getMinute(), 0);
        shadowOf(list).receiveResult(request.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        Intent service = runService();

        // The edit reuses the original requestID, so the existing alarm is replaced and not
        // duplicated.
        assertEquals(id, service.getIntExtra("requestID", -1));
        assertEquals(1, service.getIntExtra("interval", 0));
        assertAt(next(moved, 1), reminderAlarm(id));
        waitFor(() -> stored().get(0).getMedicine_interval() == 1);
        // The hour is stored as unpadded text; for example, hour 9 is stored as "9".
        assertEquals("" + moved.getHour(), stored().get(0).getMedicineHour());
    }

    @Test
    public void deleteCancelsTheReminderAndStopsTheService() throws Exception {
        int id = addFromPill("Aspirin", "1 pill", LocalTime.of(9, 0), 0).getIntExtra("requestID", -1);
        waitFor(() -> stored().size() == 1);
        MedicineView list = openList();

        // A long click enters selection mode, and the counter shows one selected card.
        card(list, "Aspirin").performLongClick();
        assertEquals("1", ((TextView) list.findViewById(R.id.count)).getText().toString());
        // Delete asks for confirmation; the positive button performs it, and idling runs what it
        // posted.
        AppFlow.click(list, R.id.delete_button);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertNull(reminderAlarm(id));
        waitFor(() -> stored().isEmpty());
        // The default is true, so a missing key fails as well; only an explicit false passes.
        assertFalse(app.getSharedPreferences("SeizurePrefsFile", 0).getBoolean("MedicineServiceIsRunning", true));
        // The shadow ActivityManager lists no running services unless told, so MedicineService is
        // reported as running here.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, MedicineService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        // The list then starts StopMedicineService, which stops the service and finishes at once.
        Activity stop = AppFlow.follow(list);
        assertTrue(stop instanceof StopMedicineService && stop.isFinishing());
        assertEquals(MedicineService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void signedInMedicinesAreCopiedToTheCloudAndRemovedWithTheirDelete() throws Exception {
        String uid = "medicine-test-user";
        // Storing a user id with a synchronous commit makes the add below sign-in aware before the
        // form is saved.
        app.getSharedPreferences("SeizurePrefsFile", 0).edit().putString("UserID", uid).commit();
        // Documents are kept under Users, then the user id, then Medicine.
        CollectionReference cloud = FirebaseFirestore.getInstance().collection("Users").document(uid).collection("Medicine");
        addFromPill("Aspirin", "1 pill", LocalTime.of(9, 0), 0);

        // The extra string field is set once the cloud copy exists, and it holds the document id,
        // as checked below.
        waitFor(() -> stored().size() == 1 && stored().get(0).getmedicineStrExt2() != null);
        List<DocumentSnapshot> docs = cloudDocs(cloud);
        assertEquals(1, docs.size());
        assertEquals(stored().get(0).getmedicineStrExt2(), docs.get(0).getId());
        assertEquals("Aspirin", docs.get(0).getString("medicineName"));

        MedicineView list = openList();
        card(list, "Aspirin").performLongClick();
        // Calls the delete directly, skipping the confirmation dialog, with the long-clicked card
        // selected.
        list.reallyDelete();
        waitFor(() -> stored().isEmpty());
        assertTrue(cloudDocs(cloud).isEmpty());
    }

    @Test
    public void emptyListOffersTheFormAndAddsFromIt() throws Exception {
        MedicineView list = openList();
        // An empty list shows a popup offering to add a medicine; its yes button opens the same
        // form.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.yesTutorial).performClick();
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        Activity form = AppFlow.open(request.intent);
        LocalTime at = LocalTime.now().plusHours(2).withSecond(0).withNano(0);
        // Frequency index 1 gives the two-day interval checked below.
        fillForm(form, "Keppra", "500 mg", at.getHour(), at.getMinute(), 1);
        shadowOf(list).receiveResult(request.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        Intent service = runService();

        assertEquals(2, service.getIntExtra("interval", 0));
        assertAt(next(at, 2), reminderAlarm(service.getIntExtra("requestID", -1)));
        // The open list refreshes to show the new medicine without being reopened.
        waitFor(() -> list.mAdapter.getItemCount() == 1);
        assertEquals("Keppra", list.mAdapter.getEventAtPosition(0).getMedicineName());
    }

    @Test
    public void medicineOnboardingAddsTheFirstMedicineAndGoesHome() throws Exception {
        // Onboarding is opened directly, not reached from home.
        Activity onboarding = AppFlow.open(new Intent(app, MedicineOnboarding.class));
        AppFlow.click(onboarding, R.id.medicine_yes);
        ShadowActivity.IntentForResult request = shadowOf(onboarding).getNextStartedActivityForResult();
        Activity form = AppFlow.open(request.intent);
        LocalTime at = LocalTime.now().plusHours(2).withSecond(0).withNano(0);
        fillForm(form, "Keppra", "500 mg", at.getHour(), at.getMinute(), 0);
        shadowOf(onboarding).receiveResult(request.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        Intent service = runService();

        assertAt(next(at, 1), reminderAlarm(service.getIntExtra("requestID", -1)));
        waitFor(() -> stored().size() == 1);
        // Finishing onboarding records it in preferences, and then HomeActivity is started.
        assertTrue(app.getSharedPreferences("SeizurePrefsFile", 0).getBoolean("GetStartedMedicineDone", false));
        assertEquals(HomeActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void olderReminderFormSetsAnAlarmClockWithItsInterval() {
        // The older form is opened directly; it picks the frequency from a dialog and sets the
        // alarm itself, without MedicineService.
        Activity form = AppFlow.open(new Intent(app, com.gartaza.seizario2.MedicineReminder.class));
        ((EditText) form.findViewById(R.id.medication_name)).setText("Keppra");
        ((EditText) form.findViewById(R.id.medication_dose)).setText("500 mg");
        AppFlow.click(form, R.id.time_of_medicine);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(15, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.click(form, R.id.frequency_of_medicine);
        android.app.AlertDialog choice = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 in the frequency dialog gives daysToWait 2 on the alarm intent.
        choice.getListView().performItemClick(null, 1, 1);
        AppFlow.click(form, R.id.done_check_button);

        assertEquals("Medication to be taken at 3:30 PM", ((TextView) form.findViewById(R.id.time_of_medicine)).getText().toString());
        // This form uses request code 0 for its alarm.
        ScheduledAlarm alarm = reminderAlarm(0);
        Intent fire = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("Keppra", fire.getStringExtra("medicineName"));
        assertEquals(2, fire.getIntExtra("daysToWait", 0));
        // Only the time is compared, since the date depends on whether 15:30 has already passed
        // today.
        assertEquals(LocalTime.of(15, 30), local(alarm.getTriggerAtMs()).toLocalTime().withSecond(0).withNano(0));
        assertTrue(form.isFinishing());
    }

    @Test
    public void olderReminderFormSetForTheCurrentMinuteFiresTomorrow() {
        Activity form = AppFlow.open(new Intent(app, com.gartaza.seizario2.MedicineReminder.class));
        ((EditText) form.findViewById(R.id.medication_name)).setText("Keppra");
        // Reads now from the Robolectric clock and picks that same minute, which counts as passed.
        LocalDateTime now = local(System.currentTimeMillis());
        AppFlow.click(form, R.id.time_of_medicine);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(now.getHour(), now.getMinute());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.click(form, R.id.done_check_button);

        // The alarm moves to tomorrow, so it is not set in the past.
        assertEquals(now.plusDays(1).toLocalDate(), local(reminderAlarm(0).getTriggerAtMs()).toLocalDate());
    }

    @Test
    public void formWithAnEmptyNameAsksForItAndStaysOpen() {
        AppFlow.click(home, R.id.fab_pill);
        Activity form = AppFlow.open(shadowOf(home).getNextStartedActivityForResult().intent);
        ((EditText) form.findViewById(R.id.medication_dose)).setText("1 pill");
        AppFlow.click(form, R.id.save_medicine_button);

        assertEquals("Please enter a medicine name", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // peek leaves the queue as it is; null means saving started no service.
        assertNull(shadowOf(app).peekNextStartedService());
    }
}
