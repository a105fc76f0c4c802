/*
 * Ends onboarding by letting the user start a first journal entry of one of three kinds. Each card
 * logs an analytics event and opens its editor screen for a result with its own request code (4567
 * seizure, 4568 diary, 4569 other). onActivityResult marks onboarding as finished, turns the
 * returned extras plus the editor's static audio string into a SeizureEvent, saves it through the
 * JournalViewModel held by HomeActivity, logs a success event and goes to HomeActivity. The screen
 * relies on HomeActivity's static instance and its repository existing and closes at once when
 * they do not.
 */
package com.gartaza.seizario2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.gartaza.seizario2.journaldatabase.OtherJournalEditable;
import com.gartaza.seizario2.journaldatabase.SeizureFreeJournalEditableOnboarding;
import com.gartaza.seizario2.journaldatabase.SeizureJournalEditable;

import java.util.List;

import unnamed.EventRepository;
import unnamed.JournalViewModel;
import unnamed.SeizureEvent;

/**
 * Lets the user pick the kind of journal entry to make at the end of onboarding.
 */
public class OnboardingSelectEntry extends AppCompatActivity {

    /**
     * Not created here: taken from HomeActivity's static journalViewModel and then set up with
     * this screen's repository.
     */
    public JournalViewModel eventViewModel;
    /**
     * Built from the application and handed to the view model's setup.
     */
    public EventRepository viewModelFactory;
    public SharedPreferences prefs;

    public CardView seizureCard;
    public CardView diaryCard;
    public CardView otherCard;
    /**
     * Opened in onCreate and used by onActivityResult to store the finished flag.
     */
    public SharedPreferences.Editor prefsEditor;
    public FirebaseAnalytics analytics;


    /**
     * Sets up the entry cards; leaves at once if the home screen is not ready.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden while the cards are shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Both HomeActivity.instance and its journalRepo must exist. Otherwise the screen closes
        // before any layout or listener is set.
        if (HomeActivity.instance == null) {
            finish();
            return;
        }
        if (HomeActivity.instance.journalRepo == null) {
            finish();
            return;
        }
        // The view model gets its repository here, before getAllEvents or any insert is called on
        // it.
        viewModelFactory = new EventRepository(getApplication());
        eventViewModel = HomeActivity.journalViewModel;
        eventViewModel.setup(viewModelFactory);
        setContentView(R.layout.onboarding_select_entry);
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back arrow takes the same path as the back key, so both lead to
                // HomeActivity.
                onBackPressed();
            }
        });
        // Same preferences file as OnboardingActivity; UserID is read and OnboardedFinished
        // written through it.
        prefs = getSharedPreferences("SeizurePrefsFile", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        analytics = FirebaseAnalytics.getInstance(this);
        this.seizureCard = (CardView) findViewById(R.id.SeizureOnboardingEventCard);
        this.diaryCard = (CardView) findViewById(R.id.DailyDiaryOnboardingEventCard);
        this.otherCard = (CardView) findViewById(R.id.OtherOnboardingEventCard);
        // Built once and reused, so repeated taps on a card relaunch the same editor class.
        final Intent otherIntent = new Intent(OnboardingSelectEntry.this, OtherJournalEditable.class);
        final Intent diaryIntent = new Intent(OnboardingSelectEntry.this, SeizureFreeJournalEditableOnboarding.class);
        final Intent seizureIntent = new Intent(OnboardingSelectEntry.this, SeizureJournalEditable.class);
        seizureCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                // Only the event name carries information; the bundle is empty.
                analytics.logEvent("journal_onboarding_seizure", params);
                // Request code 4567 selects the seizure branch in onActivityResult; the diary and
                // other cards use 4568 and 4569.
                startActivityForResult(seizureIntent, 4567);
            }
        });
        diaryCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                analytics.logEvent("journal_onboarding_diary", params);
                startActivityForResult(diaryIntent, 4568);
            }
        });
        otherCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                analytics.logEvent("journal_onboarding_other", params);
                startActivityForResult(otherIntent, 4569);
            }
        });
        // Observation is bound to this activity's lifecycle; the handler only reads the list size.
        eventViewModel.getAllEvents().observe(this, new Observer<List<SeizureEvent>>() {
            @Override
            public void onChanged(List<SeizureEvent> events) {
                events.size();
            }
        });
    }

    /**
     * Saves the entry returned by the journal screen and goes to the home screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set for every returned result, including a cancelled one, and commit writes it
        // synchronously before the method goes on.
        prefsEditor.putBoolean("OnboardedFinished", true);
        prefsEditor.commit();
        Intent intent = new Intent(OnboardingSelectEntry.this, HomeActivity.class);
        SeizureEvent event;
        Bundle params;
        // When resultCode is not RESULT_OK, each case reached fails the same check and falls
        // through, so nothing is saved, no screen starts and this one stays open.
        switch (requestCode) {
            case 4567:
                if (resultCode == RESULT_OK) {
                    event = new SeizureEvent();
                    // Get the data from the journal screen
                    String eventType = data.getStringExtra("TYPE");
                    String eventTime = data.getStringExtra("TIME");
                    String eventTriggers = data.getStringExtra("TRIGGER");
                    // Audio is not among the extras: it comes from the seizure editor's static
                    // audioString.
                    String audio = SeizureJournalEditable.audioString;
                    String eventLocation = data.getStringExtra("LOCATION");
                    String szrType = data.getStringExtra("SEIZURE_TYPE");
                    String eventDate= data.getStringExtra("DATE");
                    String notes = data.getStringExtra("NOTES");
                    event.setSzrType(szrType);
                    // Missing extras get placeholders: with no TYPE the event becomes "Seizure",
                    // and a missing TIME, LOCATION, DATE or NOTES becomes "-"; seizure type and
                    // triggers are stored as received, null included.
                    event.setEventType(eventType == null ? "Seizure" : eventType);
                    event.setEventTime(eventTime == null ? "-" : eventTime);
                    event.setTriggers(eventTriggers);
                    event.setEventLocation(eventLocation == null ? "-" : eventLocation);
                    event.setEventDate(eventDate == null ? "-" : eventDate );
                    event.setEventAudio(audio);
                    event.setEventNote(notes == null ? "-" : notes);
                    // "random" is the default for a missing UserID; in that case the event goes to
                    // insertWithoutDB, otherwise insert receives the stored id.
                    String id = prefs.getString("UserID", "random");
                    if (id.equals("random")) {
                        eventViewModel.insertWithoutDB(event);
                    }
                    else {
                        eventViewModel.insert(event, id);
                    }
                    params = new Bundle();
                    analytics.logEvent("journal_onboarding_seizure_success", params);
                    // Finishing after the start removes this screen, so back from home does not
                    // return here.
                    startActivity(intent);
                    this.finish();
                    break;

                }
            // Diary entries follow the same steps; the type still defaults to "Seizure" when TYPE
            // is absent, and audio comes from the diary editor's static field.
            case 4568:
                if (resultCode == RESULT_OK) {
                    event = new SeizureEvent();
                    // Get the data from the journal screen
                    String eventType = data.getStringExtra("TYPE");
                    String eventTime = data.getStringExtra("TIME");
                    String eventTriggers = data.getStringExtra("TRIGGER");
                    String audio = SeizureFreeJournalEditableOnboarding.audioString;
                    String eventLocation = data.getStringExtra("LOCATION");
                    String szrType = data.getStringExtra("SEIZURE_TYPE");
                    String eventDate= data.getStringExtra("DATE");
                    String notes = data.getStringExtra("NOTES");
                    event.setSzrType(szrType);
                    event.setEventType(eventType == null ? "Seizure" : eventType);
                    event.setEventTime(eventTime == null ? "-" : eventTime);
                    event.setTriggers(eventTriggers);
                    event.setEventLocation(eventLocation == null ? "-" : eventLocation);
                    event.setEventDate(eventDate == null ? "-" : eventDate );
                    event.setEventAudio(audio);
                    event.setEventNote(notes == null ? "-" : notes);
                    String id = prefs.getString("UserID", "random");
                    if (id.equals("random")) {
                        eventViewModel.insertWithoutDB(event);
                    }
                    else {
                        eventViewModel.insert(event, id);
                    }
                    params = new Bundle();
                    analytics.logEvent("journal_onboarding_diary_success", params);
                    startActivity(intent);
                    this.finish();
                    break;

                }
            // The other-entry branch repeats the steps with OtherJournalEditable's audio and its
            // own success event name.
            case 4569:
                if (resultCode == RESULT_OK) {
                    event = new SeizureEvent();
                    // Get the data from the journal screen
                    String eventType = data.getStringExtra("TYPE");
                    String eventTime = data.getStringExtra("TIME");
                    String eventTriggers = data.getStringExtra("TRIGGER");
                    String audio = OtherJournalEditable.audioString;
                    String eventLocation = data.getStringExtra("LOCATION");
                    String szrType = data.getStringExtra("SEIZURE_TYPE");
                    String eventDate= data.getStringExtra("DATE");
                    String notes = data.getStringExtra("NOTES");
                    event.setSzrType(szrType);
                    event.setEventType(eventType == null ? "Seizure" : eventType);
                    event.setEventTime(eventTime == null ? "-" : eventTime);
                    event.setTriggers(eventTriggers);
                    event.setEventLocation(eventLocation == null ? "-" : eventLocation);
                    event.setEventDate(eventDate == null ? "-" : eventDate );
                    event.setEventAudio(audio);
                    event.setEventNote(notes == null ? "-" : notes);
                    String id = prefs.getString("UserID", "random");
                    if (id.equals("random")) {
                        eventViewModel.insertWithoutDB(event);
                    }
                    else {
                        eventViewModel.insert(event, id);
                    }
                    params = new Bundle();
                    analytics.logEvent("journal_onboarding_other_success", params);
                    startActivity(intent);
                    this.finish();
                    break;

                }
        }
    }

    /**
     * Returns to the home screen.
     */
    @Override
    public void onBackPressed() {
        // HomeActivity is started first, then the default handling finishes this screen.
        Intent intent = new Intent(OnboardingSelectEntry.this, HomeActivity.class);
        startActivity(intent);
        super.onBackPressed();
    }
}
