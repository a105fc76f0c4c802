/*
 * Tests the merge of the journal and medicines with a signed-in user's Firestore copy, and the
 * Google sign-in path through LoginActivityOnboarding. The helpers shared from CloudAccountTest
 * are used as follows: result yields a task's value, await waits for a condition, and documents
 * lists a user's collection. Every test starts signed out and cleared. signedIn creates a fresh
 * email user and sets HomeActivity.syncPending, so AppFlow.start(true) runs the merge for that
 * uid. Local rows are tied to cloud documents by StrExt2 (the document id), and journal entries
 * carry a stamp in StrExt3 that decides which side wins. tearDown clears the static flag and the
 * account again, so neither leaks into the next test.
 */
package com.gartaza.seizario2;

import static com.gartaza.seizario2.CloudAccountTest.await;
import static com.gartaza.seizario2.CloudAccountTest.documents;
import static com.gartaza.seizario2.CloudAccountTest.newEmail;
import static com.gartaza.seizario2.CloudAccountTest.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.gartaza.seizario2.firebase.LoginActivityOnboarding;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashSet;
import java.util.List;

import unnamed.EventRepository;
import unnamed.Medicine;
import unnamed.MedicineRepository;
import unnamed.SeizureEvent;

/** Cloud sync: the journal and medicines merged with the cloud copy at HomeActivity's start; Google sign-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {
    private Application app;
    private SharedPreferences prefs;
    private EventRepository journal;
    private MedicineRepository medicines;
    private String uid;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The app's own preferences file, so "insertions", "UserID" and the sign-in flags read
        // here are the values the app wrote.
        prefs = app.getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
        CloudAccountTest.signOutAndClear();
        journal = new EventRepository(app);
        medicines = new MedicineRepository(app);
    }

    @After
    public void tearDown() {
        // syncPending is static and outlives the test, so it is reset here; otherwise a later
        // AppFlow.start could run a sync for another test.
        HomeActivity.syncPending = false;
        CloudAccountTest.signOutAndClear();
    }

    /** A signed-in account; HomeActivity's once-per-process sync is still to run. */
    private void signedIn() {
        result(FirebaseAuth.getInstance().createUserWithEmailAndPassword(newEmail(), "secret1"));
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Set only after the user exists, so the sync started by AppFlow.start(true) has a uid to
        // read Users/uid from.
        HomeActivity.syncPending = true;
    }

    private CollectionReference cloud(String collection) {
        // Users/uid/collection is where the seeded documents go, so the sync sees them as this
        // user's cloud copy.
        return FirebaseFirestore.getInstance().collection("Users").document(uid).collection(collection);
    }

    private static SeizureEvent entry(String docId, String stamp, String note) {
        SeizureEvent e = new SeizureEvent();
        e.setEventDate("03-01-2021");
        e.setEventTime("10:00:00");
        e.setEventType("Seizure");
        e.setSzrType("Focal");
        e.setEventNote(note);
        // StrExt2 links the row to its cloud document and StrExt3 holds the stamp the journal sync
        // compares. Passing null for both makes an entry that was never uploaded.
        e.setEventStrExt2(docId);
        e.setEventStrExt3(stamp);
        return e;
    }

    private SeizureEvent local(String docId) {
        // Looks the row up by cloud document id, giving null when no row has that id.
        List<SeizureEvent> rows = journal.getDBEvents(docId);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Test
    public void journalSyncKeepsTheNewerSideAndDropsEntriesDeletedInTheCloud() throws Exception {
        // Four cases are traced below. docA: local stamp 100 against cloud 200, so the cloud note
        // wins. docB: local 300 against cloud 200, so the local note wins and is written up.
        // docGone: it has a document id but no cloud document, so it is deleted locally. docC: it
        // is only in the cloud, so it is inserted.
        signedIn();
        journal.mEventDao.insert(entry("docA", "100", "local A"));
        journal.mEventDao.insert(entry("docB", "300", "local B, edited last"));
        journal.mEventDao.insert(entry("docGone", "100", "deleted on another device"));
        journal.mEventDao.insert(entry(null, null, "never uploaded"));
        // Kept so the test can prove docA was updated in place, with the same row id, rather than
        // deleted and inserted again.
        int localIdA = local("docA").getEventID();
        cloud("Journal").document("docA").set(entry("docA", "200", "cloud A, edited last"));
        cloud("Journal").document("docB").set(entry("docB", "200", "cloud B"));
        cloud("Journal").document("docC").set(entry("docC", "100", "entered on another device"));

        AppFlow.start(true);
        // The sync runs asynchronously, so the test waits until the insert, the delete and the
        // overwrite have all happened.
        await(() -> local("docC") != null && local("docGone") == null
                && "cloud A, edited last".equals(local("docA").getEventNote()));

        assertEquals(localIdA, local("docA").getEventID());
        assertEquals("200", local("docA").getEventStrExt3());
        assertEquals("Focal", local("docC").getszrType());
        assertEquals("local B, edited last", local("docB").getEventNote());
        DocumentSnapshot cloudB = result(cloud("Journal").document("docB").get());
        assertEquals("local B, edited last", cloudB.getString("eventNote"));
        // The local rows are docA, docB, docC and the never-uploaded entry: 4.
        assertEquals(4, journal.getCurrentEvents().size());
        // The unlinked entry survives the sync and still has no document id.
        assertEquals(1, journal.getNullDBEvents(null).size());
        // The cloud holds only A, B and C: docGone was never there, and the sync does not upload
        // the unlinked entry.
        assertEquals(3, documents(uid, "Journal").size());
    }

    private static Medicine medicine(String docId, String name, String hour, int interval) {
        Medicine m = new Medicine();
        m.setName(name);
        m.setDose("100 mg");
        m.setStartHour(hour);
        m.setStartMinute("15");
        m.setmedicineInterval(interval);
        m.setmedicineStrExt2(docId);
        return m;
    }

    @Test
    public void medicineSyncBringsInTheMissingOnesAndStartsTheirReminders() throws Exception {
        signedIn();
        // medA already exists on both sides; only medB is missing locally, so only medB should be
        // inserted and get a reminder.
        medicines.mMedicineDao.insert(medicine("medA", "Keppra", "8", 12));
        cloud("Medicine").document("medA").set(medicine("medA", "Keppra", "8", 12));
        cloud("Medicine").document("medB").set(medicine("medB", "Lamictal", "21", 24));
        // The counter before the sync; the new medicine is expected to take the next value,
        // insertions + 1, as both its timer id and its reminder's request id.
        int insertions = prefs.getInt("insertions", 0);

        AppFlow.start(true);
        await(() -> medicines.getDBMedicines("medB").size() == 1);

        assertEquals(2, medicines.getCurrentEvents().size());
        Medicine synced = medicines.getDBMedicines("medB").get(0);
        assertEquals(24, synced.getMedicine_interval());
        assertEquals(insertions + 1, synced.getmedicine_timer_id());
        Intent reminder = null;
        // Drains every started service. Every MedicineService start found must be for the second
        // medicine, which shows that medA got no new reminder.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (i.getComponent().getClassName().equals(MedicineService.class.getName())) {
                assertEquals("Lamictal", i.getStringExtra("name"));
                reminder = i;
            }
        }
        assertNotNull(reminder);
        // The stored hour "21" and minute "15" arrive as ints, and the interval of 24 is passed
        // through unchanged.
        assertEquals(21, reminder.getIntExtra("startHour", -1));
        assertEquals(15, reminder.getIntExtra("startMinute", -1));
        assertEquals(24, reminder.getIntExtra("interval", -1));
        assertEquals(insertions + 1, reminder.getIntExtra("requestID", -1));
    }

    /** The picker's answer as the sign-in screen returns it: the account, or the status of a cancel. */
    private static Intent signInResult(GoogleSignInAccount account, Status status) {
        // Either part may be null; a cancel carries only a status and a success carries only the
        // account, under the extra keys the sign-in screen uses.
        Intent data = new Intent();
        if (account != null) {
            data.putExtra("googleSignInAccount", account);
        }
        if (status != null) {
            data.putExtra("googleSignInStatus", status);
        }
        return data;
    }

    /** A tap on the Google button: it lands on the button drawn inside SignInButton. */
    private static void tapSignIn(Activity login) {
        ((android.view.ViewGroup) login.findViewById(R.id.sign_in_button)).getChildAt(0).performClick();
        // Runs the click handler's posted work so that its start-for-result is recorded before
        // picker reads it.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** The last sign-in screen the login asked an answer of (request 3333). */
    private static ShadowActivity.IntentForResult picker(Activity login) {
        ShadowActivity.IntentForResult found = null;
        // Keeps the last start with request 3333 and passes over any other starts for result.
        for (ShadowActivity.IntentForResult i = shadowOf(login).getNextStartedActivityForResult(); i != null;
                i = shadowOf(login).getNextStartedActivityForResult()) {
            if (i.requestCode == 3333) {
                found = i;
            }
        }
        assertNotNull("no sign-in screen asked", found);
        // Clears the plain starts as well, so later checks on drainStarted or
        // getNextStartedActivity see only what came after this tap.
        CloudAccountTest.drainStarted(login);
        return found;
    }

    @Test
    public void googleSignInAfterACancelCreatesTheAccountAndOpensHome() {
        // The path to the login screen: the intro screen, then the already-have-account button,
        // then the LoginActivityOnboarding intent picked out of the started intents.
        Activity intro = AppFlow.start(false);
        AppFlow.click(intro, R.id.already_have_account_button);
        LoginActivityOnboarding login = null;
        for (Intent i : CloudAccountTest.drainStarted(intro)) {
            if (i.getComponent().getClassName().equals(LoginActivityOnboarding.class.getName())) {
                login = (LoginActivityOnboarding) AppFlow.open(i);
            }
        }
        assertNotNull(login);
        tapSignIn(login);
        ShadowActivity.IntentForResult picker = picker(login);

        // A cancel must show the error view with a single-space text, leave no Firebase user and
        // start nothing.
        shadowOf(login).receiveResult(picker.intent, Activity.RESULT_CANCELED, signInResult(null, new Status(12501)));
        TextView error = login.findViewById(R.id.error_message);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(" ", error.getText().toString());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(CloudAccountTest.drainStarted(login).isEmpty());

        String email = newEmail();
        // Builds the account the picker would return, with an expiry one hour past now in epoch
        // seconds and the fresh email as both id and address.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("1234", email, email, "Ann Lee", "Ann", "Lee",
                null, System.currentTimeMillis() / 1000 + 3600, "obfuscated-1234", new HashSet<>());
        tapSignIn(login);
        picker = picker(login);
        shadowOf(login).receiveResult(picker.intent, Activity.RESULT_OK, signInResult(account, null));
        // Drains the main looper so the Firebase sign-in callback finishes writing preferences and
        // UserInfo before the asserts.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertEquals(email, FirebaseAuth.getInstance().getCurrentUser().getEmail());
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // A successful sign-in stores the uid, marks the account as a Google one, clears
        // FirstTime, writes exactly one UserInfo document holding the email, and opens
        // HomeActivity.
        assertEquals(uid, prefs.getString("UserID", null));
        assertTrue(prefs.getBoolean("authWithGoogle", false));
        assertFalse(prefs.getBoolean("FirstTime", true));
        List<DocumentSnapshot> info = documents(uid, "UserInfo");
        assertEquals(1, info.size());
        assertEquals(email, info.get(0).getString("email"));
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
