/*
 * Shows the user's journal of logged events in a RecyclerView and lets the user add, share and
 * delete entries. onCreate gets the event repository in one of two ways. On a daily-notification
 * launch it builds a new one; otherwise it borrows HomeActivity.instance's. It hands the
 * repository to JournalViewModel, whose LiveData feeds the adapter. Adding goes through
 * setAddButton, whose expanded buttons open editor activities under request codes 10 to 12 (9 from
 * the empty-journal popup); onActivityResult turns each returned Intent into a SeizureEvent,
 * inserts it, may ask for a store review and collapses the buttons. Sharing exports a CSV after a
 * storage-permission check and hands it to an email chooser, and deletion runs through the
 * selection bar set up by selectActionBar and reallyDelete. The SeizurePrefsFile preferences hold
 * the counters, review and subscription flags and the UserID, whose default "random" selects the
 * local-only insert and delete paths.
 */
package com.gartaza.seizario2.journaldatabase;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.transition.TransitionManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;
import com.google.android.material.transition.platform.MaterialFadeThrough;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Slide;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.play.core.review.ReviewInfo;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.gartaza.seizario2.AnalyticsMain;
import com.gartaza.seizario2.EmergencyContacts;
import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.R;
import com.gartaza.seizario2.billing.AnalyticsSalesPageActivity;
import com.gartaza.seizario2.billing.BillingActivity;
import com.gartaza.seizario2.billing.FallSalesPageActivity;
import com.gartaza.seizario2.firebase.ProfileActivity;
import com.gartaza.seizario2.firebase.RegisterUserAccount;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.JournalCardAdapter;
import unnamed.DatabaseExporter;
import unnamed.SeizureEvent;
import unnamed.EventRepository;
import unnamed.JournalViewModel;

/**
 * Collaborators are kept in public fields so that every listener and dialog created later reaches
 * the same settings, editor, adapter, view model and repository. Listeners are created in
 * onCreate, setAddButton and the result handler. onResume reassigns settings and editor, but they
 * still point at the same preferences file.
 */
public class ListViewLog extends AppCompatActivity {
    /**
     * Each request code selects one branch of onActivityResult. Code 9 is only sent by the
     * empty-journal popup, and its branch asks for a review after two entries. Codes 10, 11 and 12
     * come from the expanded add buttons and need six entries.
     */
    public static final int NEW_EVENT_ACTIVITY_REQUEST_CODE = 9;
    public static final int NEW_SEIZURE_ACTIVITY_REQUEST_CODE = 10;
    public static final int NEW_SEIZURE_FREE_ACTIVITY_REQUEST_CODE = 11;
    public static final int NEW_OTHER_ACTIVITY_REQUEST_CODE = 12;
    /**
     * saveSub opens the same file by its literal name rather than through this constant, so the
     * two strings have to stay equal for the subscription flag to land beside the other settings.
     */
    public static final String PREFS_NAME = "SeizurePrefsFile";
    public static String versionName = "";
    /**
     * onCreate and onResume each read their stored counter, add one and commit it back. After each
     * call the static value equals the persisted count, e.g. a stored 4 becomes 5 in both places.
     */
    public static int listViewLogCreateCount = 0;
    public static int listViewLogResumeCount = 0;
    /**
     * Running totals for the intensity average worked out in onCreate. This class never sets them
     * back to zero, so every later onCreate in the same process adds onto the sums left by the
     * previous one before dividing.
     */
    public static int numIntensity = 0;
    public static int sumIntensity = 0;
    public static int avgIntensity;
    public static final String TAG = "HomeActivity";
    /**
     * The only request code onRequestPermissionsResult acts on; any other code falls through the
     * switch without effect.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 0;
    public static FirebaseFirestore db;
    public Context context;
    public ReviewInfo reviewInfo;
    /**
     * Set by shareDB2 just before the share chooser opens. deleteFile removes whatever file it
     * points at when the delayed timer fires, so a second share within the delay moves it to the
     * new file first.
     */
    public File filelocation;
    public JournalCardAdapter mAdapter;
    public RecyclerView.LayoutManager mLayoutManager;
    public RecyclerView mRecyclerView;
    public EventRepository mRepository;
    /**
     * True while the delete selection bar is showing. Both onBackPressed and the up button check
     * it first, so the first back press leaves selection mode instead of leaving the screen.
     */
    public boolean selectBarActive = false;
    public boolean swipeBack = false;
    /**
     * Face choice in smileyPopup: at most one is true after any tap, and submit needs one of them.
     * Being instance fields, they keep the earlier choice if the popup is opened again in the same
     * activity.
     */
    public Boolean smileySelected = false;
    public Boolean frownySelected = false;
    public ActionBar actionBar;
    public BottomNavigationView navView;
    public FirebaseAnalytics mFirebaseAnalytics;
    public ReviewManager manager;
    public Task<ReviewInfo> request;
    /**
     * Cached copy of the reviewAsked preference. Each result branch of onActivityResult reloads it
     * before deciding on rateapp, because rateapp may have set the preference since.
     */
    public boolean askedforreview;
    public JournalViewModel mEventViewModel;
    public SharedPreferences settings;
    public SharedPreferences.Editor editor;
    /**
     * Set only by the review prefetch in onCreate, which runs only while reviewAsked is false. It
     * stays false until that asynchronous request succeeds, and a failure keeps it false, which
     * blocks rateapp for this activity instance.
     */
    public boolean canaskforreview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity-transitions feature has to be requested before super.onCreate and
        // setContentView add content, since requestFeature throws once content exists. The content
        // root gets the name "shared_container", the same name every makeSceneTransitionAnimation
        // call here uses.
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        findViewById(android.R.id.content).setTransitionName("shared_container");
        setEnterSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        // One fade-through with duration 0 serves as both the shared-element enter and exit
        // transition, so the container swap happens without a visible fade. With the overlay
        // turned off, the shared element is drawn inside its own view hierarchy.
        MaterialFadeThrough enterTransition = new MaterialFadeThrough();
        enterTransition.addTarget(android.R.id.content);
        enterTransition.setDuration(0);
        setExitSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        getWindow().setSharedElementEnterTransition(enterTransition);
        getWindow().setSharedElementExitTransition(enterTransition);
        getWindow().setSharedElementsUseOverlay(false);

        super.onCreate(savedInstanceState);
        // Mode 0 is the private mode, the same mode saveSub passes as MODE_PRIVATE when it writes
        // the subscription flag.
        settings = getSharedPreferences(PREFS_NAME, 0);
        editor = settings.edit();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        manager = ReviewManagerFactory.create(this);
        // The review flow is prefetched only while the user has never completed one. The answer
        // arrives asynchronously, so canaskforreview can still be false if an entry is saved very
        // soon after the screen opens.
        askedforreview = settings.getBoolean("reviewAsked", false);

        if (!askedforreview) {
            request = manager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> task) {
                    // Success stores the ReviewInfo and sets canaskforreview, the flag
                    // onActivityResult checks. rateapp still asks for a fresh ReviewInfo of its
                    // own.
                    task.isSuccessful();
                    // We can get the ReviewInfo object
                    if(task.isSuccessful()) {
                        reviewInfo = task.getResult();
                        canaskforreview = true;
                    } else {
                        task.getException().getMessage();
                        canaskforreview = false;
                    }
                }});
        }
        db = FirebaseFirestore.getInstance();

        // Retrieve how many times this lifecycle event has been called previously
        listViewLogCreateCount = settings.getInt("ListViewLogCreateCount", 0);

        // Increment the count
        listViewLogCreateCount++;

        // Save the new count
        editor.putInt("ListViewLogCreateCount", listViewLogCreateCount);
        // commit writes synchronously, so the incremented count is on disk before the rest of
        // onCreate runs.
        editor.commit();

        // Intent extras
        try {
        // Launches without extras make getExtras return null, so the first getBoolean throws and
        // the catch skips both notification checks. With dailynotif set, the seizure-free editor
        // opens at once under code 11. A new EventRepository is also built here, so the
        // HomeActivity fallback below is skipped.
        Bundle extras = getIntent().getExtras();
        final boolean dailyNotif = extras.getBoolean("dailynotif");
        if (getIntent().getExtras().getBoolean("dailynotif", false)) {
            Bundle bundle = new Bundle();
            mFirebaseAnalytics.logEvent("daily_diary_notification_clicked", bundle);
            Intent diaryIntent = new Intent(ListViewLog.this,
                    SeizureFreeJournalEditable.class);
            Intent HomeIntent = new Intent(ListViewLog.this,
                    HomeActivity.class);

            Bundle bundler = new Bundle();
            mFirebaseAnalytics.logEvent("daily_diary_notification_clicked", bundler);

            startActivityForResult(diaryIntent, NEW_SEIZURE_FREE_ACTIVITY_REQUEST_CODE);
            mRepository = new EventRepository(getApplication());
            String thehome = "this is the home Activity: " + HomeActivity.instance;
        }

        // The emergency flag only records an analytics event; the journal itself opens as on any
        // other launch.
        if (getIntent().getExtras().getBoolean("emergencynotif", false)) {

            Bundle bundle = new Bundle();
            mFirebaseAnalytics.logEvent("emergency_seizure_detected_clicked", bundle);
        }

        } catch (Exception e) {
            e.getMessage();
        }

        // Without a repository from the notification path, the journal borrows HomeActivity's
        // shared repository. The activity finishes at once if HomeActivity or its repository is
        // missing, and the return keeps the rest of onCreate from touching a null repository.
        if (mRepository == null) {
            if (HomeActivity.instance == null) {
                finish();
                return;
            }

            if (HomeActivity.instance.journalRepo == null) {
                finish();
                return;
            }

            mRepository = HomeActivity.instance.journalRepo;

            // The empty-journal popup is offered only on this path; a daily-notification launch
            // goes straight to the editor instead.
            if (mRepository.getCurrentEvents().size() == 0) {
                // No entries at all
                showNoEntries();
            }

        }

        // Each event's szrIntensity is a comma-separated list of numbers, and the inner loop adds
        // all but the last 15 of them. A list of 20 values adds the first 5, and a list of 15 or
        // fewer adds none. The compound += on an int truncates after each addition, so a sum of 3
        // plus "2.7" gives 5.
        for (int i = 0; i< mRepository.getCurrentEvents().size(); i++) {
            String szrVal = mRepository.getCurrentEvents().get(i).getszrIntensity();
            String[] listOFPeaks = szrVal.split(",");
            for (int p = 0; p<listOFPeaks.length-15; p++){
                sumIntensity += Float.valueOf(listOFPeaks[p]);
                numIntensity++;
            }

        }
        int testN = numIntensity;
        int testS = sumIntensity;
        // Integer division: a sum of 17 over 4 values gives 4. When no value was counted,
        // numIntensity is 0, and the ArithmeticException is caught. avgIntensity then keeps
        // whatever it held before, which is 0 in a new process.
        try {
            avgIntensity = sumIntensity / numIntensity;
        } catch (Exception e) {

        }
        String thisrepo = "this is the mrepo: " + mRepository;

        // The view model has to receive the repository through setup before getAllEvents is
        // observed further down, since that LiveData comes from the repository.
        mEventViewModel = ViewModelProviders.of(this).get(JournalViewModel.class);
        mEventViewModel.setup(mRepository);

        // The layout is set only after the view model is ready, and every findViewById on layout
        // children follows it. earlyUser defaults to true when the preference is missing. Together
        // with HomeActivity.subscribed, it decides access to sharing and analytics.
        setContentView(R.layout.list_view_layout_purple);
        HomeActivity.earlyUser = settings.getBoolean("earlyUser", true); //can be early first
        String val = String.valueOf(findViewById(R.id.sample_main_layout).getSolidColor());

        // Up navigation is configured but the bar is hidden at once. It only reappears when
        // selectActionBar shows it in selection mode.
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        mRecyclerView = findViewById(R.id.recyclerView);

        actionBar.hide();
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new JournalCardAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // context must be assigned before setAddButton and setShareButton, because their click
        // handlers build Intents from it.
        context = this;
        setAddButton();
        setShareButton();

        // Bottom menu set up :
        navView = findViewById(R.id.nav_view);
        navView.getMenu().getItem(0);
        // The journal tab is selected before the listener is attached, so this selection does not
        // trigger any navigation.
        navView.setSelectedItemId(R.id.journal_dashboard);
        // One fixed colour for text and icons in every state, so the selected tab is not marked by
        // its tint.
        navView.setItemTextColor(ColorStateList.valueOf(0xffffffff));
        navView.setItemIconTintList(ColorStateList.valueOf(0xffffffff));
        navView.setOnNavigationItemSelectedListener
                (new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        Bundle bundle;
                        Intent intent;

                        // Each tab first tries a shared-element transition from the bottom bar. If
                        // building or starting it throws, the same Intent is started plainly.
                        // Every handled tab returns true so the bar marks it selected.
                        int itemId = item.getItemId();
                            if (itemId == R.id.profile_dashboard) {
                                // A UserID equal to the default "random" means no account is
                                // stored, so the profile tab leads to registration instead of the
                                // profile screen.
                                if (settings.getString("UserID", "random").equals("random")) {
                                    bundle = new Bundle();
                                    mFirebaseAnalytics.logEvent(
                                            "create_account_bottom", bundle);
                                    // These Intents are built from HomeActivity.appContext rather
                                    // than this activity; the other tabs use context.
                                    intent = new Intent(HomeActivity.appContext,
                                            RegisterUserAccount.class);
                                } else {
                                    bundle = new Bundle();
                                    mFirebaseAnalytics.logEvent(
                                            "profile_bottom", bundle);
                                    intent = new Intent(HomeActivity.appContext,
                                            ProfileActivity.class);
                                }
                                try {
                                    ActivityOptions options = ActivityOptions
                                            .makeSceneTransitionAnimation(ListViewLog.this, navView, "shared_container");
                                    intent.putExtra("visit_user_id", "random");

                                    startActivity(intent, options.toBundle());
                                    return true;
                                } catch (Exception e) {
                                    intent.putExtra("visit_user_id", "random");
                                    startActivity(intent);
                                    return true;
                                }
                            } if (itemId == R.id.navigation_home) {
                                bundle = new Bundle();
                                mFirebaseAnalytics.logEvent(
                                        "home_bottom", bundle);
                                intent = new Intent(context,
                                        HomeActivity.class);
                                try {
                                    intent.putExtra("visit_user_id", "random");
                                    ActivityOptions options = ActivityOptions
                                            .makeSceneTransitionAnimation(ListViewLog.this, navView, "shared_container");
                                    startActivity(intent, options.toBundle());
                                    return true;
                                } catch (Exception e) {
                                    intent.putExtra("visit_user_id", "random");
                                    startActivity(intent);
                                    return true;
                                }
                            } if (itemId == R.id.caregiver_dashboard) {
                                bundle = new Bundle();
                                mFirebaseAnalytics.logEvent(
                                        "emergency_bottom", bundle);
                                intent = new Intent(context,
                                        EmergencyContacts.class);
                                try {
                                    ActivityOptions options = ActivityOptions
                                            .makeSceneTransitionAnimation(ListViewLog.this, navView, "shared_container");

                                    intent.putExtra("visit_user_id", "random");
                                    startActivity(intent, options.toBundle());
                                    return true;
                                } catch (Exception e) {
                                    intent.putExtra("visit_user_id", "random");
                                    startActivity(intent);
                                    return true;
                                }

                            } if (itemId == R.id.navigation_data) {
                                // Both outer branches act the same way. HomeActivity.subscribed
                                // alone decides between the analytics screen, opened without a
                                // transition, and the sales page opened by
                                // earlyUserAnalyticsSubscribe.
                                if (HomeActivity.earlyUser == true) {
                                    if (HomeActivity.subscribed) {
                                        bundle = new Bundle();
                                        mFirebaseAnalytics.logEvent(
                                                "analytics_bottom", bundle);
                                        intent = new Intent(
                                                HomeActivity.appContext,
                                                AnalyticsMain.class);
                                        intent.putExtra("visit_user_id", "random");
                                        startActivity(intent);
                                        return true;
                                    } else {
                                        bundle = new Bundle();
                                        mFirebaseAnalytics
                                                .logEvent("analytics_subscribe_bottom",
                                                        bundle);
                                        earlyUserAnalyticsSubscribe();
                                        return true;
                                    }
                                } else {
                                    if (HomeActivity.subscribed) {
                                        bundle = new Bundle();
                                        mFirebaseAnalytics.logEvent(
                                                "analytics_bottom", bundle);
                                        intent = new Intent(
                                                HomeActivity.appContext,
                                                AnalyticsMain.class);
                                        intent.putExtra("visit_user_id", "random");
                                        startActivity(intent);
                                        return true;
                                    } else {
                                        bundle = new Bundle();
                                        mFirebaseAnalytics
                                                .logEvent("analytics_subscribe_bottom",
                                                        bundle);
                                        earlyUserAnalyticsSubscribe();
                                        return true;
                                    }
                                }

                        }

                        // The journal tab and any unlisted tab also return true, so selecting them
                        // only changes the highlight.
                        return true;
                    }
                });

        // Add an observer on the LiveData returned by getAllEvents.
        // The onChanged() method fires when the observed data changes and the activity is
        // in the foreground.
        mEventViewModel.getAllEvents().observe(this, new Observer<List<SeizureEvent>>() {
            @Override
            public void onChanged(final List<SeizureEvent> events) {
                // Update the cached copy of the events in the adapter.
                events.size();
                // LiveData delivers each new list on the main thread. The adapter takes every
                // emission whole, including the ones that follow inserts and deletes made through
                // the view model.
                mAdapter.setEvents(events);
            }
        });

        // Swipe handling for journal cards. Only rightward swipes on JournalViewHolder rows are
        // allowed, dragging is off, and onSwiped does nothing. convertToAbsoluteDirection keeps a
        // released card from ever finishing its swipe.
        ItemTouchHelper.Callback callback =
                new ItemTouchHelper.Callback() {

                    // This swipeBack shadows the activity field of the same name and is the one
                    // the touch listener below sets. hitMax stays true for this callback's
                    // lifetime once any card reaches the cap.
                    private boolean swipeBack = false;
                    private boolean hitMax = false;

                    // While swipeBack is set, the helper is told the swipe has no direction, so a
                    // released card springs back instead of being dismissed. The flag is cleared
                    // on that call, so only one answer is affected.
                    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
                        if (swipeBack) {
                            swipeBack = false;
                            return 0;
                        }
                        return super.convertToAbsoluteDirection(flags, layoutDirection);
                    }
                    @Override
                    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        // Any other holder type gets 0, meaning no drag and no swipe.
                        if (viewHolder instanceof  JournalCardAdapter.JournalViewHolder) {
                            int dragFlags = 0;
                            int swipeFlags = ItemTouchHelper.RIGHT;
                            return  makeMovementFlags(dragFlags, swipeFlags);
                        }
                        return 0;
                    }

                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        // Returning true for a move is harmless because the drag flags are 0, so
                        // no move can start.
                        return true;
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                    }

                    // A touch listener is attached on every draw pass. Lifting the finger or
                    // cancelling the gesture sets swipeBack before the helper resolves the swipe.
                    // Returning false lets the RecyclerView still handle the touch.
                    @Override
                    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                        recyclerView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_UP ||
                                        event.getAction() == MotionEvent.ACTION_CANCEL) {
                                    swipeBack = true;
                                } else {
                                    swipeBack = false;
                                }
                                return false;
                            }
                        });
                        // The drag is capped at 150 px. The first frame at or past it calls
                        // setCardFavorite, hitMax stops later frames from repeating that, and dX
                        // is clamped, so a drag to 210 is drawn at 150.
                        if (dX >= 150) {
                            if (!hitMax) {
                                //set favorite here
                                setCardFavorite(c, (JournalCardAdapter.JournalViewHolder) viewHolder, 150);
                            }
                            hitMax = true;
                            dX = 150;
                        }

                        // Only the card's inner myView is translated, leaving the backing drawn by
                        // setCardFavorite in place behind it.
                        getDefaultUIUtil().
                                onDraw(c, recyclerView, ((JournalCardAdapter.JournalViewHolder) viewHolder).myView, dX, dY, actionState, isCurrentlyActive);

                    }
                };
    }

    @Override
    public void onResume() {
        super.onResume();

        // settings and editor are fetched again on each resume; they refer to the same file
        // onCreate used.
        settings = getSharedPreferences(PREFS_NAME, 0);
        editor = settings.edit();

        // Retrieve how many times this lifecycle event has been called previously
        listViewLogResumeCount = settings.getInt("ListViewLogResumeCount", 0);

        // Increment the count
        listViewLogResumeCount++;

        // Save the new count
        editor.putInt("ListViewLogResumeCount", listViewLogResumeCount);
        editor.commit();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {

        // In selection mode, back clears the adapter's selection and restores the normal bar.
        // Otherwise the result is set to RESULT_OK and HomeActivity is started with the
        // shared-element transition; this activity is not finished here.
        if (selectBarActive) {
            mAdapter.endReset();
            unselectActionBar();
        } else {
            Intent backIntent = new Intent();
            setResult(Activity.RESULT_OK, backIntent);

            Intent intent = new Intent(context,
                    HomeActivity.class);
            BottomNavigationView navView = (BottomNavigationView) findViewById(R.id.nav_view);

            intent.putExtra("visit_user_id", "random");

            startActivity(intent, ActivityOptions
                    .makeSceneTransitionAnimation(ListViewLog.this, navView, "shared_container").toBundle());
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case android.R.id.home:

                // Same selection check as onBackPressed. Outside selection mode, though, the up
                // button finishes this activity instead of starting HomeActivity.
                if (selectBarActive) {
                    mAdapter.endReset();
                    unselectActionBar();
                } else {
                    Intent backIntent = new Intent();
                    setResult(Activity.RESULT_OK, backIntent);
                    finish();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true is needed for the inflated plain_menu to be shown; unselectActionBar's
        // invalidateOptionsMenu brings the app back here.
        getMenuInflater().inflate(R.menu.plain_menu, menu);
        return true;
    }

    public void subscribe() {
       Intent intent = new Intent(context,
                BillingActivity.class);
       // 9999 is shared by every billing and sales screen. onActivityResult answers it by
       // rebinding the add button and saving HomeActivity.subscribed, whatever result code comes
       // back.
       startActivityForResult(intent, 9999);
    }

    public void earlyUserAnalyticsSubscribe() {
        Intent intent = new Intent(context,
                AnalyticsSalesPageActivity.class);

        // The transition starts from the bottom bar. If starting with it throws, the fallback adds
        // visit_user_id and starts the same screen without options.
        ActivityOptions options = ActivityOptions
                .makeSceneTransitionAnimation(ListViewLog.this, navView, "shared_container");
        try {
            startActivityForResult(intent, 9999, options.toBundle());
        } catch (Exception e) {
            intent.putExtra("visit_user_id", "random");
            startActivityForResult(intent, 9999);
        }
    }

    public void shareJournalSubscribe() {
        Intent intent = new Intent(context,
                FallSalesPageActivity.class);
        startActivityForResult(intent, 9999);
    }

    public void showSubscribe() {
        // Both buttons refresh the add button through subVisuals first. YES stores true in the
        // Subscribed preference without changing HomeActivity.subscribed. NO clears
        // HomeActivity.subscribed and stores false.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
        builder.setTitle("Epipal Subscription");


        builder.setMessage(Html.fromHtml("Subscribe to Epipal Premium?"))
                .setCancelable(true)
                .setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                subVisuals();
                                saveSub(true);
                            }
                        })
                .setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                HomeActivity.subscribed = false;
                                subVisuals();
                                saveSub(false);

                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Rebinds the add button and then persists the current static HomeActivity.subscribed value.
     */
    public void updateSub(boolean newValue) {
        subVisuals();
        saveSub(HomeActivity.subscribed);
    }

    /**
     * Feedback popup. The two face buttons toggle a single choice shown by a colour filter on
     * their backgrounds, and submit accepts the popup only once a face is chosen.
     */
    public void smileyPopup() {
        final Dialog smileyPopup = new Dialog(this);
        smileyPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        smileyPopup.setContentView(R.layout.smiley_popup);

        final ImageButton smiley = (ImageButton) smileyPopup.findViewById(R.id.happyButton);
        final ImageButton frowny = (ImageButton) smileyPopup.findViewById(R.id.notHappyButton);
        final Button submitButton = (Button) smileyPopup.findViewById(R.id.SmileySubmitButton);

        // Submit starts with grey text and turns white on the first face tap. The colour is only a
        // cue; submit checks the choice itself.
        submitButton.setTextColor(Color.GRAY);

        smiley.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                submitButton.setTextColor(Color.WHITE);
                // Two checks run in sequence. With nothing chosen, the first highlights the smiley
                // and sets smileySelected, which makes the second false. With the frown chosen,
                // only the second runs and swaps the highlights. Tapping the already-chosen smiley
                // changes nothing.
                if ((!smileySelected) && (!frownySelected)){
                    smiley.getBackground().setColorFilter(Color.argb(255, 255, 255, 255), PorterDuff.Mode.SRC_ATOP);
                    smileySelected = true;
                } if ((!smileySelected) && (frownySelected)) {
                    smiley.getBackground().setColorFilter(Color.argb(255, 255, 255, 255), PorterDuff.Mode.SRC_ATOP);
                    smileySelected = true;

                    frowny.getBackground().setColorFilter(Color.argb(255, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
                    frownySelected = false;
                }
            }

        });

        frowny.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitButton.setTextColor(Color.WHITE);
                // Mirror of the smiley handler: a first choice highlights the frown, and a
                // previous smiley choice is swapped over.
                if ((!smileySelected) && (!frownySelected)){
                    frowny.getBackground().setColorFilter(Color.argb(255, 255, 255, 255), PorterDuff.Mode.SRC_ATOP);
                    frownySelected = true;
                } if ((smileySelected) && (!frownySelected)) {
                    frowny.getBackground().setColorFilter(Color.argb(255, 255, 255, 255), PorterDuff.Mode.SRC_ATOP);
                    frownySelected = true;

                    smiley.getBackground().setColorFilter(Color.argb(255,0, 0, 0), PorterDuff.Mode.SRC_ATOP);
                    smileySelected = false;
                }
            }

        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A valid submit closes the popup and records the app as shared, both in
                // HomeActivity.shared and in the "Shared" preference, before branching. Only the
                // smiley goes on to sharePopup; the frown only logs.
                if (smileySelected || frownySelected) {
                    smileyPopup.dismiss();
                    HomeActivity.shared = true;
                    editor.putBoolean("Shared", true);
                    editor.commit();
                    if (smileySelected) {
                        // Positive signal given
                        Bundle bundle = new Bundle();
                        mFirebaseAnalytics.logEvent(
                                "smiley_clicked", bundle);
                        sharePopup();
                    } else {
                        Bundle bundle = new Bundle();
                        mFirebaseAnalytics.logEvent(
                                "frowny_clicked", bundle);
                    }
                } else {Toast.makeText(getApplicationContext(), "Please select a face type", Toast.LENGTH_SHORT).show();
                }
            }

        });

        smileyPopup.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        smileyPopup.show();
    }

    public void checkWritePermission() {

        // With write permission already granted the export runs at once. Otherwise the permission
        // is requested, and onRequestPermissionsResult calls shareDB after a grant.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {

            // No explanation needed, we can request the permission.
            requestWritePermission();

        } else {
            //do the write DB function here
            shareDB();
        }
    }

    public void requestWritePermission() {
        // The request is answered asynchronously through onRequestPermissionsResult with the same
        // code.
        ActivityCompat.requestPermissions(ListViewLog.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    shareDB();

                } else {
                    // Permission denied.
                    return;
                }
                return;
            }
        }
    }

    private void shareDB(){
        DatabaseExporter databaseExporter = new DatabaseExporter(context);
        // A false return from exportDB stops here, so no share chooser opens for a failed export.
        if (!databaseExporter.exportDB()){
            return;
        }

        shareDB2();
    }

    private void shareDB2(){
        String[] TO = {""};
        Intent emailIntent = new Intent(
                Intent.ACTION_SEND);

        // From Android Q on, the CSV is read from the app's external cache directory, and on older
        // versions from the root of external storage. Either way the file is named DBShare.csv.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            filelocation = new File(context.getExternalCacheDir().getAbsolutePath(),
                    "DBShare.csv");
        }  else {
            filelocation = new File(Environment
                    .getExternalStorageDirectory().getAbsolutePath(), "DBShare.csv");
        }
        // The authority is the package name plus ".provider", which needs a matching provider
        // declaration. FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI.
        Uri path = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", filelocation);

        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // FLAG_ACTIVITY_NEW_TASK is added to the inner send Intent that the chooser wraps.
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        emailIntent.putExtra(Intent.EXTRA_STREAM, path);

        // Intent.setType clears any data set before it, so the chooser matches on the text/plain
        // type, with the CSV attached as EXTRA_STREAM.
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                "Shared Journal from the Seizario App");
        try {

            startActivity(Intent.createChooser(emailIntent,
                    "Share journal in email..."));

            // The file is deleted 3 × 60 × 1000 = 180000 ms after the chooser opens, on the
            // Timer's background thread, leaving the receiving app time to read it. No timer is
            // started when the chooser fails to launch.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    deleteFile();
                }
            }, 3 * 60 * 1000); //Delay 3 minutes

        } catch (android.content.ActivityNotFoundException ex) {
            // HomeActivity.appContext is used for this toast rather than this activity.
            Toast.makeText(HomeActivity.appContext,
                    "There is no email client installed.", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Deletes the last file shareDB2 located, if any. The boolean result is ignored, so an already
     * missing file causes no error.
     */
    public void deleteFile(){
        if (filelocation != null) {
            boolean deleted = filelocation.delete();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 9 comes from the empty-journal popup. Fields missing from the result get defaults:
        // type "Seizure", and "-" for time, location, date and note. Triggers and seizure type are
        // stored as given, even when null. Audio comes from SeizureJournalEditable's static
        // audioString, not from the Intent.
        if (requestCode == NEW_EVENT_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            SeizureEvent newEvent = new SeizureEvent();
            String theEventType = data.getStringExtra("TYPE");
            String theEventTime = data.getStringExtra("TIME");
            String theTriggerVal = data.getStringExtra("TRIGGER");
            String theAudioVal = SeizureJournalEditable.audioString;
            String theLocVal = data.getStringExtra("LOCATION");
            String szrType = data.getStringExtra("SEIZURE_TYPE");
            String theDateVal = data.getStringExtra("DATE");
            String theNoteVal = data.getStringExtra("NOTES");

            newEvent.setSzrType(szrType);
            newEvent.setEventType(theEventType != null ? theEventType
                    : "Seizure");
            newEvent.setEventTime(theEventTime != null ? theEventTime
                    : "-");
            newEvent.setTriggers(theTriggerVal);
            newEvent.setEventLocation(theLocVal != null ? theLocVal : "-");
            newEvent.setEventDate(theDateVal != null ? theDateVal : "-");
            newEvent.setEventAudio(theAudioVal);
            newEvent.setEventNote(theNoteVal != null ? theNoteVal : "-");

            // With no account (the default "random"), the event is inserted locally through
            // insertWithoutDB; a stored UserID goes through insert with that id.
            String userId = settings.getString("UserID", "random");
            if (userId.equals("random")) {
                mEventViewModel.insertWithoutDB(newEvent);
            } else {
                mEventViewModel.insert(newEvent, userId);
            }

            askedforreview = settings.getBoolean("reviewAsked", false);
            int numentries = 0;
            // getValue can be null before the LiveData has emitted. The exception is swallowed and
            // numentries stays 0, which is below every threshold, so no review is shown.
            try {
                numentries = mEventViewModel.getAllEvents().getValue().size();
            } catch (Exception e) {

            }

            // The prompt needs reviewAsked still false and a successful prefetch. On this
            // first-entry path two entries are enough, so a journal holding 2 events calls
            // rateapp.
            if ((!askedforreview) && (canaskforreview)) {
                if (numentries >= 2) {
                    rateapp();
                }
            }

            // Collapses the add menu: the main button comes back, and the three type buttons and
            // their labels are hidden under Slide transitions. The listeners set again here open
            // the same editors under the same request codes as in setAddButton.
            TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.sample_content_fragment),
                    new Slide());
            ExtendedFloatingActionButton fabImageTop = (ExtendedFloatingActionButton) findViewById(R.id.fab);
            fabImageTop.setVisibility(View.VISIBLE);

            ExtendedFloatingActionButton fabImage = (ExtendedFloatingActionButton) findViewById(R.id.fab_seizure_button);
            fabImage.setVisibility(View.GONE);

            LinearLayout szrfabtext = (LinearLayout) findViewById(R.id.fab_seizure);
            szrfabtext.setVisibility(View.GONE);

            final ExtendedFloatingActionButton szrimg = (ExtendedFloatingActionButton) findViewById(R.id.fab_seizure_button);
            szrimg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityOptions options = ActivityOptions
                            .makeSceneTransitionAnimation(ListViewLog.this, szrimg, "shared_container");
                    Intent intent = new Intent(context,
                            SeizureJournalEditable.class);
                    startActivityForResult(intent,
                            NEW_SEIZURE_ACTIVITY_REQUEST_CODE, options.toBundle());
                }
            });

            TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.sample_content_fragment),
                    new Slide());
            ExtendedFloatingActionButton fabImage1 = (ExtendedFloatingActionButton) findViewById(R.id.fab_seizure_free_button);
            fabImage1.setVisibility(View.GONE);
            LinearLayout szrfreetext = (LinearLayout) findViewById(R.id.fab_seizure_free);
            szrfreetext.setVisibility(View.GONE);
            TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.sample_content_fragment),
                    new Slide());
            final ExtendedFloatingActionButton szrfreeimg = (ExtendedFloatingActionButton) findViewById(R.id.fab_seizure_free_button);


            szrfreeimg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityOptions options = ActivityOptions
                            .makeSceneTransitionAnimation(ListViewLog.this, szrfreeimg, "shared_container");

                    Intent intent = new Intent(context,
                            SeizureFreeJournalEditable.class);
                    startActivityForResult(intent,
                            NEW_SEIZURE_FREE_ACTIVITY_REQUEST_CODE, options.toBundle());
                }
            });

            ExtendedFloatingActionButton fabImage2 = (ExtendedFloatingActionButton) findViewById(R.id.fab_other_button);
            fabImage2.setVisibility(View.GONE);
            LinearLayout fabtext2 = (LinearLayout) findViewById(R.id.fab_other);
            fabtext2.setVisibility(View.GONE);
            TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.sample_content_fragment),
                    new Slide());

        } else if (requestCode == NEW_SEIZURE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            SeizureEvent newEvent = new SeizureEvent();
            String theEventType = data.getStringExtra("TYPE");
            String theEventTime = data.getStringExtra("TIME");
            String theTriggerVal = data.getStringExtra("TRIGGER");
            String theAudioVal = SeizureJournalEditable.audioString;
            String theLocVal = data.getStringExtra("LOCATION");
            String szrType = data.getStringExtra("SEIZURE_TYPE");
            String theDateVal = data.getStringExtra("DATE");
            String theNoteVal = data.getStringExtra("NOTES");

            newEvent.setSzrType(szrType);
            newEvent.setEventType(theEventType != null ? theEventType
                    : "Seizure");
            newEvent.setEventTime(theEventTime != null ? theEventTime
                    : "-");
            newEvent.setTriggers(theTriggerVal);
            newEvent.setEventLocation(theLocVal != null ? theLocVal : "-");
            newEvent.setEventDate(theDateVal != null ? theDateVal : "-");
            newEvent.setEventAudio(theAudioVal);
            newEvent.setEventNote(theNoteVal != null ? theNoteVal : "-");

            String userId = settings.getString("UserID", "random");
            if (userId.equals("random")) {
                mEventViewModel.insertWithoutDB(newEvent);
            }   else {
                mEventViewModel.insert(newEvent, userId);
            }

            int numentries = 0;
            try {
                numentries = mEventViewModel.getAllEvents().getValue().size();
            } catch (Exception e) {

            }

            askedforreview = settings.getBoolean("reviewAsked", false);

            if ((!askedforreview) && (canaskforreview)) {
                if (numentries >= 6) {
                    rateapp();
                }
            }

            TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.sample_content_fragment),
                    new Slide());
            ExtendedFloatingActionButton fabImageTop = (ExtendedFloatingActionButton) findViewById(R.id.fab);
            fabImageTop.setVisibility(View.VISIBLE);

            ExtendedFloatingActionButton fabImage = (ExtendedFloatingActionButton) findViewById(R.id.fab_seizure_button);
            fabImage.setVisibility(View.GONE);

            LinearLayout szrfabtext = (LinearLayout) findViewById(R.id.fab_seizure);
            szrfabtext.setVisibility(View.GONE);

            final ExtendedFloatingActionButton szrimg = (ExtendedFloatingActionButton) findViewById(R.id.fab_seizure_button);
            szrimg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityOptions options = ActivityOptions
                            .makeSceneTransitionAnimation(ListViewLog.this, szrimg, "shared_container");
                    Intent intent = new Intent(context,
                            SeizureJournalEditable.class);
                    startActivityForResult(intent,
                            NEW_SEIZURE_ACTIVITY_REQUEST_CODE, options.toBundle());
                }
            });

            TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.sample_content_fragment),
                    new Slide());
            ExtendedFloatingActionButton fabImage1 = (ExtendedFloatingActionButton) findViewById(R.id.fab_seizure_free_button);
            fabImage1.setVisibility(View.GONE);
            LinearLayout szrfreetext = (LinearLayout) findViewById(R.id.fab_seizure_free);
            szrfreetext.setVisibility(View.GONE);
            TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.sample_content_fragment),
                    new Slide());
            final ExtendedFloatingActionButton szrfreeimg = (ExtendedFloatingActionButton) findViewById(R.id.fab_seizure_free_button);


            szrfreeimg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityOptions options = ActivityOptions
                            .makeSceneTransitionAnimation(ListViewLog.this, szrfreeimg, "shared_container");

                    Intent intent = new Intent(context,
                            SeizureFreeJournalEditable.class);
                    startActivityForResult(intent,
                            NEW_SEIZURE_FREE_ACTIVITY_REQUEST_CODE, options.toBundle());
                }
            });

            ExtendedFloatingActionButton fabImage2 = (ExtendedFloatingActionButton) findViewById(R.id.fab_other_button);
            fabImage2.setVisibility(View.GONE);
            LinearLayout fabtext2 = (LinearLayout) findViewById(R.id.fab_other);
            fabtext2.setVisibility(View.GONE);
            TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.sample_content_fragment),
                    new Slide());

        } else if (requestCode == NEW_SEIZURE_FREE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            SeizureEvent newEvent = new SeizureEvent();
            String theEventType = data.getStringExtra("TYPE");
            String theEventTime = data.getStringExtra("TIME");
            String theTriggerVal = data.getStringExtra("TRIGGER");
            // Seizure-free results take audio from SeizureFreeJournalEditable.audioString. The
            // event type still defaults to "Seizure" when the editor sends none.
            String theAudioVal = SeizureFreeJournalEditable.audioString;
            String theLocVal = data.getStringExtra("LOCATION");
            String szrType = data.getStringExtra("SEIZURE_TYPE");
            String theDateVal = data.getStringExtra("DATE");
            String theNoteVal = data.getStringExtra("NOTES");

            newEvent.setSzrType(szrType);
            newEvent.setEventType(theEventType != null ? theEventType
                    : "Seizure");
            newEvent.setEventTime(theEventTime != null ? theEventTime
                    : "-");
            newEvent.setTriggers(theTriggerVal);
            newEvent.setEventLocation(theLocVal != null ? theLocVal : "-");
            newEvent.setEventDate(theDateVal != null ? theDateVal : "-");
            newEvent.setEventAudio(theAudioVal);
            newEvent.setEventNote(theNoteVal != null ? theNoteVal : "-");


            // Same account rule as the other branches: "random" means local only.
            String userId = settings.getString("UserID", "random");
            if (userId.equals("random")) {
                mEventViewModel.insertWithoutDB(newEvent);
            }   else {
                mEventViewModel.insert(newEvent, userId);
            }

            askedforreview = settings.getBoolean("reviewAsked", false);

            int numentries = 0;
            try {
                numentries = mEventViewModel.getAllEvents().getValue().size();
            } catch (Exception e) {

            }


            if ((!askedforreview) && (canaskforreview)) {
                if (numentries >= 6) {
                    rateapp();
                }
            }

            TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.sample_content_fragment),
                    new Slide());
            ExtendedFloatingActionButton fabImageTop = (ExtendedFloatingActionButton) findViewById(R.id.fab);
            fabImageTop.setVisibility(View.VISIBLE);

            ExtendedFloatingActionButton fabImage = (ExtendedFloatingActionButton) findViewById(R.id.fab_seizure_button);
            fabImage.setVisibility(View.GONE);

            LinearLayout szrfabtext = (LinearLayout) findViewById(R.id.fab_seizure);
            szrfabtext.setVisibility(View.GONE);

            final ExtendedFloatingActionButton szrimg = (ExtendedFloatingActionButton) findViewById(R.id.fab_seizure_button);
            szrimg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityOptions options = ActivityOptions
                            .makeSceneTransitionAnimation(ListViewLog.this, szrimg, "shared_container");
                    Intent intent = new Intent(context,
                            SeizureJournalEditable.class);
                    startActivityForResult(intent,
                            NEW_SEIZURE_ACTIVITY_REQUEST_CODE, options.toBundle());
                }
            });

            TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.sample_content_fragment),
                    new Slide());
            ExtendedFloatingActionButton fabImage1 = (ExtendedFloatingActionButton) findViewById(R.id.fab_seizure_free_button);
            fabImage1.setVisibility(View.GONE);
            LinearLayout szrfreetext = (LinearLayout) findViewById(R.id.fab_seizure_free);
            szrfreetext.setVisibility(View.GONE);
            TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.sample_content_fragment),
                    new Slide());
            final ExtendedFloatingActionButton szrfreeimg = (ExtendedFloatingActionButton) findViewById(R.id.fab_seizure_free_button);


            szrfreeimg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityOptions options = ActivityOptions
                            .makeSceneTransitionAnimation(ListViewLog.this, szrfreeimg, "shared_container");

                    Intent intent = new Intent(context,
                            SeizureFreeJournalEditable.class);
                    startActivityForResult(intent,
                            NEW_SEIZURE_FREE_ACTIVITY_REQUEST_CODE, options.toBundle());
                }
            });

            ExtendedFloatingActionButton fabImage2 = (ExtendedFloatingActionButton) findViewById(R.id.fab_other_button);
            fabImage2.setVisibility(View.GONE);
            LinearLayout fabtext2 = (LinearLayout) findViewById(R.id.fab_other);
            fabtext2.setVisibility(View.GONE);
            TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.sample_content_fragment),
                    new Slide());

        } else if (requestCode == NEW_OTHER_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            SeizureEvent newEvent = new SeizureEvent();
            String theEventType = data.getStringExtra("TYPE");
            String theEventTime = data.getStringExtra("TIME");
            String theTriggerVal = data.getStringExtra("TRIGGER");
            // Other-event results take audio from OtherJournalEditable.audioString; the rest
            // follows the seizure branch.
            String theAudioVal = OtherJournalEditable.audioString;
            String theLocVal = data.getStringExtra("LOCATION");
            String szrType = data.getStringExtra("SEIZURE_TYPE");
            String theDateVal = data.getStringExtra("DATE");
            String theNoteVal = data.getStringExtra("NOTES");

            newEvent.setSzrType(szrType);
            newEvent.setEventType(theEventType != null ? theEventType
                    : "Seizure");
            newEvent.setEventTime(theEventTime != null ? theEventTime
                    : "-");
            newEvent.setTriggers(theTriggerVal);
            newEvent.setEventLocation(theLocVal != null ? theLocVal : "-");
            newEvent.setEventDate(theDateVal != null ? theDateVal : "-");
            newEvent.setEventAudio(theAudioVal);
            newEvent.setEventNote(theNoteVal != null ? theNoteVal : "-");

            String userId = settings.getString("UserID", "random");
            if (userId.equals("random")) {
                mEventViewModel.insertWithoutDB(newEvent);
            }   else {
                mEventViewModel.insert(newEvent, userId);
            }

            int numentries = 0;
            try {
                numentries = mEventViewModel.getAllEvents().getValue().size();
            } catch (Exception e) {

            }

            askedforreview = settings.getBoolean("reviewAsked", false);
            // Six entries are needed here as well, e.g. a fifth saved entry does not prompt but a
            // sixth does.
            if ((!askedforreview) && (canaskforreview)) {
                if (numentries >= 6) {
                    rateapp();
                }
            }

            TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.sample_content_fragment),
                    new Slide());
            ExtendedFloatingActionButton fabImageTop = (ExtendedFloatingActionButton) findViewById(R.id.fab);
            fabImageTop.setVisibility(View.VISIBLE);

            ExtendedFloatingActionButton fabImage = (ExtendedFloatingActionButton) findViewById(R.id.fab_seizure_button);
            fabImage.setVisibility(View.GONE);

            LinearLayout szrfabtext = (LinearLayout) findViewById(R.id.fab_seizure);
            szrfabtext.setVisibility(View.GONE);

            final ExtendedFloatingActionButton szrimg = (ExtendedFloatingActionButton) findViewById(R.id.fab_seizure_button);
            szrimg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityOptions options = ActivityOptions
                            .makeSceneTransitionAnimation(ListViewLog.this, szrimg, "shared_container");
                    Intent intent = new Intent(context,
                            SeizureJournalEditable.class);
                    startActivityForResult(intent,
                            NEW_SEIZURE_ACTIVITY_REQUEST_CODE, options.toBundle());
                }
            });

            TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.sample_content_fragment),
                    new Slide());
            ExtendedFloatingActionButton fabImage1 = (ExtendedFloatingActionButton) findViewById(R.id.fab_seizure_free_button);
            fabImage1.setVisibility(View.GONE);
            LinearLayout szrfreetext = (LinearLayout) findViewById(R.id.fab_seizure_free);
            szrfreetext.setVisibility(View.GONE);
            TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.sample_content_fragment),
                    new Slide());
            final ExtendedFloatingActionButton szrfreeimg = (ExtendedFloatingActionButton) findViewById(R.id.fab_seizure_free_button);


            szrfreeimg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityOptions options = ActivityOptions
                            .makeSceneTransitionAnimation(ListViewLog.this, szrfreeimg, "shared_container");

                    Intent intent = new Intent(context,
                            SeizureFreeJournalEditable.class);
                    startActivityForResult(intent,
                            NEW_SEIZURE_FREE_ACTIVITY_REQUEST_CODE, options.toBundle());
                }
            });

            ExtendedFloatingActionButton fabImage2 = (ExtendedFloatingActionButton) findViewById(R.id.fab_other_button);
            fabImage2.setVisibility(View.GONE);
            LinearLayout fabtext2 = (LinearLayout) findViewById(R.id.fab_other);
            fabtext2.setVisibility(View.GONE);
            TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.sample_content_fragment),
                    new Slide());

        }  else if (requestCode == 9999) {
            // Any return from a billing or sales screen refreshes the add button and saves the
            // static subscribed flag. The method then returns before reaching the cancel button.
            subVisuals();

            saveSub(HomeActivity.subscribed);
            return;
        }

        else {
            // Every other case, including an editor closed without RESULT_OK, shows the not-saved
            // toast and returns early, leaving the add menu expanded as it was.
            Toast.makeText(getApplicationContext(),
                    R.string.empty_not_saved,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Reached only after one of the four insert branches. Hiding the cancel button matches the
        // state a cancel tap leaves behind.
        FloatingActionButton fabcanceltop = (FloatingActionButton) findViewById(R.id.fab_cancel);
        fabcanceltop.setVisibility(View.GONE);
    }

    public void subVisuals() {


        // Rebinding the add-button listeners is the only visual refresh done after a subscription
        // change.
        setAddButton();

    }

    /**
     * Local variables shadow the settings and editor fields. commit writes synchronously, so the
     * flag is stored before the method returns.
     */
    public void saveSub(boolean value){
        SharedPreferences settings = getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Subscribed", value);
        editor.commit();
    }

    /**
     * The main add button expands into three type buttons plus a cancel button. The seizure button
     * opens its editor under code 10, seizure-free under 11 and other under 12, and cancel undoes
     * the expansion. Calling this again replaces the listeners rather than stacking them.
     */
    public void setAddButton() {

        final ExtendedFloatingActionButton fab = (ExtendedFloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every journal addition:
                Bundle bundle;
                bundle = new Bundle();
                mFirebaseAnalytics.logEvent("journal_add_floating_home",
                        bundle);
                ActivityOptions options = ActivityOptions
                        .makeSceneTransitionAnimation(ListViewLog.this, fab, "shared_container");

                Intent intent = new Intent(context,
                        SeizureJournalEditable.class);

                // beginDelayedTransition has to come before the visibility changes for the Slide
                // to animate them.
                TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.journal_type_fabs),
                        new Slide());
                fab.setVisibility(View.GONE);

                TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.journal_type_fabs),
                        new Slide());
                View grayView = (View) findViewById(R.id.grayed_out);


                ExtendedFloatingActionButton szrfabimage = (ExtendedFloatingActionButton) findViewById(R.id.fab_seizure_button);
                szrfabimage.setVisibility(View.VISIBLE);

                LinearLayout szrfabtext = (LinearLayout) findViewById(R.id.fab_seizure);
                szrfabtext.setVisibility(View.VISIBLE);

                final ExtendedFloatingActionButton szrimg = (ExtendedFloatingActionButton) findViewById(R.id.fab_seizure_button);
                // The seizure button's result is handled by the code-10 branch of
                // onActivityResult.
                szrimg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ActivityOptions options = ActivityOptions
                                .makeSceneTransitionAnimation(ListViewLog.this, szrimg, "shared_container");
                        Intent intent = new Intent(context,
                                SeizureJournalEditable.class);
                        startActivityForResult(intent,
                                NEW_SEIZURE_ACTIVITY_REQUEST_CODE, options.toBundle());
                    }
                });

                ExtendedFloatingActionButton szrfreeimg = (ExtendedFloatingActionButton) findViewById(R.id.fab_seizure_free_button);
                szrfreeimg.setVisibility(View.VISIBLE);

                LinearLayout szrfreetext = (LinearLayout) findViewById(R.id.fab_seizure_free);
                szrfreetext.setVisibility(View.VISIBLE);

                final ExtendedFloatingActionButton szrfreetoredo = (ExtendedFloatingActionButton) findViewById(R.id.fab_seizure_free_button);
                szrfreetoredo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ActivityOptions options = ActivityOptions
                                .makeSceneTransitionAnimation(ListViewLog.this, szrfreetoredo, "shared_container");

                        Intent intent = new Intent(context,
                                SeizureFreeJournalEditable.class);
                        // The seizure-free editor's result comes back under code 11.
                        startActivityForResult(intent,
                                NEW_SEIZURE_FREE_ACTIVITY_REQUEST_CODE, options.toBundle());
                    }
                });

                final ExtendedFloatingActionButton fallimg = (ExtendedFloatingActionButton) findViewById(R.id.fab_other_button);
                fallimg.setVisibility(View.VISIBLE);

                LinearLayout falltext = (LinearLayout) findViewById(R.id.fab_other);
                falltext.setVisibility(View.VISIBLE);

                // The cancel button is visible only while the menu is expanded; onActivityResult
                // hides it again after a save.
                FloatingActionButton fabcanceltop = (FloatingActionButton) findViewById(R.id.fab_cancel);
                fabcanceltop.setVisibility(View.VISIBLE);

                fallimg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ActivityOptions options = ActivityOptions
                                .makeSceneTransitionAnimation(ListViewLog.this, fallimg, "shared_container");
                        Intent intent = new Intent(context,
                                OtherJournalEditable.class);
                        // The other-event editor's result comes back under code 12, whose branch
                        // reads OtherJournalEditable's audio.
                        startActivityForResult(intent,
                                NEW_OTHER_ACTIVITY_REQUEST_CODE, options.toBundle());
                    }
                });
            }
        });

        // Cancel restores the collapsed state: the main button comes back, and every type button,
        // label and the cancel button itself are hidden.
        final FloatingActionButton fabcanel = (FloatingActionButton) findViewById(R.id.fab_cancel);
        fabcanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.sample_content_fragment),
                        new Slide());
                fab.setVisibility(View.VISIBLE);

                ExtendedFloatingActionButton szrfabimage = (ExtendedFloatingActionButton) findViewById(R.id.fab_seizure_button);
                szrfabimage.setVisibility(View.GONE);

                LinearLayout szrfabtext = (LinearLayout) findViewById(R.id.fab_seizure);
                szrfabtext.setVisibility(View.GONE);

                final ExtendedFloatingActionButton szrimg = (ExtendedFloatingActionButton) findViewById(R.id.fab_seizure_button);
                szrimg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ActivityOptions options = ActivityOptions
                                .makeSceneTransitionAnimation(ListViewLog.this, szrimg, "shared_container");
                        Intent intent = new Intent(context,
                                SeizureJournalEditable.class);
                        startActivityForResult(intent,
                                NEW_SEIZURE_ACTIVITY_REQUEST_CODE, options.toBundle());
                    }
                });

                TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.sample_content_fragment),
                        new Slide());
                ExtendedFloatingActionButton szrfreeimg = (ExtendedFloatingActionButton) findViewById(R.id.fab_seizure_free_button);
                szrfreeimg.setVisibility(View.GONE);
                LinearLayout szrfreetext = (LinearLayout) findViewById(R.id.fab_seizure_free);
                szrfreetext.setVisibility(View.GONE);
                TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.sample_content_fragment),
                        new Slide());
                final ExtendedFloatingActionButton szrfreeimg2 = (ExtendedFloatingActionButton) findViewById(R.id.fab_seizure_free_button);
                szrfreeimg2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ActivityOptions options = ActivityOptions
                                .makeSceneTransitionAnimation(ListViewLog.this, szrfreeimg2, "shared_container");

                        Intent intent = new Intent(context,
                                SeizureFreeJournalEditable.class);
                        startActivityForResult(intent,
                                NEW_SEIZURE_FREE_ACTIVITY_REQUEST_CODE, options.toBundle());
                    }
                });

                ExtendedFloatingActionButton fallimg = (ExtendedFloatingActionButton) findViewById(R.id.fab_other_button);
                fallimg.setVisibility(View.GONE);

                LinearLayout falltext = (LinearLayout) findViewById(R.id.fab_other);
                falltext.setVisibility(View.GONE);

                TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.sample_content_fragment),
                        new Slide());

                fabcanel.setVisibility(View.GONE);

            }
        });
    }

    public void setShareButton() {
        final ExtendedFloatingActionButton fab2 = (ExtendedFloatingActionButton) findViewById(R.id.fab2);
        // The button tint has two states: locked unless the user is an early user or subscribed,
        // open otherwise. The click handler checks the same two flags again at tap time, so a
        // later change takes effect on the next tap even without a new tint.
        if (!HomeActivity.earlyUser && !HomeActivity.subscribed) {
            fab2.setBackgroundTintList(ColorStateList.valueOf(0xff837e7c));
        } else {
            fab2.setBackgroundTintList(ColorStateList.valueOf(0xffff0000));
        }
        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if ((HomeActivity.earlyUser) || (HomeActivity.subscribed)) {
                    //Share pressed
                    Bundle bundlen = new Bundle();
                    // Allowed users go to exportDB, which checks for entries and permission before
                    // sharing. Everyone else is sent to the sales page under code 9999.
                    mFirebaseAnalytics.logEvent("share_Journal", bundlen);
                    exportDB();
                } else {
                    Bundle bundlen = new Bundle();
                    mFirebaseAnalytics.logEvent("journal_share_subscribe", bundlen);
                    shareJournalSubscribe();
                }

            }

        });
    }


    /**
     * An empty repository shows the first-entry popup instead of exporting. Otherwise the
     * permission check leads on to writing and sharing the CSV.
     */
    public void exportDB() {
        if (mRepository.getCurrentEvents().size() == 0) {
            // No entries at all
            showNoEntries();
        } else {
            checkWritePermission();
        }
    }

    public void rateapp() {

        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("rate_app_shown", bundle);

        // A new manager and a fresh review request are used here rather than the prefetched
        // reviewInfo.
        final ReviewManager manager = ReviewManagerFactory.create(ListViewLog.this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    // A successful review flow stores reviewAsked as true, which stops every later
                    // prompt check in onActivityResult. A failed request or flow leaves the flag
                    // false, so the next saved entry can try again.
                    Task<Void> flow = manager.launchReviewFlow(ListViewLog.this, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                editor.putBoolean("reviewAsked", true);
                                editor.commit();
                            } else {
                                Exception e = task.getException();
                                String thethingwentwrong = "this is what went wrong: " + e;
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Popup with one share button that sends the app-invitation text. The click handler does not
     * dismiss the popup, so it stays open behind the chooser.
     */
    public void sharePopup() {
        final Dialog sharePopup = new Dialog(this);
        sharePopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sharePopup.setContentView(R.layout.share_popup);

        Button Share = (Button) sharePopup.findViewById(R.id.ShareButton);

        Share.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                Bundle bundle = new Bundle();
                mFirebaseAnalytics.logEvent("shared_agreed", bundle);

                shareSeizario();

            }

        });

        sharePopup.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        sharePopup.show();


    }

    /**
     * Submitting stores the rated flag and the rounded star count in HomeActivity. Only a rounded
     * value above 4 opens highRatingDialog: 4.5 rounds to 5 and opens it, while 4.4 rounds to 4
     * and shows a toast instead.
     */
    public void ratingsDialog() {
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("ratings_dialog_journal_shown", bundle);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
        final LayoutInflater inflater = getLayoutInflater();
        builder.setTitle("Rate Seizario!");
        // Inflated with a null parent because the dialog supplies the container through setView.
        final View dialogLayout = inflater.inflate(R.layout.ratings_dialog, null);
        final RatingBar ratingBar = (RatingBar) dialogLayout.findViewById(R.id.rating);
        builder.setView(dialogLayout);

        builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                HomeActivity.rated = true;
                editor.putBoolean("Rated", true);
                editor.commit();

                int RatingStars;

                RatingStars = Math.round(ratingBar.getRating());
                HomeActivity.ratingStars = RatingStars;
                if (RatingStars > 4) {
                    highRatingDialog(RatingStars);
                }

                else {
                    Toast.makeText(getApplicationContext(), "Rating is " + ratingBar.getRating() + ". Please email us with any questions at contact@mail.example", Toast.LENGTH_SHORT).show();
                }
            }
        });

        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), "Rate later!", Toast.LENGTH_SHORT).show();
            }
        });

        builder.show();
    }

    /**
     * OK first tries the store app through the market: scheme and the current package name. If no
     * activity handles that, it opens the store's web page for the same package. ratS is used only
     * in the toast.
     */
    public void highRatingDialog(final int ratS) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
        builder.setTitle("Rate Epipal on Google Play?");

        builder.setMessage("We are glad you like Epipal. Would you like to rate it on Google Play? We would highly appreciate it. Thanks!");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                Toast.makeText(getApplicationContext(), "Rating is " + ratS + ", redirecting to Google Play...", Toast.LENGTH_SHORT).show();

                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), "Rate in Google Play Later!", Toast.LENGTH_SHORT).show();
            }
        });

        builder.show();
    }

    /**
     * Sends fixed invitation text through the system chooser; the null title leaves the chooser's
     * default heading.
     */
    public void shareSeizario() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                "Check out this great app, Seizario: for seizure detection and epilepsy management, download here: https://play.google.com/store/apps/details?id=com.gartaza.seizario2&hl=en_US"
        );
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, null));
    }


    /**
     * Offered when the journal is empty. Yes opens the seizure editor under code 9, whose result
     * branch asks for a review after two entries, and No only logs and closes. The popup is
     * cancelable, so tapping outside also dismisses it.
     */
    public void showNoEntries(){
        final Dialog tutorialPopup = new Dialog(this);
        tutorialPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tutorialPopup.setContentView(R.layout.journal_no_entries_popup);

        Button no = (Button) tutorialPopup.findViewById(R.id.noTutorial);
        Button yes = (Button) tutorialPopup.findViewById(R.id.yesTutorial);

        no.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                Bundle bundle = new Bundle();
                mFirebaseAnalytics.logEvent("tutorial_No", bundle);
                tutorialPopup.cancel();

            }

        });

        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        SeizureJournalEditable.class);
                // Unlike the add buttons, this start uses no scene transition.
                startActivityForResult(intent,
                        NEW_EVENT_ACTIVITY_REQUEST_CODE);
                Bundle bundle = new Bundle();
                mFirebaseAnalytics.logEvent("first_journal_Yes", bundle);
                tutorialPopup.cancel();
            }

        });

        tutorialPopup.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        tutorialPopup.setCancelable(true);
        tutorialPopup.show();

    }
    /**
     * Enters selection mode: the flag is set and the options menu rebuilt. The delete_menu custom
     * view is shown on the otherwise hidden bar, and the add button is made invisible.
     */
    public void selectActionBar(){
        selectBarActive = true;
        invalidateOptionsMenu();
        actionBar.setCustomView(R.layout.delete_menu);
        actionBar.setDisplayOptions(16,30);
        getSupportActionBar().show();

        ExtendedFloatingActionButton fabImage = (ExtendedFloatingActionButton) findViewById(R.id.fab);
        fabImage.setVisibility(View.INVISIBLE);

        // The delete and back buttons live in the custom view set above, so they can only be found
        // after setCustomView.
        findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                delete();
            }
        });

        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                mAdapter.endReset();
                unselectActionBar();
            }
        });
        // The count shown is the adapter's selectedCount plus one, so an adapter reporting 0 shows
        // 1.
        showSelectedCount(mAdapter.selectedCount+1);

    }

    /**
     * Draws the backing for a swiped card and shifts the card. The rounded rectangle is 280 px
     * wide from the item's left edge with corner radius 16. The card's left margin then becomes
     * dragDistance, 150 from the swipe callback, and a layout pass is requested. The card's layout
     * params must be MarginLayoutParams for the cast to succeed.
     */
    public void setCardFavorite(Canvas c, JournalCardAdapter.JournalViewHolder holder, float dragDistance){
        LinearLayout swipeLayout = holder.swipemenu;
        FrameLayout cardLayout = holder.cardView;
        Paint paint = new Paint();

        RectF back = new RectF((float) holder.itemView.getLeft(), (float) holder.itemView.getTop(),
                (float) holder.itemView.getLeft()+280, (float) holder.itemView.getBottom());

        paint.setColor(0xff0000ff);

        final float scale = getResources().getDisplayMetrics().density;
        getResources().getDimension(R.dimen.margin_small);

        c.drawRoundRect(back, 16, 16, paint);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cardLayout.getLayoutParams();
        layoutParams.setMargins((int) dragDistance, 0, 0, 0);
        LinearLayout.LayoutParams layoutParamsSwipe = new LinearLayout.LayoutParams((int) dragDistance, cardLayout.getHeight(), 1);
        cardLayout.requestLayout();
    }

    /**
     * Leaves selection mode: the add button is shown again, the flag cleared and the options menu
     * rebuilt, and the journal title, home and up settings are restored. The bar is not hidden
     * here, so it stays visible after the first selection.
     */
    public void unselectActionBar() {
        ExtendedFloatingActionButton fabImage = (ExtendedFloatingActionButton) findViewById(R.id.fab);
        fabImage.setVisibility(View.VISIBLE);
        selectBarActive = false;

        invalidateOptionsMenu();  // onCreateOptionsMenu will be called

        actionBar.setCustomView(R.layout.plain_menu);
        actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.journal_header));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayOptions(12,30);
    }

    public void showSelectedCount(int number){
        // A count of 0 returns without touching the view, and a missing count view, as outside
        // selection mode, is ignored. Any other number replaces the text, e.g. 3 shows "3".
        if (number == 0) {return; }
        TextView trainingsCount = (TextView)findViewById(R.id.count);
        if (trainingsCount == null) {return; }
        trainingsCount.setText("" + number);
    }


    /**
     * Confirmation step: only YES calls reallyDelete, while NO or a cancel leaves the selection
     * and the selection bar in place.
     */
    public void delete(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
        builder.setTitle("Delete Selected Items! Are You Sure?");
        builder.setCancelable(true)
                .setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                reallyDelete();
                            }
                        })
                .setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    public void reallyDelete() {
        LinkedList<Integer> selectedList = mAdapter.getSelectedList();
        // An empty selection returns at once, leaving selection mode active.
        if (selectedList.size() == 0){ return;}

        mAdapter.reset();

        ArrayList<SeizureEvent> eventsToDie = new ArrayList<SeizureEvent>();
        // Each selected position is mapped to its event through getEventAtPosition before anything
        // is deleted, so the batch is built from the positions read above.
        for (int i = 0; i < selectedList.size(); i++) {
            int position = (int) selectedList.get(i);
            SeizureEvent e = mAdapter.getEventAtPosition(position);
            eventsToDie.add(e);
        }
        // The same account rule as inserts: "random" deletes locally only, while a stored UserID
        // deletes through the account path.
        String userId = settings.getString("UserID", "random");
        if (userId.equals("random")) {
            mEventViewModel.deleteEvents(eventsToDie);
        } else {
            mEventViewModel.deleteEventsWithAccount(eventsToDie, userId);
        }

        // Selection mode ends only after a non-empty delete was handed to the view model; the list
        // itself refreshes through the LiveData observer.
        unselectActionBar();
    }

}
