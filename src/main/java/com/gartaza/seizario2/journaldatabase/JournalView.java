/*
 * Displays one journal entry whose values arrive as extras on the launching Intent, and turns the
 * location into a map link when it parses as "latitude,longitude". The edit button forwards the
 * same seven values to JournalChange under request code 1357, and onActivityResult closes this
 * screen when that edit returns RESULT_OK. Request code 9999 comes back from BillingActivity
 * (started by subscribe), after which the edit button is redrawn and the static
 * HomeActivity.subscribed flag is written to SharedPreferences. That shared static flag also
 * decides the edit button's tint every time setEditButton runs.
 */
package com.gartaza.seizario2.journaldatabase;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.R;
import com.gartaza.seizario2.billing.BillingActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Read-only screen for a single journal event; its fields mirror the Intent extras so they can be
 * passed on again when editing.
 */
public class JournalView extends AppCompatActivity {

    public static final String PREFS_NAME = "SeizurePrefsFile";

    public Context context;

    public String type;
    public String date;
    public String time;
    public String location;
    public String notes;
    public String dbID;
    public int id;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1357 is the code used by the edit button; only a successful edit closes this view,
        // because the shown values would otherwise be stale.
        if (requestCode == 1357 && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == 9999) {
            subVisuals();
            saveSub(HomeActivity.subscribed);
        } else {
            Toast.makeText(getApplicationContext(),
                    R.string.empty_not_saved,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.journal_view);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        Bundle extras = getIntent().getExtras();

        // With no extras, the fields stay null, context is never assigned and the edit button gets
        // no listener.
        if (extras == null) {
            return;
        } else {
            type = extras.getString("EventType");
            date = extras.getString("EventDate");
            time = extras.getString("EventTime");
            dbID = extras.getString("dbID");
            location = extras.getString("EventLocation");
            notes = extras.getString("EventNotes");
            id = extras.getInt("EventID");

            TextView element = findViewById(R.id.journal_type_text);
            element.setText(type);
            element = findViewById(R.id.journal_date_text);
            element.setText(date);
            element = findViewById(R.id.journal_time_text);
            element.setText(time);
            element = findViewById(R.id.journal_location_text);
            element.setText(location);
            // Only a location that validates as coordinates is styled blue and underlined and made
            // clickable; any other text stays plain.
            if (validateLocation(location)) {
                element.setTextColor(Color.BLUE);
                element.setPaintFlags(element.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                // The click handler gets a local copy of the location as it was read here.
                final String loca = location;
                element.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        showMap(loca);
                    }
                });
            }
            element = findViewById(R.id.journal_notes_text);
            element.setText(notes);
        }
        // context is used later by the edit click and by subscribe() to build explicit Intents.
        context = this;
        setEditButton();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up returns RESULT_OK with an empty Intent instead of only navigating, so the
                // caller gets a result.
                Intent upIntent = new Intent();
                setResult(RESULT_OK, upIntent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores the current static HomeActivity.subscribed under "Subscribed"; commit() writes
     * synchronously before returning.
     */
    public void saveSub(boolean premium) {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Subscribed", HomeActivity.subscribed);
        editor.commit();
    }

    /**
     * Can be called repeatedly, since subVisuals uses it to refresh the tint; each call replaces
     * the click listener.
     */
    public void setEditButton() {

        FloatingActionButton button = findViewById(R.id.fab_edit);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                boolean subscribed = HomeActivity.subscribed;
                Intent changeJournal = new Intent(context, JournalChange.class);
                changeJournal.putExtra("EventType", type);
                changeJournal.putExtra("EventDate", date);
                changeJournal.putExtra("dbID", dbID);
                changeJournal.putExtra("EventTime", time);
                changeJournal.putExtra("EventLocation", location);
                changeJournal.putExtra("EventNotes", notes);
                changeJournal.putExtra("EventID", id);
                JournalView.this.startActivityForResult(changeJournal, 1357);
            }
        });
        // Red when subscribed, otherwise the fixed opaque ARGB colour; the flag is read at the
        // time of the call, not on each click.
        button.setBackgroundTintList(ColorStateList.valueOf(HomeActivity.subscribed ?
                Color.RED : 0xFF837E7C));
    }

    public void showMap(String c) {
        // Produces e.g. "geo:45.5,-122.6" from a validated location string.
        Uri gmmIntentUri = Uri.parse("geo:" + c);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        // Attempt to start an activity that can handle the Intent
        if (mapIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(mapIntent);
        }
    }

    /**
     * NO clears the static flag before redrawing and saving, while YES redraws and saves without
     * changing the flag.
     */
    public void showSubscribe() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("Epipal Subscription");
        builder.setMessage(Html.fromHtml("Subscribe to Epipal Premium?"))
                .setCancelable(true)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        subVisuals();
                        saveSub(true);
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        HomeActivity.subscribed = false;
                        subVisuals();
                        saveSub(false);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void subVisuals() {
        setEditButton();
    }

    /**
     * The result comes back to onActivityResult under request code 9999.
     */
    public void subscribe() {
        Toast.makeText(HomeActivity.appContext,
                getString(R.string.subscribe_text),
                Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(context, BillingActivity.class);
        startActivityForResult(intent, 9999);
    }

    // Simple GPS location validator
    public boolean validateLocation(String locationArg) {
        // split drops trailing empty pieces, so "45," yields one piece and is rejected by the size
        // check.
        String[] locationArray = locationArg.split(",");

        List<String> locationList =
                Arrays.asList(locationArray);

        // Needs exactly two pieces: "45.5" or "1,2,3" fails here.
        if (locationList.size() != 2) {
            return false;
        }
        double lat;
        double lng;
        try {
            // Parse the strings into double values.
            lat = Double.parseDouble(locationList.get(0));
            lng = Double.parseDouble(locationList.get(1));
        } catch (NumberFormatException nfe) {
            System.out.println("NumberFormatException: " + nfe.getMessage());
            return false;
        }
        // The bounds are inclusive: "90,180" passes, while "90.1,0" fails on latitude.
        return !(lat < -90) && !(lat > 90)
                && !(lng < -180) && !(lng > 180);

    }
}
