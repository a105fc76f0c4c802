/*
 * Activity screen where the user enters one journal event (date, time, event type, seizure type,
 * trigger chips, location, notes) and can record a short audio clip. onCreate wires every button,
 * fills the date and time fields with the current moment, and hands the date and time pickers back
 * to this activity's onDateSet/onTimeSet. Recording begins with a read, write and audio permission
 * chain; when all three are already granted it reaches startRecording, whose background thread
 * streams 16-bit mono 24 kHz PCM into the private file "JournalRecording" until the shared
 * recording flag is cleared, then turns the file into the static audioString text. saveJournal
 * packs every field into a result Intent under the EXTRA_REPLY_* keys, updates counters and flags
 * in the "SeizurePrefsFile" preferences, and finishes with RESULT_OK, while discard and cancel
 * finish with RESULT_CANCELED.
 */
package com.gartaza.seizario2.journaldatabase;

import android.graphics.Color;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.transition.TransitionManager;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.transition.platform.MaterialArcMotion;
import com.google.android.material.transition.platform.MaterialContainerTransform;
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;
import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.transition.AutoTransition;

import com.google.android.material.chip.Chip;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gartaza.seizario2.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import unnamed.TimePickerFragment;

/**
 * Implements the date, time and item-selection callbacks itself, so the activity can pass itself
 * as the listener; mListener is set to this in onCreate.
 */
public class JournalEditable extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, AdapterView.OnItemSelectedListener {

    /**
     * Keys for the extras that saveJournal puts on the result Intent; the event, time, trigger,
     * location, seizure type, date, notes and audio values are stored under these names, and
     * RATING and SHARE are always false.
     */
    public static final String
            EXTRA_REPLY_DATE = "DATE",
            EXTRA_REPLY_TIME = "TIME",
            EXTRA_REPLY_TYPE = "TYPE",
            EXTRA_REPLY_TRIGGER = "TRIGGER",
            EXTRA_REPLY_AUDIO = "AUDIO",
            EXTRA_REPLY_NOTES = "NOTES",
            EXTRA_REPLY_LOCATION = "LOCATION",
            EXTRA_REPLY_SEIZURE_TYPE = "SEIZURE_TYPE",
            EXTRA_REPLY_RATING = "RATING",
            EXTRA_REPLY_SHARE = "SHARE";
    /**
     * One request code shared by the audio, read-storage and write-storage permission requests.
     */
    public static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 2;

    public TextView tvDate, tvTime, tvLoc, tvNotes;
    /**
     * month is kept 1-based (Calendar.MONTH plus one) for display; it is converted back to 0-based
     * whenever a DatePickerDialog is opened.
     */
    public int year, month, day;
    public int startHour, startMinute;
    /**
     * Static counters mirrored from preferences: each is read from SharedPreferences, incremented
     * and committed back, so the stored value rather than this field is what persists.
     */
    public static int journalEditableCreateCount=0;
    public static int journalSaveCount=0;

    /**
     * Static text form of the last recording, written by testPlayRecording on the recording thread
     * and read by saveJournal; being static it survives between instances, which is why onCreate
     * clears it.
     */
    public static String audioString="";
    public String eventTypeString = "Seizure";
    /**
     * Shared between the UI thread and the recording thread: the thread sets it true when it
     * starts, the stop button clears it, and the thread's loop exits on the next pass after it
     * becomes false.
     */
    public boolean recording = false;
    public static short[] mAudioBuffer = new short[32768];
    public DatePickerDialog.OnDateSetListener mListener;
    public Context context;
    public String seizureTypeString = "Tonic-Clonic";
    public static final int N_FFT_DOT =4096;
    public static final int UNDER_SAMPLE_X =8;
    public static final String PREFS_NAME = "SeizurePrefsFile";

    public SharedPreferences settings;
    public SharedPreferences.Editor editor;
    /**
     * Sample rate in Hz for the initial recorder; the recording and playback paths use the literal
     * 24000, so the file format depends on those literals matching each other.
     */
    public static final int mSampleRate = 24000;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Initial recorder instance; startRecording, playRecording, testPlayRecording and
     * stoprecording each replace it, and the recording thread sets it to null after releasing it.
     */
    public AudioRecord recorder = new AudioRecord(
            MediaRecorder.AudioSource.DEFAULT,
            mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
            32768);
    public boolean mStartRecording = false;
    /**
     * Length of the last recording in whole seconds, set by the recording thread when it stops and
     * used as the maximum of the playback progress indicator.
     */
    public static int totalSeconds=0;
    /**
     * Choices in seconds for storeValue, which picks one by index; only indexes 0 to 5 are valid
     * and any other index throws ArrayIndexOutOfBoundsException.
     */
    public final int[] AlertWaitTime  = { 10, 20, 30, 40, 50, 60};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The transition name and the Material shared-element callback are set before
        // super.onCreate so that the container transform is in place when the enter transition
        // runs.
        findViewById(android.R.id.content).setTransitionName("shared_container");
        setEnterSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        // Cleared on every creation because the static value would otherwise carry a previous
        // entry's audio into this one's saved result.
        audioString = "";
        final MaterialContainerTransform enterTransform = new MaterialContainerTransform();
        enterTransform.addTarget(android.R.id.content);
        enterTransform.setContainerColor(MaterialColors.getColor(findViewById(android.R.id.content), R.attr.colorSurface));
        enterTransform.setScrimColor(Color.TRANSPARENT);
        // The container transform runs for 1000 ms along an arc path with a transparent scrim over
        // the surface colour.
        enterTransform.setDuration((long) 1000);
        enterTransform.setPathMotion(new MaterialArcMotion());
        getWindow().setSharedElementEnterTransition(enterTransform);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.journal_edit);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        editor = settings.edit();
        TextView entereventtext = (TextView)findViewById(R.id.entereventtext);
        entereventtext.setTextColor( 0x8A000000);
        int currentTextColor = entereventtext.getCurrentTextColor();
        // Counts how many times this screen has been opened: the stored count is read with default
        // 0, incremented, and committed synchronously.
        journalEditableCreateCount = settings.getInt("JournalEditableCreateCount", 0);
        journalEditableCreateCount = journalEditableCreateCount + 1;
        editor.putInt("JournalEditableCreateCount", journalEditableCreateCount);
        editor.commit();
        findViewById(R.id.record_journal_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record button does not record directly; it starts the read, write, audio
                // permission chain, which only calls startRecording when every permission is
                // already granted.
                checkReadPermission();
            }
        });findViewById(R.id.play_record_journal_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The indicator is shown before playRecording runs; playback is done on the UI
                // thread and returns only after every chunk of the file has been written to the
                // track.
                LinearProgressIndicator progressCircular = findViewById(R.id.audioProgress);
                progressCircular.setVisibility(View.VISIBLE);
                playRecording();
            }
        });
        findViewById(R.id.stop_record_journal_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag is what stops recording: the recording thread sees it on its
                // next loop pass, stops and releases the recorder, closes the file and builds
                // audioString.
                recording = false;
                findViewById(R.id.stop_record_journal_button).setVisibility(View.GONE);
                findViewById(R.id.play_record_journal_button).setVisibility(View.VISIBLE);

            }

        });

        // Keeps the soft keyboard hidden when the screen opens; the same mode is set again at the
        // end of onCreate.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // below method is to add our custom layout to our action bar.
        ActionBar supportActionBar = getSupportActionBar();
        // Installs the custom action bar layout with the done button; the bar is hidden further
        // down, so the in-layout save and cancel buttons are the visible controls.
        supportActionBar.setCustomView(R.layout.doneid);
        supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
                30);

        findViewById(R.id.discard_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent replyIntent = new Intent();
                setResult(RESULT_CANCELED, replyIntent);
                // Discard and cancel behave the same way: an empty Intent with RESULT_CANCELED,
                // then the normal back navigation.
                onBackPressed();
            }

        });
        findViewById(R.id.cancel_journal_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent replyIntent = new Intent();
                setResult(RESULT_CANCELED, replyIntent);
                onBackPressed();
            }

        });
        findViewById(R.id.done_check_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The done and save buttons both call saveJournal, so they return identical
                // results.
                saveJournal();
            }
        });

        findViewById(R.id.save_journal_button).setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
                saveJournal();
            }
        });

        supportActionBar.hide();
        ArrayAdapter<CharSequence> adapterEmergency = ArrayAdapter.createFromResource(this,R.array.emergency_type_array,
                android.R.layout.simple_spinner_item);
        ArrayAdapter<CharSequence> adapterSeizure = ArrayAdapter.createFromResource(this,R.array.seizure_type_array,
                android.R.layout.simple_spinner_item);
        // Each dropdown shows the first entry of its string array, but eventTypeString and
        // seizureTypeString keep their field defaults until the user clicks an item.
        AutoCompleteTextView emergencyAutoComplteTV =findViewById(R.id.emergency_type_spinner);
        emergencyAutoComplteTV.setText(getResources().getStringArray(R.array.emergency_type_array)[0]);
        emergencyAutoComplteTV.setAdapter(adapterEmergency);
        AutoCompleteTextView seizureAutoComplteTV =findViewById(R.id.seizure_type_spinner);
        seizureAutoComplteTV.setText(getResources().getStringArray(R.array.seizure_type_array)[0]);
        seizureAutoComplteTV.setAdapter(adapterSeizure);
        TextInputLayout timeTIL = findViewById(R.id.time_journal_text_field);
        timeTIL.setEndIconOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TimePickerFragment newFragment = new TimePickerFragment();
                newFragment.title = "Enter Event Time";
                newFragment.show(getSupportFragmentManager(), "timePicker");
            }
        });

        emergencyAutoComplteTV.setOnItemClickListener(new
                                                                    AdapterView.OnItemClickListener() {
                                                                        @Override
                                                                        public void onItemClick(AdapterView<?> parent,
                                                                                                final View view, int position, long id) {
                                                                            // Any event type other than "Seizure" hides the
                                                                            // trigger group, seizure type field and trigger
                                                                            // label at once; choosing "Seizure" again shows them
                                                                            // through an AutoTransition on editlayout so they
                                                                            // animate back in.
                                                                            eventTypeString =  (String) parent.getItemAtPosition(position);
                                                                            int visibility = !eventTypeString.equals("Seizure") ? View.GONE
                                                                                    : View.VISIBLE;
                                                                            if (!eventTypeString.equals("Seizure")) {
                                                                                findViewById(R.id.TriggerGroup).setVisibility(visibility);
                                                                                findViewById(R.id.seizure_type_textfield).setVisibility(visibility);
                                                                                findViewById(R.id.triggerText).setVisibility(visibility);
                                                                            } else {
                                                                                TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.editlayout),
                                                                                        new AutoTransition());
                                                                                findViewById(R.id.TriggerGroup).setVisibility(visibility);
                                                                                findViewById(R.id.seizure_type_textfield).setVisibility(visibility);
                                                                                findViewById(R.id.triggerText).setVisibility(visibility);
                                                                            }
                                                                        }
                                                                    });

        seizureAutoComplteTV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a click on a list item changes the seizure type; text the user types into
                // the field is not read by saveJournal.
                seizureTypeString=  (String) parent.getItemAtPosition(position);
            }
        });

        Spinner spinner = new Spinner(this);
        if (spinner != null) {
            Bundle bundle = getIntent().getExtras();
            String URL;
            if (bundle != null) {
                URL = bundle.getString("URLExtra");
            }
        }


        // Current date for the initial values; Calendar.MONTH is 0-based, so adding one gives the
        // 1-based month used everywhere in this class.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) +1;
        day = c.get(Calendar.DAY_OF_MONTH);
        int hr =c.get(Calendar.HOUR_OF_DAY); //TAKES 24 HOUR CLOCK. FAST FORWARDS TO 0 AFTER 24.
        int min = c.get(Calendar.MINUTE);
        CharSequence timeString = DateFormat.format("hh:mm aaa", Calendar.getInstance().getTime());
        // Initial text formats: 15:05 becomes "03:05 PM", and day 7 of month 3 becomes "03-07-"
        // followed by the four-digit year, the same layout onDateSet produces.
        SimpleDateFormat formatterDate = new SimpleDateFormat("MM-dd-yyyy");
        SimpleDateFormat formatterTime = new SimpleDateFormat("hh:mm aaa");
        Long longDate = System.currentTimeMillis();
        Date date= new Date(longDate);
        String dateText = formatterDate.format(date);
        String timeText = formatterTime.format(date);

        context = JournalEditable.this;

        //TextView variables are set here
        tvDate = (TextView) findViewById(R.id.journal_date_text);
        tvTime = (TextView) findViewById(R.id.journal_time_text);
        tvDate.setText(dateText);
        // Setting the listener to this makes every date dialog below report back through
        // onDateSet.
        mListener = JournalEditable.this;
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // month is stored 1-based, so month-1 gives the 0-based month that
                // DatePickerDialog expects.
                DatePickerDialog dpd = new DatePickerDialog(context, mListener, year, month-1, day);
                dpd.setTitle("Enter Event Date");
                dpd.show();  // Show the date picker dialog
            }
        });
        // The end icon of the date field opens the same date dialog as a tap on the date text.
        TextInputLayout timeText2 = (TextInputLayout) findViewById(R.id.date_journal_text_field);
        timeText2.setEndIconOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DatePickerDialog dpd = new DatePickerDialog(context, mListener, year, month-1, day);
                dpd.setTitle("Enter Event Date");
                dpd.show();  // Show the date picker dialog
            }
        });
        tvTime.setText(timeText);
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A tap on the time text opens the same titled time picker fragment, under the tag
                // "timePicker", as the time field's end icon.
                TimePickerFragment newFragment = new TimePickerFragment();
                newFragment.title = "Enter Event Time";
                newFragment.show(getSupportFragmentManager(), "timePicker");
            }
        });

        tvLoc = findViewById(R.id.journal_location_text);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        tvNotes = (TextView) findViewById(R.id.journal_notes_text);
    }


    /**
     * Plays the raw PCM file back through an AudioTrack by copying it chunk by chunk, advancing
     * the progress indicator as it goes.
     */
    private void playRecording() {

        recording = false;
        recorder = new AudioRecord(
                MediaRecorder.AudioSource.DEFAULT,
                mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                32768 );
        recorder.stop();
        recorder.release();


        // Same path that startRecording writes: the file "JournalRecording" in the app's private
        // files directory.
        File dir = new File(getFilesDir(), "");
        if (!dir.exists())
            dir.mkdirs();
        String path;
        path = new File(dir, "JournalRecording").getAbsolutePath();
        MediaMetadataRetriever mMetadataRetriever = new MediaMetadataRetriever();
        Uri uri = Uri.parse(path);
        final LinearProgressIndicator progressCircular = findViewById(R.id.audioProgress);
        // The indicator runs in seconds from 0 to the length measured by the last recording.
        progressCircular.setMax(totalSeconds);
        try {
            InputStream inputStream = new FileInputStream(path);   //read file
            // The chunk size in bytes is taken from this buffer-size query and is used both as the
            // read buffer size and as the AudioTrack buffer size.
            int minBufferSize = android.media.AudioTrack.getMinBufferSize(
                    44100,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_FLOAT);
            byte[] buffer = new byte[minBufferSize];
            // Duration of one sample at 24 kHz, in seconds
            final float secondsPerSample = 4.1666666e-05F;
            int sampleRateInHz = 24000;
            AudioTrack audioTrackdummy = new AudioTrack(AudioManager.STREAM_MUSIC,
                    sampleRateInHz,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_FLOAT,
                    minBufferSize,
                    AudioTrack.MODE_STREAM);
            audioTrackdummy.release();
            int sampleRateInHz2 = 24000;
            // 24 kHz, mono, 16-bit stream mode matches the format the recorder wrote, so the
            // file's bytes can be written to the track without conversion.
            AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                    sampleRateInHz2,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    minBufferSize,
                    AudioTrack.MODE_STREAM);
            audioTrack.play();

            int i = 0;
            int ilast=0;

            // In stream mode each write blocks until the track accepts the data, so the loop
            // advances at roughly playback speed. Progress is chunks × bytes / 2 (16-bit samples)
            // × seconds per sample: with 4800-byte chunks, after 10 chunks it is round(10 × 4800 /
            // 2 / 24000) = 1 second.
            while ((i = inputStream.read(buffer)) != -1) {
                ilast=ilast+1;
                int progress =0;
                float f= ilast;
                progress =Math.round(f * secondsPerSample * minBufferSize / 2);
                progressCircular.setProgress(progress);

                audioTrack.write(buffer, 0, i);
            }
            audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
                @Override
                public void onMarkerReached(AudioTrack audioTrack) {
                    // Playback marker reached
                    audioTrack.getPlaybackHeadPosition();
                }

                @Override
                public void onPeriodicNotification(AudioTrack audioTrack) {
                    // Audio playback position has been updated
                    audioTrack.getPlaybackHeadPosition();

                }
            });
            // Stopping a stream-mode track lets the data already written finish playing before the
            // track is released.
            audioTrack.stop();
            audioTrack.release();
            } catch (IOException e1) {
        }
    }

    /**
     * Reads the recorded file in chunks of the playback minimum buffer size and turns it into
     * text: each chunk becomes Arrays.toString of the buffer followed by ":", so bytes 1, -2, 3
     * give "[1, -2, 3]:".
     */
    public void testPlayRecording() {

        // This local shadows the static field; the finished text is copied to
        // JournalEditable.audioString after the loop.
        String audioString ="";

        File dir = new File(getFilesDir(), "");
        if (!dir.exists())
            dir.mkdirs();
        String path;
        path = new File(dir, "JournalRecording").getAbsolutePath();

        ArrayList<byte[]> arrayList = new ArrayList<byte[]>();
        try {
            InputStream inputStream = new FileInputStream(path);   //read file
            int mMinBufferSize = AudioTrack.getMinBufferSize(24000,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
                    24000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    mMinBufferSize );
            recorder.stop();
            recorder.release();

            // Bytes form the data buffer
            byte[] buffer = new byte[mMinBufferSize];
            int ilast=0;

            while ((ilast = inputStream.read(buffer)) != -1) {
                audioString=audioString+ Arrays.toString(buffer) + ":";
                String bufferString = Arrays.toString(buffer);
            }

            JournalEditable.audioString=audioString;

        } catch (IOException e1) {
        }


    }

    /**
     * Parses text in the testPlayRecording format back into byte buffers: the string is split on
     * ":" into chunks and each chunk on ",", with "[" and "]" stripped from the first and last
     * tokens, so "[1, -2, 3]" fills a buffer with 1, -2, 3.
     */
    public ArrayList<byte[]> tobytearray(String str, int mMinBufferSize){
        ArrayList<String> textList=new ArrayList<>();
        // String.split drops trailing empty strings, so the ":" after the last chunk does not
        // produce an extra empty chunk.
        for(int j=0;j<str.split(":").length;j++){

            String test= str.split(":")[j];
            textList.add(str.split(":")[j]);

        }

        ArrayList<byte[]> arrayList = new ArrayList<byte[]>();
        for(int m=0; m<textList.size(); m++) {
            // Each chunk gets a fresh zero-filled buffer of mMinBufferSize bytes; a chunk with
            // more tokens than that throws ArrayIndexOutOfBoundsException, and an empty or
            // non-numeric token throws NumberFormatException.
            byte[] buffer = new byte[mMinBufferSize];

            String[] intStrings = textList.get(m).split(",");

            int k = 0;
            for (int i = 0; i < intStrings.length; i = i+1) {
                if (intStrings[i].contains("[")  ) {
                    intStrings[i].split("\\[")[1].trim();

                    buffer[k] =  ((byte) Byte.parseByte(textList.get(m).split(",")[i].split("\\[")[1].trim()));
                    k=k+1;
                }
                else if (intStrings[i].contains("]")  ){
                    textList.get(m).split(",")[i].split("]")[0].trim();
                    buffer[k] =((byte) Byte.parseByte(textList.get(m).split(",")[i].split("]")[0].trim()));
                    k=k+1;
                }
                else{
                    buffer[k] =(Byte.parseByte(intStrings[i].trim()));
                    k=k+1;}

            }
            arrayList.add(buffer);
        }
        return arrayList;
    }


    /**
     * Called by the DatePickerDialog with a 0-based month; for monthOfYear 2 and day 7 it stores
     * month 3 and shows "03-07-" followed by the year, matching the initial MM-dd-yyyy text.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        month=monthOfYear+1;
        String monthString = String.format("%02d", month);
        day=dayOfMonth;
        String dayString = String.format("%02d", day);
        this.year=year;
        tvDate.setText(monthString +"-"+dayString+"-"+this.year);
    }



    /**
     * Stores the event type from an AdapterView selection, the same field the event dropdown's
     * click handler sets.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        eventTypeString =  (String) adapterView.getItemAtPosition(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Converts the 24-hour time to a 12-hour label without padding the hour: 0 gives "12:xx AM",
     * 12 gives "12:xx PM", 13:05 gives "1:05 PM" and 9:05 gives "9:05 AM". The minute is padded to
     * two digits; the hour is not, unlike the "hh" format used for the initial text.
     */
    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        startHour=hourOfDay;
        String startHourFixed = String.format("%02d", hourOfDay);
        startMinute=minute;
        String startMinuteFixed = String.format("%02d", minute);
        String AMPM = " AM";

        if( hourOfDay > 12) {
            startHourFixed =""+ (hourOfDay-12);
            AMPM = " PM";
        }
        else
        {
            startHourFixed = hourOfDay + "";
            AMPM = " AM";
        }
        // Hour 12 stays "12" because only hours above 12 are reduced, so it needs its own check to
        // be labelled PM.
        if(startHourFixed.equals("12")){
            AMPM = " PM"; }
        // Midnight arrives as "0" after the AM branch and is shown as "12".
        if (startHourFixed.equals("0"))
        {
            startHourFixed = "12";}
        String minuteForDisplay = minute + "";
        if (minute < 10){
            minuteForDisplay = "0" + minuteForDisplay;
        }

        tvTime.setText(startHourFixed + ":" + minuteForDisplay + AMPM);
    }
    /**
     * Builds a 12-hour TimePickerDialog starting at 00:00 that reports through timePickerListener;
     * the id argument does not affect the dialog.
     */
    public Dialog createdDialog(int id){
        Dialog d = new TimePickerDialog(
                this, R.style.CustomDatePickerDialog, timePickerListener,0,0,false );
        return d;
    }



    /**
     * Repeats the 12-hour conversion from onTimeSet for dialogs made by createdDialog; the two
     * copies must be changed together to keep the time label consistent.
     */
    public TimePickerDialog.OnTimeSetListener timePickerListener =
            new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                    startHour = selectedHour;
                    String startHourFixed = String.format("%02d", selectedHour);
                    startMinute = selectedMinute;
                    String startMinuteFixed = String.format("%02d", selectedMinute);
                    String AMPM = " AM";

                    if (selectedHour > 12) {
                        startHourFixed =  "" + (selectedHour - 12);
                        AMPM = " PM";
                    } else {
                        startHourFixed = selectedHour + "";
                        AMPM = " AM";
                    }
                    if (startHourFixed.equals("12")) {
                        AMPM = " PM";
                    }
                    if (startHourFixed.equals("0")) {
                        startHourFixed = "12";
                    }
                    String minuteForDisplay = selectedMinute + "";
                    if (selectedMinute < 10){
                        minuteForDisplay = "0" + minuteForDisplay;
                    }

                    tvTime.setText(startHourFixed + ":" + minuteForDisplay + AMPM);
                }
            };


    /**
     * Last link of the permission chain: with RECORD_AUDIO granted it starts recording, otherwise
     * it only requests the permission.
     */
    public void checkAudioPermission() {
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            requestAudioPermission();
        } else {
            // Permission has already been granted
            startRecording();
        }
    }

    /**
     * First link of the chain started by the record button: read storage, then write storage, then
     * audio. A missing permission triggers a request and the chain stops there, so the user
     * presses record again after granting.
     */
    public void checkReadPermission() {
        int permissionState = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            requestReadPermission();
        } else {

            // Permission has already been granted
            checkWritePermission();
        }
    }

    /**
     * Second link: with write storage granted it moves on to the audio check, otherwise it
     * requests the permission and stops.
     */
    public void checkWritePermission() {
        int permissionState = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            requestWritePermission();
        } else {

            // Permission has already been granted
            checkAudioPermission();
        }
    }

    /**
     * Each request method asks for a single permission with the shared request code.
     */
    public void requestAudioPermission() {
        ActivityCompat.requestPermissions(
                this,        new String[] {Manifest.permission.RECORD_AUDIO},
                MY_PERMISSIONS_REQUEST_RECORD_AUDIO
        );
    }
    public void requestReadPermission() {
        ActivityCompat.requestPermissions(
                this,        new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                MY_PERMISSIONS_REQUEST_RECORD_AUDIO
        );
    }
    public void requestWritePermission() {
        ActivityCompat.requestPermissions(
                this,        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                MY_PERMISSIONS_REQUEST_RECORD_AUDIO
        );
    }


    /**
     * Swaps the record button for the stop button on the UI thread, then records on a new thread
     * so that the blocking reads do not hold up the UI.
     */
    private void startRecording() {


        findViewById(R.id.stop_record_journal_button).setVisibility(View.VISIBLE);
        findViewById(R.id.record_journal_button).setVisibility(View.GONE);

        Thread recordingThread = new Thread(new Runnable() {
            public void run() {
                recording = true;


                // Opening a FileOutputStream on this path truncates any earlier recording, so each
                // recording replaces the previous file.
                File dir = new File(getFilesDir(), "");
                if (!dir.exists())
                    dir.mkdirs();
                String path;
                path = new File(dir, "JournalRecording").getAbsolutePath();

                OutputStream os = null;
                int sampleRateInHz = 24000;
                // Duration of one sample at 24 kHz, in seconds
                final float secondsPerSample = 4.1666666e-05F;
                final int channels = 2;

                int i=0;

                try {
                    os = new FileOutputStream(path);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
                // Get the recorded bytes to a file.
                int bufferSize2 = recorder.getMinBufferSize(sampleRateInHz,AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                // A new microphone recorder is built with the minimum buffer size for 24 kHz mono
                // 16-bit, and each read asks for a full buffer of that many bytes.
                recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize2);

                byte[] buffer = new byte[bufferSize2];
                recorder.startRecording();

                while (true) {
                    if (!recording) {
                        // Length is reads × bytes per read / 2 bytes per 16-bit sample × seconds
                        // per sample: with 1920-byte reads, 250 reads give 250 × 1920 / 2 = 240000
                        // samples, which at 24 kHz is 10 seconds.
                        float duration = (i * secondsPerSample * bufferSize2 / channels);
                        totalSeconds = Math.round(duration);
                        recorder.stop();
                        recorder.release();
                        recorder = null;
                        int totalSecondsRecording = Math.round(duration);
                        break;
                    }
                    // Read audio data from the microphone and write it to the file
                    if (AudioRecord.ERROR_INVALID_OPERATION != recorder.read(buffer, 0, bufferSize2)) {
                        i++;
                        try {
                            os.write(buffer);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Runs on the recording thread after the file is closed, so audioString holds the
                // new recording only once this call returns.
                testPlayRecording();
            }

        });
        recordingThread.start();
    }

    /**
     * Stores AlertWaitTime[i] under the preference key "AlertWaitTime"; for example, i = 2 stores
     * 30.
     */
    private void storeValue(String key, int i) {
        int value = AlertWaitTime[i];
        editor.putInt("AlertWaitTime", value);
        editor.commit();
    }


    public void stoprecording() {
        // Clearing the flag ends the recording thread's loop, just as the stop button does.
        recording = false;
        recorder = new AudioRecord(
                MediaRecorder.AudioSource.DEFAULT,
                mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_8BIT,
                32768 );
        recorder.stop();

        File dir = new File(getFilesDir(), "");
        if (!dir.exists())
            dir.mkdirs();
        String path;
        path = new File(dir, "JournalRecording.txt").getAbsolutePath();
        try {
            OutputStream os = new FileOutputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the result for the caller. The save counter is read, incremented and committed first,
     * then each field is read from its view, falling back to "-" when getText returns null.
     */
    public void saveJournal() {
        journalSaveCount = settings.getInt("JournalSaveCount", 0);
        journalSaveCount = journalSaveCount + 1;
        editor.putInt("JournalSaveCount", journalSaveCount);
        editor.commit();

        Intent replyIntent = new Intent();
        String outputEventType = eventTypeString;
        String outputSeizureType = seizureTypeString;
        String outputTime = tvTime.getText() == null ? "-":tvTime.getText().toString();
        String outputLocation = tvLoc.getText() == null ? "-":tvLoc.getText().toString();
        String outputTrigger = "";
        // Each checked trigger chip adds its name followed by a comma, so checking Hot and Sleep
        // gives "HotChip,SleepChip," and checking none gives "".
        Chip testchip = findViewById(R.id.HotChip);
        if (testchip.isChecked()) {
            outputTrigger += "HotChip,";
        }
        testchip = findViewById(R.id.ColdChip);
        if (testchip.isChecked()) {
            outputTrigger += "ColdChip,";
        }
        testchip = findViewById(R.id.TimeChip);
        if (testchip.isChecked()) {
            outputTrigger += "TimeChip,";
        }
        testchip = findViewById(R.id.LocationChip);
        if (testchip.isChecked()) {
            outputTrigger += "LocationChip,";
        }
        testchip = findViewById(R.id.SleepChip);
        if (testchip.isChecked()) {
            outputTrigger += "SleepChip,";
        }
        testchip = findViewById(R.id.AlcoholChip);
        if (testchip.isChecked()) {
            outputTrigger += "AlcoholChip,";
        }
        testchip = findViewById(R.id.CoffeeChip);
        if (testchip.isChecked()) {
            outputTrigger += "CoffeeChip,";
        }
        testchip = findViewById(R.id.MenstruationChip);
        if (testchip.isChecked()) {
            outputTrigger += "MenstruationChip,";
        }
        testchip = findViewById(R.id.MoodChip);
        if (testchip.isChecked()) {
            outputTrigger += "MoodChip,";
        }
        testchip = findViewById(R.id.FlashingChip);
        if (testchip.isChecked()) {
            outputTrigger += "FlashingChip,";
        }
        testchip = findViewById(R.id.StressChip);
        if (testchip.isChecked()) {
            outputTrigger += "StressChip,";
        }
        testchip = findViewById(R.id.AnxietyChip);
        if (testchip.isChecked()) {
            outputTrigger += "AnxietyChip,";
        }
        testchip = findViewById(R.id.DehydrationChip);
        if (testchip.isChecked()) {
            outputTrigger += "DehydrationChip,";
        }
        testchip = findViewById(R.id.NotSureChip);
        if (testchip.isChecked()) {
            outputTrigger += "NotSureChip,";
        }
        testchip = findViewById(R.id.OtherChip);
        if (testchip.isChecked()) {
            outputTrigger += "OtherChip,";
        }

        // The seizure type is only kept for seizure events; any other event type saves a single
        // space instead.
        if (!outputEventType.equals("Seizure")) {
            outputSeizureType = " ";
        }
        String outputDate = tvDate.getText() == null ? "-":tvDate.getText().toString();
        String outputNotes = tvNotes.getText() == null ? "-": tvNotes.getText().toString();

        replyIntent.putExtra(EXTRA_REPLY_TYPE, outputEventType);

        replyIntent.putExtra(EXTRA_REPLY_TIME, outputTime);
        replyIntent.putExtra(EXTRA_REPLY_TRIGGER, outputTrigger);
        replyIntent.putExtra(EXTRA_REPLY_LOCATION, outputLocation);
        replyIntent.putExtra(EXTRA_REPLY_SEIZURE_TYPE, outputSeizureType);
        replyIntent.putExtra(EXTRA_REPLY_DATE, outputDate);
        replyIntent.putExtra(EXTRA_REPLY_NOTES, outputNotes);
        // audioString holds the recording's text only if the recording thread finished
        // testPlayRecording; otherwise it is the empty string set in onCreate.
        replyIntent.putExtra(EXTRA_REPLY_AUDIO, audioString);
        int bytesRecorded = journalSaveCount;
        bytesRecorded = journalSaveCount;

        // Marks the event step of the getting-started flow done; if the medicine step was already
        // done, the whole flow is marked done and a "get_started_done" analytics event is logged,
        // and both flags are committed together below.
        editor.putBoolean("GetStartedEventDone", true);
        boolean GetStartedMedicineDone = settings.getBoolean("GetStartedMedicineDone", false);
        if (GetStartedMedicineDone ){
            editor.putBoolean("GetStartedDone", true);
            Bundle bundle = new Bundle();
            mFirebaseAnalytics.logEvent("get_started_done", bundle);
        }
        editor.commit();

        replyIntent.putExtra(EXTRA_REPLY_RATING, false);
        replyIntent.putExtra(EXTRA_REPLY_SHARE, false);
        // RESULT_OK with the filled Intent goes back to the starting activity, and finish closes
        // this screen.
        setResult(RESULT_OK, replyIntent);
        finish();
    }

    /**
     * Starts the current recorder and releases it straight away, which frees its audio resources.
     */
    public void startAndReleaseRecorder() {
        recorder.startRecording();
        recorder.release();
    }

}
