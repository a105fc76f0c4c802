/*
 * Robolectric tests of the Data tab. Each test writes seizures, doses and medicines through
 * EventRepository and MedicineRepository, then waits in awaitEntries until every background insert
 * is visible. It then marks the user subscribed, starts the app as a returning user, opens the
 * tab, and reads its texts, view visibility and the data the pie and williamchart views were
 * given. The order matters: awaitEntries runs before the tab opens so the dashboard sees every
 * entry. subscriber() runs before dataTab because an unsubscribed user gets the sales page
 * instead, as the last test shows.
 */
package com.gartaza.seizario2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.db.williamchart.view.AxisChartView;
import com.gartaza.seizario2.billing.AnalyticsSalesPageActivity;
import com.gartaza.seizario2.journaldatabase.ListViewLog;
import com.gartaza.seizario2.medicinedatabase.MedicineView;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;
import unnamed.EventRepository;
import unnamed.Medicine;
import unnamed.MedicineRepository;
import unnamed.SeizureEvent;

/**
 * The analytics dashboard, from the app's start: journal and medicine data entered
 * through the repositories the entry screens use, then the Data tab at 7, 30 and 365 days.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private Application app;
    /**
     * The default zone found before each test, so tearDown can restore it after setUp forces UTC.
     */
    private TimeZone zone;
    /**
     * How many events this test has asked EventRepository to insert; event() counts each one, and
     * awaitEntries waits until the table holds exactly this many, so an event stored any other way
     * makes it time out.
     */
    private int entries;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        // From here until tearDown, everything that reads the JVM default zone sees UTC, the
        // test's own LocalDate.now() included.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        app = RuntimeEnvironment.getApplication();
        // a new process: the purchase flags hold their defaults (TestBaseApp reopens the databases)
        HomeActivity.subscribed = false;
        HomeActivity.freePremium = false;
        // earlyUser starts true here, yet that alone does not open analytics:
        // unpaidUserGetsTheSalesPageForTheDataTab still lands on the sales page.
        HomeActivity.earlyUser = true;
        HomeActivity.purchaseFlowStarted = false;
        entries = 0;
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        // subscriber() sets this static; clearing it keeps the next test unpaid unless that test
        // subscribes again.
        HomeActivity.subscribed = false;
        HomeActivity.purchaseFlowStarted = false;
    }

    /**
     * Today minus daysAgo in the MM-dd-yyyy pattern the events are stored with, so date(0) is
     * today and date(1) yesterday, both in the UTC default zone.
     */
    static String date(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern("MM-dd-yyyy"));
    }

    /**
     * Stores one Seizure event with its duration in seconds, the intensity as given (one number,
     * "2,6" or empty in these tests), the type label, and the trigger chip names joined by ", ".
     */
    void seizure(int daysAgo, int seconds, String intensity, String type, String triggers) {
        SeizureEvent e = event(daysAgo, "Seizure");
        e.setSzrDuration(seconds);
        e.setSzrIntensity(intensity);
        e.setSzrType(type);
        e.setTriggers(triggers);
        // The insert finishes in the background, so callers must run awaitEntries before the
        // dashboard reads the journal.
        new EventRepository(app).insertWithoutAccount(e);
    }

    /** A dose as MedicineTaken / MedicineNotTaken record it: "<name> Taken" or "<name> Not Taken". */
    void dose(int daysAgo, String type) {
        new EventRepository(app).insertWithoutAccount(event(daysAgo, type));
    }

    /**
     * Every event is built here so that entries counts it; all events share the 10:00:00 time and
     * an empty location, so only the date and the type tell them apart.
     */
    private SeizureEvent event(int daysAgo, String type) {
        entries++;
        SeizureEvent e = new SeizureEvent();
        e.setEventType(type);
        e.setEventDate(date(daysAgo));
        e.setEventTime("10:00:00");
        e.setEventNote("-");
        e.setEventLocation("");
        return e;
    }

    /** A medicine as MedicineView stores it from the reminder screen's result. */
    void medicine(String name, int interval) {
        // interval is the spacing of doses in days, 1 for daily and 2 for every other day, as the
        // tests below read it; the dose and start time are the same for every medicine.
        Medicine m = new Medicine();
        m.setName(name);
        m.setDose("500mg");
        m.setStartHour("8");
        m.setStartMinute("0");
        m.setmedicineInterval(interval);
        // This is also a background insert; the number of medicine() calls is what the test must
        // pass to awaitEntries.
        new MedicineRepository(app).insert(m);
    }

    /** Waits for the repositories' background inserts. */
    void awaitEntries(int medicines) throws InterruptedException {
        // Polls up to 100 times, 20 ms apart (about two seconds), recounting both tables each
        // time; it needs exact equality, so a duplicate insert fails just as a missing one does.
        for (int i = 0; i < 100; i++) {
            if (new EventRepository(app).getCurrentEvents().size() == entries
                    && new MedicineRepository(app).getCurrentEvents().size() == medicines) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("entries not stored");
    }

    /**
     * The worked example: seizures today, 2, 8 and 10 days ago; Keppra (daily) taken today and
     * yesterday, missed 2 days ago, taken 9 days ago.
     */
    void workedExample() throws InterruptedException {
        medicine("Keppra", 1);
        seizure(0, 60, "4", "Tonic-Clonic", "StressChip, SleepChip");
        seizure(2, 30, "2,6", "Absentee", "StressChip");
        seizure(8, 45, "5", "Tonic-Clonic", "");
        seizure(10, 0, "", "Other", "");
        dose(0, "Keppra Taken");
        dose(1, "Keppra Taken");
        dose(2, "Keppra Not Taken");
        dose(9, "Keppra Taken");
        awaitEntries(1);
    }

    /** A subscriber as the app stores one (saveSub: the static flag and the "Subscribed" pref). */
    static void subscriber() {
        // commit() writes synchronously, so the "Subscribed" pref is stored before home() starts
        // the app.
        AppFlow.app().getSharedPreferences("SeizurePrefsFile", 0).edit().putBoolean("Subscribed", true).commit();
        HomeActivity.subscribed = true;
    }

    static Activity home() {
        // true writes FirstTime false first, so the start lands on HomeActivity.
        Activity home = AppFlow.start(true);
        // Each call removes one recorded start; the loop ends when none is left, so the next start
        // dataTab reads is the one the tab selection causes.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drop what home opened on its own
        }
        return home;
    }

    /**
     * Selecting the item starts the tab's screen, and follow builds it: AnalyticsMain for a
     * subscriber, the sales page otherwise.
     */
    static Activity dataTab(Activity home) {
        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_data);
        return AppFlow.follow(home);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /**
     * Turns a pie chart's entries into "label=value" pairs in dataset order, with each value cut
     * to an int; two Tonic-Clonic seizures and one Absentee give "Tonic-Clonic=2 Absentee=1".
     */
    static String slices(Activity a, int id) {
        PieDataSet set = ((PieChart) a.findViewById(id)).getData().getDataSet();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < set.getEntryCount(); i++) {
            s.append(set.getEntryForIndex(i).getLabel()).append('=').append((int) set.getEntryForIndex(i).getValue()).append(' ');
        }
        return s.toString().trim();
    }

    /** The label=value bars a williamchart view was handed (read from its renderer). */
    static String bars(Activity a, int id) throws Exception {
        // getRenderer and the renderer's data field are read by reflection with access forced;
        // each element is a williamchart DataPoint carrying a label and a float value.
        Method getRenderer = AxisChartView.class.getDeclaredMethod("getRenderer");
        getRenderer.setAccessible(true);
        Object renderer = getRenderer.invoke(a.findViewById(id));
        Field data = renderer.getClass().getDeclaredField("data");
        data.setAccessible(true);
        StringBuilder s = new StringBuilder();
        for (Object point : (List<?>) data.get(renderer)) {
            com.db.williamchart.data.DataPoint p = (com.db.williamchart.data.DataPoint) point;
            s.append(p.getLabel()).append('=').append((int) p.getValue()).append(' ');
        }
        return s.toString().trim();
    }

    /**
     * The weekday label the week bar chart is expected to carry: one letter, except Th for
     * Thursday and Sat, which default covers as the only weekday not listed.
     */
    static String dayLabel(int daysAgo) {
        switch (LocalDate.now().minusDays(daysAgo).getDayOfWeek()) {
            case SUNDAY: return "S";
            case MONDAY: return "M";
            case TUESDAY: return "T";
            case WEDNESDAY: return "W";
            case THURSDAY: return "Th";
            case FRIDAY: return "F";
            default: return "Sat";
        }
    }

    @Test
    public void dashboardShowsTheWeekMonthAndYearOfTheJournal() throws Exception {
        workedExample();
        subscriber();
        Activity a = dataTab(home());
        assertEquals(AnalyticsMain.class, a.getClass());

        // 7 days: today back to 6 days ago, against the 7 days before
        assertEquals("2", text(a, R.id.total_szrs));
        // Days 0 and 2 give 2 seizures, and days 8 and 10 fall in the previous 7 days and also
        // give 2, hence no change.
        assertEquals("No change from last week", text(a, R.id.percent_change_text));
        // 60 + 30 = 90 seconds shows as 1 min 30 secs; the previous week's 45 + 0 = 45 seconds
        // makes 90 a 100% rise.
        assertEquals("1 min 30 secs", text(a, R.id.total_szrs_duration));
        assertEquals("100% more than last week", text(a, R.id.percent_change_text_duration));
        assertEquals("20% less than last week", text(a, R.id.percent_change_text_intensity));
        assertEquals("Below Average Intensity", text(a, R.id.total_szrs_intensity));
        assertEquals("Tonic-Clonic=1 Absentee=1", slices(a, R.id.piechart));
        // Trigger labels drop the Chip suffix: "StressChip, SleepChip" plus "StressChip" count
        // Stress twice and Sleep once, in the pie and the bar chart alike.
        assertEquals("Stress=2 Sleep=1", slices(a, R.id.triggerpiechart));
        assertEquals("Stress=2 Sleep=1", bars(a, R.id.trigger_bar_chart_view));
        // The expected week bars run from 6 days ago to today, with 1 on today and on 2 days ago
        // and 0 elsewhere.
        StringBuilder week = new StringBuilder();
        for (int k = 6; k >= 0; k--) {
            week.append(dayLabel(k)).append('=').append(k == 0 || k == 2 ? 1 : 0).append(' ');
        }
        assertEquals(week.toString().trim(), bars(a, R.id.bar_chart_view));
        // The tallest bar is 1 and the scale top is 3, the highest count rounded up to a multiple
        // of 3, as the yearly check below computes it.
        assertEquals(3f, ((AxisChartView) a.findViewById(R.id.bar_chart_view)).getScale().getMax(), 0f);
        // This week Keppra has two Taken doses and one Not Taken, 2 of 3 = 67%; the week before
        // holds only the Taken dose from 9 days ago, 100%, so 67 is 33 less.
        assertEquals("67%", text(a, R.id.medicine_taken_percent_text));
        assertEquals("33% less than last week", text(a, R.id.medicine_percent_change_text));
        // With a single medicine the donut is shown and its progress equals the percentage; two
        // medicines hide it, as the next test checks.
        assertEquals(View.VISIBLE, visibility(a, R.id.donut_percent_medicine));
        assertEquals(67.0, ((CircularProgressIndicator) a.findViewById(R.id.donut_percent_medicine)).getProgress(), 0);
        assertEquals(" of Keppra Taken", text(a, R.id.singular_medicine_name));
        // Only today's seizure falls on a day with a Keppra Taken dose: 2 days ago was Not Taken
        // and 9 days ago had no seizure, so the count is 1 seizure with 60 seconds and intensity
        // "4".
        assertEquals("Keppra is Your Most Effective Medicine", text(a, R.id.most_effective_medicine));
        assertEquals("1 Seizure While Taking Keppra", text(a, R.id.effective_medicine_szr_count));
        assertEquals("Average Seizure Duration: 60 Secs", text(a, R.id.effective_medicine_szr_duration));
        assertEquals("Average Seizure Intensity: Below Average", text(a, R.id.effective_medicine_intensity));

        // 30 days: all four seizures and the four doses fall in the window, none before it
        a.findViewById(R.id.MonthlyChip).performClick();
        assertEquals("4", text(a, R.id.total_szrs));
        assertEquals(" seizures this month", text(a, R.id.time_frame_szr_text));
        assertEquals("No seizures last month", text(a, R.id.percent_change_text));
        // 60 + 30 + 45 + 0 = 135 seconds, shown as 2 min 15 secs.
        assertEquals("2 min 15 secs", text(a, R.id.total_szrs_duration));
        assertEquals("No intensity data last month", text(a, R.id.percent_change_text_intensity));
        assertEquals("Average Intensity", text(a, R.id.total_szrs_intensity));
        // The 10-day-old "Other" seizure, outside the week, now adds its own slice.
        assertEquals("Tonic-Clonic=2 Absentee=1 Other=1", slices(a, R.id.piechart));
        assertEquals("Wk 4=0 Wk 3=0 Wk 2=0 Wk 1=4", bars(a, R.id.month_bar_chart));
        assertEquals(View.VISIBLE, visibility(a, R.id.month_bar_chart));
        // The month frame shows month_bar_chart and hides the week's bar_chart_view.
        assertEquals(View.GONE, visibility(a, R.id.bar_chart_view));
        // Three Taken among the four doses in the window give 75%, and no doses before the window
        // leave nothing to compare with.
        assertEquals("75%", text(a, R.id.medicine_taken_percent_text));
        assertEquals("No medicines taken last month", text(a, R.id.medicine_percent_change_text));

        // 365 days: the same seizures, the bars per calendar month
        a.findViewById(R.id.YearlyChip).performClick();
        assertEquals("4", text(a, R.id.total_szrs));
        assertEquals("No seizures last year", text(a, R.id.percent_change_text));
        assertEquals(" of medicine taken this year", text(a, R.id.time_frame_med_text));
        // Expected year bars: all twelve months start at 0 in calendar order, then each seizure
        // adds 1 to its month. Months are counted from today because 8 or 10 days back may cross
        // into the previous month; "Ag" is the label the chart is expected to use.
        LinkedHashMap<String, Integer> months = new LinkedHashMap<>();
        String[] names = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Ag", "Sep", "Oct", "Nov", "Dec"};
        for (String n : names) {
            months.put(n, 0);
        }
        int max = 0;
        for (int k : new int[]{0, 2, 8, 10}) {
            String m = names[LocalDate.now().minusDays(k).getMonthValue() - 1];
            months.put(m, months.get(m) + 1);
            max = Math.max(max, months.get(m));
        }
        StringBuilder year = new StringBuilder();
        months.forEach((m, n) -> year.append(m).append('=').append(n).append(' '));
        assertEquals(year.toString().trim(), bars(a, R.id.year_bar_chart));
        // The scale top is the highest month rounded up to a multiple of 3: a highest count of 4
        // gives 4 + (3 - 1) % 3 = 6, 2 gives 3, and 3 stays 3.
        assertEquals((float) (max + (3 - max % 3) % 3), ((AxisChartView) a.findViewById(R.id.year_bar_chart)).getScale().getMax(), 0f);
        assertEquals(View.VISIBLE, visibility(a, R.id.year_bar_chart));
    }

    /**
     * Keppra is daily and Vitamin D every other day with one missed dose; together they switch the
     * medicine card from the donut to per-medicine bars.
     */
    @Test
    public void severalMedicinesGetBarsAndTheOneWithFewestSeizuresWins() throws Exception {
        medicine("Keppra", 1);
        medicine("Vitamin D", 2);
        seizure(0, 60, "4", "Tonic-Clonic", "");
        seizure(3, 30, "2", "Absentee", "");
        dose(0, "Keppra Taken");
        dose(1, "Vitamin D Not Taken");
        dose(3, "Keppra Taken");
        dose(3, "Vitamin D Taken");
        awaitEntries(2);
        subscriber();
        Activity a = dataTab(home());
        // Keppra has 2 of 2 doses Taken (100) and Vitamin D 1 of 2 (50), together 3 of 4 = 75%.
        assertEquals("75%", text(a, R.id.medicine_taken_percent_text));
        assertEquals(View.GONE, visibility(a, R.id.donut_percent_medicine));
        assertEquals("Keppra=100 Vitamin D=50", bars(a, R.id.week_medicine_bar_chart_view));
        // Keppra: the seizures on both dose days; Vitamin D (every 2 days): 3 days ago only
        assertEquals("Vitamin D is Your Most Effective Medicine", text(a, R.id.most_effective_medicine));
        assertEquals("1 Seizure While Taking Vitamin D", text(a, R.id.effective_medicine_szr_count));
        assertEquals("Average Seizure Duration: 30 Secs", text(a, R.id.effective_medicine_szr_duration));
    }

    /**
     * Lamictal's only Taken dose, 3 days ago, shares no day with a seizure, so its 0 seizures beat
     * Keppra's 1 from today.
     */
    @Test
    public void aMedicineTakenWithoutSeizuresIsTheMostEffective() throws Exception {
        medicine("Keppra", 1);
        medicine("Lamictal", 1);
        seizure(0, 60, "4", "Tonic-Clonic", "");
        dose(0, "Keppra Taken");
        dose(3, "Lamictal Taken");
        awaitEntries(2);
        subscriber();
        Activity a = dataTab(home());
        assertEquals("Lamictal is Your Most Effective Medicine", text(a, R.id.most_effective_medicine));
        assertEquals("0 Seizures While Taking Lamictal", text(a, R.id.effective_medicine_szr_count));
    }

    /**
     * With nothing inserted there is nothing to await; every card falls back to its no-data layout
     * and the most-effective text is hidden.
     */
    @Test
    public void emptyJournalShowsTheNoDataState() {
        subscriber();
        Activity a = dataTab(home());
        assertEquals("0", text(a, R.id.total_szrs));
        assertEquals(View.VISIBLE, visibility(a, R.id.no_data_layout));
        assertEquals(View.GONE, visibility(a, R.id.bar_chart_view));
        assertEquals(View.VISIBLE, visibility(a, R.id.no_data_layout_pie));
        assertEquals(View.GONE, visibility(a, R.id.piechart));
        assertEquals(View.VISIBLE, visibility(a, R.id.no_data_layout_triggers));
        assertEquals(View.VISIBLE, visibility(a, R.id.no_data_layout_medicines));
        assertEquals("No Medicine Taken This Week", text(a, R.id.time_frame_med_text));
        assertEquals("0 seconds", text(a, R.id.total_szrs_duration));
        assertEquals("No Intensity Data", text(a, R.id.total_szrs_intensity));
        assertEquals(View.GONE, visibility(a, R.id.most_effective_medicine));
    }

    @Test
    public void noDataStateGoesWhenTheLongerFrameHasData() throws Exception {
        // The only seizure is 20 days old, outside the week but inside the 30-day frame;
        // awaitEntries gets 0 because no medicine is stored.
        seizure(20, 30, "3", "Partial Seizure", "CoffeeChip");
        awaitEntries(0);
        subscriber();
        Activity a = dataTab(home());
        assertEquals(View.VISIBLE, visibility(a, R.id.no_data_layout_pie));
        a.findViewById(R.id.MonthlyChip).performClick();
        assertEquals(View.GONE, visibility(a, R.id.no_data_layout));
        assertEquals(View.GONE, visibility(a, R.id.no_data_layout_pie));
        assertEquals(View.VISIBLE, visibility(a, R.id.piechart));
        // Labels are shortened: the "Partial Seizure" type shows as Partial and CoffeeChip as
        // Coffee.
        assertEquals("Partial=1", slices(a, R.id.piechart));
        assertEquals(View.GONE, visibility(a, R.id.no_data_layout_triggers));
        assertEquals("Coffee=1", slices(a, R.id.triggerpiechart));
        // Going back to the week brings back the no-data layouts, so the month's charts do not
        // stay visible.
        a.findViewById(R.id.WeeklyChip).performClick();
        assertEquals(View.VISIBLE, visibility(a, R.id.no_data_layout_pie));
        assertEquals(View.GONE, visibility(a, R.id.triggerpiechart));
    }

    @Test
    public void dashboardButtonsOpenTheJournalTheMedicinesAndTheWeeklyReport() {
        subscriber();
        Activity a = dataTab(home());
        a.findViewById(R.id.no_data_button).performClick();
        assertEquals(ListViewLog.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.no_data_button_medicine).performClick();
        assertEquals(MedicineView.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.weekly_report_button).performClick();
        assertEquals(WeeklyReport.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unpaidUserGetsTheSalesPageForTheDataTab() {
        Activity home = home();
        Activity next = dataTab(home);
        assertEquals(AnalyticsSalesPageActivity.class, next.getClass());
        assertEquals(false, HomeActivity.subscribed);
    }
}
