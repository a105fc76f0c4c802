/*
 * Lets the user edit up to six emergency phone numbers, stored in the "SeizurePrefsFile"
 * preferences under keys Phone0 to Phone5 and copied to a Firestore settings document on save.
 * onCreate sets up transitions, counts launches and wires the bottom navigation. It takes the
 * number of unlocked slots from the HomeActivity flags and attaches per-slot listeners: locked
 * slots send the user to the fall sales page, while unlocked slots track edits and can pick a
 * number from the contacts app. The done button shows a permissions popup; granted results in
 * onRequestPermissionsResult lead to saveContacts. onActivityResult fills picked numbers in, and
 * on returning from a sales page (request code 9999) it stores the subscription flag and restarts
 * the screen.
 */
package com.gartaza.seizario2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Visibility;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;
import com.google.android.material.transition.platform.MaterialFadeThrough;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.gartaza.seizario2.billing.AnalyticsSalesPageActivity;
import com.gartaza.seizario2.billing.BillingActivity;
import com.gartaza.seizario2.billing.FallSalesPageActivity;
import com.gartaza.seizario2.firebase.ProfileActivity;
import com.gartaza.seizario2.firebase.RegisterUserAccount;
import com.gartaza.seizario2.journaldatabase.ListViewLog;

import java.util.HashMap;
import java.util.Map;

import unnamed.PermissionPopupClickListener;

public class EmergencyContacts extends AppCompatActivity {

    /**
     * Used as the shared-element source view for every scene transition started from this screen.
     */
    public BottomNavigationView bottomNav;
    /**
     * Number of leading slots, counted from slot 0, that can be edited and saved; onCreate and
     * onActivityResult set it to either 1 or maxContacts, and saveContacts writes only slots below
     * it.
     */
    public int unlockedCount = 1;
    /**
     * Must equal the length of phoneTextIDs, delIDs and addIDs, since every per-slot loop indexes
     * those arrays from 0 up to maxContacts - 1.
     */
    public int maxContacts = 6;
    /**
     * Application context set in onCreate and used as the source for most intents started here.
     */
    public static Context appContext;

    /**
     * Launch counter, read, incremented and written back under "EmergencyContactsCreateCount" on
     * every onCreate.
     */
    public static int createCount;

    public FirebaseAnalytics analytics;

    public FirebaseFirestore database;

    /**
     * One editor is kept for the whole activity; every write through it is followed by a
     * synchronous commit().
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public static String firstKeyPart = "OSEgMSAZNSYnAQIDGx8aM0seXiU1PjEjMjU4KjU5TCkkOigsJxMjIjUiLS4ZIhNcKhYfJAwJRhUMTCUMRjkHGTMNKz5ZDiUeNRATQA1dE1g0PSgHBwkY";
    public static String secondKeyPart = "AgQEOQRGDD1QLgkqPCUVWQ0iMVkBPQgILDIqAQYDO1RVTiYmDDILXFgCL08QMQcaBiQCGBouMysyWjQ1Bg0kUyxMAlMGO1cFKh8kFyQEPwUoKSAhISQhKAxBQAVEWyMjKThRWDsYNV0ECi4h";
    /**
     * Snapshot of the stored numbers loaded in onCreate and reloaded by saveContacts; the edit
     * watchers compare the fields against this array.
     */
    public String[] phoneText;
    /**
     * Position i is slot i, and i is also the request code used for the contact picker, so
     * onActivityResult can map a result back to its field.
     */
    public int[] phoneTextIDs = {R.id.phone_1, R.id.phone_2, R.id.phone_3, R.id.phone_4, R.id.phone_5, R.id.phone_6};

    public int[] delIDs = {R.id.del_1, R.id.del_2, R.id.del_3, R.id.del_4, R.id.del_5, R.id.del_6};

    public int[] addIDs =    {R.id.add_1, R.id.add_2, R.id.add_3, R.id.add_4, R.id.add_5, R.id.add_6};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this runs ahead of
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);

        // Shared element container transition, set up before super.onCreate()
        findViewById(android.R.id.content).setTransitionName("shared_container");
        setEnterSharedElementCallback(
                new MaterialContainerTransformSharedElementCallback());

        // A fade-through with zero duration, so the shared-element enter and exit transitions
        // finish instantly.
        Visibility slide = new MaterialFadeThrough();
        slide.addTarget(android.R.id.content);
        slide.setDuration(0);

        setExitSharedElementCallback(
                new MaterialContainerTransformSharedElementCallback());

        getWindow().setSharedElementEnterTransition(slide);
        getWindow().setSharedElementExitTransition(slide);
        // Shared elements are drawn inside their own view hierarchy rather than in the window
        // overlay during the transition.
        getWindow().setSharedElementsUseOverlay(false);


        super.onCreate(savedInstanceState);
        setContentView(R.layout.emergency_contacts_purple);


        // Keeps the soft keyboard hidden on entry, even though slot 0 requests focus further down.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        analytics = FirebaseAnalytics.getInstance(this);

        prefs = getSharedPreferences("SeizurePrefsFile", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Example: a stored count of 4 becomes 5 and is committed at once.
        createCount = prefs.getInt("EmergencyContactsCreateCount", 0);
        createCount += 1;
        prefsEditor.putInt("EmergencyContactsCreateCount", createCount);
        prefsEditor.commit();

        // finish() only schedules the close, so the rest of onCreate still runs after this call.
        if (HomeActivity.instance == null)
            finish();

        database = FirebaseFirestore.getInstance();

        appContext = getApplicationContext();

        // The action bar is hidden, but the same reference is captured later by the text watcher.
        ActionBar ab = getSupportActionBar();
        ab.hide();

        LayoutInflater.from(this);

        phoneText = new String[6];
        bottomNav = findViewById(R.id.nav_view);
        TextView title = findViewById(R.id.phone_emergency_contacts);

        // The current tab is selected before the listener is attached, so this selection does not
        // trigger any navigation.
        bottomNav.setSelectedItemId(R.id.caregiver_dashboard);
        bottomNav.setItemTextColor(ColorStateList.valueOf(Color.WHITE));
        bottomNav.setItemIconTintList(ColorStateList.valueOf(Color.WHITE));
        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Intent goTo = null;
                ActivityOptions options;
                Bundle bundle;
                // "random" is the default returned when no UserID is stored, which sends the user
                // to registration instead of the profile.
                if (item.getItemId() == R.id.profile_dashboard) {
                    String test = prefs.getString("UserID", "random");
                    if (test.equals("random")) {
                        bundle = new Bundle();
                        analytics.logEvent("create_account_bottom", bundle);
                        goTo = new Intent(appContext, RegisterUserAccount.class);
                        // If building the transition options or starting with them throws, the
                        // intent is started again without an animation.
                        try {
                            options = ActivityOptions.makeSceneTransitionAnimation(EmergencyContacts.this, bottomNav,
                                    "shared_container");
                            goTo.putExtra("visit_user_id", "random");
                            startActivity(goTo, options.toBundle());
                        } catch (Exception e) {
                            goTo.putExtra("visit_user_id", "random");
                            startActivity(goTo);
                        }

                    }
                    else {
                        goTo = new Intent(appContext, ProfileActivity.class);
                        bundle = new Bundle();
                        analytics.logEvent("profile_bottom", bundle);

                        try {
                            options = ActivityOptions.makeSceneTransitionAnimation(EmergencyContacts.this, bottomNav,
                                    "shared_container");
                            startActivity(goTo, options.toBundle());
                        } catch (Exception e) {
                            startActivity(goTo);
                        }

                    }
                    return true;
                } else if (item.getItemId() == R.id.journal_dashboard) {
                    bundle = new Bundle();
                    analytics.logEvent("journal_bottom", bundle);
                    // Here the options are built outside the try, so an exception from
                    // makeSceneTransitionAnimation is not caught by the fallback.
                    options = ActivityOptions.makeSceneTransitionAnimation(EmergencyContacts.this, bottomNav,
                            "shared_container");
                    goTo = new Intent(appContext, ListViewLog.class);
                    try {
                        goTo.putExtra("visit_user_id", "random");
                        startActivity(goTo, options.toBundle());
                    } catch (Exception e) {
                        goTo.putExtra("visit_user_id", "random");
                        startActivity(goTo);
                    }
                    return true;
                } else if (item.getItemId() == R.id.navigation_data) {
                    // In both branches HomeActivity.subscribed decides the target: AnalyticsMain when
                    // set, otherwise the analytics sales page.
                    if(HomeActivity.earlyUser) {
                        if(HomeActivity.subscribed) {
                            bundle = new Bundle();
                            analytics.logEvent("analytics_bottom", bundle);
                            goTo = new Intent(HomeActivity.appContext, AnalyticsMain.class);
                            goTo.putExtra("visit_user_id", "random");
                            startActivity(goTo);
                            return true;
                        }
                        bundle = new Bundle();
                        analytics.logEvent("analytics_subscribe_bottom", bundle);

                        earlyUserAnalyticsSubscribe();
                        return true;
                    }
                    else if(HomeActivity.subscribed) {

                        bundle = new Bundle();
                        analytics.logEvent("analytics_bottom", bundle);
                        goTo = new Intent(HomeActivity.appContext, AnalyticsMain.class);
                        goTo.putExtra("visit_user_id", "random");
                        startActivity(goTo);
                        return true;
                    }
                    bundle = new Bundle();

                    analytics.logEvent("analytics_subscribe_bottom", bundle);

                    earlyUserAnalyticsSubscribe();
                    return true;
                } else if (item.getItemId() == R.id.navigation_home) {
                    bundle = new Bundle();
                    analytics.logEvent("home_bottom", bundle);
                    goTo = new Intent(appContext, HomeActivity.class);
                    try {
                        goTo.putExtra("visit_user_id", "random");
                        options = ActivityOptions.makeSceneTransitionAnimation(EmergencyContacts.this, bottomNav,
                                "shared_container");
                        startActivity(goTo, options.toBundle());
                    } catch (Exception e) {
                        goTo.putExtra("visit_user_id", "random");
                        startActivity(goTo);
                    }
                    return true;
                }

                // Any other item, including this screen's own caregiver_dashboard tab, is accepted
                // as selected without starting anything.
                return true;
            }
        });

        boolean isPremiumPurchased = prefs.getBoolean("Subscribed", false);
        // One slot unless HomeActivity.subscribed or HomeActivity.earlyUser is set, in which case
        // all maxContacts slots are unlocked.
        if (!HomeActivity.subscribed && !HomeActivity.earlyUser) {
            unlockedCount = 1;
        }
        else {
            unlockedCount = maxContacts;
        }

        // The save toolbar starts hidden and the scroll view starts with no top margin;
        // afterTextChanged shows the toolbar and shifts the list when an edit is made.
        findViewById(R.id.toolbar).setVisibility(View.GONE);
        ScrollView sv = (ScrollView) findViewById(R.id.scrollview);

        ab.getHeight();
        ConstraintLayout.LayoutParams svParams = (ConstraintLayout.LayoutParams) sv.getLayoutParams();

        svParams.setMargins(0, 0, 0, 0);
        sv.setLayoutParams(svParams);

        // All six stored numbers are loaded, with "" for any missing key, whatever unlockedCount
        // is.
        for (int i = 0; i < maxContacts; i++) {
            phoneText[i] = prefs.getString("Phone" + i, "");
            String value = phoneText[i];
        }


        for (int i = 0; i < maxContacts; i++) {
            EditText et = (EditText) findViewById(phoneTextIDs[i]);

            // savedPhones refers to the same array as phoneText, so the watchers always compare
            // against its current contents.
            final String[] savedPhones = phoneText;
            // Copies the loop index into a final local so the anonymous listeners below can
            // capture it.
            final int ii = i;
            if (i == 0)
                et.requestFocus();

            // Unlocked slots show their stored number. Locked slots are blanked, and a tap on the
            // field or its delete button logs an event and opens the sales page.
            if (i < unlockedCount) {
                et.setHint("Phone Number");
                et.setText(phoneText[i]);
            }
            else {
                et.setText("");
                et.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // launch subscribe page
                        Bundle bundle = new Bundle();
                        analytics.logEvent("emergency_contacts_subscribe", bundle);

                        openFallSalesPage();

                        // Only the last slot also sets BillingActivity.isBillingOpen before
                        // leaving.
                        if(ii == (maxContacts - 1)) {
                            BillingActivity.isBillingOpen = true;
                        }
                    }
                });

                // Stops a tap from focusing the locked field for typing, so the tap goes to the
                // click listener instead.
                et.setFocusableInTouchMode(false);

                findViewById(delIDs[i]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        analytics.logEvent("emergency_contacts_subscribe", bundle);

                        openFallSalesPage();

                        if (ii == (maxContacts - 1)) {
                            BillingActivity.isBillingOpen = true;
                        }
                    }
                });
            }

            // Only unlocked slots track edits and can be cleared
            if (i < unlockedCount) {

                // The watcher is added after setText above, so filling in the stored number does
                // not fire it.
                et.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        String value = "this is the text change of the editable: " + s;
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Show the save toolbar while any number differs from the stored one
                        for (int i = 0; i < maxContacts; i++) {
                            if (!(((EditText) findViewById(phoneTextIDs[i])).getText().toString().equals(savedPhones[i]))) {
                                findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                                TypedValue tv = new TypedValue();

                                // When the theme defines actionBarSize, that dimension is
                                // converted to pixels for the top margin; otherwise the toolbar's
                                // current measured height is used.
                                if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                                {
                                    int pixelHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                                    ScrollView sv = (ScrollView) findViewById(R.id.scrollview);
                                    getResources().getDimension(R.dimen.activity_vertical_margin);

                                    ab.getHeight();

                                    ConstraintLayout.LayoutParams svParams = (ConstraintLayout.LayoutParams) sv.getLayoutParams();

                                    svParams.setMargins(0, pixelHeight, 0, 0);
                                    sv.setLayoutParams(svParams);

                                } else
                                {
                                    ScrollView sv = (ScrollView) findViewById(R.id.scrollview);
                                    getResources().getDimension(R.dimen.activity_vertical_margin);

                                    ab.getHeight();

                                    ConstraintLayout.LayoutParams svParams = (ConstraintLayout.LayoutParams) sv.getLayoutParams();

                                    svParams.setMargins(0, findViewById(R.id.toolbar).getHeight(), 0, 0);
                                    sv.setLayoutParams(svParams);
                                }

                                // Stops at the first differing slot, so the layout is changed only
                                // once per edit.
                                return;
                            }
                        }

                        // Every field matches its stored value again, so the toolbar is hidden and
                        // the scroll view goes back to a zero top margin.
                        findViewById(R.id.toolbar).setVisibility(View.GONE);
                        ScrollView sv = (ScrollView) findViewById(R.id.scrollview);

                        ab.getHeight();

                        ConstraintLayout.LayoutParams svParams = (ConstraintLayout.LayoutParams) sv.getLayoutParams();

                        svParams.setMargins(0, 0, 0, 0);

                        sv.setLayoutParams(svParams);
                    }
                });

                // Clearing the field with setText("") fires the watcher above, which recomputes
                // whether the toolbar should show.
                final EditText clearTarget = (EditText) findViewById(phoneTextIDs[i]);

                findViewById(delIDs[i]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearTarget.setText("");
                    }
                });
            }

            final int addIDindex = i;
            ImageButton addButton = ((ImageButton) findViewById(addIDs[i]));

            // Unlocked slots get an add-person icon and locked slots get a lock icon, both tinted
            // white.
            addButton.setImageResource(i < unlockedCount ? R.drawable.round_person_add_24 : R.drawable.round_lock_black_18dp);
            addButton.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.slidetoact_white)));
            addButton.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 // Slot 0 can always pick a contact. Other slots open
                                                 // the picker only when HomeActivity.subscribed or
                                                 // HomeActivity.earlyUser is set, and otherwise send the user
                                                 // to the sales page.
                                                 if (addIDindex == 0 || HomeActivity.subscribed || HomeActivity.earlyUser) {
                                                     // The slot index 0 to 5 is the request code, which
                                                     // onActivityResult uses to pick the field to fill.
                                                     Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                                                             ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                                                     startActivityForResult(contactPickerIntent, addIDindex);
                                                 }
                                                 else {
                                                     Bundle bundle = new Bundle();
                                                     analytics.logEvent("emergency_contacts_subscribe", bundle);

                                                     openFallSalesPage();

                                                     if(addIDindex == (maxContacts - 1)) {
                                                         BillingActivity.isBillingOpen = true;
                                                     }
                                                 }
                                             }
                                         }
            );

        }

        // Shows a non-cancelable popup whose allow button is handled by
        // PermissionPopupClickListener, with this activity passed in.
        findViewById(R.id.done_check_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = new Dialog(EmergencyContacts.this);
                Intent onboardIntent = new Intent(EmergencyContacts.this, OnboardingSelectEntry.class);
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.permissions_popup);
                ExtendedFloatingActionButton allow = dialog.findViewById(R.id.yesPermissionSequence);
                allow.setOnClickListener(new PermissionPopupClickListener(EmergencyContacts.this));
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // With cancelable set to false, neither back nor a touch outside the popup closes
                // it.
                dialog.setCancelable(false);
                dialog.show();
            }
        });

        // Leaves without writing anything, so unsaved edits are lost.
        findViewById(R.id.discard_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        switch (requestCode) {
            // Request code 2: a granted first result saves the contacts; a denied or empty result
            // closes the screen without saving.
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveContacts();
                } else {
                    finish();
                }
                return;
            }
            // Request code 3: after this grant, SEND_SMS is checked as well. If it is missing, it
            // is requested with code 2, whose result comes back through case 2 above.
            case 3: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int sendSMSPermission = ContextCompat.checkSelfPermission(appContext, Manifest.permission.SEND_SMS);
                    if (sendSMSPermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS}, 2);
                        return;
                    }
                    saveContacts();
                } else {
                    finish();
                }
                return;
            }
            // Request code 4 is handled the same way as code 2.
            case 4: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveContacts();
                } else {
                    finish();
                }
                return;
            }
        }
    }

    /**
     * Opens the analytics sales page with request code 9999, so returning from it takes the
     * refresh-and-restart path in onActivityResult.
     */
    public void earlyUserAnalyticsSubscribe() {
        Intent goTo = new Intent(appContext, AnalyticsSalesPageActivity.class);
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(EmergencyContacts.this, this.bottomNav,
                "shared_container");
        // Falls back to starting without transition options if starting with them throws.
        try {
            startActivityForResult(goTo, 9999, options.toBundle());
        } catch (Exception e) {
            goTo.putExtra("visit_user_id", "random");
            startActivityForResult(goTo, 9999);
        }
    }

    /**
     * Uses the same request code 9999 as the analytics sales page, but with no transition.
     */
    public void openFallSalesPage() {
        Intent goTo = new Intent(appContext, FallSalesPageActivity.class);
        startActivityForResult(goTo, 9999);
    }

    /**
     * Writes only the first unlockedCount fields. Example: with unlockedCount 1, only Phone0 and
     * emergencyContact1 are written, and stored values for locked slots stay as they are.
     * Preference keys count from 0, while Firestore field names count from 1.
     */
    public void saveContacts() {
        Map<String, Object> data = new HashMap<>();
        for (int i = 0; i < unlockedCount; i++) {
            final String phone = "Phone";

            EditText phoneTextEditor = (EditText) findViewById(phoneTextIDs[i]);
            prefsEditor.putString(phone + i, phoneTextEditor.getText().toString());
            data.put("emergencyContact" + (i+1), phoneTextEditor.getText().toString());
        }

        // The commit happens before the read-back below, because the contact count is taken from
        // the stored preferences.
        prefsEditor.commit();
        String userID = prefs.getString("UserID", "random");
        String docRef = prefs.getString("settingsDocRef", null);
        // "random" is the default that marks a missing user ID, and without a stored settings
        // document there is nothing to update. In both cases only the local preferences are
        // updated.
        if (!userID.equals("random") && docRef != null) {
            // Firestore update() changes only the given fields and fails if the document does not
            // exist; its result is not awaited, so the toast below shows either way.
            database.collection("Users").document(userID).collection("UserInfo").document(docRef).update(data);
        }
        Context context = this;
        CharSequence text = "Contacts saved.";
        int duration = Toast.LENGTH_SHORT;

        Toast toast = Toast.makeText(context, text, duration);
        toast.show();

        // Counts the non-empty stored numbers among the unlocked slots. Example: six unlocked
        // slots with three filled log phone_numbers = 3.
        int numberOfPhones = 0;
        for (int j = 0; j < unlockedCount; j++) {
            phoneText[j] = prefs.getString("Phone" + j, "");
            if (!phoneText[j].isEmpty()) {
                numberOfPhones++;
            }
        }

        Bundle b = new Bundle();
        b.putInt("phone_numbers", numberOfPhones);
        analytics.logEvent("contacts_num", b);

        // Closes the screen once the save has been started.
        finish();

    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {

        // Returning from a sales page: refresh the unlocked slots and reload
        if (reqCode == 9999) {
            if (HomeActivity.subscribed) {
                // Only HomeActivity.subscribed decides the count here. The restarted instance works it out
                // again in onCreate anyway.
                unlockedCount = maxContacts;
            }
            else {
                unlockedCount = 1;
            }

            // Remember the subscription state locally
            boolean isPremiumPurchased = HomeActivity.subscribed;
            // Stores HomeActivity.subscribed under "Subscribed" with a synchronous commit, before the
            // restart below.
            prefsEditor.putBoolean("Subscribed", isPremiumPurchased);
            prefsEditor.commit();

            // Restarting with the same intent makes onCreate rebuild every slot, icon and listener
            // for the current subscription state.
            Intent intent = getIntent();
            finish();
            startActivity(intent);
            return;
        }

        String number;
        switch (reqCode) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // A picked contact arrives as a phone data URI; the number is read from the first
                // row of the NUMBER column.
                if (resultCode == RESULT_OK) {

                    Uri contactData = data.getData();
                    Cursor c = getContentResolver().query(contactData, null, null, null, null);
                    c.moveToFirst();

                    number = c.getString(c.getColumnIndex(Phone.NUMBER));

                }
                else {
                    // A cancelled pick leaves the field unchanged.
                    return;
                }

                // setText fires this slot's watcher, if it has one, so the save toolbar appears
                // when the picked number differs from the stored one.
                EditText et = (EditText) findViewById(phoneTextIDs[reqCode]);
                et.setText(number);

                break;
            case 6:
                if (resultCode == RESULT_OK) {

                    Uri contactData = data.getData();
                    Cursor c = getContentResolver().query(contactData, null, null, null, null);
                    c.moveToFirst();

                    number = c.getString(c.getColumnIndex(Phone.NUMBER));

                }
                else {
                    return;
                }

                EditText etto = (EditText) findViewById(phoneTextIDs[reqCode]);
                etto.setText(number);

                break;
        }
    }

    /**
     * Starts HomeActivity with the shared-container transition instead of calling super, so
     * pressing back does not finish this activity by default.
     */
    @Override
    public void onBackPressed(){
        Intent goTo = new Intent(appContext, HomeActivity.class);
        goTo.putExtra("visit_user_id", "random");
        startActivity(goTo, ActivityOptions.makeSceneTransitionAnimation(EmergencyContacts.this, (BottomNavigationView)findViewById(R.id.nav_view),
                "shared_container").toBundle());
    }
}
