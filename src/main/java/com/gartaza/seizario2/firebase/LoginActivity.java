/*
 * Signs the user in through Firebase Authentication, either with email and password or with a
 * Google account whose ID token is exchanged for a Firebase credential, and sends users who are
 * already signed in straight to the profile screen. onCreate sets up transitions, views,
 * preferences and click handlers. onStart then checks the current Firebase user and the stored
 * first-visit flags. onActivityResult finishes the Google flow and, for a second request code,
 * starts the seizure service. Each sign-in result and the password reset are handled by listener
 * classes that receive this activity, while a bottom navigation bar and the back key open other
 * screens with a shared-element transition named shared_container.
 */
package com.gartaza.seizario2.firebase;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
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
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;
import com.google.android.material.transition.platform.MaterialFadeThrough;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.gartaza.seizario2.AnalyticsMain;
import com.gartaza.seizario2.EmergencyContacts;
import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.R;
import com.gartaza.seizario2.SeizureService;
import com.gartaza.seizario2.SeizureServiceOld;
import com.gartaza.seizario2.billing.AnalyticsSalesPageActivity;
import com.gartaza.seizario2.journaldatabase.ListViewLog;

import unnamed.SendResetClickListener;
import unnamed.LoginCompleteListener;
import unnamed.GoogleLoginCompleteListener;

/**
 * Login screen with email/password and Google sign-in.
 */

public class LoginActivity extends Activity {


    /**
     * Static, so the values read from preferences in onStart are visible without an instance; it
     * defaults to false when the preference has never been written.
     */
    public static boolean firstAccountSuccess;
    /**
     * Starts true and is overwritten from the FirstLoginVisit preference in onStart.
     */
    public static boolean firstLoginVisit = true;
    /**
     * Assigned in onCreate, which runs before onStart and before any click or result callback
     * reads it.
     */
    public FirebaseAuth auth;
    public ProgressDialog progressDialog;
    public Button loginButton;
    public EditText emailField;
    public EditText passwordField;
    public FirebaseFirestore firestore;
    public TextView newAccountLink;
    public TextView forgotPasswordLink;
    public DatabaseReference usersCollection;
    /**
     * The login click handler declares locals with the same names, so it never assigns these
     * fields.
     */
    public String userPassword;
    public String userEmail;
    public Context context;

    //Google sign-in
    public GoogleSignInClient googleSignInClient;
    public BottomNavigationView bottomNav;
    /**
     * Both the preferences file and its editor are created once in onCreate and reused in onStart,
     * so each write goes through the same editor.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    /**
     * Each of the three arrays holds six entries, so one index from 0 to 5 picks a small text
     * size, a large text size and a line spacing that line up.
     */
    public final float[] smallTextSizes = {11.75f, 12.5f, 13.0f, 13.5f, 14.0f, 14.75f};
    public final float[] largeTextSizes = {21.0f, 23.5f, 25.0f, 27.5f, 30.0f, 33.3f};
    public final float[] lineSpacings = {4.0f, 7.0f, 10.0f, 12.0f, 14.5f, 17.3f};

    /**
     * Static and given the activity explicitly, so a caller holding only a LoginActivity reference
     * can open registration. The login screen stays on the back stack.
     */
    public static void navigateToRegister(LoginActivity activity){
        Intent registerIntent = new Intent(activity, RegisterUserAccount.class);
        activity.startActivity(registerIntent);
    }

    public static void navigateToProfile(LoginActivity activity){
        Intent intent = new Intent(activity, ProfileActivity.class);

        // NEW_TASK together with CLEAR_TASK clears the existing task, so pressing back from the
        // profile screen cannot return to the login screen; finish() also ends this instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3333 is the request code the Google sign-in button uses below. The result is handled by
        // GoogleLoginCompleteListener.
        if (requestCode == 3333) {
            // The returned task is already complete, and getResult throws ApiException when
            // sign-in failed or was cancelled, which the catch below only logs.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                String getEmail = account.getEmail();
                // An ID token is present only because the options built in onCreate call
                // requestIdToken with the web client id; the access token argument is null because
                // only the ID token is used.
                AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);

                // Registering the listener with the activity ties it to this activity's lifecycle,
                // so the callback is dropped if the activity stops first.
                auth.signInWithCredential(credential)
                        .addOnCompleteListener(LoginActivity.this, new GoogleLoginCompleteListener(LoginActivity.this));

            } catch (ApiException e) {
                String error_email = "it failed to get the email: " + e;
                Log.w("StoreMessage", "Google sign in failed", e);
            }
        }

        // A result for request code 2483 clears SeizureService.cleanupOnSensor and then starts the
        // monitoring service, whatever the resultCode is.
        if (requestCode == 2483) {
            SeizureService.cleanupOnSensor = false;

            // From Android O on, a background-capable service has to be started with
            // startForegroundService, which obliges it to call startForeground soon after; older
            // versions start a separate service class the ordinary way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent seizureServiceIntent = new Intent(this, SeizureService.class);
                startForegroundService(seizureServiceIntent);
            } else {
                Intent seizureServiceIntent = new Intent(this, SeizureServiceOld.class);
                startService(seizureServiceIntent);
            }
        }
    }

    @Override
    public void onCreate(Bundle onSaveInstanceState){
        Window window = getWindow();
        // Window features must be requested before any content is added, so this and the
        // transition setup come before super.onCreate and setContentView.
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        View decor = findViewById(android.R.id.content);
        // This transition name matches the name passed to makeSceneTransitionAnimation in the
        // navigation handlers, which lets the container-transform callbacks animate between
        // screens.
        decor.setTransitionName("shared_container");
        setEnterSharedElementCallback(new MaterialContainerTransformSharedElementCallback());

        Visibility fade = new MaterialFadeThrough();
        fade.addTarget(android.R.id.content);
        // The same 500 ms fade-through is used for both shared-element enter and exit.
        fade.setDuration(500);

        setExitSharedElementCallback(new MaterialContainerTransformSharedElementCallback());

        window.setSharedElementEnterTransition(fade);
        window.setSharedElementExitTransition(fade);

        super.onCreate(onSaveInstanceState);

        prefs = getSharedPreferences("SeizurePrefsFile", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        setContentView(R.layout.login_activity);

        auth = FirebaseAuth.getInstance();

        usersCollection = FirebaseDatabase.getInstance().getReference().child("Users");

        loginButton = findViewById(R.id.login_button);

        //phone login
        Button phoneLoginButton = findViewById(R.id.phone_login_button);

        emailField = findViewById(R.id.login_email);
        passwordField = findViewById(R.id.login_password);
        newAccountLink = findViewById(R.id.need_new_account_link);
        forgotPasswordLink = findViewById(R.id.forgot_password_link);

        CheckBox termsCheckBox = findViewById(R.id.account_terms);

        progressDialog = new ProgressDialog(this);

        context = this;

        firestore = FirebaseFirestore.getInstance();

        bottomNav = findViewById(R.id.nav_view);
        MenuItem menuItem = bottomNav.getMenu().getItem(1);
        // The profile item is selected before the listener is attached below, so this selection
        // opens no other screen.
        bottomNav.setSelectedItemId(R.id.profile_dashboard);
        bottomNav.setSelectedItemId(R.id.profile_dashboard);
        //change bottomNav colors
        ColorStateList csl = ColorStateList.valueOf(Color.WHITE);
        bottomNav.setItemTextColor(csl);
        bottomNav.setItemIconTintList(csl);

        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                Intent intent;
                ActivityOptions options;
                if (item.getItemId() == R.id.navigation_home) {
                        navigateToHome();
                } else if (item.getItemId() == R.id.caregiver_dashboard) {
                        // These intents are built from the static HomeActivity.appContext, so
                        // they depend on HomeActivity having set it.
                        intent = new Intent(HomeActivity.appContext, EmergencyContacts.class);
                        options =
                                ActivityOptions.makeSceneTransitionAnimation(
                                        LoginActivity.this, getCurrentFocus(), "shared_container");

                        intent.putExtra("visit_user_id", "random");

                        startActivity(intent, options.toBundle());
                } else if (item.getItemId() == R.id.navigation_data) {
                        // earlyUser alone decides the route: early users go straight to the
                        // analytics screen, and everyone else goes to the sales page.
                        boolean proChecked = HomeActivity.subscribed;
                        if (HomeActivity.earlyUser) {
                            intent = new Intent(HomeActivity.appContext, AnalyticsMain.class);

                            intent.putExtra("visit_user_id", "random");

                            startActivity(intent);
                        } else {
                            intent = new Intent(LoginActivity.this, AnalyticsSalesPageActivity.class);

                            options =
                                    ActivityOptions.makeSceneTransitionAnimation(
                                            LoginActivity.this, bottomNav, "shared_container");

                            // If starting with transition options throws, it retries without them;
                            // only this fallback adds the visit_user_id extra.
                            try {
                                startActivityForResult(intent, 9999, options.toBundle());
                            } catch (Exception e) {
                                intent.putExtra("visit_user_id", "random");
                                startActivityForResult(intent, 9999);
                            }

                        }
                } else if (item.getItemId() == R.id.journal_dashboard) {
                        intent = new Intent(HomeActivity.appContext, ListViewLog.class);
                        options =
                                ActivityOptions.makeSceneTransitionAnimation(
                                        LoginActivity.this, getCurrentFocus(), "shared_container");

                        intent.putExtra("visit_user_id", "random");

                        startActivity(intent, options.toBundle());
                }
                return true;
            }
        });

        newAccountLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToRegister(LoginActivity.this);
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userEmail = emailField.getText().toString();
                String userPassword = passwordField.getText().toString();

                // Fields are checked in order, so when both are empty only the email prompt
                // appears and no sign-in starts.
                if(TextUtils.isEmpty(userEmail)){
                    Toast.makeText(LoginActivity.this, "Please enter email...", Toast.LENGTH_SHORT).show();
                }
                else if(TextUtils.isEmpty(userPassword)){
                    Toast.makeText(LoginActivity.this, "Please enter password...", Toast.LENGTH_SHORT).show();
                }
                else{
                    progressDialog.setTitle("Signing In");
                    progressDialog.setMessage("Please wait....");
                    // Touching outside dismisses the dialog, but the sign-in task keeps running
                    // and its listener still fires.
                    progressDialog.setCanceledOnTouchOutside(true);
                    progressDialog.show();

                    //Sign in using email address and password

                    Task<AuthResult> signInTask = auth.signInWithEmailAndPassword(userEmail, userPassword);
                    // The result is delivered on the main thread, so LoginCompleteListener can
                    // update views and start activities directly.
                    signInTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new LoginCompleteListener(LoginActivity.this));
                }
            }
        });

        forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(LoginActivity.this);

                //set up the reset password dialog (no title) and get its confirm button
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.reset_password);
                Button yesButton = (Button) dialog.findViewById(R.id.yesContacts);

                // In the reset_password layout the email input has the id login_password; that
                // field is passed to SendResetClickListener, which reads it when the confirm
                // button is pressed.
                EditText emailSet  = dialog.findViewById(R.id.login_password);

                yesButton.setOnClickListener(new SendResetClickListener(LoginActivity.this, emailSet));

                dialog.show();
            }
        });

        /*Google login*/

        //configure Google Login

        GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // The requested ID token is what onActivityResult turns into a Firebase credential.
        gsoBuilder.requestIdToken(getString(R.string.default_web_client_id));
        gsoBuilder.requestEmail();

        googleSignInClient = GoogleSignIn.getClient(this, gsoBuilder.build());

        SignInButton googleSignInButton = findViewById(R.id.sign_in_button);

        //start Google sign-in
        googleSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back through onActivityResult under this same request code.
                startActivityForResult(googleSignInClient.getSignInIntent(), 3333);
            }});
    }

    @Override
    public void onStart(){
        super.onStart();

        //Check if user is currently logged in
        if(auth.getCurrentUser() != null){

            //If user already logged just navigate to profile
            Intent intent = new Intent(LoginActivity.this, ProfileActivity.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        }
        else {
            // Both flags are reloaded from preferences on every start, so the static fields follow
            // the stored values rather than any earlier in-memory change.
            firstLoginVisit = prefs.getBoolean("FirstLoginVisit", true);
            firstAccountSuccess = prefs.getBoolean("FirstAccountSuccess", false);

            //mark the first visit as done
            if (firstLoginVisit){
                firstLoginVisit = false;
                prefsEditor.putBoolean("FirstLoginVisit", false);
                // commit writes synchronously, so the flag is saved before the registration check
                // below can open another screen.
                prefsEditor.commit();
            }

            //no account created yet, navigate to registration
            if (!firstAccountSuccess){
                Intent intent = new Intent(LoginActivity.this, RegisterUserAccount.class);

                startActivity(intent);
            }

        }
    }

    public void navigateToHome(){
        Intent intent = new Intent(this,  HomeActivity.class);

        // getCurrentFocus() supplies the view that the shared container is attached to for the
        // transition.
        ActivityOptions options =
                ActivityOptions.makeSceneTransitionAnimation(
                        this, getCurrentFocus(), "shared_container");

        startActivity(intent, options.toBundle());
    }

    @Override
    public void onBackPressed() {
        // Overrides the default back behavior: instead of closing this activity it opens
        // HomeActivity on top, leaving the login screen on the back stack.
        Intent intent = new Intent(this,  HomeActivity.class);

        ActivityOptions options =
                ActivityOptions.makeSceneTransitionAnimation(
                        this, getCurrentFocus(), "shared_container");

        startActivity(intent, options.toBundle());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action bar's up button, which here goes to the home screen in
        // the same way as the bottom navigation home item.
        if (item.getItemId() == android.R.id.home) {
                this.navigateToHome();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
