/*
 * Drives HomeActivity and the onboarding screens through their real click handlers under
 * Robolectric. It covers the emergency slider's countdown and SMS, the review prompt based on
 * stored journal entries, menu and bottom-navigation targets, onboarding card progress,
 * OnboardingSelectEntry and IntroActivity. Started activities and services are only recorded, so
 * the helpers read those queues and feed results back by hand. Background database work is waited
 * for by polling the repository and the journal view model. setUp resets the subscription statics
 * and signs out, because state from one test would otherwise reach the next.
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
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.gartaza.seizario2.billing.AnalyticsSalesPageActivity;
import com.gartaza.seizario2.firebase.LoginActivityOnboarding;
import com.gartaza.seizario2.firebase.ProfileActivity;
import com.gartaza.seizario2.firebase.RegisterUserAccount;
import com.gartaza.seizario2.firebase.RegisterUserAccountOnboarding;
import com.gartaza.seizario2.journaldatabase.SeizureFreeJournalEditableOnboarding;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.google.firebase.auth.FirebaseAuth;
import com.ncorti.slidetoact.SlideToActView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

import java.time.Duration;

import unnamed.EventRepository;
import unnamed.SeizureEvent;

/**
 * The home screen's jobs that HomeStartTest leaves: the emergency slider, the in-app review, the
 * menu, the bottom navigation and weekly report, the onboarding cards, and the onboarding screens
 * OnboardingSelectEntry and IntroActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
        // Statics outlive one test's app in Robolectric; an unpaid, signed-out user is the start.
        HomeActivity.subscribed = false;
        HomeActivity.freePremium = false;
        // Signed out, the profile and connection targets below open account creation.
        FirebaseAuth.getInstance().signOut();
    }

    private static String next(Activity a) {
        // Reading consumes the entry, so each call sees the next activity started, or null.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    private static ShadowActivity.IntentForResult nextForResult(Activity a) {
        return shadowOf(a).getNextStartedActivityForResult();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private Intent nextSms() {
        Intent i;
        // Skipped intents are consumed too, so each call returns only SMS starts queued since the
        // last read.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(SMS.class.getName())) {
                return i;
            }
        }
        return null;
    }

    /** A swipe to the end of the slider, whichever way it points. */
    private static void swipe(SlideToActView slider) {
        // Calls the completion listener directly instead of dragging the slider; idling runs what
        // the listener posts.
        slider.getOnSlideCompleteListener().onSlideComplete(slider);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void emergencySliderSendsTheAlertAfterItsCountdownAndSwipingBackCancels() {
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        // One contact and a custom message, so the sent text can be checked exactly.
        prefs.edit().putString("Phone0", "5551234").putString("Alert Message", "Please help me").commit();
        HomeActivity home = (HomeActivity) AppFlow.start(true);
        SlideToActView slider = home.findViewById(R.id.emergency_slider);
        TextView message = home.findViewById(R.id.emergency_text_to_cancel);

        // A slide that stops short only shows the prompt to swipe fully.
        slider.getOnSlideUserFailedListener().onSlideFailed(slider, false);
        assertEquals(home.getString(R.string.emergency_swipe_fully), message.getText().toString());
        swipe(slider);
        assertTrue(slider.isReversed());
        // The first swipe starts the countdown and reverses the slider; swiping it back cancels.
        swipe(slider);
        assertFalse(slider.isReversed());
        assertEquals(home.getString(R.string.emergency_alert_cancelled), message.getText().toString());
        // Ten seconds pass any countdown, so no SMS shows the cancel held.
        idle(10);
        assertNull("a cancelled alert sends nothing", nextSms());

        swipe(slider);
        idle(4);
        assertNull(nextSms());
        // Nothing is sent after 4 s but the alert is sent by 5 s, so the countdown ends between
        // the two.
        idle(1);
        Intent sms = nextSms();
        assertNotNull("the countdown's end sends the alert", sms);
        assertEquals("5551234", sms.getStringExtra("phoneNo"));
        Robolectric.buildService(SMS.class, sms).create().startCommand(0, 1);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // The main looper is idled here as well, so the SMS service's posted work runs before
            // the message is read.
            shadowOf(looper).idle();
        }
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5551234", sent.getDestinationAddress());
        assertTrue(sent.getText(), sent.getText().startsWith("Please help me\n--  Emergency Button detected."));
        // The reason is appended after the message, and the whole text must fit in one
        // 160-character SMS.
        assertTrue(sent.getText().length() <= 160);
        assertEquals(home.getString(R.string.emergency_alert_sent), message.getText().toString());

        // Three seconds after sending, the slider returns to its starting direction and text.
        idle(3);
        assertFalse(home.slideInProgress);
        assertFalse(slider.isReversed());
        assertEquals(home.getString(R.string.swipe_right), slider.getText().toString());
    }

    /** The Play Store is missing under Robolectric (requestReviewFlow fails): the library's fake answers. */
    @Implements(ReviewManagerFactory.class)
    public static class ShadowReviewManagerFactory {
        /**
         * Static, so it is set to zero at the start of the test that uses it.
         */
        static int launches;

        @Implementation
        protected static ReviewManager create(Context context) {
            // The review library's fake answers the request and launch; this subclass also counts
            // each launch.
            return new FakeReviewManager(context) {
                @Override
                public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
                    launches++;
                    return super.launchReviewFlow(activity, info);
                }
            };
        }
    }

    private static SeizureEvent event(String type) {
        SeizureEvent e = new SeizureEvent();
        e.setEventType(type);
        e.setEventDate("03-01-2021");
        e.setEventTime("10:00:00");
        return e;
    }

    /** Waits for the background insert, and for the list the home screen shows when it is open. */
    private void waitForEntries(int count, HomeActivity home) throws InterruptedException {
        // Polls for up to 100 × 20 ms ≈ 2 s until the repository holds count entries and, if home
        // is given, the journal view model's list does too.
        for (int i = 0; i < 100 && (new EventRepository(app).getCurrentEvents().size() < count || (home != null
                && (HomeActivity.journalViewModel.getAllEvents().getValue() == null
                || HomeActivity.journalViewModel.getAllEvents().getValue().size() < count))); i++) {
            // The sleep gives the background insert time to finish, and idling delivers the view
            // model's update on the main thread.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Checked again after the loop, so a timeout fails here instead of later.
        assertEquals(count, new EventRepository(app).getCurrentEvents().size());
    }

    /** Saves an entry through the journal button and the type button given. */
    private void saveEntry(HomeActivity home, int typeButton, String type, int storedAfter) throws InterruptedException {
        AppFlow.click(home, R.id.fab_journal);
        AppFlow.click(home, typeButton);
        ShadowActivity.IntentForResult editor = nextForResult(home);
        // Returns the editor's result as if the user saved, with the type chosen.
        shadowOf(home).receiveResult(editor.intent, Activity.RESULT_OK, new Intent().putExtra("TYPE", type)
                .putExtra("DATE", "03-01-2021").putExtra("TIME", "11:00:00"));
        waitForEntries(storedAfter, home);
    }

    /**
     * instrumentedPackages lets Robolectric apply the shadow to the review library's factory.
     */
    @Test
    @Config(shadows = ShadowReviewManagerFactory.class, instrumentedPackages = "com.google.android.play.core.review")
    public void reviewIsAskedOnceTwoEntriesAreListedForASeizureAndSixForOtherEntries() throws Exception {
        ShadowReviewManagerFactory.launches = 0;
        EventRepository repo = new EventRepository(app);
        // One seizure is stored before home opens, so the first save below makes two.
        repo.insertWithoutAccount(event("Seizure"));
        waitForEntries(1, null);
        HomeActivity home = (HomeActivity) AppFlow.start(true);
        assertTrue("the prefetch found a review flow", home.reviewAvailable);

        // With two entries stored, no review is launched.
        saveEntry(home, R.id.fab_seizure_button, "Seizure", 2);
        assertEquals(0, ShadowReviewManagerFactory.launches);
        // With three stored, the review is launched once and reviewAsked is set.
        saveEntry(home, R.id.fab_seizure_button, "Seizure", 3);
        assertEquals(1, ShadowReviewManagerFactory.launches);
        assertTrue(prefs.getBoolean("reviewAsked", false));
        saveEntry(home, R.id.fab_seizure_button, "Seizure", 4);
        assertEquals("asked once only", 1, ShadowReviewManagerFactory.launches);

        // The diary and other entries need six listed.
        prefs.edit().putBoolean("reviewAsked", false).commit();
        // Inserted directly, bringing the total to five before the next saves.
        repo.insertWithoutAccount(event("Aura"));
        waitForEntries(5, home);
        // Six stored, and no review is launched for the seizure-free entry.
        saveEntry(home, R.id.fab_seizure_free_button, "Seizure Free", 6);
        assertEquals(1, ShadowReviewManagerFactory.launches);
        // Seven stored, and the review is launched for the other entry.
        saveEntry(home, R.id.fab_other_button, "Aura", 7);
        assertEquals(2, ShadowReviewManagerFactory.launches);
    }

    @Test
    public void menuOpensHelpContactsAlertSettingsAndAbout() {
        HomeActivity home = (HomeActivity) AppFlow.start(true);
        shadowOf(home).clickMenuItem(R.id.action_help);
        assertEquals(OnboardingActivity.class.getName(), next(home));
        shadowOf(home).clickMenuItem(R.id.action_add_contact);
        assertEquals(EmergencyContacts.class.getName(), next(home));
        shadowOf(home).clickMenuItem(R.id.action_settings);
        ShadowActivity.IntentForResult settings = nextForResult(home);
        assertEquals(AlertSettings.class.getName(), settings.intent.getComponent().getClassName());
        // Settings opens for a result, and the request code is asserted as well.
        assertEquals(1234, settings.requestCode);

        shadowOf(home).clickMenuItem(R.id.action_about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        assertTrue(shadowOf(about).getMessage().toString().contains(home.getString(R.string.about_dialog, "1.0")));
        // The positive button closes the About dialog.
        about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(about.isShowing());
    }

    @Test
    public void bottomNavigationAndWeeklyReportOpenTheirScreens() {
        HomeActivity home = (HomeActivity) AppFlow.start(true);
        BottomNavigationView nav = home.findViewById(R.id.nav_view);
        // Drops the activities home starts on its own, so next reads only what the navigation
        // opens.
        shadowOf(home).clearNextStartedActivities();
        nav.setSelectedItemId(R.id.caregiver_dashboard);
        assertEquals(EmergencyContacts.class.getName(), next(home));
        nav.setSelectedItemId(R.id.profile_dashboard);
        assertEquals("signed out: an account first", RegisterUserAccount.class.getName(), next(home));
        nav.setSelectedItemId(R.id.navigation_data);
        ShadowActivity.IntentForResult sales = nextForResult(home);
        assertEquals("unpaid: the sales page", AnalyticsSalesPageActivity.class.getName(), sales.intent.getComponent().getClassName());
        AppFlow.click(home, R.id.weekly_report_button);
        assertEquals(WeeklyReport.class.getName(), nextForResult(home).intent.getComponent().getClassName());

        // Idling lets the sign-up's callbacks run before a new home screen is started, so that
        // screen sees a signed-in user.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("user@example.com", "secret12");
        ShadowLooper.idleMainLooper();
        HomeActivity signedIn = (HomeActivity) AppFlow.start(true);
        shadowOf(signedIn).clearNextStartedActivities();
        ((BottomNavigationView) signedIn.findViewById(R.id.nav_view)).setSelectedItemId(R.id.profile_dashboard);
        assertEquals(ProfileActivity.class.getName(), next(signedIn));
        // Signs out again so state does not carry into later tests.
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void onboardingCardsOpenTheirStepsAndCountEachOnce() {
        // Shows the progress wheel with no steps counted and all three onboarding cards active.
        prefs.edit().putBoolean("ProgressWheel", true).putInt("progressWheelCount", 0)
                .putBoolean("safetyOnboarding", true).putBoolean("confidenceOnboarding", true)
                .putBoolean("connectionOnboarding", true).commit();
        HomeActivity home = (HomeActivity) AppFlow.start(true);
        shadowOf(home).clearNextStartedActivities();
        int gray = home.getResources().getColor(R.color.grayedOut);

        AppFlow.click(home, R.id.safety_card);
        assertEquals(EmergencyContactsOnboarding.class.getName(), next(home));
        // A clicked card turns gray.
        assertEquals(gray, ((CardView) home.findViewById(R.id.safety_card)).getCardBackgroundColor().getDefaultColor());
        AppFlow.click(home, R.id.confidence_card);
        assertEquals(TestScreenOnboarding.class.getName(), next(home));
        AppFlow.click(home, R.id.connection_card);
        assertEquals("signed out: an account", RegisterUserAccount.class.getName(), next(home));
        AppFlow.click(home, R.id.safety_card);
        // A second click on a card that was already counted opens its step again without counting
        // it.
        assertEquals(EmergencyContactsOnboarding.class.getName(), next(home));

        assertEquals(3, prefs.getInt("progressWheelCount", 0));
        // Three counted steps show as 75%.
        assertEquals("75%", ((TextView) home.findViewById(R.id.text_view_progress)).getText().toString());
        assertFalse(prefs.getBoolean("safetyOnboarding", true));
    }

    @Test
    public void onboardingSelectEntrySavesTheFirstDiaryEntryAndGoesHome() throws Exception {
        AppFlow.start(true);
        OnboardingSelectEntry select = (OnboardingSelectEntry) AppFlow.open(new Intent(app, OnboardingSelectEntry.class));
        select.findViewById(R.id.DailyDiaryOnboardingEventCard).performClick();
        ShadowActivity.IntentForResult diary = nextForResult(select);
        assertEquals(SeizureFreeJournalEditableOnboarding.class.getName(), diary.intent.getComponent().getClassName());
        // The diary form opens for a result with this request code.
        assertEquals(4568, diary.requestCode);

        shadowOf(select).receiveResult(diary.intent, Activity.RESULT_CANCELED, null);
        // A cancelled form leaves the screen open and stores nothing.
        assertFalse("a cancelled form saves nothing and stays", select.isFinishing());
        assertEquals(0, new EventRepository(app).getCurrentEvents().size());

        SeizureFreeJournalEditableOnboarding.audioString = "";
        shadowOf(select).receiveResult(diary.intent, Activity.RESULT_OK, new Intent().putExtra("TYPE", "Seizure Free")
                .putExtra("DATE", "03-01-2021").putExtra("NOTES", "good day"));
        waitForEntries(1, null);
        assertEquals("Seizure Free", new EventRepository(app).getCurrentEvents().get(0).getEventType());
        // Saving the first entry marks onboarding as finished, then opens home and closes this
        // screen.
        assertTrue(prefs.getBoolean("OnboardedFinished", false));
        assertEquals(HomeActivity.class.getName(), next(select));
        assertTrue(select.isFinishing());
    }

    @Test
    public void introActivityLeadsToRegisterOrSignIn() {
        IntroActivity intro = (IntroActivity) AppFlow.open(new Intent(app, IntroActivity.class));
        assertEquals(View.VISIBLE, intro.findViewById(R.id.btn_get_started).getVisibility());
        // The first page shows Get Started and hides Next.
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.btn_next).getVisibility());
        AppFlow.click(intro, R.id.btn_get_started);
        assertEquals(RegisterUserAccountOnboarding.class.getName(), next(intro));
        assertTrue(intro.isFinishing());
        // The flag under "isIntroOpnend" is set once the intro is left.
        assertTrue(app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getBoolean("isIntroOpnend", false));

        IntroActivity again = (IntroActivity) AppFlow.open(new Intent(app, IntroActivity.class));
        AppFlow.click(again, R.id.btn_sign_in);
        // A new intro screen leads to sign-in through its other button.
        assertEquals(LoginActivityOnboarding.class.getName(), next(again));
    }
}
