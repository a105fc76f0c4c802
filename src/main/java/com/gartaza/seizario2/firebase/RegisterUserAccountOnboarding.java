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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.gartaza.seizario2.AppIntro;
import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.R;
import com.gartaza.seizario2.SeizureService;
import com.gartaza.seizario2.SeizureServiceOld;

import java.util.HashMap;
import java.util.Map;

import unnamed.AuthCredentialData;
import unnamed.AuthResultData;
import unnamed.AuthUser;
import unnamed.AuthUserImpl;
import unnamed.CompletionListener;
import unnamed.CreateAccountListener;
import unnamed.EventRepository;
import unnamed.FailureCallback;
import unnamed.FirestoreCollection;
import unnamed.FirestoreDocument;
import unnamed.FirestoreProvider;
import unnamed.GoogleSignInHelper;
import unnamed.JournalLoadListener;
import unnamed.LocationTask;
import unnamed.LocationTaskImpl;
import unnamed.MainExecutor;
import unnamed.Medicine;
import unnamed.MedicineLoadListener;
import unnamed.MedicineRepository;
import unnamed.QueryResult;
import unnamed.SeizureEvent;
import unnamed.SignInApiException;
import unnamed.SignInClient;
import unnamed.StringUtils;
import unnamed.SuccessListener;
import unnamed.TermsClickListener;
import unnamed.UserInfoListener;

public class RegisterUserAccountOnboarding extends Activity {
    public Button registerButton;
    public EditText emailField, passwordField;
    public TextView alreadyHaveAccountLink;
    public TextView termsConditionsLink;
    public CheckBox termsCheckBox;
    public FirebaseAuth firebaseAuth;
    public FirebaseFirestore firestore;
    public String userId;
    public String settingsDocRef;
    public ProgressDialog progressDialog;
    public SharedPreferences prefs;
    public EventRepository journalEvents;
    public MedicineRepository medicineEvents;
    public Context context;
    public SharedPreferences.Editor prefsEditor;
    public FirebaseAnalytics analytics;
    public SignInClient googleSignInClient;
    public FirestoreCollection userRecords;

    /**
     * Each table holds six values, so valid indexes run from 0 to 5.
     */
    public final float[] sensitivityLevelsLow = {11.75F, 12.5F, 13.0F, 13.5F, 14.0F, 14.75F,};
    public final float[] sensitivityLevelsMid = {21.0F, 23.5F, 25F, 27.5F, 30F, 33.3F};
    public final float[] sensitivityLevelsHigh = {4.0F, 7.0F, 10.0F, 12.0F, 14.5F, 17.3F};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every preference key read or written by this class lives in this private file.
        prefs = getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Kept so the anonymous listeners below can start activities and build dialogs without
        // qualifying this.
        this.context = this;

        setContentView(R.layout.create_account_activity_onboarding);

        TextView headerView = (TextView) findViewById(R.id.createaccountid);

        firebaseAuth = FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.getInstance();
        analytics = FirebaseAnalytics.getInstance(this);
        userRecords = FirestoreProvider.c().b();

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

                // Committed synchronously before the login screen opens, so
                // LoginActivityOnboarding can read it.
                prefsEditor.putBoolean("FirstAccountSuccess", true);
                prefsEditor.commit();

                context.startActivity(new Intent(context, LoginActivityOnboarding.class));
            }
        });
        termsConditionsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog epilepsyInfoPopup = new Dialog(context);
                ExtendedFloatingActionButton ok = (ExtendedFloatingActionButton) StringUtils.a(epilepsyInfoPopup, 1,
                        R.layout.terms_conditions_popup, R.id.agreeToTerms);
                ok.setOnClickListener(new TermsClickListener(RegisterUserAccountOnboarding.this));


                // A transparent window background lets the popup layout's own shape show without
                // the default dialog frame.
                epilepsyInfoPopup.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                // The popup can be dismissed with Back or by tapping outside, without agreeing.
                epilepsyInfoPopup.setCancelable(true);
                epilepsyInfoPopup.show();

            }
        });
        // Keeps the keyboard closed when the screen first appears, even though it opens on text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = StringUtils.a(emailField);
                String password = StringUtils.a(passwordField);
                // The checks run in a fixed order: terms, then email, then password. Only the
                // first failing check is reported.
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
                        // Tapping outside hides the dialog but does not cancel the account
                        // request, which still reaches CreateAccountListener.
                        progressDialog.setCanceledOnTouchOutside(true);
                        progressDialog.show();
                        ((LocationTaskImpl<AuthResultData>) firebaseAuth.a(email, password))
                                .a(MainExecutor.a, new CreateAccountListener(RegisterUserAccountOnboarding.this));
                    }
                }
            }
        });
        // Configure Google sign-in with the web client ID.
        GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.v);
        gsoBuilder.a(getString(R.string.default_web_client_id));
        gsoBuilder.b();
        GoogleSignInOptions gso = gsoBuilder.a();

        // Build a GoogleSignInClient with the options specified by gso.
        googleSignInClient = GoogleSignInHelper.a(this, gso);
        SignInButton signInButton = (SignInButton) findViewById(R.id.sign_in_button);

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result arrives in onActivityResult under RC_SIGN_IN1.
                startActivityForResult(googleSignInClient.b(), RC_SIGN_IN1);
            }
        });
    }


    /**
     * The Google path checks the terms box again, because the Google button is not disabled while
     * the box is unchecked.
     */
    public final void authenticateWithToken(String idToken) {
        if (!termsCheckBox.isChecked()) {
            TextView errorMessage = (TextView) findViewById(R.id.error_message);
            errorMessage.setVisibility(View.VISIBLE);

            errorMessage.setText("Agree to the terms and conditions in order to proceed");

            Toast.makeText(RegisterUserAccountOnboarding.this, "Agree to the terms and conditions in order to proceed", Toast.LENGTH_LONG).show();
        } else {
            AuthCredentialData credential = new AuthCredentialData(idToken, null);

            firebaseAuth.a(credential)
                    .a(this, new CompletionListener<AuthResultData>() {
                        @Override
                        public void onComplete(LocationTask<AuthResultData> task) {
                            if (task.d()) {

                                final AuthUser user = firebaseAuth.f;

                                LocationTask<QueryResult> ref = firestore.a("Users").a(((AuthUserImpl) user).h.g).a("UserInfo").a();
                                ((LocationTaskImpl<QueryResult>) ref).a(MainExecutor.a, new CompletionListener<QueryResult>() {
                                    @Override
                                    public void onComplete(LocationTask<QueryResult> task) {
                                        if (StringUtils.a("this is the task ", task)) {
                                            Bundle params = new Bundle();
                                            analytics.logEvent("created_account_onbarding", params);
                                            analytics.logEvent("created_account", params);

                                            // An empty result under Users/<uid>/UserInfo is taken
                                            // as a first sign-in with this account. Local journal
                                            // and medicine are uploaded and a settings document is
                                            // created. Otherwise the remote Journal, Medicine and
                                            // UserInfo are loaded instead.
                                            if (task.b().size() == 0) {
                                                final AuthUser user = firebaseAuth.f;

                                                String email = ((AuthUserImpl) user).h.k;
                                                // earlyUser is cleared before createUserInfo, which
                                                // copies HomeActivity.earlyUser into the new
                                                // document.
                                                HomeActivity.earlyUser = false;
                                                prefsEditor.putBoolean("earlyUser", false);
                                                // userId must be set before writeJournal,
                                                // writeMedicine and createUserInfo, because all
                                                // three build their Firestore paths from it.
                                                userId = ((AuthUserImpl) firebaseAuth.f).h.g;
                                                writeJournal();
                                                writeMedicine();

                                                //add basic settings as first doc record into firestore table
                                                createUserInfo(email);

                                                String UserId0 = userId;
                                                // UserID and authWithGoogle are committed before
                                                // finishOnboarding launches Home.
                                                prefsEditor.putString("UserID", ((AuthUserImpl) user).h.g);

                                                prefsEditor.commit();
                                                prefsEditor.putString("UserID", userId);
                                                prefsEditor.putBoolean("authWithGoogle", true);
                                                prefsEditor.commit();

                                                prefsEditor.commit();

                                                userRecords.a("Users").a(userId).a((Object) "");
                                                finishOnboarding();
                                            } else {
                                                userId = ((AuthUserImpl) firebaseAuth.f).h.g;
                                                ((LocationTaskImpl) StringUtils.a(firestore,
                                                        "Users", ((AuthUserImpl) user).h.g, "Journal"))
                                                        .a(MainExecutor.a, new JournalLoadListener(RegisterUserAccountOnboarding.this));
                                                ((LocationTaskImpl) StringUtils.a(firestore,
                                                        "Users", ((AuthUserImpl) user).h.g, "Medicine"))
                                                        .a(MainExecutor.a, new MedicineLoadListener(RegisterUserAccountOnboarding.this));

                                                ((LocationTaskImpl) StringUtils.a(firestore,
                                                        "Users", ((AuthUserImpl) user).h.g, "UserInfo"))
                                                        .a(MainExecutor.a, new UserInfoListener(RegisterUserAccountOnboarding.this,
                                                                ((AuthUserImpl) user).h.g));

                                                String userId2 = userId = ((AuthUserImpl) firebaseAuth.f).h.g;


                                                // Stored before HomeActivity is started below.
                                                prefsEditor.putString("UserID", userId2);
                                                prefsEditor.putBoolean("authWithGoogle", true);
                                                prefsEditor.commit();


                                                prefsEditor.commit();


                                                userRecords.a("Users").a(userId).a((Object) "");
                                                // Committed before Home is started, so the flag is
                                                // on disk when the next screen reads preferences.
                                                prefsEditor.putBoolean("FirstTime", false);
                                                prefsEditor.commit();

                                                //openHome after setting basic preferences in file
                                                Intent mainIntent = new Intent(context, HomeActivity.class);
                                                // Clears the task as finishOnboarding does. This
                                                // path sets FirstTime to false but does not set
                                                // Onboarded.
                                                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(mainIntent);
                                            }
                                            task.b().size();

                                        }
                                    }
                                });

                            } else {
                                // Sign in failed, display a message and update the UI
                                task.a();


                                TextView errorMessage = (TextView) findViewById(R.id.error_message);
                                errorMessage.setVisibility(View.VISIBLE);
                                String msg = task.a().getMessage();
                                final String unreshole = "An internal error has occurred. [ Unable to resolve host \"www.googleapis.com\":No address associated with hostname ]";
                                final String chainerror = "An internal error has occurred. [ Chain validation failed ]";
                                final String invalidpassword = "The password is invalid or the user does not have a password.";
                                final String nousers = "There is no user record corresponding to this identifier. The user may have been deleted.";
                                String errorMessageString;
                                errorMessageString = "Connect to internet to proceed";
                                int stringInt;
                                // The message is matched by exact text, so these constants must
                                // equal the exception message character for character, brackets
                                // and quotes included. Any other wording falls to the default
                                // case, which shows the raw message.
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
                                        task.a().getMessage();


                                        errorMessageString = task.a().getMessage();
                                }
                                // Every path through the switch above assigns the text, so the
                                // initial internet message is never shown unchanged.
                                errorMessage.setText(errorMessageString);
                            }
                        }
                    });
        }
    }

    /**
     * Must differ from ACCOUNT_INFO_REGISTERED (2483), since both request codes are handled in the
     * same onActivityResult.
     */
    private static final int RC_SIGN_IN1 = 3333;

    /**
     * Copies every journal event held by the running HomeActivity into Users/<userId>/Journal and
     * stores the outcome back in the local repository.
     */
    public void writeJournal() {
        StringUtils.a("it got here to write journal: ").append(firestore).toString();
        HomeActivity instance = HomeActivity.instance;


        if (instance != null && instance.journalRepo != null) {

            // Uploads only what HomeActivity.instance already holds. If that instance or its
            // journalRepo is null, nothing is uploaded. Each write is asynchronous, so the
            // callbacks may finish in any order and after Home is opened.
            for (int i = 0; i < instance.journalRepo.getCurrentEvents().size(); i++) {
                final SeizureEvent event = (SeizureEvent) instance.journalRepo.getCurrentEvents().get(i);

                LocationTask<FirestoreDocument> postEventInfo = firestore.a("Users").a(userId).a("Journal").a(event);

                ((LocationTaskImpl<FirestoreDocument>) postEventInfo).a(MainExecutor.a, new CompletionListener<FirestoreDocument>() {
                    @Override
                    public void onComplete(LocationTask<FirestoreDocument> task) {
                        if (!task.d()) {
                            event.setEventStrExt2("failure");
                        } else {
                            // On success the generated document ID is kept on the event, and the
                            // event is written again to that same document, so the stored record
                            // carries its own ID.
                            event.setEventStrExt2(task.b().b()); //getting the firestore documentID to match event
                            String documentId = task.b().b();
                            firestore.a("Users").a(userId).a("Journal").a(documentId).a(event);
                        }

                        // Runs on both success and failure, so the local row always records either
                        // the document ID or the "failure" marker.
                        journalEvents.update(event);


                    }
                });
            }

        }
    }

    /**
     * Same as writeJournal for medicine entries. It returns without writing when
     * HomeActivity.instance or its medicineRepo is null.
     */
    public void writeMedicine() {
        StringUtils.a("it got here to write medicine: ").append(firestore).toString();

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

            LocationTask<FirestoreDocument> postMedicineInfo = firestore.a("Users").a(userId).a("Medicine").a(medRepo.getCurrentEvents().get(i));

            ((LocationTaskImpl<FirestoreDocument>) postMedicineInfo).a(MainExecutor.a, new CompletionListener<FirestoreDocument>() {
                @Override
                public void onComplete(LocationTask<FirestoreDocument> task) {
                    if (!task.d()) {
                        medicine.setmedicineStrExt2("failure");
                    } else {
                        // The document ID is stored on the medicine and written back to the same
                        // document, as for journal events.
                        medicine.setmedicineStrExt2(task.b().b()); //getting the firestore documentID to match the medicine
                        String documentId = task.b().b();
                        firestore.a("Users").a(userId).a("Medicine").a(documentId).a(medicine);

                    }

                    // Updates the local record after either outcome, so failures stay marked
                    // "failure".
                    medicineEvents.update(medicine);
                }


            });
        }


    }

    /**
     * A result with this code restarts seizure monitoring.
     */
    static final int ACCOUNT_INFO_REGISTERED = 2483;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a Google sign-in error the catch block only updates the error view and never reaches
        // Firebase authentication.
        if (requestCode == RC_SIGN_IN1) {
            LocationTask<GoogleSignInAccount> task = GoogleSignInHelper.a(data);

            GoogleSignInAccount account = null;
            try {
                account = (GoogleSignInAccount) task.a(SignInApiException.class);
                String email = account.h;
                String idToken = account.i;
                authenticateWithToken(idToken);

            } catch (SignInApiException eo) {

                String msg2 = "it failed to get the email: " + eo;
                Log.w("StoreMessage", "Google sign in failed", eo);

                TextView errorMessage = (TextView) findViewById(R.id.error_message);
                errorMessage.setVisibility(View.VISIBLE);
                task.a().getMessage();
                String msg = task.a().getMessage();
                final String unreshole = "An internal error has occurred. [ Unable to resolve host \"www.googleapis.com\":No address associated with hostname ]";
                final String chainerror = "An internal error has occurred. [ Chain validation failed ]";
                final String invalidpassword = "The password is invalid or the user does not have a password.";
                final String nousers = "There is no user record corresponding to this identifier. The user may have been deleted.";
                final String authfailed = "12501: ";
                String errorMessageString;
                errorMessageString = "Connect to internet to proceed";
                int stringInt;
                // The same exact-text matching as in authenticateWithToken, plus "12501: ". That
                // code is matched only when it is the whole message, with the trailing space.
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
                    // Case 2 falls through into case 3. An unresolved host shows the toast and the
                    // internet message, while a chain validation error shows only the internet
                    // message.
                    case 2:
                        Toast.makeText(getApplicationContext(), "Authentication Failed.", Toast.LENGTH_SHORT).show();
                    case 3:
                        errorMessageString = "Connect to internet to proceed";
                        break;
                    case 4:
                        // A single space keeps the error view visible but blank for the 12501
                        // message, and no toast is shown.
                        errorMessageString = " ";
                        break;
                    default:
                        task.a().getMessage();


                        errorMessageString = task.a().getMessage();
                        Toast.makeText(getApplicationContext(), "Authentication Failed.", Toast.LENGTH_SHORT).show();
                }
                errorMessage.setText(errorMessageString);

            }

        }
        if (requestCode == ACCOUNT_INFO_REGISTERED) {
            // Cleared before the service starts, so the new instance sees it as false.
            SeizureService.cleanupOnSensor = false;
            // From Android O on, a service started from here must go through
            // startForegroundService. Older versions use SeizureServiceOld with a plain
            // startService.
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
     * Builds the first UserInfo document. The survey fields start as null, and emergency contacts
     * come from Phone0 to Phone5, null when unset. Both sensitivities default to 3 when the prefs
     * hold no value.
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
        int seizureIntensity = prefs.getInt("SeizureIntensity", 3);
        userInfo.put("SeizureSense", seizureIntensity);
        userInfo.put("FallSense", prefs.getInt("FallIntensity", 3));
        LocationTask<FirestoreDocument> addRecord = firestore.a("Users").a(userId).a("UserInfo").a(userInfo);
        ((LocationTaskImpl<FirestoreDocument>) addRecord).a(MainExecutor.a, new SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                FirestoreDocument documentReference = (FirestoreDocument) result;
                documentReference.b();
                settingsDocRef = documentReference.b();
                // The generated document ID is kept as settingsDocRef. If the write fails, only a
                // log entry is made and settingsDocRef is not stored.
                prefsEditor.putString("settingsDocRef", settingsDocRef);
                prefsEditor.commit();

            }
        });
        ((LocationTaskImpl<FirestoreDocument>) addRecord).a(MainExecutor.a, new FailureCallback() {
            @Override
            public void onFailure(Exception e) {
                Log.w("seizario", "Error adding document", e);
            }
        });
    }


    /**
     * FirstTime and Onboarded are committed before Home starts. CLEAR_TASK with NEW_TASK removes
     * the onboarding screens, so Back from Home cannot return here.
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

    @Override
    public void onBackPressed() {
        // Back opens AppIntro with back=true instead of finishing. super is not called, so this
        // activity stays on the stack.
        Intent mainIntent = new Intent(context, AppIntro.class);
        mainIntent.putExtra("back", true);
        context.startActivity(mainIntent);

    }
}
