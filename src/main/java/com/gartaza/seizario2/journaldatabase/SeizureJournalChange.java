/*
 * Reuses the new-entry form to edit one journal row. onCreate lets the parent build the form, then
 * restores the voice note and copies the intent's values into the fields and trigger chips.
 * saveJournal is redirected to onUpdate, which rebuilds a SeizureEvent from the form and writes it
 * back. chipIdOf is the one map between trigger names and chip views, used both to read the stored
 * list and to write it again.
 */
package com.gartaza.seizario2.journaldatabase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputLayout;
import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.R;

import unnamed.EventRepository;
import unnamed.JournalCardAdapter;
import unnamed.SeizureEvent;

/**
 * Edit screen for a stored seizure entry, on the new-seizure form (seizure_journal_edit_purple).
 * It fills the form from the extras the journal cards send (EventType, dbID, EventDate,
 * EventSeizureType, triggers, EventTime, EventLocation, EventNotes, EventID; the voice note from
 * JournalCardAdapter.audioString), and saving writes the entry back through HomeActivity's
 * repository, to the cloud copy as well when signed in, as the other Change screens do.
 */
public class SeizureJournalChange extends SeizureJournalEditable {
    /**
     * Cloud key of the entry, copied into the event's second string extension on save; whether it
     * is null, empty or "failure" changes how onUpdate saves.
     */
    public String dbID;
    /**
     * Local row id from the EventID extra, 0 when absent, set on the rebuilt event as its eventID.
     */
    public int id = 0;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The form's onCreate clears the shared recording; an edit starts from the card's.
        audioString = JournalCardAdapter.audioString == null ? "" : JournalCardAdapter.audioString;
        if (!audioString.equals("")) {
            // With a stored note, the recorder buttons are hidden and the player and delete
            // buttons are shown instead.
            findViewById(R.id.record_journal_button).setVisibility(View.GONE);
            findViewById(R.id.stop_record_journal_button).setVisibility(View.GONE);
            findViewById(R.id.playlayout).setVisibility(View.VISIBLE);
            findViewById(R.id.delete_record_journal_button).setVisibility(View.VISIBLE);
        }

        Bundle b = getIntent().getExtras();
        // Opened without extras, the screen keeps the empty form and whatever note was restored
        // above.
        if (b == null) {
            return;
        }
        String triggerString = b.getString("triggers");
        String eventType = b.getString("EventType");
        String seizureType = b.getString("EventSeizureType");
        dbID = b.getString("dbID");
        id = b.getInt("EventID");

        if (eventType != null) {
            eventTypeString = eventType;
            ((AutoCompleteTextView) findViewById(R.id.emergency_type_spinner)).setText(eventType, false);
            // For any type other than Seizure the trigger and seizure-type fields are hidden, yet
            // onUpdate still reads every chip's checked state.
            if (!eventType.equals("Seizure")) {
                findViewById(R.id.TriggerGroup).setVisibility(View.GONE);
                ((TextInputLayout) findViewById(R.id.seizure_type_textfield)).setVisibility(View.GONE);
                findViewById(R.id.triggerText).setVisibility(View.GONE);
            }
        }
        if (seizureType != null && !seizureType.trim().isEmpty()) {
            seizureTypeString = seizureType;
            ((AutoCompleteTextView) findViewById(R.id.seizure_type_spinner)).setText(seizureType, false);
        }

        // The comma list written on save, e.g. "HotChip,SleepChip,".
        if (triggerString != null) {
            // split drops trailing empty strings, so "HotChip,SleepChip," gives two names; an
            // unknown name maps to 0 and is skipped.
            for (String trigger : triggerString.split(",")) {
                int chipId = chipIdOf(trigger.trim());
                if (chipId != 0) {
                    Chip chip = findViewById(chipId);
                    chip.setVisibility(View.VISIBLE);
                    chip.setChecked(true);
                }
            }
        }

        tvDate.setText(b.getString("EventDate"));
        tvTime.setText(b.getString("EventTime"));
        tvLoc.setText(b.getString("EventLocation"));
        tvNotes.setText(b.getString("EventNotes"));
    }

    /**
     * Returns the chip view id for a trigger name, or 0 for any other text.
     */
    public static int chipIdOf(String name) {
        switch (name) {
            case "HotChip": return R.id.HotChip;
            case "ColdChip": return R.id.ColdChip;
            case "TimeChip": return R.id.TimeChip;
            case "LocationChip": return R.id.LocationChip;
            case "SleepChip": return R.id.SleepChip;
            case "AlcoholChip": return R.id.AlcoholChip;
            case "CoffeeChip": return R.id.CoffeeChip;
            case "MenstruationChip": return R.id.MenstruationChip;
            case "MoodChip": return R.id.MoodChip;
            case "FlashingChip": return R.id.FlashingChip;
            case "StressChip": return R.id.StressChip;
            case "AnxietyChip": return R.id.AnxietyChip;
            case "DehydrationChip": return R.id.DehydrationChip;
            case "NotSureChip": return R.id.NotSureChip;
            case "OtherChip": return R.id.OtherChip;
            default: return 0;
        }
    }

    /**
     * The done and save buttons of the form call this: the entry is updated instead of returned.
     */
    @Override
    public void saveJournal() {
        onUpdate();
    }

    public void onUpdate() {
        // Same names as chipIdOf, in a fixed order, so the saved list is always in this order:
        // with Hot and Sleep checked it becomes "HotChip,SleepChip," with a trailing comma.
        String[] names = {"HotChip", "ColdChip", "TimeChip", "LocationChip", "SleepChip", "AlcoholChip",
                "CoffeeChip", "MenstruationChip", "MoodChip", "FlashingChip", "StressChip", "AnxietyChip",
                "DehydrationChip", "NotSureChip", "OtherChip"};
        String triggers = "";
        for (String name : names) {
            if (((Chip) findViewById(chipIdOf(name))).isChecked()) {
                triggers += name + ",";
            }
        }
        String time = tvTime.getText().toString();
        String location = tvLoc.getText().toString();
        String date = tvDate.getText().toString();
        String notes = tvNotes.getText().toString();

        SeizureEvent event = new SeizureEvent();
        event.setTriggers(triggers);
        // A null type is stored as Seizure, but the seizure type below is kept only when the type
        // was explicitly Seizure; otherwise it is a single space.
        event.setEventType(eventTypeString == null ? "Seizure" : eventTypeString);
        event.setEventTime(time);
        event.setEventLocation(location);
        event.setEventDate(date);
        event.setEventAudio(audioString);
        event.setSzrType("Seizure".equals(eventTypeString) ? seizureTypeString : " ");
        event.setEventNote(notes);
        event.setEventStrExt2(dbID);
        event.seteventID(id);

        HomeActivity home = HomeActivity.instance;
        // Without the home screen's repository, nothing is saved and the screen stays open.
        if (home == null) {
            return;
        }
        EventRepository repository = home.journalRepo;
        String userID = settings.getString("UserID", "random");
        // "random" is the UserID when no account is signed in, and then only repository.update
        // runs. When signed in, an entry with a cloud key goes through updateTodb, one whose key
        // is empty or "failure" through update, and one with a null key is not written, though the
        // screen still closes.
        if (!userID.equals("random")) {
            if (dbID != null) {
                if (dbID.equals("failure") || dbID.isEmpty()) {
                    repository.update(event);
                } else {
                    repository.updateTodb(event, userID, dbID);
                }
            }
        } else {
            repository.update(event);
        }

        setResult(RESULT_OK, new Intent());
        finish();
    }
}
