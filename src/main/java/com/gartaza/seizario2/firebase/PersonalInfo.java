/*
 * Loads the user's saved seizure answers from the private preferences file "SeizurePrefsFile",
 * shows them in three dropdown fields, a set of chips and a slider, and saves the edited answers
 * when the done button is pressed. Dropdown picks only update the activity's fields. The done
 * handler reads those fields together with the current chip and slider state, commits them to
 * preferences, and then updates a Firestore document whose ID is also read from preferences. The
 * discard button closes the screen without writing anything.
 */
package com.gartaza.seizario2.firebase;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.chip.Chip;
import com.google.android.material.slider.Slider;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.gartaza.seizario2.R;

import java.util.HashMap;
import java.util.Map;

import com.google.firebase.database.FirebaseDatabase;

public class PersonalInfo extends AppCompatActivity implements
        AdapterView.OnItemSelectedListener {

    /**
     * Opened once in onCreate; the editor below collects every change until the single commit in
     * the done handler.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public String seizureType;
    public String seizureFrequency;
    public String whyApp;
    public FirebaseFirestore firestore;
    public FirebaseAnalytics analytics;

    /**
     * Index into seizure_type_array, stored under "szrPos" and used at start-up to pick the
     * dropdown's initial text.
     */
    public int szrPos; // Position of seizure type spinner
    /**
     * Updated by the frequency dropdown, but never written to preferences; the "freqPos" key holds
     * the slider value instead.
     */
    public int freqPos; // Position of seizure frequency spinner
    public int whyPos; // Position of Why Seizario spinner

    /**
     * Read from preferences with a default of true and written back on save; only onItemSelected
     * ever sets it to false.
     */
    public Boolean typeFirst; // Check if first data input on seizure type spinner

    public Boolean freqFirst; // Check if first data input on seizure freq spinner

    public Boolean whyFirst; // Check if first data input on why seizario spinner

    /**
     * Firestore document ID read from the "settingsDocRef" key at save time.
     */
    public String seizuresDocRef; // Ref to the user's settings document

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_you);

        // Connect to shared prefs and editor
        prefs = getSharedPreferences("SeizurePrefsFile", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        whyFirst = prefs.getBoolean("whyFirst",true);
        typeFirst = prefs.getBoolean("typeFirst", true);
        freqFirst = prefs.getBoolean("freqFirst", true);

        // Left null when nothing is stored, so WhyApp reaches Firestore only after a pick or an
        // earlier save.
        whyApp = prefs.getString("whyApp", null);
        // After a first save this key holds the comma-separated chip list written by the done
        // handler, not a dropdown label.
        seizureType = prefs.getString("seizureType", null);
        szrPos = prefs.getInt("szrPos", 0);
        whyPos = prefs.getInt("whyPos", 0);

        // Get instance of Firebase Auth
        FirebaseAuth.getInstance();

        TextView textView1 = findViewById(R.id.about_title);
        TextView textView2 = findViewById(R.id.about_text);
        TextView textView3 = findViewById(R.id.title_text);

        // Get instance of firestore
        firestore = FirebaseFirestore.getInstance();

        // Instantiate Firebase Analytics
        analytics = FirebaseAnalytics.getInstance(this);

        // Access database references
        FirebaseDatabase.getInstance().getReference().child("Users");
        FirebaseDatabase.getInstance().getReference().child("Chat Requests");
        FirebaseDatabase.getInstance().getReference().child("Contacts");
        FirebaseDatabase.getInstance().getReference().child("Notifications");

        // Set up seizure type spinner
        ArrayAdapter<CharSequence> szrAdapter = ArrayAdapter.createFromResource(
                this, R.array.seizure_type_array, android.R.layout.simple_spinner_item);
        AutoCompleteTextView seizureTypeSpinner = findViewById(
                R.id.seizure_type_spinner);
        // The stored position must be a valid index into the array, or this lookup throws; with
        // nothing stored, index 0 shows the first entry.
        seizureTypeSpinner.setText(getResources().getStringArray(R.array.seizure_type_array)[prefs.getInt("szrPos", 0)]);
        seizureTypeSpinner.setAdapter(szrAdapter);

        // Clicking an entry stores its label and index; only the index is saved later, under
        // "szrPos".
        seizureTypeSpinner.setOnItemClickListener((AdapterView<?> parent, View view, int position, long idk) -> {
            seizureType = (String) parent.getItemAtPosition(position);
            szrPos = position;
        });


        // Set up seizure frequency spinner
        ArrayAdapter<CharSequence> freqAdapter = ArrayAdapter.createFromResource(
                this, R.array.seizure_frequency_array, android.R.layout.simple_spinner_item);
        AutoCompleteTextView seizureFreqSpinner = findViewById(
                R.id.seizure_freq_spinner);

        // Unlike the other two dropdowns, this one gets no initial text from preferences.
        seizureFreqSpinner.setAdapter(freqAdapter);
        seizureFreqSpinner.setOnItemClickListener((AdapterView<?> parent,
                                                   View view, int position, long idk) -> {

            String test = "this is the typeFirst: " + freqFirst + " this is the seizureType: " + seizureFrequency;
            seizureFrequency = (String) parent.getItemAtPosition(position);
            freqPos = position;
        });

        ArrayAdapter<CharSequence> whyAdapter = ArrayAdapter.createFromResource(
                this, R.array.why_app_array, android.R.layout.simple_spinner_item);

        AutoCompleteTextView whyAppSpinner = findViewById(R.id.why_app_spinner);
        whyAppSpinner.setText(getResources().getStringArray(R.array.why_app_array)[prefs.getInt("whyPos", 0)]);
        whyAppSpinner.setAdapter(whyAdapter);

        whyAppSpinner.setOnItemClickListener((AdapterView<?> parent, View view, int position, long idk) -> {
            String test = "this is the typeFirst: " + freqFirst + " this is the seizureType: " + seizureFrequency;
            whyApp = (String) parent.getItemAtPosition(position);
            whyPos = position;
        });

        // The stored chip list is split on commas, e.g. "PartialChip,NoneChip," gives
        // "PartialChip" and "NoneChip" because split drops trailing empty strings. A name that
        // matches no case, including the single empty entry produced by an empty value, leaves
        // every chip as the layout defines it.
        String seizureTypeString = prefs.getString("seizureType", "");

        String[] seizureTypeList = seizureTypeString.split(",");
        for(String type : seizureTypeList) {
            type = type.trim();
            switch (type) {
                case "PartialChip":
                    Chip chip1 = findViewById(R.id.PartialChip);
                    // Each matching chip is made visible as well as checked.
                    chip1.setVisibility(View.VISIBLE);
                    chip1.setChecked(true);
                    break;
                case "AbsenteeChip":
                    Chip chip2 = findViewById(R.id.AbsenteeChip);
                    chip2.setVisibility(View.VISIBLE);
                    chip2.setChecked(true);
                    break;
                case "TonicClonicChip":
                    Chip chip3 = findViewById(R.id.TonicClonicChip);
                    chip3.setVisibility(View.VISIBLE);
                    chip3.setChecked(true);
                    break;
                case "NightTimeChip":
                    Chip chip4 = findViewById(R.id.NightTimeChip);
                    chip4.setVisibility(View.VISIBLE);
                    chip4.setChecked(true);
                    break;
                case "CatamenialChip":
                    Chip chip5 = findViewById(R.id.CatamenialChip);
                    chip5.setVisibility(View.VISIBLE);
                    chip5.setChecked(true);
                    break;
                case "OtherChip":
                    Chip chip6 = findViewById(R.id.OtherChip);
                    chip6.setVisibility(View.VISIBLE);
                    chip6.setChecked(true);
                    break;
                case "NoneChip":
                    Chip chip7 = findViewById(R.id.NoneChip);
                    chip7.setVisibility(View.VISIBLE);
                    chip7.setChecked(true);
                    break;
            }
        }
        Slider slider = findViewById(R.id.frequencyslider);
        // The stored integer becomes the slider value, so it must fit the range and step the
        // layout gives the slider.
        slider.setValue(prefs.getInt("freqPos", 0));

        getSupportActionBar().hide();

        // Save stuff through here
        findViewById(R.id.done_check_button).setOnClickListener((View view) -> {
            // The event is logged with an empty bundle, so it carries no parameters.
            Bundle bundle = new Bundle();
            analytics.logEvent("personal_info_changed", bundle);

            Map<String, Object> personalInfo = new HashMap<>();
            // The three first-pick flags are saved as they stand, so a value cleared in
            // onItemSelected stays cleared on later visits.
            prefsEditor.putBoolean("whyFirst", whyFirst);
            prefsEditor.putBoolean("typeFirst", typeFirst);
            prefsEditor.putBoolean("freqFirst", freqFirst);

            // Each checked chip appends its name and a comma in a fixed order. For example,
            // Partial and None checked gives "PartialChip,NoneChip,", the format the start-up loop
            // parses back. No chip checked gives an empty string.
            String szrChips = "";
            if(((Chip) findViewById(R.id.PartialChip)).isChecked())
                szrChips += "PartialChip,";
            if(((Chip) findViewById(R.id.AbsenteeChip)).isChecked())
                szrChips += "AbsenteeChip,";
            if(((Chip) findViewById(R.id.TonicClonicChip)).isChecked())
                szrChips += "TonicClonicChip,";
            if(((Chip) findViewById(R.id.NightTimeChip)).isChecked())
                szrChips += "NightTimeChip,";
            if(((Chip) findViewById(R.id.OtherChip)).isChecked())
                szrChips += "OtherChip,";
            if(((Chip) findViewById(R.id.CatamenialChip)).isChecked())
                szrChips += "CatamenialChip,";
            if(((Chip) findViewById(R.id.NoneChip)).isChecked())
                szrChips += "NoneChip,";
            // WhyApp goes into the Firestore map only when an answer exists, so an update does not
            // overwrite that field with null.
            if (whyApp != null) {
                personalInfo.put("WhyApp", whyApp);
                prefsEditor.putInt("whyPos", whyPos);
                prefsEditor.putString("whyApp", whyApp);
            }
            // seizureType is also non-null when a chip list was read at start, so szrPos can be
            // written even without a spinner pick. In that case it keeps the stored position.
            if (seizureType != null) {
                prefsEditor.putInt("szrPos", szrPos);
            }
            // This key is not read back anywhere in this file.
            if (seizureFrequency != null) {
                prefsEditor.putString("seizureFrequency", seizureFrequency);
            }
            Slider frequencySlider = findViewById(R.id.frequencyslider);
            // The float value is truncated toward zero, e.g. 2.7 becomes 2.
            int frequencyVal = (int) frequencySlider.getValue();

            // SeizureType and SeizureFrequencyMonthly are always sent, even when no chip is
            // checked.
            personalInfo.put("SeizureType", szrChips);
            prefsEditor.putString("seizureType", szrChips);
            personalInfo.put("SeizureFrequencyMonthly", frequencyVal);
            prefsEditor.putInt("freqPos", frequencyVal);

            // Commit, synchronously write prefs data to storage
            prefsEditor.commit();

            // The user ID comes from the "UserID" key, which this file never writes.
            String uID = prefs.getString("UserID", "");

            // Without a settings document (none made or read yet) only the prefs are saved.
            seizuresDocRef = prefs.getString("settingsDocRef", null);
            if (seizuresDocRef != null) {
                // The path is Users/{uID}/UserInfo/{seizuresDocRef}. Firestore's update changes
                // only the fields in the map and fails if the document does not exist. The call
                // runs asynchronously with no result listener, and the screen closes right after
                // it.
                firestore.collection("Users").document(uID).collection("UserInfo").document(seizuresDocRef).update(personalInfo);
            }


            // Closes the screen once the save has been started.
            PersonalInfo.this.finish();
        });

        // Nothing has been put into the editor before the done handler runs, so discarding leaves
        // the stored preferences unchanged.
        findViewById(R.id.discard_button).setOnClickListener((View view) -> PersonalInfo.this.finish());
    }

    // Manage individual instances of seizure type and frequency data
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        // Picks the field by the id of the view that reported the selection. For each field, the
        // first call made while its value is still null and its flag is true only clears the flag
        // and ignores the position. For example, with seizureType null and typeFirst true, the
        // first call leaves seizureType null, and the next call stores the selected label.
        if (parent.getId() == R.id.seizure_type_spinner) {
                // Manage instance of whether this is the first time the item is selected or not
                String test1 = "this is the typeFirst: " + typeFirst + " this is the seizureType: " + seizureType;
                if(seizureType == null && typeFirst){
                    typeFirst  = false;
                }
                else{
                    typeFirst = false;
                    seizureType = (String) parent.getItemAtPosition(pos);
                }
        } else if (parent.getId() == R.id.seizure_freq_spinner) {
                // Same rule as above, applied to the frequency value and its flag.
                String test2 = "this is the typeFirst: " + freqFirst + " this is the seizureType: " + seizureFrequency;
                if(seizureFrequency == null && freqFirst){
                    freqFirst  = false;
                }
                else{
                    freqFirst = false;
                    seizureFrequency = (String) parent.getItemAtPosition(pos);
                }
        } else if (parent.getId() == R.id.why_app_spinner) {
                // Same rule as above, applied to the why-app answer and its flag.
                String test3 = "this is the typeFirst: " + whyFirst + " this is the seizureType: " + whyApp;
                if(whyApp == null && whyFirst){
                    whyFirst  = false;
                }
                else{
                    whyFirst = false;
                    whyApp = (String) parent.getItemAtPosition(pos);
                }
        }
    }

    /**
     * Leaves every field and flag unchanged when the selection is cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


}
