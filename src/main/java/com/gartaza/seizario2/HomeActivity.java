/*
 * Runs the app's home screen. onCreate loads the SeizurePrefsFile preferences, sets up
 * shared-element transitions, builds the journal and medicine view models, and wires the switches,
 * buttons, slider and bottom navigation to separate listener classes; it then takes one of three
 * paths: onboarding just finished, returning user, or back to AppIntro. The first two paths copy
 * the user's Firestore UserInfo documents into preferences and reissue medicine reminders to
 * MedicineService; the first also starts detection, and the second starts a UserDataSyncTask once
 * per process. onActivityResult turns results from the journal editor screens into SeizureEvent
 * rows, and a result from the medicine screen into a Medicine row plus a MedicineService start.
 * Detection is started and stopped through the static SeizureService.cleanupOnSensor flag together
 * with service starts, and many static fields, including instance and appContext, are shared with
 * other screens and listeners.
 */
package com.gartaza.seizario2;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.Html;
import android.transition.Visibility;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;
import com.google.android.material.transition.platform.MaterialFadeThrough;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.mailchimp.sdk.core.MailchimpSdkConfiguration;
import com.mailchimp.sdk.main.Mailchimp;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.gartaza.seizario2.journaldatabase.OtherJournalEditable;
import com.gartaza.seizario2.journaldatabase.SeizureFreeJournalEditable;
import com.gartaza.seizario2.journaldatabase.SeizureJournalEditable;
import com.gartaza.seizario2.medicinedatabase.MedicineView;
import com.ncorti.slidetoact.SlideToActView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AboutDialogClickListener;
import unnamed.BottomNavListener;
import unnamed.CancelButtonClickListener;
import unnamed.ClarityClickListener;
import unnamed.ConfidenceCardClickListener;
import unnamed.ConnectionCardClickListener;
import unnamed.EmergencySlideCompleteListener;
import unnamed.EmergencySlideFailedListener;
import unnamed.AnalyticsHelper;
import unnamed.FallButtonClickListener;
import unnamed.FallSwitchListener;
import unnamed.JournalFabClickListener;
import unnamed.JournalDeleteCompleteListener;
import unnamed.SeizureEvent;
import unnamed.HomeJournalAdapter;
import unnamed.JournalEventsObserver;
import unnamed.EventRepository;
import unnamed.EventSyncCallback;
import unnamed.JournalViewModel;
import unnamed.Medicine;
import unnamed.MedicineRepository;
import unnamed.MedicineFirestoreListener;
import unnamed.MedicineViewModel;
import unnamed.OnboardingFinishedClickListener;
import unnamed.OnboardingFinishedDismissListener;
import unnamed.PillButtonClickListener;
import unnamed.PurchaseStatusChecker;
import unnamed.ReturningUserRunnable;
import unnamed.SafetyCardClickListener;
import unnamed.SafetyGoalClickListener;
import unnamed.SeizureButtonClickListener;
import unnamed.SampleRepository;
import unnamed.SeizureSwitchChangeListener;
import unnamed.UserInfoCompleteListener;
import unnamed.WeeklyReportClickListener;

/**
 * Other classes reach the live screen through the static instance and appContext fields, which
 * onCreate assigns. Every static field here belongs to the process rather than the activity, so
 * its value carries over when the activity is recreated and resets only when the process starts
 * again.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Running total of onCreate calls. It is loaded from the HomeActivityCreateCount preference,
     * incremented and saved back each time onCreate runs.
     */
    public static int createCount;
    /**
     * Running total of onResume calls, kept in the HomeActivityResumeCount preference.
     */
    public static int resumeCount;
    /**
     * Premium state for this process. onCreate sets it true when freePremium is set, saveSub
     * persists it as Subscribed, and startDetectionService reloads it from that preference.
     */
    public static boolean subscribed;
    /**
     * Starts true until onCreate loads the earlyUser preference, and the Firestore UserInfo
     * handler later overwrites both the field and the preference. Together with subscribed it
     * decides whether fall detection is allowed.
     */
    public static boolean earlyUser = true;
    /**
     * Set for each new process. The returning-user path runs UserDataSyncTask while it is set and
     * then clears it, so recreating the activity in the same process does not sync again.
     */
    public static boolean syncPending = true;
    /**
     * Both onboarding flags are loaded from preferences in onCreate. Each is cleared, in memory
     * and in preferences, as soon as its popup is scheduled, so each popup appears once.
     */
    public static boolean onboarded;
    public static boolean onboardedFinished;
    /**
     * The most recently created HomeActivity. rateapp passes it to the review flow.
     */
    public static HomeActivity instance;
    public static boolean rated;
    public static boolean reviewFlagUnused;
    public static int unusedCount;
    /**
     * Output of scheduleMedicineAlarms: the minutes until the soonest due medicine and that
     * medicine's position in the repository list. A value of zero also means that no candidate has
     * been found yet.
     */
    public static int nextMedicineMinutes;
    public static int nextMedicineIndex;
    /**
     * Number of completed onboarding cards, from 0 to 4, read from the progressWheelCount
     * preference.
     */
    public static int progressWheelCount;
    /**
     * Count of app opens, stored under AppOpen and incremented once per onCreate.
     */
    public static int appOpenCount;
    /**
     * Application context, set early in onCreate before any service intent or Toast in this class
     * uses it.
     */
    public static Context appContext;
    /**
     * When this is true at onCreate's subscription check, subscribed is set directly and the
     * purchase check is skipped. The Firestore UserInfo handler sets it from the freePremium
     * field, and that happens asynchronously after the check.
     */
    public static boolean freePremium;
    public static MedicineViewModel medicineViewModel;
    /**
     * Version name of the installed package. It is filled only on the returning-user path and
     * shown in the About dialog; otherwise it keeps its initial value.
     */
    public static String appVersion = "";
    public static String sampleTextA = "thisisthefirststringtotestwiththisandthatshouldworkihopeitworksireallyhopeitworkswellll";
    public static String sampleTextB = "tisthetimetodothingsnotinahurrybutshewaishewaiya3einaiyyathenpassthingsalongtothenextinlinesothatthingsmoveonon";
    public static int spareCountC;
    public static int spareCountD;
    public static int spareCountE;
    public static int spareCountF;
    /**
     * The journal view model is assigned in onCreate. The list view, adapter and layout manager
     * below it are static so that other classes can reach them.
     */
    public static JournalViewModel journalViewModel;
    public static RecyclerView eventList;
    public static HomeJournalAdapter eventAdapter;
    public static RecyclerView.LayoutManager eventLayoutManager;

    /**
     * Each onboarding flag defaults to true in preferences. A false value grays out the matching
     * card on the progress wheel.
     */
    public boolean safetyOnboarding;
    public boolean confidenceOnboarding;
    public boolean connectionOnboarding;
    public boolean clarityOnboarding;
    /**
     * reviewManager is created in onCreate and used only for the early review request; reviewInfo
     * holds that request's result when it succeeds.
     */
    public ReviewManager reviewManager;
    public ReviewInfo reviewInfo;
    public FirebaseFirestore firestore;
    public boolean seizureEnabled;
    public boolean fallEnabled;
    public boolean firstTime;
    /**
     * A single editor is shared by every method and callback in this activity. Values put by one
     * path are written by whichever commit comes next, so a put that is never committed on its own
     * path can still be saved by an unrelated commit.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public EventRepository journalRepo;
    public SampleRepository seizureRepo;
    public MedicineRepository medicineRepo;
    public FirebaseAnalytics analytics;
    public boolean seizureSwitchOn;
    public boolean fallSwitchOn;
    public Vibrator vibrator;
    /**
     * reviewAsked mirrors the reviewAsked preference, which rateapp sets after a successful review
     * launch. reviewAvailable is set by the review request in onCreate and gates the prompt in
     * onActivityResult.
     */
    public boolean reviewAsked;
    public boolean reviewAvailable;
    public boolean progressWheelActive;
    /**
     * Seizure thresholds indexed by the sensitivity stored in Firestore, from 0 to 5. A
     * SeizureSense of 2 stores 13f as SzrIntensity. Any index outside 0 to 5 throws
     * ArrayIndexOutOfBoundsException inside the UserInfo handler.
     */
    public final float[] szrIntensityLevels = {11.75f, 12.5f, 13f, 13.5f, 14f, 14.75f};
    /**
     * Both fall arrays share one FallSense index. A FallSense of 3 stores 27.5f as bumpThreshold
     * and 12f as diffThreshold.
     */
    public final float[] fallBumpLevels = {21f, 23.5f, 25f, 27.5f, 30f, 33.3f};
    public final float[] fallDiffLevels = {4f, 7f, 10f, 12f, 14.5f, 17.3f};
    public boolean onboardingUnused = false;
    /**
     * Loaded from the getLocation preference, which defaults to true.
     */
    public boolean locationEnabled = true;

    /**
     * Returns the emergency slider to its unslid state. resetSlider moves the knob back, the
     * colors and the swipe_right text are restored, setReversed(false) makes it slide left to
     * right again, and the message under it is cleared. It is static so that listener classes can
     * call it with the activity they hold.
     */
    public static void resetEmergencySlider(HomeActivity activity, SlideToActView slider, TextView messageText) {
        slider.resetSlider();
        slider.setOuterColor(-1);
        slider.setInnerColor(-3501828);
        slider.setTextColor(-3501828);
        slider.setIconColor(-1);
        slider.setText(activity.getString(R.string.swipe_right));
        slider.setReversed(false);
        messageText.setText("");
    }

    /**
     * Dispatches on requestCode. Codes 9999 and 2483 control detection, 9 to 12 are journal
     * entries returned by the editor screens, and 1010 is a new medicine. Each journal branch maps
     * the same extras into a SeizureEvent, stores it, may ask for a review, and collapses the
     * journal button menu back to the single journal button; a result other than RESULT_OK only
     * shows the not-saved toast. Codes not listed here get only the super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SeizureEvent dbEvent;
        String newLocationData;
        String newTimeData;
        String newTypeData;
        String newDateData;
        // When the user is subscribed or an early user, the seizure switch is turned on and a stop
        // is requested. The switch's change listener runs as well, because setChecked fires it
        // whenever the state actually changes.
        if (requestCode == 9999) {
            if (subscribed || earlyUser)
            {
                SwitchMaterial seizureSwitchMaterial = this.findViewById(R.id.seizure_switch);
                seizureSwitchMaterial.setChecked(true);
                this.requestStopSeizure();
            }
        } else if (requestCode == 2483) {
            SeizureService.cleanupOnSensor = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(HomeActivity.this, SeizureService.class));
            } else {
                Intent i = new Intent(HomeActivity.appContext, SeizureServiceOld.class);
                startService(i);
            }
        } else if ((requestCode == 9)) {

            if ((requestCode == 9) && (resultCode == RESULT_OK))
            {
                // Missing extras get defaults: type becomes Seizure, and time, location, date and
                // notes become a dash. SEIZURE_TYPE and TRIGGER are stored as they arrive, null
                // included.
                dbEvent = new SeizureEvent();
                newTypeData = data.getStringExtra("TYPE");
                newTimeData = data.getStringExtra("TIME");
                String newTriggerData = data.getStringExtra("TRIGGER");
                // The audio is not carried in the intent. It is read from the static audioString
                // that the editor screen leaves behind.
                String newAudioBitmap = SeizureJournalEditable.audioString;
                newLocationData = data.getStringExtra("LOCATION");
                String newSeizureTypeData = data.getStringExtra("SEIZURE_TYPE");
                newDateData = data.getStringExtra("DATE");
                String newNoteData = data.getStringExtra("NOTES");

                dbEvent.setSzrType(newSeizureTypeData);
                if (newTypeData == null) {
                    newTypeData = "Seizure";
                }
                dbEvent.setEventType(newTypeData);

                if (newTimeData == null) {
                    newTimeData = "-";
                }
                dbEvent.setEventTime(newTimeData);
                dbEvent.setTriggers(newTriggerData);

                if (newLocationData == null) {
                    newLocationData = "-";
                }
                dbEvent.setEventLocation(newLocationData);

                if (newDateData == null) {
                    newDateData = "-";
                }
                dbEvent.setEventDate(newDateData);
                dbEvent.setEventAudio(newAudioBitmap);

                if (newNoteData == null) {
                    newNoteData = "-";
                }
                dbEvent.setEventNote(newNoteData);

                // onCreate writes UserID as random when no Firebase user is signed in, and as the
                // user's uid otherwise. Signed-out entries go through insertWithoutDB, and
                // signed-in ones go through insert with the uid.
                String id = prefs.getString("UserID", "random");
                if (id.equals("random")) {
                    journalViewModel.insertWithoutDB(dbEvent);
                } else {
                    journalViewModel.insert(dbEvent, id);
                }

                // The journal is counted from the LiveData's current value. Before an observer has
                // delivered a list, getValue returns null, the exception is swallowed and size
                // stays 0, so the review prompt does not show.
                int size = 0;
                try {
                    size = journalViewModel.getAllEvents().getValue().size();
                } catch (Exception e){}
                reviewAsked = prefs.getBoolean("reviewAsked", false);
                // A review is requested only if none was completed before and the early review
                // request succeeded. In this branch two or more stored entries are enough, while
                // the other entry branches need six.
                if (!reviewAsked && reviewAvailable)
                {
                    if (size >= 2)
                    {
                        this.rateapp();
                    }
                }

                // beginDelayedTransition records the current layout and animates the visibility
                // changes that follow with a Slide. While a transition on that container is
                // pending, further calls for it are ignored.
                ViewGroup transitionsContainer = (ViewGroup) findViewById(R.id.sample_content_fragment);
                TransitionManager.beginDelayedTransition(transitionsContainer, new Slide());

                // Collapses the expanded entry menu. Only the main journal button stays visible;
                // the seizure, seizure-free and other buttons, their label rows and the cancel
                // button are hidden.
                ExtendedFloatingActionButton journalFab =
                        findViewById(R.id.fab_journal);
                journalFab.setVisibility(View.VISIBLE);

                final ExtendedFloatingActionButton fab =
                        findViewById(R.id.fab_seizure_button);
                fab.setVisibility(View.GONE);

                LinearLayout layout = findViewById(R.id.fab_seizure);
                layout.setVisibility(View.GONE);

                // Listeners are attached again on every save. The shared element name
                // shared_container matches the name onCreate gives the content view, so the editor
                // opens out of the pressed button. The seizure editor reports back under code 10.
                fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityOptions options =
                                ActivityOptions.makeSceneTransitionAnimation(HomeActivity.this, fab, "shared_container");
                        Intent i = new Intent(appContext, SeizureJournalEditable.class);
                        startActivityForResult(i, 10, options.toBundle());
                    }
                });

                ViewGroup transitionsContainer2 = (ViewGroup) findViewById(R.id.sample_content_fragment);
                TransitionManager.beginDelayedTransition(transitionsContainer2, new Slide());

                final ExtendedFloatingActionButton fab2 =
                        findViewById(R.id.fab_seizure_free_button);
                fab2.setVisibility(View.GONE);

                LinearLayout layout2 = findViewById(R.id.fab_seizure_free);
                layout2.setVisibility(View.GONE);

                ViewGroup sampleContent2 = (ViewGroup) findViewById(R.id.sample_content_fragment);
                TransitionManager.beginDelayedTransition(sampleContent2, new Slide());

                // The seizure-free editor reports back under code 11.
                fab2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityOptions options =
                                ActivityOptions.makeSceneTransitionAnimation(HomeActivity.this, fab2, "shared_container");
                        Intent i = new Intent(appContext, SeizureFreeJournalEditable.class);
                        startActivityForResult(i, 11, options.toBundle());
                    }
                });
                ExtendedFloatingActionButton fab3 =
                        findViewById(R.id.fab_other_button);
                fab3.setVisibility(View.GONE);

                LinearLayout layout3 = findViewById(R.id.fab_other);
                layout3.setVisibility(View.GONE);

                ViewGroup sampleContent3 = (ViewGroup) findViewById(R.id.sample_content_fragment);
                TransitionManager.beginDelayedTransition(sampleContent3, new Slide());

                FloatingActionButton fabCancel = findViewById(R.id.fab_cancel);
                fabCancel.setVisibility(View.GONE);
            } else {
                Toast toast2 = Toast.makeText(appContext, R.string.empty_not_saved, Toast.LENGTH_SHORT);
                toast2.show();
            }
        } else if ((requestCode == 10)) {

            if ((requestCode == 10) && (resultCode == RESULT_OK))
            {
                dbEvent = new SeizureEvent();
                newTypeData = data.getStringExtra("TYPE");
                newTimeData = data.getStringExtra("TIME");
                String newTriggerData = data.getStringExtra("TRIGGER");
                String newAudioBitmap = SeizureJournalEditable.audioString;
                newLocationData = data.getStringExtra("LOCATION");
                String newSeizureTypeData = data.getStringExtra("SEIZURE_TYPE");
                newDateData = data.getStringExtra("DATE");
                String newNoteData = data.getStringExtra("NOTES");

                dbEvent.setSzrType(newSeizureTypeData);
                if (newTypeData == null) {
                    newTypeData = "Seizure";
                }
                dbEvent.setEventType(newTypeData);

                if (newTimeData == null) {
                    newTimeData = "-";
                }
                dbEvent.setEventTime(newTimeData);
                dbEvent.setTriggers(newTriggerData);

                if (newLocationData == null) {
                    newLocationData = "-";
                }
                dbEvent.setEventLocation(newLocationData);

                if (newDateData == null) {
                    newDateData = "-";
                }
                dbEvent.setEventDate(newDateData);
                dbEvent.setEventAudio(newAudioBitmap);

                if (newNoteData == null) {
                    newNoteData = "-";
                }
                dbEvent.setEventNote(newNoteData);

                String id = prefs.getString("UserID", "random");
                if (id.equals("random")) {
                    journalViewModel.insertWithoutDB(dbEvent);
                } else {
                    journalViewModel.insert(dbEvent, id);
                }

                int size = 0;
                try {
                    size = journalViewModel.getAllEvents().getValue().size();
                } catch (Exception e){}
                reviewAsked = prefs.getBoolean("reviewAsked", false);
                if (!reviewAsked && reviewAvailable)
                {
                    // This branch waits for six stored entries before it requests a review.
                    if (size >= 6)
                    {
                        this.rateapp();
                    }
                }

                ViewGroup transitionsContainer = (ViewGroup) findViewById(R.id.sample_content_fragment);
                TransitionManager.beginDelayedTransition(transitionsContainer, new Slide());

                ExtendedFloatingActionButton journalFab =
                        findViewById(R.id.fab_journal);
                journalFab.setVisibility(View.VISIBLE);

                final ExtendedFloatingActionButton fab =
                        findViewById(R.id.fab_seizure_button);
                fab.setVisibility(View.GONE);

                LinearLayout layout = findViewById(R.id.fab_seizure);
                layout.setVisibility(View.GONE);

                fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityOptions options =
                                ActivityOptions.makeSceneTransitionAnimation(HomeActivity.this, fab, "shared_container");
                        Intent i = new Intent(appContext, SeizureJournalEditable.class);
                        startActivityForResult(i, 10, options.toBundle());
                    }
                });

                ViewGroup transitionsContainer2 = (ViewGroup) findViewById(R.id.sample_content_fragment);
                TransitionManager.beginDelayedTransition(transitionsContainer2, new Slide());

                final ExtendedFloatingActionButton fab2 =
                        findViewById(R.id.fab_seizure_free_button);
                fab2.setVisibility(View.GONE);

                LinearLayout layout2 = findViewById(R.id.fab_seizure_free);
                layout2.setVisibility(View.GONE);

                ViewGroup sampleContent2 = (ViewGroup) findViewById(R.id.sample_content_fragment);
                TransitionManager.beginDelayedTransition(sampleContent2, new Slide());

                fab2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityOptions options =
                                        ActivityOptions.makeSceneTransitionAnimation(HomeActivity.this, fab2, "shared_container");
                        Intent i = new Intent(appContext, SeizureFreeJournalEditable.class);
                        startActivityForResult(i, 11, options.toBundle());
                    }
                });
                ExtendedFloatingActionButton fab3 =
                        findViewById(R.id.fab_other_button);
                fab3.setVisibility(View.GONE);

                LinearLayout layout3 = findViewById(R.id.fab_other);
                layout3.setVisibility(View.GONE);

                ViewGroup sampleContent3 = (ViewGroup) findViewById(R.id.sample_content_fragment);
                TransitionManager.beginDelayedTransition(sampleContent3, new Slide());

                FloatingActionButton fabCancel = findViewById(R.id.fab_cancel);
                fabCancel.setVisibility(View.GONE);
            } else {
                Toast toast2 = Toast.makeText(appContext, R.string.empty_not_saved, Toast.LENGTH_SHORT);
                toast2.show();
            }
        } else if ((requestCode == 11)) {
            if ((requestCode == 11) && (resultCode == RESULT_OK))
            {
                dbEvent = new SeizureEvent();
                newTypeData = data.getStringExtra("TYPE");
                newTimeData = data.getStringExtra("TIME");
                String newTriggerData = data.getStringExtra("TRIGGER");
                String newAudioBitmap = SeizureFreeJournalEditable.audioString;
                newLocationData = data.getStringExtra("LOCATION");
                String newSeizureTypeData = data.getStringExtra("SEIZURE_TYPE");
                newDateData = data.getStringExtra("DATE");
                String newNoteData = data.getStringExtra("NOTES");

                dbEvent.setSzrType(newSeizureTypeData);
                if (newTypeData == null) {
                    newTypeData = "Seizure";
                }
                dbEvent.setEventType(newTypeData);

                if (newTimeData == null) {
                    newTimeData = "-";
                }
                dbEvent.setEventTime(newTimeData);
                dbEvent.setTriggers(newTriggerData);

                if (newLocationData == null) {
                    newLocationData = "-";
                }
                dbEvent.setEventLocation(newLocationData);

                if (newDateData == null) {
                    newDateData = "-";
                }
                dbEvent.setEventDate(newDateData);
                dbEvent.setEventAudio(newAudioBitmap);

                if (newNoteData == null) {
                    newNoteData = "-";
                }
                dbEvent.setEventNote(newNoteData);

                String id = prefs.getString("UserID", "random");
                if (id.equals("random")) {
                    journalViewModel.insertWithoutDB(dbEvent);
                } else {
                    journalViewModel.insert(dbEvent, id);
                }

                int size = 0;
                try {
                    size = journalViewModel.getAllEvents().getValue().size();
                } catch (Exception e){}
                reviewAsked = prefs.getBoolean("reviewAsked", false);
                if (!reviewAsked && reviewAvailable)
                {
                    if (size >= 6)
                    {
                        this.rateapp();
                    }
                }

                ViewGroup transitionsContainer = (ViewGroup) findViewById(R.id.sample_content_fragment);
                TransitionManager.beginDelayedTransition(transitionsContainer, new Slide());

                ExtendedFloatingActionButton journalFab =
                        findViewById(R.id.fab_journal);
                journalFab.setVisibility(View.VISIBLE);

                final ExtendedFloatingActionButton fab =
                        findViewById(R.id.fab_seizure_button);
                fab.setVisibility(View.GONE);

                LinearLayout layout = findViewById(R.id.fab_seizure);
                layout.setVisibility(View.GONE);

                fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityOptions options =
                                ActivityOptions.makeSceneTransitionAnimation(HomeActivity.this, fab, "shared_container");
                        Intent i = new Intent(appContext, SeizureJournalEditable.class);
                        startActivityForResult(i, 10, options.toBundle());
                    }
                });

                ViewGroup transitionsContainer2 = (ViewGroup) findViewById(R.id.sample_content_fragment);
                TransitionManager.beginDelayedTransition(transitionsContainer2, new Slide());

                final ExtendedFloatingActionButton fab2 =
                        findViewById(R.id.fab_seizure_free_button);
                fab2.setVisibility(View.GONE);

                LinearLayout layout2 = findViewById(R.id.fab_seizure_free);
                layout2.setVisibility(View.GONE);

                ViewGroup sampleContent2 = (ViewGroup) findViewById(R.id.sample_content_fragment);
                TransitionManager.beginDelayedTransition(sampleContent2, new Slide());

                fab2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityOptions options =
                                ActivityOptions.makeSceneTransitionAnimation(HomeActivity.this, fab2, "shared_container");
                        Intent i = new Intent(appContext, SeizureFreeJournalEditable.class);
                        startActivityForResult(i, 11, options.toBundle());
                    }
                });
                ExtendedFloatingActionButton fab3 =
                        findViewById(R.id.fab_other_button);
                fab3.setVisibility(View.GONE);

                LinearLayout layout3 = findViewById(R.id.fab_other);
                layout3.setVisibility(View.GONE);

                ViewGroup sampleContent3 = (ViewGroup) findViewById(R.id.sample_content_fragment);
                TransitionManager.beginDelayedTransition(sampleContent3, new Slide());

                FloatingActionButton fabCancel = findViewById(R.id.fab_cancel);
                fabCancel.setVisibility(View.GONE);
            } else {
                Toast toast2 = Toast.makeText(appContext, R.string.empty_not_saved, Toast.LENGTH_SHORT);
                toast2.show();
            }
        } else if ((requestCode == 12)) {
            if ((requestCode == 12) && (resultCode == RESULT_OK))
            {
                dbEvent = new SeizureEvent();
                newTypeData = data.getStringExtra("TYPE");
                newTimeData = data.getStringExtra("TIME");
                String newTriggerData = data.getStringExtra("TRIGGER");
                String newAudioBitmap = OtherJournalEditable.audioString;
                newLocationData = data.getStringExtra("LOCATION");
                String newSeizureTypeData = data.getStringExtra("SEIZURE_TYPE");
                newDateData = data.getStringExtra("DATE");
                String newNoteData = data.getStringExtra("NOTES");

                dbEvent.setSzrType(newSeizureTypeData);
                if (newTypeData == null) {
                    newTypeData = "Seizure";
                }
                dbEvent.setEventType(newTypeData);

                if (newTimeData == null) {
                    newTimeData = "-";
                }
                dbEvent.setEventTime(newTimeData);
                dbEvent.setTriggers(newTriggerData);

                if (newLocationData == null) {
                    newLocationData = "-";
                }
                dbEvent.setEventLocation(newLocationData);

                if (newDateData == null) {
                    newDateData = "-";
                }
                dbEvent.setEventDate(newDateData);
                dbEvent.setEventAudio(newAudioBitmap);

                if (newNoteData == null) {
                    newNoteData = "-";
                }
                dbEvent.setEventNote(newNoteData);

                String id = prefs.getString("UserID", "random");
                if (id.equals("random")) {
                    journalViewModel.insertWithoutDB(dbEvent);
                } else {
                    journalViewModel.insert(dbEvent, id);
                }

                int size = 0;
                try {
                    size = journalViewModel.getAllEvents().getValue().size();
                } catch (Exception e){}
                reviewAsked = prefs.getBoolean("reviewAsked", false);
                if (!reviewAsked && reviewAvailable)
                {
                    if (size >= 6)
                    {
                        this.rateapp();
                    }
                }

                ViewGroup transitionsContainer = (ViewGroup) findViewById(R.id.sample_content_fragment);
                TransitionManager.beginDelayedTransition(transitionsContainer, new Slide());

                ExtendedFloatingActionButton journalFab =
                        findViewById(R.id.fab_journal);
                journalFab.setVisibility(View.VISIBLE);

                final ExtendedFloatingActionButton fab =
                        findViewById(R.id.fab_seizure_button);
                fab.setVisibility(View.GONE);

                LinearLayout layout = findViewById(R.id.fab_seizure);
                layout.setVisibility(View.GONE);

                fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityOptions options =
                                ActivityOptions.makeSceneTransitionAnimation(HomeActivity.this, fab, "shared_container");
                        Intent i = new Intent(appContext, SeizureJournalEditable.class);
                        startActivityForResult(i, 10, options.toBundle());
                    }
                });

                ViewGroup transitionsContainer2 = (ViewGroup) findViewById(R.id.sample_content_fragment);
                TransitionManager.beginDelayedTransition(transitionsContainer2, new Slide());

                final ExtendedFloatingActionButton fab2 =
                        findViewById(R.id.fab_seizure_free_button);
                fab2.setVisibility(View.GONE);

                LinearLayout layout2 = findViewById(R.id.fab_seizure_free);
                layout2.setVisibility(View.GONE);

                ViewGroup sampleContent2 = (ViewGroup) findViewById(R.id.sample_content_fragment);
                TransitionManager.beginDelayedTransition(sampleContent2, new Slide());

                fab2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityOptions options =
                                ActivityOptions.makeSceneTransitionAnimation(HomeActivity.this, fab2, "shared_container");
                        Intent i = new Intent(appContext, SeizureFreeJournalEditable.class);
                        startActivityForResult(i, 11, options.toBundle());
                    }
                });
                ExtendedFloatingActionButton fab3 =
                        findViewById(R.id.fab_other_button);
                fab3.setVisibility(View.GONE);

                LinearLayout layout3 = findViewById(R.id.fab_other);
                layout3.setVisibility(View.GONE);

                ViewGroup sampleContent3 = (ViewGroup) findViewById(R.id.sample_content_fragment);
                TransitionManager.beginDelayedTransition(sampleContent3, new Slide());

                FloatingActionButton fabCancel = findViewById(R.id.fab_cancel);
                fabCancel.setVisibility(View.GONE);
            } else {
                Toast toast2 = Toast.makeText(appContext, R.string.empty_not_saved, Toast.LENGTH_SHORT);
                toast2.show();
            }
        } else if ((requestCode == 1010)) {
            if ((requestCode == 1010) && (resultCode == RESULT_OK))
            {
                // The insertion counter is bumped and committed first. It serves as both the
                // medicine's timer id and the requestID sent to MedicineService, so each new
                // medicine gets a fresh number, counting on from the last one committed.
                MedicineView.insertions = prefs.getInt("insertions", MedicineView.insertions) + 1;
                // Committed at once, so the next medicine continues from this number even if the
                // activity is recreated.
                prefsEditor.putInt("insertions",MedicineView.insertions);
                prefsEditor.commit();
                Medicine dbEvent2 = new Medicine();

                // DAYSET and INTERVAL default to 1 when absent. When scheduleMedicineAlarms looks
                // for the next dose, only interval values 1, 2 and 7 are considered.
                String newHourData = data.getStringExtra("HOUR");
                String newMinuteData = data.getStringExtra("MINUTE");
                String newNameData = data.getStringExtra("NAME");
                String newDoseData = data.getStringExtra("DOSE");
                int newDaySetData = data.getIntExtra("DAYSET", 1);
                int newIntervalData = data.getIntExtra("INTERVAL",1);

                // A missing hour falls back to the current hour as text, such as 14, and a missing
                // minute falls back to a dash. Name and dose also fall back to a dash.
                dbEvent2.setStartHour(newHourData == null ? "" + Calendar.getInstance().get(Calendar.HOUR_OF_DAY) : newHourData);
                dbEvent2.setStartMinute(newMinuteData == null ? "-" : newMinuteData);
                dbEvent2.getMedicineHour();
                dbEvent2.getStartMinute();

                dbEvent2.setName(newNameData == null ? "-" : newNameData);
                dbEvent2.setDose(newDoseData == null ? "-" : newDoseData);
                // The timer id ties the stored row to the requestID sent to MedicineService below,
                // so both carry the same number.
                dbEvent2.setmedicineTimerId(MedicineView.insertions);
                dbEvent2.setmedicineIntExt2(newDaySetData);
                dbEvent2.setmedicineInterval(newIntervalData);

                // Hour and minute are parsed as doubles and then truncated, so text such as 8.0
                // becomes 8 before it is sent to the service.
                double hourDouble = Double.parseDouble(newHourData);
                double minuteDouble = Double.parseDouble(newMinuteData);
                int conHour = (int) hourDouble;
                int conMin = (int) minuteDouble;

                // With no signed-in user the row goes through insert; with a uid it goes through
                // insertWithDB.
                String id = prefs.getString("UserID", "random");
                if (id.equals("random")) {
                    medicineViewModel.insert(dbEvent2);
                } else {
                    medicineViewModel.insertWithDB(dbEvent2, id);
                }

                // first=true marks a newly added medicine. scheduleMedicineAlarms sends the same
                // extras with first=false when it reissues saved medicines.
                Intent i = new Intent(appContext, MedicineService.class);
                i.putExtra("requestID", MedicineView.insertions);
                i.putExtra("startMinute", conMin);
                i.putExtra("startHour", conHour);
                i.putExtra("name", newNameData);
                i.putExtra("dose", newDoseData);
                i.putExtra("first",true);
                i.putExtra("interval", newIntervalData);
                i.putExtra("dayset",newDaySetData);
                // Started as a foreground service on API 26 and later, where
                // startForegroundService exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    appContext.startForegroundService(i);
                } else {
                    appContext.startService(i);
                }
            }
        }
    }

    /**
     * finishAffinity closes every activity below this one in the task as well, so back leaves the
     * app instead of returning to an earlier screen.
     */
    @Override
    public void onBackPressed() {
        finishAffinity();
    }

    /**
     * Order matters in onCreate. The content-transition window feature is requested and the
     * transitions are set before super.onCreate and setContentView, because window features must
     * be requested before content is added. Preferences and appContext come next, since almost
     * everything after them reads them. The rest wires the views and then picks the onboarding,
     * returning-user or intro path.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){

        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        // Giving the content view the name shared_container lets it take part as the shared
        // element when the screen is entered or left through a view with that name.
        findViewById(android.R.id.content).setTransitionName("shared_container");

        setEnterSharedElementCallback(new MaterialContainerTransformSharedElementCallback());

        // With a zero duration, the fade-through used as both the enter and exit shared-element
        // transition completes at once.
        Visibility toSecond = new MaterialFadeThrough();
        toSecond.addTarget(android.R.id.content);
        toSecond.setDuration(0);
        setExitSharedElementCallback(new MaterialContainerTransformSharedElementCallback());

        getWindow().setSharedElementEnterTransition(toSecond);

        getWindow().setSharedElementExitTransition(toSecond);

        // false makes the shared elements draw in their own view hierarchy instead of in the
        // window overlay.
        getWindow().setSharedElementsUseOverlay(false);

        prefs = getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // FirstTime stays true until the onboarding-finished or returning-user path writes false,
        // so until then every create sends the user to AppIntro.
        firstTime = prefs.getBoolean("FirstTime", true);

        appContext = getApplicationContext();

        FirebaseApp.initializeApp(appContext);
        analytics = FirebaseAnalytics.getInstance(this);

        // A first-time user gets the progress wheel turned on and is sent to AppIntro in a new,
        // cleared task. The first_open_date user property is recorded only while appIntroComplete
        // is still false. The activity continues its setup below in either case.
        if (firstTime)
        {
            prefsEditor.putBoolean("ProgressWheel",true);
            prefsEditor.commit();
            Intent appIntroIntent;
            if (prefs.getBoolean("appIntroComplete", false)){
                appIntroIntent = new Intent(this, AppIntro.class);
            } else {
                appIntroIntent = new Intent(this, AppIntro.class);
                long nowFirstOpen = System.currentTimeMillis();
                SimpleDateFormat todayFirstOpen = new SimpleDateFormat("MM-dd-yyyy");
                Date dateFirstOpen = new Date(nowFirstOpen);

                String fTodayFirstOpen = todayFirstOpen.format(dateFirstOpen);
                this.analytics.setUserProperty("first_open_date", fTodayFirstOpen);
            }
            appIntroIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(appIntroIntent);
        }
        // super.onCreate runs after the window feature request and the intro launch. instance is
        // set right after it, so the listeners and tasks created below can use it.
        super.onCreate(savedInstanceState);
        instance = this;

        boolean testSubscription = MedicineService.testSubscription;

        firestore = FirebaseFirestore.getInstance();
        // Read again after the intro branch. That branch writes only ProgressWheel, so this
        // returns the same FirstTime value.
        firstTime = prefs.getBoolean("FirstTime", true);
        earlyUser = prefs.getBoolean("earlyUser", true);
        onboarded = prefs.getBoolean("Onboarded", false);
        onboardedFinished = prefs.getBoolean("OnboardedFinished", false);
        prefs.getBoolean("FirstPremium",true);

        // The layout must be set before any of the findViewById calls below.
        setContentView(R.layout.fragmet_secion_home_purple);
        getSupportActionBar().hide();

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        locationEnabled = prefs.getBoolean("getLocation",true);

        // Each view model is obtained through ViewModelProviders scoped to this activity and
        // receives a new repository through setup on every create.
        journalRepo = new EventRepository(instance.getApplication());
        String repEvents = "Rep: getEvents: " + journalRepo.getCurrentEvents();
        journalViewModel = ViewModelProviders.of(this).get(JournalViewModel.class);
        journalViewModel.setup(journalRepo);

        medicineRepo = new MedicineRepository(instance.getApplication());
        medicineViewModel = ViewModelProviders.of(this).get(MedicineViewModel.class);
        medicineViewModel.setup(medicineRepo);

        String tempString = " this is the dbID from the handler: Rep: getEvents: " + journalRepo.getCurrentEvents();
        reviewManager = ReviewManagerFactory.create(appContext);

        // ProgressWheel is set by the first-time branch and stays true until all four onboarding
        // steps are counted. The four step flags default to true, and a false one grays out its
        // card.
        this.progressWheelActive = prefs.getBoolean("ProgressWheel",false);
        progressWheelCount = prefs.getInt("progressWheelCount",0);
        this.safetyOnboarding = prefs.getBoolean("safetyOnboarding", true);
        this.confidenceOnboarding = prefs.getBoolean("confidenceOnboarding", true);
        this.connectionOnboarding = prefs.getBoolean("connectionOnboarding", true);
        this.clarityOnboarding = prefs.getBoolean("clarityOnboarding", true);

        // While the wheel is active it takes the place of the last journal text and the weekly
        // report button, and the journal observer is not attached.
        if (progressWheelActive) {
            TextView lastJournalEvent = findViewById(R.id.last_journal_text);
            lastJournalEvent.setVisibility(View.GONE);
            TextView settingUpProgressWheel = findViewById(R.id.set_up_progress_wheel_text);
            settingUpProgressWheel.setVisibility(View.VISIBLE);
            ConstraintLayout progressWheelLayout = findViewById(R.id.progressWheelLayout);
            progressWheelLayout.setVisibility(View.VISIBLE);
            ExtendedFloatingActionButton weeklyReportButton = findViewById(R.id.weekly_report_button);
            weeklyReportButton.setVisibility(View.GONE);
            progressWheelLayout.getVisibility();
            CardView safetyOnboardingCard = findViewById(R.id.safety_card);
            CardView confidenceOnboardingCard = findViewById(R.id.confidence_card);
            CardView connectionOnboardingCard = findViewById(R.id.connection_card);
            CardView clarityOnboardingCard = findViewById(R.id.clarityCard);
            if (!safetyOnboarding) {
                safetyOnboardingCard.setCardBackgroundColor(getResources().getColor(R.color.grayedOut));
            }
            if (!confidenceOnboarding) {
                confidenceOnboardingCard.setCardBackgroundColor(getResources().getColor(R.color.grayedOut));
            }
            if (!connectionOnboarding) {
                connectionOnboardingCard.setCardBackgroundColor(getResources().getColor(R.color.grayedOut));
            }
            if (!clarityOnboarding) {
                clarityOnboardingCard.setCardBackgroundColor(getResources().getColor(R.color.grayedOut));
            }
            // All four onboarding steps done: the wheel is not shown again.
            if (progressWheelCount == 4) {
                // The completed state is recorded and ProgressWheel is cleared, but the screen
                // switches to the journal view only on the next create. This run still shows the
                // wheel, at 100%.
                AnalyticsHelper.setUserProperties(new String[]{"Onboarding-Completed"},new String[0]);
                prefsEditor.putBoolean("ProgressWheel",false);
                prefsEditor.commit();
            }
            // updateProgressWheel reads the count from preferences again instead of using its
            // argument.
            this.updateProgressWheel(progressWheelCount);
            safetyOnboardingCard.setOnClickListener(new SafetyCardClickListener(this, safetyOnboardingCard));
            confidenceOnboardingCard.setOnClickListener(new ConfidenceCardClickListener(this, confidenceOnboardingCard));
            connectionOnboardingCard.setOnClickListener(new ConnectionCardClickListener(this, connectionOnboardingCard));
            clarityOnboardingCard.setOnClickListener(new ClarityClickListener(this, clarityOnboardingCard));
        } else {
            // Without the wheel, JournalEventsObserver receives the journal list and keeps
            // receiving updates while the activity is active.
            prefs.getBoolean("GetStartedDone",true);
            journalViewModel.getAllEvents().observe(this, new JournalEventsObserver(this));
        }

        // freePremium is set by the Firestore handler only after onCreate has passed this point,
        // so in a new process the first create goes through PurchaseStatusChecker.
        if (freePremium)
        {
            subscribed = true;
        } else {
            new PurchaseStatusChecker(this, this);
        }

        Context context = HomeActivity.appContext;
        Context applicationContext = context.getApplicationContext();

        // The key string must contain exactly one dash: build() splits it there, and any other
        // dash count throws out of onCreate.
        Mailchimp.initialize(new MailchimpSdkConfiguration.Builder(applicationContext, "SDK_KEY_PLACEHOLDER-us1")
                .isDebugModeEnabled(true).isAutoTaggingEnabled(true).build());

        // Review info is requested up front so that onActivityResult knows whether a review can be
        // asked for. rateapp makes its own request and does not use the stored reviewInfo.
        this.reviewAsked = this.prefs.getBoolean("reviewAsked", false);
        if (!this.reviewAsked) {
            this.reviewManager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> task) {
                    task.isSuccessful();
                    if (task.isSuccessful()) {
                        HomeActivity.this.reviewInfo = task.getResult();
                        HomeActivity.this.reviewAvailable = true;
                    } else {
                        task.getException().getMessage();
                        HomeActivity.this.reviewAvailable = false;
                    }
                }
            });
        }

        // SeizureSwitch defaults to on. subVisuals runs before the switches are set from the
        // stored values, so it sees their state from the layout; the setButtonTextColor calls
        // below then set the text colors from the stored values, the fall button's only for
        // subscribed users.
        this.seizureSwitchOn = this.prefs.getBoolean("SeizureSwitch", true);
        this.subVisuals();
        // Read after subVisuals, so for a user who is neither subscribed nor an early user the
        // FallSwitch value that subVisuals has just forced off and committed is the one loaded.
        this.fallSwitchOn = this.prefs.getBoolean("FallSwitch", false);
        this.prefs.getBoolean("FallSwitch", false);
        // Switch states are reported to analytics as the strings True and False.
        String seizureSwitchOnFirebaseValue = this.seizureSwitchOn ? "True" : "False";
        this.analytics.setUserProperty("seizure_switch", seizureSwitchOnFirebaseValue);
        String fallSwitchOnFirebaseValue = this.fallSwitchOn ? "True" : "False";
        this.analytics.setUserProperty("fall_switch", fallSwitchOnFirebaseValue);
        if (!this.seizureSwitchOn) {
            this.setButtonTextColor(R.id.seizure_button, false);
        } else {
            this.setButtonTextColor(R.id.seizure_button, true);
        }

        if (subscribed) {
            if (!this.fallSwitchOn) {
                this.setButtonTextColor(R.id.fall_button, false);
            } else {
                this.setButtonTextColor(R.id.fall_button, true);
            }
        }

        // With both detectors off, cleanupOnSensor is set, so startOrStopSeizure treats detection
        // as stopped.
        if (!this.seizureSwitchOn && !this.fallSwitchOn) {
            SeizureService.cleanupOnSensor = true;
        }

        // setChecked runs before the listener is attached, so restoring the saved state does not
        // fire SeizureSwitchChangeListener.
        SwitchMaterial seizureSwitch = (SwitchMaterial) this.findViewById(R.id.seizure_switch);
        seizureSwitch.setChecked(this.seizureSwitchOn);
        seizureSwitch.setOnCheckedChangeListener(new SeizureSwitchChangeListener(this));
        Button seizureButton = (Button) this.findViewById(R.id.seizure_button);
        ExtendedFloatingActionButton weeklyReportButtonFab = findViewById(R.id.weekly_report_button);
        weeklyReportButtonFab.setOnClickListener(new WeeklyReportClickListener(this, seizureButton));
        seizureButton.setOnClickListener(new SeizureButtonClickListener(this, seizureButton));

        ExtendedFloatingActionButton medicineFab =
                findViewById(R.id.fab_pill);
        medicineFab.setOnClickListener(new PillButtonClickListener(this, medicineFab));

        // Same order as for the seizure switch: the state is set first, then the listener.
        SwitchMaterial fallSwitch = (SwitchMaterial) this.findViewById(R.id.fall_switch);
        fallSwitch.setChecked(this.fallSwitchOn);
        fallSwitch.setOnCheckedChangeListener(new FallSwitchListener(this));

        ((Button) this.findViewById(R.id.fall_button)).setOnClickListener(new FallButtonClickListener(this));
        ((Button) this.findViewById(R.id.fall_button)).setWidth(((Button) this.findViewById(R.id.seizure_button)).getWidth());
        TextView setEmergencyMessageText = this.findViewById(R.id.emergency_text_to_cancel);
        SlideToActView setEmergencySlider = this.findViewById(R.id.emergency_slider);

        // Both slider listeners receive the slider and the message view under it, the pair that
        // resetEmergencySlider takes.
        setEmergencySlider.setOnSlideCompleteListener(new EmergencySlideCompleteListener(this, setEmergencySlider, setEmergencyMessageText));
        setEmergencySlider.setOnSlideUserFailedListener(new EmergencySlideFailedListener(this, setEmergencySlider, setEmergencyMessageText));
        BottomNavigationView navView = this.findViewById(R.id.nav_view);
        Menu navMenu = navView.getMenu();
        // The home item is selected before BottomNavListener is attached, so that selection does
        // not reach the listener.
        navView.setSelectedItemId(R.id.navigation_home);
        navView.setItemTextColor(ColorStateList.valueOf(-1));
        navView.setItemIconTintList(ColorStateList.valueOf(-1));
        navView.setOnNavigationItemSelectedListener(new BottomNavListener(this, navView));

        ExtendedFloatingActionButton journalFab =
                findViewById(R.id.fab_journal);
        journalFab.setOnClickListener(new JournalFabClickListener(this, journalFab));

        FloatingActionButton fabCancel = findViewById(R.id.fab_cancel);
        fabCancel.setOnClickListener(new CancelButtonClickListener(this));

        // AppOpen is only put here. It is written by the commit that follows the UserID choice.
        appOpenCount = prefs.getInt("AppOpen",0);
        appOpenCount++;
        prefsEditor.putInt("AppOpen",appOpenCount);
        // last_date holds today's date in MM-dd-yyyy form, taken from the device clock and time
        // zone.
        String dateFromatted = new SimpleDateFormat("MM-dd-yyyy").format(new Date(System.currentTimeMillis()));
        analytics = FirebaseAnalytics.getInstance(this);
        // UserID is rewritten on every create from the current Firebase user, with random when
        // signed out. The later paths and onActivityResult therefore see the current sign-in
        // state.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            prefsEditor.putString("UserID","random");
        } else {
            String userIDPut = FirebaseAuth.getInstance().getCurrentUser().getUid();
            prefsEditor.putString("UserID",FirebaseAuth.getInstance().getCurrentUser().getUid());
        }
        prefsEditor.commit();
        analytics.setUserProperty("internal_Tester","False");
        analytics.setUserProperty("last_date",dateFromatted);
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            String userID = FirebaseAuth.getInstance().getCurrentUser().getUid();
            analytics.setUserProperty("userID",FirebaseAuth.getInstance().getCurrentUser().getUid());
        }
        // createCount includes every create, even one that goes straight on to AppIntro.
        createCount = prefs.getInt("HomeActivityCreateCount",0);
        createCount++;
        prefsEditor.putInt("HomeActivityCreateCount",createCount);
        prefsEditor.commit();

        // Path one: onboarding has just finished. The flag is cleared and saved before anything
        // else, so the popup appears once. The popup is built 750 ms later through a Handler on
        // this thread's looper, cannot be dismissed by back or outside taps, and hands its button
        // and its dismissal to OnboardingFinishedClickListener and
        // OnboardingFinishedDismissListener.
        if (onboardedFinished) {

            onboardedFinished = false;
            prefsEditor.putBoolean("OnboardedFinished",false);
            prefsEditor.commit();
            Handler onboardManagement = new Handler();
            onboardManagement.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Dialog ifYesFinishDialog = new Dialog(HomeActivity.this);
                    ifYesFinishDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    ifYesFinishDialog.setContentView(R.layout.onboarding_finished_popup);
                    Button okayButton = (Button) ifYesFinishDialog.findViewById(R.id.okayDoneButton);
                    okayButton.setOnClickListener(new OnboardingFinishedClickListener(HomeActivity.this, ifYesFinishDialog));
                    ifYesFinishDialog.setOnDismissListener(new OnboardingFinishedDismissListener(HomeActivity.this));
                    // The transparent window background lets the popup layout's own shape show
                    // instead of the default dialog frame.
                    ifYesFinishDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    ifYesFinishDialog.setCancelable(false);
                    ifYesFinishDialog.show();
                }
            }, 750);
            prefs.getString("UserID", "random");

            // saveSub must run before startDetectionService, which reloads subscribed from the
            // Subscribed preference written here.
            saveSub(subscribed);
            startDetectionService();
            // Medicine reminders are reissued only if MedicineServiceIsRunning is set;
            // scheduleMedicineAlarms checks this.
            scheduleMedicineAlarms();

            String id = prefs.getString("UserID", "random");
            String threadLog = "this is the thread that this is called on: " + Thread.currentThread()
                    + "this is if it is on the main thread" + (Looper.myLooper() == Looper.getMainLooper());
            // Starts the asynchronous copy of Firestore UserInfo into preferences. Its results
            // arrive after onCreate has returned.
            augmentSponsorsAndEmergencyContacts(id);
            // Clearing FirstTime sends every later create down the returning-user path.
            firstTime = false;
            SharedPreferences.Editor firstTimeEditor = prefs.edit();
            firstTimeEditor.putBoolean("FirstTime", false);
            firstTimeEditor.commit();

            analytics.setUserProperty("early_user",String.valueOf(earlyUser));
            analytics.setUserProperty("subscribed",String.valueOf(subscribed));
        } else if (!firstTime) {
            prefs.getString("UserID", "random");

            saveSub(subscribed);
            Handler onboardManagement = new Handler();
            // ReturningUserRunnable runs 750 ms later on the main thread, after the layout has
            // been shown.
            onboardManagement.postDelayed(new ReturningUserRunnable(this), 750);

            scheduleMedicineAlarms();

            String id = prefs.getString("UserID", "random");
            String threadLog = "this is the thread that this is called on: " + Thread.currentThread()
                    + "this is if it is on the main thread" + (Looper.myLooper() == Looper.getMainLooper());
            augmentSponsorsAndEmergencyContacts(id);

            // The sync starts once per process, with the UserID chosen above. A signed-out id
            // makes the task return without any Firestore call.
            if (syncPending) {
                new UserDataSyncTask(journalRepo, medicineRepo, firestore, id, prefs).execute(new SeizureEvent[0]);
                syncPending = false;
            }
            firstTime = false;
            SharedPreferences.Editor firstTimeEditor = prefs.edit();
            firstTimeEditor.putBoolean("FirstTime", false);
            firstTimeEditor.commit();

            analytics.setUserProperty("early_user",String.valueOf(earlyUser));
            analytics.setUserProperty("subscribed",String.valueOf(subscribed));
            // On NameNotFoundException the stack trace is printed and appVersion keeps its earlier
            // value.
            PackageManager packageManager = appContext.getPackageManager();
            String packageName = appContext.getPackageName();
            try{
                appVersion = packageManager.getPackageInfo(packageName, 0).versionName;
            }
            catch (PackageManager.NameNotFoundException ex) {
                ex.printStackTrace();
            }
            final String sVersion = appVersion;
            prefs.getBoolean(sVersion, false);

        } else {

            Intent appIntroIntent;
            if (prefs.getBoolean("appIntroComplete", false)){
                appIntroIntent = new Intent(this, AppIntro.class);
                Bundle bundle = new Bundle();
                this.analytics.logEvent("new_first_open", bundle);
            } else {
                appIntroIntent = new Intent(this, AppIntro.class);
                Bundle bundle = new Bundle();
                this.analytics.logEvent("returning_no_account_open", bundle);
            }
            appIntroIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(appIntroIntent);
        }
        // Independent of the three paths above: when Onboarded is set, a goal popup is scheduled
        // 1500 ms later, and the flag is cleared first so the popup shows once. The goals Manage
        // and Safety show the same popup, which offers EmergencyContactsOnboarding through
        // SafetyGoalClickListener. Any other goal, the default none included, returns before
        // anything is shown.
        if (onboarded) {

            onboarded = false;
            prefsEditor.putBoolean("Onboarded",false);
            prefsEditor.commit();
            Handler onboardManagement = new Handler();
            onboardManagement.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Dialog onboardingGoal = null;
                    Window window = null;
                    ColorDrawable color = null;
                    String onboardedGoal = prefs.getString("onboardingGoal","none");
                    if (prefs.getString("onboardingGoal","none").equals("Manage")) {
                        onboardingGoal = new Dialog(HomeActivity.this);
                        final Intent emergencyContactsIntent = new Intent(HomeActivity.this, EmergencyContactsOnboarding.class);
                        onboardingGoal.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        onboardingGoal.setContentView(R.layout.onboarding_no_contacts);
                        ExtendedFloatingActionButton insertMedicine = (ExtendedFloatingActionButton) onboardingGoal.findViewById(R.id.yesOnboardingSequence);
                        insertMedicine.setOnClickListener(new SafetyGoalClickListener(HomeActivity.this, emergencyContactsIntent, onboardingGoal));
                        window = onboardingGoal.getWindow();
                        color = new ColorDrawable(Color.TRANSPARENT);
                    } else if (prefs.getString("onboardingGoal","none").equals("Safety")){
                        onboardingGoal = new Dialog(HomeActivity.this);
                        final Intent emergencyContactsIntent = new Intent(HomeActivity.this, EmergencyContactsOnboarding.class);
                        onboardingGoal.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        onboardingGoal.setContentView(R.layout.onboarding_no_contacts);
                        ExtendedFloatingActionButton addContacts = (ExtendedFloatingActionButton) onboardingGoal.findViewById(R.id.yesOnboardingSequence);
                        addContacts.setOnClickListener(new SafetyGoalClickListener(HomeActivity.this, emergencyContactsIntent, onboardingGoal));
                        window = onboardingGoal.getWindow();
                        color = new ColorDrawable(Color.TRANSPARENT);
                    } else {
                        return;
                    }

                    // window and color are assigned in both goal branches, and every other goal
                    // has already returned, so they are set when this runs.
                    window.setBackgroundDrawable(color);
                    onboardingGoal.setCancelable(true);
                    onboardingGoal.show();

                }
            }, 1500);

        }
    }

    /**
     * Handles the top menu inflated from menu main. Help and settings add FLAG_ACTIVITY_NEW_TASK
     * only below API 24. Settings is started for result code 1234. The home button closes the
     * whole task, as back does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Resource ids are not constants in this build, so the items are told apart with ifs.

        if (id == R.id.action_help) {
                // Each menu action logs its analytics event before it starts its screen.
                Bundle helpParam = new Bundle();
                this.analytics.logEvent("show_Help", helpParam);
                Intent instructions = new Intent(this, OnboardingActivity.class);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    instructions.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(instructions);
                return true;
        } else if (id == R.id.action_add_contact) {

                Intent addContact = new Intent(HomeActivity.appContext, EmergencyContacts.class);
                Bundle contactParam = new Bundle();
                this.analytics.logEvent("contacts_clicked", contactParam);
                startActivity(addContact);
                return true;
        } else if (id == R.id.action_settings) {
                Intent alertSettings = new Intent(this, AlertSettings.class);
                final Bundle settingsParam = new Bundle();
                this.analytics.logEvent("settings_clicked", settingsParam);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    alertSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivityForResult(alertSettings,1234);
                return true;
        } else if (id == R.id.action_about) {
                // The about text is assembled as HTML, with appVersion filled into the
                // about_dialog string, and is rendered through Html.fromHtml.
                String versionText = this.getString(R.string.about_dialog, appVersion);
                String message = versionText + "<br><br>" + this.getString(R.string.more_info) + " <i><b>" + "tracker.example" + "</b></i>.<br><br><small>" + this.getString(R.string.copyright) + "</small>";
                AlertDialog.Builder AUabout= new AlertDialog.Builder(this, 3);

                AUabout.setTitle("Tracker");
                AUabout.setMessage(Html.fromHtml(message)).setCancelable(true).setPositiveButton("OK",
                        new AboutDialogClickListener(this));
                AUabout.create().show();
                return true;
        } else if (id == android.R.id.home) {
                finishAffinity();
                return true;
        } else {
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Request code 0 only records the storage grant; an empty result array, which the platform
     * delivers when a request is interrupted, leaves it unchanged. Codes 1, 2 and 3 finish the
     * activity on denial or on an empty result. Code 2483 starts detection whatever the result is.
     */
    @Override
    public void onRequestPermissionsResult(int requestcode, String[] permissions, int[] grantResults) {

            switch (requestcode) {
                case 0:
                    if (grantResults.length > 0) {
                        storagePermissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    }
                    break;

                case 1:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    finish();
                    break;
                case 2:
                    // Once code 2 is granted, fine location is requested under code 3 if it is not
                    // already held, and that result then arrives in case 3.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                        if (ContextCompat.checkSelfPermission(HomeActivity.appContext, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{"android.permission.ACCESS_FINE_LOCATION"},
                                    3);
                        }
                        return;
                    }
                    finish();
                    break;
                case 3:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                        return;
                    }
                    finish();
                    break;
                case 2483:
                    SeizureService.cleanupOnSensor = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(new Intent(this, SeizureService.class));
                    } else {
                        startService(new Intent(this, SeizureServiceOld.class));
                    }
                    break;
                default:
                    break;
            }
    }

    /**
     * Styles the fall and seizure buttons by premium state. Without a subscription or early
     * access, only the fall button is restyled, and the fall switch is forced off and saved. With
     * either one, both buttons share one background and take their text color from their switch's
     * current checked state, using the same two color values as setButtonTextColor.
     */
    public void subVisuals(){

        Button fall = ((Button) this.findViewById(R.id.fall_button));
        Button seizure = ((Button) this.findViewById(R.id.seizure_button));
        fall.setWidth(seizure.getWidth());
        seizure.getWidth();
        if (!subscribed && !earlyUser) {
            fall.setBackgroundColor(getResources().getColor(R.color.color_button4));
            fall.setTextColor(Color.WHITE);

        } else {
            int lightGrayTransparent = getResources().getColor(R.color.color_button5);
            fall.setBackgroundColor(lightGrayTransparent);
            seizure.setBackgroundColor(lightGrayTransparent);

            if (((SwitchMaterial) this.findViewById(R.id.fall_switch)).isChecked()) {
                fall.setTextColor(Color.BLACK);
            } else {
                fall.setTextColor(-8159620);
            }

            if (((SwitchMaterial) this.findViewById(R.id.seizure_switch)).isChecked()) {
                seizure.setTextColor(Color.BLACK);
            } else {
                seizure.setTextColor(-8159620);
            }

        }
        // setChecked(false) fires the fall switch's change listener if one is attached and the
        // state changes. In onCreate this runs before FallSwitchListener is attached.
        if (!subscribed && !earlyUser) {
            ((SwitchMaterial) this.findViewById(R.id.fall_switch)).setChecked(false);
            prefsEditor.putBoolean("FallSwitch", false);
            prefsEditor.commit();
        }
    }

    /**
     * Reads every document in Users/id/UserInfo and copies its fields into preferences: emergency
     * contacts, seizure type, sensitivities and their thresholds, frequency, reason and earlyUser.
     * The listener runs on the main thread through TaskExecutors.MAIN_THREAD, so the shared editor
     * and the static fields are touched there. With several documents, each overwrites the same
     * keys and the last one read wins. A failed query changes nothing.
     */
    public void augmentSponsorsAndEmergencyContacts(final String id) {

        Task<QuerySnapshot> surveyQuery = this.firestore.collection("Users").document(id).collection("UserInfo").get();
        OnCompleteListener<QuerySnapshot> onCompleteListener = new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> document) {
                if (document.isSuccessful()) {
                    Iterator<QueryDocumentSnapshot> processUserInfo = document.getResult().iterator();

                    while (processUserInfo.hasNext()) {
                        QueryDocumentSnapshot documentSnapshot = processUserInfo.next();
                        HomeActivity.this.prefsEditor.putString("settingsDocRef", documentSnapshot.getId());

                        Map<String, Object> userInfo = documentSnapshot.getData();
                        Object[] keyList = userInfo.keySet().toArray();
                        // Firestore returns whole numbers as Long, hence the casts. SeizureSense,
                        // FallSense and earlyUser must be present, because unboxing a missing
                        // value throws out of the listener before this document's values are
                        // committed.
                        int seizureSense = ((Long) userInfo.get("SeizureSense")).intValue();
                        long fallSense = (Long) userInfo.get("FallSense");

                        HomeActivity.earlyUser = (Boolean) userInfo.get("earlyUser");
                        // A missing freePremium field leaves the static freePremium unchanged and
                        // writes false for it to the same UserInfo document. The catch does the
                        // same when the value is not a Boolean.
                        try {
                            if (userInfo.get("freePremium") != null) {
                                HomeActivity.freePremium = (Boolean) userInfo.get("freePremium");
                            } else {
                                HashMap<String, Object> freePremiumMap = new HashMap<>();
                                freePremiumMap.put("freePremium", false);
                                HomeActivity.this.firestore.collection("Users").document(id).collection("UserInfo").document(documentSnapshot.getId()).set(freePremiumMap);
                            }
                        } catch (Exception e){
                            HashMap<String, Object> freePremiumMap = new HashMap<>();
                            freePremiumMap.put("freePremium", false);
                            HomeActivity.this.firestore.collection("Users").document(id).collection("UserInfo").document(documentSnapshot.getId()).set(freePremiumMap);
                        }
                        HomeActivity.this.prefsEditor.putBoolean("earlyUser", (Boolean) userInfo.get("earlyUser"));
                        // FallSense is converted from long to int through its decimal text, so 3
                        // stays 3. A value outside the int range would throw
                        // NumberFormatException.
                        int fallIntensity = Integer.parseInt(String.valueOf(fallSense));
                        int keyCount = keyList.length;
                        userInfo.size();
                        ((Boolean) userInfo.get("earlyUser")).booleanValue();
                        String seizureTypeString = (String) userInfo.get("SeizureType");
                        String reasonString = (String) userInfo.get("WhyApp");

                        // The contacts emergencyContact1 to emergencyContact6 are stored under
                        // Phone0 to Phone5, each key one lower than its source.
                        HomeActivity.this.prefsEditor.putString("Phone0", (String) userInfo.get("emergencyContact1"));
                        HomeActivity.this.prefsEditor.putString("Phone1", (String) userInfo.get("emergencyContact2"));
                        HomeActivity.this.prefsEditor.putString("Phone2", (String) userInfo.get("emergencyContact3"));
                        HomeActivity.this.prefsEditor.putString("Phone3", (String) userInfo.get("emergencyContact4"));
                        HomeActivity.this.prefsEditor.putString("Phone4", (String) userInfo.get("emergencyContact5"));
                        HomeActivity.this.prefsEditor.putString("Phone5", (String) userInfo.get("emergencyContact6"));

                        HomeActivity.this.prefsEditor.putString("seizureType", (String) userInfo.get("SeizureType"));
                        HomeActivity.this.prefsEditor.putInt("SeizureIntensity", seizureSense);
                        // Each sensitivity is stored twice, as the index and as the threshold it
                        // selects from the arrays.
                        HomeActivity.this.prefsEditor.putFloat("SzrIntensity", HomeActivity.this.szrIntensityLevels[seizureSense]);
                        HomeActivity.this.prefsEditor.putInt("FallIntensity", fallIntensity);
                        HomeActivity.this.prefsEditor.putFloat("bumpThreshold", HomeActivity.this.fallBumpLevels[fallIntensity]);
                        HomeActivity.this.prefsEditor.putFloat("diffThreshold", HomeActivity.this.fallDiffLevels[fallIntensity]);
                        // If SeizureFrequencyMonthly is missing, String.valueOf returns the text
                        // null, parseInt throws, and the exception is caught, so freqPos keeps its
                        // previous value.
                        try {
                            HomeActivity.this.prefsEditor.putInt("freqPos",
                                    Integer.parseInt(String.valueOf(userInfo.get("SeizureFrequencyMonthly"))));
                        } catch (Exception e) {

                        }

                        HomeActivity.this.prefsEditor.putString("whyApp", (String) userInfo.get("WhyApp"));
                        // One commit per document writes all the puts above, settingsDocRef
                        // included.
                        HomeActivity.this.prefsEditor.commit();
                        HomeActivity.this.prefs.getBoolean("SeizureSwitch", true);
                        HomeActivity.this.prefs.getBoolean("FallSwitch", true);
                    }
                }
            }
        };

        surveyQuery.addOnCompleteListener(TaskExecutors.MAIN_THREAD, onCompleteListener);
    }

    /**
     * Background sync started from the returning-user path. As an inner class, each task keeps a
     * reference to the activity. The Firestore callbacks it registers receive this task along with
     * the user id.
     */
    public class UserDataSyncTask extends AsyncTask {
        public EventRepository journalRepo;
        public MedicineRepository medicineRepo;
        public SharedPreferences prefs;
        public SharedPreferences.Editor prefsEditor;
        public String id;
        public FirebaseFirestore firestore;

        /**
         * The task keeps its own editor on the given preferences, separate from the activity's
         * editor.
         */
        public UserDataSyncTask(EventRepository journalRepo, MedicineRepository medicineRepo, FirebaseFirestore firestore, String id, SharedPreferences prefs){
            this.journalRepo = journalRepo;
            this.medicineRepo = medicineRepo;
            this.prefs = prefs;
            this.prefsEditor = prefs.edit();
            this.id = id;
            this.firestore = firestore;
        }

        /**
         * Runs on the AsyncTask worker thread. The Firestore calls return Tasks at once and their
         * listeners are posted to the main thread, so this method returns before any result
         * arrives. Nothing is queried for the random id.
         */
        @Override
        public Object doInBackground(Object[] params) {
            // The cast works because execute(new SeizureEvent[0]) hands over the SeizureEvent
            // array itself as the varargs array. Calling execute with loose arguments would make
            // params a plain Object[], and this cast would throw ClassCastException.
            SeizureEvent[] events = (SeizureEvent[]) params;
            System.currentTimeMillis();
            StringBuilder threadLog = new StringBuilder().append("this is the thread that this is run on: ")
                    .append(Looper.myLooper()).append(" this is if it is on the main thread");
            Looper myLooperSync = Looper.myLooper();
            Looper mainLooperSync = Looper.getMainLooper();
            threadLog.append(myLooperSync == mainLooperSync).toString();
            if (!this.id.equals("random")) {
                String id = this.id;
                // The journal query result goes to EventSyncCallback together with the user's id.
                Task<QuerySnapshot> journalQuery = this.firestore.collection("Users").document(id).collection("Journal").get();
                journalQuery.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new EventSyncCallback(this, id));

                // Entries marked failure and entries with a null marker are read from the local
                // database here.
                List<SeizureEvent> getFailedQueue = this.journalRepo.getDBEvents("failure");
                getFailedQueue.size();
                for (int j = 0; j < getFailedQueue.size() && j <= 5; j++) {}

                List<SeizureEvent> getNullQueue = this.journalRepo.getNullDBEvents(null);
                getNullQueue.size();
                for (int j = 0; j < getNullQueue.size() && j <= 5; j++) {}

                EventRepository.journalToDelete.size();
                // Each id in journalToDelete gets its own Firestore delete, and each completion
                // listener receives that id's index in the list.
                for(int i = 0; i < EventRepository.journalToDelete.size(); ++i) {
                    Task<Void> sync = this.firestore.collection("Users").document(id).collection("Journal").document(EventRepository.journalToDelete.get(i)).delete();
                    sync.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new JournalDeleteCompleteListener(this, i));
                }

                // The medicine query result goes to MedicineFirestoreListener.
                Task<QuerySnapshot> medicineQuery = this.firestore.collection("Users").document(id).collection("Medicine").get();
                medicineQuery.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new MedicineFirestoreListener(this, id));
            }

            return null;
        }
    }

    /**
     * Returns the most recently created activity, or null before the first onCreate of the
     * process.
     */
    public static HomeActivity getInstance() {
        return instance;
    }

    /**
     * This reads its state fresh from prefs and the storage grants instead of from the fields set
     * in onCreate. Fall detection is turned off and saved for users who are neither subscribed nor
     * early users.
     */
    public void startDetectionService() {
        // The storage grants are refreshed on every call, before anything else.
        storagePermissionGranted = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        writePermissionGranted = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;

        SharedPreferences startPrefs = getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor startPrefsEditor = startPrefs.edit();
        startPrefs.getString("UserID", "random");

        // Seizure detection defaults to on and fall detection to off. subscribed is replaced by
        // the saved Subscribed value, which saveSub has just written on the onboarding-finished
        // path.
        seizureEnabled = startPrefs.getBoolean("SeizureSwitch", true);
        fallEnabled = startPrefs.getBoolean("FallSwitch", false);
        startPrefs.getBoolean("FallSwitch", false);
        rated = startPrefs.getBoolean("Rated", false);
        subscribed = startPrefs.getBoolean("Subscribed", false);

        // Fall detection is a premium feature.
        if (!subscribed && !earlyUser) {
            fallEnabled = false;
            startPrefsEditor.putBoolean("FallSwitch", false);
            startPrefsEditor.commit();
        }
        // With either detector on, detection is started unless it is already running. With both
        // off, cleanupOnSensor is set and nothing is started.
        if (seizureEnabled || fallEnabled) {
            SeizureService.cleanupOnSensor = false;
            String serviceName;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serviceName = "com.gartaza.seizario2.SeizureService";
            } else {
                serviceName = "com.gartaza.seizario2.SeizureServiceOld";
            }

            // Looks for the service by class name among the running services. On API 26 and later
            // getRunningServices lists only this app's own services, and this check needs nothing
            // more.
            boolean bExists = false;

            ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            List< ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(Integer.MAX_VALUE);

            for (int i = 0; i < serviceList.size(); i++) {
                if (serviceName.equals(serviceList.get(i).service.getClassName())) {
                    bExists = true;
                    break;
                }
            }
            if (!bExists){

                // Toast label: both detectors on gives Seizure and Fall, only seizure gives
                // Seizure, and only fall gives Fall.
                String textType = "Seizure and Fall";

                if (seizureEnabled && !fallEnabled){
                    textType = "Seizure";
                } else if (!seizureEnabled) {
                    textType = "Fall";
                }

                Toast.makeText(this, textType + " Detection Started", Toast.LENGTH_SHORT).show();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(new Intent(this, SeizureService.class));
                } else {
                    startService(new Intent(this, SeizureServiceOld.class));
                }
            }
        } else {
            SeizureService.cleanupOnSensor = true;
        }
        // Writes back the switch values, which may have changed above, and makes sure Alert
        // Message has a value, defaulting to the first entry of alert_message_array.
        startPrefsEditor.putBoolean( "SeizureSwitch", seizureEnabled);
        startPrefsEditor.putBoolean( "FallSwitch", fallEnabled);
        String alertMessage = startPrefs.getString("Alert Message", getResources().getStringArray(R.array.alert_message_array)[0].toString());
        startPrefsEditor.putString("Alert Message", alertMessage);
        startPrefsEditor.commit();
        startPrefs.getBoolean("FallSwitch", false);
    }

    /**
     * Reissues a MedicineService start for every stored medicine and finds the soonest dose. New
     * repositories replace the activity's fields first. Nothing is scheduled unless
     * MedicineServiceIsRunning is true, and signed-in users also trigger a UserInfo query handled
     * by UserInfoCompleteListener. Only intervals 1, 2 and 7 take part in choosing the soonest
     * dose; medicines with other intervals are still sent to the service.
     */
    public void scheduleMedicineAlarms() {
        journalRepo = new EventRepository(this.getApplication());
        journalRepo.getAllEvents();
        seizureRepo = new SampleRepository(this.getApplication());
        medicineRepo = new MedicineRepository(this.getApplication());
        medicineRepo.getAllEvents();

        if (!prefs.getBoolean("MedicineServiceIsRunning", false)) {
            return;
        }

        String id = prefs.getString("UserID", "random");
        if (!id.equals("random")) {
            Task<QuerySnapshot> surveyQuery = this.firestore.collection("Users").document(id).collection("UserInfo").get();
            surveyQuery.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new UserInfoCompleteListener(this, id));
        }

        MedicineRepository repo = medicineRepo;
        // The soonest-dose result is reset before the loop, so a list with no matching interval
        // leaves both values at 0.
        nextMedicineIndex = 0;
        nextMedicineMinutes = 0;
        List<Medicine> medicineEvents = repo.getCurrentEvents();

        for (int i = 0; i < medicineEvents.size(); i++) {

            String name = medicineEvents.get(i).getMedicineName();
            int id2 = medicineEvents.get(i).getmedicine_timer_id();
            String dose = medicineEvents.get(i).getmedicineDose();
            // Stored hour and minute text is parsed as a double and truncated, matching the
            // medicine insert path.
            int conHour = (int) Double.parseDouble(medicineEvents.get(i).getMedicineHour());
            int conMin = (int) Double.parseDouble(medicineEvents.get(i).getMedicineMinute());
            int interval = medicineEvents.get(i).getMedicine_interval();
            int daySet = medicineEvents.get(i).getmedicineIntExt2();
            Intent intent = new Intent(HomeActivity.appContext, MedicineService.class);
            intent.putExtra("requestID", id2);
            intent.putExtra("startMinute", conMin);
            intent.putExtra("startHour", conHour);
            intent.putExtra("name", name);
            intent.putExtra("dose", dose);
            intent.putExtra("interval", interval);
            intent.putExtra("first", false);
            intent.putExtra("dayset", daySet);

            // Remember the medicine that is due soonest, in minutes from now.
            if (interval == 1) {
                // Daily: the dose is today if its time is still ahead, otherwise tomorrow. At
                // 14:30 a 16:15 dose gives 15 - 30 + 120 = 105 minutes, and an 08:00 dose gives 0
                // - 30 - 360 + 1440 = 1050. A dose at exactly the current minute counts as passed
                // and gives 1440.
                Calendar calendar = Calendar.getInstance();
                int dayOffset = 1440;
                if (conHour >= calendar.get(Calendar.HOUR_OF_DAY) && (conHour != calendar.get(Calendar.HOUR_OF_DAY) || conMin > calendar.get(Calendar.MINUTE))) {
                    dayOffset = 0;
                }
                int minutesToNextMedicine = conMin - calendar.get(Calendar.MINUTE) + ((conHour - calendar.get(Calendar.HOUR_OF_DAY)) * 60 + dayOffset);
                // A zero nextMedicineMinutes means no candidate yet, so the first medicine that
                // reaches this test is always taken, and later ones replace it only when they are
                // sooner.
                if (minutesToNextMedicine < nextMedicineMinutes || nextMedicineMinutes == 0) {
                    nextMedicineMinutes = minutesToNextMedicine;
                    nextMedicineIndex = i;
                }
            } else if (interval == 2) {
                Calendar startDay = Calendar.getInstance();
                Calendar currentDay = Calendar.getInstance();
                startDay.set(currentDay.get(Calendar.YEAR), currentDay.get(Calendar.MONTH), currentDay.get(Calendar.DAY_OF_MONTH));
                int hourMinutes;
                // Every-other-day doses fall on days whose local day number has the same parity as
                // daySet. When the parities match, today is a dose day. When they don't, the next
                // dose day is tomorrow, so 1440 is added.
                if (MedicineService.localDay(startDay) % 2 == daySet % 2) {
                    // On a dose day the minute test uses >=, so a dose at exactly the current
                    // minute counts as today and gives 0. At 14:30 a 16:00 dose gives 0 - 30 + 120
                    // = 90, and an 08:00 dose gives 0 - 30 - 360 + 2880 = 2490.
                    Calendar calendar = Calendar.getInstance();
                    int dayOffset = 2880;
                    if (conHour >= calendar.get(Calendar.HOUR_OF_DAY) && (conHour != calendar.get(Calendar.HOUR_OF_DAY) || conMin >= calendar.get(Calendar.MINUTE))) {
                        dayOffset = 0;
                    }
                    hourMinutes = (conHour - startDay.get(Calendar.HOUR_OF_DAY)) * 60 + dayOffset;
                } else {
                    // On an off day the time of day is not checked: an 08:00 dose seen at 14:30
                    // gives 0 - 30 - 360 + 1440 = 1050.
                    hourMinutes = (conHour - startDay.get(Calendar.HOUR_OF_DAY)) * 60 + 1440;
                }
                int minutesToNextMedicine = conMin - startDay.get(Calendar.MINUTE) + hourMinutes;
                if (minutesToNextMedicine < nextMedicineMinutes || nextMedicineMinutes == 0) {
                    nextMedicineMinutes = minutesToNextMedicine;
                    nextMedicineIndex = i;
                }
            } else if (interval == 7) {
                Calendar startDay = Calendar.getInstance();
                Calendar currentDay = Calendar.getInstance();
                // set(year, month, date) changes only those three fields and keeps the current
                // hour, minute and second. The local millis divided by 86,400,000 are therefore
                // now's day count since the epoch, in local days.
                startDay.set(currentDay.get(Calendar.YEAR), currentDay.get(Calendar.MONTH), currentDay.get(Calendar.DATE));

                // The weekly offset counts whole days from the day number in daySet. Take a day
                // number minus daySet of 10: 10 % 7 = 3, so dayMinutes = (7 - 3) * 1440 = 5760.
                // For a dose at 08:00 seen at 14:30, that gives 5760 - 360 - 30 = 5370 minutes. On
                // the dose weekday the offset is 0 while the dose time is still ahead today, and a
                // full week (10080) once it has passed.
                int daysUntil = (7 - (MedicineService.localDay(startDay) - daySet) % 7) % 7;
                // A dose at exactly the current minute counts as passed here and moves a full week
                // ahead.
                if (daysUntil == 0 && (conHour < currentDay.get(Calendar.HOUR_OF_DAY)
                        || conHour == currentDay.get(Calendar.HOUR_OF_DAY) && conMin <= currentDay.get(Calendar.MINUTE))) {
                    daysUntil = 7;
                }
                int dayMinutes = daysUntil * 24 * 60;
                int hourMinutes = (conHour - currentDay.get(Calendar.HOUR_OF_DAY)) * 60 + dayMinutes;
                int minutesToNextMedicine = conMin - currentDay.get(Calendar.MINUTE) + hourMinutes;
                if (minutesToNextMedicine < nextMedicineMinutes || nextMedicineMinutes == 0) {
                    nextMedicineMinutes = minutesToNextMedicine;
                    nextMedicineIndex = i;
                }
            }
            // Every medicine is sent to the service, whatever its interval.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                appContext.startForegroundService(intent);
            } else {
                appContext.startService(intent);
            }

        }
    }

    /**
     * Shows onboarding progress as 25% per completed step, up to 100% at 4; any other stored count
     * leaves the wheel as it is. The two-argument setProgress animates the change and exists from
     * API 24.
     */
    public void updateProgressWheel(int progressWheelCount) {
        int progressCount = prefs.getInt("progressWheelCount", 0);
        TextView percentieNumber = findViewById(R.id.text_view_progress);
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        switch (progressCount) {
            case 0: percentieNumber.setText("0%");
                progressBar.setProgress(0, true);
                break;
            case 1:
                percentieNumber.setText("25%");
                progressBar.setProgress(25,true);
                break;
            case 2:
                percentieNumber.setText("50%");
                progressBar.setProgress(50,true);
                break;
            case 3:
                percentieNumber.setText("75%");
                progressBar.setProgress(75,true);
                break;
            case 4:percentieNumber.setText("100%");
                progressBar.setProgress(100,true);
                break;
            default:
                break;
        }
    }

    /**
     * Sets a detector button's text color: the first value when its switch is on and the other
     * when it is off. subVisuals uses the same pair.
     */
    public void setButtonTextColor( int buttonId, boolean switchState) {
        ((Button) this.findViewById(buttonId)).setTextColor(switchState ? Color.BLACK : -8159620);
    }

    /**
     * Exposes the repository created in onCreate, which scheduleMedicineAlarms later replaces with
     * a new instance.
     */
    public MedicineRepository getMedicineRepo(){
        return medicineRepo;
    }

    public EventRepository getJournalRepo(){ return journalRepo; }

    /**
     * cleanupOnSensor doubles as the stopped flag. When it is set, detection is started and the
     * flag is cleared; otherwise a stop is requested.
     */
    public void startOrStopSeizure(){
        if (SeizureService.cleanupOnSensor) {
            SeizureService.cleanupOnSensor = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(appContext , SeizureService.class));
            } else {
                startService(new Intent(appContext , SeizureServiceOld.class));
            }
        } else {
            requestStopSeizure();
        }
    }

    /**
     * Marks detection as stopped before the StopSeizureService screen is opened for a result under
     * 2483.
     */
    public void requestStopSeizure() {
        SeizureService.cleanupOnSensor = true;
        Intent stopSeizureIntent =
                new Intent(this, StopSeizureService.class);
        startActivityForResult(stopSeizureIntent, 2483);
    }

    /**
     * Inflates the main menu, which onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;

    }

    @Override
    public void onDestroy(){
        prefs.getBoolean("SeizureSwitch", true);

        super.onDestroy();
    }

    /**
     * Counts every resume and writes the total to HomeActivityResumeCount at once.
     */
    @Override
    public void onResume(){
        super.onResume();
        resumeCount = prefs.getInt("HomeActivityResumeCount",0);
        resumeCount++;
        prefsEditor.putInt("HomeActivityResumeCount",resumeCount);
        prefsEditor.commit();
    }

    /**
     * Logs rate_app_shown, then asks the Play review API for a review. reviewAsked is saved only
     * when the launch task succeeds, so a failed request or launch leaves the prompt eligible next
     * time. The flow is launched with the static instance.
     */
    public void rateapp() {
        Bundle bundle = new Bundle();
        this.analytics.logEvent("rate_app_shown", bundle);

        final ReviewManager manager = ReviewManagerFactory.create(appContext);

        manager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> taskFuture) {

                if (taskFuture.isSuccessful()) {
                    ReviewInfo ia = taskFuture.getResult();
                    manager.launchReviewFlow(instance, ia).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {

                            if (task.isSuccessful()) {
                                HomeActivity.this.prefsEditor.putBoolean("reviewAsked", true);
                                HomeActivity.this.prefsEditor.commit();
                            } else {
                                String s = "this is what went wrong: " + task.getException();
                            }

                        }
                    });
                }

            }
        });
    }

    /**
     * Sets the static subscribed field and saves it as Subscribed, so startDetectionService and
     * later processes read the same value.
     */
    public void saveSub(boolean subscribe){
        subscribed = subscribe;
        prefsEditor.putBoolean("Subscribed", subscribe);
        prefsEditor.commit();
    }

    /**
     * Shows a selection count in the count view. A count of zero leaves the old text, and the call
     * does nothing when the current layout has no count view.
     */
    public void showSelectedCount(int selectedCount) {
        if (selectedCount == 0) {
            return;
        }

        TextView now = findViewById(R.id.count);
        if (now == null) {

            return;
        }

        now.setText("" + selectedCount);
    }

    // Members other screens read
    /** Set by BaseApp at every process start. */
    public static boolean appJustLaunched;
    /** How often the fall switch was toggled; FallSwitchListener keeps it in prefs as FallSwitchCount. */
    public static int fallSwitchCount;
    /** True from a completed emergency slide until SlideButtonResetTask puts the slider back. */
    public boolean slideInProgress;
    // Set when a Play purchase screen is opened (BillingManager.initiatePurchaseFlow).
    public static boolean purchaseFlowStarted;
    public static boolean shared;
    public static int ratingStars;
    /** Storage grants the legacy detection service (SeizureServiceOld, before API 26) needs; startDetectionService reads them. */
    public static boolean storagePermissionGranted;
    public static boolean writePermissionGranted;

}
