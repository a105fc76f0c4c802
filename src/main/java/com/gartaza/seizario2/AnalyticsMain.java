/*
 * Shows seizure and medicine statistics for a chosen period of 7, 30 or 365 days, held in
 * timeFrameDays. onCreate sets up the layout, the period picker and chips, the bottom navigation
 * and the empty-state buttons, then calls refreshCharts; each period change calls refreshCharts
 * again. refreshCharts reads the journal and medicine lists from HomeActivity.instance and sorts
 * events into the current period and earlier ones by day count since the epoch. It then fills
 * every chart, percentage and comparison text. onActivityResult, for request code 11 with
 * RESULT_OK, starts Google Fit reads of steps and heart rate, and their results go to listener
 * objects built with this activity.
 */
package com.gartaza.seizario2;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.db.williamchart.data.Scale;
import com.db.williamchart.view.BarChartView;
import com.db.williamchart.view.LineChartView;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.Utils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.DataSourcesRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gartaza.seizario2.firebase.ProfileActivity;
import com.gartaza.seizario2.firebase.RegisterUserAccount;
import com.gartaza.seizario2.journaldatabase.ListViewLog;
import com.gartaza.seizario2.medicinedatabase.MedicineView;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;

import unnamed.AnalyticsCallback;
import unnamed.LatestReadSuccessListener;
import unnamed.Medicine;
import unnamed.SeizureEvent;
import unnamed.SourcesReadFailureListener;
import unnamed.SourcesReadSuccessListener;
import unnamed.WeeklyReadFailureListener;
import unnamed.WeeklyReadSuccessListener;

/**
 * Every screen opened from here gets the extra visit_user_id set to "random". Screens started for
 * a result use request code 9, which onActivityResult does not act on.
 */
public class AnalyticsMain extends AppCompatActivity {

    /**
     * Opened in onCreate on the private file "SeizurePrefsFile". The profile navigation item reads
     * the "UserID" key from it: a missing key or the value "random" sends the user to account
     * registration instead of the profile.
     */
    public SharedPreferences sharedPreferences;
    /**
     * Created in onCreate. The bottom navigation logs one named event with an empty bundle before
     * each screen change it makes.
     */
    public FirebaseAnalytics firebaseAnalytics;

    /**
     * Length in days of the period that refreshCharts reports on. Only 7, 30 and 365 are ever
     * assigned, and the switches in refreshCharts handle only these three, so any other value
     * would leave the period-dependent texts and charts unchanged. It also fixes the earlier
     * windows: the previous one runs from 2 × timeFrameDays back to timeFrameDays + 1 back.
     */
    public long timeFrameDays;

    /**
     * Only request code 11 with RESULT_OK starts the Fit reads. Request code 9, which this
     * activity uses when opening other screens, and any cancelled result do nothing after the
     * super call. All listeners run on the main thread through TaskExecutors.MAIN_THREAD, so they
     * may touch this activity's views.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call comes first so the framework and any fragments still receive the result
        // before the request code is checked.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            final Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            cal.add(Calendar.WEEK_OF_YEAR, -1);
            // The week ends now, in the device's time zone, and starts exactly seven days earlier.
            // Both ends are passed to the request as epoch seconds.
            ZonedDateTime endTime = LocalDateTime.now().atZone(ZoneId.systemDefault());
            ZonedDateTime startTime = endTime.minusWeeks(1);

            DataReadRequest.Builder readRequestBuilder = new DataReadRequest.Builder();
            // Step deltas are summed into one bucket per day of the range, so the response carries
            // daily totals rather than raw samples.
            readRequestBuilder.aggregate(DataType.TYPE_STEP_COUNT_DELTA);
            readRequestBuilder.bucketByTime(1, TimeUnit.DAYS);
            readRequestBuilder.setTimeRange(startTime.toEpochSecond(), endTime.toEpochSecond(), TimeUnit.SECONDS);
            DataReadRequest readRequest = readRequestBuilder.build();

            // The step read needs read access to step counts. getAccountForExtension gives an
            // account object bound to these options, built here with the application context held
            // by HomeActivity.
            final FitnessOptions fitnessOptions = FitnessOptions.builder()
                    .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ).build();
            GoogleSignInAccount mAccount = GoogleSignIn.getAccountForExtension(HomeActivity.appContext, fitnessOptions);
            // readData returns a Task at once. The weekly step response goes to
            // WeeklyReadSuccessListener and a failure to WeeklyReadFailureListener; both are built
            // with this activity so they can reach it.
            Task<DataReadResponse> task = Fitness.getHistoryClient(HomeActivity.appContext, mAccount).readData(readRequest);

            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new WeeklyReadSuccessListener(AnalyticsMain.this));
            task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new WeeklyReadFailureListener(AnalyticsMain.this));

            ZonedDateTime endTime2 = LocalDateTime.now().atZone(ZoneId.systemDefault());
            ZonedDateTime startTime2 = endTime2.minusWeeks(1);
            DataReadRequest.Builder readRequestBuilder2 = new DataReadRequest.Builder();
            readRequestBuilder2.aggregate(DataType.TYPE_STEP_COUNT_DELTA);
            readRequestBuilder2.bucketByTime(1, TimeUnit.DAYS);
            readRequestBuilder2.setTimeRange(startTime2.toEpochSecond(), endTime2.toEpochSecond(), TimeUnit.SECONDS);
            readRequestBuilder2.build();

            // detailed read of a single data type, limited to one entry; the range runs from one
            // second after the epoch to now
            DataReadRequest.Builder requestBuilder = new DataReadRequest.Builder();
            requestBuilder.read(DataType.TYPE_HEART_RATE_BPM);
            requestBuilder.setTimeRange(1L, endTime.toEpochSecond(), TimeUnit.SECONDS);
            requestBuilder.setLimit(1);
            DataReadRequest request2 = requestBuilder.build();

            // A separate options object asks only for heart-rate read access. The two heart-rate
            // accounts below are built from it, one with the application context and one with this
            // activity.
            final FitnessOptions fitnessOptionsHeart = FitnessOptions.builder()
                    .addDataType(DataType.TYPE_HEART_RATE_BPM, FitnessOptions.ACCESS_READ).build();
            GoogleSignInAccount accountHeart = GoogleSignIn.getAccountForExtension(HomeActivity.appContext, fitnessOptionsHeart);

            final GoogleSignInAccount accountHeart2 = GoogleSignIn.getAccountForExtension(AnalyticsMain.this, fitnessOptionsHeart);
            // Asks which data sources provide heart-rate data. The list goes to
            // SourcesReadSuccessListener and a failure to SourcesReadFailureListener, again on the
            // main thread.
            DataSourcesRequest sourcesRequest = new DataSourcesRequest.Builder().setDataTypes(DataType.TYPE_HEART_RATE_BPM).build();
            Task<List<DataSource>> heartTask = Fitness.getSensorsClient(AnalyticsMain.this, accountHeart2).findDataSources(sourcesRequest);
            heartTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new SourcesReadSuccessListener(AnalyticsMain.this));
            heartTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new SourcesReadFailureListener(AnalyticsMain.this));

            Context context = HomeActivity.appContext;
            // The single-entry heart-rate read goes through the history client with the account
            // built from the application context.
            Task<DataReadResponse> task2 = Fitness.getHistoryClient(context, accountHeart).readData(request2);

            // Both success listeners on this task receive the same DataReadResponse.
            // LatestReadSuccessListener and AnalyticsCallback each get this activity.
            task2.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new LatestReadSuccessListener(AnalyticsMain.this));
            task2.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new AnalyticsCallback(AnalyticsMain.this));

        }
    }

    /**
     * Builds the screen and its handlers once. Every period control writes timeFrameDays and then
     * calls refreshCharts. Every navigation control opens another activity with a scene transition
     * on the bottom bar, and falls back to a plain start if building or using that transition
     * throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, since those lookups search
        // this content view.
        setContentView(R.layout.analytics_main);

        HomeActivity.instance.journalRepo.getCurrentEvents();

        // Both chart views are captured by the chip listener below, which invalidates them before
        // each refresh.
        BarChartView barChartView = (BarChartView) findViewById(R.id.bar_chart_view);

        LineChartView lineChartView = (LineChartView) findViewById(R.id.line_chart_view);

        AutoCompleteTextView autoCompleteTimeFramePicker = findViewById(R.id.time_frame_picker);
        // The picker entries come from analytics_time_frame_array; positions 0, 1 and 2 map to 7,
        // 30 and 365 days below.
        ArrayAdapter<CharSequence> adapterTimeFrame = ArrayAdapter.createFromResource(this, R.array.analytics_time_frame_array, android.R.layout.simple_spinner_item);
        // false: setting the text must not filter the list down to the entry it shows
        autoCompleteTimeFramePicker.setText(getResources().getStringArray(R.array.analytics_time_frame_array)[0], false);
        autoCompleteTimeFramePicker.setAdapter(adapterTimeFrame);
        // Matches the first picker entry set as text above, so the first refresh covers a week.
        timeFrameDays = 7;


        // Picking an entry sets the period and redraws. Positions other than 0 to 2 leave
        // timeFrameDays unchanged but still redraw with it.
        autoCompleteTimeFramePicker.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        if (position == 0) {

                            timeFrameDays = 7;
                        }
                        else if (position == 1) {

                            timeFrameDays = 30;
                        }
                        else if (position == 2) {

                            timeFrameDays = 365;
                        }
                        // Recomputes every figure for the new period from the repositories;
                        // nothing is cached between calls.
                        refreshCharts();

                    }
                }
        );


        Chip weekChip = (Chip) findViewById(R.id.WeeklyChip);
        Chip monthChip = (Chip) findViewById(R.id.MonthlyChip);
        Chip yearChip = (Chip) findViewById(R.id.YearlyChip);

        ChipGroup timeFrameChipGroup = (ChipGroup) findViewById(R.id.timeFrameChipGroup);
        timeFrameChipGroup.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(ChipGroup group, int checkedId) {

                    // With no chip checked, the id matches no case and nothing refreshes.
                    // (if-else: the linked R ids are not constants, so a switch can't use them)
                    if (checkedId == R.id.WeeklyChip) {
                            timeFrameDays = 7;
                            // Invalidating only asks for a redraw. The new values come from
                            // refreshCharts two lines further down.
                            barChartView.invalidate();
                            lineChartView.invalidate();
                            refreshCharts();

                    } else if (checkedId == R.id.MonthlyChip) {
                            timeFrameDays = 30;
                            barChartView.invalidate();
                            lineChartView.invalidate();
                            refreshCharts();
                    } else if (checkedId == R.id.YearlyChip) {
                            timeFrameDays = 365;
                            barChartView.invalidate();
                            lineChartView.invalidate();

                            refreshCharts();
                    }
                }
            });

        getSupportActionBar().hide();

        // The line chart gets these label-value pairs in insertion order, because the map is
        // linked. Keys are labels, so a repeated key would replace the earlier pair and keep its
        // old position. refreshCharts, called further down, animates this same chart again with
        // its own data.
        LinkedHashMap<String, Float> axisData = new LinkedHashMap<>();


        axisData.put("1", 1f);
        axisData.put("2", 2f);
        axisData.put("3", 3f);
        axisData.put("4", 2f);
        axisData.put("5", 3f);
        axisData.put("6", 1f);
        axisData.put("7", 1f);
        axisData.put("8", 2f);
        axisData.put("9", 3f);
        axisData.put("0", 2f);
        axisData.put("10", 3f);
        axisData.put("11", 1f);
        axisData.put("12", 1f);
        axisData.put("13", 2f);
        axisData.put("14", 3f);
        axisData.put("15", 2f);
        axisData.put("16", 3f);
        axisData.put("17", 1f);
        lineChartView.animate(axisData);

        int colorIntPrimaryDark = HomeActivity.appContext.getResources().getColor(R.color.secondary_color);


        // First drawing, for the seven-day default. It runs before the preferences and analytics
        // fields below are set; refreshCharts reads neither of them.
        refreshCharts();


        sharedPreferences = getSharedPreferences("SeizurePrefsFile",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Used by the bottom navigation listener to log which item the user tapped.
        firebaseAnalytics = FirebaseAnalytics.getInstance(AnalyticsMain.this);


        // Marks this screen's item as selected. The single-color state lists make labels and icons
        // white in every state, selected or not.
        BottomNavigationView bottomNav = findViewById(R.id.nav_view);
        Menu res = bottomNav.getMenu();
        bottomNav.setSelectedItemId(R.id.navigation_data);
        bottomNav.setItemTextColor(ColorStateList.valueOf(Color.WHITE));
        bottomNav.setItemIconTintList(ColorStateList.valueOf(Color.WHITE));


        // Each branch logs an analytics event and builds an intent carrying visit_user_id
        // "random". It then tries a scene transition that shares the bottom bar under the name
        // "shared_container". Returning false for every item keeps the tapped item from being
        // shown as selected, so this screen's item stays highlighted.
        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                Intent nextScreen;
                int itemId = item.getItemId();
                {
                    if (itemId == R.id.navigation_home) {
                        Bundle params1 = new Bundle();
                        firebaseAnalytics.logEvent("home_bottom", params1);
                        nextScreen = new Intent(HomeActivity.appContext, HomeActivity.class);
                        // If building the transition or starting with it throws, the catch starts
                        // the same screen without animation.
                        try {
                            ActivityOptions options =
                                    ActivityOptions.makeSceneTransitionAnimation(AnalyticsMain.this, bottomNav, "shared_container");
                            nextScreen.putExtra("visit_user_id", "random");

                            startActivity(nextScreen, options.toBundle());
                        } catch (Exception e) {
                            // The extra is put again here because makeSceneTransitionAnimation
                            // runs before the first putExtra in this branch, and it may be the
                            // call that threw. Putting the same key twice only replaces the value
                            // with the same one.
                            nextScreen.putExtra("visit_user_id",  "random");
                            startActivity(nextScreen);
                        }
                        return false;
                    }
                    if (itemId == R.id.journal_dashboard) {
                        Bundle params = new Bundle();
                        firebaseAnalytics.logEvent("journal_bottom", params);
                        nextScreen = new Intent(HomeActivity.appContext, ListViewLog.class);
                        try {
                            nextScreen.putExtra("visit_user_id",  "random");

                            ActivityOptions options =
                                    ActivityOptions.makeSceneTransitionAnimation(AnalyticsMain.this, bottomNav, "shared_container");
                            // Started for a result with request code 9. onActivityResult acts only
                            // on 11, so whatever comes back goes to super and is otherwise
                            // ignored.
                            startActivityForResult(nextScreen, 9, options.toBundle());
                        } catch (Exception e) {
                            nextScreen.putExtra("visit_user_id",  "random");

                            startActivityForResult(nextScreen, 9);

                        }
                        return false;
                    }
                    if (itemId == R.id.profile_dashboard) {
                        // A missing UserID and the stored value "random" both count as having no
                        // account and lead to registration. Any other stored value opens the
                        // profile.
                        if (sharedPreferences.getString("UserID", "random").equals("random")) {
                            Bundle params1 = new Bundle();
                            firebaseAnalytics.logEvent("create_account_bottom", params1);
                            nextScreen = new Intent(HomeActivity.appContext, RegisterUserAccount.class);
                            try {
                                ActivityOptions options =
                                        ActivityOptions.makeSceneTransitionAnimation(AnalyticsMain.this, bottomNav, "shared_container");
                                nextScreen.putExtra("visit_user_id",  "random");
                                startActivity(nextScreen, options.toBundle());
                            } catch (Exception e) {
                                nextScreen.putExtra("visit_user_id",  "random");
                                startActivity(nextScreen);
                            }
                            return false;
                        }
                        // Reached only when a UserID other than "random" is stored.
                        Bundle params1 = new Bundle();
                        firebaseAnalytics.logEvent("profile_bottom", params1);
                        nextScreen = new Intent(HomeActivity.appContext, ProfileActivity.class);
                        try {
                            ActivityOptions options =
                                    ActivityOptions.makeSceneTransitionAnimation(AnalyticsMain.this, bottomNav, "shared_container");
                            nextScreen.putExtra("visit_user_id",  "random");


                            startActivity(nextScreen, options.toBundle());
                        } catch (Exception e) {
                            nextScreen.putExtra("visit_user_id",  "random");

                            startActivity(nextScreen);
                        }
                        return false;
                    }
                    // The caregiver item opens the emergency contacts screen, with the same
                    // transition and fallback as the other items.
                    if (itemId == R.id.caregiver_dashboard) {

                        Bundle params = new Bundle();
                        firebaseAnalytics.logEvent("emergency_bottom", params);
                        nextScreen = new Intent(HomeActivity.appContext, EmergencyContacts.class);
                        try {
                            ActivityOptions options =
                                    ActivityOptions.makeSceneTransitionAnimation(AnalyticsMain.this, bottomNav, "shared_container");
                            nextScreen.putExtra("visit_user_id",  "random");

                            startActivity(nextScreen, options.toBundle());
                        } catch (Exception e) {
                            nextScreen.putExtra("visit_user_id",  "random");
                            startActivity(nextScreen);
                        }
                        return false;
                    }
                }
                // Item ids not matched above do nothing and are not shown as selected.
                return false;
            }
        });

        // Empty-state button of the seizure chart. It opens the journal list like the journal
        // navigation item, but logs no analytics event.
        findViewById(R.id.no_data_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent nextScreen = new Intent(HomeActivity.appContext, ListViewLog.class);
                        try {
                            nextScreen.putExtra("visit_user_id",  "random");

                            ActivityOptions options =
                                    ActivityOptions.makeSceneTransitionAnimation(AnalyticsMain.this, bottomNav, "shared_container");


                            startActivityForResult(nextScreen, 9, options.toBundle());
                        } catch (Exception ex) {
                            nextScreen.putExtra("visit_user_id",  "random");
                            startActivityForResult(nextScreen, 9);
                        }
                    }
                });

        // Empty-state button of the trigger chart. It opens the same journal screen with request
        // code 9.
        findViewById(R.id.no_data_button_triggers)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle params1 = new Bundle();

                        Intent nextScreen = new Intent(HomeActivity.appContext, ListViewLog.class);
                        try {
                            nextScreen.putExtra("visit_user_id",  "random");

                            ActivityOptions options =
                                    ActivityOptions.makeSceneTransitionAnimation(AnalyticsMain.this, bottomNav, "shared_container");

                            startActivityForResult(nextScreen, 9, options.toBundle());
                        } catch (Exception ex) {
                            nextScreen.putExtra("visit_user_id",  "random");
                            startActivityForResult(nextScreen, 9);
                        }
                    }
                });

        // Empty-state button of the medicine charts. It opens the medicine list instead of the
        // journal.
        findViewById(R.id.no_data_button_medicine)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle params1 = new Bundle();

                        Intent nextScreen = new Intent(HomeActivity.appContext, MedicineView.class);
                        try {
                            nextScreen.putExtra("visit_user_id",  "random");

                            ActivityOptions options =
                                    ActivityOptions.makeSceneTransitionAnimation(AnalyticsMain.this, bottomNav, "shared_container");


                            startActivityForResult(nextScreen, 9, options.toBundle());
                        } catch (Exception ex) {
                            nextScreen.putExtra("visit_user_id",  "random");
                            startActivityForResult(nextScreen, 9);
                        }
                    }
                });

        // Shows the explanation for the most-effective-medicine card. The string resource is
        // parsed as HTML, so its markup shows as formatting. setCancelable(false) means back or a
        // tap outside does not close the dialog, only OK.
        findViewById(R.id.effective_info_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String dialogText = getString(R.string.effective_medicine_info_text);

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AnalyticsMain.this);
                        alertDialogBuilder.setTitle(getString(R.string.effective_medicine_info_title))
                                .setMessage(Html.fromHtml(dialogText))
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        dialog.cancel();


                                    }
                                });


                        AlertDialog alert11 = alertDialogBuilder.create();
                        alert11.show();
                    }
                });

        // Empty-state button of the seizure-type pie. It opens the journal list with request code
        // 9.
        findViewById(R.id.no_data_button_pie)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle params1 = new Bundle();

                        Intent nextScreen = new Intent(HomeActivity.appContext, ListViewLog.class);
                        try {
                            nextScreen.putExtra("visit_user_id",  "random");

                            ActivityOptions options =
                                    ActivityOptions.makeSceneTransitionAnimation(AnalyticsMain.this, bottomNav, "shared_container");


                            startActivityForResult(nextScreen, 9, options.toBundle());
                        } catch (Exception ex) {
                            nextScreen.putExtra("visit_user_id",  "random");
                            startActivityForResult(nextScreen, 9);
                        }
                    }
                });

        // Opens the weekly report screen with the same transition, extra and fallback as the other
        // buttons.
        ExtendedFloatingActionButton weeklyReportButton =
                (ExtendedFloatingActionButton) findViewById(R.id.weekly_report_button);
        weeklyReportButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                        Intent nextScreen = new Intent(HomeActivity.appContext, WeeklyReport.class);
                        try {
                            nextScreen.putExtra("visit_user_id",  "random");

                            ActivityOptions options =
                                    ActivityOptions.makeSceneTransitionAnimation(AnalyticsMain.this, bottomNav, "shared_container");


                            startActivityForResult(nextScreen, 9, options.toBundle());
                        } catch (Exception ex) {
                            nextScreen.putExtra("visit_user_id",  "random");
                            startActivityForResult(nextScreen, 9);
                        }
            }
        });

    }


    /**
     * Recomputes every figure on the screen for the current timeFrameDays and writes it straight
     * into the views. It returns nothing and keeps no state between calls. In order, it handles
     * medicine doses and the seizures after them, adherence texts, per-day and per-window seizure
     * counts, trigger and type pies, and the count, intensity and duration comparisons. It then
     * does the main chart, the totals, the medicine charts and the most-effective card. Later
     * steps overwrite some texts set earlier, so the order matters.
     */
    public void refreshCharts() {


        TextView durationPercentChangeText;
        ImageView durationPercentChangeImage;

        // cal keeps the current time of day throughout: set(year, month, day) below rewrites only
        // the date fields, with today's own values, so cal still stands at this instant.
        Calendar cal = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        float totalFloat = 0;


        // seizure count per day, keyed by days since the epoch
        HashMap<Long, Float> daysofTheWeek = new HashMap<Long, Float>();

        String test = "thisis the current year: " + calendar.get(Calendar.DAY_OF_MONTH) + "this is the month: " + (calendar.get(Calendar.MONTH)+1);
        cal.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        test = "this is the day of the week cur: " + cal.get(Calendar.DAY_OF_WEEK) + " this is the year: " + cal.get(Calendar.YEAR) + " this is the current week day of the month: " + cal.get(Calendar.DATE)+" this is the month: "+  ((cal.get(Calendar.MONTH)));
        // The whole UTC days since the epoch at this instant, plus one. Journal dates below are
        // read the same way without the plus one, so an entry dated today gets currentDay - 1.
        // Example: if now falls in day 19000, currentDay is 19001 and today's entries give 19000.
        long currentDay = (cal.getTimeInMillis() / (1000L * 60 * 60 * 24)) + 1;

        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(currentDay * (1000L * 60 * 60 * 24));
        test = "this is the current week of the day: " + cal2.get(Calendar.DAY_OF_WEEK) + " this is the day of the month: " + (cal2.get(Calendar.DAY_OF_MONTH));

        // Seizure events whose date falls in the current window. The trigger, type, duration and
        // current-intensity sums further down come only from these.
        List<SeizureEvent> seizuresInTime = new ArrayList<>();
        // One name per medicine entry in the window, repeated for each dose, in journal order. Its
        // size decides whether the medicine charts have data.
        ArrayList<String> medicinesTaken = new ArrayList<String>();
        // medicineTotals counts every in-window entry for a medicine, taken or not, and
        // medicineValids counts only the taken ones. Their ratio times 100 is the percentage shown
        // per medicine.
        HashMap<String, Float> medicineTotals = new HashMap<String, Float>();
        HashMap<String, Float> medicineValids = new HashMap<String, Float>();
        // Keyed by medicine name. mostEffectiveTotals holds the average seizure duration and
        // intensityAverages the average intensity, both over the seizures linked to that medicine
        // in medEventDetails.
        HashMap<String, Float> mostEffectiveTotals = new HashMap<>();
        HashMap<String, Float> intensityAverages = new HashMap<>();
        // data holds the labels and values of the main seizure chart and plots in insertion order
        // because it is linked. medicinePercents and triggerTotals also keep the order in which
        // each name was first put.
        LinkedHashMap<String, Float> data = new LinkedHashMap<>();
        LinkedHashMap<String, Float> medicinePercents = new LinkedHashMap<>();
        LinkedHashMap<String, Float> triggerTotals = new LinkedHashMap<>();
        // For each medicine found in the stored medicine list, the seizures that fell within the
        // days after one of its taken doses.
        HashMap<String, List<SeizureEvent>> medEventDetails = new HashMap<String, List<SeizureEvent>>();


        // listBoolean is the stored medicine list and Szrevents the seizure events. eventList is
        // read both for medicine entries and for entries whose type is exactly "Seizure".
        List<Medicine> listBoolean = HomeActivity.instance.medicineRepo.getCurrentEvents();
        List<SeizureEvent> Szrevents = HomeActivity.instance.journalRepo.getCurrentSzrEvents();
        List<SeizureEvent> eventList = HomeActivity.instance.journalRepo.getCurrentEvents();
        // Shown at the start of every refresh. The end of this method hides it again when no
        // medicine qualifies as most effective.
        findViewById(R.id.effective_info_button).setVisibility(View.VISIBLE);
        // Medicine entries in the current window and in the window just before it, split into
        // taken and missed.
        int totalTaken = 0;
        int totalMissed = 0;
        int totalPreviousTaken = 0;
        int totalPreviousMissed = 0;
        for (int i = 0; i < eventList.size(); i++) {



            // A date must have three dash-separated numeric parts; a shorter date or a non-number
            // throws out of refreshCharts. Parsing as a double before casting also accepts forms
            // such as 7.0.
            String[] parts = eventList.get(i).getEventDate().split("-");

            test = "this is the month: " + parts[0];
            test = "this is the journal day: " + parts[1];
            test = "this is the year: " + parts[2];
            Calendar journalDay = Calendar.getInstance();
            // event dates are stored as month-day-year
            journalDay.set((int)Double.parseDouble(parts[2]),(int)(Double.parseDouble(parts[0]))-1, (int)Double.parseDouble(parts[1]));
            // journalDay keeps the current time of day, so this is the UTC day index of that date
            // at the present clock time. Entries dated today therefore give currentDay - 1.
            long journalDays = (journalDay.getTimeInMillis() / (1000L * 60 * 60 * 24));


            test = "this is the currentday: " + currentDay + " this is the days: " + journalDays;
            // Current window, inclusive at both ends. With timeFrameDays 7 and currentDay 19001,
            // days 18994 to 19001 qualify: today (19000), the six days before it, and the day
            // after.
            if (journalDays >= (currentDay - timeFrameDays)&& journalDays <= (currentDay)) {
                String[] arrOfStr = eventList.get(i).getEventType().split(" ");


                for (int j = 0; j < arrOfStr.length; j++) {
                    test = "this is the split event name: " + arrOfStr[j];
                    // A medicine entry is recognised by a word "Taken" in its event type. The words
                    // before it, less a "Not", are the medicine name, and the word just before
                    // "Taken" decides missed or taken. So "Taken" must never be the first word.
                    if (arrOfStr[j].equals("Taken")) {
                        // With "Aspirin 100mg Not Taken", j is 3 and the word before it is Not, so
                        // words 0 and 1 give "Aspirin 100mg". With "Aspirin Taken" the name is
                        // "Aspirin".
                        String medName = TextUtils.join(" ", Arrays.asList(arrOfStr).subList(0, arrOfStr[j - 1].equals("Not") ? j - 1 : j));

                        test = "this is the medicine added: " + medName;
                        // Added once per entry, so a medicine can appear many times. The
                        // percentage loops further down collapse the repeats into map keys.
                        medicinesTaken.add(medName);

                        if (medicineTotals.containsKey(medName))
                        {
                            medicineTotals.put(medName, medicineTotals.get(medName) + 1);
                            test = "it got here and added to the medicine total: " + medName + " this is the value: " + medicineTotals.get(medName);

                        }
                        else {
                            medicineTotals.put(medName, (float) 1);
                            test = "it got here and initialized to the medicine total: " + medName + " this is the value: " + medicineTotals.get(medName);


                        }
                        // Seeding zero here means a medicine with only missed doses still has a
                        // taken count. Its percentage later reads 0 instead of unboxing a missing
                        // value.
                        if (!medicineValids.containsKey(medName)) {
                            medicineValids.put(medName, (float) 0);
                        }
                        // A "Not" right before "Taken" marks a missed dose. Only taken doses count
                        // toward the percentage and get linked to seizures.
                        if (arrOfStr[j - 1].equals("Not")) {
                            totalMissed++;
                        } else {
                            totalTaken++;

                            if (medicineValids.containsKey(medName)) {
                                // Counts this taken dose toward the medicine's percentage.
                                medicineValids.put(medName, medicineValids.get(medName) + 1);
                            } else {
                                medicineValids.put(medName, (float) 1);
                            }

                            // Only taken doses are looked up. The name must equal a stored
                            // medicine name exactly, including case; the first match is used and
                            // the break below ends the search. A name with no stored match still
                            // counts in the percentages but never becomes a most-effective
                            // candidate.
                            for (int k = 0; k < listBoolean.size(); k++ ) {
                                Medicine searchMedicine = listBoolean.get(k);
                                test = "this is the medicine name searched for: " + medName + " this is what is being compared: " +searchMedicine.getMedicineName();
                                if (searchMedicine.getMedicineName().equals(medName)) {
                                    test = "this is the medicine interval: " + searchMedicine.getMedicine_interval();

                                    // days after a dose in which a seizure counts against the medicine
                                    int daysAfter = 0;

                                    // Creating the list before any seizure is found lets a matched
                                    // medicine with no following seizures enter the ranking with a
                                    // count of 0.
                                    if (!medEventDetails.containsKey(medName)) {
                                        medEventDetails.put(medName, new ArrayList<SeizureEvent>());
                                    }
                                    int interval = searchMedicine.getMedicine_interval();
                                    // Any interval other than 1, 2 or 7 keeps daysAfter at 0, the
                                    // same as daily. Example: a weekly medicine taken on day 100
                                    // covers seizures on days 100 to 106.
                                    if (interval == 1) {
                                        daysAfter = 0;
                                    } else if (interval == 2) {
                                        daysAfter = 1;
                                    }
                                    else if (interval == 7) {
                                        daysAfter = 6;
                                    }

                                    // Scans the whole journal, not just the window, for seizures
                                    // in the span after this dose. A seizure inside the spans of
                                    // two doses of one medicine is added once per dose, so it
                                    // counts more than once for that medicine.
                                    for (int l = 0; l < eventList.size(); l++) {
                                        String[] parts2 = eventList.get(l).getEventDate().split("-");

                                        Calendar medicineEventDay = Calendar.getInstance();
                                        medicineEventDay.set((int)Double.parseDouble(parts2[2]),(int)(Double.parseDouble(parts2[0]))-1, (int)Double.parseDouble(parts2[1]));
                                        long medicineEventDays = (medicineEventDay.getTimeInMillis() / (1000L * 60 * 60 * 24));

                                        // Only entries whose type is exactly "Seizure" are linked
                                        // to a dose.
                                        if (eventList.get(l).getEventType().equals("Seizure")) {
                                            List<SeizureEvent> copyFirst;

                                            test = "this is the medicineevent eventdays: " + medicineEventDays + " this is the cut offs bottom: " +journalDays +" top: "+ journalDays + daysAfter;
                                            // Both bounds are inclusive, so a seizure on the dose
                                            // day itself always counts, even for a daily medicine.
                                            if (medicineEventDays >= journalDays && medicineEventDays <=  (journalDays + daysAfter)) {
                                                test = "this is the medicineevent eventdays accepted: " + medicineEventDays;

                                                if (medEventDetails.containsKey(medName)) {
                                                    copyFirst = medEventDetails.get(medName);
                                                  copyFirst.add(eventList.get(l));
                                                    test = "this is the med name: " + medName + " this is the list size: " + copyFirst.size();

                                                } else {
                                                    copyFirst = new ArrayList<SeizureEvent>();
                                                    copyFirst.add(eventList.get(l));
                                                    test = "this is the med name: " + medName + " this is the new list size: " + copyFirst.size();

                                                }
                                                // Puts back the same list object, now with the added
                                                // seizure.
                                                medEventDetails.put(medName, copyFirst);

                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            else if (journalDays >= (currentDay - (timeFrameDays * 2)) && journalDays <= (currentDay - timeFrameDays-1)) {
                String[] arrOfStr = eventList.get(i).getEventType().split(" ");
                for (int j = 0; j < arrOfStr.length; j++) {
                    if (arrOfStr[j].equals("Taken")) {


                        if (arrOfStr[j - 1].equals("Not")) {
                           totalPreviousMissed++;
                        } else {
                            totalPreviousTaken++;
                        }
                    }
                }
            }

        }
        test = "this is the medicineEvent size:" + medEventDetails.size();
            // the medicine with the fewest seizures while taking it
            int leastFrequentMedicineValue = -1;
            String nameOfLeastFrequentMedicine ="";
            // Picks the medicine with the fewest linked seizures. The -1 start means the first key
            // always wins, and strict < keeps the earlier key on ties. HashMap iteration order is
            // unspecified, so which of two tied medicines wins is not defined. The map is not
            // changed inside this loop, so each rebuilt key array has the same order.
            for (int i = 0; i< medEventDetails.keySet().toArray().length; i++) {
                List<SeizureEvent> entry = medEventDetails.get(medEventDetails.keySet().toArray()[i]);


                test = "this is the medicineEvent entry name and size:" + medEventDetails.keySet().toArray()[i] + " this the entrysize: " + medEventDetails.get(medEventDetails.keySet().toArray()[i]).size();
                if (medEventDetails.get(medEventDetails.keySet().toArray()[i]).size() < leastFrequentMedicineValue || leastFrequentMedicineValue == -1) {
                    leastFrequentMedicineValue = medEventDetails.get(medEventDetails.keySet().toArray()[i]).size();
                    nameOfLeastFrequentMedicine = (String)medEventDetails.keySet().toArray()[i];
                }
                test = "this is the leastnumname: " + nameOfLeastFrequentMedicine + " and this is its value" + leastFrequentMedicineValue;

                    float averageDuration = 0;
                    float durationAverageQuantity =0;
                    float totalIntensityFloat = 0;
                    float numberIntensities = 0;
                    // Durations of 0 are left out of the average, so seizures without a recorded
                    // duration don't pull it down. Intensity strings are comma lists of numbers:
                    // blank pieces are skipped, and any other non-number throws
                    // NumberFormatException out of refreshCharts.
                    for (int j = 0; j < entry.size(); j++) {

                        if (entry.get(j).getszrDuration() != 0) {
                            averageDuration += entry.get(j).getszrDuration();
                            durationAverageQuantity++;
                        }
                        if (!(entry.get(j).getszrIntensity().isEmpty())) {
                            String[] intensityArrayOfStr = entry.get(j).getszrIntensity().split(",");
                            for (int h = 0; h < intensityArrayOfStr.length; h++) {
                                if (!intensityArrayOfStr[h].isEmpty() && !intensityArrayOfStr[h].trim().isEmpty()) {
                                    totalIntensityFloat += Float.valueOf(intensityArrayOfStr[h]);
                                    numberIntensities++;
                                }
                            }
                        }
                    }
                // With no intensity values numberIntensities is 0, and float division gives NaN
                // instead of throwing, so NaN is stored. Example: values 3 and 5 from two seizures
                // give 4.
                try {
                    intensityAverages.put((String)medEventDetails.keySet().toArray()[i], (totalIntensityFloat / (float) numberIntensities));
                }
                catch(Exception ex) {
                    intensityAverages.put((String)medEventDetails.keySet().toArray()[i], (float) 0);
                }

                try {
                    // The ternary stores 0 for a medicine whose linked seizures have no durations,
                    // or that has no linked seizures. Example: durations 30, 0 and 60 average to
                    // 45, because the 0 is skipped.
                    mostEffectiveTotals.put((String)medEventDetails.keySet().toArray()[i], durationAverageQuantity != 0 ? (averageDuration / (float) durationAverageQuantity) : (float) 0);
                }
                catch(Exception ex) {
                    mostEffectiveTotals.put((String)medEventDetails.keySet().toArray()[i], (float) 0);
                }
            }


        float medicinePercentChange = 0;


        // With no medicine entries in the window, the rate stays 0 and the percentage text is
        // cleared. Example: 3 taken and 1 missed give 75.
        if (totalTaken + totalMissed != 0) {
            totalFloat = (float) totalTaken / (totalTaken + totalMissed) * 100;
            test = "this is the medicine taken percentage: " + totalFloat;
            ArrayList<PieEntry> seizureTypeCount2 = new ArrayList<>();

            // Float.toString keeps the decimal as printed, so 37.5 rounds half-up to 38 without
            // depending on the float's binary digits. The scale-0 value is shown followed by a
            // percent sign.
            BigDecimal bigDecimalTaken = new BigDecimal(Float.toString(totalFloat)).setScale(0, BigDecimal.ROUND_HALF_UP);
            ((TextView) findViewById(R.id.medicine_taken_percent_text)).setText(bigDecimalTaken + "%");
            TextView medicineTimeFrameText = (TextView) findViewById(R.id.time_frame_med_text);
            // The suffix after the percentage depends on the period; the no-data text in the else
            // branch follows the same three cases.
            switch (((int) timeFrameDays)) {
                case 7:
                    medicineTimeFrameText.setText(" of medicine taken this week");
                    break;
                case 30:
                    medicineTimeFrameText.setText(" of medicine taken this month");
                    break;
                case 365:
                    medicineTimeFrameText.setText(" of medicine taken this year");
                    break;

            }
        }
        else {
            ((TextView) findViewById(R.id.medicine_taken_percent_text)).setText("");
            TextView medicineTimeFrameText = (TextView) findViewById(R.id.time_frame_med_text);
            switch (((int) timeFrameDays)) {
                case 7:
                    medicineTimeFrameText.setText("No Medicine Taken This Week");
                    break;
                case 30:
                    medicineTimeFrameText.setText("No Medicine Taken This Month");
                    break;
                case 365:
                    medicineTimeFrameText.setText("No Medicine Taken This Year");
                    break;

            }
            totalFloat = 0;
        }

        float totalPreviousFloat = 0;
        // The previous rate stays 0 both when that window had no medicine entries and when every
        // dose in it was missed. Both cases reach the "No medicines taken last ..." branch below.
        if (totalPreviousTaken + totalPreviousMissed != 0) {
            totalPreviousFloat = (float) totalPreviousTaken / (totalPreviousTaken + totalPreviousMissed) * 100;
            test = "this is the prevmedicine taken percentage: " + totalPreviousFloat;
        }
        TextView medicinePercentChangeText = (TextView) findViewById(R.id.medicine_percent_change_text);
        ImageView medicinePercentChangeImage = (ImageView) findViewById(R.id.medicine_percent_change_image);


        String medicinePercentChangePreviousPeriod = "no change for last period";
        test = "this is the percent of med taken this period: " + totalFloat+ " vs last period: " + totalPreviousFloat;
        // A previous rate of zero, or no doses at all in this period, goes to the outer else branch
        // below; a period where every dose was missed shows as 100% less.
        if (totalPreviousFloat != 0 && totalTaken + totalMissed != 0) {

            if (totalFloat > totalPreviousFloat) {

                medicinePercentChangeImage.setVisibility(View.VISIBLE);
                medicinePercentChangeImage.setBackground(getResources().getDrawable(R.drawable.round_arrow_upward_24));

                // The change relative to the previous rate: 80 now against 50 before gives 60,
                // shown as "60% more than last week".
                medicinePercentChange = ((totalFloat / totalPreviousFloat) - 1) * 100;
                BigDecimal bigDecimalSeizure = new BigDecimal(Float.toString(medicinePercentChange)).setScale(0, BigDecimal.ROUND_HALF_UP);

                switch (((int) timeFrameDays)) {
                    case 7:
                        medicinePercentChangePreviousPeriod = bigDecimalSeizure + "% more than last week";
                        medicinePercentChangeText.setText(medicinePercentChangePreviousPeriod);
                        break;
                    case 30:
                        medicinePercentChangePreviousPeriod = bigDecimalSeizure + "% more than last month";
                        medicinePercentChangeText.setText(medicinePercentChangePreviousPeriod);
                        break;
                    case 365:
                        medicinePercentChangePreviousPeriod = bigDecimalSeizure + "% more than last year";
                        medicinePercentChangeText.setText(medicinePercentChangePreviousPeriod);
                        break;

                }


            } else if (totalPreviousFloat > totalFloat) {

                medicinePercentChangeImage.setVisibility(View.VISIBLE);
                medicinePercentChangeImage.setBackground(getResources().getDrawable(R.drawable.round_arrow_downward_24));

                test = "this is the timeframe: " + (int) timeFrameDays;
                // The same relative change: 50 now against 80 before gives 37.5, shown as "38% less".
                medicinePercentChange = (1 - (totalFloat / totalPreviousFloat)) * 100;
                BigDecimal bigDecimalSeizure = new BigDecimal(Float.toString(medicinePercentChange)).setScale(0, BigDecimal.ROUND_HALF_UP);

                switch (((int) timeFrameDays)) {
                    case 7:
                        medicinePercentChangePreviousPeriod = bigDecimalSeizure + "% less than last week";
                        medicinePercentChangeText.setText(medicinePercentChangePreviousPeriod);
                        break;
                    case 30:
                        medicinePercentChangePreviousPeriod = bigDecimalSeizure + "% less than last month";
                        medicinePercentChangeText.setText(medicinePercentChangePreviousPeriod);
                        break;
                    case 365:
                        medicinePercentChangePreviousPeriod = bigDecimalSeizure + "% less than last year";
                        medicinePercentChangeText.setText(medicinePercentChangePreviousPeriod);
                        break;

                }


            } else {
                // Equal rates hide the arrow and say there was no change.
                medicinePercentChangeImage.setVisibility(View.GONE);
                switch (((int) timeFrameDays)) {
                    case 7:
                        medicinePercentChangePreviousPeriod = "No change from last week";
                        medicinePercentChangeText.setText(medicinePercentChangePreviousPeriod);
                        break;
                    case 30:
                        medicinePercentChangePreviousPeriod = "No change from last month";
                        medicinePercentChangeText.setText(medicinePercentChangePreviousPeriod);
                        break;
                    case 365:
                        medicinePercentChangePreviousPeriod = "No change last year";
                        medicinePercentChangeText.setText(medicinePercentChangePreviousPeriod);
                        break;

                }

            }
        }else {

            // Also reached when this window had no medicine entries at all, whatever happened in
            // the previous one.
            medicinePercentChangeImage.setVisibility(View.GONE);

            switch (((int) timeFrameDays)) {
                case 7:
                    medicinePercentChangePreviousPeriod = "No medicines taken last week";
                    medicinePercentChangeText.setText(medicinePercentChangePreviousPeriod);

                    break;
                case 30:
                    medicinePercentChangePreviousPeriod = "No medicines taken last month";
                    medicinePercentChangeText.setText(medicinePercentChangePreviousPeriod);
                    break;
                case 365:
                    medicinePercentChangePreviousPeriod = "No medicines taken last year";
                    medicinePercentChangeText.setText(medicinePercentChangePreviousPeriod);

                    break;

            }
        }

        // Seeds a zero for every day key from currentDay - timeFrameDays to currentDay inclusive,
        // which is timeFrameDays + 1 keys. Every in-window seizure then finds its day, and the
        // daily maximum sees empty days as 0.
        for (long day = currentDay - timeFrameDays; day <= currentDay; day++) {
            daysofTheWeek.put(day, 0f);
        }

        float totalIntensity = 0;
        int seizureCount = 0;
        float numOfIntensities = 0;
        float totalIntensityPreviousPeriodFloat =0;
        float numberIntensitiesPreviousPeriod = 0;
        // weekOneTotal to weekFourTotal count seizures in the current window and in the three
        // windows of equal length before it, whatever the period. The month totals count every
        // seizure event by calendar month, across all years.
        float weekOneTotal = 0;
        float janTotal = 0;
        float febTotal = 0;
        float marchTotal = 0;
        float aprilTotal = 0;
        float mayTotal = 0;
        float juneTotal = 0;
        float julyTotal = 0;
        float augTotal = 0;
        float sepTotal = 0;
        float octTotal = 0;
        float novTotal = 0;
        float decTotal = 0;
        float weekTwoTotal = 0;
        float weekThreeTotal = 0;
        float weekFourTotal = 0;
        // Sums for the previous window, compared with the current one further down.
        int seizureDurationPreviousPeriod = 0;
        int seizureCountPreviousPeriod = 0;
        for (int i = 0; i < Szrevents.size(); i++) {



            Szrevents.get(i).getEventDate();

            String[] parts = Szrevents.get(i).getEventDate().split("-");
            Calendar seizureDay = Calendar.getInstance();
            seizureDay.set((int)Double.parseDouble(parts[2]),(int)(Double.parseDouble(parts[0]))-1, (int)Double.parseDouble(parts[1]));
            // Same day index as the journal entries, so the same windows apply. Example: a seizure
            // dated today gives currentDay - 1.
            long days = (seizureDay.getTimeInMillis() / (1000L * 60 * 60 * 24));

            // These sums run over every seizure event, whatever its date. They give the overall
            // average intensity that the current window and the most effective medicine are
            // compared against.
            String[] intensityArrayOfStr = Szrevents.get(i).getszrIntensity().split(",");

            for (int h=0; h< intensityArrayOfStr.length; h++) {
                if (!intensityArrayOfStr[h].isEmpty() && !intensityArrayOfStr[h].trim().isEmpty()) {
                    totalIntensity += Float.valueOf(intensityArrayOfStr[h]);
                    numOfIntensities++;
                }
            }




            test = "this is the currentday: " + currentDay + " this is the days: " + days;
            // Same current window as the medicine entries. The day key always exists because every
            // key in this range was seeded above.
            if (days >= (currentDay - timeFrameDays)  && days <= (currentDay ) ) {
                seizuresInTime.add(Szrevents.get(i));
                seizureCount++;
                    weekOneTotal++;

                    test = "this is the journal month: " + parts[0];
                    test = "this is the journal day: " + parts[1];
                    test = "this is the journal year: " + parts[2];

                try {
                    daysofTheWeek.put(days, daysofTheWeek.get(days) + 1);
                }
                catch (Exception ex) {
                    test = "this is the days that makes it crash: " + days + "this is the currentday: " + currentDay;

                }

            }
            else if (days >= (currentDay - ( timeFrameDays *2)) && days <= (currentDay - timeFrameDays - 1)) {
                weekTwoTotal++;
                seizureCountPreviousPeriod++;
                seizureDurationPreviousPeriod += Szrevents.get(i).getszrDuration();
                String[]
                        intensityArrayOfStr2 = Szrevents.get(i).getszrIntensity().split(",");
                for (int h=0; h< intensityArrayOfStr2.length; h++) {
                    if (!intensityArrayOfStr2[h].isEmpty() && !intensityArrayOfStr2[h].trim().isEmpty()) {
                        totalIntensityPreviousPeriodFloat += Float.valueOf(intensityArrayOfStr2[h]);
                        numberIntensitiesPreviousPeriod++;
                    }
                }
            }
            else if (days >= (currentDay - ( timeFrameDays *3)) && days < (currentDay - (timeFrameDays * 2))) {
                weekThreeTotal++;
            }
            else if (days >= (currentDay - ( timeFrameDays *4)) && days < (currentDay - (timeFrameDays * 3))) {
                weekFourTotal++;
            }

            else {
                test = "this was not in either: " + days + "this is the bototm: " + (currentDay-(timeFrameDays*2)) + " this is the top: " + (currentDay - timeFrameDays - 1);
            }
            // Runs for every seizure event, in a window or not, so the 365-day chart shows all
            // recorded history by calendar month.
            switch (seizureDay.get(Calendar.MONTH)) {
                case Calendar.JANUARY:
                    janTotal++;
                    break;
                case Calendar.FEBRUARY:
                    febTotal++;
                    break;
                case Calendar.MARCH:
                    marchTotal++;
                    break;
                case Calendar.APRIL:
                    aprilTotal++;
                    break;
                case Calendar.MAY:
                    mayTotal++;
                    break;
                case Calendar.JUNE:
                    juneTotal++;
                    break;
                case Calendar.JULY:
                    julyTotal++;
                    break;
                case Calendar.AUGUST:
                    augTotal++;
                    break;
                case Calendar.SEPTEMBER:
                    sepTotal++;
                    break;
                case Calendar.OCTOBER:
                    octTotal++;
                    break;
                case Calendar.NOVEMBER:
                    novTotal++;
                    break;
                case Calendar.DECEMBER:
                    decTotal++;
                    break;
            }
        }

        Calendar.getInstance().setTimeInMillis(currentDay * (1000L * 60 * 60 * 24));
        ArrayList<Entry> chartPoints = new ArrayList<>();

        // Walks the timeFrameDays days before currentDay, which are today and the timeFrameDays -
        // 1 days before it. The seeded key currentDay itself is not charted.
        for (long i = (currentDay - (timeFrameDays)); i < (currentDay ); i++ ) {

            daysofTheWeek.get(i);
            Calendar dayCal = Calendar.getInstance();
            // Day i is the local date whose current clock time falls in UTC day i (see currentDay),
            // so the label is read at that instant: day i plus the time into today's UTC day.
            dayCal.setTimeInMillis(i * (1000L * 60 * 60 * 24) + cal.getTimeInMillis() % (1000L * 60 * 60 * 24));
            test = "this is the day of the week added to the data: " + dayCal.get(Calendar.DAY_OF_WEEK) + " this is the value: " + daysofTheWeek.get(i);

            switch (((int) timeFrameDays)) {
                case 7:
                    // Labels are keys in data, so they must differ: Sunday and Saturday use S and
                    // Sat, Tuesday and Thursday use T and Th. Seven consecutive days have seven
                    // different weekdays, so all seven bars are kept, oldest first.
                    String day = "";
                    switch (dayCal.get(Calendar.DAY_OF_WEEK)) {
                        case Calendar.SUNDAY:
                            day = "S";
                            break;
                        case Calendar.MONDAY:
                            day = "M";
                            break;
                        case Calendar.TUESDAY:
                            day = "T";
                            break;
                        case Calendar.WEDNESDAY:
                            day = "W";
                            break;
                        case Calendar.THURSDAY:
                            day = "Th";
                            break;
                        case Calendar.FRIDAY:
                            day = "F";
                            break;
                        case Calendar.SATURDAY:
                            day = "Sat";
                            break;
                    }

                    test = "this is the value of the week:  " + daysofTheWeek.get(i);
                    // A day with no seizures puts its seeded 0, so the week chart always has seven
                    // bars.
                    data.put(day, daysofTheWeek.get(i));
                    break;
                case 30:
                    Entry chartPoint = new Entry();
                    chartPoint.setY(daysofTheWeek.get(i));
                    chartPoints.add(chartPoint);
                    break;
                case 365:
                    Entry yearPoint = new Entry();
                    yearPoint.setX(i);
                    yearPoint.setY(daysofTheWeek.get(i));
                    chartPoints.add(yearPoint);
                    break;
            }
        }
        // For 30 days the bars are the four windows, oldest first, labelled Wk 4 to Wk 1, each 30
        // days long.
        if (timeFrameDays == 30) {
            data.put("Wk 4", weekFourTotal);
            data.put("Wk 3", weekThreeTotal);
            data.put("Wk 2", weekTwoTotal);
            data.put("Wk 1", weekOneTotal);
        }
        // For 365 days the bars are the twelve month totals in calendar order, taken from all
        // seizure events.
        if (timeFrameDays == 365) {
            data.put("Jan", janTotal);
            data.put("Feb", febTotal);
            data.put("Mar", marchTotal);
            data.put("Apr", aprilTotal);
            data.put("May", mayTotal);
            data.put("Jun", juneTotal);
            data.put("Jul", julyTotal);
            data.put("Ag", augTotal);
            data.put("Sep", sepTotal);
            data.put("Oct", octTotal);
            data.put("Nov", novTotal);
            data.put("Dec", decTotal);

        }

        Iterator it = daysofTheWeek.entrySet().iterator();
        String percentThreePrev = "this is the previous period: " + seizureCountPreviousPeriod + " this is the total: " + seizureCount;
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            pair.getKey();
            float nextFloat = (Float)pair.getValue();
            Calendar cal3 = Calendar.getInstance();
            cal3.setTimeInMillis(((Long)pair.getKey()) * ((1000L * 60 * 60 * 24)));
            String zoneLog = "this is the calendar day: " + cal3.get(Calendar.DAY_OF_MONTH) + " this is the month: " + cal3.get(Calendar.MONTH);
            String testForPair = "the iterator has next: " + nextFloat + " this is the key: " + pair.getKey();
            cal3.get(Calendar.DAY_OF_WEEK);
        }

        test = "this is the size of szrs in time: " + seizuresInTime.size();
        float totalTempCold = 0;
        float totalTempTemp= 0;
        int seizuresTonicClonic = 0;
        float totalCoffee = 0;
        float totalLocation = 0;
        float totalAlcohol = 0;
        int seizureDurationThisPeriod = 0;
        int seizureTypeAbsentee = 0;
        int seizureTypePartial = 0;
        float totalMenstruation = 0;
        int seizureTypeNightTime = 0;
        int seizureTypeOther = 0;
        float totalAnxiety= 0;
        float numberIntensities = 0;
        float totalIntensityFloat =0;
        float totalTime = 0;
        float totalSleep =0;
        float totalMood = 0;
        float totalFlashing = 0;
        float totalStress = 0;
        float totalDehyrdation = 0;
        float totalNotSure = 0;
        // Trigger and type counts cover only the current window. Trigger strings are comma lists
        // of chip ids with surrounding spaces trimmed; OtherChip and any unknown id add nothing.
        for (int i = 0; i < seizuresInTime.size(); i++)
        {

            String trigger = seizuresInTime.get(i).getTriggers();
            // Seizures with no trigger string are skipped here but still add their duration,
            // intensity and type below.
            if (trigger != null) {
                test = "this is the trigger string: " + trigger;
                String[] arrOfStr = trigger.split(",");
                test = "this is the trigger array: " + arrOfStr.length;
                for (int j = 0; j < arrOfStr.length; j++) {
                    switch (arrOfStr[j].trim()) {
                        case "HotChip":
                            totalTempTemp++;
                            break;
                        case "ColdChip":
                            totalTempCold++;
                            break;
                        case "TimeChip":
                            totalTime++;
                            break;
                        case "CoffeeChip":
                            totalCoffee++;
                            break;
                        case "LocationChip":
                            totalLocation++;
                            break;
                        case "SleepChip":
                            totalSleep++;
                            break;
                        case "AlcoholChip":
                            totalAlcohol++;
                            break;
                        case "MenstruationChip":
                            totalMenstruation++;
                            break;
                        case "MoodChip":
                            totalMood++;
                            break;
                        case "FlashingChip":
                            totalFlashing++;
                            break;
                        case "StressChip":
                            totalStress++;
                            break;
                        case "AnxietyChip":
                            totalAnxiety++;
                            break;
                        case "DehydrationChip":
                            totalDehyrdation++;
                            break;
                        case "NotSureChip":
                            totalNotSure++;
                            break;
                        case "OtherChip":
                            break;
                    }

                }
            }


            // Durations add up in seconds for the total shown later. The intensity sum here covers
            // the current window only.
            int durationVal = seizuresInTime.get(i).getszrDuration();
            test = "this is the duration from the analytics: " + durationVal;
            seizureDurationThisPeriod += durationVal;
            String[] mStringArray = seizuresInTime.get(i).getszrIntensity().split(",");
            test = "this is the intensity string: " + seizuresInTime.get(i).getszrIntensity();
            for (int h=0; h< mStringArray.length; h++) {
                if (!mStringArray[h].isEmpty() && !mStringArray[h].trim().isEmpty()) {
                    totalIntensityFloat += Float.valueOf(mStringArray[h]);
                    numberIntensities++;
                }
            }

            // The type must be one of the five strings exactly. Any other string is counted
            // nowhere, and a null type makes the string switch throw NullPointerException.
            String testString = seizuresInTime.get(i).getszrType();
            int stringInt = -1;

            switch (testString) {
                case "Tonic-Clonic":
                    stringInt = 0;
                    break;
                case "Absentee":
                    stringInt = 1;
                    break;
                case "Night Time":
                    stringInt = 2;
                    break;
                case "Partial Seizure":
                    stringInt = 3;
                    break;
                case "Other":
                    stringInt = 4;
                    break;
            }
            switch (stringInt) {
                case 0:
                    seizuresTonicClonic++;
                    break;
                case 1:
                    seizureTypeAbsentee++;
                    break;
                case 2:
                    seizureTypeNightTime++;
                    break;
                case 3:
                    seizureTypePartial++;
                    break;
                case 4:
                    seizureTypeOther++;
                    break;

            }
        }
        String test2 = "this is the total duration of the seizures this period: " + seizureDurationThisPeriod;




        // The trigger pie draws full slices with no hole, legend or description. Labels are black,
        // and their size ends at 10 after the calls below.
        PieChart pieChart2 = findViewById(R.id.triggerpiechart);
        pieChart2.setHoleRadius(0f);
        pieChart2.setDrawHoleEnabled(false);


        PieData data6 = new PieData();
        pieChart2.getLegend().setEnabled(false);
        pieChart2.getDescription().setEnabled(false);
        data6.setValueTextSize(1000f);
        pieChart2.setEntryLabelColor(getResources().getColor(R.color.black));
        pieChart2.setEntryLabelTextSize(100);
        ArrayList<PieEntry> seizureTypeCount3 = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        // Each nonzero trigger adds its slice and its color in the same step, so the color at an
        // index belongs to the slice at that index. The same counts go to triggerTotals for the
        // trigger bar chart. Slice order follows this code, not the size of the counts.
        if (totalTempTemp != 0) {
            triggerTotals.put("Heat", totalTempTemp);
            seizureTypeCount3.add(new PieEntry(totalTempTemp, "Heat"));
            colors.add(Color.rgb(255, 109, 0));
        }
        if (totalTempCold != 0) {
            triggerTotals.put("Cold", totalTempCold);
            seizureTypeCount3.add(new PieEntry(totalTempCold, "Cold"));
            colors.add(Color.rgb(255, 158, 64));
        }
        if (totalCoffee != 0) {
            triggerTotals.put("Coffee", totalCoffee);

            seizureTypeCount3.add(new PieEntry(totalCoffee, "Coffee"));
            colors.add(Color.rgb(255, 207, 112));
        }
        if (totalLocation != 0) {
            triggerTotals.put("Location", totalLocation);

            seizureTypeCount3.add(new PieEntry(totalLocation, "Location"));
            colors.add(Color.rgb(255, 233, 125));
        }

        if (totalMenstruation != 0) {
            triggerTotals.put("Menstruation", totalMenstruation);
            seizureTypeCount3.add(new PieEntry(totalMenstruation, "Menstruation"));
            colors.add(Color.rgb(255, 217, 91));
        }
        if (totalAlcohol != 0) {
            triggerTotals.put("Alcohol", totalAlcohol);
            seizureTypeCount3.add(new PieEntry(totalAlcohol, "Alcohol"));
            colors.add(Color.rgb(255, 201, 71));
        }
        if (totalAnxiety != 0) {
            triggerTotals.put("Anxiety", totalAnxiety);
            seizureTypeCount3.add(new PieEntry(totalAnxiety, "Anxiety"));
            colors.add(Color.rgb(255, 189, 69));
        }
        if (totalStress != 0) {
            triggerTotals.put("Stress", totalStress);

            seizureTypeCount3.add(new PieEntry(totalStress, "Stress"));
            colors.add(Color.rgb(255, 173, 66));
        }
        if (totalDehyrdation != 0) {
            triggerTotals.put("Dehydration", totalDehyrdation);

            seizureTypeCount3.add(new PieEntry(totalDehyrdation, "Dehydration"));
            colors.add(Color.rgb(255, 167, 38));
        }
        if (totalFlashing != 0) {
            triggerTotals.put("Flashing Lights", totalFlashing);

            seizureTypeCount3.add(new PieEntry(totalFlashing, "Flashing Lights"));
            colors.add(Color.rgb(255, 157, 63));
        }

        if (totalSleep != 0) {
            triggerTotals.put("Sleep", totalSleep);
            seizureTypeCount3.add(new PieEntry(totalSleep, "Sleep"));
            colors.add(Color.rgb(255, 152, 0));
        }

        if (totalMood != 0) {
            triggerTotals.put("Mood", totalMood);
            seizureTypeCount3.add(new PieEntry(totalMood, "Mood"));
            colors.add(Color.rgb(251, 140, 0));
        }
        if (totalTime != 0) {
            triggerTotals.put("Time", totalTime);
            seizureTypeCount3.add(new PieEntry(totalTime, "Time"));
            colors.add(Color.rgb(245, 124, 0));
        }
        if (totalNotSure != 0) {
            triggerTotals.put("Not Sure", totalNotSure);

            seizureTypeCount3.add(new PieEntry(totalNotSure, "Not Sure"));
            colors.add(Color.rgb(239, 108, 0));
        }

        // The data set pairs the slice list with the color list built alongside it. An empty list
        // gives an empty pie, which the visibility switch below hides.
        PieDataSet dataSet6 = new PieDataSet(seizureTypeCount3, "triggers");
        dataSet6.setColors(colors);
        data6.setDataSet(dataSet6);
        // With no slices, the chart is hidden and the empty-state layout is shown (the empty data
        // set is still attached below); with slices, the chart is shown again.
        if (seizureTypeCount3.size() == 0) {

            findViewById(R.id.no_data_layout_triggers).setVisibility(View.VISIBLE);
            pieChart2.setVisibility(View.GONE);
        } else {
            findViewById(R.id.no_data_layout_triggers).setVisibility(View.GONE);
            pieChart2.setVisibility(View.VISIBLE);
        }
        pieChart2.setData(data6);
        pieChart2.setClickable(false);



        pieChart2.invalidate();
        pieChart2.setHorizontalScrollBarEnabled(false);
        pieChart2.setNestedScrollingEnabled(false);
        pieChart2.setEntryLabelTextSize(10);


        // Same set-up as the trigger pie, for the seizure types of the current window.
        PieChart pieChart = (PieChart) findViewById(R.id.piechart);
        pieChart.setHoleRadius(0f);
        pieChart.setDrawHoleEnabled(false);

        PieData data5 = new PieData();
        pieChart.setEntryLabelTextSize(50);

        String get50 = "this is the pixels being set" + Utils.convertDpToPixel(20f);

        pieChart.getLegend().setEnabled(false);
        pieChart.getDescription().setEnabled(false);

        pieChart.setEntryLabelColor(getResources().getColor(R.color.black));

        ArrayList<PieEntry> mReceivedData = new ArrayList<>();
        ArrayList<Integer> colors2 = new ArrayList<Integer>();
        // Only nonzero types become slices. colors2 grows in step with mReceivedData, so each type
        // keeps its own color whichever types are present.
        if (seizuresTonicClonic != 0) {
            mReceivedData.add(new PieEntry((float) (seizuresTonicClonic), "Tonic-Clonic"));
            colors2.add(getResources().getColor(R.color.secondary_color));
        }
        if (seizureTypeAbsentee != 0) {
            mReceivedData.add(new PieEntry((float) (seizureTypeAbsentee), "Absentee"));
            colors2.add(getResources().getColor(R.color.colorPrimaryDark2));
        }
        if (seizureTypePartial != 0) {
            mReceivedData.add(new PieEntry((float) (seizureTypePartial), "Partial"));
            colors2.add(getResources().getColor(R.color.yello));

        }
        if (seizureTypeNightTime != 0) {
            PieEntry p = new PieEntry(seizureTypeNightTime, "Night-Time");
            colors2.add(getResources().getColor(R.color.colorPrimary2));

            mReceivedData.add(p);
        }
        if (seizureTypeOther != 0) {
            PieEntry p = new PieEntry(seizureTypeOther, "Other");
            colors2.add(getResources().getColor(R.color.colorPrimaryDark3));

            mReceivedData.add(p);
        }
        // No typed seizures in the window hides the pie and shows its empty-state layout with the
        // journal button.
        if (mReceivedData.size() == 0) {
            pieChart.setVisibility(View.GONE);
            findViewById(R.id.no_data_layout_pie).setVisibility(View.VISIBLE);
        } else {
            pieChart.setVisibility(View.VISIBLE);
            findViewById(R.id.no_data_layout_pie).setVisibility(View.GONE);
        }

        PieDataSet dataSet5 = new PieDataSet(mReceivedData, "");

        dataSet5.setColors(colors2);
        data5.setDataSet(dataSet5);

        pieChart.setData(data5);
        pieChart.setClickable(false);
        pieChart.invalidate();
        pieChart.setHorizontalScrollBarEnabled(false);
        pieChart.setNestedScrollingEnabled(false);
        pieChart.setEntryLabelTextSize(10);

        test = "this is the tonic: " +  seizuresTonicClonic + " abs: " + seizureTypeAbsentee +" night: " +  seizureTypeNightTime + " partial: " +seizureTypePartial;

        float percentChange = 0;
        String percentChangePreviousPeriod = "no change for last period";
        TextView percentChangeText = (TextView) findViewById(R.id.percent_change_text);
        ImageView percentChangeImage = (ImageView) findViewById(R.id.percent_change_image);


        // A ratio is taken when the previous period has seizures (none now is "100% less"). When
        // the previous period has none, the block after this one overwrites the text and hides
        // the arrow.
        if (seizureCountPreviousPeriod != 0) {

            // The arrow is shown whenever the previous window had seizures; the branches below
            // pick its direction.
            percentChangeImage.setVisibility(View.VISIBLE);
            // Example: 6 seizures now against 4 before gives 50, shown as "50% more than last
            // week".
            if (seizureCount > seizureCountPreviousPeriod) {
                test = "this is the percentchange of the seizure: " + ((float)(seizureCount) / (float)(seizureCountPreviousPeriod));
                percentChange = (((float)(seizureCount) / (float)(seizureCountPreviousPeriod)) - 1) * 100;
                percentChangeImage.setBackground(getResources().getDrawable(R.drawable.round_arrow_upward_24));

                BigDecimal bigDecimalSeizure = new BigDecimal(Float.toString(percentChange)).setScale(0, BigDecimal.ROUND_HALF_UP);

                switch (((int) timeFrameDays)) {
                    case 7:
                        percentChangePreviousPeriod = bigDecimalSeizure + "% more than last week";
                        percentChangeText.setText(percentChangePreviousPeriod);
                        break;
                    case 30:
                        percentChangePreviousPeriod = bigDecimalSeizure + "% more than last month";
                        percentChangeText.setText(percentChangePreviousPeriod);
                        break;
                    case 365:
                        percentChangePreviousPeriod = bigDecimalSeizure + "% more than last year";
                        percentChangeText.setText(percentChangePreviousPeriod);
                        break;

                }


            } else if (seizureCountPreviousPeriod > seizureCount) {

                // percentChange is negative here and its sign is flipped when printed. 3 against 4
                // gives -25, shown as "25% less". No seizures now gives -100, shown as "100%
                // less".
                percentChange = 100 * (((float)(seizureCount) / (float)(seizureCountPreviousPeriod)) - 1);
                percentChangeImage.setBackground(getResources().getDrawable(R.drawable.round_arrow_downward_24));


                BigDecimal bigDecimalSeizure = new BigDecimal(Float.toString(percentChange)).setScale(0, BigDecimal.ROUND_HALF_UP);

                switch (((int) timeFrameDays)) {
                    case 7:
                        percentChangePreviousPeriod = bigDecimalSeizure.intValue() * (-1) + "% less than last week";
                        percentChangeText.setText(percentChangePreviousPeriod);
                        break;
                    case 30:
                        percentChangePreviousPeriod = bigDecimalSeizure.intValue() * (-1) + "% less than last month";
                        percentChangeText.setText(percentChangePreviousPeriod);
                        break;
                    case 365:
                        percentChangePreviousPeriod = bigDecimalSeizure.intValue() * (-1) + "% less than last year";
                        percentChangeText.setText(percentChangePreviousPeriod);
                        break;

                }


            } else {

                // Equal counts in both windows say there was no change.
                switch (((int) timeFrameDays)) {
                    case 7:
                        percentChangePreviousPeriod = "No change from last week";
                        percentChangeText.setText(percentChangePreviousPeriod);
                        break;
                    case 30:
                        percentChangePreviousPeriod = "No change from last month";
                        percentChangeText.setText(percentChangePreviousPeriod);
                        break;
                    case 365:
                        percentChangePreviousPeriod = "No change last year";
                        percentChangeText.setText(percentChangePreviousPeriod);
                        break;

                }
                percentChange = 0;

            }
        } else {
            percentChange = 0;
        }
        if (seizureCountPreviousPeriod == 0) {
            switch (((int) timeFrameDays)) {
                case 7:
                    percentChangePreviousPeriod = "No seizures last week";
                    percentChangeText.setText(percentChangePreviousPeriod);
                    percentChangeImage.setVisibility(View.GONE);
                    break;
                case 30:
                    percentChangePreviousPeriod = "No seizures last month";
                    percentChangeText.setText(percentChangePreviousPeriod);
                    percentChangeImage.setVisibility(View.GONE);
                    break;
                case 365:
                    percentChangePreviousPeriod = "No seizures last year";
                    percentChangeText.setText(percentChangePreviousPeriod);
                    percentChangeImage.setVisibility(View.GONE);
                    break;

            }

        }


        // The same two locals now point at the intensity views. From here on percentChangeText
        // means the intensity text, which the final block of this method sets again.
        percentChangeText = (TextView) findViewById(R.id.percent_change_text_intensity);
        percentChangeImage =  (ImageView)findViewById(R.id.percent_change_image_intensity);

        String testIntensityPrev = "this is the prev period avg intensity: " + totalIntensityPreviousPeriodFloat;
        String percentIntensity = "this is the period intensity: " + totalIntensityFloat;
        percentChangePreviousPeriod ="";
        // Compares the average per recorded value, not the totals. Example: 16 over 4 values now
        // (4.0) against 16 over 5 before (3.2) gives 25, "25% more than last week".
        if (numberIntensitiesPreviousPeriod != 0) {
            if (numberIntensities != 0) {



                String percentIntensityString = "this is the intensity avg this period: " + totalIntensityFloat + " this is last period avg intensity: " + totalIntensityPreviousPeriodFloat;
                float periodIntensityAverage = (totalIntensityFloat / (float) numberIntensities);
                float previousPeriodIntensityAverage = totalIntensityPreviousPeriodFloat / (float) numberIntensitiesPreviousPeriod;

                if (periodIntensityAverage > previousPeriodIntensityAverage) {
                    test = "this is the percentchange of the seizure: " + ((float) (seizureCount) / (float) (seizureCountPreviousPeriod));

                    percentChangeImage.setBackground(getResources().getDrawable(R.drawable.round_arrow_upward_24));

                    BigDecimal bigDecimalSeizure = new BigDecimal(Float.toString((((periodIntensityAverage) / (float) (previousPeriodIntensityAverage)) - 1) * 100)).setScale(0, BigDecimal.ROUND_HALF_UP);

                    switch (((int) timeFrameDays)) {
                        case 7:
                            percentChangePreviousPeriod = bigDecimalSeizure + "% more than last week";
                            percentChangeText.setText(percentChangePreviousPeriod);
                            break;
                        case 30:
                            percentChangePreviousPeriod = bigDecimalSeizure + "% more than last month";
                            percentChangeText.setText(percentChangePreviousPeriod);
                            break;
                        case 365:
                            percentChangePreviousPeriod = bigDecimalSeizure + "% more than last year";
                            percentChangeText.setText(percentChangePreviousPeriod);
                            break;

                    }


                } else if (previousPeriodIntensityAverage > periodIntensityAverage) {
                    String percentIntensityString2 = "this is the period: " + periodIntensityAverage + " this is the prev period: " + previousPeriodIntensityAverage;
                    percentChangeImage.setBackground(getResources().getDrawable(R.drawable.round_arrow_downward_24));


                    // Relative to the previous average: 5 before and 4 now give 20, shown as "20%
                    // less".
                    BigDecimal bigDecimalSeizure = new BigDecimal(Float.toString((1 - ((periodIntensityAverage) / (float) (previousPeriodIntensityAverage))) * 100)).setScale(0, BigDecimal.ROUND_HALF_UP);

                    switch (((int) timeFrameDays)) {
                        case 7:
                            percentChangePreviousPeriod = bigDecimalSeizure + "% less than last week";
                            percentChangeText.setText(percentChangePreviousPeriod);
                            break;
                        case 30:
                            percentChangePreviousPeriod = bigDecimalSeizure + "% less than last month";
                            percentChangeText.setText(percentChangePreviousPeriod);
                            break;
                        case 365:
                            percentChangePreviousPeriod = bigDecimalSeizure + "% less than last year";
                            percentChangeText.setText(percentChangePreviousPeriod);
                            break;

                    }


                } else {
                    // Equal averages say there was no change.
                    switch (((int) timeFrameDays)) {
                        case 7:
                            percentChangePreviousPeriod = "No change from last week";
                            percentChangeText.setText(percentChangePreviousPeriod);
                            break;
                        case 30:
                            percentChangePreviousPeriod = "No change from last month";
                            percentChangeText.setText(percentChangePreviousPeriod);
                            break;
                        case 365:
                            percentChangePreviousPeriod = "No change last year";
                            percentChangeText.setText(percentChangePreviousPeriod);
                            break;

                    }
                    percentChange = 0;

                }
            } else {
                switch (((int) timeFrameDays)) {
                    case 7:
                        percentChangePreviousPeriod = "No intensity data last week";
                        percentChangeText.setText(percentChangePreviousPeriod);
                        break;
                    case 30:
                        percentChangePreviousPeriod = "No intensity data last month";
                        percentChangeText.setText(percentChangePreviousPeriod);
                        break;
                    case 365:
                        percentChangePreviousPeriod = "No intensity data last year";
                        percentChangeText.setText(percentChangePreviousPeriod);
                        break;

                }

            }
        } else {
            // Reached when the previous window has no intensity values. The messages here and just
            // above are set again by the block at the end of this method, which covers these same
            // cases.
            switch (((int) timeFrameDays)) {
                case 7:
                    percentChangePreviousPeriod = "No intensity data this week";
                    percentChangeText.setText(percentChangePreviousPeriod);
                    break;
                case 30:
                    percentChangePreviousPeriod = "No intensity data this month";
                    percentChangeText.setText(percentChangePreviousPeriod);
                    break;
                case 365:
                    percentChangePreviousPeriod = "No intensity data this year";
                    percentChangeText.setText(percentChangePreviousPeriod);
                    break;

            }

        }

        // With no seizures in the previous window there are no previous intensity values either,
        // so the final block of this method replaces this text. The arrow hidden here stays
        // hidden.
        if (seizureCountPreviousPeriod == 0) {
            switch (((int) timeFrameDays)) {
                case 7:
                    percentChangePreviousPeriod = "No seizures last week";
                    percentChangeText.setText(percentChangePreviousPeriod);
                    percentChangeImage.setVisibility(View.GONE);
                    break;
                case 30:
                    percentChangePreviousPeriod = "No seizures last month";
                    percentChangeText.setText(percentChangePreviousPeriod);
                    percentChangeImage.setVisibility(View.GONE);
                    break;
                case 365:
                    percentChangePreviousPeriod = "No seizures last year";
                    percentChangeText.setText(percentChangePreviousPeriod);
                    percentChangeImage.setVisibility(View.GONE);
                    break;

            }

        }


        durationPercentChangeText = (TextView) findViewById(R.id.percent_change_text_duration);
        durationPercentChangeImage = (ImageView) findViewById(R.id.percent_change_image_duration);
        // Compares summed durations in seconds. When this window's total is 0 nothing is written
        // here, and the text keeps its earlier value unless the previous window had no seizures.
        if (seizureDurationThisPeriod != 0) {
            if (seizureDurationPreviousPeriod != 0) {
                if (seizureDurationThisPeriod > seizureDurationPreviousPeriod) {
                    test = "this is the percentchange of the seizure: " + ((float) (seizureCount) / (float) (seizureCountPreviousPeriod));
                    durationPercentChangeImage.setBackground(getResources().getDrawable(R.drawable.round_arrow_upward_24));

                    // Example: 90 seconds now against 60 before gives 50, "50% more than last
                    // week".
                    BigDecimal bigDecimalDuration = new BigDecimal(Float.toString(((float) seizureDurationThisPeriod / seizureDurationPreviousPeriod - 1) * 100)).setScale(0, BigDecimal.ROUND_HALF_UP);

                    switch (((int) timeFrameDays)) {
                        case 7:
                            durationPercentChangeText.setText(bigDecimalDuration + "% more than last week");
                            break;
                        case 30:
                            durationPercentChangeText.setText(bigDecimalDuration + "% more than last month");
                            break;
                        case 365:
                            durationPercentChangeText.setText(bigDecimalDuration + "% more than last year");
                            break;

                    }
                } else if (seizureDurationPreviousPeriod > seizureDurationThisPeriod) {
                    durationPercentChangeImage.setBackground(getResources().getDrawable(R.drawable.round_arrow_downward_24));

                    // The ratio minus one is negative here and is printed with its sign flipped.
                    // 45 against 60 gives -25, "25% less".
                    BigDecimal bigDecimalDuration = new BigDecimal(Float.toString(((float) seizureDurationThisPeriod / seizureDurationPreviousPeriod - 1) * 100)).setScale(0, BigDecimal.ROUND_HALF_UP);

                    switch (((int) timeFrameDays)) {
                        case 7:
                            durationPercentChangeText.setText(bigDecimalDuration.intValue() * (-1) + "% less than last week");
                            break;
                        case 30:
                            durationPercentChangeText.setText(bigDecimalDuration.intValue() * (-1) + "% less than last month");
                            break;
                        case 365:
                            durationPercentChangeText.setText(bigDecimalDuration.intValue() * (-1) + "% less than last year");
                            break;

                    }
                } else {
                    // Equal totals say there was no change.
                    switch (((int) timeFrameDays)) {
                        case 7:
                            durationPercentChangeText.setText("No change from last week");
                            break;
                        case 30:
                            durationPercentChangeText.setText("No change from last month");
                            break;
                        case 365:
                            durationPercentChangeText.setText("No change last year");
                            break;

                    }
                    percentChange = 0;
                }
            } else {
                // The previous window had seizures but no duration, so there is nothing to compare
                // and the arrow is hidden.
                switch (((int) timeFrameDays)) {
                    case 7:
                        durationPercentChangeText.setText("No duration data last week");
                        durationPercentChangeImage.setVisibility(View.GONE);
                        break;
                    case 30:
                        durationPercentChangeText.setText("No duration data last month");
                        durationPercentChangeImage.setVisibility(View.GONE);
                        break;
                    case 365:
                        durationPercentChangeText.setText("No duration data last year");
                        durationPercentChangeImage.setVisibility(View.GONE);
                        break;

                }
            }
        }
        // Overrides the duration text when the previous window had no seizures, but leaves the
        // arrow as the branches above set it.
        if (seizureCountPreviousPeriod == 0) {
            switch (((int) timeFrameDays)) {
                case 7:
                    durationPercentChangeText.setText("No seizures last week");
                    break;
                case 30:
                    durationPercentChangeText.setText("No seizures last month");
                    break;
                case 365:
                    durationPercentChangeText.setText("No seizures last year");
                    break;

            }
        }

        String testForPrev = "this is the percent change prev: " + percentChange ;

        ((LineChartView)findViewById(R.id.line_chart_view)).animate(data);



        // weekMax ends as the largest of the four window counts; the later checks replace it only
        // on ties, with an equal value. Example: 2, 5, 5 and 1 give 5.
        float weekMax = 0;
        if (weekOneTotal >= weekTwoTotal && weekOneTotal >= weekThreeTotal && weekOneTotal >= weekFourTotal) {
            weekMax =  weekOneTotal;
        }
        if (weekTwoTotal >= weekOneTotal && weekTwoTotal >= weekThreeTotal && weekTwoTotal >= weekFourTotal) {
            weekMax = weekTwoTotal;
        }

        if (weekThreeTotal >= weekTwoTotal && weekThreeTotal >= weekOneTotal && weekThreeTotal >= weekFourTotal) {
            weekMax =  weekThreeTotal;
        }
        if (weekFourTotal >= weekTwoTotal && weekFourTotal >= weekThreeTotal && weekFourTotal >= weekOneTotal) {
            weekMax =  weekFourTotal;
        }

        // janMax is the largest month total. Each branch tests one month against the other eleven,
        // and the first month that reaches the maximum is taken.
        float janMax;
        if (janTotal >= decTotal && janTotal >= febTotal && janTotal >= marchTotal && janTotal >= aprilTotal &&
                janTotal >= mayTotal && janTotal >= juneTotal && janTotal >= julyTotal && janTotal >= augTotal &&
                janTotal >= sepTotal && janTotal >= octTotal && janTotal >= novTotal) {
            janMax =  janTotal;
        }
        else if (febTotal >= janTotal && febTotal >= decTotal && febTotal >= marchTotal&& febTotal >= aprilTotal&& febTotal >= mayTotal&& febTotal >= juneTotal&& febTotal >= julyTotal&& febTotal >= augTotal
                && febTotal >= sepTotal&& febTotal >= octTotal && febTotal >= novTotal) {
            janMax = febTotal;
        }
        else if (marchTotal >= janTotal && marchTotal >= febTotal && marchTotal >= decTotal&& marchTotal >= aprilTotal&& marchTotal >= mayTotal&& marchTotal >= juneTotal&& marchTotal >= julyTotal&& marchTotal >= augTotal
                && marchTotal >= sepTotal&& marchTotal >= octTotal && marchTotal >= novTotal) {
            janMax =  marchTotal;
        }
        else if (aprilTotal >= janTotal && aprilTotal >= febTotal && aprilTotal >= marchTotal&& aprilTotal >= decTotal&& aprilTotal >= mayTotal&& aprilTotal >= juneTotal&& aprilTotal >= julyTotal&& aprilTotal >= augTotal
                && aprilTotal >= sepTotal&& aprilTotal >= octTotal && aprilTotal >= novTotal) {
            janMax =  aprilTotal;
        }
        else if (mayTotal >= janTotal && mayTotal >= febTotal && mayTotal >= marchTotal && mayTotal >= aprilTotal&& mayTotal >= decTotal&& mayTotal >= juneTotal&& mayTotal >= julyTotal&& mayTotal >= augTotal
                && mayTotal >= sepTotal&& mayTotal >= octTotal && mayTotal >= novTotal) {
            janMax =  mayTotal;
        }
        else if (juneTotal >= janTotal && juneTotal >= febTotal && juneTotal >= marchTotal && juneTotal >= aprilTotal&& juneTotal >= mayTotal&& juneTotal >= decTotal&& juneTotal >= julyTotal&& juneTotal >= augTotal
                && juneTotal >= sepTotal&& juneTotal >= octTotal && juneTotal >= novTotal) {
            janMax =  juneTotal;
        }
        else if (julyTotal >= janTotal && julyTotal >= febTotal && julyTotal >= marchTotal && julyTotal >= aprilTotal && julyTotal >= mayTotal&& julyTotal >= juneTotal&& julyTotal >= decTotal&& julyTotal >= augTotal
                && julyTotal >= sepTotal&& julyTotal >= octTotal && julyTotal >= novTotal) {
            janMax =  julyTotal;
        }
        else if (augTotal >= janTotal && augTotal >= febTotal && augTotal >= marchTotal && augTotal >= aprilTotal && augTotal >= mayTotal&& augTotal >= juneTotal&& augTotal >= julyTotal&& augTotal >= decTotal
                && augTotal >= sepTotal&& augTotal >= octTotal && augTotal >= novTotal) {
            janMax =  augTotal;
        }
        else if (sepTotal >= janTotal && sepTotal >= febTotal && sepTotal >= marchTotal && sepTotal >= aprilTotal && sepTotal >= mayTotal&& sepTotal >= juneTotal&& sepTotal >= julyTotal&& sepTotal >= augTotal
                && sepTotal >= decTotal&& sepTotal >= octTotal && sepTotal >= novTotal) {
            janMax =  sepTotal;
        }
        else if (octTotal >= janTotal && octTotal >= febTotal && octTotal >= marchTotal && octTotal >= aprilTotal && octTotal >= mayTotal&& octTotal >= juneTotal&& octTotal >= julyTotal&& octTotal >= augTotal
                && octTotal >= sepTotal && octTotal >= decTotal && octTotal >= novTotal) {
            janMax =  octTotal;
        }
        else if (novTotal >= janTotal && novTotal >= febTotal && novTotal >= marchTotal && novTotal >= aprilTotal && novTotal >= mayTotal&& novTotal >= juneTotal&& novTotal >= julyTotal&& novTotal >= augTotal
                && novTotal >= sepTotal&& novTotal >= octTotal && novTotal >= decTotal) {
            janMax =  novTotal;
        }
        else if (decTotal >= janTotal && decTotal >= febTotal && decTotal >= marchTotal && decTotal >= aprilTotal && decTotal >= mayTotal&& decTotal >= juneTotal
                && decTotal >= julyTotal&& decTotal >= augTotal
                && decTotal >= sepTotal&& decTotal >= octTotal && decTotal >= novTotal) {
            janMax =  decTotal;
        }
        else {
            janMax = 0;
        }
        // Largest single-day count among the seeded day keys, used to size the 7-day chart.
        float dataMax = 0;
        Object[] dayValues = daysofTheWeek.values().toArray();
        for (int i = 0; i < daysofTheWeek.values().toArray().length; i++) {

                if (Float.valueOf(dayValues[i].toString()) > dataMax) {
                    dataMax = Float.valueOf(dayValues[i].toString());
                }
        }
        switch (((int) timeFrameDays)) {
            case 30 :
                for (int i = 0; i < data.values().size(); i++) {
                    Float.valueOf(data.values().toArray()[i].toString());
                }
                break;
            case 365 :
                for (int i = 0; i < data.values().size(); i++) {
                    Float.valueOf(data.values().toArray()[i].toString());
                }
                break;
        }



        // bar_chart_view shows the 7-day bars, month_bar_chart the 30-day bars and year_bar_chart,
        // a line chart, the 365-day values; only one stays visible after the switch. The trigger
        // bar chart animated next gets triggerTotals, which is empty when no trigger was counted.
        BarChartView barChartView = (BarChartView) findViewById(R.id.bar_chart_view);
        BarChartView barChartView2 = (BarChartView) findViewById(R.id.month_bar_chart);
        LineChartView barChartView3 = (LineChartView) findViewById(R.id.year_bar_chart);



        ((BarChartView)findViewById(R.id.trigger_bar_chart_view)).animate(triggerTotals);

        // Each case shows its own chart, rounds the axis top to a multiple of three from that
        // period's largest value, formats labels and animates data.
        switch (((int) timeFrameDays)) {
            case 7:
                barChartView.setVisibility(View.VISIBLE);
                barChartView2.setVisibility(View.GONE);
                barChartView3.setVisibility(View.GONE);
                findViewById(R.id.no_data_layout).setVisibility(View.GONE);

                // round the axis maximum up to a multiple of three
                float moduloWeek = dataMax % 3;
                float yAxisWithBufferWeek = 1;
                // Example: dataMax 4 leaves 1 and gives 6, 5 gives 6, and 6 stays 6. A maximum of
                // 0 gives a top of 0, but then no seizure falls in the window and the chart is
                // hidden below.
                if (moduloWeek == 0) {
                    yAxisWithBufferWeek =  dataMax;
                }
                if (moduloWeek == 1) {
                    yAxisWithBufferWeek = dataMax + 2;
                }
                if (moduloWeek == 2) {
                    yAxisWithBufferWeek = dataMax + 1;

                }
                barChartView.setScale(new Scale(0, yAxisWithBufferWeek));
                float finalWeekMax = dataMax;
                barChartView.setLabelsFormatter(new Function1<Float, String>() {
                    @Override
                    public String invoke(Float labelValue) {
                        Float value = labelValue;
                        String labelLog = "this is the afloat: " + value + " this is the finalweekmax: " + finalWeekMax + " this is the divided: " + (((float)finalWeekMax)/3) + " this is the second:" + ((((float)value * 2)/3)) + " this is the boolean: " + (value == (((float)finalWeekMax)/3));




                        // Axis labels are rounded half-up to whole numbers, since counts are
                        // whole.
                        return "" +
                                new BigDecimal(Float.toString(value)).
                                        setScale(0, BigDecimal.ROUND_HALF_UP);
                    }
                });

                for (int i = 0; i < data.values().size(); i++) {
                    String x = " this is the week total: " + yAxisWithBufferWeek + " this is the values: " + Float.valueOf(data.values().toArray()[i].toString());

                    String yTest = "this is what it is supposed to be: " + (((float) Float.valueOf(data.values().toArray()[i].toString()))/yAxisWithBufferWeek) + " this is what it is: " + data.values().toArray()[i];

                }
                // With no seizures in the window the chart is hidden and the empty-state layout
                // shown; data is still handed to the hidden chart.
                if (seizureCount == 0) {
                    barChartView.setVisibility(View.GONE);
                    findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
                }
                barChartView.animate(data);

                break;
            case 30:
                barChartView.setVisibility(View.GONE);
                barChartView2.setVisibility(View.VISIBLE);
                barChartView3.setVisibility(View.GONE);
                findViewById(R.id.no_data_layout).setVisibility(View.GONE);
                // Same rounding to a multiple of three, applied to the largest window count,
                // because the 30-day bars are window totals.
                float moduloMonth = weekMax %3;
                float yAxisWithBufferMonth = 1;
                if (moduloMonth == 0) {
                    yAxisWithBufferMonth =  weekMax;
                }
                if (moduloMonth == 1) {
                    yAxisWithBufferMonth = weekMax + 2;
                }
                if (moduloMonth == 2) {
                    yAxisWithBufferMonth = weekMax + 1;

                }
                barChartView2.setScale(new Scale(0f, yAxisWithBufferMonth));
                barChartView2.setLabelsFormatter(new Function1<Float, String>() {
                    @Override
                    public String invoke(Float labelValue) {
                        Float value = labelValue;
                        return "" +
                                new BigDecimal(Float.toString(value)).
                                        setScale(0, BigDecimal.ROUND_HALF_UP);
                    }
                });


                String test22 = "this is the child count: " + barChartView2.getChildCount();

                if (seizureCount == 0) {
                    barChartView2.setVisibility(View.GONE);
                    findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
                }

                barChartView2.animate(data);

                String test3 = "this is the axis: " + barChartView2.getAxis()+" this is the scale: " + barChartView2.getScale() ;


                break;
            case 365:
                barChartView2.setVisibility(View.GONE);
                barChartView.setVisibility(View.GONE);
                findViewById(R.id.no_data_layout).setVisibility(View.GONE);
                barChartView3.setVisibility(View.VISIBLE);
                // The 365-day scale uses the largest month total over all recorded history, not
                // just the last year.
                float moduloYear = janMax % 3;
                float yAxisWithBufferYear = 1;
                if (moduloYear == 0) {
                    yAxisWithBufferYear =  janMax;
                }
                if (moduloYear == 1) {
                    yAxisWithBufferYear = janMax + 2;
                }
                if (moduloYear == 2) {
                    yAxisWithBufferYear = janMax + 1;

                }

                barChartView3.setScale(new Scale(0f, yAxisWithBufferYear));
                barChartView3.setLabelsFormatter(new Function1<Float, String>() {
                    @Override
                    public String invoke(Float labelValue) {
                        Float value = labelValue;
                        return "" +
                                new BigDecimal(Float.toString(value)).
                                        setScale(0, BigDecimal.ROUND_HALF_UP);
                    }
                });

                String test2223 = "this is the label size: " + barChartView3.getLabelsSize();
                // Larger axis labels for the twelve month names.
                barChartView3.setLabelsSize(30);


                if (seizureCount == 0) {
                    barChartView3.setVisibility(View.GONE);
                    findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
                }

                barChartView3.animate(data);
                break;

        }

        // The second entry stays 0, which as an Android color int is fully transparent, so the
        // fill goes from the secondary color to transparent. It is set on every refresh, whichever
        // chart is visible.
        int[] testInt2 = new int[2];
        testInt2[0] = HomeActivity.appContext.getResources().getColor(R.color.secondary_color);
        barChartView3.setGradientFillColors(testInt2);




        ((TextView)findViewById(R.id.total_szrs)).setText(Integer.toString(seizureCount));

        // The suffix after the total count names the period; the duration suffix below follows the
        // same three cases.
        TextView seizureTimeFrameText = (TextView) findViewById(R.id.time_frame_szr_text);
        switch (((int) timeFrameDays)) {
            case 7:
                seizureTimeFrameText.setText(" seizures this week");
                break;
            case 30:
                seizureTimeFrameText.setText(" seizures this month");
                break;
            case 365:
                seizureTimeFrameText.setText(" seizures this year");
                break;

        }




        // Under a minute shows seconds; otherwise it shows whole minutes and the remainder, so 125
        // shows "2 min 5 secs".
        if (seizureDurationThisPeriod < 60) {
            ((TextView) findViewById(R.id.total_szrs_duration)).setText(seizureDurationThisPeriod + " seconds");
        } else {
            ((TextView) findViewById(R.id.total_szrs_duration)).setText((seizureDurationThisPeriod / 60) + " min " + (seizureDurationThisPeriod % 60) + " secs");
        }
        TextView durationTimeFrameText = (TextView) findViewById(R.id.time_frame_szr_text_duration);
        switch (((int) timeFrameDays)) {
            case 7:
                durationTimeFrameText.setText(" total duration this week");
                break;
            case 30:
                durationTimeFrameText.setText(" total duration this month");
                break;
            case 365:
                durationTimeFrameText.setText(" total duration this year");
                break;

        }




        // Each period has its own medicine chart on a fixed 0 to 100 scale, because the values are
        // percentages.
        BarChartView weekChart = (BarChartView) findViewById(R.id.week_medicine_bar_chart_view);
        BarChartView monthChart = (BarChartView) findViewById(R.id.month_medicine_bar_chart_view);
        BarChartView yearChart = (BarChartView) findViewById(R.id.year_medicine_bar_chart_view);
        TextView singleMedicineName = (TextView) findViewById(R.id.singular_medicine_name);


        String dsaddg22 = "this is the medicine size: " + medicinesTaken.size();
        switch (((int) timeFrameDays)) {
            case 7:
                if (medicinesTaken.size() != 0) {
                    findViewById(R.id.no_data_layout_medicines).setVisibility(View.GONE);
                    weekChart.setVisibility(View.VISIBLE);
                    singleMedicineName.setVisibility(View.VISIBLE);
                    monthChart.setVisibility(View.GONE);
                    findViewById(R.id.donut_percent_medicine).setVisibility(View.GONE);
                    yearChart.setVisibility(View.GONE);
                    weekChart.setScale(new Scale(0f, 100));

                    // Repeated names in medicinesTaken rewrite the same key with the same value,
                    // and the linked map keeps each name where it first appeared. Example: 3 taken
                    // of 4 entries gives 75. Every name here has a total of at least 1, so the
                    // divisor is never zero.
                    for (int j = 0; j < medicinesTaken.size(); j++) {

                        String test222 = "this is the medicine from the loop: " + medicinesTaken.get(j)+ ".";
                        String yeetTestNum = "this is the medicine value: " + (float)(medicineValids.get(medicinesTaken.get(j))) / (float)(medicineTotals.get(medicinesTaken.get(j))) + " this is the medicine: " + medicinesTaken.get(j);
                        Float percentageMedicineTaken2 = ((float)(medicineValids.get(medicinesTaken.get(j))) / (float)(medicineTotals.get(medicinesTaken.get(j)))) * 100;
                        test222 = "this is the medicine from the loop value pair: " + medicinesTaken.get(j) + " this is the percent: " + percentageMedicineTaken2;
                        medicinePercents.put(medicinesTaken.get(j), percentageMedicineTaken2);
                        test222 = "this is the medicine value data  size: " + medicinePercents.keySet().size();
                    }
                    weekChart.setLabelsFormatter(new Function1<Float, String>() {
                        @Override
                        public String invoke(Float labelValue) {
                            Float value = labelValue;
                            String testNum = "this is the medicine afloat on the y axis: " + value;
                            return "" +
                                    new BigDecimal(Float.toString(value)).
                                            setScale(0, BigDecimal.ROUND_HALF_UP);
                        }
                    });

                    // A single medicine shows a donut with its rounded percentage instead of a
                    // one-bar chart. The text adapter prints the progress rounded, with a percent
                    // sign.
                    if (medicinePercents.keySet().size() == 1) {
                        weekChart.setVisibility(View.GONE);
                        findViewById(R.id.donut_percent_medicine).setVisibility(View.VISIBLE);
                        CircularProgressIndicator donut = (CircularProgressIndicator) findViewById(R.id.donut_percent_medicine);
                        float medVal = Float.valueOf(medicinePercents.values().toArray()[0].toString());
                        String medName = medicinePercents.keySet().toArray()[0].toString();
                        singleMedicineName.setText(" of " + medicinePercents.keySet().toArray()[0].toString() + " Taken");
                        String testval = "this is the singular medicine value: " + medVal + " this is the name: " + medName;
                        String medValQuant = Float.toString(medVal);
                        BigDecimal bigDecimalMedQuantity = new BigDecimal(medValQuant).setScale(0, BigDecimal.ROUND_HALF_UP);
                        donut.setProgress(bigDecimalMedQuantity.doubleValue(), 100);
                        ((TextView)findViewById(R.id.singular_medicine_name)).setText(" of " + medName + " Taken");
                        donut.setProgressTextAdapter(new CircularProgressIndicator.ProgressTextAdapter() {
                            @Override
                            public String formatText(double progress) {
                                return new BigDecimal(Double.toString(progress)).setScale(0, BigDecimal.ROUND_HALF_UP) + "%";
                            }
                        });


                    } else {
                        // With two or more medicines there is one bar per medicine, and the
                        // single-name label is hidden.
                        singleMedicineName.setVisibility(View.GONE);
                        weekChart.animate(medicinePercents);
                    }

                    String dsaddg222 = "this is the medicinedata length key: "+  medicinePercents.keySet().size();
                    String dsaddg2222 = "this is the medicinedata length value: "+  medicinePercents.values().size();

                } else {
                    yearChart.setVisibility(View.GONE);
                    weekChart.setVisibility(View.GONE);
                    singleMedicineName.setVisibility(View.GONE);
                    findViewById(R.id.donut_percent_medicine).setVisibility(View.GONE);
                    monthChart.setVisibility(View.GONE);
                    findViewById(R.id.no_data_layout_medicines).setVisibility(View.VISIBLE);
                }

                break;
            // Same steps as the 7-day case, using the month medicine chart.
            case 30:
                if (medicinesTaken.size() != 0) {
                    findViewById(R.id.no_data_layout_medicines).setVisibility(View.GONE);
                    findViewById(R.id.donut_percent_medicine).setVisibility(View.GONE);
                    singleMedicineName.setVisibility(View.VISIBLE);
                    monthChart.setVisibility(View.VISIBLE);
                    monthChart.setScale(new Scale(0f, 100));
                    weekChart.setVisibility(View.GONE);
                    yearChart.setVisibility(View.GONE);

                    for (int j = 0; j < medicinesTaken.size(); j++) {

                        String test222 = "this is the medicine from the loop: " + medicinesTaken.get(j)+ ".";
                        String yeetTestNum = "this is the medicine value: " + (float)(medicineValids.get(medicinesTaken.get(j))) / (float)(medicineTotals.get(medicinesTaken.get(j))) + " this is the medicine: " + medicinesTaken.get(j);
                        Float percentageMedicineTaken2 = ((float)(medicineValids.get(medicinesTaken.get(j))) / (float)(medicineTotals.get(medicinesTaken.get(j)))) * 100;
                        test222 = "this is the medicine from the loop value pair: " + medicinesTaken.get(j) + " this is the percent: " + percentageMedicineTaken2;
                        medicinePercents.put(medicinesTaken.get(j), percentageMedicineTaken2);
                        test222 = "this is the medicine value data  size: " + medicinePercents.keySet().size();

                    }
                    monthChart.setLabelsFormatter(new Function1<Float, String>() {
                        @Override
                        public String invoke(Float labelValue) {
                            Float value = labelValue;
                            String testNum = "this is the medicine afloat on the y axis: " + value;
                            return "" +
                                    new BigDecimal(Float.toString(value)).
                                            setScale(0, BigDecimal.ROUND_HALF_UP);
                        }
                    });

                    // One medicine: donut and name label instead of the month chart, with the same
                    // rounding.
                    if (medicinePercents.keySet().size() == 1) {
                        monthChart.setVisibility(View.GONE);
                        findViewById(R.id.donut_percent_medicine).setVisibility(View.VISIBLE);
                        CircularProgressIndicator donut = (CircularProgressIndicator) findViewById(R.id.donut_percent_medicine);
                        float medVal = Float.valueOf(medicinePercents.values().toArray()[0].toString());
                        singleMedicineName.setText(" of " + medicinePercents.keySet().toArray()[0].toString()+" Taken");
                        String testval = "this is the singular medicine value: " + medVal + " this is the med name: " + medicinePercents.keySet().toArray()[0].toString();
                        String medValQuant = Float.toString(medVal);
                        BigDecimal bigDecimalMedQuantity = new BigDecimal(medValQuant).setScale(0, BigDecimal.ROUND_HALF_UP);
                        donut.setProgress(bigDecimalMedQuantity.doubleValue(), 100);
                        donut.setProgressTextAdapter(new CircularProgressIndicator.ProgressTextAdapter() {
                            @Override
                            public String formatText(double progress) {
                                return new BigDecimal(Double.toString(progress)).setScale(0, BigDecimal.ROUND_HALF_UP) + "%";
                            }
                        });

                    } else {
                        singleMedicineName.setVisibility(View.GONE);
                        monthChart.animate(medicinePercents);
                    }

                    String dsaddg222 = "this is the medicinedata length key: "+  medicinePercents.keySet().size();
                    String dsaddg2222 = "this is the medicinedata length value: "+  medicinePercents.values().size();

                } else {
                    yearChart.setVisibility(View.GONE);
                    weekChart.setVisibility(View.GONE);
                    monthChart.setVisibility(View.GONE);
                    singleMedicineName.setVisibility(View.GONE);
                    findViewById(R.id.donut_percent_medicine).setVisibility(View.GONE);
                    findViewById(R.id.no_data_layout_medicines).setVisibility(View.VISIBLE);

                }


                break;
            // Same steps again, using the year medicine chart.
            case 365:
                if (medicinesTaken.size() != 0) {
                    findViewById(R.id.no_data_layout_medicines).setVisibility(View.GONE);
                    findViewById(R.id.donut_percent_medicine).setVisibility(View.GONE);
                    singleMedicineName.setVisibility(View.VISIBLE);
                    yearChart.setVisibility(View.VISIBLE);
                    yearChart.setScale(new Scale(0f, 100));
                    weekChart.setVisibility(View.GONE);
                    monthChart.setVisibility(View.GONE);


                    for (int j = 0; j < medicinesTaken.size(); j++) {

                        String test222 = "this is the medicine from the loop: " + medicinesTaken.get(j)+ ".";
                        String yeetTestNum = "this is the medicine value: " + (float)(medicineValids.get(medicinesTaken.get(j))) / (float)(medicineTotals.get(medicinesTaken.get(j))) + " this is the medicine: " + medicinesTaken.get(j);
                        Float percentageMedicineTaken2 = ((float)(medicineValids.get(medicinesTaken.get(j))) / (float)(medicineTotals.get(medicinesTaken.get(j)))) * 100;
                        test222 = "this is the medicine from the loop value pair: " + medicinesTaken.get(j) + " this is the percent: " + percentageMedicineTaken2;
                        medicinePercents.put(medicinesTaken.get(j), percentageMedicineTaken2);
                        test222 = "this is the medicine value data  size: " + medicinePercents.keySet().size();


                    }
                    yearChart.setLabelsFormatter(new Function1<Float, String>() {
                        @Override
                        public String invoke(Float labelValue) {
                            Float value = labelValue;
                            String testNum = "this is the medicine afloat on the y axis: " + value;
                            return "" +
                                    new BigDecimal(Float.toString(value)).
                                            setScale(0, BigDecimal.ROUND_HALF_UP);
                        }
                    });
                    String dsaddg2 = "this is the medicinekey size: "+ medicinePercents.keySet().size();


                    // One medicine: donut and name label instead of the year chart.
                    if (medicinePercents.keySet().size() == 1) {
                        yearChart.setVisibility(View.GONE);
                        findViewById(R.id.donut_percent_medicine).setVisibility(View.VISIBLE);
                        CircularProgressIndicator donut = (CircularProgressIndicator) findViewById(R.id.donut_percent_medicine);
                        float medVal = Float.valueOf(medicinePercents.values().toArray()[0].toString());
                        singleMedicineName.setText(" of " + medicinePercents.keySet().toArray()[0].toString() + " Taken");

                        String testval = "this is the singular medicine value: " + medVal;
                        String medValQuant = Float.toString(medVal);
                        BigDecimal bigDecimalMedQuantity = new BigDecimal(medValQuant).setScale(0, BigDecimal.ROUND_HALF_UP);
                        donut.setProgress(bigDecimalMedQuantity.doubleValue(), 100);
                        donut.setProgressTextAdapter(new CircularProgressIndicator.ProgressTextAdapter() {
                            @Override
                            public String formatText(double progress) {
                                return new BigDecimal(Double.toString(progress)).setScale(0, BigDecimal.ROUND_HALF_UP) + "%";
                            }
                        });

                    } else {
                        singleMedicineName.setVisibility(View.GONE);
                        yearChart.animate(medicinePercents);
                    }


                    String dsaddg222 = "this is the medicinedata length key: "+  medicinePercents.keySet().size();
                    String dsaddg2222 = "this is the medicinedata length value: "+  medicinePercents.values().size();
                } else {
                    yearChart.setVisibility(View.GONE);
                    weekChart.setVisibility(View.GONE);
                    monthChart.setVisibility(View.GONE);
                    singleMedicineName.setVisibility(View.GONE);
                    findViewById(R.id.donut_percent_medicine).setVisibility(View.GONE);
                    findViewById(R.id.no_data_layout_medicines).setVisibility(View.VISIBLE);
                }
                break;

        }
        String uh = "this is the prev period intensity: " + totalIntensityPreviousPeriodFloat + " this is the prev epriod intensity num: " + numberIntensitiesPreviousPeriod;
        String uh2 = "this is the period intensity: " + totalIntensityFloat + " this is the period intensity num: " + numberIntensities;
        TextView mostEffectiveMedicineText = findViewById(R.id.total_szrs_intensity);
        String uh3 = "this is the overall intensity: " + totalIntensity + " this is the overall intensity num: " + numOfIntensities;
        // Compares the current window's average intensity with the average over all seizure
        // events. Example: 6.0 now against 5.0 overall shows "Above Average Intensity". If either
        // count is zero the text is "No Intensity Data".
        if (numOfIntensities != 0 && numberIntensities != 0) {

            String percentIntensityString4 = "";
            float periodIntensityAverage = (totalIntensityFloat / (float) numberIntensities);
            float overallAverage = totalIntensity / (float) numOfIntensities;


            String percentIntensityString5 = "this is the overall intensity: " + overallAverage;
            if (periodIntensityAverage > overallAverage) {
                mostEffectiveMedicineText.setVisibility(View.VISIBLE);
                percentIntensityString4 = "Above Average Intensity";
            } else {
                mostEffectiveMedicineText.setVisibility(View.VISIBLE);

                if (periodIntensityAverage < overallAverage) {

                    percentIntensityString4 = "Below Average Intensity";
                }
                else {
                    percentIntensityString4 = "Average Intensity";
                }

            }
            mostEffectiveMedicineText.setText(percentIntensityString4);
        } else {
            mostEffectiveMedicineText.setText("No Intensity Data");
        }

        // The name stays empty only when no taken dose matched a stored medicine. In that case
        // the whole most-effective block is hidden.
        if (nameOfLeastFrequentMedicine.equals("") && nameOfLeastFrequentMedicine.isEmpty() ) {

            ((TextView)findViewById(R.id.effective_medicine_szr_duration)).setVisibility(View.GONE);
            findViewById(R.id.effective_info_button).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.effective_medicine_szr_count)).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.effective_medicine_intensity)).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.most_effective_medicine)).setVisibility(View.GONE);

        }
        else {
            TextView mostEffectiveMedicine = findViewById(R.id.most_effective_medicine);

            mostEffectiveMedicine.setVisibility(View.VISIBLE);
            // The winner is the matched medicine with the fewest seizures linked to its taken
            // doses, which can be zero.
            mostEffectiveMedicine.setText(nameOfLeastFrequentMedicine + " is Your Most Effective Medicine");

            String leastIntensity = String.valueOf(intensityAverages.get(nameOfLeastFrequentMedicine));
            String leastDuration = String.valueOf(mostEffectiveTotals.get(nameOfLeastFrequentMedicine));
            // NaN when no seizure anywhere has an intensity; the check below then skips the
            // comparison.
            float overallIntensityAverage = totalIntensity / numOfIntensities;
            String testTwo = "this is the medicine least intensity: " + leastIntensity + " this is the duration: " + leastDuration + " this is the overall intensity: " + overallIntensityAverage;
            TextView periodIntensityTextView = findViewById(R.id.effective_medicine_intensity);

            periodIntensityTextView.setVisibility(View.VISIBLE);
            // Every key of medEventDetails got an intensityAverages entry above, so this unboxing
            // always finds a value.
            float leastEffectiveMedicineIntensityAverage = intensityAverages.get(nameOfLeastFrequentMedicine);

            TextView mostEffectivePeriodSzrCount = findViewById(R.id.effective_medicine_szr_count);
            mostEffectivePeriodSzrCount.setVisibility(View.VISIBLE);
            // A count of 1 reads "1 Seizure While Taking" plus the name; other counts, including
            // 0, use "Seizures".
            mostEffectivePeriodSzrCount.setText((leastFrequentMedicineValue==1 ? leastFrequentMedicineValue +" Seizure While Taking " :  leastFrequentMedicineValue + " Seizures While Taking ") + nameOfLeastFrequentMedicine);
            if (numOfIntensities != 0) {

                // A medicine average below the overall one reads as below average. A NaN medicine
                // average, from linked seizures without intensities or from no linked seizures,
                // fails both comparisons and reads as "Average".
                periodIntensityTextView.setText((overallIntensityAverage > leastEffectiveMedicineIntensityAverage ? "Average Seizure Intensity: Below Average" : (overallIntensityAverage < leastEffectiveMedicineIntensityAverage ? "Average Seizure Intensity: Above Average" : "Average Seizure Intensity: Average")));

            }

            TextView mostEffectivePeriodSzrDuration = findViewById(R.id.effective_medicine_szr_duration);
            mostEffectivePeriodSzrDuration.setVisibility(View.VISIBLE);


            String durationIntensity = "";
            // Example: 42.6 seconds shows as "Average Seizure Duration: 43 Secs". A medicine with
            // no linked durations shows 0.
            float averageDurationFloat = mostEffectiveTotals.get(nameOfLeastFrequentMedicine);
            BigDecimal roundedAverageDuration = new BigDecimal(Float.toString(averageDurationFloat)).setScale(0, BigDecimal.ROUND_HALF_UP);
            durationIntensity = "Average Seizure Duration: " + roundedAverageDuration + " Secs";
            mostEffectivePeriodSzrDuration.setText(durationIntensity);
        }

        // Final say on the intensity-change text: it is rewritten whenever either window lacks
        // intensity values, replacing the messages set earlier. With both present the earlier
        // comparison text stays and is made visible.
        if (numberIntensities != 0) {
            if (numberIntensitiesPreviousPeriod != 0) {
                percentChangeText.setVisibility(View.VISIBLE);
            }
            else {
                switch (((int) timeFrameDays)) {
                    case 7:
                        percentChangePreviousPeriod = "No intensity data last week";
                        percentChangeText.setText(percentChangePreviousPeriod);
                        break;
                    case 30:
                        percentChangePreviousPeriod = "No intensity data last month";
                        percentChangeText.setText(percentChangePreviousPeriod);
                        break;
                    case 365:
                        percentChangePreviousPeriod = "No intensity data last year";
                        percentChangeText.setText(percentChangePreviousPeriod);
                        break;

                }
            }
        }
        else {

            switch (((int )timeFrameDays)) {
                case 7:
                    percentChangePreviousPeriod = "No intensity data this week";
                    percentChangeText.setText(percentChangePreviousPeriod);
                    break;
                case 30:
                    percentChangePreviousPeriod = "No intensity data this month";
                    percentChangeText.setText(percentChangePreviousPeriod);
                    break;
                case 365:
                    percentChangePreviousPeriod = "No intensity data this year";
                    percentChangeText.setText(percentChangePreviousPeriod);
                    break;

            }

        }

    }
}
