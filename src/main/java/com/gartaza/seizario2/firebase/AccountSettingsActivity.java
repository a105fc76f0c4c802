/*
 * Loads the signed-in user's email and display name into three fields and saves an edited name
 * back to the Firebase profile. When the email field holds a different address, it asks for the
 * password in a dialog whose OK button goes to EmailChangePasswordListener. Logging out signs out
 * of Firebase, and also of Google when the stored authWithGoogle flag is set. When
 * HomeActivity.instance is set, it then cancels medicine alarms, empties the local databases and
 * stops the seizure service. Either way it resets SharedPreferences and opens the onboarding
 * login. onActivityResult starts the seizure service again once StopSeizureService returns for
 * request 2483.
 */
package com.gartaza.seizario2.firebase;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.MedicineTimer;
import com.gartaza.seizario2.R;
import com.gartaza.seizario2.SeizureService;
import com.gartaza.seizario2.SeizureServiceOld;
import com.gartaza.seizario2.StopSeizureService;

import java.util.List;

import unnamed.EmailChangePasswordListener;
import unnamed.EventRepository;
import unnamed.GoogleSignOutListener;
import unnamed.Medicine;
import unnamed.MedicineRepository;
import unnamed.ProfileUpdateListener;

/**
 * Screen for editing the signed-in user's name and email and for logging out. onCreate expects a
 * signed-in user, because currentUser is read directly.
 */
public class AccountSettingsActivity extends AppCompatActivity {

    /**
     * Read once in onCreate and shared by the done, sign-out and sign_out code; none of them read
     * the current user again.
     */
    public FirebaseUser currentUser;

    public EditText firstNameField,lastNameField,emailField;
    public GoogleSignInClient googleSignInClient;


    public Context context;
    /**
     * A single editor is reused for every write in the sign-out flow, so each commit also writes
     * any earlier uncommitted changes.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public FirebaseAnalytics mFirebaseAnalytics;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_settings);

        // sign_out reads authWithGoogle from this file, and the log-out handler later clears the
        // same file, so both must use this one name.
        prefs = getSharedPreferences("SeizurePrefsFile",MODE_PRIVATE);
        prefsEditor = prefs.edit();

        FirebaseAuth.getInstance();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        FirebaseFirestore.getInstance();

        // Keeps the soft keyboard closed when the screen opens, even though it starts on editable
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        currentUser = FirebaseAuth.getInstance().getCurrentUser();

        context = this;

        TextView aboutTitle = (TextView) findViewById(R.id.about_title);
        TextView aboutText = (TextView) findViewById(R.id.about_text);

        TextView titleText = (TextView) findViewById(R.id.title_text);
        FirebaseDatabase.getInstance().getReference();

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setCustomView(R.layout.doneid);
        mActionBar.hide();

        firstNameField = (EditText) findViewById(R.id.first_name_text_editor);
        lastNameField = (EditText) findViewById(R.id.last_name_text_editor);
        emailField = (EditText) findViewById(R.id.email_text_editor);
        emailField.setText(currentUser.getEmail());
        String displayName = currentUser.getDisplayName();
        if (displayName != null && !displayName.isEmpty()) {
            // The display name is split at its first space: the first part fills the first name
            // field and the rest, e.g. "Marie Lee" from "Ann Marie Lee", fills the last name field.
            String [] name = currentUser.getDisplayName().split(" ", 2);

            // With a split limit of 2 there can only be one or two parts. For example, "Ann" gives
            // one part, so the last-name field keeps its layout text. A leading space, as in "
            // Ann", gives an empty first name and "Ann" as the last name.
            if(name.length == 1){
                firstNameField.setText(name[0]);
            }else if(name.length == 2){
                firstNameField.setText(name[0]);
                lastNameField.setText(name[1]);
            }

        }

        // Configure Google sign-in with the web client ID.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))

                .requestId()

                .requestEmail()
                .build();

        // Used only by sign_out, and only when the stored authWithGoogle flag is true.
        googleSignInClient = GoogleSignIn.getClient(this,gso);



        findViewById(R.id.discard_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen without touching the profile or the email.
                finish();

            }
        });

        findViewById(R.id.done_check_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The two fields are always joined with a space. For example, "Ann" with an empty
                // last name saves "Ann " with a trailing space, and two empty fields save a single
                // space.
                String updatedName = firstNameField.getText().toString() + " " + lastNameField.getText().toString();

                boolean isEmptyFirst = false;
                String actualFirst = updatedName;
                if ( updatedName == null) {
                    isEmptyFirst = true;
                    actualFirst = null;
                }
                UserProfileChangeRequest userProfileChangeRequest = new UserProfileChangeRequest.Builder()
                        .setDisplayName(actualFirst).build();

                // Update the user's display name. The profile update runs asynchronously and
                // ProfileUpdateListener gets its result on the main thread. The code below carries
                // on at once without waiting for it.
                currentUser.updateProfile(userProfileChangeRequest).addOnCompleteListener(TaskExecutors.MAIN_THREAD,
                        new ProfileUpdateListener(AccountSettingsActivity.this));

                // The comparison is exact and case-sensitive, so an address that differs only in
                // letter case counts as a change and triggers the password prompt.
                if(!(emailField.getText().toString().isEmpty()) && !(currentUser.getEmail().equals(emailField.getText().toString()))) {

                    final EditText edittext = new EditText(AccountSettingsActivity.this);
                    AlertDialog.Builder alertPass = new AlertDialog.Builder(AccountSettingsActivity.this);
                    alertPass.setTitle("Enter Password");
                        alertPass.setView(edittext);
                        // The password EditText is passed to the listener along with this
                        // activity; the dialog holds no other reference to the typed text.
                        alertPass.setPositiveButton("OK", new EmailChangePasswordListener(AccountSettingsActivity.this, edittext));
                        alertPass.setNegativeButton("Cancel", null);

                        Dialog async_alert = alertPass.create();
                        Dialog dialog = new Dialog(AccountSettingsActivity.this);
                        Button yes_btn = (Button) dialog.findViewById(R.id.yesContacts);
                        EditText no_btn = (EditText) dialog.findViewById(R.id.login_password);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                        async_alert.setCancelable(true);
                        // On this path the screen stays open, because finish is called only when
                        // the email is unchanged or empty.
                        async_alert.show();

                }
                else{
                     // The activity closes at once, even though the display-name update started
                     // above may still be running.
                     finish();
                }
            }
        });

        findViewById(R.id.sign_out_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText edittext = new EditText(context);
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle("Are you sure you want to log out?");

                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Bundle bundle = new Bundle();
                        // The event is logged before sign-out and before the prefs are wiped.
                        mFirebaseAnalytics.logEvent("sign_out_clicked", bundle);

                        // sign_out runs before prefsEditor.clear(), so the authWithGoogle flag can
                        // still be read inside it. The alarms, local data and detection service
                        // are cleaned up only while HomeActivity.instance is set; the prefs are
                        // cleared and the login screen opens either way.
                        sign_out();

                        if (HomeActivity.instance != null) {
                            EventRepository journalRepo = HomeActivity.instance.journalRepo;
                            MedicineRepository medicineRepo = HomeActivity.instance.medicineRepo;

                            List<Medicine> medicines = medicineRepo.getCurrentEvents();

                            // Only the timer id is used to cancel each alarm. Still, each
                            // medicine's hour and minute strings are parsed here, so a non-numeric
                            // value throws before the alarms of later medicines are cancelled.
                            for(int i = 0;i<medicines.size();i++) {
                                medicines.get(i).getMedicineName();
                                int med_timer_id = medicines.get(i).getmedicine_timer_id();

                                medicines.get(i).getmedicineDose();
                                Double.parseDouble(medicines.get(i).getMedicineHour());
                                Double.parseDouble(medicines.get(i).getMedicineMinute());
                                medicines.get(i).getMedicine_interval();
                                medicines.get(i).getmedicineIntExt2();

                                MedicineTimer alarm = new MedicineTimer();
                                // Each alarm is cancelled by its stored timer id, through the
                                // application context held by HomeActivity.
                                alarm.cancelAlarm(HomeActivity.appContext, med_timer_id);
                            }

                            // Both Room tables are emptied: every journal event and every medicine
                            // row is deleted.
                            journalRepo.getRoom(getApplication()).eventDao().deleteAll();
                            medicineRepo.getRoom(getApplication()).medicineDao().deleteAll();

                            prefsEditor.putBoolean("SeizureSwitch",false);
                            prefsEditor.commit();

                            prefsEditor.putBoolean("FallSwitch",false);
                            prefsEditor.commit();

                            // The flag is set before StopSeizureService starts and is reset to
                            // false in onActivityResult once that screen returns.
                            SeizureService.cleanupOnSensor = true;
                            Context fcns = HomeActivity.appContext;
                            Intent servIntent = new Intent(fcns,StopSeizureService.class);
                            // Request code 2483 is the value onActivityResult checks before it
                            // restarts the seizure service.
                            startActivityForResult(servIntent,2483);
                        }

                            // After these commits the prefs hold only UserID, set to the string
                            // "random", and FirstTime, set to true. All earlier keys, including
                            // authWithGoogle and both switches, are gone.
                            prefsEditor.clear();
                            prefsEditor.commit();
                            prefsEditor.putString("UserID","random");
                            prefsEditor.putBoolean("FirstTime",true);
                            prefsEditor.commit();
                            prefsEditor.commit();
                            Intent intent = new Intent(getApplicationContext(), LoginActivityOnboarding.class);
                            // NEW_TASK together with CLEAR_TASK drops the back stack, so Back from
                            // the login screen cannot return to this screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            startActivity(intent);
                    }
                });

                alert.setNegativeButton("Cancel", null);

                Dialog alert2 = alert.create();
                Dialog dialog = new Dialog(context);
                Button yes_btn = (Button) dialog.findViewById(R.id.yesContacts);
                EditText no_btn = (EditText) dialog.findViewById(R.id.login_password);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                alert2.setCancelable(true);
                // The confirmation can be dismissed by tapping outside it, and Cancel has no
                // listener, so dismissing it leaves everything unchanged.
                alert2.show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up button goes to AccountsMain in a fresh task rather than simply closing
                // this screen.
                Intent intent = new Intent(this, AccountsMain.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Firebase is always signed out. The Google client is signed out only when authWithGoogle is
     * true, and its completion goes to GoogleSignOutListener while this activity is alive.
     */
    private void sign_out() {
        // Firebase sign out
        FirebaseAuth.getInstance().signOut();
        if(prefs.getBoolean("authWithGoogle",false)){
            googleSignInClient.signOut().addOnCompleteListener(this, new GoogleSignOutListener(this));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs when StopSeizureService returns for request 2483. It clears cleanupOnSensor and
        // starts the seizure service again: from API 26 as a foreground service, on older versions
        // as SeizureServiceOld, from the application context.
        if(requestCode == 2483)
        {
            // Reset first, so the restarted service sees cleanupOnSensor as false.
            SeizureService.cleanupOnSensor = false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent servIntent = new Intent(HomeActivity.appContext ,SeizureService.class);
                HomeActivity.appContext.startForegroundService(servIntent);
            } else {
                Intent servIntent = new Intent(HomeActivity.appContext, SeizureServiceOld.class);
                HomeActivity.appContext.startService(servIntent);
            }
        }
    }
}
