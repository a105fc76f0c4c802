/*
 * Drives WeeklyReport through the screens a user sees, using the AnalyticsTest fixture to fill or
 * leave empty the journal and medicine tables and to mark the user a subscriber. Each test opens
 * home, taps the weekly-report button and follows the started activity, then reads texts and
 * visibilities across the story pages. The unpaid test also swaps the presenter's billing client
 * for a recording one and plays Play Billing's callbacks by hand.
 */
package com.gartaza.seizario2;

import static com.gartaza.seizario2.AnalyticsTest.text;
import static com.gartaza.seizario2.AnalyticsTest.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import com.gartaza.seizario2.billing.AnalyticsSalesPageActivity;
import com.gartaza.seizario2.billing.FallSalesPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import jp.shts.android.storiesprogressview.StoriesProgressView;

/**
 * The weekly report, opened from home's weekly-report button over the journal and
 * medicine data of AnalyticsTest's worked example.
 */
@RunWith(RobolectricTestRunner.class)
public class WeeklyReportTest {
    private final AnalyticsTest data = new AnalyticsTest();

    @Before
    public void setUp() {
        data.setUp();
    }

    @After
    public void tearDown() {
        data.tearDown();
    }

    /**
     * Under Robolectric the click only records the started intent, so the WeeklyReport under test
     * is obtained through AppFlow.follow.
     */
    static WeeklyReport report() {
        Activity home = AnalyticsTest.home();
        home.findViewById(R.id.weekly_report_button).performClick();
        return (WeeklyReport) AppFlow.follow(home);
    }

    /**
     * A Play Billing result with code OK, handed to the recorded listeners as a successful answer.
     */
    static BillingResult ok() {
        return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
    }

    /**
     * Asserts that exactly one of the seven story layouts is visible. Each failure message names
     * the resource, so a wrong page is easy to spot.
     */
    static void page(Activity a, int shown) {
        for (int id : new int[]{R.id.story_page_1, R.id.story_page_2, R.id.story_page_3, R.id.story_page_4,
                R.id.story_page_5, R.id.sub_story_page_1, R.id.sub_story_page_2}) {
            assertEquals(a.getResources().getResourceEntryName(id), id == shown ? View.VISIBLE : View.GONE, visibility(a, id));
        }
    }

    @Test
    public void subscriberSeesTheWeeksFiguresOnFivePages() throws Exception {
        data.workedExample();
        AnalyticsTest.subscriber();
        WeeklyReport a = report();

        assertEquals("2 Seizures this week", text(a, R.id.total_szrs));
        assertEquals("No change from last week", text(a, R.id.percent_change_text));
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("1 Min 30 Secs", text(a, R.id.total_duration_sub_text));
        assertEquals("45 Secs", text(a, R.id.szr_duration_sub_text));
        assertEquals("20% less than last week", text(a, R.id.percent_change_text_intensity));
        assertEquals("67% of Medicine Taken", text(a, R.id.medicine_taken_percent_text));
        assertEquals("33% less than last week", text(a, R.id.medicine_percent_change_text));
        assertEquals("Keppra", text(a, R.id.effective_medicine_name));
        assertEquals("1 Seizure", text(a, R.id.effective_medicine_szr_count));
        assertEquals("60 Secs", text(a, R.id.effective_medicine_szr_duration));
        assertEquals("4", text(a, R.id.effective_medicine_szr_intensity));

        // each story runs 3 seconds, then the next page shows
        page(a, R.id.story_page_1);
        // Idles 100 ms past the 3-second story, so the progress view's timer has surely fired.
        ShadowLooper.idleMainLooper(3100, java.util.concurrent.TimeUnit.MILLISECONDS);
        page(a, R.id.story_page_2);
        AppFlow.click(a, R.id.next_story_button);
        page(a, R.id.story_page_3);
        AppFlow.click(a, R.id.next_story_button);
        page(a, R.id.story_page_4);
        AppFlow.click(a, R.id.next_story_button);
        page(a, R.id.story_page_5);
        // Page 5 is the last page, so the next button is hidden there.
        assertEquals(View.GONE, visibility(a, R.id.next_story_button));
        AppFlow.click(a, R.id.prev_story_button);
        page(a, R.id.story_page_4);

        StoriesProgressView stories = a.findViewById(R.id.stories_progress_view);
        // Pausing stops the progress view and shows the play button in place of the pause button.
        AppFlow.click(a, R.id.pause_story_button);
        assertTrue(stories.isPaused());
        assertEquals(View.VISIBLE, visibility(a, R.id.play_story_button));
        AppFlow.click(a, R.id.play_story_button);
        assertFalse(stories.isPaused());

        // For a subscriber this button opens the full analytics. In the unpaid test the same
        // button opens a sales page.
        a.findViewById(R.id.full_summary_button).performClick();
        assertEquals(AnalyticsMain.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unpaidUserGetsSalesPagesInsteadOfPagesThreeAndFour() throws Exception {
        data.workedExample();
        // There is no AnalyticsTest.subscriber() call here, so the report runs for an unpaid user.
        WeeklyReport a = report();

        assertEquals("2 Seizures this week", text(a, R.id.total_szrs));
        assertEquals("Subscribe to Unlock", text(a, R.id.szr_duration_sub_text));
        assertEquals("Subscribe to Unlock", text(a, R.id.szr_intensity_sub_text));
        assertEquals("No Intensity Data", text(a, R.id.percent_change_text_intensity));

        // before Play Billing answers (here it never does) the locked card opens nothing
        a.findViewById(R.id.duration_card_view).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(HomeActivity.purchaseFlowStarted);

        // once Play Billing sets up and lists the subscriptions, the card buys the first of them
        BillingTest.RecordingClient play = new BillingTest.RecordingClient(a.reportPresenter.billingClient);
        a.reportPresenter.billingClient = play;
        // The queued task calls the data store's setup-finished hook. The connection answer below
        // therefore leads on to the SKU query whose listener is answered next.
        a.reportPresenter.runWhenReady(() -> a.reportDataStore.updatesListener.onSetupFinished());
        play.connections.get(0).onBillingSetupFinished(ok());
        play.skuListeners.get(0).onSkuDetailsResponse(ok(), Arrays.asList(
                new SkuDetails("{\"productId\":\"monthly_subscription\",\"type\":\"subs\",\"title\":\"Monthly\",\"price\":\"$4.99\"}"),
                new SkuDetails("{\"productId\":\"yearly_subscription\",\"type\":\"subs\",\"title\":\"Yearly\",\"price\":\"$39.99\"}")));
        AppFlow.click(a, R.id.duration_card_view);
        // The card launches the first listed product, monthly_subscription.
        assertEquals("monthly_subscription", play.launched.get(0).zzj().get(0).getSku());
        assertTrue(HomeActivity.purchaseFlowStarted);
        // Starting the purchase flow sets only the started-flow flag. The user is not yet a
        // subscriber.
        assertFalse(HomeActivity.subscribed);

        // From page 1, two taps pass page 2 and land on the first sales page, which stands where
        // page 3 would be.
        AppFlow.click(a, R.id.next_story_button);
        AppFlow.click(a, R.id.next_story_button);
        page(a, R.id.sub_story_page_1);
        a.findViewById(R.id.story_buy_button_1).performClick();
        assertEquals(FallSalesPageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The second sales page takes the place of page 4.
        AppFlow.click(a, R.id.next_story_button);
        page(a, R.id.sub_story_page_2);
        // For an unpaid user the full summary button opens the analytics sales page rather than
        // AnalyticsMain.
        a.findViewById(R.id.full_summary_button).performClick();
        assertEquals(AnalyticsSalesPageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(HomeActivity.subscribed);
    }

    @Test
    public void emptyJournalShowsTheNoDataPages() {
        // There is no workedExample call, so the journal and medicine tables stay empty even for a
        // subscriber.
        AnalyticsTest.subscriber();
        WeeklyReport a = report();
        // Each page shows its no-data layout or text and hides its figures.
        assertEquals(View.VISIBLE, visibility(a, R.id.no_data_layout));
        assertEquals(View.GONE, visibility(a, R.id.total_szrs));
        assertEquals(View.GONE, visibility(a, R.id.percent_change_layout));
        assertEquals("No Duration Data", text(a, R.id.total_duration_sub_text));
        assertEquals("No Intensity Data", text(a, R.id.percent_change_text_intensity));
        assertEquals(View.VISIBLE, visibility(a, R.id.no_data_layout_medicines));
        assertEquals(View.VISIBLE, visibility(a, R.id.no_effective_medicine_data_layout));
        assertEquals("No Medicines Taken", text(a, R.id.effective_medicine_name));
        // The no-data button leads to the journal list.
        a.findViewById(R.id.no_data_button).performClick();
        assertEquals(com.gartaza.seizario2.journaldatabase.ListViewLog.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
