/*
 * Drives the app's account screens under Robolectric against Firebase Auth, the Realtime Database
 * and Firestore, then checks what each flow leaves in the shared preferences, the local journal
 * and medicine tables, and the cloud. setUp and tearDown both sign out and empty the two local
 * tables, so every test starts signed out with no local data. The static helpers build each flow
 * screen by screen, and CloudChatTest reuses them. Their order matters: register signs a user in,
 * logOut needs the ProfileActivity that register returns, and typeLogin needs the login screen
 * that logOut opens. Each test uses a fresh random email address for its account.
 */
package com.gartaza.seizario2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.gartaza.seizario2.firebase.AccountSettingsActivity;
import com.gartaza.seizario2.firebase.LoginActivityOnboarding;
import com.gartaza.seizario2.firebase.ProfileActivity;
import com.gartaza.seizario2.firebase.RegisterUserAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import unnamed.EventRepository;
import unnamed.Medicine;
import unnamed.MedicineRepository;
import unnamed.SeizureEvent;

/** Accounts: register, log out, log in (wrong password, data restored), reset the password. */
@RunWith(RobolectricTestRunner.class)
public class CloudAccountTest {
    private Application app;
    /**
     * The preferences file in which the asserts below find UserID, FirstAccountSuccess,
     * settingsDocRef, FirstTime, seizureType and freqPos.
     */
    private SharedPreferences prefs;
    /**
     * Opened after the tables are cleared; tests insert through the DAO fields mEventDao and
     * mMedicineDao and read back with getCurrentEvents.
     */
    private EventRepository journal;
    private MedicineRepository medicines;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
        // Clearing comes before the repositories are built, so a signed-in user or rows left by an
        // earlier test cannot reach this one.
        signOutAndClear();
        journal = new EventRepository(app);
        medicines = new MedicineRepository(app);
    }

    @After
    public void tearDown() {
        signOutAndClear();
    }

    /** Between tests, what logging out does to the process: signed out, the local journal and medicines gone. */
    static void signOutAndClear() {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseAuth.getInstance().signOut();
        // Each repository is created only to reach its DAO through getRoom; both tables are
        // emptied so the next test sees no journal or medicines.
        new EventRepository(app).getRoom(app).eventDao().deleteAll();
        new MedicineRepository(app).getRoom(app).medicineDao().deleteAll();
    }

    /** Lets background inserts (AsyncTask) and the main looper run until the condition holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times with a 20 ms sleep, about two seconds in all; each round drains
        // the main looper so callbacks posted by finished background work run before the condition
        // is checked again.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A last drain and check after the loop: a condition met during the final sleep still
        // passes, and one never met fails with a message instead of returning quietly.
        ShadowLooper.idleMainLooper();
        assertTrue("condition not reached", done.getAsBoolean());
    }

    /**
     * Drains the main looper so the task's completion can be delivered, then asserts success
     * before reading the result, so a failed or unfinished task fails the test here rather than
     * throwing from getResult.
     */
    static <T> T result(Task<T> task) {
        ShadowLooper.idleMainLooper();
        assertTrue(task.isSuccessful());
        return task.getResult();
    }

    static List<DocumentSnapshot> documents(String uid, String collection) {
        // Reads every document of Users/<uid>/<collection> in Firestore, for example
        // Users/<uid>/Journal, through result, so a failed query fails the test.
        return result(FirebaseFirestore.getInstance().collection("Users").document(uid).collection(collection).get()).getDocuments();
    }

    /** The value at a path of the Realtime Database, read once. */
    static Object rtdb(String path) {
        // A one-slot array because the anonymous listener can only capture effectively final
        // locals; it starts as "unread", so a read whose listener never ran returns that marker
        // instead of a stored null, and onCancelled leaves it unchanged.
        final Object[] value = {"unread"};
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // value[0] is filled only if onDataChange ran during this drain; whatever it holds
        // afterwards is returned.
        ShadowLooper.idleMainLooper();
        return value[0];
    }

    static String newEmail() {
        // Eight characters of a random UUID make a new address on each call, in the form u
        // followed by eight characters, then @example.com.
        return "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /**
     * Inserts one journal entry and one medicine through the DAO fields before any account exists,
     * so register has local data to upload and a later login has data to restore.
     */
    private void enterJournalAndMedicine() {
        SeizureEvent e = new SeizureEvent();
        e.setEventDate("03-01-2021");
        e.setEventTime("10:00:00");
        e.setEventType("Seizure");
        e.setEventNote("at home");
        journal.mEventDao.insert(e);
        Medicine m = new Medicine();
        m.setName("Keppra");
        m.setDose("500 mg");
        m.setStartHour("8");
        m.setStartMinute("30");
        // Interval 12 and start hour 8 are what loginBringsBackTheJournalAndMedicines expects in
        // the MedicineService intent after the restore.
        m.setmedicineInterval(12);
        medicines.mMedicineDao.insert(m);
    }

    /** From the app's start as a returning user without an account: the profile tab, the registration form. */
    static ProfileActivity register(String email, String password) {
        // The cast fails the test if start(true) lands anywhere but HomeActivity.
        HomeActivity home = (HomeActivity) AppFlow.start(true);
        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(R.id.profile_dashboard);
        // While signed out, selecting the profile tab must start RegisterUserAccount; the cast
        // fails if another screen was started.
        RegisterUserAccount form = (RegisterUserAccount) AppFlow.follow(home);
        ((EditText) form.findViewById(R.id.login_email)).setText(email);
        ((EditText) form.findViewById(R.id.login_password)).setText(password);
        AppFlow.click(form, R.id.register_button);
        // A successful registration must start ProfileActivity; that activity is what logOut
        // takes.
        return (ProfileActivity) AppFlow.follow(form);
    }

    /** Profile, account settings, log out, confirm: the login screen. */
    static LoginActivityOnboarding logOut(ProfileActivity profile) {
        AppFlow.click(profile, R.id.account_settings_button);
        AccountSettingsActivity settings = (AccountSettingsActivity) AppFlow.follow(profile);
        AppFlow.click(settings, R.id.sign_out_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent login = null;
        // The settings screen may start several intents; the last LoginActivityOnboarding intent
        // is used, and the whole list stays in lastStarted for the caller, as the logout test does
        // when it looks for StopSeizureService.
        for (Intent next : drainStarted(settings)) {
            if (next.getComponent().getClassName().equals(LoginActivityOnboarding.class.getName())) {
                login = next;
            }
        }
        assertNotNull("no login screen after logout", login);
        return (LoginActivityOnboarding) AppFlow.open(login);
    }

    /** The activities started since the last look, the last one first taken out. */
    static List<Intent> drainStarted(Activity a) {
        // The list is static and reused: each call empties it first, so an earlier result changes
        // under its holder; intents taken from the shadow are removed there, so a second call only
        // sees activities started since.
        lastStarted.clear();
        Intent next;
        while ((next = shadowOf(a).getNextStartedActivity()) != null) {
            lastStarted.add(next);
        }
        return lastStarted;
    }

    /**
     * Shared by all tests and by CloudChatTest; its content is valid only until the next
     * drainStarted call.
     */
    static final List<Intent> lastStarted = new java.util.ArrayList<>();

    static void typeLogin(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        // The login screen uses the same login_email and login_password ids as the registration
        // form.
        AppFlow.click(login, R.id.login_button);
    }

    @Test
    public void registerUploadsTheLocalDataAndOpensTheProfile() throws Exception {
        // The local data exists before registering, so the asserts below show that registration
        // uploads it.
        enterJournalAndMedicine();
        String email = newEmail();
        assertNotNull(register(email, "secret1"));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals(email, FirebaseAuth.getInstance().getCurrentUser().getEmail());
        // The signed-in uid is stored under UserID; after logout the same key holds "random".
        assertEquals(uid, prefs.getString("UserID", null));
        assertTrue(prefs.getBoolean("FirstAccountSuccess", false));
        // A non-null device_token means registration wrote the device token under the user's node
        // in the Realtime Database.
        assertNotNull(rtdb("Users/" + uid + "/device_token"));

        List<DocumentSnapshot> entries = documents(uid, "Journal");
        assertEquals(1, entries.size());
        assertEquals("at home", entries.get(0).getString("eventNote"));
        // eventStrExt2 holds the Firestore document id, both in the cloud copy and in the local
        // row, which ties the two together.
        assertEquals(entries.get(0).getId(), entries.get(0).getString("eventStrExt2"));
        assertEquals(entries.get(0).getId(), journal.getCurrentEvents().get(0).getEventStrExt2());
        List<DocumentSnapshot> meds = documents(uid, "Medicine");
        assertEquals(1, meds.size());
        assertEquals("Keppra", meds.get(0).getString("medicineName"));
        List<DocumentSnapshot> info = documents(uid, "UserInfo");
        assertEquals(1, info.size());
        assertEquals(email, info.get(0).getString("email"));
        // settingsDocRef remembers the id of the single UserInfo document; the profile and
        // sensitivity tests below expect updates to land in it.
        assertEquals(info.get(0).getId(), prefs.getString("settingsDocRef", null));
    }

    @Test
    public void logoutSignsOutClearsTheLocalDataAndOpensLogin() throws Exception {
        enterJournalAndMedicine();
        ProfileActivity profile = register(newEmail(), "secret1");
        assertNotNull(logOut(profile));
        boolean detectionStopped = false;
        // logOut left every intent started by the settings screen in lastStarted; one for
        // StopSeizureService must be among them.
        for (Intent i : lastStarted) {
            detectionStopped |= i.getComponent().getClassName().equals(StopSeizureService.class.getName());
        }
        assertTrue(detectionStopped);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Logout sets UserID to "random" rather than removing the key.
        assertEquals("random", prefs.getString("UserID", null));
        assertTrue(journal.getCurrentEvents().isEmpty());
        assertTrue(medicines.getCurrentEvents().isEmpty());
    }

    @Test
    public void loginShowsWhyItFailed() throws Exception {
        String email = newEmail();
        LoginActivityOnboarding login = logOut(register(email, "secret1"));
        TextView error = login.findViewById(R.id.error_message);

        // Every failed attempt rewrites the same error_message view, so each check reads the
        // latest reason: wrong password, unknown email, then a badly formatted email.
        typeLogin(login, email, "wrong-pass");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("The password you entered is invalid", error.getText().toString());
        typeLogin(login, newEmail(), "secret1");
        assertEquals("There is no account under that email.", error.getText().toString());
        typeLogin(login, "not-an-email", "secret1");
        assertEquals("The email address is badly formatted.", error.getText().toString());

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("random", prefs.getString("UserID", null));
        // No failed attempt started an activity from the login screen.
        assertTrue(drainStarted(login).isEmpty());
    }

    @Test
    public void loginBringsBackTheJournalAndMedicines() throws Exception {
        enterJournalAndMedicine();
        String email = newEmail();
        ProfileActivity profile = register(email, "secret1");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        LoginActivityOnboarding login = logOut(profile);
        // The journal is empty right after logout, so the row awaited below can only come from the
        // cloud.
        assertTrue(journal.getCurrentEvents().isEmpty());

        typeLogin(login, email, "secret1");
        // The restored rows are inserted in the background, so the test polls instead of asserting
        // at once.
        await(() -> journal.getCurrentEvents().size() == 1 && medicines.getCurrentEvents().size() == 1);
        assertEquals(uid, prefs.getString("UserID", null));
        assertEquals("at home", journal.getCurrentEvents().get(0).getEventNote());
        Medicine m = medicines.getCurrentEvents().get(0);
        assertEquals("Keppra", m.getMedicineName());
        assertEquals(12, m.getMedicine_interval());
        assertEquals(documents(uid, "UserInfo").get(0).getId(), prefs.getString("settingsDocRef", null));

        // Skips other started services until the MedicineService intent, which must carry the
        // restored medicine's interval 12 and start hour 8.
        Intent reminder = shadowOf(app).getNextStartedService();
        while (reminder != null && !reminder.getComponent().getClassName().equals(MedicineService.class.getName())) {
            reminder = shadowOf(app).getNextStartedService();
        }
        assertNotNull(reminder);
        assertEquals(12, reminder.getIntExtra("interval", -1));
        assertEquals(8, reminder.getIntExtra("startHour", -1));
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // After a successful login FirstTime must read false, not its default true.
        assertFalse(prefs.getBoolean("FirstTime", true));
    }

    @Test
    public void passwordResetSendsTheEmailOrSaysWhyNot() throws Exception {
        String email = newEmail();
        LoginActivityOnboarding login = logOut(register(email, "secret1"));
        // Each case pairs an address with the expected toast: the registered address gets "Email
        // Sent", a fresh one the no-account message.
        String[][] cases = {{email, "Email Sent"}, {newEmail(), "There is no account under that email."}};
        for (String[] c : cases) {
            // The link opens a new dialog in each round; getLatestDialog takes the one just shown.
            AppFlow.click(login, R.id.forgot_password_link);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The dialog's email field is reached as the first EditText in its window instead of
            // by id.
            findEditText(dialog.getWindow().getDecorView()).setText(c[0]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void accountSettingsChangeTheNameAndTheEmailAfterThePassword() {
        String email = newEmail();
        ProfileActivity profile = register(email, "secret1");
        AppFlow.click(profile, R.id.account_settings_button);
        AccountSettingsActivity settings = (AccountSettingsActivity) AppFlow.follow(profile);
        assertEquals(email, settings.emailField.getText().toString());
        settings.firstNameField.setText("Ann");
        settings.lastNameField.setText("Lee");
        String newEmail = newEmail();
        settings.emailField.setText(newEmail);
        // The wrong password must fail and leave the settings open so the second try can retry;
        // only the right password lets the email change go through and finish the screen.
        String[][] tries = {{"wrong-pass", "The password you entered is invalid."}, {"secret1", "Email updated"}};
        for (String[] t : tries) {
            AppFlow.click(settings, R.id.done_check_button);
            AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
            findEditText(prompt.getWindow().getDecorView()).setText(t[0]);
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(t[1], ShadowToast.getTextOfLatestToast());
        }
        // The first and last name are joined with one space, both in the Auth display name and in
        // the Realtime Database name.
        assertEquals("Ann Lee", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        assertEquals("Ann Lee", rtdb("Users/" + FirebaseAuth.getInstance().getCurrentUser().getUid() + "/name"));
        assertEquals(newEmail, FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void personalInfoGoesToThePrefsAndTheUserInfoDocument() {
        String email = newEmail();
        ProfileActivity profile = register(email, "secret1");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        AppFlow.click(profile, R.id.about_you_layout);
        Activity about = AppFlow.follow(profile);
        ((com.google.android.material.chip.Chip) about.findViewById(R.id.TonicClonicChip)).setChecked(true);
        ((com.google.android.material.slider.Slider) about.findViewById(R.id.frequencyslider)).setValue(4f);
        AppFlow.click(about, R.id.done_check_button);
        // The checked chip's id followed by a comma is what is stored, so one checked chip gives
        // "TonicClonicChip,".
        assertEquals("TonicClonicChip,", prefs.getString("seizureType", null));
        assertEquals(4, prefs.getInt("freqPos", -1));
        DocumentSnapshot info = documents(uid, "UserInfo").get(0);
        assertEquals("TonicClonicChip,", info.getString("SeizureType"));
        // Firestore returns whole numbers as Long, hence Long.valueOf(4) for slider value 4.
        assertEquals(Long.valueOf(4), info.getLong("SeizureFrequencyMonthly"));
        // The email written at registration must still be there, so saving keeps the fields of
        // UserInfo it does not set.
        assertEquals(email, info.getString("email"));
        assertTrue(about.isFinishing());
    }

    @Test
    public void sensitivitySettingsUpdateTheUserInfoDocumentAndKeepTheRest() {
        ProfileActivity profile = register(newEmail(), "secret1");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        AppFlow.click(profile, R.id.settings_layout);
        Activity configure = AppFlow.follow(profile);
        ((SeekBar) configure.findViewById(R.id.seizure_slider)).setProgress(4);
        ((SeekBar) configure.findViewById(R.id.fall_slider)).setProgress(1);
        AppFlow.click(configure, R.id.done_check_button);
        DocumentSnapshot info = documents(uid, "UserInfo").get(0);
        // Progress 4 on seizure_slider is expected back as SeizureSense 1, and progress 1 on
        // fall_slider as FallSense 4.
        assertEquals(Long.valueOf(1), info.getLong("SeizureSense"));
        assertEquals(Long.valueOf(4), info.getLong("FallSense"));
        // earlyUser, not touched by this screen, must still be true after the update.
        assertEquals(Boolean.TRUE, info.getBoolean("earlyUser"));
        // The next start reads the whole document back.
        assertTrue(AppFlow.start(true) instanceof HomeActivity);
    }

    /**
     * Depth-first search that returns the first EditText in the tree, or null when there is none,
     * in which case the caller's setText throws.
     */
    private static EditText findEditText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText found = findEditText(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
