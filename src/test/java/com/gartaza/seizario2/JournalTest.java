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
import android.view.View;
import android.widget.TextView;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.recyclerview.widget.RecyclerView;

import com.gartaza.seizario2.billing.FallSalesPageActivity;
import com.gartaza.seizario2.journaldatabase.EventRoomDatabase;
import com.gartaza.seizario2.journaldatabase.ListViewLog;
import com.gartaza.seizario2.journaldatabase.OtherJournalEditable;
import com.gartaza.seizario2.journaldatabase.SeizureFreeJournalEditable;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;

import unnamed.SeizureEvent;

/**
 * The seizure journal (issue 9): entries made through their forms from the home screen and the
 * journal list, the list, edits, deletes, the export and the diary reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class JournalTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        closeJournal();
        prefs = AppFlow.app().getSharedPreferences("SeizurePrefsFile", 0);
        // The journal's AsyncTasks and Room's query executor run on the calling thread, so each
        // save reaches the database and the list's LiveData before the next step.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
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
        ArchTaskExecutor.getInstance().setDelegate(null);
        closeJournal();
    }

    /** The journal database is one instance per process; each test starts on its own file. */
    private static void closeJournal() {
        if (EventRoomDatabase.INSTANCE != null) {
            EventRoomDatabase.INSTANCE.close();
            EventRoomDatabase.INSTANCE = null;
        }
    }

    // ---- steps through the app ----

    private static HomeActivity home() {
        HomeActivity home = (HomeActivity) AppFlow.start(true);
        shadowOf(home).getNextStartedActivity();
        return home;
    }

    private static ListViewLog openList(HomeActivity home) {
        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(R.id.journal_dashboard);
        return (ListViewLog) AppFlow.follow(home);
    }

    /** Opens the form the host started for a result. */
    private static Activity form(Activity host, Class<?> expected) {
        ShadowActivity.IntentForResult started = shadowOf(host).peekNextStartedActivityForResult();
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        return AppFlow.open(started.intent);
    }

    /** Hands the finished form's result back to the host, as Android does on return. */
    private static void returnTo(Activity host, Activity form) {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertTrue(form.isFinishing());
        shadowOf(host).receiveResult(started.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Picks a time through the form's time field and its picker dialog. */
    private static void pickTime(Activity form, int hour, int minute) {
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
        AppFlow.click(list, R.id.fab);
        AppFlow.click(list, R.id.fab_seizure_button);
        Activity form = form(list, SeizureJournalEditable.class);
        pickTime(form, hour, 15);
        type(form, R.id.journal_location_text, "Home");
        type(form, R.id.journal_notes_text, notes);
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
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View card = rv.findViewHolderForAdapterPosition(i).itemView;
            shown.add(text(card, R.id.textJournalEntry) + " | " + text(card, R.id.dateJournalEntry)
                    + " | " + text(card, R.id.noteJournalEntry));
        }
        return shown;
    }

    private static View card(ListViewLog list, int position) {
        cards(list);
        return ((RecyclerView) list.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<SeizureEvent> stored() {
        return EventRoomDatabase.getDatabase(AppFlow.app()).eventDao().getEvents();
    }

    private static String today() {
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
        assertEquals(java.util.Arrays.asList(
                "Aura | 11:45 AM " + day + " | Notes: aura",
                "Daily Diary | 10:30 AM " + day + " | ",
                "Seizure | 10:15 AM " + day + " | Notes: after lunch",
                "Seizure | 10:05 AM " + day + " | Notes: from home"), cards(list));

        SeizureEvent szr = null;
        SeizureEvent diary = null;
        for (SeizureEvent e : stored()) {
            if ("after lunch".equals(e.getEventNote())) szr = e;
            if ("Daily Diary".equals(e.getEventType())) diary = e;
        }
        assertEquals("Home", szr.getEventLocation());
        assertEquals("SleepChip,", szr.getTriggers());
        assertEquals("Tonic-Clonic", szr.getszrType());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), szr.getEventYear());
        // The diary carries its mood and triggers in the seizure-type field.
        assertEquals("GoodCoffeeChip,", diary.getszrType());
        assertEquals("", diary.getTriggers());
    }
}
