/*
 * Edits one saved journal event. The screen is filled from the launching intent's extras and lets
 * the user change the date, time, type, location, notes, trigger chips and a voice note, then
 * saves through the home activity's event repository. A recording goes from a microphone thread
 * into a JournalRecording file in the app's files folder. testPlayRecording then turns that file
 * into the static audioString, made of bracketed byte lists joined by colons, and deletes the
 * file. Playback reverses this path: tobytearray decodes audioString, the bytes are written back
 * to the same file, and a background thread streams them into an AudioTrack while moving the seek
 * bar. The shared flags recording and playing are how the UI tells each loop to stop.
 */
package com.gartaza.seizario2.journaldatabase;

import android.graphics.Color;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import android.graphics.Paint;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputLayout;
import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import unnamed.TimePickerFragment;
import unnamed.JournalCardAdapter;
import unnamed.SeizureEvent;
import unnamed.EventRepository;

/**
 * Implements the date, time and item-selection callbacks itself, so onDateSet and onTimeSet format
 * picked values straight into tvDate and tvTime.
 */
public class OtherJournalChange extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, AdapterView.OnItemSelectedListener {
    /**
     * Extra keys for the reply intent that saveJournal builds; onUpdate saves through the
     * repository instead and returns an empty result intent.
     */
    static final public String EXTRA_REPLY_LOCATION = "LOCATION";
    public static final String EXTRA_REPLY_TYPE = "TYPE";
    public static final String EXTRA_REPLY_TIME = "TIME";
    public static final String EXTRA_REPLY_DATE = "DATE";
    public static final String EXTRA_REPLY_NOTES = "NOTES";

    /**
     * Set to this activity in onCreate and passed to every DatePickerDialog, so picked dates
     * arrive in onDateSet.
     */
    public DatePickerDialog.OnDateSetListener mListener;
    public TextView tvTime;
    public TextView tvDate;
    public TextView tvLoc;
    public TextView tvNotes;
    /**
     * Event type written on save. It is seeded from the EventType extra and replaced whenever a
     * dropdown item is clicked; onUpdate falls back to Seizure if it is null.
     */
    public String eventTypeString="Seizure";
    /**
     * Seizure subtype, overwritten by the EventSeizureType extra and passed unchanged to
     * setSzrType on save.
     */
    public String szrType = "Tonic-Clonic";
    /**
     * Event key from the EventID extra, passed to seteventID so the repository updates the same
     * row; stays 0 when there are no extras.
     */
    public int id =0;


    /**
     * onCreate matches the incoming event type against this list to set position; when nothing
     * matches, position stays 0.
     */
    public final String events[] = {"Seizure", "Person Fall", "Phone Fall", "Aura", "Other"};
    public Context context;
    /**
     * Current date parts. month is kept 1-based (January is 1), so every DatePickerDialog is
     * opened with month-1.
     */
    public int day;
    public int month;
    public int year;
    public int position;
    /**
     * Last hour and minute picked, in 24-hour form, recorded by onTimeSet.
     */
    public int startHour, startMinute;
    /**
     * Server-side key from the dbID extra; onUpdate uses it to choose between a local update and
     * updateTodb.
     */
    public String dbID;
    /**
     * The recording thread reads this before each buffer, so setting it false from the stop button
     * or onBackPressed ends that loop.
     */
    public boolean recording = false;//boolean to tell if the user pressed the record button to start recording or stop recording
    /**
     * Replaced by a microphone recorder inside startRecording, which stops and releases it when
     * recording ends.
     */
    public AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 32768);//initialize audio recorder
    public static final String PREFS_NAME = "SeizurePrefsFile";
    /**
     * storeValue indexes this array, so position must be 0 to 5; position 2 gives 30.
     */
    public final int[] AlertWaitTime = new int[]{10,20,30,40,50,60};//array of wait times stored as AlertWaitTime
    public SharedPreferences settings;
    public SharedPreferences.Editor editor;
    /**
     * Static, so the value outlives a single instance; onCreate copies it in from
     * JournalCardAdapter. It holds one Arrays.toString block per buffer, each followed by a colon,
     * such as [1, -2, 3]:[4, 5, 6]:, and onUpdate saves it as the event's audio.
     */
    public static String audioString= "";//string that holds recorded audio as byte coded string
    public static final int mSampleRate = 24000;//sampling rate used to record and play back the user's journal audio
    public static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 2;//request code for the record audio permission
    public static final int MY_PERMISSIONS_REQUEST_WRITE = 3;//request code for the write storage permission
    public static final int MY_PERMISSIONS_REQUEST_READ = 4;//request code for the read storage permission
    public static final int TIME_DIALOG_ID = 1111;
    public static final int N_FFT_DOT = 4096;
    public static final int UNDER_SAMPLE_X = 8;
    /**
     * The playback thread checks this before each buffer, so clearing it from the pause button or
     * a seek-bar touch ends that loop.
     */
    public boolean playing = false;//tells if the user is playing back the audio they recorded for this event
    /**
     * Set by tobytearray from the number of decoded buffers and reset to 0 when the recording is
     * deleted. It is the seek bar's maximum and the divisor for the seek position.
     */
    public int totalSeconds = 0;//used to show how long the user's recording is

    /**
     * Sets up the transition, wires every button and then restores the event from the intent
     * extras. All handlers up to the save buttons are registered before the early return on
     * missing extras, so those buttons exist either way.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Container-transform enter animation: the content view is tagged shared_container and
        // gets a surface-colored container, a transparent scrim, and 1000 ms of motion along an
        // arc path.
        final MaterialContainerTransform transition;//sets the shared element transition into this activity
        ((View)findViewById(android.R.id.content)).setTransitionName("shared_container");
        setEnterSharedElementCallback(new MaterialContainerTransformSharedElementCallback());

        transition = new MaterialContainerTransform();
        transition.addTarget(android.R.id.content);
        transition.setContainerColor(MaterialColors.getColor(findViewById(android.R.id.content), R.attr.colorSurface));
        transition.setScrimColor(Color.TRANSPARENT);
        transition.setDuration(1000L);
        transition.setPathMotion(new MaterialArcMotion());

        // This value decides at once which audio controls show: an empty string keeps the record
        // button, and anything else switches to the play and delete controls.
        audioString = JournalCardAdapter.audioString;//gets the journalcard's recording
        // Installed on the window before super.onCreate and setContentView, so the transition is
        // in place before the content is shown.
        getWindow().setSharedElementEnterTransition(transition);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_journal_edit_purple);
        TextView eventText = findViewById(R.id.entereventtext);
        int defaultColor = eventText.getCurrentTextColor();
        // The same preferences are read again in onUpdate for the UserID key.
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        ActionBar bar = getSupportActionBar();
        // Custom bar view. Only DISPLAY_SHOW_CUSTOM is enabled below, and the whole bar is hidden
        // once the handlers are wired.
        bar.setCustomView(R.layout.doneid);
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // A record press starts the permission chain: read, then write, then audio. The chain
        // reaches startRecording only when all three are already granted at that press.
        findViewById(R.id.record_journal_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkReadPermission();//check if the user allowed our app to have permission to read data to their files since we will be storing the recorded audio
            }
        });
        if(!audioString.equals("")){//if the recording is already stored as a string and the user is opening this card,
            //make the record button invisible and make the playing and deletion of the recording visible to the user
            findViewById(R.id.record_journal_button).setVisibility(View.GONE);
            findViewById(R.id.stop_record_journal_button).setVisibility(View.GONE);
            findViewById(R.id.playlayout).setVisibility(View.VISIBLE);
            findViewById(R.id.delete_record_journal_button).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.stop_record_journal_button).setOnClickListener(new View.OnClickListener() {//the X in the middle was pressed to stop recording so set it to invisible and the playing and deletion of the recording to visible.
            public void onClick(View v) {

                findViewById(R.id.stop_record_journal_button).setVisibility(View.GONE);
                findViewById(R.id.playlayout).setVisibility(View.VISIBLE);
                findViewById(R.id.delete_record_journal_button).setVisibility(View.VISIBLE);
                // Clearing the flag ends the recording thread's loop. That thread then closes the
                // file and converts it into audioString through testPlayRecording.
                recording = false;
            }
        });



        findViewById(R.id.delete_record_journal_button).setOnClickListener(new View.OnClickListener() {//user pressed the deletion button to indicate no journal recording for this event so set things to invisible that are related to playing his/her recording
            @Override
            public void onClick(View view) {
                // onUpdate saves whatever audioString holds, so emptying it here means the event
                // is saved with no recording.
                audioString="";
                totalSeconds = 0;
                findViewById(R.id.playlayout).setVisibility(View.GONE);
                findViewById(R.id.delete_record_journal_button).setVisibility(View.GONE);
                findViewById(R.id.record_journal_button).setVisibility(View.VISIBLE);
            }
        });

        final ImageButton playButton = findViewById(R.id.playAudio);
        final SeekBar audioprogress = findViewById(R.id.audioProgress);

        playButton.setOnClickListener(new View.OnClickListener() {//this will handle when the user presses play in order to listen to hear recording from this event
            @Override
            public void onClick(View view) {
                if(playing){//if the recording is already playing then pause it
                    playButton.setBackground(context.getResources().getDrawable(R.drawable.baseline_play_arrow_white_18dp));
                    // Clearing playing is what stops playback. The playback thread tests it before
                    // writing each buffer, then parks the seek bar at totalSeconds and restores
                    // the play icon.
                    playing = false;
                    int bufferSize = AudioTrack.getMinBufferSize(
                            mSampleRate,
                            AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT);
                    AudioTrack audioTrackPlayback = new AudioTrack(
                            AudioManager.STREAM_MUSIC,
                            mSampleRate,
                            AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT,
                            bufferSize,
                            AudioTrack.MODE_STREAM);

                    audioTrackPlayback.pause();

                }
                else{//recording is not playing so start playing it
                    playing = true;
                    playButton.setBackground(context.getResources().getDrawable(R.drawable.baseline_pause_white_18dp));
                    // Buffer size comes from AudioTrack.getMinBufferSize with the same rate, mono
                    // and 16-bit settings that testPlayRecording used when encoding, so each
                    // decoded chunk fills exactly one buffer.
                    int bufferSize = AudioTrack.getMinBufferSize(
                            mSampleRate,
                            AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT);
                    // The audio is rebuilt in the JournalRecording file of the app's files folder,
                    // the same path the recorder writes, so the thread below can stream it from
                    // disk.
                    File sdCard = getFilesDir();
                    File directory = new File(sdCard, "");

                    if (!directory.exists()) {
                        directory.mkdirs();
                    }
                    String root = new File(directory, "JournalRecording").getAbsolutePath();

                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(root);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    List<byte[]> byteArrays = new ArrayList<>();
                    byte[] totalByteArray = new byte[bufferSize];

                    FileOutputStream fout = null;
                    try {
                        // Opening the output stream truncates any earlier copy, so each play press
                        // rewrites the whole file from audioString.
                        fout = new FileOutputStream(root);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    byteArrays = tobytearray(audioString, bufferSize);//array of bytes that makes up the users total recording held as a string
                    // tobytearray also sets totalSeconds, so the seek bar maximum must be read
                    // only after decoding.
                    int cnt = totalSeconds;
                    audioprogress.setMax(cnt);//give the audioprogressbar the duration of the recording in seconds as its max
                    audioprogress.setVisibility(View.VISIBLE);
                    for (int i = 0; i < byteArrays.size(); i++) {
                        try {
                            fout.write(byteArrays.get(i));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        fout.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    final Runnable updater = new Runnable() {


                        // Runs on a new thread, streaming the file into an AudioTrack one
                        // minimum-size buffer at a time and advancing the seek bar as it goes.
                        public void run() {
                            try {
                                int JOURNALsMinBufferSize = AudioTrack.getMinBufferSize(
                                        mSampleRate,
                                        AudioFormat.CHANNEL_OUT_MONO,
                                        AudioFormat.ENCODING_PCM_16BIT);
                                List<String> bytesStringArrays = new ArrayList<>();
                                File sdCard = getFilesDir();
                                File directory = new File(sdCard, "");

                                if (!directory.exists()) {
                                    directory.mkdirs();
                                }

                                String root = new File(directory, "JournalRecording").getAbsolutePath();
                                FileInputStream fis = new FileInputStream(root);
                                AudioTrack audioTrackfreq = new AudioTrack(
                                        AudioManager.STREAM_MUSIC,
                                        mSampleRate,
                                        AudioFormat.CHANNEL_OUT_MONO,
                                        AudioFormat.ENCODING_PCM_16BIT,
                                        JOURNALsMinBufferSize,
                                        AudioTrack.MODE_STREAM);

                                audioTrackfreq.play();
                                byte[] BytesArray = new byte[JOURNALsMinBufferSize];
                                // This first read consumes one buffer before any seek skip is
                                // applied.
                                fis.read(BytesArray);
                                int progress = audioprogress.getProgress();
                                float bufferLength = JOURNALsMinBufferSize;
                                audioprogress.getProgress();
                                int n = 0;
                                int pos = totalSeconds;
                                // fraction of the recording the seek bar points at
                                float seekFraction = (float) audioprogress.getProgress() / totalSeconds;
                                // number of buffers in the whole recording
                                float rpp = totalSeconds * 2.0F * mSampleRate / bufferLength;

                                // Example: totalSeconds 3 with a 4800-byte buffer gives rpp =
                                // 3*2*24000/4800 = 30. Progress 1 gives a fraction of 1/3, so 10
                                // buffers (48000 bytes) are skipped and n starts at 10. A fraction
                                // of exactly 1, the value left after playback ends, restarts from
                                // the beginning. With totalSeconds 0 the fraction is NaN, the test
                                // fails, and the cast skips 0 buffers.
                                if (seekFraction == 1.0) {
                                    n = 0;
                                } else {
                                    long skip = (long) (seekFraction * rpp);
                                    fis.skip(JOURNALsMinBufferSize * skip);
                                    n = (int) skip;
                                }
                                byte[] buffer = BytesArray;
                                int bytesRead = 0;
                                // Stops at end of file or as soon as playing is cleared; each
                                // write uses bytesRead, so a short final read is written at its
                                // real length.
                                while ((bytesRead = fis.read(buffer)) != -1 && playing ) {
                                    n++;
                                    bytesStringArrays.add(Arrays.toString(buffer));
                                    // Elapsed seconds = buffers played * bytes per buffer / 2
                                    // bytes per sample / 24000. With 4800-byte buffers, n = 10
                                    // gives 1 second.
                                    float time = n
                                            * (1.0F / mSampleRate)
                                            * bufferLength
                                            / 2.0F;
                                    Math.round(time);
                                    audioprogress.setProgress(Math.round(time));
                                    Arrays.toString(buffer);
                                    audioTrackfreq.play();
                                    audioTrackfreq.write(buffer, 0, bytesRead);
                                }
                                // Parking the seek bar at totalSeconds makes the next play start
                                // from the beginning, because a fraction of 1 means no skip.
                                playing = false;
                                audioprogress.setProgress(totalSeconds);
                                // The icon change is posted to the UI thread because this runnable
                                // runs on a background thread.
                                OtherJournalChange.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        playButton.setBackground(context.getResources().getDrawable(R.drawable.baseline_play_arrow_white_18dp));
                                    }
                                });
                                audioTrackfreq.release();

                            }  catch (Exception e) {
                                // Any exception, such as the file not existing, is caught here and
                                // ends the thread without reaching the reset steps above.
                                String error = e.getMessage();
                            }

                        }
                    };
                    // Touching the seek bar clears playing, which ends the running playback
                    // thread.
                    audioprogress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        public void onProgressChanged(SeekBar audioprogress, int time, boolean fromuser) {

                        }

                        public void onStartTrackingTouch(SeekBar audioprogress) {
                            playing = false;
                        }

                        public void onStopTrackingTouch(SeekBar audioprogress) {
                            int progress = audioprogress.getProgress();

                        }
                    });
                    String logMessage = "it got here and no errors: " + new Handler();
                    new Thread(updater).start();  //on play
                }
            }
        });




        // Only DISPLAY_SHOW_CUSTOM is switched on; the mask turns off the title, home and up
        // options.
        bar.setDisplayOptions(
                ActionBar.DISPLAY_SHOW_CUSTOM,
                ActionBar.DISPLAY_SHOW_CUSTOM |
                        ActionBar.DISPLAY_SHOW_TITLE |
                        ActionBar.DISPLAY_HOME_AS_UP |
                        ActionBar.DISPLAY_SHOW_HOME
        );
        // Discard leaves without saving and returns RESULT_CANCELED.
        findViewById(R.id.discard_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent();

                setResult(RESULT_CANCELED, returnIntent);
                finish();
            }
        });

        TextInputLayout makeCard = findViewById(R.id.time_journal_text_field);
        // The time field's end icon opens TimePickerFragment, as does a tap on the time text
        // further down.
        makeCard.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TimePickerFragment newFragment = new TimePickerFragment();

                newFragment.title = "Enter Event Time";

                newFragment.show(getSupportFragmentManager(), "timePicker");
            }
        });
        TextInputLayout makeDate = findViewById(R.id.date_journal_text_field);

        makeDate.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // month-1 converts the stored 1-based month to the 0-based month that
                // DatePickerDialog expects.
                DatePickerDialog d=new DatePickerDialog(context,mListener,year,month-1,day);
                d.setTitle("Enter Event Date");

                d.show();
            }

        });



        // Cancel goes through onBackPressed, which also clears recording so that a running
        // recording thread stops.
        findViewById(R.id.cancel_journal_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent();

                setResult(RESULT_CANCELED, returnIntent);
                onBackPressed();
            }
        });
        bar.hide();

        // Both save controls run onUpdate, which writes through the repository.
        findViewById(R.id.done_check_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUpdate();
            }
        });

        findViewById(R.id.save_journal_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUpdate();
            }
        });

        // Without extras nothing below runs: the chips, dropdown, date and time defaults, context,
        // and the date and time text click handlers are all left unset.
        Bundle b = getIntent().getExtras();
        if (b == null) {
            return;
        }
        String triggerString = b.getString("triggers");
        String event = b.getString("EventType");
        this.szrType = b.getString("EventSeizureType");
        String d = b.getString("EventDate");
        String tim = b.getString("EventTime");
        this.dbID = b.getString("dbID");
        String locat = b.getString("EventLocation");
        String not = b.getString("EventNotes");
        this.id = b.getInt("EventID");
        // Triggers arrive as the comma list that onUpdate builds, such as HotChip,SleepChip,;
        // split drops the trailing empty piece, and each name is trimmed.
        if(triggerString != null){
            String triggers[] = triggerString.split(",");
            int aLength = triggers.length;
            for(int i = 0 ; i < triggers.length ; i++){
                String selection = triggers[i].trim();
                int chipNum = -1;
                // Maps each name to an index; an unknown name leaves chipNum at -1.
                switch (selection){
                    case "HotChip" :
                        chipNum = 0;
                        break;
                    case "ColdChip" :
                        chipNum = 1;
                        break;
                    case "TimeChip" :
                        chipNum = 2;
                        break;
                    case "CoffeeChip" :
                        chipNum = 3;
                        break;
                    case "LocationChip" :
                        chipNum = 4;
                        break;
                    case "SleepChip" :
                        chipNum = 5;
                        break;
                    case "AlcoholChip" :
                        chipNum = 6;
                        break;
                    case "MenstruationChip" :
                        chipNum = 7;
                        break;
                    case "MoodChip" :
                        chipNum = 8;
                        break;
                    case "FlashingChip" :
                        chipNum = 9;
                        break;
                    case "StressChip" :
                        chipNum = 10;
                        break;
                    case "AnxietyChip" :
                        chipNum = 11;
                        break;
                    case "DehydrationChip" :
                        chipNum = 12;
                        break;
                    case "NotSureChip" :
                        chipNum = 13;
                        break;
                    case "OtherChip" :
                        chipNum = 14;
                        break;
                }

                // This local id hides the field id inside the loop, so the EventID value is left
                // alone. It starts at OtherChip, which is what index 14 keeps.
                int id = R.id.OtherChip;
                switch (chipNum){
                    case 0 :
                        id = R.id.HotChip;
                        break;
                    case 1 :
                        id = R.id.ColdChip;
                        break;
                    case 2 :
                        id = R.id.TimeChip;
                        break;
                    case 3 :
                        id = R.id.CoffeeChip;
                        break;
                    case 4 :
                        id = R.id.LocationChip;
                        break;
                    case 5 :
                        id = R.id.SleepChip;
                        break;
                    case 6 :
                        id = R.id.AlcoholChip;
                        break;
                    case 7 :
                        id = R.id.MenstruationChip;
                        break;
                    case 8 :
                        id = R.id.MoodChip;
                        break;
                    case 9 :
                        id = R.id.FlashingChip;
                        break;
                    case 10 :
                        id = R.id.StressChip;
                        break;
                    case 11 :
                        id = R.id.AnxietyChip;
                        break;
                    case 12 :
                        id = R.id.DehydrationChip;
                        break;
                    case 13 :
                        id = R.id.NotSureChip;
                        break;
                    case 14 :
                        break;
                    // The -1 from an unknown name skips to the next trigger without touching any
                    // chip.
                    default :
                        continue;
                }
                ((Chip)findViewById(id)).setVisibility(View.VISIBLE);
                ((Chip)findViewById(id)).setChecked(true);
            }
        }
        // Dropdown items come from other_emergency_type_array, and the text starts as the incoming
        // event type.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.other_emergency_type_array, android.R.layout.simple_spinner_item);
        AutoCompleteTextView spinner = findViewById(R.id.emergency_type_spinner);
        String eventType = event;
        spinner.setText(eventType);
        // The trigger chips and their label show only while the selected item is Seizure and are
        // hidden for every other type.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // An item was selected. You can retrieve the selected item using
                // parent.getItemAtPosition(pos)
                String curString = (String) parent.getItemAtPosition(position);
                ChipGroup chips = null;
                int visibility;
                if (curString.equals("Seizure")) {
                    chips = findViewById(R.id.TriggerGroup);
                    visibility = View.VISIBLE;
                } else {
                    chips = findViewById(R.id.TriggerGroup);
                    visibility = View.GONE;
                }
                chips.setVisibility(visibility);
                ((TextView) findViewById(R.id.triggerText)).setVisibility(visibility);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });
        // The incoming type remains the type to save until the user clicks another item in the
        // handler below.
        eventTypeString = eventType;
        // Looks the type up in emergency_type_array and moves the list selection to its index,
        // stopping at the first match.
        String events[] = getResources().getStringArray(R.array.emergency_type_array);
        for (int i = 0; i < events.length; ++i) {
            if (events[i].equals(eventType)) {
                String selected = events[i];
                spinner.setListSelection(i);
                break;
            }
        }
        spinner.setAdapter(adapter);
        spinner.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                eventTypeString = (String) parent.getItemAtPosition(position);
            }

        });
        Bundle extras = this.getIntent().getExtras();
        final String messageText;
        if (extras != null) {

            messageText = extras.getString("URLExtra");

        }

        // Calendar months are 0-based, so 1 is added: March is stored as 3, and DatePickerDialog
        // gets 2 back.
        Calendar c = Calendar.getInstance();
        this.year = c.get(Calendar.YEAR);
        this.month = c.get(Calendar.MONTH)+1;
        this.day = c.get(Calendar.DAY_OF_MONTH);
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        // The date and time text first show the current moment in MM-dd-yyyy and hh:mm AM/PM form;
        // the extras' date and time replace them at the end of onCreate. year, month and day still
        // hold today, so the date dialog opens on today rather than on the event's date.
        SimpleDateFormat dateformat = new SimpleDateFormat("MM-dd-yyyy");
        SimpleDateFormat timeformat = new SimpleDateFormat("hh:mm aaa");
        long millis = System.currentTimeMillis();
        java.util.Date date = new java.util.Date(millis);
        String dateString = dateformat.format(date);
        String timeString = timeformat.format(date);
        // Assigned before any click can happen; the play and date handlers use it.
        this.context = this;

        tvDate = findViewById(R.id.journal_date_text);
        tvDate.setPaintFlags(tvDate.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
        tvTime = findViewById(R.id.journal_time_text);
        tvTime.setPaintFlags(tvTime.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);


        tvDate.setText(dateString);

        mListener = this;
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DatePickerDialog d =new DatePickerDialog(context,mListener,year,month-1,day);
                d.setTitle("Enter Event Date");

                d.show();

            }
        });


        tvTime.setText(timeString);
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TimePickerFragment newFragment = new TimePickerFragment();

                newFragment.title = "Enter Event Time";

                newFragment.show(getSupportFragmentManager(), "timePicker");
            }
        });
        // compareTo returning 0 is an exact string match; when nothing matches, position keeps 0.
        for (int i = 0; i < this.events.length; i++) {
            if (eventType.compareTo(this.events[i]) == 0) {
                this.position = i;
            }
        }
        tvLoc = (TextView) findViewById(R.id.journal_location_text);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        tvNotes = findViewById(R.id.journal_notes_text);

        ((TextView) findViewById(R.id.journal_date_text)).setText(d);
        ((TextView) findViewById(R.id.journal_time_text)).setText(tim);
        ((TextView) findViewById(R.id.journal_location_text)).setText(locat);
        ((TextView) findViewById(R.id.journal_notes_text)).setText(not);
    }


    /**
     * Builds a 12-hour TimePickerDialog in CustomDatePickerDialog style, opened at 0:00, that
     * reports to timePickerListener.
     */
    public Dialog createdDialog(int id) {

        return new TimePickerDialog(this, R.style.CustomDatePickerDialog,
                timePickerListener, 0, 0,false);
    }


    /**
     * Its onTimeSet body is empty, so a time picked through createdDialog changes nothing on
     * screen.
     */
    public TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hour,
                              int minutes) {

        }



    };

    /**
     * Reverses testPlayRecording's encoding: splitting on colons gives one chunk per buffer,
     * splitting a chunk on commas gives its values, and the bracket on the first and last value is
     * cut off before Byte.parseByte. Each chunk goes into a new zero-filled array of
     * mMinBufferSize bytes, so a chunk must hold no more than that many values. The method also
     * sets totalSeconds.
     */
    public final ArrayList<byte[]> tobytearray(String audioString,int mMinBufferSize){
        int newlong = 0;
        List<byte[]> byteStringToArray = new ArrayList<>();
        // String.split drops trailing empty strings, so the colon after the last chunk does not
        // produce an empty chunk.
        for(String byteString : Arrays.asList(audioString.split(":"))){
            newlong++;
            String[] bytesString = byteString.split(",");
            byte[] byteArray = new byte[mMinBufferSize];
            for (int j = bytesString.length - 1; j >= 0; j--) {
                // Example: [12, -3, 7] splits into [12, -3 and 7]; the first piece keeps the text
                // after the [ and the last piece keeps the text before the ].
                if (bytesString[j].contains("[")) {
                    byteArray[j] = Byte.parseByte(bytesString[j].split("\\[")[1].trim());

                } else if (bytesString[j].contains("]")) {
                    byteArray[j] = Byte.parseByte(bytesString[j].split("]")[0].trim());

                } else {
                    byteArray[j] = Byte.parseByte(bytesString[j].trim());
                }
            }
            byteStringToArray.add(byteArray);
        }
        // 16-bit mono uses 2 bytes per sample, so 30 chunks of 4800 bytes give 30*4800/2/24000 = 3
        // seconds. Every chunk counts as a full buffer.
        float totalRecordTimeLength = newlong * (1.0F / mSampleRate) * mMinBufferSize / 2.0F;
        totalSeconds = Math.round(totalRecordTimeLength);

        return (ArrayList<byte[]>) byteStringToArray;
    }


    /**
     * Shows the stop button and records on a background thread until recording turns false, which
     * the stop button and onBackPressed both do. Raw PCM is written to the JournalRecording file
     * in the app's own files folder, and testPlayRecording then converts it into audioString.
     */
    private void startRecording(){
        // The record button is swapped for the stop button right away, before the thread starts.
        findViewById(R.id.stop_record_journal_button).setVisibility(View.VISIBLE);
        findViewById(R.id.record_journal_button).setVisibility(View.GONE);
        // Created on the UI thread, so handleMessage runs there and may touch views.
        // testPlayRecording sends what 20 from the recording thread once audioString is ready.
        Handler hand = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                if(msg.what == 20){
                    findViewById(R.id.loading_record_journal_button).setVisibility(View.GONE);
                    findViewById(R.id.playlayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.delete_record_journal_button).setVisibility(View.VISIBLE);

                }
                super.handleMessage(msg);
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Set inside the thread, just before recording begins.
                recording = true;
                File sdCard = getFilesDir();
                File directory = new File(sdCard, "");
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String root = new File(directory, "JournalRecording").getAbsolutePath();


                try {
                    FileOutputStream fout = new FileOutputStream(root);
                    AudioRecord recorder2 = recorder;
                    int bufferSize = AudioRecord.getMinBufferSize(mSampleRate,
                            AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT);
                    // Microphone recorder using the smallest buffer the device allows for 24000 Hz
                    // mono 16-bit; it replaces the recorder field.
                    recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                            mSampleRate, AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT, bufferSize);

                    byte[] buffer = new byte[bufferSize];

                    recorder.startRecording();

                    int bufferReadResult;

                    // Each read fills up to bufferSize bytes; unless the read reports
                    // ERROR_INVALID_OPERATION, the whole buffer is appended to the file.
                    while (recording) {
                        bufferReadResult = recorder.read(buffer, 0, bufferSize);
                        if (AudioRecord.ERROR_INVALID_OPERATION != bufferReadResult) {
                            try {
                                fout.write(buffer);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    try {
                        fout.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The recorder is stopped and released after the file is closed, and the
                    // conversion then runs on this same background thread.
                    recorder.stop();
                    recorder.release();
                    testPlayRecording(hand);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }
    @Override
    public void onBackPressed() {
        // Clearing recording first ends any running recording loop, which still finishes writing
        // and converting the file.
        recording = false;
        super.onBackPressed();
    }
    /**
     * Writes AlertWaitTime[position] under the fixed key AlertWaitTime and commits at once;
     * position 2 stores 30. editor must be set and position must be within 0 to 5.
     */
    private void storeValue(String key, int position){
        editor.putInt("AlertWaitTime",  AlertWaitTime[position]);
        editor.commit();

    }
    /**
     * Activity-level selection callback that records the chosen item's text as the type to save.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // An item was selected. You can retrieve the selected item using
        // parent.getItemAtPosition(pos)
        String curString = (String) parent.getItemAtPosition(position);

        eventTypeString = curString;
    }


    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }

    /**
     * DatePicker reports a 0-based month, so 1 is added before storing. Month index 0 and day 5
     * show 01-05- followed by the year, matching the MM-dd-yyyy text set in onCreate.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        this.month = month;
        this.month = this.month+1;
        this.day = dayOfMonth;
        this.year = year;
        tvDate.setText(String.format("%02d", this.month)+'-'+String.format("%02d", this.day)+'-'+ this.year);

    }

    /**
     * Turns a 24-hour pick into 12-hour text with no leading zero on the hour: 13:05 shows 1:05 PM
     * and 9:30 shows 9:30 AM. 12:00 is first marked AM and then corrected to 12:00 PM, and 0:15
     * becomes 12:15 AM.
     */
    public void onTimeSet(TimePicker view, int hour, int minute) {
        startHour = hour;
        String startHourText = String.format("%02d", hour);
        startMinute = minute;
        String startMinuteText = String.format("%02d", minute);
        String startAMPMText = " PM";
        if (hour > 12) {
            startHourText = "" + (hour - 12);
        } else {
            startHourText = hour + "";
            startAMPMText = " AM";
        }
        if (startHourText.equals("12")) {
            startAMPMText = " PM";
        }
        if (startHourText.equals("0")) {
            startHourText = "12";
        }
        // The minute text is rebuilt here and padded below 10, so 5 becomes 05.
        startMinuteText = minute + "";
        if (minute < 10) {
            startMinuteText = "0" + startMinuteText;
        }


        tvTime.setText(startHourText + ":" + startMinuteText + startAMPMText);

    }


    /**
     * Returns the edited fields in a reply intent under the EXTRA_REPLY keys with RESULT_OK, using
     * - for any field whose text is null; nothing is written to the repository here.
     */
    public void saveJournal() {
        Intent replyIntent = new Intent();

        String event = eventTypeString;
        String time = tvTime.getText() == null ?
                "-" : (String) tvTime.getText().toString();
        String location = tvLoc.getText() == null ?
                "-" : (String) tvLoc.getText().toString();
        String date = tvDate.getText() == null ?
                "-" : (String) tvDate.getText().toString();
        String notes = tvNotes.getText() == null ?
                "-" : (String) tvNotes.getText().toString();

        replyIntent.putExtra(EXTRA_REPLY_TYPE, event);
        replyIntent.putExtra(EXTRA_REPLY_TIME, time);
        replyIntent.putExtra(EXTRA_REPLY_LOCATION, location);
        replyIntent.putExtra(EXTRA_REPLY_DATE, date);
        replyIntent.putExtra(EXTRA_REPLY_NOTES, notes);

        setResult(RESULT_OK, replyIntent);
        finish();
    }


    /**
     * Runs on the recording thread after the file is closed. It reads JournalRecording in chunks
     * of AudioTrack's minimum buffer size, the same size playback decodes with, and appends each
     * chunk as Arrays.toString plus a colon. It then deletes the file, and message 20 tells the UI
     * to show the play and delete buttons.
     */
    public void testPlayRecording(Handler hand) {
        File sdCard = getFilesDir();
        File directory = new File(sdCard, "");
        String str = "";
        if (!directory.exists()) {
            directory.mkdirs();
        }

        File rootFile = new File(directory, "JournalRecording");
        String root = rootFile.getAbsolutePath();
        List<String> bytesStringArrays = new ArrayList<String>();
        try {
            FileInputStream fis = new FileInputStream(root);
            int mMinBufferSize = AudioTrack.getMinBufferSize(mSampleRate,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            // A temporary recorder is built and released at once, which leaves the recorder field
            // null afterwards.
            recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
                    mSampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, mMinBufferSize);
            recorder.stop();
            recorder.release();
            recorder = null;
            int bufferSize =  mMinBufferSize;

            byte[] BytesArray = new byte[bufferSize];
            int bufferReadResult;


            // Example: a buffer holding 1, -2, 3 adds [1, -2, 3]: to the string.
            while ((bufferReadResult = fis.read(BytesArray)) != -1) {
                str = str + Arrays.toString(BytesArray)+":";

            }
            bytesStringArrays.size();
            audioString = str;
            // After the delete, audioString is the only copy of the audio; playback writes the
            // file again from it.
            rootFile.delete();
            // obtainMessage ties the message to hand, so sendMessage from this thread delivers it
            // to handleMessage on the UI thread.
            Message msg = hand.obtainMessage();
            msg.what = 20;//tells the handler that the recording has been stored



            hand.sendMessage(msg);


        } catch (IOException e) {
        }

    }

    /**
     * Last link of the chain: it starts recording once RECORD_AUDIO is held, and otherwise asks
     * for it with request code 2.
     */
    public void checkAudioPermission(){
        int permissionCheck = ContextCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO);
        if(permissionCheck != PackageManager.PERMISSION_GRANTED){
            requestAudioPermission();
        }
        else{

            startRecording();
        }
    }
    /**
     * First link: with storage read granted it moves on to the write check; otherwise it asks with
     * code 4 and the chain stops for this press.
     */
    public void checkReadPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if(permissionCheck != PackageManager.PERMISSION_GRANTED){
            requestReadPermission();
        }
        else{

            checkWritePermission();
        }
    }
    /**
     * Second link: with write granted it moves on to the audio check; otherwise it asks with code
     * 3.
     */
    public void checkWritePermission(){
        int permissionCheck = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(permissionCheck != PackageManager.PERMISSION_GRANTED){
            requestWritePermission();
        }
        else{

            checkAudioPermission();
        }
    }
    /**
     * Each request method asks for a single permission, and the answer comes back through the
     * activity's permission-result callback under the matching code.
     */
    public void requestAudioPermission(){
        String[] Permissions = {Manifest.permission.RECORD_AUDIO};
        ActivityCompat.requestPermissions(OtherJournalChange.this,Permissions,
                MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
    }
    public void requestReadPermission(){
        String[] Permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(OtherJournalChange.this,Permissions,
                MY_PERMISSIONS_REQUEST_READ);
    }
    public void requestWritePermission(){
        String[] Permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(OtherJournalChange.this,Permissions,
                MY_PERMISSIONS_REQUEST_WRITE);
    }
    /**
     * Builds a SeizureEvent from the screen and hands it to the repository held by
     * HomeActivity.instance. If that instance is null, it returns early without setting a result
     * or finishing.
     */
    public void onUpdate() {

        SeizureEvent event = new SeizureEvent();
        SimpleDateFormat formatter = new SimpleDateFormat("HH.mm.ss.SSS");
        String eventString = eventTypeString;
        String time = tvTime.getText().toString();
        String location = tvLoc.getText().toString();
        String date = tvDate.getText().toString();
        String notes = tvNotes.getText().toString();
        // Triggers are joined as name plus comma in this fixed order, so Hot and Sleep checked
        // give HotChip,SleepChip,. onCreate matches by name, so its different order does not
        // matter.
        String triggers = "";
        if(((Chip)findViewById(R.id.HotChip)).isChecked()){
            triggers += "HotChip,";
        }
        if(((Chip)findViewById(R.id.ColdChip)).isChecked()){
            triggers = triggers + "ColdChip,";
        }
        if(((Chip)findViewById(R.id.TimeChip)).isChecked()){
            triggers = triggers + "TimeChip,";
        }
        if(((Chip)findViewById(R.id.LocationChip)).isChecked()){
            triggers = triggers + "LocationChip,";
        }
        if(((Chip)findViewById(R.id.SleepChip)).isChecked()){
            triggers = triggers + "SleepChip,";
        }
        if(((Chip)findViewById(R.id.AlcoholChip)).isChecked()){
            triggers = triggers + "AlcoholChip,";
        }
        if(((Chip)findViewById(R.id.CoffeeChip)).isChecked()){
            triggers = triggers + "CoffeeChip,";
        }
        if(((Chip)findViewById(R.id.MenstruationChip)).isChecked()){
            triggers = triggers + "MenstruationChip,";
        }
        if(((Chip)findViewById(R.id.MoodChip)).isChecked()){
            triggers = triggers + "MoodChip,";
        }
        if(((Chip)findViewById(R.id.FlashingChip)).isChecked()){
            triggers = triggers + "FlashingChip,";
        }
        if(((Chip)findViewById(R.id.StressChip)).isChecked()){
            triggers = triggers + "StressChip,";
        }
        if(((Chip)findViewById(R.id.AnxietyChip)).isChecked()){
            triggers = triggers + "AnxietyChip,";
        }
        if(((Chip)findViewById(R.id.DehydrationChip)).isChecked()){
            triggers = triggers + "DehydrationChip,";
        }
        if(((Chip)findViewById(R.id.NotSureChip)).isChecked()){
            triggers = triggers + "NotSureChip,";
        }
        if(((Chip)findViewById(R.id.OtherChip)).isChecked()){
            triggers = triggers + "OtherChip,";
        }
        event.setTriggers(triggers);
        // The text fields come from getText().toString(); the - and Seizure fallbacks cover null
        // values.
        event.setEventType(eventString == null ?
                "Seizure" : eventString);
        event.setEventTime(time == null ?
                "-" : time);
        event.setEventLocation(location == null ?
                "-" : location);
        event.setEventDate(date == null ?
                "-" : date);
        // The static audioString is saved as is, so an empty string stores no recording.
        event.setEventAudio(this.audioString);
        event.setSzrType(this.szrType);
        event.setEventNote(notes == null ?
                "-" : notes);
        // dbID and id carry over from the extras so that the update targets the same record.
        event.setEventStrExt2(this.dbID);
        event.seteventID(id);

        HomeActivity ma = HomeActivity.instance;

        if (ma == null) {
            return;
        }
        EventRepository mEventRepository = ma.journalRepo;
        String userID = settings.getString("UserID", "random");//get the user ID saved as UserID, or "random" if none is saved
        // No stored user ID calls update. With a user ID, a dbID of failure or an empty dbID calls
        // update, any other dbID calls updateTodb, and a null dbID saves nothing. RESULT_OK and
        // finish follow in every case.
        if(!userID.equals("random")) {//user has a stored user ID
            if (this.dbID != null) {//holds the database index of this event
                if (this.dbID.equals("failure") || this.dbID.isEmpty()) {//holds failure already so db server has no way it can keep track of this event
                    mEventRepository.update(event);//send this without linking it to dbserver
                } else {//was linking to db so we can reference this item in the data base to this user's ID
                    mEventRepository.updateTodb(event, userID, this.dbID);
                }
            }
        }
        else{//user is not using user IDs so just update the local event
            mEventRepository.update(event);
        }

        Intent resultIntent =new Intent();


        setResult(RESULT_OK,resultIntent);
        finish();
    }


}
