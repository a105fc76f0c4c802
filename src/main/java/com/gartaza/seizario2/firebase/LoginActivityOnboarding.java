/*
 * Signs a user in during onboarding, either by email and password through FirebaseAuth or through
 * Google sign-in, whose account comes back in onActivityResult and is exchanged for a Firebase
 * credential. Completion is handed to listener objects built with this activity. The load methods
 * take a user ID and copy that user's Firestore subcollections under Users into local storage:
 * UserInfo into the SharedPreferences file SeizurePrefsFile, Medicine into the medicine repository
 * plus one MedicineService start each, and Journal into the event repository. Each loader runs
 * asynchronously and its callback runs on the main thread. All of them rely on the prefs,
 * repositories, context and firestore fields that onCreate assigns.
 */
package com.gartaza.seizario2.firebase;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.gartaza.seizario2.AppIntro;
import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.MedicineService;
import com.gartaza.seizario2.R;
import com.gartaza.seizario2.SeizureService;
import com.gartaza.seizario2.SeizureServiceOld;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.SeizureEvent;
import unnamed.EventRepository;
import unnamed.Medicine;
import unnamed.MedicineRepository;
import unnamed.ResetPasswordListener;
import unnamed.OnboardingLoginCompleteListener;
import unnamed.OnboardingGoogleLoginCompleteListener;

/**
 * Every field below the constants is assigned in onCreate, so the loaders, click handlers and
 * onStart all assume onCreate has already run.
 */
public class LoginActivityOnboarding extends Activity {

    public Button loginButton;
    public EditText emailField;
    public EditText passwordField;
    public TextView newAccountLink;
    public TextView forgotPasswordLink;
    /**
     * The one editor is reused by every method, and each batch of puts is written with commit(),
     * which saves synchronously before returning.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public ProgressDialog progressDialog;
    /**
     * Because these are static, their values are shared by every instance of the screen, and
     * onStart reloads them from prefs.
     */
    public static boolean firstLoginVisit = true;
    public static boolean firstAccountSuccess = false;
    public EventRepository eventRepository;
    public MedicineRepository medicineRepository;

    public Context context;

    public GoogleSignInClient signInClient;

    /**
     * The Google sign-in button starts its intent with this code, and onActivityResult matches the
     * returned result against it.
     */
    private static final int RC_SIGN_IN = 3333;
    /**
     * A result that comes back with this code starts the seizure detection service in
     * onActivityResult.
     */
    private static final int RC_WEAR = 2483;
    public String cachedEmail;
    public String cachedPassword;

    // Access a Cloud Firestore instance from your Activity
    public FirebaseFirestore firestore;
    public FirebaseAuth auth;
    public FirebaseAnalytics firebaseAnalytics;

    /**
     * This is a Realtime Database reference to the Users child, not a Firestore collection.
     * Firestore access goes through the firestore field instead.
     */
    public DatabaseReference firestoreCollection;


    /**
     * This static helper takes the activity explicitly, so the anonymous click listener can call
     * it with LoginActivityOnboarding.this.
     */
    public static void openRegistration(LoginActivityOnboarding activity) {
        activity.startActivity(new Intent(activity, RegisterUserAccountOnboarding.class));
    }

    /**
     * Fetches every document in Users/{userID}/Medicine and rebuilds each one as a local Medicine.
     * When the fetch fails, the callback does nothing at all.
     */
    public void loadMedicines(String userID) {

        Task<QuerySnapshot> task = firestore.collection("Users").document(userID).collection("Medicine").get();
        task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    for (DocumentSnapshot document : task.getResult()) {
                        String c = "this is the document" + document;
                        String b = document.getId() + " => " + document.getData();
                        Map<String, Object> medicine = document.getData();

                        // Firestore returns whole numbers as Long, so each value is cast to Long
                        // and then parsed to int through its string form. A missing field becomes
                        // the text "null", and a value outside the int range also fails the parse,
                        // so either one throws NumberFormatException inside the callback.
                        int daySet = Integer.parseInt(String.valueOf((Long) medicine.get("medicineIntExt2")));

                        // Unlike the fields around it, this one calls longValue() directly, so a
                        // missing medicineID throws NullPointerException rather than a parse
                        // error.
                        int medicineID = Integer.parseInt(String.valueOf(((Long) medicine.get("medicineID")).longValue()));

                        int startDose = Integer.parseInt(String.valueOf((Long) medicine.get("medicineIntExt3")));

                        // The cast from Object to long unboxes a Long. A field stored with any
                        // other number type would throw ClassCastException here.
                        long interval = (long) medicine.get("medicine_interval");
                        int i = Integer.parseInt(String.valueOf(interval));

                        Medicine m = new Medicine();

                        // A persistent counter gives each imported medicine a unique ID. With a
                        // stored value of 4, this medicine gets 5, and 5 is saved before the next
                        // document is read. The same number is then used as the timer ID and as
                        // the service requestID.
                        int insertions = prefs.getInt("insertions", 0);
                        insertions++;
                        prefsEditor.putInt("insertions", insertions);
                        prefsEditor.commit();

                        m.setmedicineTimerId(insertions);
                        m.setmedicineIntExt2(daySet);



                        m.setmedicineIntExt3(startDose);

                        m.setName((String) medicine.get("medicineName"));
                        m.setDose((String) medicine.get("medicineDose"));

                        m.setmedicineInterval(i);
                        m.setStartHour((String) medicine.get("medicineHour"));
                        m.setStartMinute((String) medicine.get("medicineMinute"));

                        m.setmedicineStrExt1((String) medicine.get("medicineStrExt1"));

                        m.setmedicineStrExt2((String) medicine.get("medicineStrExt2"));

                        m.setmedicineStrExt3((String) medicine.get("medicineStrExt3"));

                        m.setmedicineStrExt4((String) medicine.get("medicineStrExt4"));

                        m.setmedicineStrExt5((String) medicine.get("medicineStrExt5"));

                        m.getStartHour();


                        // The medicine goes into this screen's own repository, the same database
                        // HomeActivity reads.
                        medicineRepository.insert(m);

                        // Each medicine document starts the service once, carrying its own
                        // schedule in the extras.
                        Intent intent = new Intent(context, MedicineService.class);
                        // Hour and minute are stored as strings, so they are parsed as double and
                        // then truncated. For example, "8.0" gives 8 and "7.9" gives 7. A
                        // non-numeric string throws NumberFormatException.
                        int startHour = (int) Double.parseDouble((String) medicine.get("medicineHour"));
                        int startMinute = (int) Double.parseDouble((String) medicine.get("medicineMinute"));

                        intent.putExtra("requestID", insertions);
                        intent.putExtra("startMinute", startMinute);
                        intent.putExtra("startHour", startHour);
                        intent.putExtra("name", (String) medicine.get("medicineName"));
                        intent.putExtra("dose", (String) medicine.get("medicineDose"));
                        // The service reads the interval as an int, the copy the Medicine row holds.
                        intent.putExtra("interval", i);
                        // From Android O on, a service started this way has to be a foreground
                        // service, so startForegroundService is used there and plain startService
                        // on older versions.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                            context.startForegroundService(intent);
                        } else {

                            context.startService(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * Copies each document in Users/{userID}/UserInfo into prefs. If there are several documents,
     * the keys overlap, so the last one read wins, including settingsDocRef, which records that
     * document's ID.
     */
    public void loadUserInfo(String userID) {
        Task<QuerySnapshot> task = firestore.collection("Users").document(userID).collection("UserInfo").get();
        task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    for (DocumentSnapshot document : task.getResult()) {
                        prefsEditor.putString("settingsDocRef", document.getId());
                        Map<String, Object> medicine = document.getData();
                        Object[] keys = medicine.keySet().toArray();
                        // SeizureSense is later used as an index into seizureIntensityLevels, so
                        // it has to be between 0 and 5. Any other value throws
                        // ArrayIndexOutOfBoundsException at the putFloat below.
                        int seizureSense = Integer.parseInt(String.valueOf((Long) medicine.get("SeizureSense")));
                        // FallSense indexes bumpThresholds and diffThresholds below, so it has the
                        // same 0 to 5 range.
                        long fallSense = (long) medicine.get("FallSense");

                        // The cast unboxes a Boolean, so a missing earlyUser field throws
                        // NullPointerException.
                        HomeActivity.earlyUser = (boolean) medicine.get("earlyUser");
                        try {
                            // When freePremium is present, it is copied into the static flag on
                            // HomeActivity. When it is absent, false is written back to the
                            // Firestore document so the field exists from then on, and the static
                            // flag keeps whatever value it already had.
                            if (medicine.get("freePremium") != null) {
                                HomeActivity.freePremium = (boolean) medicine.get("freePremium");
                            } else {
                                Map<String, Object> item = new HashMap<>();
                                item.put("freePremium", false);

                                firestore.collection("Users").document(userID).collection("UserInfo").document(document.getId()).update(item);
                            }
                        } catch (Exception e) {
                            // A value of the wrong type fails the boolean cast, and it also ends
                            // up overwritten with false in Firestore.
                            Map<String, Object> item = new HashMap<>();
                            item.put("freePremium", false);
                            firestore.collection("Users").document(userID).collection("UserInfo").document(document.getId()).update(item);
                        }

                        prefsEditor.putBoolean("earlyUser", (boolean) medicine.get("earlyUser"));
                        int f = Integer.parseInt(String.valueOf(fallSense));
                        int s = keys.length;
                        int h = medicine.size();

                        String seizureType = (String) medicine.get("SeizureType");
                        String WhyApp = (String) medicine.get("WhyApp");
                        String seizureFrequency = (String) medicine.get("SeizureFrequency");
                        // Contacts one through six are stored under the keys Phone0 through
                        // Phone5, so each key is one lower than its source field.
                        prefsEditor.putString("Phone0", (String) medicine.get("emergencyContact1"));
                        prefsEditor.putString("Phone1", (String) medicine.get("emergencyContact2"));
                        prefsEditor.putString("Phone2", (String) medicine.get("emergencyContact3"));
                        prefsEditor.putString("Phone3", (String) medicine.get("emergencyContact4"));
                        prefsEditor.putString("Phone4", (String) medicine.get("emergencyContact5"));
                        prefsEditor.putString("Phone5", (String) medicine.get("emergencyContact6"));
                        prefsEditor.putString("seizureType", (String) medicine.get("SeizureType"));
                        prefsEditor.putInt("SeizureIntensity", seizureSense);
                        // The stored level is looked up from the sense index. For example,
                        // SeizureSense 2 stores 13.0f.
                        prefsEditor.putFloat("SzrIntensity", seizureIntensityLevels[seizureSense]);


                        prefsEditor.putInt("FallIntensity", f);
                        try {
                            // When SeizureFrequencyMonthly is missing or not numeric, the parse
                            // throws and is ignored, so freqPos keeps its earlier value.
                            prefsEditor.putInt("freqPos", Integer.parseInt(String.valueOf(medicine.get("SeizureFrequencyMonthly"))));
                        } catch (Exception ignored) {
                        }

                        // Both thresholds come from the same fall index. For example, FallSense 3
                        // gives bumpThreshold 27.5 and diffThreshold 12.
                        prefsEditor.putFloat("bumpThreshold", bumpThresholds[f]);
                        prefsEditor.putFloat("diffThreshold", diffThresholds[f]);
                        prefsEditor.putString("seizureFrequency", (String) medicine.get("SeizureFrequency"));
                        prefsEditor.putString("whyApp", (String) medicine.get("WhyApp"));
                        // A single commit writes all of this document's values together, including
                        // settingsDocRef, which was put earlier.
                        prefsEditor.commit();

                        boolean isChecked = prefs.getBoolean("SeizureSwitch", true);
                        isChecked = prefs.getBoolean("SeizureSwitch", true);
                    }
                }
            }
        });
    }

    /**
     * Handles two request codes: the Google sign-in result and the RC_WEAR result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                // getResult throws ApiException when sign-in failed, which sends control to the
                // catch block. The ID token is only present because onCreate asks for
                // requestIdToken.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                AuthCredential credential = GoogleAuthProvider.getCredential(
                        account.getIdToken(), null);
                // Registering the listener with this activity ties it to the activity's lifecycle,
                // and the listener is given the activity so it can reach the loaders and goToHome.
                auth.signInWithCredential(credential).addOnCompleteListener(this, new OnboardingGoogleLoginCompleteListener(this));

            } catch (ApiException e) {
                task.getException().getMessage();

                Log.w("StoreMessage", "Google sign in failed", e);

                // The error label is made visible first, and its text is filled in after the
                // message is chosen.
                TextView error = findViewById(R.id.error_message);
                error.setVisibility(View.VISIBLE);
                task.getException().getMessage();

                String message;
                // The exception message is matched exactly, so only these exact texts get
                // friendlier wording. Any other text falls to the default branch, which shows the
                // raw message.
                switch (task.getException().getMessage()) {
                    case "There is no user record corresponding to this identifier. The user may have been deleted.":
                        Toast.makeText(getApplicationContext(), "Authentication Failed.", Toast.LENGTH_SHORT).show();
                        message = "There is no account under that email.";
                        break;
                    case "The password is invalid or the user does not have a password.":
                        Toast.makeText(getApplicationContext(), "Authentication Failed.", Toast.LENGTH_SHORT).show();
                        message = "The password you entered is invalid";
                        break;
                    case "An internal error has occurred. [ Unable to resolve host \"www.googleapis.com\":No address associated with hostname ]":
                        Toast.makeText(getApplicationContext(), "Authentication Failed.", Toast.LENGTH_SHORT).show();
                        message = "Connect to internet to proceed";
                        break;
                    case "An internal error has occurred. [ Chain validation failed ]":
                        message = "Connect to internet to proceed";
                        break;
                    // This case shows a blank label and no toast.
                    case "12501: ":
                        message = " ";
                        break;
                    default:
                        message = task.getException().getMessage();
                        Toast.makeText(getApplicationContext(), "Authentication Failed.", Toast.LENGTH_SHORT).show();
                        break;
                }
                error.setText(message);
            }
        }
        // The flag on SeizureService is cleared before the service starts. Android O and later
        // start SeizureService as a foreground service, and older versions start SeizureServiceOld
        // instead.
        if (requestCode == RC_WEAR) {
            SeizureService.cleanupOnSensor = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                startForegroundService(new Intent(this,
                        SeizureService.class));
            } else {

                startService(new Intent(this,
                        SeizureServiceOld.class));
            }
        }
    }

    /**
     * Each table has six entries, indexed by the 0 to 5 sense settings that loadUserInfo reads.
     * The seizure level comes from SeizureSense, and both thresholds come from FallSense.
     */
    public final float[] seizureIntensityLevels = {11.75f, 12.5f, 13.0f, 13.5f, 14.0f, 14.75f};
    public final float[] bumpThresholds = {21, 23.5f, 25, 27.5f, 30, 33.3f};
    public final float[] diffThresholds = {4, 7, 10, 12, 14.5f, 17.3f};

    /**
     * Prefs and the editor are opened first because onStart and every loader use them. The
     * repositories are built on the Application, so they do not hold on to this activity.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        setContentView(R.layout.login_activity_onbarding);

        auth = FirebaseAuth.getInstance();
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        FirebaseDatabase firestoreProvider = FirebaseDatabase.getInstance();
        firestoreCollection = firestoreProvider.getReference().child("Users");



        loginButton = findViewById(R.id.login_button);
        Button login2 = findViewById(R.id.phone_login_button);
        emailField = findViewById(R.id.login_email);
        passwordField = findViewById(R.id.login_password);
        newAccountLink = findViewById(R.id.need_new_account_link);
        forgotPasswordLink = findViewById(R.id.forgot_password_link);
        CheckBox checkBox = findViewById(R.id.account_terms);

        progressDialog = new ProgressDialog(this);

        // The activity is kept as context so the Firestore callbacks can start services from it.
        context = this;
        eventRepository = new EventRepository(this.getApplication());
        medicineRepository = new MedicineRepository(this.getApplication());
        firestore = FirebaseFirestore.getInstance();

        newAccountLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openRegistration(LoginActivityOnboarding.this);
            }
        });
        TextView textView = findViewById(R.id.logintext);
        // The email is checked before the password, so only the first empty field is reported. A
        // valid submit shows the progress dialog and returns early, which skips the toast.
        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                String email = emailField.getText().toString();
                String password = passwordField.getText().toString();
                String toastMessage;
                if (TextUtils.isEmpty(email)) {
                    toastMessage = "Please enter email";
                } else if (TextUtils.isEmpty(password)) {
                    toastMessage = "Please enter password";
                } else {
                    progressDialog.setTitle("Signing In");
                    progressDialog.setMessage("Please wait");
                    // The progress dialog can be dismissed by touching outside it while sign-in is
                    // still running.
                    progressDialog.setCanceledOnTouchOutside(true);
                    progressDialog.show();
                    Task<AuthResult> task = auth.signInWithEmailAndPassword(email, password);
                    // The completion listener is given the activity so it can act on the result
                    // through this screen.
                    task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnboardingLoginCompleteListener(LoginActivityOnboarding.this));
                    return;
                }

                Toast.makeText(LoginActivityOnboarding.this, toastMessage, Toast.LENGTH_SHORT).show();
            }
        });

        forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The typed email lives in this EditText. ResetPasswordListener receives it so it
                // can read the address when OK is pressed.
                final EditText resetMail = new EditText(LoginActivityOnboarding.this);
                AlertDialog.Builder passwordResetDialog = new AlertDialog.Builder(LoginActivityOnboarding.this);

                passwordResetDialog.setTitle("Enter Email");
                // resetMail is the dialog's custom view.
                passwordResetDialog.setView(resetMail);

                passwordResetDialog.setPositiveButton("OK", new ResetPasswordListener(LoginActivityOnboarding.this, resetMail));
                passwordResetDialog.setNegativeButton("Cancel", null);

                Dialog mDialog1 = passwordResetDialog.create();
                Dialog dialogE = new Dialog(LoginActivityOnboarding.this);
                Button yesContact = dialogE.findViewById(R.id.yesContacts);
                EditText ePhone = dialogE.findViewById(R.id.login_password);


                dialogE.getWindow().setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));

                // The reset dialog can be cancelled, and Cancel simply closes it with no listener.
                mDialog1.setCancelable(true);

                mDialog1.show();
            }
        });


        // requestIdToken with the web client ID makes Google include the ID token that
        // onActivityResult turns into a Firebase credential. requestEmail adds the email address
        // to the account.
        GoogleSignInOptions.Builder gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestId()
                .requestEmail();


        signInClient = GoogleSignIn.getClient(this, gso.build());

        SignInButton signInButton = findViewById(R.id.sign_in_button);
        signInButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent signInIntent = signInClient.getSignInIntent();
                // The result comes back to onActivityResult under RC_SIGN_IN.
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // With a signed-in user this screen is skipped. CLEAR_TASK together with NEW_TASK empties
        // the back stack, so Back cannot return here.
        if (auth.getCurrentUser() != null) {
            Intent homeIntent = new Intent(this, HomeActivity.class);
            // FirstTime is saved as false before Home opens, the same as in goToHome.
            prefsEditor.putBoolean("FirstTime", false);
            prefsEditor.commit();
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(homeIntent);
            finish();
        } else {
            // The static flags are refreshed from prefs on every start without a signed-in user.
            // FirstLoginVisit is saved as false after the first visit, so it is true only once per
            // install.
            firstLoginVisit = prefs.getBoolean("FirstLoginVisit", true);
            firstAccountSuccess = prefs.getBoolean("FirstAccountSuccess", false);
            if (firstLoginVisit) {
                firstLoginVisit = false;
                prefsEditor.putBoolean("FirstLoginVisit", false);
                prefsEditor.commit();
            }
        }

    }

    /**
     * Fetches every document in Users/{userID}/Journal, rebuilds each one as a SeizureEvent, and
     * inserts it through insertFromLogin. When the fetch fails, nothing happens.
     */
    public void loadJournal(String userID) {
        Task<QuerySnapshot> task = firestore.collection("Users").document(userID).collection("Journal").get();
        task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                  ((ArrayList) task.getResult().getDocuments()).size();

                    for (DocumentSnapshot document : task.getResult()) {
                        document.getId();
                        String c = "this is the document data => "+ document.getData();

                        Map<String, Object> medicine = document.getData();

                        EventRepository eventRepository;

                        SeizureEvent item = new SeizureEvent();
                        Integer.parseInt(String.valueOf((((Long) medicine.get("eventID")).longValue())));
                        // These fields use the same Long-to-int parse as the medicine loader, so a
                        // missing value or one outside the int range throws.
                        int intExt1 = Integer.parseInt(String.valueOf((Long) medicine.get("eventIntExt1")));

                        int intExt2 = Integer.parseInt(String.valueOf((Long) medicine.get("eventIntExt2")));

                        int intExt3 = Integer.parseInt(String.valueOf((Long) medicine.get("eventIntExt3")));

                        int eventYear = Integer.parseInt(String.valueOf((Long) medicine.get("eventYear")));


                        // The Firestore document ID is stored as eventStrExt2, so the local row
                        // keeps a link to its source document.
                        String timerId = document.getId();

                        item.setEventDate((String) medicine.get("eventDate"));

                        item.setEventIntExt1(intExt1);

                        item.setEventIntExt2(intExt2);

                        // Each optional text field falls back to an empty string. That happens
                        // when the field is absent, and also when it is not a String, because the
                        // cast throws ClassCastException and the catch supplies the empty string.
                        try {
                            if ((String) medicine.get("eventAudio") == null) {
                                item.setEventAudio("");
                            } else {
                                item.setEventAudio((String) medicine.get("eventAudio"));
                            }
                        } catch (Exception e) {

                            item.setEventAudio("");
                        }

                        try {
                            if ((String) medicine.get("szrType") == null) {
                                item.setSzrType("");
                            } else {
                                item.setSzrType((String) medicine.get("szrType"));
                            }
                        } catch (Exception e) {

                            item.setSzrType("");
                        }

                        try {
                            if ((String) medicine.get("triggers") == null) {
                                item.setTriggers("");
                            } else {
                                item.setTriggers((String) medicine.get("triggers"));
                            }
                        } catch (Exception e) {
                            item.setTriggers("");
                        }

                        try {
                            if ((String) medicine.get("szrIntensity") == null) {
                                item.setSzrIntensity("");
                            } else {
                                item.setSzrIntensity((String) medicine.get("szrIntensity"));
                            }
                        } catch (Exception e) {
                            item.setSzrIntensity("");
                        }

                        // The duration falls back to 0 when it is missing, when it is not a Long,
                        // or when it is too large for an int.
                        try {
                            if (medicine.get("szrDuration") == null) {
                                item.setSzrDuration(0);

                            } else {
                                item.setSzrDuration(Integer.parseInt(String.valueOf((((Long) medicine.get("szrDuration")).longValue()))));
                            }

                        } catch (Exception e) {
                            item.setSzrDuration(0);

                        }
                        item.setEventIntExt3(intExt3);

                        item.setEventLocation((String) medicine.get("eventLocation"));

                        item.setEventNote((String) medicine.get("eventNote"));

                        item.setEventStrExt1((String) medicine.get("eventStrExt1"));

                        item.setEventStrExt2(timerId);

                        item.setEventStrExt3((String) medicine.get("eventStrExt3"));

                        item.setEventStrExt4((String) medicine.get("eventStrExt4"));

                        item.setEventStrExt5((String) medicine.get("eventStrExt5"));

                        item.setEventTime((String) medicine.get("eventTime"));

                        item.setEventType((String) medicine.get("eventType"));

                        item.setEventYear(eventYear);

                        item.setEventDate((String) medicine.get("eventDate"));

                        item.setEventDate((String) medicine.get("eventDate"));

                        // The entry goes into this screen's own repository, the same database
                        // HomeActivity reads.
                        eventRepository = LoginActivityOnboarding.this.eventRepository;

                        String a1 = "this is the event: "+ item;
                        // Each entry is inserted as soon as it is built, so the entries read
                        // before any exception are already stored.
                        eventRepository.insertFromLogin(item);


                    }
                }
            }
        });
    }

    /**
     * Takes the same route to Home as onStart, marking FirstTime false and clearing the task, but
     * it does not call finish itself.
     */
    public void goToHome() {
        prefsEditor.putBoolean("FirstTime", false);
        prefsEditor.commit();

        Intent homeIntent = new Intent(this, HomeActivity.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(homeIntent);
    }

    /**
     * super is not called, so Back never closes this screen directly. Instead it opens AppIntro
     * with the extra back set to true.
     */
    @Override
    public void onBackPressed() {
        Intent backIntent = new Intent(this, AppIntro.class);
        backIntent.putExtra("back", true);
        startActivity(backIntent);
    }

    /**
     * The Up (home) button goes to Home, and every other menu item is left to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }

        goToHome();
        return true;
    }
}
