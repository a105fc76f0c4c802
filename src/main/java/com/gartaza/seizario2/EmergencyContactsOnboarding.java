/*
 * Lets the user set up to six emergency-contact phone numbers, typed in or picked from the device
 * contacts, and saves them to local preferences and to the user's Firestore settings document.
 * onCreate loads the numbers stored under "Phone0" to "Phone5" and wires each row's field, delete
 * button and add button. Rows at or past allowedCount are locked, and allowedCount is 1 unless
 * HomeActivity reports a subscribed or early user. A row's add button starts a contact picker with
 * the row index as request code, and onActivityResult writes the picked number into that row. The
 * done button passes through SMS and then location permission requests, handled in
 * onRequestPermissionsResult, before saveContacts runs.
 */
package com.gartaza.seizario2;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Visibility;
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
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.gartaza.seizario2.billing.BillingActivity;
import com.gartaza.seizario2.firebase.ProfileActivity;
import com.gartaza.seizario2.firebase.RegisterUserAccount;
import com.gartaza.seizario2.journaldatabase.ListViewLog;

import java.util.HashMap;
import java.util.Map;


/**
 * The three id arrays are indexed 0 to 5 in step with the "Phone"+i preference keys and the picker
 * request codes, so index i names the same contact row everywhere.
 */
public class EmergencyContactsOnboarding extends AppCompatActivity {


    /**
     * Row count used by every loop here and to size phoneNumbers; each id array holds exactly this
     * many entries.
     */
    public int maxContacts = 6;
    /**
     * Numbers as last read from preferences, entry i holding key "Phone"+i; the text watchers
     * compare live field text against this array, and saveContacts refreshes its allowed entries.
     */
    public String[] phoneNumbers;
    /**
     * Application context stored in onCreate and used by listeners and result handlers to build
     * intents and check permissions.
     */
    public static Context appContext;

    public FirebaseFirestore firestore;

    /**
     * Preferences file "SeizurePrefsFile"; the single editor below is reused, and its writes are
     * flushed with commit, which writes synchronously.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public FirebaseAnalytics analytics;

    public int[] phoneFieldIds = {R.id.phone_1, R.id.phone_2, R.id.phone_3, R.id.phone_4, R.id.phone_5, R.id.phone_6};
    public int[] deleteButtonIds = {R.id.del_1, R.id.del_2, R.id.del_3, R.id.del_4, R.id.del_5, R.id.del_6};
    public int[] addButtonIds = {R.id.add_1, R.id.add_2, R.id.add_3, R.id.add_4, R.id.add_5, R.id.add_6};
    /**
     * Number of leading rows that can be edited: rows with index >= allowedCount are locked in
     * onCreate, and saveContacts writes only rows below it.
     */
    public int allowedCount = 1;

    /**
     * Times this screen has been created, persisted under "EmergencyContactsCreateCount" and
     * raised by one in each onCreate.
     */
    public static int createCount;

    /**
     * Request codes 0 to 5 come from the matching row's add button; 9999 comes back from
     * BillingActivity.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        String number;
        Uri contactData;
        Cursor c;
        int phoneFieldId;
        switch (reqCode) {
            case (0) : //phone 1
            case (1) : //phone 2
            case (2) : //phone 3
            case (3) : //phone 4
            case (4) : //phone 5
            case (5) : //phone 6
                // A cancelled pick leaves the field as it was. The returned URI points at one row
                // of the contacts Phone table, whose DATA1 column holds the number; for example a
                // pick with request code 2 fills phoneFieldIds[2], the third field.
                if (resultCode == Activity.RESULT_OK) {
                    contactData = data.getData();
                    c =  getContentResolver().query(contactData, null, null, null, null);
                    c.moveToFirst();
                    number = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));

                    // The request code doubles as the row index into phoneFieldIds.
                    phoneFieldId = phoneFieldIds[reqCode];

                    EditText phoneField = (EditText) findViewById(phoneFieldId);
                    phoneField.setText(number);

                }
                break;
            case (6):
                if (resultCode == Activity.RESULT_OK) {
                    contactData = data.getData();
                    c =  getContentResolver().query(contactData, null, null, null, null);
                    c.moveToFirst();
                    number = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));

                    phoneFieldId = phoneFieldIds[reqCode];

                    EditText phoneField = (EditText) findViewById(phoneFieldId);
                    phoneField.setText(number);

                }
                break;
            case (9999):
                // After billing, the subscribed flag alone decides between one row and all six,
                // and is saved under "Subscribed" so the preference matches it.
                allowedCount = HomeActivity.subscribed ? maxContacts : 1;

                prefsEditor.putBoolean("Subscribed", HomeActivity.subscribed);
                prefsEditor.commit();

                // Finishing and restarting with this activity's own intent rebuilds every row
                // under the new allowedCount; HomeActivity is then started as well.
                Intent intent = getIntent();
                finish();
                startActivity(intent);

                //Go back to the home screen
                startActivity(new Intent(appContext, HomeActivity.class));
                break;
        }
    }

    /**
     * Code 2 is the SEND_SMS request from the done button; when granted it asks for
     * ACCESS_FINE_LOCATION as code 3 unless that is already held, so saving waits for both. A
     * denial, or an empty result array from a cancelled request, finishes the screen without
     * saving. Code 4 is handled the same way as 3.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {

                    //Check for location permission
                    if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    3);
                        }
                    else {

                        saveContacts();
                    }
                } else {
                    finish();
                }
                return;
            }
            case 3 :
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    saveContacts();
                }
                else {
                    finish();
                }
                return;
            case 4 :
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    saveContacts();
                }
                else {
                    finish();
                }
                return;

    }
}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so the transition setup comes
        // ahead of super.onCreate and setContentView.
        this.getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        findViewById(android.R.id.content).setTransitionName("shared_container");
        this.setEnterSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        Visibility mVisibility = new MaterialFadeThrough();
        mVisibility.addTarget(android.R.id.content);
        // A zero duration makes the fade-through finish at once for both the enter and exit
        // shared-element transitions.
        mVisibility.setDuration(0);
        this.setExitSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        this.getWindow().setSharedElementEnterTransition(mVisibility);
        this.getWindow().setSharedElementExitTransition(mVisibility);
        this.getWindow().setSharedElementsUseOverlay(false);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.emergency_contacts_onboarding);

        // The keyboard starts hidden even though the first field requests focus further down.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        analytics = FirebaseAnalytics.getInstance(EmergencyContactsOnboarding.this);

        prefs = this.getSharedPreferences("SeizurePrefsFile",
                Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Read, increment, then commit, so the stored count grows by one per creation, starting
        // from 1 on the first.
        createCount = prefs.getInt("EmergencyContactsCreateCount", 0);
        createCount++;
        prefsEditor.putInt("EmergencyContactsCreateCount", createCount);
        prefsEditor.commit();

        if (HomeActivity.instance == null) {
            finish();
        }

        firestore = FirebaseFirestore.getInstance();

        appContext = getApplicationContext();

        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

        LayoutInflater.from(EmergencyContactsOnboarding.this);

        phoneNumbers = new String[maxContacts];

        BottomNavigationView navView = findViewById(R.id.nav_view);

        TextView okGotItButton = findViewById(R.id.phone_emergency_contacts);
        // caregiver_dashboard has no branch in the listener below, so selecting that tab only
        // returns true.
        navView.setSelectedItemId(R.id.caregiver_dashboard);
        navView.setItemTextColor(ColorStateList.valueOf(Color.WHITE));
        navView.setItemIconTintList(ColorStateList.valueOf(Color.WHITE));

        // Each tab except data logs its own analytics event and starts its screen with a scene
        // transition from the nav bar; where the start with options throws, the catch starts the
        // same intent without them. Every destination except ProfileActivity gets the
        // "visit_user_id" extra set to "random".
        navView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Intent intent = null;
                Bundle bundle4;
                if (item.getItemId() == R.id.navigation_home) {
                    bundle4 = new Bundle();
                    analytics.logEvent("home_bottom", bundle4);
                    intent = new Intent(appContext, HomeActivity.class);
                    try {
                        intent.putExtra("visit_user_id", "random");
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(EmergencyContactsOnboarding.this, navView, "shared_container");
                        startActivity(intent, options.toBundle());
                    } catch (Exception e) {
                        intent.putExtra("visit_user_id", "random");
                        startActivity(intent);
                    }
                } else if (item.getItemId() == R.id.profile_dashboard) {
                    // A UserID of "random", which is also the default when none is stored, means
                    // no account, so this tab opens registration instead of the profile.
                    if (prefs.getString("UserID", "random").equals("random")) {

                        bundle4 = new Bundle();
                        analytics.logEvent("create_account_bottom", bundle4);
                        intent = new Intent(appContext, RegisterUserAccount.class);
                        try {
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(EmergencyContactsOnboarding.this, navView, "shared_container");
                            intent.putExtra("visit_user_id", "random");
                            startActivity(intent, options.toBundle());
                        } catch (Exception e) {
                            intent.putExtra("visit_user_id", "random");
                            startActivity(intent);
                        }
                    } else {
                        intent = new Intent(appContext, ProfileActivity.class);
                        bundle4 = new Bundle();
                        analytics.logEvent("profile_bottom", bundle4);
                        try {
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(EmergencyContactsOnboarding.this, navView, "shared_container");
                            startActivity(intent, options.toBundle());
                        } catch (Exception e) {
                            startActivity(intent);
                        }
                    }
                } else if (item.getItemId() == R.id.journal_dashboard) {
                    Bundle bundle1 = new Bundle();
                    analytics.logEvent("journal_bottom", bundle1);
                    ActivityOptions options1 = ActivityOptions.makeSceneTransitionAnimation(EmergencyContactsOnboarding.this, navView, "shared_container");
                    intent = new Intent(appContext, ListViewLog.class);
                    try {
                        intent.putExtra("visit_user_id", "random");
                        startActivity(intent, options1.toBundle());
                    } catch (Exception e) {
                        intent.putExtra("visit_user_id", "random");
                        startActivity(intent);
                    }

                } else if (item.getItemId() == R.id.navigation_data) {
                    intent = new Intent(appContext, AnalyticsMain.class);
                    intent.putExtra("visit_user_id", "random");
                    startActivity(intent);
                }
                return true;
            }
        });

        prefs.getBoolean("Subscribed", false);

        //If the user has paid, then more than 1 emergency contact is allowed
        if (HomeActivity.subscribed || HomeActivity.earlyUser) {
            allowedCount = maxContacts;
        }
        else {
            allowedCount = 1;
        }

        final ScrollView scrollView = findViewById(R.id.scrollview);
        actionBar.getHeight();


        /**
         * All of the emergency contact phones are contained in a ScrollView. A TextWatcher on each
         * editable field sets the ScrollView's top margin to the Toolbar's height while any field
         * differs from its saved number, and back to 0 once all of them match again.
         *
         * **/
        for (int i = 0; i < maxContacts; i++) {
            // Loads saved numbers for all six rows, with "" for any key never written.
            String p = "Phone" + i;
            phoneNumbers[i] = prefs.getString(p, "");
            String phone = phoneNumbers[i];
        }

        // Per-row setup: locked or editable field and delete button, then the add button for every
        // row.
        for (int i = 0; i < maxContacts; i++) {
            final EditText phoneField = (EditText)findViewById(phoneFieldIds[i]);

            if (i == 0) {
                phoneField.requestFocus();
            }

            // Locked rows are blanked, and tapping the field or its delete button only logs
            // "emergency_contacts_subscribe" and shows the subscribe toast; only the last row
            // (index 5) also sets BillingActivity.isBillingOpen.
            if (i >= allowedCount) {
                phoneField.setText("");
                final int lockedIndex = i;
                phoneField.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Bundle bundle = new Bundle();
                        analytics.logEvent("emergency_contacts_subscribe", bundle);
                        Toast.makeText(HomeActivity.appContext, getString(R.string.subscribe_text), Toast.LENGTH_SHORT).show();
                        if (lockedIndex == maxContacts-1) {
                            BillingActivity.isBillingOpen = true;
                        }

                    }
                });
                // With touch focus off, a tap fires the click listener instead of starting text
                // entry.
                phoneField.setFocusableInTouchMode(false);
                final int lockedIndex2 = i;
                View delField = findViewById(deleteButtonIds[i]);
                delField.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        analytics.logEvent("emergency_contacts_subscribe", bundle);
                        Toast.makeText(HomeActivity.appContext, getString(R.string.subscribe_text), Toast.LENGTH_SHORT).show();
                        if (lockedIndex2 == maxContacts-1) {
                            BillingActivity.isBillingOpen = true;
                        }
                    }
                });
            }
            else {
                phoneField.setHint("Phone Number");

                phoneField.setText(phoneNumbers[i]);

                // This aliases phoneNumbers instead of copying it, so once saveContacts refreshes
                // that array the watchers compare against the newly saved values.
                final String[] savedNumbers = phoneNumbers;

                phoneField.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        String text = "this is the text change of the editable: " + charSequence;


                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                        // Returns at the first row whose text differs from its saved value; for
                        // example, editing row 3 while rows 0 to 2 still match pushes the scroll
                        // view down by the toolbar's height.
                        for (int i = 0; i < maxContacts; i++) {
                            EditText contacts = (EditText) findViewById(phoneFieldIds[i]);
                            String contact = contacts.getText().toString();
                            if (!contact.equals(savedNumbers[i])) {
                                ScrollView scroller = (ScrollView) findViewById(R.id.scrollview);
                                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) scroller.getLayoutParams();
                                params.setMargins(0, findViewById(R.id.toolbar).getHeight(), 0, 0);
                                return;
                            }
                        }
                        // Reached only when all six fields equal their saved numbers, which
                        // removes the top offset again.
                        ScrollView scroller = (ScrollView) findViewById(R.id.scrollview);
                        actionBar.getHeight();
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) scroller.getLayoutParams();
                        params.setMargins(0, 0, 0, 0);

                    }
                });


                // Same view as phoneField; clearing it here also fires the text watcher above.
                final EditText clearableField = (EditText)findViewById(phoneFieldIds[i]);
                View delField = findViewById(deleteButtonIds[i]);


                delField.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearableField.setText("");
                    }
                });
            }
            final int finalIndex = i;
            ImageButton addField = findViewById(addButtonIds[i]);
            // Unlocked rows show the add-person icon and locked rows the lock icon, both tinted
            // white.
            addField.setImageResource(i < allowedCount ? R.drawable.round_person_add_24 : R.drawable.round_lock_black_18dp);
            addField.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.slidetoact_white)));
            addField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Row 0 can always pick a contact; other rows need subscribed or earlyUser,
                    // read at click time. Otherwise billing opens with request code 9999, whose
                    // result onActivityResult handles.
                    if (finalIndex == 0 || HomeActivity.subscribed || HomeActivity.earlyUser) {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                        startActivityForResult(intent, finalIndex);
                    }
                    else {
                        Bundle bundle = new Bundle();
                        analytics.logEvent("emergency_contacts_subscribe", bundle);
                        Toast.makeText(HomeActivity.appContext, getString(R.string.subscribe_text), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(appContext, BillingActivity.class);
                        startActivityForResult(intent, 9999);
                        if (finalIndex == maxContacts-1) {
                            BillingActivity.isBillingOpen = true;
                        }
                    }
                }
            });
        }

        //button bindings
        findViewById(R.id.done_check_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Check for SMS send permission
                if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.SEND_SMS)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(EmergencyContactsOnboarding.this,
                            new String[]{Manifest.permission.SEND_SMS},
                            2);
                }
                else {
                    saveContacts();
                }

            }
        });

        // Leaves without saving, so edits since the last save are dropped.
        findViewById(R.id.discard_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Row i is stored under "Phone"+i and sent as "emergencyContact"+(i+1), so row 0 becomes
     * emergencyContact1; rows at or past allowedCount keep whatever was stored before.
     */
    public void saveContacts() {
        Map<String, Object> emergencyContactsForFirebase = new HashMap<>();
        for (int i = 0; i < allowedCount; i++) {
            EditText phoneField = (EditText) findViewById(phoneFieldIds[i]);
            prefsEditor.putString("Phone" + i, phoneField.getText().toString());
            emergencyContactsForFirebase.put("emergencyContact" + (i + 1), phoneField.getText().toString());
        }
        prefsEditor.commit();

        String userId = prefs.getString("UserID", "random");
        String documentId = prefs.getString("settingsDocRef", null);

        // Without a stored settings document there is nothing to update in the account.
        if (!userId.equals("random") && documentId != null) {
            // Firestore's update changes only the listed fields of
            // Users/{userId}/UserInfo/{settingsDocRef}; the write is not awaited, so the toast
            // below appears before it completes.
            firestore.collection("Users")
                    .document(userId)
                    .collection("UserInfo")
                    .document(documentId)
                    .update(emergencyContactsForFirebase);
        }

        Toast.makeText(EmergencyContactsOnboarding.this, "Contacts saved.", Toast.LENGTH_SHORT).show();
        //Log the info to Firebase - how many contacts does the user have
        int numContacts = 0;
        // Counts non-empty numbers among allowed rows, re-reading them from preferences; for
        // example, a free user who saved "" in row 0 logs phone_numbers as 0.
        for (int i = 0; i < allowedCount; i++) {
            phoneNumbers[i] = prefs.getString("Phone" + i, "");
            if (!phoneNumbers[i].isEmpty()) {
                numContacts++;
            }
        }

        Bundle bundle = new Bundle();
        bundle.putInt("phone_numbers", numContacts);
        analytics.logEvent("contacts_num", bundle);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(appContext, HomeActivity.class);
        intent.putExtra("visit_user_id", "random");
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this, findViewById(R.id.nav_view), "shared_container");
        startActivity(intent, options.toBundle());
    }
}
