/*
 * Registers or signs in a user during onboarding, either by email and password through Firebase
 * Auth or by a Google account whose ID token is exchanged for a Firebase credential. onCreate
 * wires the views, and the register button hands email sign-up to CreateAccountListener. The
 * Google button's result returns through onActivityResult into authenticateWithToken. That method
 * treats an empty UserInfo subcollection as a new account: it uploads journal and medicine records
 * read from HomeActivity's repositories, creates a UserInfo document and opens Home. Otherwise it
 * starts fetches of the stored Journal, Medicine and UserInfo data and opens Home. All callbacks
 * share one SharedPreferences editor and the userId field.
 */
package com.gartaza.seizario2.firebase;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.gartaza.seizario2.AppIntro;
import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.R;
import com.gartaza.seizario2.SeizureService;
import com.gartaza.seizario2.SeizureServiceOld;

import java.util.HashMap;
import java.util.Map;

import unnamed.CreateAccountListener;
import unnamed.EventRepository;
import unnamed.JournalFetchListener;
import unnamed.MedicineFirestoreListener;
import unnamed.UserInfoFetchListener;
import unnamed.Medicine;
import unnamed.MedicineRepository;
import unnamed.SeizureEvent;
import unnamed.TermsClickListener;

/**
 * Every field is assigned in onCreate or in a sign-in callback, so the click handlers and result
 * handling all assume onCreate has already run.
 */
public class RegisterUserAccountOnboarding extends Activity {
    public Button registerButton;
    public EditText emailField, passwordField;
    public TextView alreadyHaveAccountLink;
    public TextView termsConditionsLink;
    public CheckBox termsCheckBox;
    public FirebaseAuth firebaseAuth;
    public FirebaseFirestore firestore;
    /**
     * Null until a Google sign-in succeeds. writeJournal, writeMedicine and createUserInfo build
     * their Firestore paths from it, so it must be set before they are called.
     */
    public String userId;
    /**
     * Filled only in createUserInfo's success callback with the generated UserInfo document id.
     */
    public String settingsDocRef;
    public ProgressDialog progressDialog;
    public SharedPreferences prefs;
    public EventRepository journalEvents;
    public MedicineRepository medicineEvents;
    public Context context;
    public SharedPreferences.Editor prefsEditor;
    public FirebaseAnalytics analytics;
    public GoogleSignInClient googleSignInClient;
    public DatabaseReference userRecords;

    /**
     * Three six-entry tables that this class never reads itself; they are only passed to
     * UserInfoFetchListener for returning Google users.
     */
    public final float[] sensitivityLevelsLow = {11.75F, 12.5F, 13.0F, 13.5F, 14.0F, 14.75F,};
    public final float[] sensitivityLevelsMid = {21.0F, 23.5F, 25F, 27.5F, 30F, 33.3F};
    public final float[] sensitivityLevelsHigh = {4.0F, 7.0F, 10.0F, 12.0F, 14.5F, 17.3F};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One private preferences file and a single editor serve every handler below; each
        // commit() writes synchronously, so values are stored before the next screen starts.
        prefs = getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Kept so the anonymous listeners can build dialogs and start activities without
        // qualifying the outer instance.
        this.context = this;

        setContentView(R.layout.create_account_activity_onboarding);

        TextView headerView = (TextView) findViewById(R.id.createaccountid);

        firebaseAuth = FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.getInstance();
        analytics = FirebaseAnalytics.getInstance(this);
        // Root of the Realtime Database, used only to write an empty value under Users/<uid> when
        // a new Google account is created.
        userRecords = FirebaseDatabase.getInstance().getReference();

        // These local repositories receive update() after each upload attempt, while the records
        // being uploaded are read from HomeActivity's repositories instead.
        journalEvents = new EventRepository(getApplication());
        medicineEvents = new MedicineRepository(getApplication());

        registerButton = (Button) findViewById(R.id.register_button);
        emailField = (EditText) findViewById(R.id.login_email);
        passwordField = (EditText) findViewById(R.id.login_password);
        alreadyHaveAccountLink = (TextView) findViewById(R.id.already_have_account_link);
        termsConditionsLink = (TextView) findViewById(R.id.TermsConditionsAgreement);
        termsCheckBox = (CheckBox) findViewById(R.id.account_terms);

        progressDialog = new ProgressDialog(this);
        alreadyHaveAccountLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag is committed before the login screen is launched, so it is already
                // stored when that activity starts.
                prefsEditor.putBoolean("FirstAccountSuccess", true);
                prefsEditor.commit();

                context.startActivity(new Intent(context, LoginActivityOnboarding.class));
            }
        });
        termsConditionsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The terms popup's agree button is handled by TermsClickListener, which is given
                // both this activity and the dialog it may need to close.
                final Dialog epilepsyInfoPopup = new Dialog(context);
                epilepsyInfoPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
                epilepsyInfoPopup.setContentView(R.layout.terms_conditions_popup);
                ExtendedFloatingActionButton ok = (ExtendedFloatingActionButton) epilepsyInfoPopup.findViewById(R.id.agreeToTerms);
                ok.setOnClickListener(new TermsClickListener(RegisterUserAccountOnboarding.this, epilepsyInfoPopup));


                // A ColorDrawable of 0 is fully transparent ARGB, so only the popup layout's own
                // shapes are visible.
                epilepsyInfoPopup.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                epilepsyInfoPopup.setCancelable(true);
                epilepsyInfoPopup.show();

            }
        });
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = emailField.getText().toString();
                String password = passwordField.getText().toString();
                // Checks run in order (terms, then email, then password) and only the first
                // failure is reported. TextUtils.isEmpty rejects only zero length, so an email of
                // " " passes this check.
                if (!termsCheckBox.isChecked()) {
                    TextView errorMessage = (TextView) findViewById(R.id.error_message);
                    errorMessage.setVisibility(View.VISIBLE);
                    errorMessage.setText("Agree to the terms and conditions in order to proceed");
                } else {

                    if (TextUtils.isEmpty(email)) {
                        Toast.makeText(RegisterUserAccountOnboarding.this, "Please enter email", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(password)) {
                        Toast.makeText(RegisterUserAccountOnboarding.this, "Please enter password", Toast.LENGTH_SHORT).show();
                    } else {
                        progressDialog.setTitle("Creating New Account"); //setting up the title
                        progressDialog.setMessage("Please wait, while we create a new account for you"); //setting up the message
                        // Tapping outside closes the progress dialog but does not cancel the
                        // pending account creation task.
                        progressDialog.setCanceledOnTouchOutside(true);
                        progressDialog.show();
                        // The outcome is delivered on the main thread to CreateAccountListener,
                        // which receives this activity.
                        firebaseAuth.createUserWithEmailAndPassword(email, password)
                                .addOnCompleteListener(TaskExecutors.MAIN_THREAD, new CreateAccountListener(RegisterUserAccountOnboarding.this));
                    }
                }
            }
        });
        // Configure Google sign-in with the web client ID.
        GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // Requesting an ID token with the web client id is what makes account.getIdToken() return
        // a token in onActivityResult; without it, authenticateWithToken would receive null.
        gsoBuilder.requestIdToken(getString(R.string.default_web_client_id));
        gsoBuilder.requestEmail();
        GoogleSignInOptions gso = gsoBuilder.build();

        // Build a GoogleSignInClient with the options specified by gso.
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        SignInButton signInButton = (SignInButton) findViewById(R.id.sign_in_button);

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RC_SIGN_IN1 links this launch to the matching branch in onActivityResult.
                startActivityForResult(googleSignInClient.getSignInIntent(), RC_SIGN_IN1);
            }
        });
    }


    /**
     * Re-checks the terms box because the Google path skips the register button's checks. If the
     * box is unchecked, the error is shown inline and as a long toast, and no Firebase sign-in
     * happens, even though a Google account was already chosen.
     */
    public final void authenticateWithToken(String idToken) {
        if (!termsCheckBox.isChecked()) {
            TextView errorMessage = (TextView) findViewById(R.id.error_message);
            errorMessage.setVisibility(View.VISIBLE);

            errorMessage.setText("Agree to the terms and conditions in order to proceed");

            Toast.makeText(RegisterUserAccountOnboarding.this, "Agree to the terms and conditions in order to proceed", Toast.LENGTH_LONG).show();
        } else {
            // Only the ID token is used; the access-token argument is null.
            AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);

            // Registering with the activity ties the listener to its lifecycle, so the callback is
            // removed if the activity stops before sign-in completes.
            firebaseAuth.signInWithCredential(credential)
                    .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task) {
                            if (task.isSuccessful()) {

                                final FirebaseUser user = firebaseAuth.getCurrentUser();

                                // New versus returning is decided only by whether
                                // Users/<uid>/UserInfo holds any documents. For example, a first
                                // Google sign-in finds 0 documents and takes the creation branch.
                                Task<QuerySnapshot> ref = firestore.collection("Users").document(user.getUid()).collection("UserInfo").get();
                                ref.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<QuerySnapshot>() {
                                    @Override
                                    public void onComplete(Task<QuerySnapshot> task) {
                                        if (task.isSuccessful()) {
                                            Bundle params = new Bundle();
                                            // Both events are logged whenever the query succeeds,
                                            // for returning users as well as new ones.
                                            analytics.logEvent("created_account_onbarding", params);
                                            analytics.logEvent("created_account", params);

                                            // If the UserInfo query itself fails, neither branch
                                            // runs, nothing is shown and the screen stays open.
                                            if (task.getResult().size() == 0) {
                                                final FirebaseUser user = firebaseAuth.getCurrentUser();

                                                String email = user.getEmail();
                                                // Must come before createUserInfo, which copies
                                                // HomeActivity.earlyUser into the new document.
                                                HomeActivity.earlyUser = false;
                                                prefsEditor.putBoolean("earlyUser", false);
                                                userId = firebaseAuth.getCurrentUser().getUid();
                                                // These uploads and createUserInfo only start
                                                // asynchronous writes, and finishOnboarding opens
                                                // Home without waiting for any of them.
                                                writeJournal();
                                                writeMedicine();

                                                //add basic settings as first doc record into firestore table
                                                createUserInfo(email);

                                                String UserId0 = userId;
                                                // UserID is written twice with the same uid; the
                                                // second put leaves the stored value unchanged.
                                                prefsEditor.putString("UserID", user.getUid());

                                                prefsEditor.commit();
                                                prefsEditor.putString("UserID", userId);
                                                prefsEditor.putBoolean("authWithGoogle", true);
                                                prefsEditor.commit();

                                                prefsEditor.commit();

                                                // Only new accounts get this empty value under
                                                // Users/<uid>; the returning branch leaves that node
                                                // untouched.
                                                userRecords.child("Users").child(userId).setValue((Object) "");
                                                finishOnboarding();
                                            } else {
                                                // Three independent fetches run in parallel, each
                                                // handled by its own listener. Home is started right
                                                // away, so their preference writes can land after
                                                // Home has opened.
                                                userId = firebaseAuth.getCurrentUser().getUid();
                                                firestore.collection("Users").document(user.getUid()).collection("Journal").get()
                                                        .addOnCompleteListener(TaskExecutors.MAIN_THREAD, new JournalFetchListener(RegisterUserAccountOnboarding.this));
                                                firestore.collection("Users").document(user.getUid()).collection("Medicine").get()
                                                        .addOnCompleteListener(TaskExecutors.MAIN_THREAD, new MedicineFirestoreListener(RegisterUserAccountOnboarding.this,
                                                                prefs, prefsEditor, medicineEvents));

                                                firestore.collection("Users").document(user.getUid()).collection("UserInfo").get()
                                                        .addOnCompleteListener(TaskExecutors.MAIN_THREAD, new UserInfoFetchListener(prefsEditor,
                                                                sensitivityLevelsLow, sensitivityLevelsMid, sensitivityLevelsHigh));

                                                String userId2 = userId = firebaseAuth.getCurrentUser().getUid();


                                                prefsEditor.putString("UserID", userId2);
                                                prefsEditor.putBoolean("authWithGoogle", true);
                                                prefsEditor.commit();


                                                prefsEditor.commit();


                                                // The user's node is kept as it is: it holds the
                                                // name, status, device token and presence.
                                                // Committed before Home is started, so the flag is
                                                // on disk when the next screen reads preferences.
                                                prefsEditor.putBoolean("FirstTime", false);
                                                prefsEditor.commit();

                                                //openHome after setting basic preferences in file
                                                Intent mainIntent = new Intent(context, HomeActivity.class);
                                                // Clearing the task removes this screen from the
                                                // back stack, so Back from Home does not return
                                                // here. Unlike finishOnboarding, this path does not
                                                // set Onboarded.
                                                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(mainIntent);
                                            }
                                            task.getResult().size();

                                        }
                                    }
                                });

                            } else {
                                // Sign in failed, display a message and update the UI
                                task.getException();


                                TextView errorMessage = (TextView) findViewById(R.id.error_message);
                                errorMessage.setVisibility(View.VISIBLE);
                                // The Firebase message is matched by exact, case-sensitive string
                                // equality against four known texts and mapped to a code. For
                                // example, the no-user text gives 0 and then "There is no account
                                // under that email."; any unmatched text gives -1, and the raw
                                // exception message is shown.
                                String msg = task.getException().getMessage();
                                final String unreshole = "An internal error has occurred. [ Unable to resolve host \"www.googleapis.com\":No address associated with hostname ]";
                                final String chainerror = "An internal error has occurred. [ Chain validation failed ]";
                                final String invalidpassword = "The password is invalid or the user does not have a password.";
                                final String nousers = "There is no user record corresponding to this identifier. The user may have been deleted.";
                                String errorMessageString;
                                errorMessageString = "Connect to internet to proceed";
                                int stringInt;
                                switch (msg) {
                                    case nousers:
                                        stringInt = 0;
                                        break;
                                    case invalidpassword:
                                        stringInt = 1;
                                        break;
                                    case unreshole:
                                        stringInt = 2;
                                        break;
                                    case chainerror:
                                        stringInt = 3;
                                        break;
                                    default:
                                        stringInt = -1;
                                }
                                // Codes 2 and 3 both show the connectivity text, so two different
                                // internal errors read the same to the user.
                                switch (stringInt) {
                                    case 0:
                                        errorMessageString = "There is no account under that email.";
                                        break;
                                    case 1:
                                        errorMessageString = "The password you entered is invalid";
                                        break;
                                    case 2:
                                    case 3:
                                        errorMessageString = "Connect to internet to proceed";
                                        break;
                                    default:
                                        task.getException().getMessage();


                                        errorMessageString = task.getException().getMessage();
                                }
                                errorMessage.setText(errorMessageString);
                            }
                        }
                    });
        }
    }

    /**
     * Request code shared by the Google sign-in launch and its result check.
     */
    private static final int RC_SIGN_IN1 = 3333;

    public void writeJournal() {
        new StringBuilder("it got here to write journal: ").append(firestore).toString();
        HomeActivity instance = HomeActivity.instance;


        if (instance != null && instance.journalRepo != null) {

            // The list is fetched again on every iteration and its size re-read, so the loop
            // follows the repository's current list.
            for (int i = 0; i < instance.journalRepo.getCurrentEvents().size(); i++) {
                final SeizureEvent event = (SeizureEvent) instance.journalRepo.getCurrentEvents().get(i);

                Task<DocumentReference> postEventInfo = firestore.collection("Users").document(userId).collection("Journal").add(event);

                postEventInfo.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<DocumentReference>() {
                    @Override
                    public void onComplete(Task<DocumentReference> task) {
                        if (!task.isSuccessful()) {
                            event.setEventStrExt2("failure");
                        } else {
                            event.setEventStrExt2(task.getResult().getId()); //getting the firestore documentID to match event
                            String documentId = task.getResult().getId();
                            // The second write overwrites the added document with a copy whose
                            // eventStrExt2 holds its own document id.
                            firestore.collection("Users").document(userId).collection("Journal").document(documentId).set(event);
                        }

                        // Runs on success and failure alike, so the local copy always records
                        // either the document id or "failure".
                        journalEvents.update(event);


                    }
                });
            }

        }
    }

    /**
     * Same upload pattern as writeJournal for medicine records, returning early when HomeActivity
     * has no instance or no medicine repository.
     */
    public void writeMedicine() {
        new StringBuilder("it got here to write medicine: ").append(firestore).toString();

        HomeActivity instance1 = HomeActivity.instance;

        if (instance1 == null) {
            return;
        }

        MedicineRepository medRepo = instance1.medicineRepo;


        if (medRepo == null) {
            return;
        }

        for (int i = 0; i < medRepo.getCurrentEvents().size(); i++) {
            final Medicine medicine = (Medicine) medRepo.getCurrentEvents().get(i);

            // Adds the list element at index i, which is the same object kept in medicine for the
            // callback below.
            Task<DocumentReference> postMedicineInfo = firestore.collection("Users").document(userId).collection("Medicine").add(medRepo.getCurrentEvents().get(i));

            postMedicineInfo.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<DocumentReference>() {
                @Override
                public void onComplete(Task<DocumentReference> task) {
                    if (!task.isSuccessful()) {
                        medicine.setmedicineStrExt2("failure");
                    } else {
                        medicine.setmedicineStrExt2(task.getResult().getId()); //getting the firestore documentID to match the medicine
                        String documentId = task.getResult().getId();
                        firestore.collection("Users").document(userId).collection("Medicine").document(documentId).set(medicine);

                    }

                    // The local row is updated after every attempt with either the new document id
                    // or "failure".
                    medicineEvents.update(medicine);
                }


            });
        }


    }

    /**
     * Request code whose result branch in onActivityResult starts the seizure service.
     */
    static final int ACCOUNT_INFO_REGISTERED = 2483;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN1) {
            // getResult(ApiException.class) throws when the sign-in intent carries a failure,
            // which routes to the catch block's message mapping.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            GoogleSignInAccount account = null;
            try {
                account = (GoogleSignInAccount) task.getResult(ApiException.class);
                String email = account.getEmail();
                String idToken = account.getIdToken();
                authenticateWithToken(idToken);

            } catch (ApiException eo) {

                String msg2 = "it failed to get the email: " + eo;
                Log.w("StoreMessage", "Google sign in failed", eo);

                TextView errorMessage = (TextView) findViewById(R.id.error_message);
                errorMessage.setVisibility(View.VISIBLE);
                task.getException().getMessage();
                String msg = task.getException().getMessage();
                // Same exact-match mapping as the Firebase failure path, plus the literal "12501:
                // ", which gets code 4 and a single-space label with no toast.
                final String unreshole = "An internal error has occurred. [ Unable to resolve host \"www.googleapis.com\":No address associated with hostname ]";
                final String chainerror = "An internal error has occurred. [ Chain validation failed ]";
                final String invalidpassword = "The password is invalid or the user does not have a password.";
                final String nousers = "There is no user record corresponding to this identifier. The user may have been deleted.";
                final String authfailed = "12501: ";
                String errorMessageString;
                errorMessageString = "Connect to internet to proceed";
                int stringInt;
                switch (msg) {
                    case nousers:
                        stringInt = 0;
                        break;
                    case invalidpassword:
                        stringInt = 1;
                        break;
                    case unreshole:
                        stringInt = 2;
                        break;
                    case chainerror:
                        stringInt = 3;
                        break;
                    case authfailed:
                        stringInt = 4;
                        break;
                    default:
                        stringInt = -1;
                }
                switch (stringInt) {
                    case 0:
                        errorMessageString = "There is no account under that email.";
                        Toast.makeText(getApplicationContext(), "Authentication Failed.", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        errorMessageString = "The password you entered is invalid";
                        Toast.makeText(getApplicationContext(), "Authentication Failed.", Toast.LENGTH_SHORT).show();
                        break;
                    // Case 2 has no break: it shows the toast and then falls into case 3 to set
                    // the connectivity text. Code 3 alone sets the same text without a toast.
                    case 2:
                        Toast.makeText(getApplicationContext(), "Authentication Failed.", Toast.LENGTH_SHORT).show();
                    case 3:
                        errorMessageString = "Connect to internet to proceed";
                        break;
                    case 4:
                        errorMessageString = " ";
                        break;
                    default:
                        task.getException().getMessage();


                        errorMessageString = task.getException().getMessage();
                        Toast.makeText(getApplicationContext(), "Authentication Failed.", Toast.LENGTH_SHORT).show();
                }
                errorMessage.setText(errorMessageString);

            }

        }
        // A separate if rather than else-if, although the two request codes cannot both match.
        // SeizureService.cleanupOnSensor is cleared before either service is started.
        if (requestCode == ACCOUNT_INFO_REGISTERED) {
            SeizureService.cleanupOnSensor = false;
            // API 26 and above uses startForegroundService with SeizureService; older versions use
            // a plain startService with SeizureServiceOld.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent service = new Intent(this, SeizureService.class);
                startForegroundService(service);
            } else {
                Intent service = new Intent(this, SeizureServiceOld.class);
                startService(service);
            }

        }
    }

    /**
     * Builds the first UserInfo document for a new Google account. The three survey fields are
     * null, and the six emergency contacts are copied from prefs keys Phone0 to Phone5 (null when
     * absent). Requires userId to be set, because the path is built from it.
     */
    public void createUserInfo(String email) {
        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("WhyApp", null);
        userInfo.put("SeizureType", null);
        userInfo.put("SeizureFrequency", null);
        userInfo.put("email", email);
        userInfo.put("freePremium", false);
        userInfo.put("emergencyContact1", prefs.getString("Phone0", null));
        userInfo.put("emergencyContact2", prefs.getString("Phone1", null));
        userInfo.put("emergencyContact3", prefs.getString("Phone2", null));
        userInfo.put("emergencyContact4", prefs.getString("Phone3", null));
        userInfo.put("emergencyContact5", prefs.getString("Phone4", null));
        userInfo.put("emergencyContact6", prefs.getString("Phone5", null));
        userInfo.put("earlyUser", HomeActivity.earlyUser);
        userInfo.put("SeizureFrequencyMonthly", 0);
        // Both sense values default to 3 when the user never chose one.
        int seizureIntensity = prefs.getInt("SeizureIntensity", 3);
        userInfo.put("SeizureSense", seizureIntensity);
        userInfo.put("FallSense", prefs.getInt("FallIntensity", 3));
        Task<DocumentReference> addRecord = firestore.collection("Users").document(userId).collection("UserInfo").add(userInfo);
        addRecord.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<DocumentReference>() {
            @Override
            public void onSuccess(DocumentReference documentReference) {
                documentReference.getId();
                settingsDocRef = documentReference.getId();
                // The generated document id is kept in memory and under prefs key settingsDocRef;
                // on failure it is only logged and no id is stored.
                prefsEditor.putString("settingsDocRef", settingsDocRef);
                prefsEditor.commit();

            }
        });
        addRecord.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.w("seizario", "Error adding document", e);
            }
        });
    }


    /**
     * Sets FirstTime false and Onboarded true, committing each, then opens Home as a fresh task so
     * this screen cannot be returned to with Back.
     */
    public void finishOnboarding() {
        prefsEditor.putBoolean("FirstTime", false);
        prefsEditor.commit();
        prefsEditor.putBoolean("Onboarded", true);
        prefsEditor.commit();
        //openHome after setting basic preferences in file
        Intent mainIntent = new Intent(context, HomeActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mainIntent);
    }

    /**
     * Replaces the default Back behaviour: super is not called, so this activity is not finished.
     * Instead AppIntro is opened with a "back" extra of true.
     */
    @Override
    public void onBackPressed() {
        Intent mainIntent = new Intent(context, AppIntro.class);
        mainIntent.putExtra("back", true);
        context.startActivity(mainIntent);

    }
}
