/*
 * Lets the user enter a non-medicine journal event (event type, seizure type and triggers, date,
 * time, location, notes and an optional voice note) and returns it to the caller as Intent extras
 * on save. Voice capture runs on a worker thread that streams 16-bit mono PCM at mSampleRate from
 * the microphone into the JournalRecording file until the recording flag is cleared.
 * testPlayRecording then turns that file into the static audioString text, deletes the file and
 * signals a UI-thread handler to show the playback controls. Playback reverses this: tobytearray
 * parses audioString back into byte chunks, the file is rewritten, and a second worker streams it
 * to an AudioTrack while playing stays true, moving the seek bar as it goes. The recording and
 * playing flags, totalSeconds and audioString are shared between the UI thread and these workers,
 * and the record button must pass a read, write and audio permission chain before startRecording
 * runs.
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
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.media.MediaRecorder.AudioSource;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.transition.AutoTransition;

import com.google.android.material.chip.Chip;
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
import java.util.Iterator;
import java.util.List;

import unnamed.TimePickerFragment;

/**
 * Implements the time, date and item-selected callbacks so the activity itself can be handed to
 * dialogs as the listener; the date dialogs reach onDateSet through mListener, which onCreate sets
 * to this.
 */
public class OtherJournalEditable extends AppCompatActivity implements
        TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener, AdapterView.OnItemSelectedListener {


    /**
     * Keys that saveJournal puts on the result Intent; whoever reads the result has to use these
     * same strings.
     */
    public static final String EXTRA_REPLY_TYPE = "TYPE";
    public static final String EXTRA_REPLY_TIME = "TIME";
    public static final String EXTRA_REPLY_TRIGGER = "TRIGGER";
    public static final String EXTRA_REPLY_LOCATION = "LOCATION";
    public static final String EXTRA_REPLY_NOTES = "NOTES";
    public static final String EXTRA_REPLY_SEIZURE_TYPE = "SEIZURE_TYPE";
    public static final String EXTRsA_REPLY_AUDIO = "AUDIO";
    public static final String EXTRA_REPLY_DATE = "DATE";
    public static final String EXTRA_REPLY_SHARE = "SHARE";
    public static final String EXTRA_REPLY_RATING = "RATING";
    /**
     * All three permission requests pass this one request code, so a permission result cannot tell
     * read, write and audio requests apart by code alone.
     */
    public static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 2;
    public static final int UNDER_SAMPLE_X = 8;
    public static final int N_FFT_DOT = 4096;
    /**
     * The whole recording held as text: each chunk's Arrays.toString form followed by ':'.
     * testPlayRecording sets it, tobytearray parses it, and onCreate and the delete button clear
     * it; empty means there is no recording. Being static, it outlives one activity instance until
     * the next onCreate clears it.
     */
    public static String audioString = "";

    /**
     * Values storeValue chooses between by index, so valid indexes run from 0 to 5.
     */
    public final int[] AlertWaitTime = {10, 20, 30, 40, 50, 60};
    public FirebaseAnalytics mFirebaseAnalytics;
    public String eventTypeString = "Aura";
    /**
     * Loop condition of the recorder thread. That thread sets it true when it starts; the stop
     * button, onBackPressed, playRecording and stoprecording set it false, which ends the loop and
     * lets the file be closed and converted.
     */
    public boolean recording = false;
    public static int journalEditableCreateCount = 0;
    public static int journalSaveCount = 0;
    /**
     * Used for recording, playback and the seconds arithmetic. The constant 4.1666666E-5 in the
     * progress and length math equals 1/24000, so changing this rate also means changing that
     * constant.
     */
    public static final int mSampleRate = 24000;// SAMPLE RATE
    /**
     * True while the playback thread should keep writing to its AudioTrack. The play button
     * toggles it, touching the seek bar clears it, and the playback thread clears it when its loop
     * ends.
     */
    public boolean playing = false;
    public static short[] mAudioBuffer = new short[32768];// BUFFER FOR RECORDING
    /**
     * Length of the loaded recording in whole seconds. tobytearray sets it and the delete button
     * resets it to 0; it serves as the seek bar maximum and as the divisor in the seek math.
     */
    public int totalSeconds = 0;
    public String seizureTypeString = "Tonic-Clonic";
    /**
     * Initial recorder built with mAudioBuffer.length as its buffer size. startRecording replaces
     * it with a MIC recorder sized by AudioRecord.getMinBufferSize.
     */
    public AudioRecord recorder = new AudioRecord(AudioSource.DEFAULT, mSampleRate, AudioFormat.CHANNEL_IN_MONO,

            AudioFormat.ENCODING_PCM_16BIT, mAudioBuffer.length);
    public static final String PREFS_NAME = "SeizurePrefsFile";
    /**
     * Both are bound to PREFS_NAME in onCreate. They hold the create and save counters and the
     * get-started flags, and each change is written with commit().
     */
    public SharedPreferences.Editor editor;
    public SharedPreferences settings;
    public DatePickerDialog.OnDateSetListener mListener;
    /**
     * month is kept 1-based (January = 1) while DatePicker works 0-based, hence the +1 when
     * reading and the -1 when opening a dialog. startHour and startMinute keep the last picked
     * time in 24-hour form.
     */
    public int year, month, day, startHour, startMinute;
    public boolean mStartRecording = false;
    public TextView tvDate, tvLoc, tvNotes, tvTime;
    /**
     * Set to this in onCreate. The dialogs, the playback icon swaps and the permission checks read
     * it, so none of them may run before onCreate.
     */
    public Context context;


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Takes the selected item's text as the event type, as the event dropdown's click listener in
     * onCreate also does.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        eventTypeString = (String) parent.getItemAtPosition(position);

    }


    /**
     * Reads the JournalRecording file in chunks of getMinBufferSize bytes and hands each chunk to
     * an AudioTrack write. Any IOException, including a missing file, is swallowed.
     */
    private void playRecording() {
        recording = false;
        recorder = new AudioRecord(AudioSource.DEFAULT, mSampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, mAudioBuffer.length);
        recorder.stop();
        recorder.release();
        File root = getFilesDir();
        File dir = new File(root, "");
        if (!dir.exists()) {

            dir.mkdirs();
        }

        // path of the journal recording in the app's own files folder
        String path = new File(dir, "JournalRecording").getAbsolutePath();
        try {
            InputStream is = new FileInputStream(path);
            int buffer = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_FLOAT);
            byte[] data = new byte[buffer];

            AudioTrack mTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate, AudioFormat.CHANNEL_OUT_MONO,

                    AudioFormat.ENCODING_PCM_FLOAT, buffer, AudioTrack.MODE_STREAM);
            mTrack.release();
            mTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate,

                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_FLOAT, buffer, AudioTrack.MODE_STREAM);
            mTrack.play();

            mTrack.release();

            int i = 0;
            while ((i = is.read(data)) != -1) {
                mTrack.write(data, 0, i);
            }


        } catch (IOException ignored) {

        }
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The transition name, callback and enter transition are set before super.onCreate so the
        // window's shared-element enter transition is in place while the activity starts. A
        // launching screen's shared element has to carry the name "shared_container" to pair with
        // this content root.
        findViewById(android.R.id.content).setTransitionName("shared_container");
        setEnterSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        audioString ="";
        // The container transform morphs into the whole content view over 1000 ms along an arc,
        // with a transparent scrim, filling the container with the theme's colorSurface while it
        // animates.
        MaterialContainerTransform animation = new MaterialContainerTransform();
        animation.addTarget(android.R.id.content);
        animation.setContainerColor(MaterialColors.getColor(
                findViewById(android.R.id.content), R.attr.colorSurface));
        animation.setScrimColor(Color.TRANSPARENT);
        animation.setDuration(1000);
        animation.setPathMotion(new MaterialArcMotion());
        getWindow().setSharedElementEnterTransition(animation);
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, even though text fields take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        setContentView(R.layout.other_journal_edit_purple);
        settings = getSharedPreferences(PREFS_NAME,
                MODE_PRIVATE);
        editor = settings.edit();

        TextView cursorLoader = findViewById(R.id.entereventtext);
        int mColor = cursorLoader.getCurrentTextColor();

        // Counts how many times this screen has been created by reading, incrementing and writing
        // back the stored value, for example 4 becomes 5. commit() writes synchronously, so the
        // new count is stored before setup goes on.
        journalEditableCreateCount = settings.getInt("JournalEditableCreateCount", 0);
        journalEditableCreateCount = journalEditableCreateCount + 1;
        editor.putInt("JournalEditableCreateCount", journalEditableCreateCount);
        editor.commit();


        final ImageButton playAudio = findViewById(R.id.playAudio);
        final SeekBar audioprogress = findViewById(R.id.audioProgress);


        // Recording starts only at the end of the permission chain; if any of the three
        // permissions is missing, this tap ends with a permission request.
        findViewById(R.id.record_journal_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkReadPermission();
                    }
                }
        );

        // Clearing recording makes the recorder thread leave its read loop, close the file and
        // convert it. The loading button stays visible until the handler gets message 20, which
        // comes after that conversion.
        findViewById(R.id.stop_record_journal_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        findViewById(R.id.stop_record_journal_button).setVisibility(View.GONE);
                        findViewById(R.id.loading_record_journal_button).setVisibility(View.VISIBLE);
                        recording = false;

                    }
                }
        );

        // Drops the in-memory recording and its length and puts the record button back. The file
        // itself was already deleted by testPlayRecording after conversion.
        findViewById(R.id.delete_record_journal_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        audioString = "";
                        totalSeconds = 0;
                        findViewById(R.id.playlayout).setVisibility(View.GONE);
                        findViewById(R.id.delete_record_journal_button).setVisibility(View.GONE);
                        findViewById(R.id.record_journal_button).setVisibility(View.VISIBLE);
                    }
                }
        );




        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        final ActionBar actionBar = getSupportActionBar();

        // The custom action bar view is installed here, but the bar is hidden further down, so the
        // done and save buttons in the layout are the ones used.
        actionBar.setCustomView(R.layout.doneid);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        // setDisplayOptions(options, mask) changes only the flags in the mask: the custom view is
        // turned on, and home, home-as-up and title, which are in the mask but not in the options,
        // are turned off.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_HOME
                | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);

        // Discard and cancel both reply RESULT_CANCELED with an empty Intent and then go back.
        // onBackPressed also clears recording, so a recorder thread still running stops as well.
        findViewById(R.id.discard_button).setOnClickListener
                (new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent replyIntent = new Intent();
                        int result = RESULT_CANCELED;
                        setResult(result, replyIntent);
                        onBackPressed();
                    }

                });
        findViewById(R.id.cancel_journal_button).setOnClickListener
                (new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent replyIntent = new Intent();
                        int result = RESULT_CANCELED;
                        setResult(result, replyIntent);
                        onBackPressed();
                    }

                });

        // The done check and the save button both end in saveJournal.
        findViewById(R.id.done_check_button).setOnClickListener
                (new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        saveJournal();
                    }

                });
        findViewById(R.id.save_journal_button).setOnClickListener
                (new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        saveJournal();
                    }

                });
        actionBar.hide();

        //Dropdown menu for type of event
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.other_emergency_type_array, android.R.layout.simple_spinner_item);

        //Dropdown menu for type of seizure
        ArrayAdapter<CharSequence> seizureAdapter = ArrayAdapter.createFromResource(this,
                R.array.seizure_type_array, android.R.layout.simple_spinner_item);
        // The dropdown text starts as the first array entry, but eventTypeString and
        // seizureTypeString keep their field defaults until an item is clicked.
        final AutoCompleteTextView spinner = findViewById(R.id.emergency_type_spinner);
        spinner.setText(getResources().getStringArray(R.array.other_emergency_type_array)[0]);
        spinner.setAdapter(adapter);
        final AutoCompleteTextView seizureSpinner = findViewById(R.id.seizure_type_spinner);
        seizureSpinner.setText(getResources().getStringArray(R.array.seizure_type_array)[0]);
        seizureSpinner.setAdapter(seizureAdapter);
        TextInputLayout clockExt = findViewById(R.id.time_journal_text_field);
        // The time field's end icon opens the same titled TimePickerFragment as tapping the time
        // text does.
        clockExt.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerFragment t = new TimePickerFragment();
                t.title = "Enter Event Time";
                t.show(getSupportFragmentManager(), "timePicker");
            }
        });

        // Choosing "Seizure" shows the trigger chips, the seizure type field and the trigger
        // label, animated by an AutoTransition on editlayout. Any other choice hides them with no
        // animation, and saveJournal then sends a blank seizure type.
        spinner.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                eventTypeString = (String) parent.getItemAtPosition(position);
                if (eventTypeString.equals("Seizure")) {
                    ViewGroup editlayout;
                    editlayout = findViewById(R.id.editlayout);
                    TransitionManager.beginDelayedTransition(editlayout, new
                            AutoTransition());

                    findViewById(R.id.TriggerGroup).setVisibility(View.VISIBLE);
                    findViewById(R.id.seizure_type_textfield).setVisibility(View.VISIBLE);
                    findViewById(R.id.triggerText).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.TriggerGroup).setVisibility(View.GONE);
                    findViewById(R.id.seizure_type_textfield).setVisibility(View.GONE);
                    findViewById(R.id.triggerText).setVisibility(View.GONE);
                }
            }
        });

        // Records the chosen seizure type; saveJournal uses it only when the event type is
        // "Seizure".
        seizureSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                seizureTypeString = (String) parent.getItemAtPosition(position);
            }
        });
        Spinner triggerSpinner = new Spinner(this);
        Bundle bundleExtras = getIntent().getExtras();
        String passedUrl = null;
        if (bundleExtras != null)
            passedUrl = bundleExtras.getString("URLExtra");


        // Calendar months are 0-based, so the +1 stores the month 1-based, the same as onDateSet
        // does.
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);
        cal.get(Calendar.HOUR_OF_DAY);
        cal.get(Calendar.MINUTE);

        String date = DateFormat.format("hh:mm aaa", Calendar.getInstance().getTime()).toString();


        // The starting date uses the same MM-dd-yyyy layout that onDateSet writes. The starting
        // time uses a zero-padded 12-hour clock with a marker, for example "03:07 PM", while the
        // time callbacks write the hour without padding, as "3:07 PM".
        SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
        SimpleDateFormat df2 = new SimpleDateFormat("hh:mm aaa");
        long d = System.currentTimeMillis();
        Date dateNow = new Date(d);
        String formattedDate = df.format(dateNow);
        String formattedTime = df2.format(dateNow);


        context = this;

        tvDate = findViewById(R.id.journal_date_text);
        tvTime = (TextView) findViewById(R.id.journal_time_text);

        tvDate.setText(formattedDate);
        mListener = this;

        // Tapping the date text or the field's end icon opens a DatePickerDialog at the stored
        // date. month - 1 converts back to the 0-based month the dialog expects, and the result
        // arrives in onDateSet through mListener.
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int year = OtherJournalEditable.this.year;
                int month = OtherJournalEditable.this.month;
                int day = OtherJournalEditable.this.day;

                DatePickerDialog dialog = new DatePickerDialog(
                        OtherJournalEditable.this.context, OtherJournalEditable.this.mListener,
                        year, month - 1, day);


                dialog.setTitle("Enter Event Date");

                dialog.show();
            }

        });

        TextInputLayout dateExt = findViewById(R.id.date_journal_text_field);
        dateExt.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = OtherJournalEditable.this.year;
                int month = OtherJournalEditable.this.month;
                int day = OtherJournalEditable.this.day;

                DatePickerDialog dialog = new DatePickerDialog(
                        OtherJournalEditable.this.context, OtherJournalEditable.this.mListener,
                        year, month - 1, day);


                dialog.setTitle("Enter Event Date");

                dialog.show();
            }
        });

        tvTime.setText(formattedTime);
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerFragment t = new TimePickerFragment();
                t.title = "Enter Event Time";
                t.show(getSupportFragmentManager(), "timePicker");

            }
        });


        tvLoc = findViewById(R.id.journal_location_text);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        tvNotes = findViewById(R.id.journal_notes_text);

        // Toggles playback of the loaded recording. The playing flag is the only link to the
        // playback thread, which checks it once per chunk.
        playAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting playing to false is what stops a running playback thread at its next
                // chunk; the icon switches back to play at once.
                if (playing) {
                    playAudio.setBackground(context.getResources().getDrawable(
                            R.drawable.baseline_play_arrow_white_18dp));
                    playing = false;
                    int bufferSize = AudioTrack.getMinBufferSize(mSampleRate,
                            AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT);

                    AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate,
                            AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize,
                            AudioTrack.MODE_STREAM);
                    audioTrack.pause();

                } else {


                    // playing is set before the thread starts, because the thread's loop only runs
                    // while it is true.
                    playing = true;
                    playAudio.setBackground(context.getResources().getDrawable(
                            R.drawable.baseline_pause_white_18dp));
                    // This size uses the same rate, channel and encoding that testPlayRecording
                    // used to cut the chunks, so the chunk boundaries here match the stored text.
                    int bufferSize = AudioTrack.getMinBufferSize(mSampleRate,
                            AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT);
                    File root = getFilesDir();
                    File dir = new File(root, "");
                    if (!dir.exists()) {

                        dir.mkdirs();
                    }

                    // path of the journal recording in the app's own files folder
                    String path = new File(dir, "JournalRecording").getAbsolutePath();
                    FileInputStream is = null;
                    try {
                        is = new FileInputStream(path);
                    } catch (
                            FileNotFoundException e) {
                        e.printStackTrace();
                    }


                    OutputStream os = null;
                    List<byte[]> buffer = new ArrayList<byte[]>();

                    try {
                        // Opening a FileOutputStream truncates the file, which is then rebuilt
                        // from audioString.
                        os = new FileOutputStream(path);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    // rebuild the recording file from the stored audio string
                    List<byte[]> byteAudiostring = tobytearray(audioString, bufferSize);
                    // This has to come after tobytearray, which sets totalSeconds; the seek bar
                    // maximum is therefore in seconds.
                    int totalSeconds = OtherJournalEditable.this.totalSeconds;
                    audioprogress.setMax(OtherJournalEditable.this.totalSeconds);
                    audioprogress.setVisibility(View.VISIBLE);
                    // Writes each parsed chunk in order; an IOException on one chunk is printed
                    // and the loop goes on with the next.
                    for(int i = 0; i < byteAudiostring.size(); i++) {
                        try {
                            os.write(byteAudiostring.get(i));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Runnable myThread = new Runnable() {

                        @Override
                        public void run() {

                            try {
                                // Recomputed with the same parameters so each read matches one
                                // stored chunk and the seek arithmetic below lines up.
                                int bufferSize = AudioTrack.getMinBufferSize(mSampleRate,
                                        AudioFormat.CHANNEL_OUT_MONO,
                                        AudioFormat.ENCODING_PCM_16BIT);
                                File root = getFilesDir();
                                File dir = new File(root, "");
                                List<String> buffer = new ArrayList<String>();
                                if (!dir.exists()) {

                                    dir.mkdirs();
                                }
                                File file = new File(dir, "JournalRecording");
                                String path = file.getAbsolutePath();
                                FileInputStream is = new FileInputStream(path);


                                AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate,
                                        AudioFormat.CHANNEL_OUT_MONO,
                                        AudioFormat.ENCODING_PCM_16BIT, bufferSize,
                                        AudioTrack.MODE_STREAM);
                                audioTrack.play();
                                int wSize;
                                byte[] data = new byte[bufferSize];
                                // This first read uses up one chunk before any seeking, so the
                                // skip below counts from the end of that first chunk.
                                int testAuidoRead = is.read(data);
                                int audioProgress = audioprogress.getProgress();
                                float fOffset = bufferSize;
                                audioProgress = audioprogress.getProgress();
                                // number of buffer-sized chunks in the whole recording
                                float streamDuration = OtherJournalEditable.this.totalSeconds
                                        * 2.0f * mSampleRate / fOffset;
                                // The seek bar fraction picks the resume chunk. For example, with
                                // totalSeconds 10 and a 4096-byte buffer, streamDuration is 10 * 2
                                // * 24000 / 4096 = 117.1875 chunks; a progress of 5 gives 0.5,
                                // timeToByte 58, a skip of 58 * 4096 bytes and wSize 58. A bar at
                                // its maximum gives 1.0 and plays from the start. With
                                // totalSeconds 0 the division gives NaN, which is not 1.0 and
                                // casts to 0, so nothing is skipped.
                                float runProgress = audioprogress.getProgress()
                                        / (float) OtherJournalEditable.this.totalSeconds;
                                // resume from the seek bar position unless it is at the end
                                if (runProgress == 1.0)
                                    wSize = 0;
                                else {
                                    long timeToByte = (long) (runProgress * streamDuration);
                                    is.skip(bufferSize * timeToByte);
                                    wSize = (int) timeToByte;
                                }
                                int value = is.read(data);
                                while (value != -1 && playing) { // -1 returned from read() method means end of file.

                                    // wSize counts chunks, including the skipped ones. The
                                    // progress is wSize * bufferSize / 2 samples divided by 24000,
                                    // because 4.1666666E-5 is 1/24000. For example, 59 chunks of
                                    // 4096 bytes give 120832 samples, about 5.03 seconds, which
                                    // rounds to 5.
                                    wSize++;
                                    buffer.add(Arrays.toString(data));
                                    // update progress bar in seconds played
                                    audioprogress.setProgress(Math.round(wSize * 4.1666666E-5f * fOffset / 2.0f));
                                    String stringData = Arrays.toString(data);


                                    audioTrack.play();
                                    audioTrack.write(data, 0, value); // play what was read from the recording.
                                    value = is.read(data); // reading next from the recording.
                                } // end of the loop when we reached end of the recording.
                                // This is reached both at the end of the file and after playing
                                // was cleared. Moving the bar to its maximum means the next play
                                // sees a fraction of 1.0 and starts from the beginning.
                                playing = false;
                                audioprogress.setProgress(OtherJournalEditable.this.totalSeconds);
                                // The icon change goes through runOnUiThread because views may
                                // only be touched on the UI thread, and this code runs on the
                                // playback thread.
                                OtherJournalEditable.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        playAudio.setBackground(context.getResources().getDrawable(
                                                R.drawable.baseline_play_arrow_white_18dp));
                                    }
                                });
                                // clear up and release the AudioTrack for next playing
                                audioTrack.release();
                            } catch (Exception e) {
                                String problem = e.getMessage();
                            }

                        }
                    };
                    // Touching the seek bar clears playing, which ends a running playback loop.
                    // The next play reads the new position directly from the bar.
                    audioprogress.setOnSeekBarChangeListener(
                            new SeekBar.OnSeekBarChangeListener() {
                                int progressChangedValue = 0;
                                @Override
                                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {
                                    playing = false;
                                }

                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {
                                    progressChangedValue = seekBar.getProgress();

                                }
                            }
                    );
                    Handler handler = new Handler();
                    String test = "it got here and no errors: " + handler;
                    // Playback runs off the UI thread, since AudioTrack.write in stream mode
                    // blocks until its data is queued.
                    Thread t = new Thread(myThread);
                    t.start();
                } // end of else 'not playing' code
            }
        });


    }

    /**
     * Shows the stop button in place of the record button, then records on a worker thread. The
     * handler is created here, on the UI thread, so handleMessage runs there and may change views.
     */
    @SuppressLint("ResourceAsColor")
    private void startRecording() {
        findViewById(R.id.stop_record_journal_button).setVisibility(View.VISIBLE);
        findViewById(R.id.record_journal_button).setVisibility(View.GONE);
        @SuppressLint("HandlerLeak") final Handler handler = new Handler() {
            @SuppressLint("ResourceAsColor")
            public void handleMessage(Message msg) {
                // 20 is the message code testPlayRecording sends once audioString is ready; on it
                // the loading indicator is swapped for the playback and delete controls.
                if (msg.what == 20) {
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

                // Keeps the read loop below running until the stop button or another path clears
                // recording.
                recording = true;

                File root = getFilesDir();
                File dir = new File(root, "");
                if (!dir.exists()) {

                    dir.mkdirs();
                }

                String path = new File(dir, "JournalRecording").getAbsolutePath();


                try {

                    // FileOutputStream truncates any earlier JournalRecording, so a new recording
                    // replaces the old one.
                    OutputStream os = new FileOutputStream(path);
                    AudioRecord previousRecorder = recorder;

                    // The smallest buffer AudioRecord accepts for 16-bit mono at mSampleRate; each
                    // read returns at most this many bytes.
                    int bufferSize = AudioRecord.getMinBufferSize(mSampleRate,

                            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

                    recorder = new AudioRecord(AudioSource.MIC, mSampleRate,

                            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                    byte[] data = new byte[bufferSize];


                    recorder.startRecording();
                    while (recording) {
                        int read = recorder.read(data, 0, bufferSize); // keep reading the buffer while there is audio input.
                        // -3 is AudioRecord.ERROR_INVALID_OPERATION; nothing to write then
                        if (-3 != read) {
                            try {
                                os.write(data);  // write audio data to the recording file.
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The file is closed before conversion so testPlayRecording reads all of the
                    // written data.
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    recorder.stop();
                    recorder.release();
                    // The conversion runs on this same worker thread and reports back through the
                    // handler rather than touching views itself.
                    testPlayRecording(handler);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }


    /**
     * Stores the wait time chosen by index under the fixed key "AlertWaitTime", so index 2 stores
     * 30. An index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
     */
    private void storeValue(String key, int value) {

        editor.putInt("AlertWaitTime", AlertWaitTime[value]);
        editor.commit();
    }

    /**
     * Turns the 24-hour pick into 12-hour text for tvTime. For example, 0:05 becomes "12:05 AM",
     * 12:30 becomes "12:30 PM" and 13:07 becomes "1:07 PM".
     */
    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int min) {
        startHour = hourOfDay;
        String.format("%02d", hourOfDay);
        startMinute = min;
        String.format("%02d", min);

        String tof = " AM";
        String mor = " PM";
        String tim;
        String mt;

        // Hours above 12 lose 12 and take PM, hour 12 keeps "12" but switches to PM, and hour 0 is
        // shown as "12" with the default AM.
        if (hourOfDay > 12) {
            tim = "" + (hourOfDay - 12);
            tof = mor;
        } else {
            tim = hourOfDay + "";
        }
        if (String.valueOf(tim).equals("12")) {
            tof = mor;
        }

        if (String.valueOf(hourOfDay).equals("0")) {
            tim = "12";
        }
        mt = min + "";
        // Pads minutes below 10, so 5 is shown as "05".
        if (min < 10) {
            mt = "0" + mt;
        }
        tvTime.setText(tim + ":" + mt + tof);

    }

    /**
     * Builds a TimePickerDialog with the CustomDatePickerDialog style, starting at 0:00 in 12-hour
     * mode (false means not 24-hour), that reports to timePickerListener.
     */
    public Dialog createdDialog(int id) {

        return new TimePickerDialog(OtherJournalEditable.this,
                R.style.CustomDatePickerDialog,
                OtherJournalEditable.this.timePickerListener,
                0, 0, false);

    }

    @Override
    public void onBackPressed() {
        // Clearing recording first ends a running recorder loop, so the worker closes and converts
        // the file instead of recording after the screen is gone.
        recording = false;
        super.onBackPressed();
    }

    // the callback received when the user "sets" the Date in the
    // DatePickerDialog
    @Override
    public void onDateSet(DatePicker view, int yearValue, int monthValue,
                          int dayValue) {
        // monthValue comes from the picker 0-based, so 2 is stored as month 3 and shown as "03";
        // day 7 is shown as "07". The text has the same MM-dd-yyyy layout as the starting date.
        month = monthValue + 1;
        day = dayValue;
        year = yearValue;
        String sm, sd, sy;
        sm = String.format("%02d", month);
        sd = String.format("%02d", day);
        sy = String.valueOf(year);

        tvDate.setText(sm + "-" + sd + "-" + sy);
    }

    /**
     * First link of the chain read, then write, then audio, then startRecording. A missing
     * permission triggers a request and ends this tap; a granted one moves on to the next check.
     */
    public void checkReadPermission() {
        Context context = OtherJournalEditable.this.context;
        boolean readPermission =
                ContextCompat.checkSelfPermission(context, READ_EXTERNAL_STORAGE)
                !=
                        PackageManager.PERMISSION_GRANTED;
        if (readPermission)
            requestReadPermission();
        else
            checkWritePermission();
    }

    public void checkWritePermission() {
        Context context = OtherJournalEditable.this.context;
        boolean writePermission =
                ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE)
                        !=
                        PackageManager.PERMISSION_GRANTED;
        if (writePermission)
            requestWritePermission();
        else
            checkAudioPermission();
    }


    public void checkAudioPermission() {
        Context context = OtherJournalEditable.this.context;
        boolean audioPermission =
                ContextCompat.checkSelfPermission(context, RECORD_AUDIO)
                        !=
                        PackageManager.PERMISSION_GRANTED;
        if (audioPermission)
            requestAudioPermission();
        else
            startRecording();
    }

    /**
     * Each request uses MY_PERMISSIONS_REQUEST_RECORD_AUDIO, whichever permission it asks for.
     */
    public void requestReadPermission() {
        Activity activity = this;
        String[] permissions = new String[]{READ_EXTERNAL_STORAGE};
        int requestCode = MY_PERMISSIONS_REQUEST_RECORD_AUDIO;
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public void requestWritePermission() {
        Activity activity = this;
        String[] permissions = new String[]{WRITE_EXTERNAL_STORAGE};
        int requestCode = MY_PERMISSIONS_REQUEST_RECORD_AUDIO;
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }




    public void requestAudioPermission() {
        Activity activity = this;
        String[] permissions = new String[]{RECORD_AUDIO};
        int requestCode = MY_PERMISSIONS_REQUEST_RECORD_AUDIO;
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    //create minute and hour variables for saving the time in the timepicker.
    public TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {

        // Same 24-hour to 12-hour conversion as onTimeSet, used by the dialog from createdDialog.
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            startHour = selectedHour;
            String.format("%02d", selectedHour);
            startMinute = selectedMinute;
            String.format("%02d", selectedMinute);
            String tim;
            String tof = " AM";
            String mor = " PM";
            String mt;

            if (selectedHour > 12) {
                tim = "" + (selectedHour - 12);
                tof = mor;
            } else {
                tim = selectedHour + "";
            }
            if (String.valueOf(tim).equals("12")) {
                tof = mor;
            }

            if (String.valueOf(selectedHour).equals("0")) {
                tim = "12";
            }
            mt = selectedMinute + "";
            if (selectedMinute < 10) {
                mt = "0" + mt;
            }
            tvTime.setText(tim + ":" + mt + tof);
        }
    };


    /**
     * Converts the JournalRecording file into text, stores it in the static audioString, deletes
     * the file and signals the handler. The local audioString hides the static field until the
     * explicit OtherJournalEditable.this assignment below.
     */
    public void testPlayRecording(Handler handler) {
        String audioString = "";
        File root = getFilesDir();
        File dir = new File(root, "");

        if (!dir.exists()) {

            dir.mkdirs();


        }
        File file = new File(dir, "JournalRecording");
        String path = file.getAbsolutePath();


        InputStream is = null;
        List<byte[]> buffer = new ArrayList<byte[]>();

        try {

            is = new FileInputStream(path); // read from the recording.
            int bufferSize = AudioTrack.getMinBufferSize(mSampleRate,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);

            // The recorder is rebuilt and released here and left null, so any later use has to
            // create a new one first, as startRecording and playRecording do.
            recorder = new AudioRecord(AudioSource.DEFAULT, mSampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            recorder.stop();
            recorder.release();
            recorder = null;
            int wSize = 0;
            byte[] data = new byte[bufferSize];
            String dataString;
            // store each chunk as its Arrays.toString form, separated by ':'
            while ((wSize = is.read(data)) != -1) { // -1 returned from read() method means end of file.
                // Each chunk becomes text such as "[12, -3, 0]:", so the string grows by several
                // characters per recorded byte.
                dataString = Arrays.toString(data) + ":";
                audioString = audioString + dataString;
                dataString = "";

            }

            int audioStringLength = buffer.size();
            OtherJournalEditable.this.audioString = audioString;
            // The file is removed once its content is in audioString; the play button writes it
            // again from that string before playing.
            file.delete();
            // Message code 20 is the one handleMessage reacts to; sending it through the handler
            // moves the view changes onto the UI thread.
            Message message = handler.obtainMessage();
            message.what = 20;
            handler.sendMessage(message);
        } catch (IOException e) {
        }
    }


    public void stoprecording(){
        recording = false;


        recorder = new AudioRecord(AudioSource.DEFAULT, mSampleRate,

                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_8BIT, mAudioBuffer.length);
        recorder.stop();


        File root = getFilesDir();
        File dir = new File(root, "");
        if (!dir.exists()) {

            dir.mkdirs();
        }

        String path = new File(dir, "JournalRecording.txt").getAbsolutePath();
        OutputStream os;

        try {

            os = new FileOutputStream(path);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void startAndReleaseRecorder(){

            recorder.startRecording();
            recorder.release();

    }


public void saveJournal() {
    // Counts saves the same way onCreate counts creations, committed at once.
    journalSaveCount = settings.getInt("JournalSaveCount", 0);
    journalSaveCount = journalSaveCount + 1;
    editor.putInt("JournalSaveCount", journalSaveCount);
    editor.commit();
    Intent replyIntent = new Intent();

    String eventTypeText = eventTypeString;
    String seizureTypeText = seizureTypeString;
    // A null text becomes "-" so that every extra holds a string.
    String timeString = tvTime.getText() == null ? "-" : tvTime.getText().toString();
    String locationString = tvLoc.getText() == null ? "-" : tvLoc.getText().toString();

    // Collects the names of the checked trigger chips in a fixed order, each followed by a comma.
    // For example, Hot and Sleep checked give "HotChip,SleepChip,", and no chips give an empty
    // string.
    String phoneEntry = "";


    if (((Chip) findViewById(R.id.HotChip)).isChecked()) {
        phoneEntry = "HotChip,";
    }

    if (((Chip) findViewById(R.id.ColdChip)).isChecked()) {
        phoneEntry = phoneEntry + "ColdChip,";
    }

    if (((Chip) findViewById(R.id.TimeChip)).isChecked()) {
        phoneEntry = phoneEntry + "TimeChip,";
    }
    if (((Chip) findViewById(R.id.LocationChip)).isChecked()) {
        phoneEntry = phoneEntry + "LocationChip,";
    }
    if (((Chip) findViewById(R.id.SleepChip)).isChecked()) {
        phoneEntry = phoneEntry + "SleepChip,";
    }

    if (((Chip) findViewById(R.id.AlcoholChip)).isChecked()) {
        phoneEntry = phoneEntry + "AlcoholChip,";
    }
    if (((Chip) findViewById(R.id.CoffeeChip)).isChecked()) {
        phoneEntry = phoneEntry + "CoffeeChip,";
    }

    if (((Chip) findViewById(R.id.MenstruationChip)).isChecked()) {
        phoneEntry = phoneEntry + "MenstruationChip,";
    }

    if (((Chip) findViewById(R.id.MoodChip)).isChecked()) {
        phoneEntry = phoneEntry + "MoodChip,";
    }

    if (((Chip) findViewById(R.id.FlashingChip)).isChecked()) {
        phoneEntry = phoneEntry + "FlashingChip,";
    }


    if (((Chip) findViewById(R.id.StressChip)).isChecked()) {
        phoneEntry = phoneEntry + "StressChip,";
    }

    if (((Chip) findViewById(R.id.AnxietyChip)).isChecked()) {
        phoneEntry = phoneEntry + "AnxietyChip,";
    }

    if (((Chip) findViewById(R.id.DehydrationChip)).isChecked()) {
        phoneEntry = phoneEntry + "DehydrationChip,";
    }


    if (((Chip) findViewById(R.id.NotSureChip)).isChecked()) {
        phoneEntry = phoneEntry + "NotSureChip,";
    }

    if (((Chip) findViewById(R.id.OtherChip)).isChecked()) {
        phoneEntry = phoneEntry + "OtherChip,";
    }


    // The seizure type is sent as a single space unless the event type is exactly "Seizure".
    if (!eventTypeText.equals("Seizure"))
        seizureTypeText = " ";

    String dateString = tvDate.getText() == null ? "-" : tvDate.getText().toString();
    String notesString = tvNotes.getText() == null ? "-" : tvNotes.getText().toString();




    replyIntent.putExtra(EXTRA_REPLY_TYPE, eventTypeText);
    replyIntent.putExtra(EXTRA_REPLY_TIME, timeString);
    replyIntent.putExtra(EXTRA_REPLY_TRIGGER, phoneEntry);
    replyIntent.putExtra(EXTRA_REPLY_LOCATION, locationString);
    replyIntent.putExtra(EXTRA_REPLY_SEIZURE_TYPE, seizureTypeText);
    replyIntent.putExtra(EXTRA_REPLY_DATE, dateString);
    replyIntent.putExtra(EXTRA_REPLY_NOTES, notesString);


    // Rating and share are always sent as false from this screen.
    boolean rating1 = false;

    replyIntent.putExtra(EXTRA_REPLY_RATING, rating1);
    boolean share1 = false;
    replyIntent.putExtra(EXTRA_REPLY_SHARE, share1);


    // The result is set before finish so it reaches the caller. The lines after finish still run,
    // because finish only schedules the activity to close.
    setResult(RESULT_OK, replyIntent);
    finish();

    // Marks the event step as done; if the medicine step is also done, the overall get-started
    // flag is set and logged. The single commit below writes these flags together.
    editor.putBoolean("GetStartedEventDone", true);
    if(settings.getBoolean("GetStartedMedicineDone", false)){
        editor.putBoolean("GetStartedDone", true);
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("get_started_done", bundle);
    }

    // An "other_entry" analytics event is logged on every save.
    Bundle b = new Bundle();
    mFirebaseAnalytics.logEvent("other_entry", b);
    editor.commit();

}

    // parses the ':'-separated Arrays.toString chunks written by testPlayRecording back into byte arrays
    public final ArrayList<byte[]> tobytearray(String aud, int bufferSize){



        String audioString = aud;
        int timer = 0;
        List<String> buffer = new ArrayList<String>();
        List<byte[]> byteValues = new ArrayList<byte[]>();
        // String.split drops trailing empty strings, so the final ':' adds no empty chunk. An
        // empty aud, however, still yields one empty element, and parsing it throws
        // NumberFormatException.
        String[] audioArray = audioString.split(":");
        buffer = Arrays.asList(audioArray);
        for (Iterator<String> iter = buffer.iterator(); iter.hasNext(); ) {
            timer ++;
            String element = iter.next();
            // The first token keeps the "[" and the last keeps the "]", and both are stripped
            // before parsing. Each chunk fills a bufferSize array by token index, so fewer tokens
            // leave trailing zeros and more than bufferSize tokens throw
            // ArrayIndexOutOfBoundsException.
            String[] tokens = element.split(",");
            byte data[] = new byte[bufferSize];
            for (int i = tokens.length -1; i >= 0; i--) {
                if(tokens[i].contains("["))
                {
                    data[i] = Byte.parseByte(tokens[i].split("\\[")[1].trim());
                }
                else if(tokens[i].contains("]")){
                    data[i] = Byte.parseByte(tokens[i].split("]")[0].trim());
                }
                else {
                    data[i] = Byte.parseByte(tokens[i].trim());
                }
            }
            byteValues.add(data);
        }
        // Each chunk holds bufferSize / 2 samples at 24000 per second. For example, 12 chunks of
        // 4096 bytes give 24576 samples, about 1.02 seconds, which rounds to 1. Assigning
        // totalSeconds here is what later sets the seek bar maximum.
        int seconds = Math.round(timer * 4.1666666E-5f * bufferSize / 2f);
        totalSeconds = seconds;
        // The cast holds because byteValues was created as an ArrayList.
        return (ArrayList<byte[]>) byteValues;
    }
}
