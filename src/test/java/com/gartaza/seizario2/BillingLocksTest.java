/*
 * Each test starts the app as a returning user, opens a bottom-navigation tab, clicks a premium
 * control, and checks which activity class was started, without building that screen. The setup
 * writes earlyUser false to the prefs and clears the static purchase flags before the app starts.
 * Afterwards signOut signs out of Firebase and sets the static earlyUser back to true.
 */
package com.gartaza.seizario2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.gartaza.seizario2.billing.BillingActivity;
import com.gartaza.seizario2.billing.FallSalesPageActivity;
import com.gartaza.seizario2.firebase.ProfileActivity;
import com.gartaza.seizario2.journaldatabase.ListViewLog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The premium features stay closed for an unpaid user who is not an early user: journal
 * export, more emergency contacts and advanced settings each send the user to a sales page instead.
 * The locks of fall detection, analytics and onboarding contacts are in BillingTest, with the sales
 * and billing screens they open.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingLocksTest {
    private SharedPreferences prefs;

    @Before
    public void unpaidUser() {
        prefs = AppFlow.app().getSharedPreferences("SeizurePrefsFile", 0);
        // This is written before AppFlow.start, so the app starts with an unpaid, non-early user
        // already stored.
        prefs.edit().putBoolean("earlyUser", false).commit();
        HomeActivity.subscribed = false;
        HomeActivity.freePremium = false;
        BillingActivity.isBillingOpen = false;
    }

    /**
     * One pending start is discarded first, so that follow gets the activity the tab selection
     * starts.
     */
    private static Activity tab(Activity from, int item) {
        shadowOf(from).getNextStartedActivity();
        ((BottomNavigationView) from.findViewById(R.id.nav_view)).setSelectedItemId(item);
        return AppFlow.follow(from);
    }

    /**
     * Returns the class of the next recorded start, or null when there is none, without building
     * that screen.
     */
    private static Class<?> started(Activity from) {
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void journalExportOpensTheSalesPage() {
        Activity journal = tab(AppFlow.start(true), R.id.journal_dashboard);
        assertEquals(ListViewLog.class, journal.getClass());
        AppFlow.click(journal, R.id.fab2);
        assertEquals(FallSalesPageActivity.class, started(journal));
    }

    @Test
    public void secondEmergencyContactOpensTheSalesPageAndFirstStaysOpen() {
        Activity contacts = tab(AppFlow.start(true), R.id.caregiver_dashboard);
        assertEquals(EmergencyContacts.class, contacts.getClass());
        AppFlow.click(contacts, R.id.add_2);
        assertEquals(FallSalesPageActivity.class, started(contacts));
        // The first contact slot is not locked: it still starts a pick intent rather than the
        // sales page.
        AppFlow.click(contacts, R.id.add_1);
        assertEquals(Intent.ACTION_PICK, shadowOf(contacts).getNextStartedActivity().getAction());
    }

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
        HomeActivity.earlyUser = true;
    }

    @Test
    public void advancedSettingsOpenTheSalesPage() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // If creating the account leaves no current user, the same credentials are used to sign
        // in; idling the looper then lets pending callbacks run before the profile tab opens.
        auth.createUserWithEmailAndPassword("unpaid.user@example.com", "secret12");
        if (auth.getCurrentUser() == null) {
            auth.signInWithEmailAndPassword("unpaid.user@example.com", "secret12");
        }
        ShadowLooper.idleMainLooper();
        Activity profile = tab(AppFlow.start(true), R.id.profile_dashboard);
        assertEquals(ProfileActivity.class, profile.getClass());
        AppFlow.click(profile, R.id.advanced_settings_layout);
        assertEquals(FallSalesPageActivity.class, started(profile));
        // started() already consumed the layout's start, so this checks the start caused by the
        // button itself.
        AppFlow.click(profile, R.id.advanced_settings_button);
        assertEquals(FallSalesPageActivity.class, started(profile));
    }
}
