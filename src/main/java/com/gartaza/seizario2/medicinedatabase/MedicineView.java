/*
 * Shows the user's medicine reminders in a list that a view model observer keeps current, and
 * handles adding, editing and deleting them. Results from the editor come back through
 * onActivityResult. New entries are stored through the view model, locally or under the saved user
 * key, and then scheduled by starting the reminder service with the time as extras. Edited entries
 * are only rescheduled under their existing id. Deletion works in two steps: selection mode swaps
 * the action bar for a custom delete bar, and confirming cancels each entry's alarms before the
 * batch is removed. A private preferences file holds a running insertion counter, used as each
 * entry's timer and request id, along with the rating, sharing and subscription flags that the
 * dialogs here also mirror into static fields on HomeActivity.
 */
package com.gartaza.seizario2.medicinedatabase;

import android.app.ActivityOptions;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.MedicineService;
import com.gartaza.seizario2.MedicineTimer;
import com.gartaza.seizario2.R;
import com.gartaza.seizario2.ShowMedicine;
import com.gartaza.seizario2.StopMedicineService;
import com.gartaza.seizario2.billing.BillingActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import unnamed.MedicineAdapter;
import unnamed.Medicine;
import unnamed.MedicineRepository;
import unnamed.MedicineViewModel;

/**
 * Needs HomeActivity.instance to exist when it is created, because the repository is borrowed from
 * it; otherwise the activity closes at once.
 */
public class MedicineView extends AppCompatActivity {

    public MedicineViewModel mEventViewModel;
    public MedicineAdapter mAdapter;
    public RecyclerView.LayoutManager mLayoutManager;
    public static final String PREFS_NAME = "SeizurePrefsFile";
    /**
     * Re-fetched in onResume; every write here uses commit, which writes synchronously.
     */
    public SharedPreferences settings;
    public SharedPreferences.Editor editor;
    public FirebaseAnalytics mFirebaseAnalytics;
    public ActionBar actionBar;

    /**
     * Face choice for smileyPopup; once a face has been tapped, exactly one of the two is true.
     */
    public Boolean smileySelected = false;
    public Boolean frownySelected = false;

    /**
     * Running count of added entries, loaded from the "insertions" preference in onCreate and
     * raised once per new entry; being static, it is shared by every instance of this screen in
     * the process.
     */
    public static int insertions;

    public static final String TAG = "HomeActivity";

    public List<Medicine> medicines;
    /**
     * Set to this activity in onCreate and used later for the service, alarm and intent calls.
     */
    public Context context;

    /**
     * Request codes routed in onActivityResult: 9 for a new entry from the reminder editor, 8 for
     * an edited one.
     */
    public static final int NEW_EVENT_ACTIVITY_REQUEST_CODE = 9;
    public static final int CHANGE_EVENT_ACTIVITY_REQUEST_CODE = 8;

    public RecyclerView mRecyclerView;
    public MedicineRepository mRepository;

    public static int listViewLogResumeCount;
    public static int listViewLogCreateCount;
    public static String versionName = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Every preference read or written by this screen lives in the private file named by
        // PREFS_NAME.
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        editor = settings.edit();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        editor.putInt("ListViewLogCreateCount", listViewLogCreateCount);
        editor.commit();

        // Without HomeActivity.instance there is no repository to show, so the screen finishes
        // before any layout is set.
        if(HomeActivity.instance == null) {
            finish();
            return;
        }

        mRepository = HomeActivity.instance.medicineRepo;
        // The view model must receive the repository before getAllEvents is observed below.
        mEventViewModel = ViewModelProviders.of(this).get(MedicineViewModel.class);
        mEventViewModel.setup(mRepository);

        setContentView(R.layout.medicine_layout_purple);

        insertions = settings.getInt("insertions", 0);

        // Called after setContentView because it looks up the add button inside this layout.
        setAddButton();

        // An empty repository opens the no-entries popup, which offers to add the first reminder.
        if(mRepository.getCurrentEvents().size() == 0) {
            showNoEntries();
        }

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);


        mRecyclerView = findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MedicineAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        context = this;

        MedicineReminder medicineReminder = new MedicineReminder();

        final ExtendedFloatingActionButton fab  = findViewById(R.id.fab);

        // Observing with this activity as owner ties updates to its lifecycle; each new list
        // replaces the adapter's contents.
        mEventViewModel.getAllEvents().observe(this, new Observer<List<Medicine>>() {
            @Override
            public void onChanged(final List<Medicine> medicine) {
                // Update the cached copy of the events in the adapter.

                String meds = "this is the meds from the onchanged: " + medicine;

                mAdapter.setEvents(medicine);
            }
        });
    }


    /**
     * Asks for confirmation; only YES goes on to reallyDelete, while NO or cancelling leaves the
     * selection as it is.
     */
    public void delete() {
        String message = "Are You Sure?";
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("Delete Selected Items! " + message);
        builder.setCancelable(true)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        reallyDelete();
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }



    /**
     * Routes the billing screen's return to the subscription branch of onActivityResult.
     */
    private static final int SUBSCRIBE_ACTIVITY = 9999;

    /**
     * Dispatches on the request code: new entries are stored and scheduled, edited ones are
     * rescheduled, and a return from billing refreshes subscription state. Any other pairing,
     * including the new or edit screen closed without RESULT_OK, shows the not-saved toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == NEW_EVENT_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {

            // The counter is raised and committed before the entry is built, so the new value
            // becomes this entry's id: a stored 3 becomes 4, and 4 is both the saved timer id and
            // the service requestID.
            insertions++;

            editor.putInt("insertions", insertions);
            editor.commit();

            Medicine medicine = new Medicine();
            String startHour = data.getStringExtra("HOUR");
            String startMinute = data.getStringExtra("MINUTE");
            String name = data.getStringExtra("NAME");
            String dose = data.getStringExtra("DOSE");
            int dayset = data.getIntExtra("DAYSET", 1);
            int interval = data.getIntExtra("INTERVAL", 1);

            // A missing hour falls back to the current hour of day as text, and a missing minute,
            // name or dose to "-"; the "-" fallbacks apply only to the stored entry.
            medicine.setStartHour(startHour == null ? "" + Calendar.getInstance().get(Calendar.HOUR_OF_DAY) : startHour);
            medicine.setStartMinute(startMinute == null ? "-" : startMinute);

            medicine.getMedicineHour();
            medicine.getStartMinute();

            medicine.setName(name == null ? "-" : name);
            medicine.setDose(dose == null ? "-" : dose);
            medicine.setmedicineTimerId(insertions);
            medicine.setmedicineIntExt2(dayset);
            medicine.setmedicineInterval(interval);

            // The schedule sent to the service is parsed apart from the stored strings: "7" and
            // "7.0" both give 7 through the double cast, and a missing minute uses the current
            // minute here even though the stored minute is "-".
            int hour = startHour == null ? Calendar.getInstance().get(Calendar.HOUR_OF_DAY) : (int) Double.parseDouble(startHour);
            int minute = startMinute == null ? Calendar.getInstance().get(Calendar.MINUTE) : (int) Double.parseDouble(startMinute);


            // A "UserID" still at its default "random" stores the entry through the plain insert;
            // any other value is passed as the key to insertWithDB.
            String keyPref = settings.getString("UserID", "random");
            if (keyPref.equals("random")) {
                mEventViewModel.insert(medicine);
            }
            else {
                mEventViewModel.insertWithDB(medicine, keyPref);
            }


            // The service gets the raw name and dose extras, which can be null, rather than the
            // "-" fallbacks; first is true only on this path.
            Intent medIntent = new Intent(context, MedicineService.class);

            medIntent.putExtra("requestID", insertions);
            medIntent.putExtra("startMinute", minute);
            medIntent.putExtra("startHour", hour);
            medIntent.putExtra("name", name);
            medIntent.putExtra("dose", dose);
            medIntent.putExtra("first", true);
            medIntent.putExtra("interval", interval);
            medIntent.putExtra("dayset", dayset);


            // From API 26 the start goes through startForegroundService; older releases use
            // startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(medIntent);
            } else {
                context.startService(medIntent);
            }

        }

        else if(requestCode == CHANGE_EVENT_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {

            String startHour = data.getStringExtra("HOUR");
            String startMinute = data.getStringExtra("MINUTE");
            String name = data.getStringExtra("NAME");
            String dose = data.getStringExtra("DOSE");
            int dayset = data.getIntExtra("DAYSET", 1);
            int interval = data.getIntExtra("INTERVAL", 1);
            // Edits carry the entry's existing timer id under "ID", defaulting to 0 when it is
            // absent.
            int id = data.getIntExtra("ID", 0);

            // No fallbacks here: HOUR and MINUTE must be present and must parse as numbers.
            int hour = (int) Double.parseDouble(startHour);
            int minute = (int) Double.parseDouble(startMinute);

            MedicineTimer medicineTimer = new MedicineTimer();

            // The alarm for this id is cancelled first so the service can schedule the new time
            // under the same id, with first set to false.
            medicineTimer.cancelAlarm(context, id);

            Intent medIntent = new Intent(context, MedicineService.class);


            medIntent.putExtra("requestID", id);
            medIntent.putExtra("startMinute", minute);
            medIntent.putExtra("startHour", hour);
            medIntent.putExtra("name", name);
            medIntent.putExtra("dose", dose);
            medIntent.putExtra("first", false);
            medIntent.putExtra("dayset", dayset);
            medIntent.putExtra("interval", interval);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(medIntent);
            } else {
                context.startService(medIntent);
            }

        }
        else if(requestCode == SUBSCRIBE_ACTIVITY) {

            // The billing screen's result code is not checked; whatever HomeActivity.subscribed
            // holds after it returns is shown and persisted.
            subVisuals();
            boolean b = HomeActivity.subscribed;
            saveSub(b);

        }
        else {
            Toast.makeText(
                    getApplicationContext(),
                    R.string.empty_not_saved,
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onBackPressed() {
        // In selection mode Back only clears the selection and restores the normal bar; otherwise
        // it returns RESULT_OK to the caller.
        if(selectBarActive) {
            mAdapter.endReset();
            unselectActionBar();
        }
        else {
            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
            finish();

            // Called after finish so that the closing transition uses these animations.
            overridePendingTransition(R.animator.left_to_right, R.animator.right_to_left);
        }
    }

    /**
     * Reached from ratingsDialog only when the rounded rating is above 4, which means 5.
     */
    public void highRatingDialog(int rating) {

        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);

        builder.setTitle("Rate " + "Epipal" +  " on Google Play?");
        builder.setMessage("We are glad you like Epipal. Would you like to rate it on Google Play? We would highly appreciate it. Thanks!");

        int finalRating = rating;

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), "Rating is " + finalRating + ", redirecting to Google Play...", Toast.LENGTH_SHORT).show();

                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object

                // The market scheme opens the store app; if no activity handles it, the
                // ActivityNotFoundException falls back to the store web page for the same package.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {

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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.plain_menu, menu);
        return true;
    }

    /**
     * True while the delete bar from selectActionBar is shown; Back and the home arrow check it so
     * they leave selection mode instead of the screen.
     */
    public boolean selectBarActive = false;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Same two-way choice as onBackPressed, but without the custom closing animation.
                if(selectBarActive) {
                    mAdapter.endReset();
                    unselectActionBar();
                }
                else {
                    Intent returnIntent = new Intent();
                    setResult(RESULT_OK, returnIntent);
                    finish();


                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replaces the settings and editor fetched in onCreate before the resume counter is
        // written.
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        editor = settings.edit();

        editor.putInt("ListViewLogResumeCount", listViewLogResumeCount);
        editor.commit();


    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Logs that the dialog was shown, then lets the user pick stars. Submit marks the app as rated
     * both in HomeActivity and in the "Rated" preference before it branches on the star count.
     */
    public void ratingsDialog() {

        Bundle params1 = new Bundle();
        mFirebaseAnalytics.logEvent("ratings_dialog_journal_shown", params1);


        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);//Alert Dialog
        LayoutInflater inflater = getLayoutInflater();
        builder.setTitle("Rate Seizario!");
        View dialogView = inflater.inflate(R.layout.ratings_dialog, null);
        RatingBar rating = (RatingBar) dialogView.findViewById(R.id.rating);

        builder.setView(dialogView);

        builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                HomeActivity.rated = true;
                editor.putBoolean("Rated", true);
                editor.commit();

                // Stars are rounded to the nearest whole number: 4.5 rounds to 5 and opens
                // highRatingDialog, while 4.4 rounds to 4 and only shows a toast with the raw
                // value.
                int ratingCount = Math.round(rating.getRating());
                HomeActivity.ratingStars = ratingCount;

                if (ratingCount > 4) {
                    highRatingDialog(ratingCount);
                } else {
                    Toast.makeText(getApplicationContext(), "Rating is " + rating.getRating() + ". Please email us with any questions at " +
                            "support@mail.example", Toast.LENGTH_SHORT).show();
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
     * Runs after confirmation; an empty selection returns without changing anything. Each selected
     * adapter position is mapped to its entry, whose timer id is used to cancel that entry's
     * alarms. The entries are then removed in one batch, and selection mode ends.
     */
    public void reallyDelete() {

        LinkedList<Integer> selectedList = mAdapter.getSelectedList();


        if(selectedList.size() == 0) {
            return;
        }

        mAdapter.reset();

        ArrayList<Medicine> medicineList = new ArrayList<>();

        int eventSize = mRepository.getEvents().size();

        int selectedSize = selectedList.size();

        // Every entry is being deleted, so the reminder service is stopped
        if(selectedList.size() == mRepository.getEvents().size()) {

            // Both the static MedicineService flag and the "MedicineServiceIsRunning" preference
            // are cleared, then StopMedicineService is launched as an activity.
            MedicineService.serviceRunning = false;

            editor.putBoolean("MedicineServiceIsRunning", false);
            editor.commit();

            Intent stopIntent = new Intent(context, StopMedicineService.class);
            startActivity(stopIntent);

        }

        for(int i = 0; i < selectedList.size(); i++) {

            // The selected values are adapter positions, so entries are looked up here, before the
            // repository changes.
            int selected = selectedList.get(i);
            Medicine eventToDelete = mAdapter.getEventAtPosition(selected);

            int medicineID = eventToDelete.getmedicine_timer_id();

            Intent myIntent = new Intent(context, ShowMedicine.class);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // A PendingIntent matches an earlier one that has the same request code and an equal
            // intent, here a broadcast to ShowMedicine keyed by the timer id, so cancel removes
            // that alarm; MedicineTimer.cancelAlarm is then called with the same id.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, medicineID, myIntent, 0);

            alarmManager.cancel(pendingIntent);

            MedicineTimer medicineTimer = new MedicineTimer();

            medicineTimer.cancelAlarm(context, medicineID);

            medicineList.add(eventToDelete);

        }

        // Same key rule as insertion: the default "random" deletes locally, and any other value is
        // passed to deleteWithAccount.
        String keyPref = settings.getString("UserID", "random");
        if (keyPref.equals("random")) {
            mEventViewModel.deleteEvents(medicineList);
        }
        else {
            mEventViewModel.deleteWithAccount(medicineList, keyPref);
        }

        unselectActionBar();
    }


    /**
     * Writes only the "Subscribed" flag, through its own local editor rather than the fields.
     */
    public void saveSub(boolean b) {
        final SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Subscribed", b);
        editor.commit();
    }

    /**
     * Enters selection mode. The display-options mask covers four flags and turns on only
     * SHOW_CUSTOM, so the custom delete bar replaces the title, up arrow and home icon.
     */
    public void selectActionBar() {

        selectBarActive = true;

        invalidateOptionsMenu();
        actionBar.setCustomView(R.layout.delete_menu);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);

        ActionBar bar = getSupportActionBar();

        bar.show();

        // These ids belong to the custom delete_menu view that was just set, so they are looked up
        // after setCustomView; delete asks before removing, and back clears the selection.
        findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                delete();

            }
        });

        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mAdapter.endReset();
                unselectActionBar();

            }
        });

        showSelectedCount(mAdapter.selectedCount + 1);

    }

    /**
     * Leaves selection mode. Within the same four-flag mask only the title and up arrow end up on,
     * so the final setDisplayOptions call overrides the earlier show-home setting and hides the
     * custom view.
     */
    public void unselectActionBar() {

        selectBarActive = false;

        invalidateOptionsMenu();
        actionBar.setCustomView(R.layout.plain_menu);
        actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.medicine_header));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
    }


    public void showSelectedCount(int value) {
        // A zero value, or a count view missing from the current bar, leaves the text as it is.
        if(value == 0) {
            return;
        }

        final TextView myTextView = findViewById(R.id.count);

        if(myTextView == null) {
            return;
        }

        myTextView.setText("" + value);

    }


    /**
     * YES starts billing through subscribe; NO clears the subscribed flag in memory and in
     * preferences and refreshes the add button.
     */
    public void showSubscribe() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
      builder.setTitle("Epipal Subscription");
        String payVersionMsg = "Subscribe to Epipal Premium?";

        builder.setMessage(Html.fromHtml(payVersionMsg))
                .setCancelable(true)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        subscribe();
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        HomeActivity.subscribed = false;
                        subVisuals();
                        saveSub(false);
                    }
                });

        final AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Rebinds the add button's click handler, which is all the subscription refresh does here.
     */
    public void subVisuals() {

        setAddButton();


    }


    /**
     * Yes opens the reminder editor under the new-entry request code, so its result is stored by
     * onActivityResult like any other add; each button logs its choice and closes the popup.
     */
    public void showNoEntries() {

        final Dialog tutorialPopup = new Dialog(this);
        tutorialPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tutorialPopup.setContentView(R.layout.medicine_no_entries_popup);
        final Button noButton = tutorialPopup.findViewById(R.id.noTutorial);
        final ExtendedFloatingActionButton yesButton = tutorialPopup.findViewById(R.id.yesTutorial);

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();

                mFirebaseAnalytics.logEvent("tutorial_No", params);

                tutorialPopup.cancel();

            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MedicineView.this, MedicineReminder.class);
                startActivityForResult(intent, NEW_EVENT_ACTIVITY_REQUEST_CODE);


                Bundle params = new Bundle();
                mFirebaseAnalytics.logEvent("tutorial_Yes", params);
                tutorialPopup.cancel();

            }
        });

        // The transparent window background lets the layout's own shape show in place of the
        // default dialog frame.
        tutorialPopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tutorialPopup.setCancelable(true);

        tutorialPopup.show();

    }

    /**
     * Only the share button gets a handler; it logs the agreement and hands off to shareSeizario
     * without dismissing the popup.
     */
    public void sharePopup() {
        final Dialog subscribePopup = new Dialog(this);
        subscribePopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        subscribePopup.setContentView(R.layout.share_popup);
        final Button shareButton = subscribePopup.findViewById(R.id.ShareButton);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle params = new Bundle();
                mFirebaseAnalytics.logEvent("shared_agreed", params);

                shareSeizario();

            }
        });
        subscribePopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        subscribePopup.show();

    }

    /**
     * Wraps a plain-text send intent in a chooser with no title, so the user picks the target app.
     */
    public void shareSeizario() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out this great app, Seizario: " +
                "for seizure detection and epilepsy management, download here: https://play.google.com/store/apps/details?id=com.gartaza.seizario2&hl=en_US");
        sendIntent.setType("text/plain");

        startActivity(Intent.createChooser(sendIntent, null));
    }


    /**
     * Same new-entry path as the add button, but without the shared-element animation.
     */
    public void showAdvanced() {
        Intent intent = new Intent(context, MedicineReminder.class);
        startActivityForResult(intent, NEW_EVENT_ACTIVITY_REQUEST_CODE);
    }

    /**
     * The toast uses HomeActivity's stored application context, and the result of the billing
     * screen comes back under SUBSCRIBE_ACTIVITY.
     */
    public void subscribe() {

        Toast toast = Toast.makeText(HomeActivity.appContext, getString(R.string.subscribe_text), Toast.LENGTH_SHORT);
        toast.show();

        Intent intent = new Intent(context, BillingActivity.class);
        startActivityForResult(intent, SUBSCRIBE_ACTIVITY);

    }


    /**
     * Submit starts grey and turns white after any face is tapped. The flags act as a two-way
     * toggle: tapping a face tints it white and, if the other face was chosen, tints that one
     * black and clears it; tapping the face already chosen changes nothing.
     */
    public void smileyPopup() {
        final Dialog smileyPopup = new Dialog(this);

        smileyPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        smileyPopup.setContentView(R.layout.smiley_popup);
        final ImageButton smiley = smileyPopup.findViewById(R.id.happyButton);
        final ImageButton frowny = smileyPopup.findViewById(R.id.notHappyButton);
        final Button submitSmiley = smileyPopup.findViewById(R.id.SmileySubmitButton);
        submitSmiley.setTextColor(Color.GRAY);


        smiley.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submitSmiley.setTextColor(Color.WHITE);

                // The second check below sees the flag as updated by the first, so at most one of
                // the two branches runs per tap.
                if (smileySelected == false && frownySelected == true) {
                    smiley.getBackground().setColorFilter(Color.argb(255, 255, 255, 255), PorterDuff.Mode.SRC_ATOP);
                    smileySelected = true;

                    frowny.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
                    frownySelected = false;
                }
                if (smileySelected == false && frownySelected == false) {
                    smiley.getBackground().setColorFilter(Color.argb(255, 255, 255, 255), PorterDuff.Mode.SRC_ATOP);
                    smileySelected = true;
                }

            }
        });

        frowny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submitSmiley.setTextColor(Color.WHITE);

                if (frownySelected == false && smileySelected == true) {
                    frowny.getBackground().setColorFilter(Color.argb(255, 255, 255, 255), PorterDuff.Mode.SRC_ATOP);
                    frownySelected = true;

                    smiley.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
                    smileySelected = false;
                }
                if (frownySelected == false && smileySelected == false) {
                    frowny.getBackground().setColorFilter(Color.argb(255, 255, 255, 255), PorterDuff.Mode.SRC_ATOP);

                    frownySelected = true;

                }

            }
        });

        submitSmiley.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Submit needs a face; it closes the popup, marks sharing as done in HomeActivity
                // and the "Shared" preference, and logs which face was picked.
                if (smileySelected || frownySelected) {
                    smileyPopup.dismiss();

                    HomeActivity.shared = true;
                    editor.putBoolean("Shared", true);
                    editor.commit();

                    if (smileySelected) {
                        Bundle params1 = new Bundle();
                        mFirebaseAnalytics.logEvent("smiley_clicked", params1);

                    } else {
                        Bundle params1 = new Bundle();
                        mFirebaseAnalytics.logEvent("frowny_clicked", params1);

                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please select a face type", Toast.LENGTH_SHORT).show();
                }

            }
        });

        smileyPopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        smileyPopup.show();

    }

    /**
     * Each call installs a fresh listener. The click reads context at tap time, after onCreate has
     * set it, and starts a scene transition that names the button as the shared element
     * "shared_container", which the opened screen must also use for the animation to link them.
     */
    public void setAddButton() {
        final ExtendedFloatingActionButton fab = findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean b = HomeActivity.subscribed;

                Bundle params = new Bundle();

                mFirebaseAnalytics.logEvent("add_Medicine", params);

                Intent intent = new Intent(MedicineView.this.context, MedicineReminder.class);

                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(MedicineView.this, fab, "shared_container");
                startActivityForResult(intent, NEW_EVENT_ACTIVITY_REQUEST_CODE, options.toBundle());

            }
        });

    }


}
