/*
 * Account-creation screen for email/password registration and Google sign-in through Firebase
 * Authentication, with a bottom navigation bar that leads to the app's other screens. onCreate
 * wires the views, the Firebase clients and the click handlers. The auth callbacks go to
 * RegisterAccountListener, GoogleSignInListener and onActivityResult. syncJournal, syncMedicine
 * and saveUserInfo copy the local journal, medicine and settings data to Firestore under
 * Users/{userId}, so userId must hold the signed-in user's id before any of them runs. Shared
 * state lives in public fields and in the "SeizurePrefsFile" preferences.
 */
package com.gartaza.seizario2.firebase;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Visibility;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;
import com.google.android.material.transition.platform.MaterialFadeThrough;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.gartaza.seizario2.AnalyticsMain;
import com.gartaza.seizario2.EmergencyContacts;
import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.R;
import com.gartaza.seizario2.SeizureService;
import com.gartaza.seizario2.SeizureServiceOld;
import com.gartaza.seizario2.billing.AnalyticsSalesPageActivity;
import com.gartaza.seizario2.journaldatabase.ListViewLog;

import java.util.HashMap;

import unnamed.RegisterAccountListener;
import unnamed.SeizureEvent;
import unnamed.EventRepository;
import unnamed.Medicine;
import unnamed.MedicineRepository;
import unnamed.GoogleSignInListener;

public class RegisterUserAccount extends Activity {

    public Button registerButton;
    public EditText emailField, passwordField;
    public ProgressDialog progressDialog;
    public FirebaseAuth auth;
    public TextView alreadyHaveAccountLink;
    public String userId, settingsDocRef;
    public Context context;
    public SharedPreferences preferences;
    /**
     * One editor is created in onCreate and reused by every write in this class, with commit
     * called after each group of puts.
     */
    public SharedPreferences.Editor preferencesEditor;
    /**
     * These repositories are built from the Application in onCreate and receive the updated
     * records after each Firestore write completes.
     */
    public EventRepository journalStore;
    public MedicineRepository medicineStore;

    public final float[] lowIntensityLevels = new float[]{11.75f, 12.5f, 13.0f, 13.5f, 14.0f, 14.75f};
    public final float[] highIntensityLevels = new float[]{21.0f, 23.5f, 25.0f, 27.5f, 30.0f, 33.3f};
    public final float[] frequencyLevels = new float[]{4.0f, 7.0f, 10.0f, 12.0f, 14.5f, 17.3f};

    public DatabaseReference remoteConfig;
    public FirebaseAnalytics analytics;
    public FirebaseFirestore firestore;
    public GoogleSignInClient googleSignInClient;
    /**
     * Request codes that onActivityResult compares against to tell which started activity is
     * returning a result.
     */
    private static final int RC_SIGN_IN = 3333;
    private static final int RC_SIGN_IN_SUCCESS = 9999;
    private static final int SEIZURE_PROTECTION_INTENT = 2483;

    /**
     * Static helper that moves from the given registration screen to the profile screen and ends
     * the registration screen. The nav_view must exist in its layout for the transition.
     */
    public static void openProfileScreen(RegisterUserAccount homeActivity) {

        Intent activityChangeIntentTwo = new Intent(homeActivity, ProfileActivity.class);
        // NEW_TASK together with CLEAR_TASK wipes the current task, so the profile screen becomes
        // its only activity and Back cannot return to registration.
        activityChangeIntentTwo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The bottom navigation bar is the shared element under the name "shared_container". That
        // name matches the transition name set on this screen's content in onCreate.
        ActivityOptions options =
                ActivityOptions.makeSceneTransitionAnimation(homeActivity,
                        (BottomNavigationView) homeActivity.findViewById(R.id.nav_view),
                        "shared_container");

        homeActivity.startActivity(activityChangeIntentTwo, options.toBundle());

        // finish after startActivity ends this instance even if the task-clearing flags are
        // ignored.
        homeActivity.finish();



    }

    /**
     * Uploads every event from HomeActivity's journal repository as a new document in
     * Users/{userId}/Journal. It records each outcome back on the event through this activity's
     * own journalStore. The method returns silently when HomeActivity has no instance or no
     * repository, and an empty list writes nothing.
     */
    public void syncJournal(){

        new StringBuilder("it got here to write journal: ").append(firestore).toString();
        if(HomeActivity.instance == null){return;}
        EventRepository journalData = HomeActivity.instance.journalRepo;
        if(journalData == null){return;}
        // The size and the item are re-read from getCurrentEvents on every pass. Each element is
        // cast to SeizureEvent, so any other type in the list throws ClassCastException.
        for (int i = 0; i <journalData.getCurrentEvents().size(); i++) {

            SeizureEvent event = (SeizureEvent) journalData.getCurrentEvents().get(i);
            // add makes a new auto-id document on each call, so running the sync twice uploads
            // every event twice.
            Task<DocumentReference> journalEntryLog =  firestore.collection("Users").document(userId).collection("Journal").add(event);
            // The listener runs on the main thread, and each event's callback fires on its own, in
            // whatever order the writes finish.
            journalEntryLog.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<DocumentReference>() {
                @Override
                public void onComplete(Task<DocumentReference> task) {
                    // On success the new document id is stored in the event's ext2 field, and the
                    // same document is written again with set, so the stored copy carries its own
                    // id. On failure the field holds the literal "failure" instead.
                    if(! task.isSuccessful()){
                        //it failed, so the record is marked as such.
                        event.setEventStrExt2("failure");
                    } else {
                        //it succeeded
                        event.setEventStrExt2(task.getResult().getId());
                        //update the doc ref in firestore:
                        firestore.collection("Users").document(userId).collection("Journal").document(task.getResult().getId()).set(event);
                    }
                    // The local record is updated in both cases, so after the sync ext2 holds
                    // either a Firestore id or "failure".
                    journalStore.update(event);
                }
            });

        }
    }

    /**
     * Same flow as syncJournal for the medicine list, writing to Users/{userId}/Medicine and
     * marking each Medicine through medicineStore. The object passed to add is the same list
     * element that was cast to medicine.
     */
    public void syncMedicine(){

        new StringBuilder("it got here to write medicine: ").append(firestore).toString();
        if(HomeActivity.instance == null){return;}
        MedicineRepository medicineData = HomeActivity.instance.medicineRepo;
        if(medicineData == null){return;}
        for (int i = 0; i <medicineData.getCurrentEvents().size(); i++) {

            Medicine medicine = (Medicine) medicineData.getCurrentEvents().get(i);

            Task<DocumentReference> medicineEntryLog = firestore.collection("Users").document(userId).collection("Medicine").add(medicineData.getCurrentEvents().get(i));
            medicineEntryLog.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<DocumentReference>() {
                @Override
                public void onComplete(Task<DocumentReference> task) {
                    if(! task.isSuccessful()){
                        //it failed, so the record is marked as such.
                        medicine.setmedicineStrExt2("failure");
                    } else {
                        //it succeeded
                        medicine.setmedicineStrExt2(task.getResult().getId());
                        //update the doc ref in firestore:
                        firestore.collection("Users").document(userId).collection("Medicine").document(task.getResult().getId()).set(medicine);
                    }
                    // Runs for both success and failure, so the local row always records the
                    // outcome in its ext2 field.
                    medicineStore.update(medicine);

                }
            });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the Google sign-in intent started from the sign_in_button handler. getResult
        // throws ApiException when Google sign-in did not produce an account.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                String name = account.getEmail();
                // The variable named email holds the account's ID token. That token is available
                // only because onCreate called requestIdToken with the web client id.
                String email = account.getIdToken();

                // A Google credential built from the ID token with no access token. The Firebase
                // sign-in outcome is handed to GoogleSignInListener, which is bound to this
                // activity's lifecycle.
                AuthCredential credential = GoogleAuthProvider.getCredential(email, null);
                auth.signInWithCredential(credential).addOnCompleteListener(this, new GoogleSignInListener(this));



            } catch (ApiException eo) {
                String failureMessage = "it failed to get the email: " + eo;
                // Google Sign In failed, update UI appropriately
                Log.w("StoreMessage", "Google sign in failed", eo);

                // The error label is made visible only on this failure path. Its text comes from
                // matching the exception message exactly.
                TextView errorMessage = (TextView) findViewById(R.id.error_message);
                errorMessage.setVisibility(View.VISIBLE);
                task.getException().getMessage();

                // Known messages are matched word for word and swapped for shorter text. Both
                // network-related messages map to the same "Connect to internet" prompt, so any
                // change in wording falls to the default case.
                switch (task.getException().getMessage()) {
                    case "There is no user record corresponding to this identifier. The user may have been deleted.":
                        errorMessage.setText("There is no account under that email.");
                        break;
                    case "The password is invalid or the user does not have a password.":
                        errorMessage.setText("The password you entered is invalid");
                        break;
                    case "An internal error has occurred. [ Unable to resolve host \"www.googleapis.com\":No address associated with hostname ]":
                        errorMessage.setText("Connect to internet to proceed");
                        break;
                    case "An internal error has occurred. [ Chain validation failed ]":
                        errorMessage.setText("Connect to internet to proceed");
                        break;
                    // For this message the label is set to a single space, so it stays visible but
                    // shows nothing.
                    case "12501: ":
                        errorMessage.setText(" ");
                        break;

                    // Any message not listed is shown as it came from the exception.
                    default:
                        errorMessage.setText(task.getException().getMessage());

                }

            }
        }

        // Returning from the seizure-protection request starts the monitoring service, whatever
        // the resultCode is.
        if (requestCode == SEIZURE_PROTECTION_INTENT) {

            // cleanupOnSensor is cleared before the service starts, so the service begins with
            // this flag false.
            SeizureService.cleanupOnSensor = false;

            // From API 26 (O) a service started this way must use startForegroundService and must
            // promote itself to the foreground. Older devices get SeizureServiceOld through a
            // plain startService.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent seizureServiceIntent = new Intent(this, SeizureService.class);
                startForegroundService(seizureServiceIntent);
            } else {
                Intent seizureServiceIntent = new Intent(this, SeizureServiceOld.class);
                startService(seizureServiceIntent);
            }


        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        // requestFeature must come before any content is installed. findViewById on the window
        // creates the decor view, so this call has to stay first.
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        Visibility enterTransition = new MaterialFadeThrough();

        // The root content view gets the shared-element name "shared_container", the same name the
        // other screens use when they animate into this one.
        View view= findViewById(android.R.id.content);
        view.setTransitionName("shared_container");

        setEnterSharedElementCallback(new MaterialContainerTransformSharedElementCallback());

        // The fade-through targets only the content root, lasts 500 ms, and serves as both the
        // shared-element enter and exit transition.
        enterTransition.addTarget(android.R.id.content)
                .setDuration(500);

        setExitSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        getWindow().setSharedElementEnterTransition(enterTransition);
        getWindow().setSharedElementExitTransition(enterTransition);


        // super.onCreate runs only after the window transitions are configured, and setContentView
        // follows it.
        super.onCreate(savedInstanceState);
        // Private preferences file read by saveUserInfo and written by the login link and by the
        // UserInfo save.
        preferences = getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        setContentView(R.layout.create_account_activity);
        // Shared FirebaseAuth instance used for email registration in the button handler and for
        // credential sign-in in onActivityResult.
        auth = FirebaseAuth.getInstance();

        TextView headerText = findViewById(R.id.createaccountid);
        headerText.setTextColor(Color.BLACK);

        analytics = FirebaseAnalytics.getInstance(this);

        firestore = FirebaseFirestore.getInstance();


        remoteConfig = FirebaseDatabase.getInstance().getReference();

        // Repositories created from the Application, used only to update records after the sync
        // uploads.
        journalStore = new EventRepository(getApplication());
        medicineStore = new MedicineRepository(getApplication());
        registerButton = (Button) findViewById(R.id.register_button);
        emailField = (EditText) findViewById(R.id.login_email);
        passwordField = (EditText) findViewById(R.id.login_password);
        alreadyHaveAccountLink = (TextView) findViewById(R.id.already_have_account_link);
        final CheckBox acceptTerms = (CheckBox) findViewById(R.id.account_terms);
        // The dialog is created once and shown for each registration attempt.
        progressDialog = new ProgressDialog(this);

        final BottomNavigationView navView = findViewById(R.id.nav_view);
        // getItem(3) is the fourth menu entry, so the menu needs at least four items or this line
        // throws IndexOutOfBoundsException.
        MenuItem reselectedItem = ((BottomNavigationView) findViewById(R.id.nav_view)).getMenu().getItem(3);



        context = this;


        // The profile entry is selected before the listener is attached, so this selection does
        // not go through the navigation handler below.
        navView.setSelectedItemId(R.id.profile_dashboard);

        navView.setItemTextColor(ColorStateList.valueOf(Color.WHITE));
        navView.setItemIconTintList(ColorStateList.valueOf(Color.WHITE));
        reselectedItem.setChecked(true);


        // Each branch logs an analytics event, then opens its screen from HomeActivity.appContext.
        // Every path returns true, so the tapped item is shown as selected even when the analytics
        // tab opens the sales page.
        navView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener(){
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item){
                        if (item.getItemId() == R.id.navigation_home) {

                                Bundle itemPurchaseEvent = new Bundle();
                                analytics.logEvent("home_bottom", itemPurchaseEvent);
                                Intent activityChangeIntentOne = new Intent(HomeActivity.appContext, HomeActivity.class);
                                // The scene transition needs this activity and the nav bar. If
                                // building or starting it throws, the same intent is started
                                // without animation.
                                try {

                                    ActivityOptions options =
                                            ActivityOptions.makeSceneTransitionAnimation(RegisterUserAccount.this, navView,
                                                    "shared_container");


                                    startActivity(activityChangeIntentOne, options.toBundle());
                                } catch (Exception e) {
                                    startActivity(activityChangeIntentOne);
                                }

                                return true;
                        } else if (item.getItemId() == R.id.caregiver_dashboard) {

                                Bundle emergencyContactsEvent = new Bundle();
                                analytics.logEvent("emergency_contacts_bottom", emergencyContactsEvent);

                                Intent activityChangeIntentThree = new Intent(HomeActivity.appContext, EmergencyContacts.class);
                                try {

                                    ActivityOptions options =
                                            ActivityOptions.makeSceneTransitionAnimation(RegisterUserAccount.this, navView,
                                                    "shared_container");


                                    // The "visit_user_id" extra is set to "random" in both the
                                    // animated path and the fallback path.
                                    activityChangeIntentThree.putExtra("visit_user_id", "random");
                                    startActivity(activityChangeIntentThree, options.toBundle());


                                } catch (Exception e) {
                                    activityChangeIntentThree.putExtra("visit_user_id", "random");
                                    startActivity(activityChangeIntentThree);
                                }

                                return true;
                        } else if (item.getItemId() == R.id.journal_dashboard) {
                                Bundle journalEvent = new Bundle();
                                analytics.logEvent("journal_bottom", journalEvent);
                                Intent activityChangeIntentFour = new Intent(HomeActivity.appContext, ListViewLog.class);
                                try {

                                    ActivityOptions options =
                                            ActivityOptions.makeSceneTransitionAnimation(RegisterUserAccount.this, navView,
                                                    "shared_container");

                                    activityChangeIntentFour.putExtra("visit_user_id", "random");
                                    startActivity(activityChangeIntentFour, options.toBundle());


                                } catch (Exception e) {
                                    activityChangeIntentFour.putExtra("visit_user_id", "random");
                                    startActivity(activityChangeIntentFour);
                                }
                                return true;
                        } else if (item.getItemId() == R.id.navigation_data) {

                                // Both earlyUser branches behave the same way: subscribed users
                                // open AnalyticsMain without a transition, and everyone else gets
                                // the sales page with an "analytics_subscribe_bottom" event.
                                if(HomeActivity.earlyUser) {
                                    if (HomeActivity.subscribed) {
                                        Bundle analyticsEvent = new Bundle();
                                        analytics.logEvent("analytics_bottom", analyticsEvent);
                                        Intent activityChangeIntentFive = new Intent(HomeActivity.appContext, AnalyticsMain.class);


                                        activityChangeIntentFive.putExtra("visit_user_id", "random");

                                        startActivity(activityChangeIntentFive);
                                        return true;
                                    } else {
                                        Bundle analyticsEvent = new Bundle();
                                        analytics.logEvent("analytics_subscribe_bottom", analyticsEvent);
                                        RegisterUserAccount.this.openAnalyticsSalesPage();
                                        return true;
                                    }
                                } else {
                                    if (HomeActivity.subscribed) {
                                        Bundle analyticsEvent = new Bundle();
                                        analytics.logEvent("analytics_bottom", analyticsEvent);
                                        Intent activityChangeIntentFive = new Intent(HomeActivity.appContext, AnalyticsMain.class);


                                        activityChangeIntentFive.putExtra("visit_user_id", "random");

                                        startActivity(activityChangeIntentFive);
                                        return true;
                                    } else {
                                        Bundle analyticsEvent = new Bundle();
                                        analytics.logEvent("analytics_subscribe_bottom", analyticsEvent);
                                        RegisterUserAccount.this.openAnalyticsSalesPage();
                                        return true;
                                    }
                                }
                        }


                        // Reached only for ids that match none of the four branches, and still
                        // reports the selection as handled.
                        return true;
                    }
                });
        // Already have an account
        alreadyHaveAccountLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The flag stops LoginActivity from sending the user back here; then the login
                // screen opens.
                preferencesEditor.putBoolean("FirstAccountSuccess",true);
                // commit writes synchronously, so the flag is on disk before LoginActivity starts
                // and reads it.
                preferencesEditor.commit();
                startActivity(new Intent(RegisterUserAccount.this, LoginActivity.class));
                finish();


            }
        });

        // Validates the fields, then starts Firebase email registration. The result goes to
        // RegisterAccountListener on the main thread.
        registerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String email = emailField.getText().toString();
                final String password = passwordField.getText().toString();


                // The two checks are independent. With both fields empty, both toasts show. With
                // only the email empty, its toast shows and the else-if below skips registration.
                if (TextUtils.isEmpty(email)) {Toast.makeText(RegisterUserAccount.this, "Please enter email...", Toast.LENGTH_SHORT).show();}
                if (TextUtils.isEmpty(password)) {Toast.makeText(RegisterUserAccount.this, "Please enter password...", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(email)) {

                    progressDialog.setTitle("Creating New Account");
                    progressDialog.setMessage("Please wait, while we create a new account for you");
                    // A tap outside can dismiss the dialog, but the pending registration task
                    // keeps running.
                    progressDialog.setCanceledOnTouchOutside(true);
                    progressDialog.show();

                    //create an account using firebase authenticator
                    Task<AuthResult> authEmail = auth.createUserWithEmailAndPassword(email, password);
                    // RegisterAccountListener receives this activity, so it can reach the public
                    // fields and methods such as progressDialog and saveUserInfo.
                    authEmail.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new RegisterAccountListener(RegisterUserAccount.this));

                }
            }
        });

        // Configure Google Sign In
        GoogleSignInOptions.Builder gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // Requesting an ID token for the web client id is what lets account.getIdToken return a
        // value in onActivityResult. Without it that call returns null.
        gso.requestIdToken(getString(R.string.default_web_client_id));
        gso.requestEmail();



        // The client is kept in a field so the sign-in button handler can build its intent later.
        googleSignInClient = GoogleSignIn.getClient(this, gso.build());

        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signInIntent = googleSignInClient.getSignInIntent();
                // The result comes back to onActivityResult under RC_SIGN_IN.
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        FirebaseUser currentUser = auth.getCurrentUser();

    }

    /**
     * Builds a settings map from preferences and adds it as a new auto-id document in
     * Users/{userId}/UserInfo. Each call creates another document. The new id is saved to
     * settingsDocRef and to preferences only on success.
     */
    public void saveUserInfo(String userEmail){

        HashMap<String, Object> summaryInfoDoc = new HashMap<>();
        summaryInfoDoc.put("WhyApp", null);
        summaryInfoDoc.put("SeizureType", null);
        summaryInfoDoc.put("SeizureFrequency", null);
        summaryInfoDoc.put("email", userEmail);
        summaryInfoDoc.put("freePremium", false);

        // Preference keys Phone0 through Phone5 map to emergencyContact1 through
        // emergencyContact6, an offset of one. Missing keys store null.
        summaryInfoDoc.put("emergencyContact1", preferences.getString("Phone0", null));
        summaryInfoDoc.put("emergencyContact2", preferences.getString("Phone1", null));
        summaryInfoDoc.put("emergencyContact3", preferences.getString("Phone2", null));
        summaryInfoDoc.put("emergencyContact4", preferences.getString("Phone3", null));
        summaryInfoDoc.put("emergencyContact5", preferences.getString("Phone4", null));
        summaryInfoDoc.put("SeizureFrequencyMonthly", 0);
        summaryInfoDoc.put("emergencyContact6", preferences.getString("Phone5", null));


        summaryInfoDoc.put("earlyUser", HomeActivity.earlyUser);

        // SeizureIntensity and FallIntensity default to 3 when unset and are stored as
        // SeizureSense and FallSense.
        int lowIntensityValue = preferences.getInt("SeizureIntensity", 3);
        summaryInfoDoc.put("SeizureSense", lowIntensityValue);

        int highIntensityValue = preferences.getInt("FallIntensity", 3);
        summaryInfoDoc.put("FallSense", highIntensityValue);


        // The write is asynchronous. Success and failure are handled by separate listeners on the
        // main thread.
        Task<DocumentReference>  registerAccounts = firestore.collection("Users").document(userId).collection("UserInfo").add(summaryInfoDoc);
        registerAccounts.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<DocumentReference>() {
            @Override
            public void onSuccess(DocumentReference documentReference) {
                documentReference.getId();
                // The id is stored in the field and committed under "settingsDocRef", so later
                // code can address this exact document.
                settingsDocRef = documentReference.getId();
                preferencesEditor.putString("settingsDocRef", settingsDocRef);
                preferencesEditor.commit();
            }
        });
        // A failed write is only logged. settingsDocRef keeps its previous value in the field and
        // in preferences.
        registerAccounts.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.w("seizario", "Error adding document", e);
            }
        });
    }

    /**
     * Opens the subscription sales page with the nav bar as the shared element. It uses the
     * context field, which onCreate sets to this activity.
     */
    public void openAnalyticsSalesPage() {

        Intent activityChangeIntentTwo = new Intent(context, AnalyticsSalesPageActivity.class);

        ActivityOptions options =
                ActivityOptions.makeSceneTransitionAnimation(RegisterUserAccount.this,
                        (BottomNavigationView) findViewById(R.id.nav_view),
                        "shared_container");

        try {
            // Started for a result under RC_SIGN_IN_SUCCESS. If the animated start throws, it
            // retries without options and adds the "visit_user_id" extra.
            startActivityForResult(activityChangeIntentTwo, RC_SIGN_IN_SUCCESS, options.toBundle());
        } catch (Exception e) {
            activityChangeIntentTwo.putExtra("visit_user_id", "random");
            startActivityForResult(activityChangeIntentTwo, RC_SIGN_IN_SUCCESS);
        }



    }

    @Override
    public void onBackPressed(){

        // Back opens HomeActivity with the shared-element transition instead of calling super.
        // Nothing calls finish here, so this screen stays on the back stack.
        BottomNavigationView profileDashboard = findViewById(R.id.nav_view);


        Intent activityChangeIntentTwo = new Intent(this, HomeActivity.class);


        ActivityOptions options =
                ActivityOptions.makeSceneTransitionAnimation(RegisterUserAccount.this, profileDashboard,
                        "shared_container");


        // The options bundle animates the nav bar into HomeActivity's "shared_container" view.
        startActivity(activityChangeIntentTwo, options.toBundle());
    }

}
