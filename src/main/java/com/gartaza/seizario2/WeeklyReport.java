/*
 * Shows a five-page, story-style report of the past week's seizures and medicine doses, built once
 * from the journal and medicine repositories held by HomeActivity.instance. onCreate runs
 * populateReport first, then starts a StoriesProgressView whose onNext and onPrev callbacks move
 * storyIndex between 0 and 4, swap which page layout is visible and reset the play/pause buttons.
 * Only onNext logs a Firebase Analytics event for the page it reaches. populateReport turns dates
 * into whole-day numbers and compares this period with the one before it for seizure count, share
 * of doses taken and average intensity. It also picks the medicine followed by the fewest
 * seizures. HomeActivity.subscribed also decides whether duration and intensity figures are
 * computed, and where the summary button leads.
 */
package com.gartaza.seizario2;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gartaza.seizario2.billing.AnalyticsSalesPageActivity;
import com.gartaza.seizario2.billing.FallSalesPageActivity;
import com.gartaza.seizario2.journaldatabase.ListViewLog;
import com.gartaza.seizario2.medicinedatabase.MedicineView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.shts.android.storiesprogressview.StoriesProgressView;

import unnamed.BillingManager;
import unnamed.EventRepository;
import unnamed.JournalAdapter;
import unnamed.JournalViewModel;
import unnamed.KeyInfo;
import unnamed.Medicine;
import unnamed.MedicineRepository;
import unnamed.MedicineViewModel;
import unnamed.ReportDataStore;
import unnamed.ReportNavigator;
import unnamed.SeizureEvent;
import unnamed.StoryItem;

/**
 * Story-style weekly report with five pages shown in turn by a StoriesProgressView. The pages for
 * indexes 2 and 3 depend on HomeActivity.subscribed. The page content is filled once by
 * populateReport when the activity is created.
 */
public class WeeklyReport extends AppCompatActivity implements StoriesProgressView.StoriesListener, KeyInfo {

    /**
     * Found and started in onCreate only after populateReport has returned, so every report view
     * already holds its text when the first story's timer begins.
     */
    public StoriesProgressView storiesView;
    /**
     * Set to this activity at the start of onCreate. Every click listener builds its Intent from
     * it, because inside an anonymous OnClickListener the keyword this is the listener, which is
     * not a Context.
     */
    public static Context activityContext;
    /**
     * Built in onCreate from the update listener of reportDataStore and handed out by
     * getParameters. It stays null until onCreate reaches that assignment.
     */
    public BillingManager reportPresenter;
    public ReportDataStore reportDataStore;
    /**
     * Assigned in onCreate after populateReport returns. It is used by the click listeners and by
     * onNext, which only run once onCreate has finished.
     */
    public FirebaseAnalytics analytics;

    /**
     * Read only by the duration card's click listener, which does nothing while this is null. That
     * listener opens the item at index 1 of reportItems.
     */
    public ReportNavigator reportNavigator;
    /**
     * Index of the story on screen. onNext adds one unless it is already 4, and onPrev subtracts
     * one unless it is already 0, so the two callbacks keep it between 0 and 4, one value per
     * story set in onCreate.
     */
    public int storyIndex = 0;
    public List<StoryItem> reportItems;
    /**
     * Length of one reporting period in days. Every window in populateReport is measured from it,
     * and the switches that pick labels and wording only have cases for 7, 30 and 365.
     */
    public long periodDays = 7;



    /**
     * Builds the screen in a fixed order: the content view, the report data, then analytics and
     * billing, then the stories view and its buttons, and last the animated background.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weekly_report);

        // The list returned here is not kept. populateReport reads the same repository again when
        // it builds the report.
        HomeActivity.instance.journalRepo.getCurrentEvents();

        activityContext = this;

        // getSupportActionBar returns null when the theme has no action bar, so hiding it here
        // relies on this screen's theme providing one.
        ActionBar ab = getSupportActionBar();
        ab.hide();

        // Runs before analytics, reportPresenter and storiesView are assigned. That is fine only
        // because populateReport reads none of them directly; its one listener reads fields only
        // when it is clicked.
        populateReport();

        analytics = FirebaseAnalytics.getInstance(this);
        // reportDataStore must exist before the BillingManager is built, because its
        // updatesListener is passed to that constructor.
        reportDataStore = new ReportDataStore(this);
        reportPresenter = new BillingManager(this, reportDataStore.updatesListener);
        // Purchases are queried only when lastResponseCode is 0 right after construction. With any
        // other code the report still opens, just without that query.
        if(reportPresenter != null && reportPresenter.lastResponseCode == 0){

            reportPresenter.queryPurchases2();
        }
        storiesView = findViewById(R.id.stories_progress_view);
        // Five stories, one for each storyIndex value from 0 to 4 and each page layout that onNext
        // and onPrev switch between.
        storiesView.setStoriesCount(5);
        storiesView.setStoriesListener(this);

        // Each story runs for 3 seconds (3 * 1000 ms). When that time is up, the view moves on by
        // itself and calls onNext just as a skip would.
        storiesView.setStoryDuration(3 * 1000L);

        storiesView.startStories();

        View next = findViewById(R.id.next_story_button);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // At the last story (index 4) the button does nothing, so a tap can never push past
               // the end. onNext also hides this button at that index.
               if(storyIndex != 4) {
                   // finish the current story early
                   storiesView.skip();
               }
            }
        });
       // Pausing swaps the pause button for the play button, and the play listener swaps them
       // back, so only one of the two is visible at a time.
       View pause = findViewById(R.id.pause_story_button);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // pause the running animation of the current story
                storiesView.pause();
               // Looked up again inside the listener because the local variable play is only
               // declared further down in onCreate.
               View play = findViewById(R.id.play_story_button);
               play.setVisibility(View.VISIBLE);

                pause.setVisibility(View.GONE);

            }
        });
        View play = findViewById(R.id.play_story_button);


        // Resuming shows the pause button again. onNext and onPrev set the same pair whenever the
        // story changes, so a paused look does not carry over to another page.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // resume the animation of the current story
                storiesView.resume();
                pause.setVisibility(View.VISIBLE);

                play.setVisibility(View.GONE);

            }
        });

        View prevInfo =  findViewById(R.id.prev_story_button);
        // There is no check for the first story here. onPrev itself keeps storyIndex from going
        // below 0 when the view reports moving back.
        prevInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // go back a story
                storiesView.reverse();
            }
        });

        // Both buy buttons open the same sales page but log different event names, so analytics
        // can tell which page the purchase tap came from.
        View buyStory1 =  findViewById(R.id.story_buy_button_1);
        buyStory1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                analytics.logEvent("weekly_report_buy_button_1_clicked", bundle);

                Intent intent = new Intent(activityContext, FallSalesPageActivity.class);
                startActivity(intent);
            }
        });

        View buyStory2 =  findViewById(R.id.story_buy_button_2);
        buyStory2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                analytics.logEvent("weekly_report_buy_button_2_clicked", bundle);

                Intent intent = new Intent(activityContext, FallSalesPageActivity.class);
                startActivity(intent);
            }
        });

        // This button and the next one sit on the no-data layouts, and both open the medicine list
        // so a dose or medicine can be added.
        View page2medicine =  findViewById(R.id.no_effective_data_button_medicine);
        page2medicine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(activityContext, MedicineView.class);
                startActivity(intent);
            }
        });

        View page1medicine =  findViewById(R.id.no_data_button_medicine);
        page1medicine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(activityContext, MedicineView.class);
                startActivity(intent);
            }
        });

        // Opens the journal log list from the seizure no-data layout shown when this period has no
        // seizures.
        View noDataButton =  findViewById(R.id.no_data_button);
        noDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(activityContext, ListViewLog.class);
                startActivity(intent);
            }
        });

        // Subscribers go straight to AnalyticsMain and nothing is logged. Only non-subscribers log
        // the tap, and they are sent to the analytics sales page instead.
        View buynow =  findViewById(R.id.full_summary_button);
        buynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if(HomeActivity.subscribed) {
                    intent = new Intent(activityContext, AnalyticsMain.class);
                } else {
                    Bundle bundle = new Bundle();
                    analytics.logEvent("weekly_report_buy_button_end_clicked", bundle);

                    intent = new Intent(activityContext, AnalyticsSalesPageActivity.class);
                }
                startActivity(intent);
            }
        });



        ConstraintLayout myscreen = findViewById(R.id.constraint_home);
        // The cast assumes the constraint_home background is an AnimationDrawable; any other
        // drawable there throws ClassCastException. Each frame fades in and out over 3000 ms, and
        // run starts the cycle.
        AnimationDrawable myanimation = (AnimationDrawable)myscreen.getBackground();
        myanimation.setEnterFadeDuration(3000);
        myanimation.setExitFadeDuration(3000);
        myanimation.run();


        String nullT = "this is the null that is making the fatal: " + findViewById(android.R.id.content);
    }


    @Override
    public void onDestroy() {

        // stop the progress of all story bars, so none reports to this activity once it is gone
        storiesView.destroy();

        super.onDestroy();
    }

    /**
     * Only forwards to the superclass; no request code is handled by this screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Left empty, so when the stories view reports the last story finished, the fifth page simply
     * stays on screen.
     */
    @Override
    public void onComplete() {

    }

    /**
     * StoriesListener callback for moving on, whether from the 3-second timer or from skip. Each
     * case shows one page layout and hides the rest, sets the previous and next buttons for that
     * position, and shows pause instead of play. The cases for the five stories also log an
     * analytics event for the page reached.
     */
    @Override
    public void onNext() {


        // Capped at 4, so a further call at the end redraws the last page instead of moving past
        // the five stories.
        if(storyIndex != 4) {
            storyIndex++;
        }
        switch(storyIndex) {
            case 0:

                setVisibilities(R.id.story_page_1, View.VISIBLE, R.id.story_page_2, View.GONE);
                setVisibilities(R.id.story_page_3, View.GONE, R.id.story_page_4, View.GONE);
                setVisibilities(R.id.sub_story_page_1, View.GONE, R.id.sub_story_page_2, View.GONE);

                setVisibilities(R.id.story_page_5, View.GONE, R.id.story_page_6, View.GONE);
                // The first page has no previous button.
                setVisibilities(R.id.prev_story_button, View.GONE, R.id.next_story_button, View.VISIBLE);
                View play = findViewById(R.id.play_story_button);
                play.setVisibility(View.GONE);
                View pause = findViewById(R.id.pause_story_button);
                pause.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                analytics.logEvent("weekly_report_page_1_reached", bundle);

                break;
            case 1:
                setVisibilities(R.id.story_page_1, View.GONE, R.id.story_page_2, View.VISIBLE);
                setVisibilities(R.id.story_page_3, View.GONE, R.id.sub_story_page_1, View.GONE);
                setVisibilities(R.id.sub_story_page_2, View.GONE, R.id.story_page_4, View.GONE);
                setVisibilities(R.id.story_page_5, View.GONE, R.id.story_page_6, View.GONE);

                // From index 1 to 3 both navigation buttons are visible.
                setVisibilities(R.id.prev_story_button, View.VISIBLE, R.id.next_story_button, View.VISIBLE);

                View play1 = findViewById(R.id.play_story_button);
                play1.setVisibility(View.GONE);
                View pause1 = findViewById(R.id.pause_story_button);
                pause1.setVisibility(View.VISIBLE);
                Bundle bundle1 = new Bundle();
                analytics.logEvent("weekly_report_page_2_reached", bundle1);
                break;
            case 2:
                // Subscribers see story_page_3 and log page_3_reached. Everyone else sees
                // sub_story_page_1 in its place and logs a sales_page event, so the analytics
                // events show which path the user took.
                if (HomeActivity.subscribed) {
                    setVisibilities(R.id.story_page_1, View.GONE, R.id.story_page_2, View.GONE);

                    setVisibilities(R.id.story_page_3, View.VISIBLE, R.id.story_page_4, View.GONE);
                    setVisibilities(R.id.story_page_5, View.GONE, R.id.story_page_6, View.GONE);

                    setVisibilities(R.id.prev_story_button, View.VISIBLE, R.id.next_story_button, View.VISIBLE);

                    View play3 = findViewById(R.id.play_story_button);
                    play3.setVisibility(View.GONE);
                    View pause3 = findViewById(R.id.pause_story_button);
                    pause3.setVisibility(View.VISIBLE);
                    Bundle bundle3 = new Bundle();
                    analytics.logEvent("weekly_report_page_3_reached", bundle3);
                } else {

                    setVisibilities(R.id.story_page_1, View.GONE, R.id.story_page_2, View.GONE);

                    setVisibilities(R.id.story_page_3, View.GONE, R.id.story_page_4, View.GONE);
                    setVisibilities(R.id.story_page_5, View.GONE, R.id.sub_story_page_1, View.VISIBLE);
                    setVisibilities(R.id.sub_story_page_2, View.GONE, R.id.story_page_6, View.GONE);

                    setVisibilities(R.id.prev_story_button, View.VISIBLE, R.id.next_story_button, View.VISIBLE);

                    View play3 = findViewById(R.id.play_story_button);
                    play3.setVisibility(View.GONE);
                    View pause3 = findViewById(R.id.pause_story_button);
                    pause3.setVisibility(View.VISIBLE);
                    Bundle bundle3 = new Bundle();
                    analytics.logEvent("weekly_report_sales_page_1_reached", bundle3);
                }
                break;
            case 3:
                // Same split as index 2: subscribers get story_page_4, others get sub_story_page_2
                // and the second sales_page event.
                if (HomeActivity.subscribed) {
                    setVisibilities(R.id.story_page_1, View.GONE, R.id.story_page_2, View.GONE);

                    setVisibilities(R.id.story_page_3, View.GONE, R.id.story_page_4, View.VISIBLE);
                    setVisibilities(R.id.story_page_5, View.GONE, R.id.story_page_6, View.GONE);

                    setVisibilities(R.id.prev_story_button, View.VISIBLE, R.id.next_story_button, View.VISIBLE);

                    View play3 = findViewById(R.id.play_story_button);
                    play3.setVisibility(View.GONE);
                    View pause3 = findViewById(R.id.pause_story_button);
                    pause3.setVisibility(View.VISIBLE);

                    Bundle bundle3 = new Bundle();
                    analytics.logEvent("weekly_report_page_4_reached", bundle3);
                } else {

                    setVisibilities(R.id.story_page_1, View.GONE, R.id.story_page_2, View.GONE);

                    setVisibilities(R.id.story_page_3, View.GONE, R.id.story_page_4, View.GONE);
                    setVisibilities(R.id.story_page_5, View.GONE, R.id.sub_story_page_1, View.GONE);
                    setVisibilities(R.id.sub_story_page_2, View.VISIBLE, R.id.story_page_6, View.GONE);

                    setVisibilities(R.id.prev_story_button, View.VISIBLE, R.id.next_story_button, View.VISIBLE);

                    View play3 = findViewById(R.id.play_story_button);
                    play3.setVisibility(View.GONE);
                    View pause3 = findViewById(R.id.pause_story_button);
                    pause3.setVisibility(View.VISIBLE);

                    Bundle bundle3 = new Bundle();
                    analytics.logEvent("weekly_report_sales_page_2_reached", bundle3);
                }
                break;
            // The last story hides the next button, matching the check in the next button's own
            // listener, and logs the end event.
            case 4:

                setVisibilities(R.id.story_page_1, View.GONE, R.id.story_page_2, View.GONE);
                setVisibilities(R.id.story_page_3, View.GONE, R.id.story_page_4, View.GONE);
                setVisibilities(R.id.story_page_5, View.VISIBLE, R.id.sub_story_page_1, View.GONE);
                setVisibilities(R.id.sub_story_page_2, View.GONE, R.id.story_page_6, View.GONE);

                setVisibilities(R.id.prev_story_button, View.VISIBLE, R.id.next_story_button, View.GONE);

                View play3 = findViewById(R.id.play_story_button);
                play3.setVisibility(View.GONE);
                View pause3 = findViewById(R.id.pause_story_button);
                pause3.setVisibility(View.VISIBLE);

                Bundle bundle3 = new Bundle();
                analytics.logEvent("weekly_report_end_reached", bundle3);

                break;
            case 5:
                setVisibilities(R.id.story_page_1, View.GONE, R.id.story_page_2, View.GONE);
                setVisibilities(R.id.story_page_3, View.GONE, R.id.story_page_4, View.GONE);

                setVisibilities(R.id.story_page_5, View.GONE, R.id.sub_story_page_1, View.GONE);
                setVisibilities(R.id.sub_story_page_2, View.GONE, R.id.story_page_6, View.VISIBLE);

                setVisibilities(R.id.prev_story_button, View.VISIBLE, R.id.next_story_button, View.VISIBLE);

                View play4 = findViewById(R.id.play_story_button);
                play4.setVisibility(View.GONE);
                View pause4 = findViewById(R.id.pause_story_button);
                pause4.setVisibility(View.VISIBLE);

                break;
        }

    }

    /**
     * StoriesListener callback for moving back. It picks the same page for each index as onNext
     * but logs nothing, and it sets play and pause once after the switch instead of in every case.
     */
    @Override
    public void onPrev() {
        // Held at 0, so going back from the first story redraws the first page instead of making
        // the index negative.
        if(storyIndex != 0) {
            storyIndex--;
        }
        switch(storyIndex) {
            case 0:

                setVisibilities(R.id.story_page_1, View.VISIBLE, R.id.story_page_2, View.GONE);
                setVisibilities(R.id.story_page_3, View.GONE, R.id.story_page_4, View.GONE);
                setVisibilities(R.id.story_page_5, View.GONE, R.id.sub_story_page_1, View.GONE);
                setVisibilities(R.id.sub_story_page_2, View.GONE, R.id.story_page_6, View.GONE);


                // The first page hides the previous button; every other index shows it.
                findViewById(R.id.prev_story_button).setVisibility(View.GONE);
                findViewById(R.id.next_story_button).setVisibility(View.VISIBLE);

                break;
            case 1:
                setVisibilities(R.id.story_page_1, View.GONE, R.id.story_page_2, View.VISIBLE);
                setVisibilities(R.id.story_page_3, View.GONE, R.id.story_page_4, View.GONE);
                setVisibilities(R.id.story_page_5, View.GONE, R.id.story_page_6, View.GONE);
                setVisibilities(R.id.sub_story_page_1, View.GONE, R.id.sub_story_page_2, View.GONE);
                findViewById(R.id.prev_story_button).setVisibility(View.VISIBLE);
                findViewById(R.id.next_story_button).setVisibility(View.VISIBLE);


                break;
            case 2:
                if (HomeActivity.subscribed) {
                    setVisibilities(R.id.story_page_1, View.GONE, R.id.story_page_2, View.GONE);

                    setVisibilities(R.id.story_page_3, View.VISIBLE, R.id.story_page_4, View.GONE);
                    setVisibilities(R.id.story_page_5, View.GONE, R.id.story_page_6, View.GONE);

                    findViewById(R.id.prev_story_button).setVisibility(View.VISIBLE);
                    findViewById(R.id.next_story_button).setVisibility(View.VISIBLE);

                } else {

                    setVisibilities(R.id.story_page_1, View.GONE, R.id.story_page_2, View.GONE);
                    setVisibilities(R.id.story_page_3, View.GONE, R.id.story_page_4, View.GONE);
                    setVisibilities(R.id.story_page_5, View.GONE, R.id.sub_story_page_1, View.VISIBLE);
                    setVisibilities(R.id.sub_story_page_2, View.GONE, R.id.story_page_6, View.GONE);
                    findViewById(R.id.prev_story_button).setVisibility(View.VISIBLE);
                    findViewById(R.id.next_story_button).setVisibility(View.VISIBLE);
                }

                break;
            case 3:

                if (HomeActivity.subscribed) {
                    setVisibilities(R.id.story_page_1, View.GONE, R.id.story_page_2, View.GONE);

                    setVisibilities(R.id.story_page_3, View.GONE, R.id.story_page_4, View.VISIBLE);
                    setVisibilities(R.id.story_page_5, View.GONE, R.id.story_page_6, View.GONE);

                    findViewById(R.id.prev_story_button).setVisibility(View.VISIBLE);
                    findViewById(R.id.next_story_button).setVisibility(View.VISIBLE);

                } else {

                    setVisibilities(R.id.story_page_1, View.GONE, R.id.story_page_2, View.GONE);
                    setVisibilities(R.id.story_page_3, View.GONE, R.id.story_page_4, View.GONE);
                    setVisibilities(R.id.story_page_5, View.GONE, R.id.sub_story_page_1, View.GONE);
                    findViewById(R.id.sub_story_page_2).setVisibility(View.VISIBLE);

                    findViewById(R.id.story_page_6).setVisibility(View.GONE);
                    findViewById(R.id.prev_story_button).setVisibility(View.VISIBLE);
                    findViewById(R.id.next_story_button).setVisibility(View.VISIBLE);

                }
                break;
            case 4:
                setVisibilities(R.id.story_page_1, View.GONE, R.id.story_page_2, View.GONE);
                setVisibilities(R.id.story_page_3, View.GONE, R.id.story_page_4, View.GONE);
                setVisibilities(R.id.story_page_5, View.VISIBLE, R.id.story_page_6, View.GONE);
                setVisibilities(R.id.sub_story_page_1, View.GONE, R.id.sub_story_page_2, View.GONE);
                setVisibilities(R.id.prev_story_button, View.VISIBLE, R.id.next_story_button, View.GONE);


                break;
            case 5:
               setVisibilities(R.id.story_page_1, View.GONE, R.id.story_page_2, View.GONE);
                setVisibilities(R.id.story_page_3, View.GONE, R.id.story_page_4, View.GONE);
                setVisibilities(R.id.story_page_5, View.GONE, R.id.sub_story_page_1, View.GONE);
                setVisibilities(R.id.sub_story_page_2, View.GONE, R.id.story_page_6, View.VISIBLE);
                findViewById(R.id.prev_story_button).setVisibility(View.VISIBLE);
                findViewById(R.id.next_story_button).setVisibility(View.VISIBLE);
                break;
            // Returns before the play/pause reset below for any index outside 0 to 5.
            default:
                return;
        }
        // Runs for every matched case: after moving back, the pause button shows and play hides,
        // as in onNext.
        setVisibilities(R.id.play_story_button, View.GONE, R.id.pause_story_button, View.VISIBLE);

    }

    /**
     * The KeyInfo methods answer with fixed values. This activity reports itself as not primary,
     * not enabled and without an id requirement.
     */
    @Override
    public boolean isPrimary() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean hasIdRequirement() {
        return false;
    }

    /**
     * Returns the BillingManager built in onCreate, or null if called before onCreate assigns it.
     */
    @Override
    public BillingManager getParameters() {
        return reportPresenter;
    }

    /** Sets the visibility of two views of this screen (0 = View.VISIBLE, 8 = View.GONE). */
    private void setVisibilities(int firstId, int firstVisibility, int secondId, int secondVisibility) {
        findViewById(firstId).setVisibility(firstVisibility);
        findViewById(secondId).setVisibility(secondVisibility);
    }


    /**
     * Reads everything from HomeActivity.instance's repositories and writes the results straight
     * into views; nothing is returned or stored in fields. Days are compared as whole-day numbers,
     * epoch milliseconds divided by 86400000 (one day). It must run after setContentView, since
     * every view is looked up by id.
     */
    public void populateReport() {

        Calendar timeCal = Calendar.getInstance();
        Calendar pastcal = Calendar.getInstance();

        HashMap<Long, Float> dayTotals = new HashMap<>();

        String current = "thisis the current year: " + pastcal.get(Calendar.DAY_OF_MONTH) + "this is the month: " + (pastcal.get(Calendar.MONTH) + 1);

        // Calendar.set(year, month, day) keeps the time of day from getInstance, so timeCal is
        // still the current moment. Event dates below are set the same way on fresh instances, so
        // all day numbers share that time of day and stay comparable.
        timeCal.set(pastcal.get(Calendar.YEAR), pastcal.get(Calendar.MONTH), pastcal.get(Calendar.DAY_OF_MONTH));
        String cal = "this is the day of the week cur: " + timeCal.get(Calendar.DAY_OF_WEEK) + " this is the year: " + timeCal.get(Calendar.YEAR) + " this is the current week day of the month: "+ timeCal.get(Calendar.DAY_OF_MONTH) + " this is the month: " + timeCal.get(Calendar.MONTH);
        // Today's day number plus one. If today is day 19000, currentday is 19001 and this period
        // covers 18994 to 19001: the six days before today, today and the next day. The previous
        // period covers 18987 to 18993.
        long currentday = timeCal.getTimeInMillis() / 86400000 + 1;


        Calendar daysbefore = Calendar.getInstance();
        daysbefore.setTimeInMillis((long)currentday * 86400000);
        cal = "this is the current week of the day: " + daysbefore.get(Calendar.DAY_OF_WEEK) + " this is the day of the month: "+daysbefore.get(Calendar.DAY_OF_MONTH);

        // Seizures that fall in this period. It is filled from eventsTotal in the second pass and
        // handed to the journal list.
        final List<SeizureEvent> journalEntries = new ArrayList<>();
        List<String> t;


        List<String> medicineNameList;
        // Per medicine name, the number of dose logs this period, taken or missed. This is the
        // divisor of the per-medicine percentages at the end.
        HashMap<String, Float> medicineTotals = new HashMap<>();

        TextView szrDuration = findViewById(R.id.szr_duration);
        TextView szrIntensity = findViewById(R.id.szr_intensity);

        TextView szrDurationText = findViewById(R.id.szr_duration_sub_text);
        TextView szrIntensityText = findViewById(R.id.szr_intensity_sub_text);

        // A LinkedHashMap, so chart labels keep the order they are added in, oldest day first.
        final LinkedHashMap<String, Float> dayVals = new LinkedHashMap<>();
        LinkedHashMap<String, Float> medicinePercents = new LinkedHashMap<>();

        LinkedHashMap<String, Float> medicineIntervalPercents = new LinkedHashMap<>();

        List<Medicine> medicineEntrie;
        List<SeizureEvent> eventsTotal;
        List<SeizureEvent> events;
        final EventRepository repository;
        MedicineRepository medRepo;

        // medicineEntrie holds the medicine definitions with their intervals. events is scanned
        // both for dose logs (types containing the word Taken) and for entries whose type is
        // exactly Seizure. eventsTotal supplies the entries counted as seizures in the second
        // pass.
        medicineEntrie = HomeActivity.instance.medicineRepo.getCurrentEvents();
        eventsTotal = HomeActivity.instance.journalRepo.getCurrentSzrEvents();
        events = HomeActivity.instance.journalRepo.getCurrentEvents();
        repository = HomeActivity.instance.journalRepo;
        medRepo = HomeActivity.instance.medicineRepo;

        final RecyclerView reminderJournalRecyclerView =
                findViewById(R.id.recyclerView);

        final RecyclerView foodJournalRecyclerView =
                findViewById(R.id.medRecyclerView);
        // ViewModelProviders.of(this) scopes both view models to this activity, so a re-created
        // activity gets the same instances back. Each one then gets its repository through setup.
        final JournalViewModel journalModel =
                ViewModelProviders.of(this).get(JournalViewModel.class);
        journalModel.setup(repository);


        final LinearLayoutManager reminderJournalLayoutManager =
                new LinearLayoutManager(this);

        final MedicineViewModel foodViewModel =
                ViewModelProviders.of(this).get(MedicineViewModel.class);
        foodViewModel.setup(medRepo);

        final LinearLayoutManager foodLayoutManager =
                new LinearLayoutManager(this);


        reminderJournalRecyclerView.setLayoutManager(reminderJournalLayoutManager);
        foodJournalRecyclerView.setLayoutManager(foodLayoutManager);



        // The adapter gets its rows only after the second pass, through setEvents(journalEntries).
        final JournalAdapter reportRecyclerAdapter = new JournalAdapter(this);

        reminderJournalRecyclerView.setAdapter(reportRecyclerAdapter);



        medicineNameList = new ArrayList<>();
        // takenAll and notAll count this period's taken and missed doses, and the lastweek pair
        // does the same for the previous period. medicineTaken counts taken doses per name, and
        // medicineEvent collects, per medicine, the seizures linked to its doses.
        int takenAll = 0;
        int notAll = 0;
        int lastweektakenAll = 0;
        int lastweeknotAll = 0;
        HashMap<String, Float> medicineTaken = new HashMap<>();
        HashMap<String, List<SeizureEvent>> medicineEvent = new HashMap<>();

        // First pass over the whole journal. It counts dose logs in this and the previous period
        // and links seizures to the medicines taken just before them.
        for (int i = 0; i < events.size(); i++) {

            // Dates are stored as month-day-year joined by dashes: index 0 is the month, 1 the day
            // and 2 the year. Each part goes through Double.parseDouble and an int cast. The month
            // is lowered by one because Calendar months start at 0, so a stored month of 3 becomes
            // Calendar month 2 (March).
            String[] storeDate = events.get(i).getEventDate().split("-");

            String month = "this is the month: " + storeDate[0];

            String day = "this is the journal day: " + storeDate[1];

            String year = "this is the year: " + storeDate[2];

            Calendar calendar = Calendar.getInstance();

            calendar.set((int) Double.parseDouble(storeDate[2]), ((int) Double.parseDouble(storeDate[0])) - 1, (int) Double.parseDouble(storeDate[1]));
            long days = calendar.getTimeInMillis() / 86400000;

            String daytime = "this is the currentday: " + currentday + " this is the days: " + days;
            // This period runs from currentday - periodDays to currentday, both ends included.
            // These are the same bounds the seizure pass uses.
            if(days >= (currentday - periodDays) && days <= currentday) {

                // The event type is split on spaces. The words before a "Taken" word are the
                // medicine name and mark a dose, and a "Not" just before it marks a missed one
                // (it is not part of the name).
                t = Arrays.asList(events.get(i).getEventType().split(" "));

                for (int a = 0; a < t.size(); a++) {

                    String name = "this is the split event name: " + t.get(a);
                    if (t.get(a).equals("Taken")) {
                        // For a type of "Iron Tablet Not Taken", words 0 and 1 form the name "Iron
                        // Tablet" and the dose counts as missed. For "Iron Tablet Taken" the name
                        // is the same and the dose counts as taken, so both logs share one key in
                        // every map.
                        String medName = TextUtils.join(" ", t.subList(0, t.get(a - 1).equals("Not") ? a - 1 : a));

                        String medtaken = "this is the medicine added: " + medName;
                        // Added once per log, so a name appears as often as it was logged. The
                        // loop at the end just recomputes the same key for each repeat.
                        medicineNameList.add(medName);

                        if (medicineTotals.containsKey(medName)) {

                            medicineTotals.put(medName, (medicineTotals.get(medName) + 1));

                        } else {

                            medicineTotals.put(medName, 1F);

                        }

                        // A missed dose only raises notAll. It is not added to medicineTaken and
                        // links no seizures.
                        if (t.get(a - 1).equals("Not")) {

                            notAll += 1;
                        } else {



                            // The first taken dose of a name met in journal order takes the else
                            // branch below, which always looks 7 days ahead. Later doses of the
                            // same name look ahead by the medicine's own interval.
                            if (medicineTaken.containsKey(medName)) {

                                medicineTaken.put(medName, (medicineTaken.get(medName) + 1));

                                // Finds the definition with the same name; the break after a match
                                // stops at the first one. With no match, the dose still counts as
                                // taken but links no seizures.
                                for(int x = 0; x < medicineEntrie.size(); x++) {

                                   Medicine med = medicineEntrie.get(x);
                                    String searchfor = "this is the medicine name searched for: " + medName + " this is what is being compared: " + med.getMedicineName();

                                    if (med.getMedicineName().equals(medName)) {


                                        String duration = "this is the medicine interval: " + med.getMedicine_interval();
                                        int aday = 0;

                                        // Days after the dose that still count: interval 1 gives 0
                                        // (same day only), 2 gives 1 and 7 gives 6, and any other
                                        // interval keeps 0. With interval 2 and a dose on day 100,
                                        // seizures on days 100 and 101 are linked.
                                        switch (med.getMedicine_interval()) {
                                            case 1:
                                                aday = 0;
                                                break;
                                            case 2:
                                                aday = 1;
                                                break;
                                            case 7:

                                                aday = 6;
                                                break;


                                        }


                                        // Scans the whole journal, not only this period, so a
                                        // seizure just after the period ends can still be linked
                                        // to a dose inside it. A seizure within reach of several
                                        // doses of one medicine is added once for each of those
                                        // doses.
                                        for (int z = 0; z < events.size(); z++) {
                                            String[] medeventday = events.get(z).getEventDate().split("-");

                                            Calendar caliberday = Calendar.getInstance();

                                            caliberday.set((int) Double.parseDouble(medeventday[2]), ((int) Double.parseDouble(medeventday[0])) - 1, (int) Double.parseDouble(medeventday[1]));
                                            long day9 = caliberday.getTimeInMillis() / 86400000;


                                            if (events.get(z).getEventType().equals("Seizure")) {

                                                String medicineeventday = "this is the medicineevent eventdays: " + day9 + " this is the cut offs bottom: " + days + " top: " + (days + aday);
                                                if (day9 >= days && day9 <= (days + aday)) {

                                                    String ded = "this is the medicineevent eventdays accepted: " + day9;
                                                    List<SeizureEvent> memebers = new ArrayList<>();
                                                    // The list for a name is made on its first linked
                                                    // seizure, and later seizures are appended to the
                                                    // stored list.
                                                    if (medicineEvent.containsKey(medName)) {

                                                        memebers = medicineEvent.get(medName);
                                                        memebers.add(events.get(z));

                                                        String stop = "this is the med name: " + medName + " this is the list size: " + memebers.size();
                                                        medicineEvent.put(medName, memebers);

                                                    } else {

                                                        memebers.add(events.get(z));

                                                        medicineEvent.put(medName, memebers);

                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    }
                    }
                            } else {

                                medicineTaken.put(medName, 1F);

                                for(int x = 0; x < medicineEntrie.size(); x++){

                                    Medicine med = medicineEntrie.get(x);

                                    String searchfor = "this is the medicine name searched for: " + medName + " this is what is being compared: " + med.getMedicineName();

                                    if (med.getMedicineName().equals(medName)) {

                                        String duration = "this is the medicine interval: " + med.getMedicine_interval();
                                        // The first dose of each name links seizures on days from
                                        // days to days + 7, an eight-day span, whatever the
                                        // medicine's interval.
                                        int medduration = 7;

                                        med.getMedicine_interval();

                                        for (int z = 0; z < events.size(); z++) {
                                            String[] medeventday = events.get(z).getEventDate().split("-");

                                            Calendar caliberday = Calendar.getInstance();

                                            caliberday.set((int) Double.parseDouble(medeventday[2]), ((int) Double.parseDouble(medeventday[0])) - 1, (int) Double.parseDouble(medeventday[1]));
                                            long day9 = caliberday.getTimeInMillis() / 86400000;


                                            if (events.get(z).getEventType().equals("Seizure")) {
                                                duration = "this is the medduration: " + medduration;
                                                String medicineeventday = "this is the medicineevent eventdays: " + day9 + " this is the cut offs bottom: " + days + " top: " + (days + medduration);
                                                if (day9 >= days && day9 <= (days + medduration)) {

                                                    String ded = "this is the medicineevent eventdays accepted: " + day9;
                                                    List<SeizureEvent> memebers = new ArrayList<>();
                                                    if (medicineEvent.containsKey(medName)) {

                                                        memebers = medicineEvent.get(medName);
                                                        memebers.add(events.get(z));

                                                        String stop = "this is the med name: " + medName + " this is the list size: " + memebers.size();
                                                        medicineEvent.put(medName, memebers);

                                                    } else {

                                                        memebers.add(events.get(z));

                                                        medicineEvent.put(medName, memebers);

                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                            // Counted for every taken dose, whether or not a medicine definition
                            // matched its name.
                            takenAll += 1;


                        }
                    }
                }
            }



            else if(days >= (currentday - periodDays * 2) && days <= (currentday - (periodDays + 1))) {



                // Previous period, from currentday - 2 * periodDays to currentday - periodDays -
                // 1. Only taken and missed totals are kept here, for the period-over-period dose
                // comparison.
                t = Arrays.asList(events.get(i).getEventType().split(" "));

                for (int a = 0; a < t.size(); a++) {


                    if (t.get(a).equals("Taken")) {


                        if (t.get(a - 1).equals("Not")) {

                            lastweeknotAll += 1;
                        } else {

                            lastweektakenAll += 1;


                        }
                    }
                }

            }


        }

        // Only non-subscribers get a click action on the duration card. It buys the second report
        // item (the first product after the header), once Play Billing has set up and listed it.
        if(!HomeActivity.subscribed) {

            View durationCard = findViewById(R.id.duration_card_view);
            durationCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (reportNavigator != null && reportItems.size() > 1)
                        reportNavigator.open(reportItems.get(1));

                }
            });

        }


        String leastdrugnum = "this is the medicineEvent size:" + medicineEvent.size();

        // 0 also means nothing has been picked yet, so the first medicine is always taken first.
        // After that a strictly smaller list is needed, so on a tie the medicine met first in
        // keySet order stays.
        int leastnum = 0;
        String leastname = "";
        HashMap<String, Float> averageduration = new HashMap<>();
        HashMap<String, Float> averageintensity = new HashMap<>();

        // Only medicines with at least one linked seizure are keys, so a medicine taken with no
        // seizure after it can never be chosen. The map is not changed inside this loop, so every
        // keySet().toArray() call gives the same order and index x names the same medicine
        // throughout a round.
        for(int x = 0; x < medicineEvent.keySet().toArray().length; x++) {

            List<SeizureEvent> medicineLess = medicineEvent.get(medicineEvent.keySet().toArray()[x]);

            String leastdrug = "this is the medicineEvent entry name and size:" + medicineEvent.keySet().toArray()[x] + " this the entrysize: " + medicineEvent.get(medicineEvent.keySet().toArray()[x]).size();
            if (medicineEvent.get(medicineEvent.keySet().toArray()[x]).size() < leastnum || leastnum == 0) {

                leastnum = medicineEvent.get(medicineEvent.keySet().toArray()[x]).size();
                leastname = (String) medicineEvent.keySet().toArray()[x];
            }
            String leastnumsz = "this is the leastnumname: " + leastname + " and this is its value" + leastnum;

            float durationAvg = 0;
            float count = 0;
            float intensityAvg = 0;
            float intensityCount = 0;

            for (int a = 0; a < medicineLess.size(); a++) {

                // Durations of 0 are skipped, adding to neither the sum nor the count.
                if(medicineLess.get(a).getszrDuration() != 0) {

                    durationAvg += medicineLess.get(a).getszrDuration();
                    count += 1;
                }

                // Intensity is stored as comma-separated numbers. Blank parts are skipped and each
                // other part adds one to the count, so "3,,5" gives a sum of 8 over 2 values and
                // an average of 4.
                if(!medicineLess.get(a).getszrIntensity().isEmpty()) {

                    String[] t2 = medicineLess.get(a).getszrIntensity().split(",");

                    for (int b = 0; b < t2.length; b++) {

                        if (!t2[b].isEmpty() && !t2[b].trim().isEmpty()) {

                            intensityAvg += Float.valueOf(t2[b]);

                            intensityCount += 1;
                        }
                    }
                }

            }
            try {
                // Dividing floats by zero gives NaN instead of throwing, which is how a medicine
                // with no intensities reaches the NaN check in the display below.
                averageintensity.put((String) medicineEvent.keySet().toArray()[x], (intensityAvg / intensityCount));
            } catch (Exception e) {

                averageintensity.put((String) medicineEvent.keySet().toArray()[x], 0F);

            }

            try{
                // without any recorded duration the average is 0 instead of NaN
                averageduration.put((String) medicineEvent.keySet().toArray()[x], count != 0 ? (durationAvg/count) : 0F);
            } catch(Exception e) {

                averageduration.put((String) medicineEvent.keySet().toArray()[x], 0F);
            }



        }

        // leastname keeps its initial value when no medicine got a linked seizure. In that case
        // the no-data layout and placeholder texts are shown instead of a name.
        if(leastname.equals("") && leastname.isEmpty()) {

            View noDataLayout = findViewById(R.id.no_effective_medicine_data_layout);
            noDataLayout.setVisibility(View.VISIBLE);
            TextView eventName = findViewById(R.id.effective_medicine_szr_duration);
            eventName.setText("No Data To Show");
            TextView pointsScore = findViewById(R.id.effective_medicine_name);
            pointsScore.setText("No Medicines Taken");
            TextView pointsLayoutTitle = findViewById(R.id.effective_medicine_szr_intensity);
            pointsLayoutTitle.setText("No Data To Show");
            TextView nameTitle = findViewById(R.id.effective_medicine_szr_count);
            nameTitle.setVisibility(View.GONE);
            TextView medicineTitle = findViewById(R.id.effective_medicine_name_title);
            nameTitle = findViewById(R.id.effective_medicine_szr_intensity_title);
            pointsScore = findViewById(R.id.effective_medicine_szr_duration_title);

        } else {

            TextView title = (findViewById(R.id.effective_medicine_name_title));
            title.setVisibility(View.VISIBLE);
            title = findViewById(R.id.effective_medicine_szr_intensity_title);
            title.setVisibility(View.VISIBLE);
            title = findViewById(R.id.effective_medicine_szr_duration_title);
            title.setVisibility(View.VISIBLE);

            TextView medicineName = findViewById(R.id.effective_medicine_name);
            medicineName.setVisibility(View.VISIBLE);
            // Shows the medicine with the fewest linked seizures this period.
            medicineName.setText(leastname);

            String leastnumavg = "this is the medicine least intensity: " + averageintensity.get(leastname) + " this is the duration: " + averageduration.get(leastname) + " this is the overall intensity: " + (0F / (0F));
            TextView leastintensity = findViewById(R.id.effective_medicine_szr_intensity);
            leastintensity.setVisibility(View.VISIBLE);
            // the medicine's average intensity, rounded half-up (NaN when none was recorded)
            float leastIntensityAverage = averageintensity.get(leastname).floatValue();
            leastintensity.setText(Float.isNaN(leastIntensityAverage) ? "No Data To Show"
                    : new BigDecimal(Float.toString(leastIntensityAverage)).setScale(0, BigDecimal.ROUND_HALF_UP).toString());

            TextView szrcount = findViewById(R.id.effective_medicine_szr_count);
            szrcount.setVisibility(View.VISIBLE);
            // leastnum is at least 1 here, since every key got its list on a first linked seizure.
            // Only exactly 1 takes the singular label.
            if(leastnum == 1) {
                szrcount.setText(leastnum + " Seizure");
            } else {

                szrcount.setText(leastnum + " Seizures");
            }

            TextView leastavg = findViewById(R.id.effective_medicine_szr_duration);
            leastavg.setVisibility(View.VISIBLE);

            // Float.toString and then BigDecimal round the printed decimal, not the binary float.
            // An average of 42.5 shows as "43 Secs" with half-up rounding, and a medicine with no
            // recorded duration shows "0 Secs".
            String averagenum = Float.toString(averageduration.get(leastname));
            BigDecimal posvalue = new BigDecimal(averagenum);
            BigDecimal round = posvalue.setScale(0, BigDecimal.ROUND_HALF_UP);


            leastavg.setText(round + " Secs");
        }


        // Share of this period's dose logs that were taken: 3 taken and 1 missed give 75, shown as
        // "75% of Medicine Taken".
        int totalmedtakennum = takenAll + notAll;
        float percentMed = 0;
        if (totalmedtakennum != 0) {

            percentMed = (float) takenAll / (float) totalmedtakennum;
            percentMed *= 100;

            String percentMedicine = "this is the medicine taken percentage: " + percentMed;
            List<Integer> counts = new ArrayList<>();

            TextView medicinePercent = findViewById(R.id.medicine_taken_percent_text);
            String mediciePercentString = Float.toString(percentMed);
            BigDecimal posvalue = new BigDecimal(mediciePercentString);
            BigDecimal round = posvalue.setScale(0, BigDecimal.ROUND_HALF_UP);

            medicinePercent.setText(round + "% of Medicine Taken");

            TextView medicineTimeFrame = findViewById(R.id.time_frame_med_text);

        } else {

            // With no dose logs this period, the percentage is hidden and the medicine no-data
            // layout shown. The check on medicineNameList near the end sets this layout again, and
            // since each dose log adds one name and one count, both checks agree.
            setVisibilities(R.id.medicine_taken_percent_text, View.GONE, R.id.no_data_layout_medicines, View.VISIBLE);
        }

        float percentLastweek = 0;
        int lastmedtakennum = lastweeknotAll + lastweektakenAll;
        // Same share for the previous period. It stays 0 when that period had no dose logs.
        if (lastmedtakennum != 0) {

            percentLastweek = (float) lastweektakenAll / (float) lastmedtakennum;
            percentLastweek *= 100;

            String percentMedicine = "this is the prevmedicine taken percentage: " + percentLastweek;


        }

        TextView medicinePercentText = findViewById(R.id.medicine_percent_change_text);
        ImageView percentImage = findViewById(R.id.medicine_percent_change_image);

        String percentMedChange = "this is the percent of med taken this period: " + percentMed + " vs last period: " + percentLastweek;
        // This week's share of doses taken against last week's, relative to last week's, as on
        // the analytics screen: 50 now against 80 before shows "38% less than last week".
        if (totalmedtakennum != 0 && percentLastweek != 0) {
            // Exactly equal shares show no change and hide the arrow. Otherwise the arrow points
            // the direction of the change.
            if (percentMed != percentLastweek) {
                percentImage.setBackground(getResources().getDrawable(percentMed > percentLastweek ? R.drawable.round_arrow_upward_24 : R.drawable.round_arrow_downward_24));
                BigDecimal medChange = new BigDecimal(Float.toString(Math.abs(percentMed / percentLastweek - 1) * 100)).setScale(0, BigDecimal.ROUND_HALF_UP);
                medicinePercentText.setText(medChange + (percentMed > percentLastweek ? "% more than last week" : "% less than last week"));
            } else {
                percentImage.setVisibility(View.GONE);
                medicinePercentText.setText("No change from last week");
            }
        } else {
            // Reached when this period has no dose logs, and also when last period's share is 0
            // because it had no logs or every logged dose was missed.
            percentImage.setVisibility(View.GONE);
            medicinePercentText.setText("No medicines taken last week");
        }


        // One zero entry for each day number from currentday - periodDays to currentday, which is
        // 8 keys for a 7-day period. Every seizure accepted into this period in the second pass
        // lands on one of these keys.
        for(long x = currentday - periodDays; x <= currentday; x++) {

            dayTotals.put(x, 0F);
        }

        // this1, recent, twoweeksago and twoweeksPlus count seizures in this period and the three
        // before it. The month counters count every seizure by its calendar month, adding up the
        // same month from different years.
        float this1 = 0;
        float recent = 0;
        float twoweeksago = 0;
        int szrs = 0;
        int total2 = 0;
        float twoweeksPlus = 0;
        float january = 0;
        float february = 0;
        float march = 0;
        float april = 0;
        float may = 0;
        float june = 0;
        float july = 0;
        float august = 0;
        float september = 0;
        float october = 0;
        float november = 0;
        float december = 0;

        // Sum and count of the previous period's intensity values, used by the intensity
        // comparison at the end.
        float prevIntensity = 0;
        float prevIntensityNum = 0;
        // Second pass, over eventsTotal. It sorts seizures into four back-to-back periods, fills
        // this period's day totals and journal list, and counts every seizure by month.
        for(int i = 0; i < eventsTotal.size(); i++) {

           String monthyearday = eventsTotal.get(i).getEventDate();
            String[] storeDate = eventsTotal.get(i).getEventDate().split("-");
           Calendar daycaly = Calendar.getInstance();
            daycaly.set((int) Double.parseDouble(storeDate[2]), ((int) Double.parseDouble(storeDate[0])) - 1, (int) Double.parseDouble(storeDate[1]));
        long days = daycaly.getTimeInMillis() / 86400000;
            String[] t2 = eventsTotal.get(i).getszrIntensity().split(",");
            float intensityTotal = 0;
            for(int x = 0; x < t2.length; x++) {

                if(!t2[x].isEmpty() && !t2[x].trim().isEmpty()) {


                    intensityTotal += Float.valueOf(t2[x]);
                }
            }

            String dayofweek = "this is the currentday: " + currentday + " this is the days: " + days;
            // Only this period's seizures feed journalEntries, the day totals and the figures
            // computed after this pass.
            if(days >= currentday - periodDays && days <= currentday) {

                journalEntries.add(eventsTotal.get(i));
                szrs += 1;
                this1 += 1;
                String month = "this is the journal month: " + storeDate[0];
                String day = "this is the journal day: " + storeDate[1];
                String year = "this is the journal year: " + storeDate[2];

                dayTotals.containsKey(days);

                try {
                    // This branch accepts exactly the day numbers that were given keys above, so
                    // the lookup always finds a value to add to.
                    dayTotals.put(days, dayTotals.get(days) + 1);
                } catch (Exception e) {

                    String reason = "this is the days that makes it crash: " + days + "this is the currentday: " + currentday;
                }
            } else if(days >= currentday - (periodDays * 2) && days <= currentday - (periodDays + 1)) {

                // recent and total2 count the same seizures. total2 is the one used by the seizure
                // comparison text.
                recent += 1;
                total2 += 1;

                int duration = eventsTotal.get(i).getszrDuration();
                String[] t3 = eventsTotal.get(i).getszrIntensity().split(",");

                for(int x = 0; x < t3.length; x++) {

                    if(!t3[x].isEmpty() && !t3[x].trim().isEmpty()) {

                        String low = "it got here adding to the prev period intensity: " + Float.valueOf(t3[x]);

                        prevIntensity += Float.valueOf(t3[x]);
                        prevIntensityNum += 1;
                    }
                }

            } else if(days >= currentday - (periodDays * 3) && days < currentday - (periodDays * 2)) {

                // Third period back, from currentday - 3 * periodDays up to but not including
                // currentday - 2 * periodDays; that end day is already caught by the
                // previous-period branch. With currentday 19001 this is 18980 to 18986.
                twoweeksago += 1;

            } else if(days >= currentday - (periodDays * 4) && days < currentday - (periodDays * 3)) {

                // Fourth period back, built the same way: 18973 to 18979 when currentday is 19001.
                // Older seizures fall through to the last branch and only reach the month counts.
                twoweeksPlus += 1;
            }else {
                String notcounted = "this was not in either: " + days + "this is the bototm: " + (currentday - (periodDays * 2)) + " this is the top: " + (currentday - periodDays - 1) ;
            }
            // Runs for every seizure, whether or not it fell in one of the four periods.
            switch(daycaly.get(Calendar.MONTH)) {


                case Calendar.JANUARY:
                    january += 1;
                    break;
                case Calendar.FEBRUARY:
                    february += 1;
                    break;
                case Calendar.MARCH:
                    march += 1;
                    break;
                case Calendar.APRIL:
                    april += 1;
                    break;
                case Calendar.MAY:
                    may += 1;
                    break;


                case Calendar.JUNE:
                    june += 1;
                    break;
                case Calendar.JULY:
                    july += 1;
                    break;
                case Calendar.AUGUST:
                    august += 1;
                    break;
                case Calendar.SEPTEMBER:
                    september += 1;
                    break;


                case Calendar.OCTOBER:
                    october += 1;
                    break;
                case Calendar.NOVEMBER:
                    november += 1;
                    break;
                case Calendar.DECEMBER:
                    december += 1;
                    break;
            }

        }
        Calendar daysAfter = Calendar.getInstance();
        daysAfter.setTimeInMillis((long)currentday * 86400000);
        cal = "this is the current week of the day: " + daysAfter.get(Calendar.DAY_OF_WEEK);
        ArrayList<Entry> chartData = new ArrayList<>();
        // Walks day numbers from currentday - periodDays up to currentday - 1, seven days for a
        // 7-day period. The currentday key itself gets no chart value.
        for(long x1 = currentday - periodDays; x1 < currentday; x1++) {

            dayTotals.get(x1);
            Calendar test = Calendar.getInstance();
            // The label comes from the day after x1. The UTC start of that day in milliseconds is
            // read back in the device's time zone.
            test.setTimeInMillis((x1 + 1) * 86400000);
            String f = "this is the day of the week added to the data: " + test.get(Calendar.DAY_OF_WEEK) + " this is the value: " + dayTotals.get(x1);
            switch((int) periodDays) {
                case 7:


                    String day = "";
                    // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Seven consecutive
                    // days always give seven different labels, so no dayVals key is overwritten.
                    switch (test.get(Calendar.DAY_OF_WEEK)) {
                        case 1:
                            day = "S";
                            break;
                        case 2:
                            day = "M";
                            break;
                        case 3:
                            day = "T";
                            break;
                        case 4:
                            day = "W";
                            break;
                        case 5:
                            day = "Th";
                            break;
                        case 6:
                            day = "F";
                            break;
                        case 7:
                            day = "Sat";
                            break;
                    }
                    cal = "this is the value of the week:  " + dayTotals.get(x1);
                    dayVals.put(day, dayTotals.get(x1));
                    break;

                // For a 30-day period the chart entry holds only the day's count, as Y.
                case 30:

                    Entry entry = new Entry();



                    entry.setY(dayTotals.get(x1));
                    chartData.add(entry);


                    break;
                // For a 365-day period X is the day number and Y that day's count.
                case 365:

                    Entry month = new Entry();
                    month.setX(x1);
                    month.setY(dayTotals.get(x1));
                    chartData.add(month);

                    break;
            }


        }
        // For 30 days the four period counters become weekly bars, added oldest first ("Wk 4" down
        // to "Wk 1"). For 365 days the twelve month counters are added in calendar order.
        switch((int) periodDays) {
            case 30:
                dayVals.put("Wk 4", twoweeksPlus);
                dayVals.put("Wk 3", twoweeksago);
                dayVals.put("Wk 2", recent);
                dayVals.put("Wk 1", this1);
                break;
            case 365:
                dayVals.put("Jan", january);
                dayVals.put("Feb", february);
                dayVals.put("Mar", march);
                dayVals.put("Apr", april);
                dayVals.put("May", may);
                dayVals.put("Jun", june);
                dayVals.put("Jul", july);
                dayVals.put("Ag",  august);
                dayVals.put("Sep", september);
                dayVals.put("Oct", october);
                dayVals.put("Nov", november);
                dayVals.put("Dec", december);
                break;
        }


        Set set = dayTotals.entrySet();
        Iterator iterator = set.iterator();
        String szrs2= "this is the previous period: " + total2 + " this is the total: " + szrs;

        while(iterator.hasNext()) {
            Map.Entry mentry = (Map.Entry) iterator.next();
           Long key = (Long) mentry.getKey();
            float value = (Float) mentry.getValue();

            Calendar perm = Calendar.getInstance();
            perm.setTimeInMillis((long) mentry.getKey() * 86400000);

            String calendar = "this is the calendar day: " + perm.get(Calendar.DAY_OF_MONTH) + " this is the month: " + perm.get(Calendar.MONTH) ;
            String dailyAverage = "the iterator has next: " + value + " this is the key: " + mentry.getKey();
            int day = perm.get(Calendar.DAY_OF_WEEK);
        }

        // The journal list shows only this period's seizures, in the order eventsTotal gave them.
        reportRecyclerAdapter.setEvents(journalEntries);

        String sz = "this is the size of szrs in time: " + journalEntries.size();

        int absentee = 0;
        int nightTime = 0;
        int durations = 0;
        int otherCount = 0;
        int durationNum = 0;
        int tonic = 0;
        int partial = 0;
        float count = 0;
        float intensityCount = 0;
        // Third pass, over this period's seizures. It builds duration and intensity totals for
        // subscribers and type counts for everyone.
        for(int i = 0; i < journalEntries.size(); i++) {


            // Non-subscribers never add to durations or intensities, so for them the intensity
            // text always ends up as "No Intensity Data".
            if(HomeActivity.subscribed) {

                int dur = journalEntries.get(i).getszrDuration();
                String string = "this is the duration from the analytics: " + dur;
                // durations adds every value, but durationNum counts only positive ones, so
                // entries of 0 seconds do not pull the average down.
                durations += dur;
                if (dur > 0) {

                    durationNum += 1;
                }


                String[] t2 = journalEntries.get(i).getszrIntensity().split(",");
                String wtf = "this is the intensity string weekly: " + journalEntries.get(i).getszrIntensity();

                for(int x = 0; x < t2.length; x++){

                    if(!t2[x].isEmpty() && !t2[x].trim().isEmpty()){

                        count += Float.valueOf(t2[x]);
                        intensityCount += 1;
                    }
                }
            } else {

                // Set once for each seizure. With no seizures this period these texts keep
                // whatever the layout gives them.
                szrDurationText.setText("Subscribe to Unlock");
                szrIntensityText.setText("Subscribe to Unlock");
            }

            String seizure_type = journalEntries.get(i).getszrType();

            // Types other than these five exact strings are not counted in any slice.
            switch(seizure_type) {

                case "Tonic-Clonic":
                    tonic += 1;
                    break;
                case "Absentee":
                    absentee += 1;
                    break;
                case "Night Time":
                    nightTime += 1;
                    break;
                case "Partial Seizure":
                    partial += 1;
                    break;
                case "Other":
                    otherCount += 1;
                    break;
            }

        }

        String durationDeclare = "this is the total duration of the seizures this period: " + durations;


        ArrayList<PieEntry> typeCount = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();

        // typeCount and colors grow together, one colour per slice, so the colour at index i
        // belongs to the entry at index i. Types with a count of 0 get neither an entry nor a
        // colour.
        if (tonic != 0) {

            PieEntry simple = new PieEntry(tonic, "Tonic-Clonic");
            colors.add(getResources().getColor(R.color.secondary_color));
            typeCount.add(simple);

        }

        if (absentee != 0) {

            PieEntry Abs = new PieEntry(absentee, "Absentee");
            colors.add(getResources().getColor(R.color.colorPrimaryDark2));
            typeCount.add(Abs);
        }

        if(partial != 0) {

            PieEntry partialSzr = new PieEntry(partial, "Partial");
            colors.add(getResources().getColor(R.color.yello));
            typeCount.add(partialSzr);

        }

        if (nightTime != 0) {

            PieEntry night = new PieEntry(nightTime, "Night-Time");
            colors.add(getResources().getColor(R.color.colorPrimary2));
            typeCount.add(night);
        }

        if (otherCount != 0) {

            PieEntry other = new PieEntry(otherCount, "Other");
            colors.add(getResources().getColor(R.color.colorPrimaryDark3));
            typeCount.add(other);
        }
        String tiber = "this is the tonic: " + tonic + " abs: " + absentee + " night: " + nightTime + " partial: " + partial;

        Object[] all = dayTotals.values().toArray();

        float biggestMonth = 0;
        for(int i = 0; i < dayTotals.values().toArray().length; i++) {

            if (Float.valueOf(all[i].toString()) > biggestMonth) {

                biggestMonth = Float.valueOf(all[i].toString());
            }
        }

        switch((int) periodDays) {

            case 30:

                for(int i = 0; i < dayVals.values().size(); i++) {
                    float get = Float.valueOf(dayVals.values().toArray()[i].toString());
                }

                break;
            case 365:
                for(int i = 0; i < dayVals.values().size(); i++) {
                    float get = Float.valueOf(dayVals.values().toArray()[i].toString());
                }

        }

        int color1 = HomeActivity.appContext.getResources().getColor(R.color.secondary_color);
        TextView totalSzrText = findViewById(R.id.total_szrs);
        String zer2 = Integer.toString(szrs);
        // Set before the zero check below, which hides this text when there are no seizures.
        totalSzrText.setText(zer2 + " Seizures this week");

        // With no seizures this period the whole percent-change layout is hidden, so whatever text
        // the comparison below sets is not seen.
        if (szrs == 0) {


            totalSzrText.setVisibility(View.GONE);
            findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);

            findViewById(R.id.percent_change_layout).setVisibility(View.GONE);

        }

        TextView percentChangeText = findViewById(R.id.percent_change_text);
        ImageView percentChangeImage = findViewById(R.id.percent_change_image);
        // Compared only when both periods have seizures. For a rise, 6 against 4 gives 6 / 4 - 1 =
        // 0.5, shown as "50% more than last week".
        if (szrs != 0 && total2 != 0) {

            percentChangeImage.setVisibility(View.VISIBLE);

            if (szrs > total2) {

                float percentchange = (float) szrs / (float) total2;
                String change = "this is the percentchange of the seizure: " + percentchange;

                percentChangeImage.setBackground(getResources().getDrawable(R.drawable.round_arrow_upward_24));
                String percent = Float.toString(percentchange - 1);
                // Float.valueOf accepts a trailing f as in a Java float literal, so the suffix
                // does not change the parsed value.
                percent += "f";

                Float percentFloat = Float.valueOf(percent) * 100;
                String percentstring = Float.toString(percentFloat);


                BigDecimal posvalue = new BigDecimal(percentstring);
                BigDecimal round = posvalue.setScale(0, BigDecimal.ROUND_HALF_UP);
                switch((int) periodDays) {
                    case 7:
                        percentChangeText.setText(round + "% more than last week");
                        break;
                    case 30:
                        percentChangeText.setText(round + "% more than last month");
                        break;
                    case 365:
                        percentChangeText.setText(round + "% more than last year");
                        break;
                }
            } else if (total2 > szrs) {

                percentChangeImage.setBackground(getResources().getDrawable(R.drawable.round_arrow_downward_24));

                // For a fall, 3 against 4 gives 3 / 4 - 1 = -0.25, or -25. Half-up rounding moves
                // .5 away from zero, and the sign is then flipped to show "25% less than last
                // week".
                float percentchange = (float) szrs / (float) total2;
                String percentdiff = Float.toString(percentchange - 1);

                Float percentFloat = Float.parseFloat(percentdiff);
                percentFloat *= 100;
                String percentstring = Float.toString(percentFloat);
                BigDecimal posvalue = new BigDecimal(percentstring);
                BigDecimal round = posvalue.setScale(0, BigDecimal.ROUND_HALF_UP);
                switch((int) periodDays) {
                    case 7:
                        percentChangeText.setText((round.intValue() * -1) + "% less than last week");
                        break;
                    case 30:
                        percentChangeText.setText((round.intValue() * -1) + "% less than last month");
                        break;
                    case 365:
                        percentChangeText.setText((round.intValue() * -1) + "% less than last year");
                        break;
                }
            } else {

                // Equal counts in both periods.
                switch((int) periodDays) {
                    case 7:
                        percentChangeText.setText("No change from last week");
                        break;
                    case 30:
                        percentChangeText.setText("No change from last month");
                        break;
                    case 365:
                        percentChangeText.setText("No change last year");
                }
            }
        }

        // Kept apart from the block above, which needs total2 to be nonzero. With no seizures last
        // period, the text says so and the arrow is hidden.
        if (total2 == 0) {

            switch((int) periodDays) {
                case 7:
                    percentChangeText.setText("No seizures last week");
                    percentChangeImage.setVisibility(View.GONE);
                    break;
                case 30:
                    percentChangeText.setText("No seizures last month");
                    percentChangeImage.setVisibility(View.GONE);
                    break;
                case 365:
                    percentChangeText.setText("No seizures last year");
                    percentChangeImage.setVisibility(View.GONE);
                    break;
            }
        }

        // Duration figures are filled only for subscribers. For others the duration text keeps the
        // "Subscribe to Unlock" set in the third pass.
        if (HomeActivity.subscribed) {

            TextView durationTotal = findViewById(R.id.total_duration_sub_text);
            TextView szrDurationText_ = findViewById(R.id.szr_duration_sub_text);

            if (durationNum != 0) {

                String msg = "";
                // Totals under a minute show as seconds only, and 135 seconds shows as "2 Min 15
                // Secs".
                if (durations < 60) {

                    msg += durations;

                } else {

                    msg += (durations / 60) + " Min " + (durations % 60);


                }
                msg += " Secs";
                durationTotal.setText(msg);
                String declaredure = "this is the num of durations added: " + durationNum;
                // Integer division over the entries with a positive duration. 135 seconds over 2
                // entries gives 67, shown as "1 Min 7 Secs".
                int durationAverage = (durations / durationNum);

                String auerage = "";
                if (durationAverage >= 60) {

                    auerage += (durationAverage / 60) + " Min ";
                    durationAverage %= 60;

                }

                auerage += durationAverage + " Secs";

                szrDurationText_.setText(auerage);
            } else {

                durationTotal.setText("No Duration Data");
                szrDurationText_.setText("No Duration Data");

            }
        }

        String lal = "this is the medicine size: " + medicineNameList.size();
        // Shown when no dose log fell in this period, the same case as the zero-dose check
        // earlier.
        if (medicineNameList.size() == 0) {

            findViewById(R.id.no_data_layout_medicines).setVisibility(View.VISIBLE);
        } else {

            findViewById(R.id.no_data_layout_medicines).setVisibility(View.GONE);
        }
        // Per-medicine percentage of doses taken. A name logged 4 times with 3 taken gives 75, and
        // each repeat of the name writes the same value again.
        for (int x = 0; x < medicineNameList.size(); x++) {

            String medicine_name = medicineNameList.get(x);

            // a medicine that was only logged as not taken has no taken count
            Float takenCount = medicineTaken.get(medicine_name);
            if (takenCount == null) {
                takenCount = 0F;
            }
            String test = "this is the medicine value: " + (takenCount / medicineTotals.get(medicine_name));
            medicinePercents.put(medicine_name, takenCount / medicineTotals.get(medicine_name) * 100);


        }


        String treated = "this is the prev period intensity: " + prevIntensity;
        String awts = "this is the period intensity: " + count + " this is the period intensity num: " + intensityCount;

        TextView percentText = findViewById(R.id.percent_change_text_intensity);
        ImageView imageImage = findViewById(R.id.percent_change_image_intensity);

        // count is the sum of this period's intensity values, so 0 means none were recorded or
        // every recorded value was 0.
        if (count == 0) {

            percentText.setText("No Intensity Data");
        } else if(prevIntensity != 0){
            String percentchange = "this is the intensity avg this period: " + count + " this is last period avg intensity: " + prevIntensity;

            // Neither divisor can be 0 here, because a nonzero sum needs at least one counted
            // value. Averages of 6 against 4 give (6 / 4 - 1) * 100 = 50, shown as "50% more than
            // last week". Averages of 3 against 4 give -25, shown as "25% less".
            float average = (float) count / (float) intensityCount;
            float average1 = (float) prevIntensity / (float) prevIntensityNum;
            if (average > average1) {
                String change = "this is the percentchange of the seizure: " + ((float) szrs / total2);

                imageImage.setBackground(getResources().getDrawable(R.drawable.round_arrow_upward_24));
                float percent = ((average / average1) - 1) * 100;
                String percentString = Float.toString(percent);
                BigDecimal posvalue = new BigDecimal(percentString);
                BigDecimal round = posvalue.setScale(0, BigDecimal.ROUND_HALF_UP);
                switch((int) periodDays) {
                    case 7:
                        percentText.setText(round + "% more than last week");
                        break;
                    case 30:
                        percentText.setText(round + "% more than last month");
                        break;
                    case 365:
                        percentText.setText(round + "% more than last year");
                }
            } else if (average1 > average) {

                imageImage.setBackground(getResources().getDrawable(R.drawable.round_arrow_downward_24));
                float percent = ((average / average1) - 1) * 100;
                String percentString = Float.toString(percent);
                BigDecimal posvalue = new BigDecimal(percentString);
                BigDecimal round = posvalue.setScale(0, BigDecimal.ROUND_HALF_UP);
                switch((int) periodDays) {
                    case 7:
                        percentText.setText((round.intValue() * -1) + "% less than last week");
                        break;
                    case 30:
                        percentText.setText((round.intValue() * -1) + "% less than last month");
                        break;
                    case 365:
                        percentText.setText((round.intValue() * -1) + "% less than last year");
                }
            } else {

                // Equal averages in both periods.
                switch((int) periodDays) {
                    case 7:
                        percentText.setText("No change from last week");
                        break;
                    case 30:
                        percentText.setText("No change from last month");
                        break;
                    case 365:
                        percentText.setText("No change last year");
                        break;
                }

            }

        } else {

            // intensities this week but none last week: nothing to compare with
            percentText.setText("No intensity data last week");
        }


    }
}
