/*
 * Runs an Android screen for writing one diary or event entry: the user picks an event type, date,
 * time, mood and trigger chips and notes, and may attach a short voice recording. A background
 * thread records 16-bit mono PCM at 24000 Hz into a private file. testPlayRecording then turns
 * that file into the text held in the static audioString and deletes the file. To play, the text
 * is decoded back into the file with tobytearray and streamed to an AudioTrack on another thread,
 * while the UI buttons flip the shared recording and playing flags to stop those threads.
 * saveJournal packs the entry into a result Intent, updates counters and onboarding flags in
 * SharedPreferences, may replace today's diary reminder with one for tomorrow, and finishes the
 * activity.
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
import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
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
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gartaza.seizario2.DiaryNotification;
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
 * Containing the view of one journal entry.
 */

public class SeizureFreeJournalEditable extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, AdapterView.OnItemSelectedListener {

    /**
     * Keys for the extras that saveJournal puts in the result Intent. TRIGGER is sent as an empty
     * string and RATING and SHARE as false, while the mood and trigger text travels under
     * SEIZURE_TYPE.
     */
    public static final String
            EXTRA_REPLY_TYPE = "TYPE",
            EXTRA_REPLY_TIME = "TIME",
            EXTRA_REPLY_DATE = "DATE",
            EXTRA_REPLY_TRIGGER = "TRIGGER",
            EXTRA_REPLY_LOCATION = "LOCATION",
            EXTRA_REPLY_SEIZURE_TYPE = "SEIZURE_TYPE",
            EXTRA_REPLY_RATING = "RATING",
            EXTRA_REPLY_NOTES = "NOTES",
            EXTRA_REPLY_SHARE = "SHARE",
            EXTRA_REPLY_AUDIO = "AUDIO";

    /**
     * Request code shared by all three permission requests, including the read and write storage
     * ones, not only the audio request.
     */
    public static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 2;
    public Context context;
    public TextView tvLoc;
    public TextView tvTime, tvDate;
    /**
     * Wait times chosen by storeValue through an index from 0 to 5; index 0 stores 10 and index 5
     * stores 60.
     */
    public final int[] AlertWaitTime = {10, 20, 30, 40, 50, 60};


    /**
     * Event type sent by saveJournal; it keeps this default until the user clicks an item in the
     * event type field.
     */
    public String eventTypeString = "Daily Diary";

    public DatePickerDialog.OnDateSetListener mListener;

    public TextView tvNotes;

    public FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Sample rate shared by the recorder and every playback track. At 16-bit mono this is 48000
     * bytes per second of audio, which the seek math in the play handler relies on.
     */
    public static final int mSampleRate = 24000;
    public static final int N_FFT_DOT = 4096;
    public static final int UNDER_SAMPLE_X = 8;

    public static short[] mAudioBuffer = new short[
            N_FFT_DOT * UNDER_SAMPLE_X];

    /**
     * Set true inside the recording thread. Cleared by the stop button, onBackPressed and
     * saveJournal, and the recording loop exits the next time it checks the flag.
     */
    public boolean recording = false;
    /**
     * True while the playback thread streams audio; pause or touching the seekbar clears it so the
     * loop stops after its current buffer.
     */
    public boolean playing = false;
    /**
     * Length of the loaded recording as computed by tobytearray; it is the seekbar maximum and the
     * divisor for seeking.
     */
    public int totalSeconds = 0;
    /**
     * month is kept 1-based (1 to 12), while Calendar and DatePickerDialog use 0-based months, so
     * each hand-over adds or subtracts one.
     */
    public int year;
    public int month;
    public int day;
    public int startHour, startMinute;

    public String seizureTypeString = "Tonic-Clonic";

    /**
     * Recorder created together with the activity; startRecording replaces it with a MIC-sourced
     * recorder sized to the minimum buffer.
     */
    public AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, mSampleRate,
            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 32768);

    public boolean mStartRecording = false;

    public SharedPreferences settings;
    public SharedPreferences.Editor editor;
    /**
     * Static, so its value outlives a single instance: the whole recording as Arrays.toString
     * chunks separated by ':'. onCreate and the delete button reset it to empty.
     */
    public static String audioString = "";

    /**
     * Name of the SharedPreferences file holding the counters, onboarding flags, the first-open
     * day and the alert wait time.
     */
    public static final String PREFS_NAME = "SeizurePrefsFile";
    /**
     * Mirrors of the stored keys JournalEditableCreateCount and JournalSaveCount; each is reread
     * from settings, incremented and committed before use.
     */
    public static int journalEditableCreateCount = 0;
    public static int journalSaveCount = 0;


    /**
     * Sets up the enter transition, updates the open counter, and wires the recording, playback,
     * save, cancel, event type, date and time controls. It also fills the date and time fields
     * with the current moment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        new StringBuilder("this is the recorder: ").append(recorder).toString();

        // The root content view gets the transition name "shared_container" and becomes the target
        // of a one-second container transform with arc motion and a transparent scrim. All of this
        // is configured on the window before super.onCreate and setContentView run.
        findViewById(android.R.id.content).setTransitionName("shared_container");
        setEnterSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        // Clears any recording text left in the static field by an earlier instance.
        audioString= "";
        MaterialContainerTransform transform = new MaterialContainerTransform();
        transform.addTarget(android.R.id.content);
        transform.setContainerColor(MaterialColors.getColor(findViewById(android.R.id.content),R.attr.colorSurface));

        transform.setScrimColor(Color.TRANSPARENT);
        transform.setDuration(1000);
        transform.setPathMotion(new MaterialArcMotion());

        getWindow().setSharedElementEnterTransition(transform);

        super.onCreate(savedInstanceState);




        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.seizure_free_edit_purple);

        // Mode 0 opens the preferences file in private mode; one editor is kept in a field and
        // reused by every later write.
        settings = getSharedPreferences(PREFS_NAME, 0);
        editor = settings.edit();

        TextView DiarypageBodyText = findViewById(R.id.entereventtext);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        DiarypageBodyText.getCurrentTextColor();
        // Each creation bumps the stored counter; commit writes it synchronously before the screen
        // continues.
        journalEditableCreateCount = settings.getInt("JournalEditableCreateCount", 0);
        journalEditableCreateCount++;
        editor.putInt("JournalEditableCreateCount", journalEditableCreateCount);
        editor.commit();


        // Record starts the permission chain: read storage, then write storage, then audio. The
        // chain ends in startRecording only when all three permissions are already granted.
        findViewById(R.id.record_journal_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkReadPermission();
            }
        });

        // Stop only clears the flag and shows the loading button. The recording thread finishes
        // its current read, closes the file, and through testPlayRecording sends message 20, whose
        // handler hides the loading button and shows the player.
        findViewById(R.id.stop_record_journal_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.stop_record_journal_button).setVisibility(View.GONE);
                findViewById(R.id.loading_record_journal_button).setVisibility(View.VISIBLE);
                recording = false;
            }
        });

        // Drops the recording text and length so that later play and save see no audio, then hides
        // the player and shows the record button again.
        findViewById(R.id.delete_record_journal_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                audioString= "";
                totalSeconds =0;
                findViewById(R.id.playlayout).setVisibility(View.GONE);
                findViewById(R.id.delete_record_journal_button).setVisibility(View.GONE);
                findViewById(R.id.record_journal_button).setVisibility(View.VISIBLE);
            }
        });

        ImageButton playButton = findViewById(R.id.playAudio);
        SeekBar audioprogress =  findViewById(R.id.audioProgress);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause path: clearing playing makes the playback thread leave its loop after the
                // current buffer, set the seekbar to its maximum and restore the play icon.
                if (playing) {
                    playButton.setBackground(context.getResources().getDrawable(R.drawable.baseline_play_arrow_white_18dp));
                    playing = false;
                    int mMinBufferSize = AudioTrack.getMinBufferSize(mSampleRate,
                            AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

                    AudioTrack mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                            mSampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                            mMinBufferSize, AudioTrack.MODE_STREAM);
                    mAudioTrack.pause();

                } else {
                    // Play path: rebuilds the JournalRecording file from audioString, because
                    // testPlayRecording deleted it after recording, then streams the file on a new
                    // thread.
                    playing = true;
                    playButton.setBackground(context.getResources().getDrawable(R.drawable.baseline_pause_white_18dp));

                    final int mMinBufferSize = AudioTrack.getMinBufferSize(mSampleRate,
                            AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

                    // Load the recording from the app's own files folder
                    File sdcard = new File(getFilesDir(),"");
                    if (!sdcard.exists()) {
                        sdcard.mkdirs();
                    }
                    final String fileName = new File(sdcard, "JournalRecording").getAbsolutePath();
                    InputStream mFileIS = null;
                    try {
                        mFileIS = new FileInputStream(fileName);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    final List<byte[]> byteFileList = new ArrayList<>();

                    byte[] b = new byte[mMinBufferSize];
                    OutputStream os = null;
                    try {
                        os = new FileOutputStream(fileName);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    // tobytearray also sets totalSeconds as a side effect, so it must run before
                    // totalSeconds is read for the seekbar maximum. The buffer size equals the one
                    // testPlayRecording used to cut the chunks, because both call getMinBufferSize
                    // with the same rate, channel and encoding, so each chunk fits bufferval
                    // bytes.
                    final List<byte[]> objectList = tobytearray(audioString, mMinBufferSize);

                    int numShorts = totalSeconds;

                    // set up the seekbar
                    audioprogress.setMax(numShorts);
                    audioprogress.setVisibility(View.VISIBLE);

                    // Writes the decoded chunks back into JournalRecording in order, overwriting
                    // whatever the file held.
                    for (int I =0; I < objectList.size(); I++) {
                        try {
                            os.write(objectList.get(I));
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    try {
                        os.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }

                    // Playback runs off the UI thread because file reads and AudioTrack.write in
                    // stream mode block until data is consumed.
                    final Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // how many bytes your min recording buffer size. this can
                                // change depending on your device
                                int mMinBufferSize = AudioTrack.getMinBufferSize(mSampleRate,
                                        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

                                // Load the recording from the app's own files folder
                                File sdcard = new File(getFilesDir(),"");
                                final List<String> byteFileList = new ArrayList<>();

                                if (!sdcard.exists()) {
                                    sdcard.mkdirs();
                                }
                                File file = new File(sdcard, "JournalRecording");
                                final String fileName = file.getAbsolutePath();
                                InputStream mFileIS = new FileInputStream(fileName);
                                AudioTrack mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                                        mSampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                                        mMinBufferSize, AudioTrack.MODE_STREAM);
                                mAudioTrack.play();

                                // This first read consumes one buffer before the skip below runs.
                                byte b[] = new byte[mMinBufferSize];
                                mFileIS.read(b);

                                int numShorts = mMinBufferSize;
                                // percentage is the seekbar position over the length. totalspins
                                // is the number of buffers in the file: length × 2 bytes × 24000
                                // samples ÷ buffer bytes. Example: with totalSeconds 10 and a
                                // 2048-byte buffer there are 234.375 buffers; a seekbar at 5 gives
                                // 0.5, bytesamount 117, a skip of 117 × 2048 = 239616 bytes, and a
                                // counter that starts at 117.
                                float percentage = (float) audioprogress.getProgress() / totalSeconds;
                                float totalspins = totalSeconds * 2.0f * mSampleRate / numShorts;
                                int numBytes;
                                // A seekbar at its maximum starts playback from the beginning of
                                // the file with the counter at 0.
                                if (percentage == 1) {
                                    numBytes = 0;
                                } else {
                                    // continue from the position of the seekbar
                                    long bytesamount = (long) (percentage * totalspins);
                                    mFileIS.skip(numShorts * bytesamount);
                                    numBytes = (int) bytesamount;
                                }

                                int ret;
                                // The loop ends at end of file, or when playing is cleared by
                                // pause or a seekbar touch.
                                while ((ret = mFileIS.read(b)) != -1 && playing) { // Write file to the AudioTrack
                                    //post the progression
                                    numBytes++;

                                    byteFileList.add(Arrays.toString(b));
                                    // Buffers played × buffer bytes ÷ 2, scaled by the same factor
                                    // tobytearray uses, so progress and maximum share one scale.
                                    // Example: 117 buffers of 2048 bytes give 117 × 1024 ×
                                    // 0.0000416667 ≈ 4.99, shown as 5.
                                    float currentpositioninbytesize = numBytes * 0.0000416666666666666666666666f * numShorts / 2;
                                    audioprogress.setProgress(Math.round(currentpositioninbytesize));

                                    mAudioTrack.play();
                                    mAudioTrack.write(b, 0, ret);
                                }
                                // Playback ends the same way whether it stops or runs out: the
                                // seekbar goes to its maximum, so the next play falls into the
                                // percentage == 1 case and starts over.
                                playing =false;
                                audioprogress.setProgress(totalSeconds);
                                mAudioTrack.release();
                                // The icon change is posted to the button because view changes
                                // must run on the UI thread, not on this worker.
                                playButton.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        playButton.setBackground(context.getResources().getDrawable(R.drawable.baseline_play_arrow_white_18dp));
                                    }
                                });



                            } catch (Exception e) {

                                // Any exception ends the thread here without rethrowing; a failure
                                // before the loop leaves playing true and the pause icon showing.
                                e.getMessage();
                            }
                        }
                    };

                    final Handler mainHandler = new Handler();

                    // Touching the seekbar stops the running playback. The next play press reads
                    // the released position and seeks to it through the percentage math.
                    audioprogress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            playing =false;
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            seekBar.getProgress();
                        }
                    });


                    String derp = "it got here and no errors: " +mainHandler;
                    Thread th = new Thread(r);
                    th.start();
                }
            }

        });


        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        // The custom action bar layout carries the done and discard buttons and is hidden further
        // down; its buttons are still looked up by id and wired.
        ActionBar actionBar = getSupportActionBar();

        actionBar.setCustomView(R.layout.doneid);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
                ActionBar.DISPLAY_SHOW_CUSTOM|ActionBar.DISPLAY_SHOW_TITLE|ActionBar.DISPLAY_HOME_AS_UP|ActionBar.DISPLAY_SHOW_HOME);

        // Discard and cancel both set RESULT_CANCELED before going back, so the caller gets no
        // entry; onBackPressed also clears the recording flag.
        findViewById(R.id.discard_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent resultSetDone = new Intent();
                setResult(Activity.RESULT_CANCELED, resultSetDone);
                onBackPressed();
            }
        });

        findViewById(R.id.cancel_journal_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent resultSetDone = new Intent();

                setResult(Activity.RESULT_CANCELED, resultSetDone);
                onBackPressed();

            }
        });

        // Done and save both run saveJournal, which sets RESULT_OK and finishes.
        findViewById(R.id.done_check_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveJournal();
            }
        });

        findViewById(R.id.save_journal_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveJournal();
            }
        });


        actionBar.hide();

        // Creates the spinners for event type and seizure type
        ArrayAdapter<CharSequence> eventAdapter = ArrayAdapter.createFromResource(this, R.array.emergency_type_array, android.R.layout.simple_spinner_item);
        ArrayAdapter<CharSequence> seizureAdapter = ArrayAdapter.createFromResource(this, R.array.seizure_type_array, android.R.layout.simple_spinner_item);


        // Each field is prefilled with the first item of its array, but eventTypeString and
        // seizureTypeString keep their own field defaults until an item is clicked.
        final AutoCompleteTextView eventType = findViewById(R.id.emergency_type_spinner);
        eventType.setText(getResources().getStringArray(R.array.emergency_type_array)[0]);
        eventType.setAdapter(eventAdapter);

        // sets the spinner for the seizure type
        final AutoCompleteTextView seizureType = findViewById(R.id.seizure_type_spinner);
        seizureType.setText(getResources().getStringArray(R.array.seizure_type_array)[0]);
        seizureType.setAdapter(seizureAdapter);

        TextInputLayout timeend = findViewById(R.id.time_journal_text_field);

        // The end icon on the time field and a tap on the time text both show the same time picker
        // fragment under the tag "timePicker".
        timeend.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerFragment newFragment = new TimePickerFragment();
                newFragment.title = "Enter Event Time";
                newFragment.show(getSupportFragmentManager(), "timePicker");
            }
        });



        // shows the trigger options only when the event type is a seizure
        eventType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                eventTypeString = (String) adapterView.getItemAtPosition(i);


                // Compares against the exact item text "Seizure". Showing the trigger chips and
                // seizure type field is animated with an AutoTransition, while hiding them is
                // immediate.
                if (eventTypeString.equals("Seizure")) {
                    TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.editlayout), new AutoTransition());
                    ((ChipGroup) findViewById(R.id.TriggerGroup)).setVisibility(View.VISIBLE);
                    ((TextInputLayout) findViewById(R.id.seizure_type_textfield)).setVisibility(View.VISIBLE);
                    findViewById(R.id.triggerText).setVisibility(View.VISIBLE);

                } else {
                    ((ChipGroup) findViewById(R.id.TriggerGroup)).setVisibility(View.GONE);
                    ((TextInputLayout) findViewById(R.id.seizure_type_textfield)).setVisibility(View.GONE);
                    findViewById(R.id.triggerText).setVisibility(View.GONE);
                }

            }
        });

        seizureType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the clicked seizure type item as text.
                seizureTypeString = (String) adapterView.getItemAtPosition(i);
            }
        });

        final Spinner sp1= new Spinner(this);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            String myString = bundle.getString("URLExtra");
        }


        // This section sets the date and time objects to controls to be changed by the user.
        Calendar calendar = Calendar.getInstance();
        // The date defaults to today, with month shifted to 1-based; the hour and minute reads and
        // the DateFormat call below discard their results.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.get(Calendar.HOUR_OF_DAY);
        calendar.get(Calendar.MINUTE);

        DateFormat.format("hh:mm aaa", Calendar.getInstance().getTime());

        // The first texts use the MM-dd-yyyy and hh:mm aaa patterns. onDateSet writes the same
        // date layout, while onTimeSet writes the hour without a leading zero.
        SimpleDateFormat datedformat = new SimpleDateFormat("MM-dd-yyyy");
        SimpleDateFormat timedformat = new SimpleDateFormat("hh:mm aaa");

        long clock = System.currentTimeMillis();
        Date date = new Date(clock);
        String strDate = datedformat.format(date);
        String strTime = timedformat.format(date);
        // context and mListener must be set before any of the click listeners below runs, since
        // the date listeners and the play handler read them.
        context = this;
        tvDate = findViewById(R.id.journal_date_text);
        tvTime = findViewById(R.id.journal_time_text);
        tvDate.setText(strDate);
        mListener = this;
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reopens the picker on the last chosen date; month - 1 converts back to the
                // 0-based month that DatePickerDialog expects.
                int year = SeizureFreeJournalEditable.this.year;
                int month = SeizureFreeJournalEditable.this.month;
                int day = SeizureFreeJournalEditable.this.day;

                DatePickerDialog datePickerDialog = new DatePickerDialog(context, mListener , year, month - 1, day);
                datePickerDialog.setTitle("Enter Event Date");
                datePickerDialog.show();
            }
        });

        TextInputLayout dateend = findViewById(R.id.date_journal_text_field);

        dateend.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = SeizureFreeJournalEditable.this.year;
                int month = SeizureFreeJournalEditable.this.month;
                int day = SeizureFreeJournalEditable.this.day;

                DatePickerDialog datePickerDialog = new DatePickerDialog(context, mListener , year, month - 1, day);
                datePickerDialog.setTitle("Enter Event Date");
                datePickerDialog.show();
            }
        });

        tvTime.setText(strTime);

        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerFragment newFragment = new TimePickerFragment();
                newFragment.title = "Enter Event Time";
                newFragment.show(getSupportFragmentManager(), "timePicker");
            }
        });

        tvLoc = findViewById(R.id.journal_location_text);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        tvNotes = findViewById(R.id.journal_notes_text);

    }

    /**
     * Reads the JournalRecording file and writes it to an AudioTrack configured for float PCM at
     * the shared sample rate, after creating and stopping a fresh recorder.
     */
    private void playRecording() {


        recording = false;
        recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, mSampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 32768);
        recorder.stop();

        recorder.release();

        // Open the pcm stream for reading
        File sdcard = new File(getFilesDir(),"");
        if (!sdcard.exists()) {
            sdcard.mkdirs();
        }
        String fileName = new File(sdcard, "JournalRecording").getAbsolutePath();
        InputStream is;

        try {

            is = new FileInputStream(fileName);

            int minBufferSize = AudioTrack.getMinBufferSize(
                    44100,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_FLOAT
            );

            byte[] bytes = new byte[minBufferSize];

            AudioTrack track = null;

            track = new AudioTrack(AudioManager.STREAM_MUSIC,
                    mSampleRate,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_FLOAT,
                    minBufferSize,
                    AudioTrack.MODE_STREAM);

            track.release();

            track = new AudioTrack(AudioManager.STREAM_MUSIC,
                    mSampleRate,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_FLOAT,
                    minBufferSize,
                    AudioTrack.MODE_STREAM);

            track.play();

            int i = 0;

            track.release();

            while ((i = is.read(bytes)) != -1){
                track.write(bytes, 0, i);
            }

        } catch (IOException e) {
        }


}

    /**
     * Swaps the record button for the stop button, then records on a worker thread until recording
     * is cleared, and reports completion through a UI-thread handler.
     */
    private void startRecording() {
        // turns off the start recording buttons and turns on the stop recording button

        findViewById(R.id.stop_record_journal_button).setVisibility(View.VISIBLE);
        findViewById(R.id.record_journal_button).setVisibility(View.GONE);

            // Handler() binds to the looper of the thread that creates it. startRecording is
            // reached from a button click, so handleMessage runs on the UI thread and may touch
            // views; message 20 means the recording is stored in audioString.
            final Handler mainHandler = new Handler() { // receives when the recording has been stored
        @Override
        public void handleMessage(Message msg) {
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

                // recording variable for recording stopping
                recording = true;


                // Recordings live in the app's private files directory, which mkdirs creates if it
                // is missing.
                File sdcard = new File(getFilesDir(),"");
                if (!sdcard.exists()) {
                    sdcard.mkdirs();
                }

                // Handles the creation of the file
                String fileName = new File(sdcard, "JournalRecording").getAbsolutePath();
                OutputStream os = null;
                try {
                    // Opening a FileOutputStream truncates any earlier recording file.
                    os = new FileOutputStream(fileName);
                    // initiates the recorder devices using pcm formats
                    int bufferSize = AudioRecord.getMinBufferSize(mSampleRate,
                            AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT);
                    recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                            mSampleRate,
                            AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT,
                            bufferSize
                    );

                    byte data[] = new byte[bufferSize];

                    recorder.startRecording();

                    int read;

                    // starts recording
                    while (recording) {
                        read = recorder.read(data, 0, bufferSize);
                        if (AudioRecord.ERROR_INVALID_OPERATION != read) {
                            try {
                                os.write(data);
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

                    // The recorder is stopped, released and nulled before conversion, so the
                    // release check in saveJournal skips it afterwards.
                    recorder.stop();
                    recorder.release();
                    recorder = null;

                    // when finshed recording and turns off the buttons
                    testPlayRecording(mainHandler);
                } catch (FileNotFoundException e) {
                    // If the file cannot be opened, nothing is recorded and message 20 is never
                    // sent, so the player never appears.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
        }).start();
    }

    /**
     * Stores AlertWaitTime[value] under the key "AlertWaitTime"; value must be 0 to 5, so 2 stores
     * 30 and anything else throws ArrayIndexOutOfBoundsException.
     */
    private void storeValue(String s, int value) {
        editor.putInt("AlertWaitTime", AlertWaitTime[value]);
        editor.commit();
    }

    /**
     * Builds a 12-hour TimePickerDialog that opens at 0:00 and reports to timePickerListener.
     */
    public Dialog createdDialog(int id) {
        return new TimePickerDialog(SeizureFreeJournalEditable.this, R.style.CustomDatePickerDialog , timePickerListener, 0, 0, false);
    }

    /**
     * Clearing the flag first lets a running recording thread leave its loop and close the file as
     * the screen goes back.
     */
    @Override
    public void onBackPressed() {

        recording = false;

        super.onBackPressed();

    }

    // gets the selected date
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Stores the picked date with month shifted to 1-based and shows it as MM-DD-year.
        // Example: month index 2, day 5 and year Y give month 3 and the text "03-05-Y".
        String shour;
        String timestamp;
        month = monthOfYear+ 1;
        day = dayOfMonth;
        this.year = year;

        timestamp = String.format("%02d", month);
        shour = String.format("%02d", day);
        timestamp += "-" + shour + "-" + (this.year);

        tvDate.setText(timestamp);

    }



    /**
     * Spinner callback that writes eventTypeString, just as the event type click listener does.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // An item was selected. You can retrieve the selected item using
        eventTypeString = (String) parent.getItemAtPosition(pos);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }

    // gets the selected time
    @Override
    public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
        // Turns a 24-hour pick into a 12-hour text and stores the hour and minute. Examples: 13:05
        // gives "1:05 PM"; 12:30 first takes AM from the else branch, and the "12" check turns it
        // into "12:30 PM"; 0:07 gives hour "0", which becomes "12:07 AM".
        startHour = selectedHour;
        String shour = String.format("%02d", startHour);
        startMinute = selectedMinute;
        String smin = String.format("%02d", startMinute);
        String hour;
        String stampm = " PM";
        // Only hours above 12 are reduced, so 12 stays "12" and gets PM from the check below.
        if (startHour > 12) {
            hour = "" + (startHour - 12);
            stampm = " PM";
        } else {
            hour = startHour + "";
            stampm = " AM";
        }

        if (hour.equals("12")) {
            stampm = " PM";

        }

        if (hour.equals("0")) {
            hour = "12";
        }

        String start = hour;

        String min = startMinute + "";
        String colon = ":";
        String ampm = stampm;
        if (startMinute < 10) {
            min = "0" + min;
        }

        tvTime.setText(start + colon + min + ampm);

    }


    // gets the selected time
    public TimePickerDialog.OnTimeSetListener timePickerListener =
            new TimePickerDialog.OnTimeSetListener() {
                // Same 24-hour to 12-hour conversion as onTimeSet, used for the dialog built by
                // createdDialog; for example 23:09 gives "11:09 PM".
                @Override
                public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                    startHour = selectedHour;
                    String shour = String.format("%02d", startHour);
                    startMinute = selectedMinute;
                    String smin = String.format("%02d", startMinute);
                    String hour;
                    String stampm = " PM";
                    if (startHour > 12) {
                        hour = "" + (startHour - 12);
                        stampm = " PM";
                    } else {
                        hour = startHour + "";
                        stampm = " AM";
                    }

                    if (hour.equals("12")) {
                        stampm = " PM";

                    }

                    if (hour.equals("0")) {
                        hour = "12";
                    }

                    String start = hour;

                    String min = startMinute + "";
                    String colon = ":";
                    String ampm = stampm;
                    if (startMinute < 10) {
                        min = "0" + min;
                    }

                    tvTime.setText(start + colon + min + ampm);

                }
            };

    /**
     * Starts the current recorder and then releases it at once; the field still points to the
     * released recorder afterwards.
     */
    public void startAndReleaseRecorder(){

        recorder.startRecording();

        recorder.release();
    }

    /**
     * Clears the recording flag, creates and stops a new 8-bit recorder, and opens
     * JournalRecording.txt for writing. That truncates a file different from the JournalRecording
     * file used elsewhere.
     */
    public void stoprecording() {


        recording = false;
        recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, mSampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_8BIT, 32768);
        recorder.stop();




        File sdcard = new File(getFilesDir(),"");
        if (!sdcard.exists()) {
            sdcard.mkdirs();
        }

        // Handles the creation of the file
        String fileName = new File(sdcard, "JournalRecording.txt").getAbsolutePath();
        OutputStream os = null;



        try {
            os = new FileOutputStream(fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the recording thread. It reads JournalRecording in buffers of the playback minimum
     * size, converts each buffer to text in audioString, deletes the file and posts message 20 to
     * the handler.
     */
    public void testPlayRecording( final Handler mainHandler) {

        String bytearraytext = "";

        File sdcard = new File(getFilesDir(),"");
        if (!sdcard.exists()) {
            sdcard.mkdirs();
        }
        File sd = new File(sdcard, "JournalRecording");
        String fileName = sd.getAbsolutePath();

        try {
            InputStream is = new FileInputStream(fileName);


            int minBufferSize = AudioTrack.getMinBufferSize(mSampleRate,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT
            );


            recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
                    mSampleRate,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    minBufferSize
            );
            recorder.stop();

            recorder.release();

            recorder = null;

            // Each read appends the whole buffer as Arrays.toString text plus ':'. For example, a
            // 4-byte buffer holding 1, -2, 0, 3 becomes "[1, -2, 0, 3]:", which is the format
            // tobytearray parses.
            byte[] bytes = new byte[minBufferSize];

            // stores the recording as text, one buffer per ':'-separated chunk
            while (is.read(bytes) != -1) {
                bytearraytext += Arrays.toString(bytes) + ":";
            }
            // audioString is replaced only after the whole file has been read; the file is then
            // deleted, so the text is the only copy until playback rebuilds it.
            audioString = bytearraytext;

            sd.delete();

            // Message 20 tells the UI handler to hide the loading button and show the player with
            // its delete button.
            Message message;
            message = mainHandler.obtainMessage();
            message.what = 20;
            mainHandler.sendMessage(message);
        } catch (IOException e) {
        }


    }

    /**
     * Starts recording when RECORD_AUDIO is granted; otherwise it only requests that permission
     * and returns.
     */
    public void checkAudioPermission() {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestAudioPermission();
        } else {
            startRecording();
        }
    }
    /**
     * First link of the permission chain. For example, with read storage missing it only requests
     * that permission; with it granted it goes on to the write check.
     */
    public void checkReadPermission() {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestReadPermission();
        } else {
            checkWritePermission();
        }
    }
    /**
     * Second link: a missing write permission is requested; otherwise the chain moves on to the
     * audio check.
     */
    public void checkWritePermission() {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestWritePermission();
        } else {
            checkAudioPermission();
        }
    }

    /**
     * Bumps the save counter, builds the result Intent from the fields and chips, sets onboarding
     * flags and analytics events, and releases an idle recorder. It may also move the diary
     * reminder from today to tomorrow before finishing.
     */
    public void saveJournal()  {
        journalSaveCount = settings.getInt("JournalSaveCount", 0);
        journalSaveCount++;
        editor.putInt("JournalSaveCount", journalSaveCount);
        editor.commit();
        String seizureTypeReply=null;
        Intent replyIntent = new Intent();
        String typeOfEvent = eventTypeString;
        String time = tvTime.getText() == null? "-":tvTime.getText().toString();
        String location = tvLoc.getText() == null? "-":tvLoc.getText().toString();

        // Mood chips are checked in the order great, good, meh, bad, terrible, and each checked
        // one overwrites the reply, so the last checked in that order wins. Trigger chips are then
        // appended with a trailing comma. Example: Good and Meh with Coffee and Stress give
        // "MehCoffeeChip,StressChip,".
        Chip bad = findViewById(R.id.BadChip);
        Chip good = findViewById(R.id.GoodChip);
        Chip great = findViewById(R.id.GreatChip);
        Chip meh = findViewById(R.id.MehChip);
        Chip terrible = findViewById(R.id.TerribleChip);
        Chip alcohol = findViewById(R.id.AlcoholChip);
        Chip coffee = findViewById(R.id.CoffeeChip);
        Chip mood = findViewById(R.id.MoodChip);
        Chip stress = findViewById(R.id.StressChip);
        Chip anxiety = findViewById(R.id.AnxietyChip);
        Chip menstruation = findViewById(R.id.MenstruationChip);
        Chip flashing = findViewById(R.id.FlashingChip);
        Chip dehydration = findViewById(R.id.DehydrationChip);
        Chip other = findViewById(R.id.OtherChip);
        Chip notsure = findViewById(R.id.NotSureChip);

        // the mood chips set the reply, the trigger chips are appended to it
        if (great.isChecked()) {
            seizureTypeReply = "Great";
        } else {
            seizureTypeReply = "";
        }
        if (good.isChecked()) {
            seizureTypeReply = "Good";
        }
        if (meh.isChecked()) {
            seizureTypeReply = "Meh";
        }
        if (bad.isChecked()) {
            seizureTypeReply = "Bad";
        }
        if (terrible.isChecked()) {
            seizureTypeReply = "Terrible";
        }
        if (((Chip) findViewById(R.id.SleepChip)).isChecked()) {
            seizureTypeReply = seizureTypeReply + "SleepChip,";
        }
        if (alcohol.isChecked()) {
            seizureTypeReply = seizureTypeReply + "AlcoholChip,";
        }
        if (coffee.isChecked()) {
            seizureTypeReply = seizureTypeReply + "CoffeeChip,";
        }
        if (menstruation.isChecked()) {
            seizureTypeReply = seizureTypeReply + "MenstruationChip,";
        }
        if (mood.isChecked()) {
            seizureTypeReply = seizureTypeReply + "MoodChip,";
        }
        if (flashing.isChecked()) {
            seizureTypeReply = seizureTypeReply + "FlashingChip,";
        }
        if (stress.isChecked()) {
            seizureTypeReply = seizureTypeReply + "StressChip,";
        }
        if (anxiety.isChecked()) {
            seizureTypeReply = seizureTypeReply + "AnxietyChip,";
        }
        if (dehydration.isChecked()) {
            seizureTypeReply = seizureTypeReply + "DehydrationChip,";
        }
        if (notsure.isChecked()) {
            seizureTypeReply = seizureTypeReply + "NotSureChip,";
        }
        if (other.isChecked()) {
            seizureTypeReply = seizureTypeReply + "OtherChip,";
        }

        String date = tvDate.getText() == null? "-" : tvDate.getText().toString();

        String notes = tvNotes.getText() == null ? "-" : tvNotes.getText().toString();

        // Only text is sent; the recording in audioString is not added to the result.
        replyIntent.putExtra(EXTRA_REPLY_TYPE, typeOfEvent);
        replyIntent.putExtra(EXTRA_REPLY_TIME, time);
        replyIntent.putExtra(EXTRA_REPLY_TRIGGER, "");
        replyIntent.putExtra(EXTRA_REPLY_LOCATION, location);
        replyIntent.putExtra(EXTRA_REPLY_SEIZURE_TYPE, seizureTypeReply);
        replyIntent.putExtra(EXTRA_REPLY_DATE, date);
        replyIntent.putExtra(EXTRA_REPLY_NOTES, notes);

        // for making sure key functions are completed
        editor.putBoolean("GetStartedEventDone", true);
        // GetStartedDone is set, and get_started_done logged, only when the medicine onboarding
        // flag is already true. Every flag set here is written by the single commit below.
        if (settings.getBoolean("GetStartedMedicineDone", false)) {
            editor.putBoolean("GetStartedDone", true);
            Bundle params = new Bundle();
            mFirebaseAnalytics.logEvent("get_started_done", params);
        }
        Bundle params = new Bundle();
        mFirebaseAnalytics.logEvent("daily_dairy_entry", params);

        editor.commit();


        // Both extras carry the fixed value false for every save.
        replyIntent.putExtra(EXTRA_REPLY_SHARE, false); // always set false
        replyIntent.putExtra(EXTRA_REPLY_RATING, false); // always set false

        // The result is set before finish so the caller receives RESULT_OK with these extras.
        setResult(Activity.RESULT_OK, replyIntent);


            // stops the recording session
            if (recorder != null && !recording) {
                // The recorder is released only when no recording is running; the flag is cleared
                // either way.
                recorder.release();
                recorder = null;
            }
            recording = false;


        // The Calendar keeps the current time of day, and dividing its millis by 86,400,000 gives
        // a whole day count (172,800,000 ms gives 2). That count is the PendingIntent request
        // code, so each day's reminder is a separate PendingIntent, and cancel matches the one
        // created with the same code and an equal Intent.
        Calendar todayDate = Calendar.getInstance();

        Calendar now = Calendar.getInstance();
        todayDate.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        long todayMillis = todayDate.getTimeInMillis();
        int todayout =(int)(todayMillis / (24 * 60 * 60 * 1000));

        AlarmManager todayAlarmManager;

        todayAlarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
            Intent intent = new Intent(context, DiaryNotification.class);

            PendingIntent todayReminder =  PendingIntent.getBroadcast(context,todayout, intent, 0);
            todayAlarmManager.cancel(todayReminder);



        // firstopenday 0 means unset, and no reminder is rescheduled then. Otherwise the reminder
        // moves only while today is within 7 days of it: firstopenday 100 with today 105 passes
        // because 107 > 105, while today 107 does not.
        int firstopenday = (settings.getInt("firstopenday", 0));

            Calendar weekCheckDate = Calendar.getInstance();

            Calendar weekCheckNow = Calendar.getInstance();
            weekCheckDate.set(weekCheckNow.get(Calendar.YEAR), weekCheckNow.get(Calendar.MONTH), weekCheckNow.get(Calendar.DAY_OF_MONTH));
            long weekCheckMillis = weekCheckDate.getTimeInMillis();
            int today = (int) (weekCheckMillis / (24 * 60 * 60 * 1000));

            if (firstopenday != 0 && (settings.getInt("firstopenday", 0) + 7) > today) {
                try {
                    Calendar cancelDate = Calendar.getInstance();

                    Calendar cancelNow = Calendar.getInstance();
                    cancelDate.set(cancelNow.get(Calendar.YEAR), cancelNow.get(Calendar.MONTH), cancelNow.get(Calendar.DAY_OF_MONTH));
                    long cancelMillis = cancelDate.getTimeInMillis();
                    int todayCode = (int) (cancelMillis / (24 * 60 * 60 * 1000));

                    AlarmManager alarmMgr = (AlarmManager) context.getSystemService(ALARM_SERVICE);
                    Intent newintent = new Intent(context, DiaryNotification.class);

                    PendingIntent pendingIntentnotif = PendingIntent.getBroadcast(context, todayCode, newintent, 0);
                    alarmMgr.cancel(pendingIntentnotif);

                } catch (Exception e) {
                }
                // Tomorrow's reminder uses request code today + 1, the same code a save on the
                // next day computes for its own cancel.
                AlarmManager alarmMgrint = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent newaintent = new Intent(context, DiaryNotification.class);
                PendingIntent pendingIntentmain = PendingIntent.getBroadcast(context,  today + 1, newaintent, 0);


                // Sets the alarm for 20:00:01 on the next day of the year; a lenient Calendar
                // rolls a day past the end of the year into the next year. setAlarmClock schedules
                // an exact alarm that the system shows to the user.
                Calendar calendar = Calendar.getInstance();
                Calendar dayCal = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                int dayOfYear = dayCal.get(Calendar.DAY_OF_YEAR);


                // tomorrow at 20:00
                calendar.set(Calendar.HOUR_OF_DAY, 20);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.DAY_OF_YEAR, dayOfYear+1);
                calendar.set(Calendar.SECOND, 1);

                AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntentmain);
                alarmMgrint.setAlarmClock(ac, pendingIntentmain);
            }

        // Closing the screen delivers the result set above.
        finish();
    }

    /**
     * Each request method asks for one permission using the same request code.
     */
    public void requestAudioPermission() {

        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.RECORD_AUDIO},
                MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
    }
    public void requestReadPermission() {

        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
    }
    public void requestWritePermission() {

        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
    }

    // turns the stored text back into byte buffers and sets the length in seconds
    public final ArrayList<byte[]> tobytearray(String audioda, int bufferval) {

        // Parses the ':'-separated chunks back into byte arrays of bufferval bytes, padding short
        // chunks with zeros, and counts them to set totalSeconds. Example: "[1, 2]:[3, 4]:" with
        // bufferval 4 gives {1,2,0,0} and {3,4,0,0}, and String.split drops the trailing empty
        // piece.
        ArrayList<byte[]> listofyte = new ArrayList<byte[]>();
        List<String> ewellsberry = Arrays.asList(audioda.split(":"));
        Iterator<?> eggy = ewellsberry.iterator();
        int i = 0;

       while (eggy.hasNext()){

            i++;
            String chop = (String) eggy.next();
            String[]loison = chop.split(",");
            byte[]flower= new byte[bufferval];
            // The first entry carries "[" and the last "]", so each is cut off before
            // Byte.parseByte. Any text that is not a byte value throws NumberFormatException, and
            // a chunk longer than bufferval throws ArrayIndexOutOfBoundsException.
            for (int u = loison.length-1; u >= 0; u-= 1){
                if (loison[u].contains("[")) {
                    flower[u]= Byte.parseByte(loison[u].split("\\[")[1].trim());
                } else if (loison[u].contains("]")) {
                    flower[u]= Byte.parseByte(loison[u].split("]")[0].trim());
                } else {
                    flower[u]= Byte.parseByte(loison[u].trim());
                }
            }
            listofyte.add(flower);
        }
       // Chunk count × buffer bytes ÷ 2, scaled by the same factor the playback progress uses.
       // Example: 100 chunks of 2048 bytes give 100 × 1024 × 0.0000416667 ≈ 4.27, rounded to 4.
       totalSeconds = Math.round(i * 4.1666666e-5f * bufferval / 2);
        return listofyte;
    }
}
