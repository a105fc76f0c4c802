/*
 * Robolectric tests that drive the app's start-up, home screen, help, settings and onboarding
 * screens by their entry points. Each test builds a real activity, clicks its views, and checks
 * the results through shared preferences, the shadow of the next started activity, scheduled
 * alarms or notification channels. All state passes through the "SeizurePrefsFile" preferences
 * that setUp opens, so tests that need a returning user write "FirstTime" before building an
 * activity.
 */
package com.gartaza.seizario2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

import androidx.viewpager.widget.ViewPager;

import com.gartaza.seizario2.firebase.LoginActivityOnboarding;
import com.gartaza.seizario2.firebase.ProfileActivity;
import com.gartaza.seizario2.firebase.RegisterUserAccountOnboarding;
import com.gartaza.seizario2.journaldatabase.ListViewLog;
import com.gartaza.seizario2.journaldatabase.SeizureFreeJournalEditableOnboarding;
import com.gartaza.seizario2.journaldatabase.SeizureJournalEditable;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

import unnamed.EventRepository;
import unnamed.SeizureEvent;

/**
 * The start, the home screen and the onboarding screens, each job from its entry point.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The application is created before each test, so whatever it does at start-up has already
        // run when a test begins.
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
    }

    /**
     * Marks the user as returning. commit() writes synchronously, so the value is in place before
     * the next activity reads it in onCreate.
     */
    private void returningUser() {
        prefs.edit().putBoolean("FirstTime", false).commit();
    }

    /**
     * Pops the next started intent from the activity's queue. Each call consumes one, so a second
     * call on the same activity sees the following start or null.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void baseAppCreatesTheFourChannels() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertNotNull(nm.getNotificationChannel("SeizarioAlarmNotification"));
        // Only the alarm channel is checked for importance. The other three are checked only for
        // existence.
        assertEquals(NotificationManager.IMPORTANCE_MAX, nm.getNotificationChannel("SeizarioAlarmNotification").getImportance());
        assertNotNull(nm.getNotificationChannel("SeizarioBackgroundNotification"));
        assertNotNull(nm.getNotificationChannel("SeizarioAlertSentNotification"));
        assertNotNull(nm.getNotificationChannel("SeizarioRefreshNotification"));
        assertTrue(HomeActivity.appJustLaunched);
    }

    @Test
    public void mainActivityRoutesFreshInstallToAppIntroAndReturningUserHome() {
        // With no "FirstTime" flag stored, MainActivity must send the user to AppIntro and finish
        // itself.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(AppIntro.class.getName(), next(first).getComponent().getClassName());
        assertTrue(first.isFinishing());

        returningUser();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void appIntroLeadsToRegisterOrLogin() {
        AppIntro intro = Robolectric.buildActivity(AppIntro.class).setup().get();
        // Each intro button must both start its screen and leave its own flag in preferences,
        // which the asserts check after each click.
        intro.findViewById(R.id.create_account_button).performClick();
        assertEquals(RegisterUserAccountOnboarding.class.getName(), next(intro).getComponent().getClassName());
        assertTrue(prefs.getBoolean("appIntroComplete", false));
        intro.findViewById(R.id.already_have_account_button).performClick();
        assertEquals(LoginActivityOnboarding.class.getName(), next(intro).getComponent().getClassName());
        assertTrue(prefs.getBoolean("FirstAccountSuccess", false));
    }

    @Test
    public void homeJournalButtonOpensTheEditorAndSavesItsEntry() throws Exception {
        returningUser();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs work that setup posted to the main looper, so the home screen's views are in their
        // resting state before the clicks.
        ShadowLooper.idleMainLooper();
        // The journal button opens a menu of choices. Its seizure choice and cancel button must
        // become visible before the seizure choice is clicked.
        home.findViewById(R.id.fab_journal).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.fab_seizure_button).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fab_cancel).getVisibility());
        home.findViewById(R.id.fab_seizure_button).performClick();
        ShadowActivity.IntentForResult editor = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SeizureJournalEditable.class.getName(), editor.intent.getComponent().getClassName());

        Intent result = new Intent().putExtra("TYPE", "Seizure").putExtra("DATE", "03-01-2021")
                .putExtra("TIME", "10:00:00").putExtra("NOTES", "at home");
        // Delivers the editor's result as Android would on return.
        shadowOf(home).receiveResult(editor.intent, Activity.RESULT_OK, result);
        // The save completes off the main thread, so this polls up to 20 times, 50 ms apart (about
        // one second), until the repository shows the event.
        for (int i = 0; i < 20 && new EventRepository(app).getCurrentEvents().isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        List<SeizureEvent> events = new EventRepository(app).getCurrentEvents();
        assertEquals(1, events.size());
        assertEquals("at home", events.get(0).getEventNote());
        // After the save, the menu must collapse: the journal button shows again and the seizure
        // choice is gone.
        assertEquals(View.VISIBLE, home.findViewById(R.id.fab_journal).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.fab_seizure_button).getVisibility());
    }

    @Test
    public void homeBottomNavigationOpensTheJournalList() {
        returningUser();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Discards whatever the home screen started during setup, so that next() below sees only
        // the navigation's intent.
        shadowOf(home).getNextStartedActivity();
        BottomNavigationView nav = home.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.journal_dashboard);
        assertEquals(ListViewLog.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void homeShowsTheProgressWheelWhileOnboarding() {
        returningUser();
        // With the wheel enabled and a count of 2, the home screen must show the wheel at "50%".
        // Tapping the clarity card must raise the count to 3 and open WeeklyReport for a result.
        prefs.edit().putBoolean("ProgressWheel", true).putInt("progressWheelCount", 2).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.progressWheelLayout).getVisibility());
        assertEquals("50%", ((android.widget.TextView) home.findViewById(R.id.text_view_progress)).getText().toString());
        home.findViewById(R.id.clarityCard).performClick();
        assertEquals(3, prefs.getInt("progressWheelCount", 0));
        assertEquals(WeeklyReport.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void helpViewOpensTheManualAtItsAnchor() throws Exception {
        // The "URLExtra" anchor is appended to the asset URL of the manual.
        Intent intent = new Intent(app, HelpView.class).putExtra("URLExtra", "#generalSettings");
        HelpView help = Robolectric.buildActivity(HelpView.class, intent).setup().get();
        WebView web = help.findViewById(R.id.webview);
        assertEquals("file:///android_asset/SeizureAppManual-5.htm#generalSettings", shadowOf(web).getLastLoadedUrl());
        // The test also checks that the manual contains the matching element id, so the anchor
        // leads somewhere. The "\\A" delimiter makes Scanner return the whole stream as one token.
        try (InputStream in = app.getAssets().open("SeizureAppManual-5.htm")) {
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(html.contains("id=\"generalSettings\""));
        }
    }

    @Test
    public void configureSavesTheSeizureSensitivity() {
        // Sets the seizure switch to false before Configure opens. The slider must then start at
        // progress 2.
        prefs.edit().putBoolean("SeizureSwitch", false).commit();
        Configure configure = Robolectric.buildActivity(Configure.class).setup().get();
        SeekBar seizure = configure.findViewById(R.id.seizure_slider);
        assertEquals(2, seizure.getProgress());
        // Moving the slider to 4 and confirming must store 1 under "SeizureIntensity" and 12.5
        // under "SzrIntensity", and close the screen.
        seizure.setProgress(4);
        configure.findViewById(R.id.done_check_button).performClick();
        assertEquals(1, prefs.getInt("SeizureIntensity", -1));
        assertEquals(12.5f, prefs.getFloat("SzrIntensity", 0f), 0.001f);
        assertTrue(configure.isFinishing());
    }

    @Test
    public void goalActivityStoresTheGoal() {
        GoalActivity goal = Robolectric.buildActivity(GoalActivity.class).setup().get();
        // Choosing a goal stores it, clears the first-time flag and moves on to the home screen.
        goal.findViewById(R.id.safety).performClick();
        assertEquals("Safety", prefs.getString("onboardingGoal", null));
        assertFalse(prefs.getBoolean("FirstTime", true));
        assertEquals(HomeActivity.class.getName(), next(goal).getComponent().getClassName());
    }

    @Test
    public void goalOnboardingSchedulesSevenDiaryReminders() {
        GoalOnboarding onboarding = Robolectric.buildActivity(GoalOnboarding.class).setup().get();
        AlarmManager am = app.getSystemService(AlarmManager.class);
        int diaryReminders = 0;
        // Alarms are matched by the component of the intent that each PendingIntent holds. Only
        // those aimed at DiaryNotification are counted, and exactly seven are expected.
        for (ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            if (DiaryNotification.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                diaryReminders++;
            }
        }
        assertEquals(7, diaryReminders);
        // The first-open day must be stored as a positive number when onboarding opens.
        assertTrue(prefs.getInt("firstopenday", 0) > 0);
        onboarding.findViewById(R.id.journal_continue).performClick();
        assertEquals(SeizureFreeJournalEditableOnboarding.class.getName(),
                shadowOf(onboarding).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void onboardingTutorialHasSevenPagesAndSkipsToProfile() {
        OnboardingActivity tutorial = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.pager);
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(7, tutorial.getActionBar().getTabCount());
        // The skip button lives inside a pager page. Idling lets the pager create its pages before
        // the lookup.
        ShadowLooper.idleMainLooper();
        pager.findViewById(R.id.skip_button).performClick();
        assertEquals(ProfileActivity.class.getName(), next(tutorial).getComponent().getClassName());
    }

    @Test
    public void refreshAndPostPurchaseLeadHome() {
        // RefreshActivity starts the home screen as soon as it is set up, without any click.
        RefreshActivity refresh = Robolectric.buildActivity(RefreshActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), next(refresh).getComponent().getClassName());
        PostPurchaseActivity post = Robolectric.buildActivity(PostPurchaseActivity.class).setup().get();
        post.findViewById(R.id.continue_post_purchase_button).performClick();
        assertEquals(HomeActivity.class.getName(), next(post).getComponent().getClassName());
    }
}
