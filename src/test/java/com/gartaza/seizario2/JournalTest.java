/*
 * Robolectric tests that drive the seizure journal screen by screen, as a user would. Each test
 * gets to the home screen through AppFlow, opens a form from a button, fills it, saves it and
 * passes its result back. It then checks both the list's cards and the rows read straight from the
 * Room database. setUp makes AsyncTasks and the architecture components' executor run inline on
 * the calling thread, so saves and LiveData updates finish before the assertions, and tearDown
 * undoes this. Helpers build on each other: form() peeks at the intent started for a result and
 * opens it, and returnTo() pops that intent and delivers the form's result to the host.
 */
package com.gartaza.seizario2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.gartaza.seizario2.billing.FallSalesPageActivity;
import com.gartaza.seizario2.journaldatabase.EventRoomDatabase;
import com.gartaza.seizario2.journaldatabase.ListViewLog;
import com.gartaza.seizario2.journaldatabase.OtherJournalChange;
import com.gartaza.seizario2.journaldatabase.OtherJournalEditable;
import com.gartaza.seizario2.journaldatabase.SeizureFreeJournalEditable;
import com.gartaza.seizario2.journaldatabase.SeizureFreeJournalEditableOnboarding;
import com.gartaza.seizario2.journaldatabase.SeizureJournalChange;
import com.gartaza.seizario2.journaldatabase.SeizureJournalEditable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.chip.Chip;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.SeizureEvent;

/**
 * The seizure journal: entries made through their forms from the home screen and the
 * journal list, the list, edits, deletes, the export and the diary reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class JournalTest {
    /**
     * The app's "SeizurePrefsFile" store. Tests write UserID, earlyUser and firstopenday into it
     * to set up their cases.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = AppFlow.app().getSharedPreferences("SeizurePrefsFile", 0);
        // The journal's AsyncTasks and Room's query executor run on the calling thread, so each
        // save reaches the database and the list's LiveData before the next step.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // postToMainThread and executeOnDiskIO run their work immediately, and isMainThread
        // reports true. This lets LiveData deliver to the list inside the same call.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                runnable.run();
            }

            @Override
            public boolean isMainThread() {
                return true;
            }
        });
    }

    @After
    public void tearDown() {
        // Passing null restores the default executor, so the inline one does not carry over into
        // other test classes in the same JVM.
        ArchTaskExecutor.getInstance().setDelegate(null);
        // Clears the inline AsyncTask executor set in setUp.
        ShadowPausedAsyncTask.reset();
    }

    // ---- steps through the app ----

    private static HomeActivity home() {
        HomeActivity home = (HomeActivity) AppFlow.start(true);
        // The activity start queued while the home screen opens is taken off the queue here, so
        // later peeks see only activities the test itself triggered.
        shadowOf(home).getNextStartedActivity();
        return home;
    }

    private static ListViewLog openList(HomeActivity home) {
        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(R.id.journal_dashboard);
        // Choosing the journal tab starts the list, and AppFlow.follow opens the activity the home
        // screen started.
        return (ListViewLog) AppFlow.follow(home);
    }

    /** Opens the form the host started for a result. */
    private static Activity form(Activity host, Class<?> expected) {
        // Peeks without removing the intent, so returnTo can later pop the same request and answer
        // it. The check fails the test if a different form was launched.
        ShadowActivity.IntentForResult started = shadowOf(host).peekNextStartedActivityForResult();
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        return AppFlow.open(started.intent);
    }

    /** Hands the finished form's result back to the host, as Android does on return. */
    private static void returnTo(Activity host, Activity form) {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // Saving or cancelling must have finished the form. Its result code and result intent are
        // then delivered to the host's onActivityResult, and idling the main looper runs whatever
        // the host posts in response.
        assertTrue(form.isFinishing());
        shadowOf(host).receiveResult(started.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Picks a time through the form's time field and its picker dialog. */
    private static void pickTime(Activity form, int hour, int minute) {
        // Tapping the time field opens a TimePickerDialog, and confirming it fills the field. For
        // example, pickTime(form, 10, 15) shows as "10:15 AM" on the card.
        AppFlow.click(form, R.id.journal_time_text);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    private static void check(Activity form, int id) {
        ((Chip) form.findViewById(id)).setChecked(true);
    }

    /** From the list's add button: a seizure at the time given, with a trigger and notes. */
    private static void addSeizure(ListViewLog list, int hour, String notes) {
        // Two taps are needed: the first fab opens the add menu, and the second button picks the
        // entry type.
        AppFlow.click(list, R.id.fab);
        AppFlow.click(list, R.id.fab_seizure_button);
        Activity form = form(list, SeizureJournalEditable.class);
        // The minutes are fixed per type: seizures at :15, diaries at :30 and others at :45. This
        // keeps times on the same hour distinct in the order assertions.
        pickTime(form, hour, 15);
        type(form, R.id.journal_location_text, "Home");
        type(form, R.id.journal_notes_text, notes);
        // A checked trigger chip is stored by its id name followed by a comma, for example
        // "SleepChip,".
        check(form, R.id.SleepChip);
        AppFlow.click(form, R.id.save_journal_button);
        returnTo(list, form);
    }

    private static void addDiary(ListViewLog list, int hour) {
        AppFlow.click(list, R.id.fab);
        AppFlow.click(list, R.id.fab_seizure_free_button);
        Activity form = form(list, SeizureFreeJournalEditable.class);
        pickTime(form, hour, 30);
        check(form, R.id.GoodChip);
        check(form, R.id.CoffeeChip);
        AppFlow.click(form, R.id.save_journal_button);
        returnTo(list, form);
    }

    private static void addOther(ListViewLog list, int hour) {
        AppFlow.click(list, R.id.fab);
        AppFlow.click(list, R.id.fab_other_button);
        Activity form = form(list, OtherJournalEditable.class);
        pickTime(form, hour, 45);
        type(form, R.id.journal_notes_text, "aura");
        AppFlow.click(form, R.id.save_journal_button);
        returnTo(list, form);
    }

    /** The cards the list shows, top to bottom: "type | date line | notes". */
    private static List<String> cards(ListViewLog list) {
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Measuring at an exact 1080 × 20000 size lays out every item, so
        // findViewHolderForAdapterPosition finds a holder for each position instead of only the
        // ones on screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View card = rv.findViewHolderForAdapterPosition(i).itemView;
            // Text is read even from hidden views, so an entry without notes contributes an empty
            // last field.
            shown.add(text(card, R.id.textJournalEntry) + " | " + text(card, R.id.dateJournalEntry)
                    + " | " + text(card, R.id.noteJournalEntry));
        }
        return shown;
    }

    private static View card(ListViewLog list, int position) {
        // Called only for its layout side effect, so the holder at the position exists.
        cards(list);
        return ((RecyclerView) list.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<SeizureEvent> stored() {
        // Rows come from the DAO in the order the tests index them: after edits, index 0 is the
        // 11:45 entry and index 1 the 10:15 one.
        return EventRoomDatabase.getDatabase(AppFlow.app()).eventDao().getEvents();
    }

    private static String today() {
        // Uses the same MM-dd-yyyy form as the date part of the cards and of the exported CSV.
        return new java.text.SimpleDateFormat("MM-dd-yyyy").format(new java.util.Date());
    }

    // ---- the jobs ----

    @Test
    public void entriesFromHomeAndTheListShowNewestFirst() {
        HomeActivity home = home();
        // A seizure through the home screen's journal button.
        AppFlow.click(home, R.id.fab_journal);
        AppFlow.click(home, R.id.fab_seizure_button);
        Activity seizure = form(home, SeizureJournalEditable.class);
        pickTime(seizure, 10, 5);
        type(seizure, R.id.journal_notes_text, "from home");
        AppFlow.click(seizure, R.id.save_journal_button);
        returnTo(home, seizure);

        ListViewLog list = openList(home);
        addSeizure(list, 10, "after lunch");
        addOther(list, 11);
        addDiary(list, 10);

        String day = today();
        // The cards are sorted by time with the newest first, whatever order they were added in:
        // the aura at 11:45, the diary at 10:30, then the seizures at 10:15 and 10:05. An "other"
        // entry is titled "Aura", and the diary shows no notes.
        assertEquals(Arrays.asList(
                "Aura | 11:45 AM " + day + " | Notes: aura",
                "Daily Diary | 10:30 AM " + day + " | ",
                "Seizure | 10:15 AM " + day + " | Notes: after lunch",
                "Seizure | 10:05 AM " + day + " | Notes: from home"), cards(list));

        SeizureEvent szr = null;
        SeizureEvent diary = null;
        // Entries are picked by their note or type. If several rows matched, the last one would be
        // kept.
        for (SeizureEvent e : stored()) {
            if ("after lunch".equals(e.getEventNote())) szr = e;
            if ("Daily Diary".equals(e.getEventType())) diary = e;
        }
        assertEquals("Home", szr.getEventLocation());
        assertEquals("SleepChip,", szr.getTriggers());
        // The form never set a seizure type, so "Tonic-Clonic" is the stored default.
        assertEquals("Tonic-Clonic", szr.getszrType());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), szr.getEventYear());
        // The diary carries its mood and triggers in the seizure-type field.
        assertEquals("GoodCoffeeChip,", diary.getszrType());
        // The diary's trigger chips went into the seizure-type field, so its own triggers field is
        // left empty.
        assertEquals("", diary.getTriggers());
    }

    @Test
    public void tappingACardOpensItsEditScreenAndTheSaveChangesTheStoredEntry() {
        ListViewLog list = openList(home());
        addSeizure(list, 10, "after lunch");
        addOther(list, 11);
        // Snapshot taken before the edits, so the event ids can be compared afterwards.
        List<SeizureEvent> before = stored();

        // Position 1 is the 10:15 seizure, because the 11:45 aura sorts above it.
        card(list, 1).performClick();
        Activity seizure = AppFlow.follow(list);
        // Tapping a card opens the change screen, not the add form, and it comes filled from the
        // stored entry.
        assertEquals(SeizureJournalChange.class, seizure.getClass());
        assertEquals("after lunch", text(seizure.getWindow().getDecorView(), R.id.journal_notes_text));
        assertTrue(((Chip) seizure.findViewById(R.id.SleepChip)).isChecked());
        type(seizure, R.id.journal_notes_text, "after dinner");
        check(seizure, R.id.StressChip);
        AppFlow.click(seizure, R.id.save_journal_button);
        // The edit screen is only checked to have finished. Its result is not routed back through
        // returnTo.
        assertTrue(seizure.isFinishing());

        card(list, 0).performClick();
        Activity other = AppFlow.follow(list);
        assertEquals(OtherJournalChange.class, other.getClass());
        type(other, R.id.journal_location_text, "school");
        AppFlow.click(other, R.id.save_journal_button);

        List<SeizureEvent> after = stored();
        assertEquals(2, after.size());
        // The id is unchanged and there are still 2 rows, so the save updated the entry in place
        // rather than adding a new one.
        assertEquals(before.get(1).getEventID(), after.get(1).getEventID());
        assertEquals("after dinner", after.get(1).getEventNote());
        // A newly checked chip is appended after the ones already stored.
        assertEquals("SleepChip,StressChip,", after.get(1).getTriggers());
        assertEquals("Tonic-Clonic", after.get(1).getszrType());
        assertEquals("school", after.get(0).getEventLocation());
        assertEquals("aura", after.get(0).getEventNote());
        // The card reflects the edit without reopening the list.
        assertEquals("Notes: after dinner", text(card(list, 1), R.id.noteJournalEntry));
    }

    @Test
    public void editingADiaryEntryKeepsItsMoodAndTriggers() {
        ListViewLog list = openList(home());
        addDiary(list, 10);

        card(list, 0).performClick();
        Activity diary = AppFlow.follow(list);
        assertTrue(((Chip) diary.findViewById(R.id.GoodChip)).isChecked());
        assertTrue(((Chip) diary.findViewById(R.id.CoffeeChip)).isChecked());
        check(diary, R.id.StressChip);
        AppFlow.click(diary, R.id.save_journal_button);

        // The mood and the chips are joined with no separator: "Good", then "CoffeeChip,", then
        // the added "StressChip,".
        assertEquals("GoodCoffeeChip,StressChip,", stored().get(0).getszrType());
    }

    @Test
    public void selectedCardsAreDeletedOnlyAfterYes() {
        ListViewLog list = openList(home());
        addSeizure(list, 10, "first");
        addOther(list, 11);
        addDiary(list, 10);

        // A long press starts selection with card 0 selected, and a plain click then adds card 2.
        // The count reads "2", and the add fab is hidden while selecting.
        card(list, 0).performLongClick();
        ShadowLooper.idleMainLooper();
        card(list, 2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2", text(list.getWindow().getDecorView(), R.id.count));
        assertEquals(View.INVISIBLE, list.findViewById(R.id.fab).getVisibility());

        AppFlow.click(list, R.id.delete_button);
        // "No" deletes nothing and keeps the selection, which is why a second delete tap works.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(3, stored().size());

        AppFlow.click(list, R.id.delete_button);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Cards 0 (the aura at 11:45) and 2 (the seizure at 10:15) are removed, leaving only the
        // 10:30 diary. Selection mode ends and the fab returns.
        assertEquals(1, stored().size());
        assertEquals("Daily Diary", stored().get(0).getEventType());
        assertEquals(1, cards(list).size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void anEntryMadeBeforeSigningInIsDeletedWithTheAccount() {
        ListViewLog list = openList(home());
        addOther(list, 11);
        // Signed in afterwards: the entry has no cloud document id.
        prefs.edit().putString("UserID", "signed-in-user").commit();

        card(list, 0).performLongClick();
        ShadowLooper.idleMainLooper();
        AppFlow.click(list, R.id.delete_button);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, stored().size());
    }

    @Test
    public void aVoiceNoteIsPlayedFromTheAppsOwnFilesAndThePlayButtonComesBack() throws Exception {
        ListViewLog list = openList(home());
        addOther(list, 11);
        SeizureEvent entry = stored().get(0);
        // The entry is given a stored audio value, so its edit screen offers the play button.
        entry.setEventAudio(Arrays.toString(new byte[64]) + ":" + Arrays.toString(new byte[64]) + ":");
        EventRoomDatabase.getDatabase(AppFlow.app()).eventDao().update(entry);

        card(list, 0).performClick();
        OtherJournalChange other = (OtherJournalChange) AppFlow.follow(list);
        AppFlow.click(other, R.id.playAudio);
        // Waits for playback to end, for at most 100 × 20 ms, about 2 s.
        for (int i = 0; i < 100 && other.playing; i++) {
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertFalse(other.playing);
        // The voice note must not be written under the shared external storage folder.
        assertFalse("nothing in shared storage",
                new File(Environment.getExternalStorageDirectory(), "JournalRecording").exists());
        // Once playback ends, the button's background is back to the play drawable.
        assertEquals(R.drawable.baseline_play_arrow_white_18dp,
                shadowOf(other.findViewById(R.id.playAudio).getBackground()).getCreatedFromResId());
    }

    @Test
    public void exportWritesTheJournalAsCsvAndSharesItByMail() throws Exception {
        ListViewLog list = openList(home());
        // The note contains a comma and quotes to exercise CSV quoting.
        addSeizure(list, 10, "tired, then \"fine\"");
        addOther(list, 11);

        AppFlow.click(list, R.id.fab2);
        // Export first asks for WRITE_EXTERNAL_STORAGE. The test grants it and replays the
        // permission callback the way the system would.
        ShadowActivity.PermissionsRequest asked = shadowOf(list).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(AppFlow.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The read grant lets the mail app open the content URI it receives.
        assertTrue((mail.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri csvUri = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.gartaza.seizario2.provider", csvUri.getAuthority());
        assertEquals(csvUri, FileProvider.getUriForFile(list, "com.gartaza.seizario2.provider", list.filelocation));
        String csv = new String(Files.readAllBytes(list.filelocation.toPath()), StandardCharsets.UTF_8);
        String day = today();
        // The rows are newest first. Any field containing a comma or a quote is wrapped in quotes,
        // with inner quotes doubled: tired, then "fine" becomes "tired, then ""fine""", and
        // SleepChip, becomes "SleepChip,". The aura's seizure type is a single space, and its
        // duration is 0.
        assertEquals("Type,Date,Time,Seizure Type,Duration,Intensity,Triggers,Location,Notes\n"
                + "Aura," + day + ",11:45 AM, ,0,,,,aura\n"
                + "Seizure," + day + ",10:15 AM,Tonic-Clonic,0,,\"SleepChip,\",Home,\"tired, then \"\"fine\"\"\"\n", csv);
    }

    @Test
    public void exportIsClosedOnAnEmptyJournalAndToUsersNeitherEarlyNorSubscribed() {
        ListViewLog empty = openList(home());
        AppFlow.click(empty, R.id.fab2);
        // With an empty journal, no permission is asked for, and the tutorial dialog is shown
        // instead.
        assertNull(shadowOf(empty).getLastRequestedPermission());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.yesTutorial));

        // A user who is neither early nor subscribed is sent to FallSalesPageActivity for a
        // result, even with a non-empty journal, and is never asked for the permission.
        prefs.edit().putBoolean("earlyUser", false).commit();
        ListViewLog locked = openList(home());
        addOther(locked, 11);
        AppFlow.click(locked, R.id.fab2);
        assertNull(shadowOf(locked).getLastRequestedPermission());
        assertEquals(FallSalesPageActivity.class.getName(),
                shadowOf(locked).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertFalse(prefs.getBoolean("Subscribed", false));
    }

    @Test
    public void anEntrySavedWithEmptyFieldsShowsOnlyItsTypeAndTimeAndADiscardSavesNothing() {
        ListViewLog list = openList(home());
        AppFlow.click(list, R.id.fab);
        AppFlow.click(list, R.id.fab_seizure_button);
        Activity form = form(list, SeizureJournalEditable.class);
        // Only a time is given. Location, notes and triggers are left untouched.
        pickTime(form, 10, 0);
        AppFlow.click(form, R.id.save_journal_button);
        returnTo(list, form);

        SeizureEvent saved = stored().get(0);
        assertEquals("", saved.getEventLocation());
        assertEquals("", saved.getEventNote());
        assertEquals("", saved.getTriggers());
        View card = card(list, 0);
        assertEquals("10:00 AM " + today(), text(card, R.id.dateJournalEntry));
        // Empty notes and location hide their views, and with nothing to expand, the expand button
        // is hidden too.
        assertEquals(View.GONE, card.findViewById(R.id.noteJournalEntry).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.locationText).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.expand_button).getVisibility());

        AppFlow.click(list, R.id.fab);
        AppFlow.click(list, R.id.fab_other_button);
        Activity discarded = form(list, OtherJournalEditable.class);
        // Cancelling adds no row, and the list shows the empty_not_saved toast once the result
        // comes back.
        AppFlow.click(discarded, R.id.cancel_journal_button);
        returnTo(list, discarded);
        assertEquals(1, stored().size());
        assertEquals(list.getString(R.string.empty_not_saved), ShadowToast.getTextOfLatestToast());
    }

    /** Days since the epoch of today's date, as the onboarding stores it on the first open. */
    private static int dayNumber(int daysAgo) {
        Calendar c = Calendar.getInstance();
        // Milliseconds divided by 86400000 give whole days since the epoch. dayNumber(7) is
        // therefore the value a first open one week ago would have stored.
        return (int) (c.getTimeInMillis() / 86400000L) - daysAgo;
    }

    /** The one alarm set for a receiver, or null. */
    private static ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> receiver) {
        AlarmManager am = AppFlow.app().getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm found = null;
        // Matches each alarm by the component of the intent its PendingIntent wraps, and fails if
        // more than one alarm targets the receiver.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            if (receiver.getName().equals(
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                assertNull("one alarm at a time", found);
                found = alarm;
            }
        }
        return found;
    }

    @Test
    public void theDiaryReminderFiresAt8pmAndItsNotificationOpensTheDiaryForm() {
        // A first open today places the test inside the first week, when the reminder re-arms
        // itself.
        prefs.edit().putInt("firstopenday", dayNumber(0)).commit();
        ListViewLog list = openList(home());
        addDiary(list, 10);

        // Saving the diary arms tomorrow's reminder at 20:00.
        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(DiaryNotification.class);
        assertTomorrowAt(alarm, 20, 0);

        AlarmManager am = AppFlow.app().getSystemService(AlarmManager.class);
        // Firing the alarm sends its broadcast to DiaryNotification, and idling the looper
        // delivers it.
        shadowOf(am).fireAlarm(alarm);
        ShadowLooper.idleMainLooper();

        NotificationManager nm = AppFlow.app().getSystemService(NotificationManager.class);
        Notification shown = null;
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if ("How was your day?".equals(shadowOf(n).getContentTitle().toString())) shown = n;
        }
        assertNotNull(shown);
        // Still in the first week: the reminder armed itself again.
        assertNotNull(alarmFor(DiaryNotification.class));

        // The notification opens the journal list, which itself starts the diary form for a
        // result. That is why form() finds the form on the list.
        Activity opened = AppFlow.open(shadowOf(shown.contentIntent).getSavedIntent());
        assertEquals(ListViewLog.class, opened.getClass());
        Activity diary = form(opened, SeizureFreeJournalEditable.class);
        check(diary, R.id.GreatChip);
        AppFlow.click(diary, R.id.save_journal_button);
        returnTo(opened, diary);
        List<String> moods = new ArrayList<>();
        for (SeizureEvent e : stored()) moods.add(e.getEventType() + " " + e.getszrType());
        assertEquals(2, moods.size());
        // Only the mood chip was checked, so the second diary stores "Great" with nothing after
        // it.
        assertTrue(moods.toString(), moods.contains("Daily Diary Great"));
    }

    private static void assertTomorrowAt(ShadowAlarmManager.ScheduledAlarm alarm, int hour, int minute) {
        Calendar at = Calendar.getInstance();
        // Turns the trigger time into calendar fields and compares the day of the year with today
        // plus one, along with the hour and minute.
        at.setTimeInMillis(alarm.triggerAtTime);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
    }

    @Test
    public void afterTheFirstWeekTheReminderPostsButDoesNotArmAgain() {
        // Seven days since the first open is past the first week. Compared with the test above,
        // which used 0, the reminder still posts but sets no new alarm.
        prefs.edit().putInt("firstopenday", dayNumber(7)).commit();
        AppFlow.app().sendBroadcast(new Intent(AppFlow.app(), DiaryNotification.class));
        ShadowLooper.idleMainLooper();
        NotificationManager nm = AppFlow.app().getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertNull(alarmFor(DiaryNotification.class));
    }

    @Test
    public void theDailyRefreshNotificationShowsOnceADayAndArmsTheNextAt830() {
        // UploadWorker hands off with this explicit broadcast.
        AppFlow.app().sendBroadcast(new Intent(AppFlow.app(), RefreshNotification.class));
        ShadowLooper.idleMainLooper();
        NotificationManager nm = AppFlow.app().getSystemService(NotificationManager.class);
        // The daily refresh notification uses id 9, and its tap opens RefreshActivity.
        Notification shown = shadowOf(nm).getNotification(9);
        assertEquals("Have A Great Day! Epipal is here to help.", shadowOf(shown).getContentTitle().toString());
        assertEquals(RefreshActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTomorrowAt(alarmFor(RefreshNotification.class), 8, 30);

        // With the notification cleared and the next alarm cancelled, a second broadcast on the
        // same day must post nothing and arm nothing. This shows the notification appears only
        // once per day.
        nm.cancelAll();
        AlarmManager am = AppFlow.app().getSystemService(AlarmManager.class);
        am.cancel(alarmFor(RefreshNotification.class).operation);
        AppFlow.app().sendBroadcast(new Intent(AppFlow.app(), RefreshNotification.class));
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        assertNull(alarmFor(RefreshNotification.class));
    }

    @Test
    public void theOnboardingDiaryFormSavesItsEntryAndLeadsHome() {
        // The onboarding step EmergencyContacts opens for a new user, over the home screen.
        home();
        // The onboarding entry picker is opened directly.
        Activity select = AppFlow.open(new Intent(AppFlow.app(), OnboardingSelectEntry.class));
        AppFlow.click(select, R.id.DailyDiaryOnboardingEventCard);
        Activity diary = form(select, SeizureFreeJournalEditableOnboarding.class);
        check(diary, R.id.MehChip);
        check(diary, R.id.StressChip);
        AppFlow.click(diary, R.id.save_journal_button);
        returnTo(select, diary);

        SeizureEvent saved = stored().get(0);
        assertEquals("Daily Diary", saved.getEventType());
        // The mood "Meh" is followed by the trigger "StressChip,".
        assertEquals("MehStressChip,", saved.getszrType());
        // After the form returns, the picker moves on to the home screen.
        assertEquals(HomeActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savingTheOnboardingDiaryWhileItRecordsLetsTheRecordingFinish() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Collects exceptions from every thread, including the recording thread. The previous
        // handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // A microphone that gives a buffer of silence every 10 ms.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        try {
            shadowOf(AppFlow.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
            home();
            Activity select = AppFlow.open(new Intent(AppFlow.app(), OnboardingSelectEntry.class));
            AppFlow.click(select, R.id.DailyDiaryOnboardingEventCard);
            SeizureFreeJournalEditableOnboarding diary =
                    (SeizureFreeJournalEditableOnboarding) form(select, SeizureFreeJournalEditableOnboarding.class);
            // The static field is cleared first, so the wait below can tell when the save writes a
            // new value.
            SeizureFreeJournalEditableOnboarding.audioString = "";
            AppFlow.click(diary, R.id.record_journal_button);
            // Waits up to about 1 s for recording to start, then lets it run another 50 ms before
            // saving mid-recording.
            for (int i = 0; i < 100 && !diary.recording; i++) {
                Thread.sleep(10);
            }
            Thread.sleep(50);
            AppFlow.click(diary, R.id.save_journal_button);
            // Stops waiting after about 2 s, or as soon as a crash is caught or the recording is
            // stored.
            for (int i = 0; i < 200 && crashes.isEmpty() && SeizureFreeJournalEditableOnboarding.audioString.isEmpty(); i++) {
                Thread.sleep(10);
            }
            assertEquals(Arrays.asList(), crashes);
            assertFalse("the recording was kept", SeizureFreeJournalEditableOnboarding.audioString.isEmpty());
        } finally {
            // Restores the global handler and microphone source so later tests run with the
            // defaults.
            Thread.setDefaultUncaughtExceptionHandler(before);
            ShadowAudioRecord.clearSource();
        }
    }
}
