/*
 * Records a diary or seizure entry: its date, time, event type, mood and trigger chips, location,
 * notes and an optional voice note. It returns the entry to the caller as result extras. onCreate
 * wires every control, and saveJournal gathers the fields, updates counters and onboarding flags
 * in SharedPreferences, and schedules the next evening's reminder alarm. The record button runs
 * the read, write and audio permission checks before startRecording. Its worker thread writes
 * 16-bit mono PCM at 24000 Hz to JournalRecording until `recording` is cleared, then
 * testPlayRecording turns the file into the static text `audioString` and deletes it. The play
 * button rebuilds the file from that text through tobytearray and streams it on another thread.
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
import android.media.MediaRecorder.AudioSource;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import unnamed.TimePickerFragment;

/**
 * The activity is its own date, time and item-selection listener: `mListener` is set to `this`, so
 * both date pickers deliver their result to onDateSet.
 */
public class SeizureFreeJournalEditableOnboarding extends AppCompatActivity implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener, AdapterView.OnItemSelectedListener {


    /**
     * Keys for the extras saveJournal puts on the result intent; the caller reads the entry back
     * under these names.
     */
    public static final String EXTRA_REPLY_TYPE = "TYPE";
    public static final String EXTRA_REPLY_RATING = "RATING";
    public static final String EXTRA_REPLY_SHARE = "SHARE";
    public static final String EXTRA_REPLY_TIME = "TIME";
    public static final String EXTRA_REPLY_TRIGGER = "TRIGGER";
    public static final String EXTRA_REPLY_LOCATION = "LOCATION";
    public static final String EXTRA_REPLY_SEIZURE_TYPE = "SEIZURE_TYPE";
    public static final String EXTRA_REPLY_DATE = "DATE";
    public static final String EXTRA_REPLY_NOTES = "NOTES";
    public static final String EXTRA_REPLY_AUDIO = "AUDIO";
    /**
     * Request code shared by all three permission requests below, whichever permission is asked
     * for.
     */
    public static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 2;
    /**
     * SharedPreferences file holding the create and save counters, the onboarding flags and
     * firstopenday.
     */
    public static final String PREFS_NAME = "SeizurePrefsFile";
    public static final int N_FFT_DOT = 4096;
    public final int[] AlertWaitTime = {10, 20, 30, 40, 50, 60};
    public Context context;
    /**
     * Recording kept as text: each buffer is written as its Arrays.toString form followed by ':'.
     * It is static, so onCreate clears it to stop a new entry inheriting an earlier instance's
     * recording.
     */
    public static String audioString = "";
    public int startHour;
    public int startMinute;
    public String eventTypeString = "Daily Diary";
    public boolean recording = false;
    public boolean playing = false;
    /**
     * Recording length in whole seconds, recomputed by tobytearray each time play is pressed; it
     * is the seek bar maximum and the divisor for the resume position.
     */
    public int totalSeconds = 0;
    public TextView tvDate;
    public TextView tvTime;
    public SharedPreferences settings;
    public SharedPreferences.Editor editor;
    public FirebaseAnalytics mFirebaseAnalytics;
    public String seizureTypeString = "Tonic-Clonic";
    /**
     * Placeholder recorder with a 32768-byte buffer; startRecording, testPlayRecording and others
     * replace it. mSampleRate is a static constant, so it is usable here despite being declared
     * below.
     */
    public AudioRecord recorder = new AudioRecord(AudioSource.DEFAULT, mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 32768);
    public boolean mStartRecording = false;
    public int year;
    public int month;
    public int day;
    public DatePickerDialog.OnDateSetListener mListener;
    public TextView tvNotes;
    public TextView tvLoc;
    /**
     * Both counters are reloaded from preferences before being incremented, so the static values
     * only mirror the stored ones.
     */
    public static int journalEditableCreateCount = 0;
    public static int journalSaveCount = 0;
    /**
     * One sample rate for capture and playback; with 16-bit mono this is 48000 bytes per second,
     * the factor used in every seconds calculation below.
     */
    public static final int mSampleRate = 24000;
    public static final int UNDER_SAMPLE_X = 8;

    public static short[] mAudioBuffer = new short[32768];

    /**
     * Time listener handed to createdDialog; it stores the chosen hour and minute and shows them
     * in 12-hour form in tvTime.
     */
    public TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
            startHour = selectedHour;
            String hourF = String.format("%02d", startHour);
            startMinute = selectedMinute;
            String minF = String.format("%02d", startMinute);

            String am;
            String hrN;
            String minN;
            // Hours 13 to 23 lose 12 and become PM; for example 14 gives "2" and " PM".
            if (startHour > 12) {
                am = " PM";
                hrN = startHour - 12 + "";
            } else {
                am = " AM";
                hrN = startHour + "";
            }
            // Noon arrives as 12, which the test above leaves as AM, so it is switched to PM here.
            if (hrN.equals("12")) {
                am = " PM";
            }
            // Midnight arrives as 0 and is shown as 12 AM.
            if (hrN.equals("0")) {
                hrN = "12";
            }
            minN = startMinute + "";
            // Minutes under ten get a leading zero, so 9:05 reads "9:05" and not "9:5".
            if (startMinute < 10) {
                minN = "0" + minN;
            }
            tvTime.setText(hrN + ":" + minN + am);

        }
    };

    /**
     * Builds the whole screen: the shared-element enter transform, preference counters, recording
     * and playback controls, type dropdowns, and date and time pickers. The fields context,
     * tvDate, tvTime, tvLoc and tvNotes are all assigned before it returns, and the click
     * listeners that read them run only afterwards.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        String recorderInfo = "this is the recorder: " + recorder;

        // The enter transform is attached before super.onCreate and setContentView. It targets the
        // window's content frame under the transition name "shared_container"; shared-element
        // transitions pair views by transition name, so the launching screen's view must use the
        // same name.
        findViewById(android.R.id.content).setTransitionName("shared_container");
        setEnterSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        audioString = "";


        MaterialContainerTransform ct = new MaterialContainerTransform();
        ct.addTarget(android.R.id.content);
        // The container starts in the theme's colorSurface, and with a transparent scrim and an
        // arc path it animates over 1000 ms.
        int startingColor = MaterialColors.getColor(findViewById(android.R.id.content), R.attr.colorSurface);

        ct.setStartContainerColor(startingColor);
        ct.setScrimColor(Color.TRANSPARENT);
        ct.setDuration(1000);
        ct.setPathMotion(new MaterialArcMotion());

        Window window = getWindow();

        window.setSharedElementEnterTransition(ct);

        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        this.setContentView(R.layout.seizure_free_edit_purple);

        // settings and editor are shared with saveJournal and storeValue; the editor is committed
        // synchronously each time.
        settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        editor = settings.edit();

        TextView textView = (TextView) this.findViewById(R.id.entereventtext);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        int colorInt = textView.getCurrentTextColor();
        // Counts how many times this screen has been created, read, incremented and committed
        // straight away.
        journalEditableCreateCount = settings.getInt("JournalEditableCreateCount", 0);
        journalEditableCreateCount++;
        editor.putInt("JournalEditableCreateCount", journalEditableCreateCount);
        editor.commit();

        View mRecordView = findViewById(R.id.record_journal_button);

        // Recording starts only through the permission chain: read storage, then write storage,
        // then audio, then startRecording.
        mRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkReadPermission();
            }
        });

        View mStopRecordButton = findViewById(R.id.stop_record_journal_button);

        // Clearing `recording` ends the capture loop on its next read. The thread then closes the
        // file and calls testPlayRecording, whose message 20 swaps the loading indicator for the
        // play and delete controls.
        mStopRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                findViewById(R.id.stop_record_journal_button).setVisibility(View.GONE);
                findViewById(R.id.loading_record_journal_button).setVisibility(View.VISIBLE);
                recording = false;
            }
        });

        View mdeleterecording = findViewById(R.id.delete_record_journal_button);

        // Deleting clears the text recording and its length and puts the record button back; the
        // audio file itself was already deleted when the recording was converted.
        mdeleterecording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                audioString = "";
                totalSeconds = 0;
                findViewById(R.id.playlayout).setVisibility(View.GONE);
                findViewById(R.id.delete_record_journal_button).setVisibility(View.GONE);
                findViewById(R.id.record_journal_button).setVisibility(View.VISIBLE);
            }
        });

        //PLAY RECORDING BUTTON

        final ImageButton playButton = (ImageButton) this.findViewById(R.id.playAudio);
        final SeekBar audioprogress = (SeekBar) findViewById(R.id.audioProgress);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playing) {
                    playButton.setBackground(context.getResources().getDrawable(R.drawable.baseline_play_arrow_white_18dp));
                    // Clearing `playing` makes the playback thread leave its loop on its next
                    // buffer, so audio stops within about one buffer.
                    playing = false;
                    int bufferSizePlay = AudioTrack.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    AudioTrack audiotrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSizePlay, AudioTrack.MODE_STREAM);
                    audiotrack.pause();
                } else {
                    // Play path: rebuild JournalRecording from audioString on the UI thread, then
                    // stream it from a new thread.
                    playing = true;
                    playButton.setBackground(context.getResources().getDrawable(R.drawable.baseline_pause_white_18dp));
                    int bufferSizePlay = AudioTrack.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    File folder = new File(getFilesDir(),
                            "");
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }

                    String outputFileTest = folder + "/JournalRecording";

                    FileInputStream fileInputStream = null;
                    try {
                        fileInputStream = new FileInputStream(outputFileTest);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    ArrayList<String> arrayStringTest = new ArrayList<String>();

                    FileOutputStream fos = null;
                    byte[] buffer = new byte[bufferSizePlay];

                    try {
                        // The file was deleted after recording, so it is recreated, truncating
                        // anything there, from the parsed buffers before the playback thread opens
                        // it.
                        fos = new FileOutputStream(outputFileTest);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    // tobytearray also sets totalSeconds, so the seek bar maximum below comes from
                    // this parse. Example: 12 buffers of 4000 bytes give 1 second.
                    ArrayList<byte[]> listofarrays = tobytearray(audioString, bufferSizePlay);

                    int lencheck = totalSeconds;
                    audioprogress.setMax(lencheck);
                    audioprogress.setVisibility(View.VISIBLE);

                    for (int i = 0; i < listofarrays.size(); i++) {
                        try {
                            fos.write(listofarrays.get(i));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    // Runs off the UI thread: opens the file, skips to the seek bar position, then
                    // writes buffer after buffer into a streaming AudioTrack while moving the seek
                    // bar.
                    Runnable startPlaying = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // It uses the same buffer size as the writer above, so skipping
                                // whole buffers lines up with the buffers written.
                                int bufferSizePlayInner = AudioTrack.getMinBufferSize(mSampleRate,
                                        AudioFormat.CHANNEL_OUT_MONO,
                                        AudioFormat.ENCODING_PCM_16BIT);
                                File folderinner = new File(getFilesDir(),
                                        "");
                                ArrayList<String> arrayStringTestinner = new ArrayList<String>();
                                if (!folderinner.exists()) {
                                    folderinner.mkdirs();
                                }
                                File sampleFile = new File(folderinner, "JournalRecording");
                                String pathname = sampleFile.getAbsolutePath();
                                FileInputStream fileInputStream = new FileInputStream(pathname);
                                AudioTrack audiotrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate,
                                        AudioFormat.CHANNEL_OUT_MONO,
                                        AudioFormat.ENCODING_PCM_16BIT, bufferSizePlayInner,
                                        AudioTrack.MODE_STREAM);
                                audiotrack.play();
                                byte[] b = new byte[bufferSizePlayInner];
                                // the first buffer is read and not played
                                fileInputStream.read(b);
                                audioprogress.getProgress();
                                // Seconds per sample, 1/24000; multiplied by samples per buffer
                                // (bytes / 2) it gives seconds per buffer.
                                float bufferTime = 1.0f / mSampleRate;
                                audioprogress.getProgress();
                                // The resume point is the seek bar position as a fraction of the
                                // length. With totalSeconds 0 this is NaN, which casts to 0 below,
                                // so playback starts at the beginning.
                                float slideTo = (float) audioprogress.getProgress() / totalSeconds;
                                // Total buffers in the file: seconds × 2 bytes × 24000 samples ÷
                                // bytes per buffer; for example, 10 s with 4000-byte buffers gives
                                // 120.
                                float totalBuffersNumber = totalSeconds * 2.0f * mSampleRate / bufferSizePlayInner;
                                float startingBuffer = 0;
                                // A bar at the very end, as left by a finished playback, restarts
                                // from the start; otherwise whole buffers are skipped. Example:
                                // fraction 0.5 of 120 buffers skips 60 × 4000 = 240000 bytes,
                                // counted from after the first buffer already read.
                                if (slideTo != 1) {
                                    startingBuffer = (long) (slideTo * totalBuffersNumber);
                                    fileInputStream.skip(bufferSizePlayInner * (long) startingBuffer);
                                }

                                while (true) {
                                    int bf = fileInputStream.read(b);
                                    // The loop ends at end of file, or when `playing` is cleared
                                    // by the pause tap or by touching the seek bar.
                                    if (bf == -1 || !playing) {
                                        break;
                                    }
                                    startingBuffer++;
                                    arrayStringTestinner.add(Arrays.toString(b));
                                    // Elapsed seconds = buffers consumed × bytes per buffer ÷ 2 ÷
                                    // 24000; for example, buffer 24 of 4000 bytes gives 2 s.
                                    float testsec = (startingBuffer * bufferTime * bufferSizePlayInner / 2);
                                    Math.round(testsec);
                                    audioprogress.setProgress(Math.round(testsec));
                                    String test = Arrays.toString(b);
                                    audiotrack.play();
                                    audiotrack.write(b, 0, bf);
                                }

                                // At the end the bar is pinned to the full length. The icon change
                                // is posted to the UI thread because views may only be changed
                                // there.
                                playing = false;
                                audioprogress.setProgress(totalSeconds);
                                SeizureFreeJournalEditableOnboarding.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        playButton.setBackground(context.getResources().getDrawable(R.drawable.baseline_play_arrow_white_18dp));
                                    }
                                });
                                audiotrack.release();
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        }


                    };

                    // Touching the bar stops playback by clearing `playing`; letting go does not
                    // resume. The next play tap reads the new bar position through the fraction
                    // computed above.
                    audioprogress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            playing = false;
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            seekBar.getProgress();
                        }
                    });

                    Handler handler = new Handler();
                    String last = "it got here and no errors: " + handler;
                    new Thread(startPlaying).start();
                }

            }
        });

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        ActionBar actionBar = getSupportActionBar();

        // Custom action bar view. Display option 16 is DISPLAY_SHOW_CUSTOM, and mask 30 covers the
        // home, up, title and custom flags, so only the custom view stays on; the bar is hidden
        // again further down.
        actionBar.setCustomView(R.layout.doneid);
        actionBar.setDisplayOptions(16, 30);

        View mCloseView = findViewById(R.id.discard_button);

        // Discard and cancel both return RESULT_CANCELED with an empty intent. They go through
        // onBackPressed, which also clears `recording` so a running capture ends.
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent replyIntent = new Intent();
                setResult(RESULT_CANCELED, replyIntent);

                onBackPressed();
            }
        });
        mCloseView = findViewById(R.id.cancel_journal_button);

        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent replyIntent = new Intent();
                setResult(RESULT_CANCELED, replyIntent);

                onBackPressed();
            }
        });

        mCloseView = findViewById(R.id.done_check_button);

        // The done check and the save button both lead to saveJournal, which sets RESULT_OK and
        // finishes.
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                saveJournal();
            }
        });

        mCloseView = findViewById(R.id.save_journal_button);

        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                saveJournal();
            }
        });
        actionBar.hide();

        Spinner spinner = new Spinner(this);
        // Create an ArrayAdapter using the string array and a default spinner layout

        ArrayAdapter<CharSequence> adapterForAutofillField = ArrayAdapter.createFromResource(this,
                R.array.emergency_type_array, android.R.layout.simple_spinner_item);

        ArrayAdapter<CharSequence> adapterForAutofillMedication = ArrayAdapter.createFromResource(this,
                R.array.seizure_type_array, android.R.layout.simple_spinner_item);

        //manually displays the first item in the array

        AutoCompleteTextView emergency_type_spinner = (AutoCompleteTextView) findViewById(R.id.emergency_type_spinner);
        // AutoCompleteTextView starts empty, so the first array item is written in by hand.
        // eventTypeString and seizureTypeString change only on an item click, so until then they
        // keep their initial values whatever text is shown.
        emergency_type_spinner.setText(getResources().getStringArray(R.array.emergency_type_array)[0]);
        emergency_type_spinner.setAdapter(adapterForAutofillField);

        AutoCompleteTextView seizure_type_spinner = (AutoCompleteTextView) findViewById(R.id.seizure_type_spinner);
        seizure_type_spinner.setText(getResources().getStringArray(R.array.seizure_type_array)[0]);
        seizure_type_spinner.setAdapter(adapterForAutofillMedication);

        TextInputLayout time_journal_text_field = (TextInputLayout) findViewById(R.id.time_journal_text_field);

        // The time field's end icon and a tap on tvTime both open the same TimePickerFragment with
        // the same title.
        time_journal_text_field.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TimePickerFragment dialog = new TimePickerFragment();
                dialog.title = "Enter Event Time";
                dialog.show(getSupportFragmentManager(), "timePicker");

            }

        });

        // Only "Seizure" reveals the trigger chips, the seizure type field and the trigger label,
        // animated with an AutoTransition on editlayout; any other type hides them at once.
        emergency_type_spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() { //On clicking any of the items
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v2, int pos, long id) {

                eventTypeString = (String) adapterView.getItemAtPosition(pos);

                if (eventTypeString.equals("Seizure")) {
                    TransitionManager.beginDelayedTransition(((ViewGroup) findViewById(R.id.editlayout)), new AutoTransition());
                    ((ChipGroup) findViewById(R.id.TriggerGroup)).setVisibility(View.VISIBLE);
                    ((TextInputLayout) findViewById(R.id.seizure_type_textfield)).setVisibility(View.VISIBLE);
                    (findViewById(R.id.triggerText)).setVisibility(View.VISIBLE);
                } else {
                    ((ChipGroup) findViewById(R.id.TriggerGroup)).setVisibility(View.GONE);
                    ((TextInputLayout) findViewById(R.id.seizure_type_textfield)).setVisibility(View.GONE);
                    (findViewById(R.id.triggerText)).setVisibility(View.GONE);
                }
            }
        });

        seizure_type_spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() { //On clicking any of the items
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v2, int pos, long id) {

                seizureTypeString = (String) adapterView.getItemAtPosition(pos);

            }

        });


        Bundle _bundle = getIntent().getExtras();
        if (_bundle != null) {
            String _aString = _bundle.getString("URLExtra");
        }

        // month is stored 1-based, as shown on screen; both date listeners subtract 1 because
        // DatePickerDialog takes 0-based months.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        int hours = c.get(Calendar.HOUR_OF_DAY);
        int minutes = c.get(Calendar.MINUTE);


        CharSequence timeStr = DateFormat.format("hh:mm aaa", Calendar.getInstance().getTime());

        // The initial date uses MM-dd-yyyy, the same layout onDateSet writes, so the saved date
        // text has one form whether or not it was edited.
        SimpleDateFormat DateFor = new SimpleDateFormat("MM-dd-yyyy");
        SimpleDateFormat TimeFor = new SimpleDateFormat("hh:mm aaa");
        long now = System.currentTimeMillis();


        Date currentDate = new Date(now);
        Date currentTime = new Date(now);
        String DateString = DateFor.format(currentDate);
        String TimeString = TimeFor.format(currentTime);

        // context is assigned only here, near the end of onCreate; the listeners above that use it
        // cannot fire until onCreate has returned.
        context = this;

        tvDate = (TextView) findViewById(R.id.journal_date_text);
        tvTime = (TextView) findViewById(R.id.journal_time_text);
        tvDate.setText(DateString);
        mListener = this;


        // Tapping the date text and tapping the date field's end icon open identical pickers
        // seeded with the stored year, month and day.
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = SeizureFreeJournalEditableOnboarding.this.year;
                int month = SeizureFreeJournalEditableOnboarding.this.month - 1;
                int day = SeizureFreeJournalEditableOnboarding.this.day;
                DatePickerDialog datePicker =
                        new DatePickerDialog(SeizureFreeJournalEditableOnboarding.this.context, SeizureFreeJournalEditableOnboarding.this.mListener, year, month, day);
                datePicker.setTitle("Enter Event Date");
                datePicker.show();

            }


        });

        TextInputLayout date_journal_text_field = (TextInputLayout) findViewById(R.id.date_journal_text_field);

        date_journal_text_field.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int year2 = SeizureFreeJournalEditableOnboarding.this.year;
                int month2 = SeizureFreeJournalEditableOnboarding.this.month - 1;
                int day2 = SeizureFreeJournalEditableOnboarding.this.day;
                DatePickerDialog datePicker2 =
                        new DatePickerDialog(SeizureFreeJournalEditableOnboarding.this.context, SeizureFreeJournalEditableOnboarding.this.mListener, year2, month2, day2);
                datePicker2.setTitle("Enter Event Date");
                datePicker2.show();


            }

        });

        tvTime.setText(TimeString);


        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TimePickerFragment dialog = new TimePickerFragment();
                dialog.title = "Enter Event Time";
                dialog.show(getSupportFragmentManager(), "timePicker");

            }
        });

        tvLoc = (TextView) this.findViewById(R.id.journal_location_text);

        getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        tvNotes = (TextView) this.findViewById(R.id.journal_notes_text);


    }

    /**
     * Rebuilds a recorder and stops and releases it, then reads JournalRecording in chunks sized
     * for 44100 Hz float output until read returns -1. Any IOException, a missing file included,
     * ends it silently.
     */
    private void playRecording() {
        recording = false;
        recorder = new AudioRecord(AudioSource.DEFAULT, mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 32768);
        recorder.stop();
        recorder.release();

        File folder = new File(getFilesDir(),
                "");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String outputFileTest = folder + "/JournalRecording";

        InputStream is = null;

        try {
            is = new FileInputStream(outputFileTest);
            int bufferSize = AudioTrack.getMinBufferSize(
                    44100,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_FLOAT);

            byte[] buffer = new byte[bufferSize];

            //playback
            AudioTrack audiotrack = new AudioTrack(
                    AudioManager.STREAM_MUSIC,
                    mSampleRate,//any sampling rate you set during recording
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_FLOAT,
                    bufferSize,
                    AudioTrack.MODE_STREAM);
            audiotrack.release();
            audiotrack = new AudioTrack(
                    AudioManager.STREAM_MUSIC,
                    mSampleRate,//any sampling rate you set during recording
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_FLOAT,
                    bufferSize,
                    AudioTrack.MODE_STREAM);

            audiotrack.play();
            audiotrack.release();

            while (true) {
                int bx = is.read(buffer);
                if (bx != -1) {
                    audiotrack.write(buffer, 0, bx);
                } else {
                    break;
                }
            }

        } catch (IOException e) {
        }
    }

    /**
     * Must run on the UI thread: it swaps the record and stop buttons, and the Handler created
     * here binds to this thread's looper, so message 20 from the worker thread is handled where
     * views can be changed.
     */
    private void startRecording() {

        findViewById(R.id.stop_record_journal_button).setVisibility(View.VISIBLE);
        findViewById(R.id.record_journal_button).setVisibility(View.GONE);

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Code 20 is the only message testPlayRecording sends; it means the recording has
                // been converted and can be played or deleted.
                if (msg.what == 20) {

                    findViewById(R.id.loading_record_journal_button).setVisibility(View.GONE);
                    findViewById(R.id.playlayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.delete_record_journal_button).setVisibility(View.VISIBLE);

                }
                super.handleMessage(msg);
            }
        };//end of handler

        new Thread(new Runnable() { //AUDIO THREAD
            @Override
            public void run() {
                // The flag is set inside the thread; the stop button, onBackPressed and
                // saveJournal clear it to end the loop.
                recording = true;

                File folder = new File(getFilesDir(),
                        "");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                String outputFile = folder + "/JournalRecording";

                FileOutputStream os = null;
                try {
                    // Each recording overwrites JournalRecording in the app's private files
                    // directory; only one recording exists at a time.
                    os = new FileOutputStream(outputFile);

                    // The minimum buffer size is both the AudioRecord buffer and the chunk read
                    // and written per loop pass.
                    int bufferSize = AudioRecord.getMinBufferSize(mSampleRate,
                            AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT);

                    recorder = new AudioRecord(AudioSource.MIC, mSampleRate,
                            AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT, bufferSize);

                    byte[] buffer = new byte[bufferSize];

                    recorder.startRecording();

                    // reads that fail with ERROR_INVALID_OPERATION are not written
                    while (recording) {
                        int bufferReadResult = recorder.read(buffer, 0, bufferSize);
                        if (bufferReadResult == AudioRecord.ERROR_INVALID_OPERATION) {
                            continue;
                        }
                        try {
                            os.write(buffer);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The recorder is stopped, released and nulled once the file is closed;
                    // saveJournal's null check depends on this.
                    recorder.stop();
                    recorder.release();
                    recorder = null;

                    // The conversion to text runs on this worker thread; only the final message
                    // crosses to the UI thread.
                    testPlayRecording(handler);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Stores AlertWaitTime[value] under the fixed key "AlertWaitTime", so value must be 0 to 5;
     * for example, 2 stores 30.
     */
    private void storeValue(String key, int value) {
        editor.putInt("AlertWaitTime", AlertWaitTime[value]);
        editor.commit();
    }

    /**
     * Last link of the chain: with RECORD_AUDIO granted, recording starts; otherwise it is
     * requested and this method does nothing further.
     */
    public void checkAudioPermission() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            requestAudioPermission();
        } else {

            startRecording();

        }
    }

    /**
     * First link of the chain: each check either requests its permission and stops, or moves on to
     * the next check.
     */
    public void checkReadPermission() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestReadPermission();
        } else {

            checkWritePermission();

        }
    }

    public void checkWritePermission() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestWritePermission();
        } else {
            checkAudioPermission();

        }
    }

    /**
     * Time dialog with the custom style, starting at 00:00 in 12-hour mode; results go to
     * timePickerListener.
     */
    public Dialog createdDialog(int id) {
        return new TimePickerDialog(this, R.style.CustomDatePickerDialog,
                timePickerListener, 0, 0,
                false);
    }

    /**
     * Clearing `recording` lets a running capture thread finish its file before the screen goes
     * away.
     */
    @Override
    public void onBackPressed() {
        recording = false;
        super.onBackPressed();
    }

    /**
     * Stores the picked date with a 1-based month and shows it zero-padded; for example,
     * selectedMonth 2 and selectedDay 5 show as "03-05-" followed by the year.
     */
    @Override
    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,
                          int selectedDay) {
        month = selectedMonth + 1;
        String monthF = String.format("%02d", month);
        day = selectedDay;
        String dayF = String.format("%02d", day);
        year = selectedYear;
        tvDate.setText(monthF + "-" + dayF + "-" + year);
    }

    /**
     * Item-selection callback; like the dropdown click listeners, it overwrites eventTypeString.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        eventTypeString = (String) parent.getItemAtPosition(pos);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Same 24-to-12-hour conversion as timePickerListener; for example, 0:07 shows "12:07 AM" and
     * 15:30 shows "3:30 PM".
     */
    @Override
    public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
        startHour = selectedHour;
        String hourF = String.format("%02d", startHour);
        startMinute = selectedMinute;
        String minF = String.format("%02d", startMinute);

        String am;
        String hrN;
        String minN;
        if (startHour > 12) {
            am = " PM";
            hrN = startHour - 12 + "";
        } else {
            am = " AM";
            hrN = startHour + "";
        }
        if (hrN.equals("12")) {
            am = " PM";
        }
        if (hrN.equals("0")) {
            hrN = "12";
        }
        minN = startMinute + "";
        if (startMinute < 10) {
            minN = "0" + minN;
        }
        tvTime.setText(hrN + ":" + minN + am);

    }

    /**
     * The three request methods differ only in the permission named; all use the same request
     * code.
     */
    public void requestAudioPermission() {
        ActivityCompat.requestPermissions(SeizureFreeJournalEditableOnboarding.this,
                new String[]{Manifest.permission.RECORD_AUDIO},
                MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
    }

    public void requestReadPermission() {
        ActivityCompat.requestPermissions(SeizureFreeJournalEditableOnboarding.this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
    }

    public void requestWritePermission() {
        ActivityCompat.requestPermissions(SeizureFreeJournalEditableOnboarding.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
    }

    /**
     * Collects the entry into the RESULT_OK intent, updates counters and onboarding flags,
     * releases any idle recorder, clears today's reminder and, during the first week, sets
     * tomorrow's. Then it finishes the activity.
     */
    public void saveJournal() {


        journalSaveCount = settings.getInt("JournalSaveCount", 0);
        journalSaveCount++;
        editor.putInt("JournalSaveCount", journalSaveCount);
        editor.commit();
        // This flag and the onboarding flags below are written to the editor now but only
        // committed together at the later commit.
        editor.putBoolean("JournalOnboardingSaved", true);
        Intent replyIntent = new Intent();

        String typeString = eventTypeString;
        String timeString = tvTime.getText() == null ? "-" : tvTime.getText().toString();
        String triggerString = "";
        String locString = tvLoc.getText() == null ? "-" : tvLoc.getText().toString();

        // Mood chips are checked in order Great, Good, Meh, Bad, Terrible, and each checked one
        // replaces the value. If several are checked, the last wins; for example, Good and Bad
        // give "Bad".
        Chip greatChipButton = (Chip) findViewById(R.id.GreatChip);
        if (greatChipButton.isChecked()) {
            triggerString = "Great";
        }
        Chip goodChipButton = (Chip) findViewById(R.id.GoodChip);
        if (goodChipButton.isChecked()) {
            triggerString = "Good";
        }
        Chip mehChipButton = (Chip) findViewById(R.id.MehChip);
        if (mehChipButton.isChecked()) {
            triggerString = "Meh";
        }
        Chip badChipButton = (Chip) findViewById(R.id.BadChip);
        if (badChipButton.isChecked()) {
            triggerString = "Bad";
        }
        Chip terribleChipButton = (Chip) findViewById(R.id.TerribleChip);
        if (terribleChipButton.isChecked()) {
            triggerString = "Terrible";
        }

        // Trigger chips append their id name plus a comma straight after the mood, with no
        // separator between them. For example, Good with Coffee and Stress checked gives
        // "GoodCoffeeChip,StressChip,".
        Chip sleepChipButton = (Chip) findViewById(R.id.SleepChip);
        if (sleepChipButton.isChecked()) {
            triggerString = triggerString + "SleepChip,";
        }
        Chip alcoholChipButton = (Chip) findViewById(R.id.AlcoholChip);
        if (alcoholChipButton.isChecked()) {
            triggerString = triggerString + "AlcoholChip,";
        }
        Chip coffeeChipButton = (Chip) findViewById(R.id.CoffeeChip);
        if (coffeeChipButton.isChecked()) {
            triggerString = triggerString + "CoffeeChip,";
        }
        Chip menstruationChipButton = (Chip) findViewById(R.id.MenstruationChip);
        if (menstruationChipButton.isChecked()) {
            triggerString = triggerString + "MenstruationChip,";
        }
        Chip moodChipButton = (Chip) findViewById(R.id.MoodChip);
        if (moodChipButton.isChecked()) {
            triggerString = triggerString + "MoodChip,";
        }
        Chip flashingChipButton = (Chip) findViewById(R.id.FlashingChip);
        if (flashingChipButton.isChecked()) {
            triggerString = triggerString + "FlashingChip,";
        }

        Chip stressChipButton = (Chip) findViewById(R.id.StressChip);
        if (stressChipButton.isChecked()) {
            triggerString = triggerString + "StressChip,";
        }

        Chip anxietyChipButton = (Chip) findViewById(R.id.AnxietyChip);
        if (anxietyChipButton.isChecked()) {
            triggerString = triggerString + "AnxietyChip,";
        }

        Chip dehydrationChipButton = (Chip) findViewById(R.id.DehydrationChip);
        if (dehydrationChipButton.isChecked()) {
            triggerString = triggerString + "DehydrationChip,";
        }

        Chip notSureChipButton = (Chip) findViewById(R.id.NotSureChip);
        if (notSureChipButton.isChecked()) {
            triggerString = triggerString + "NotSureChip,";
        }

        Chip otherChipButton = (Chip) findViewById(R.id.OtherChip);
        if (otherChipButton.isChecked()) {
            triggerString = triggerString + "OtherChip,";
        }

        typeString.equals("Seizure");

        String dateString = tvDate.getText() == null ? "-" : tvDate.getText().toString();
        String notesString = tvNotes.getText() == null ? "-" : tvNotes.getText().toString();
        // The mood and trigger text goes out under the seizure-type key, while the trigger key
        // always carries an empty string.
        replyIntent.putExtra(EXTRA_REPLY_TYPE, typeString);
        replyIntent.putExtra(EXTRA_REPLY_TIME, timeString);
        replyIntent.putExtra(EXTRA_REPLY_TRIGGER, "");
        replyIntent.putExtra(EXTRA_REPLY_LOCATION, locString);
        replyIntent.putExtra(EXTRA_REPLY_SEIZURE_TYPE, triggerString);
        replyIntent.putExtra(EXTRA_REPLY_DATE, dateString);
        replyIntent.putExtra(EXTRA_REPLY_NOTES, notesString);

        editor.putBoolean("GetStartedEventDone", true);

        // The overall get-started flag and its analytics event need the medicine step to be done
        // already; the event step is marked done unconditionally.
        boolean dropDone = settings.getBoolean("GetStartedMedicineDone", false);
        if (dropDone) {
            editor.putBoolean("GetStartedDone", true);
            Bundle params1 = new Bundle();
            mFirebaseAnalytics.logEvent("get_started_done", params1);
        }
        Bundle params4 = new Bundle();
        mFirebaseAnalytics.logEvent("daily_dairy_entry", params4);
        editor.commit();

        replyIntent.putExtra(EXTRA_REPLY_RATING, false);
        replyIntent.putExtra(EXTRA_REPLY_SHARE, false);
        setResult(RESULT_OK, replyIntent);
        // the recorder is already released and cleared once a recording has finished, and a
        // running recording releases its own once recording turns false
        if (recorder != null && !recording) {
            recorder.release();
            recorder = null;
        }
        recording = false;


        // Setting only year, month and day keeps the current time of day, so startTime is about
        // now. Dividing by a day's milliseconds gives the day number since the epoch in UTC, used
        // as the request code for that day's reminder.
        Calendar calendar = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar.set(calendar2.get(Calendar.YEAR),
                calendar2.get(Calendar.MONTH),
                calendar2.get(Calendar.DAY_OF_MONTH));
        long startTime = calendar.getTimeInMillis();

        long millisInDay = 24 * 60 * 60 * 1000;

        int intentCode = (int) ((startTime / millisInDay));

        AlarmManager alarmManager;
        alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        Intent notifyIntent = new Intent(context, DiaryNotification.class);
        // A PendingIntent built with the same request code and an equal intent matches the one
        // scheduled the day before, so cancel removes today's pending reminder.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, intentCode, notifyIntent, 0);
        alarmManager.cancel(pendingIntent);

        // firstopenday is compared on the same day-number scale; 0 means unset, and then no new
        // reminder is scheduled.
        int firstopenday = settings.getInt("firstopenday", 0);

        Calendar calendar3 = Calendar.getInstance();
        Calendar calendar4 = Calendar.getInstance();
        calendar3.set(calendar4.get(Calendar.YEAR),
                calendar4.get(Calendar.MONTH),
                calendar4.get(Calendar.DAY_OF_MONTH));
        long startTim = calendar3.getTimeInMillis();

        long millisIn = 24 * 60 * 60 * 1000;

        int intent = (int) ((startTim / millisIn));

        if (firstopenday != 0) {
            // A reminder is set only within seven days of the first open. For example,
            // firstopenday 100 schedules one on days 100 to 106 but not on day 107.
            if ((settings.getInt("firstopenday", 0) + 7) > intent) {

                try {
                    Calendar calendar5 = Calendar.getInstance();
                    Calendar calendar6 = Calendar.getInstance();
                    calendar5.set(calendar6.get(Calendar.YEAR),
                            calendar6.get(Calendar.MONTH),
                            calendar6.get(Calendar.DAY_OF_MONTH));
                    long start = calendar5.getTimeInMillis();

                    long millis = 24 * 60 * 60 * 1000;

                    int intent2 = (int) ((start / millis));

                    AlarmManager alarmManager2;
                    alarmManager2 = (AlarmManager) context.getSystemService(ALARM_SERVICE);
                    Intent notifyIntent2 = new Intent(context, DiaryNotification.class);
                    PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, intent2, notifyIntent2, 0);
                    alarmManager2.cancel(pendingIntent2);

                } catch (Exception e) {
                }


                AlarmManager alarmManager2;
                alarmManager2 = (AlarmManager) context.getSystemService(ALARM_SERVICE);
                Intent notifyIntent2 = new Intent(context, DiaryNotification.class);
                // The request code is tomorrow's day number, so saving tomorrow cancels this
                // reminder through the code computed above.
                PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, intent + 1, notifyIntent2, 0);


                // The alarm time is tomorrow at 20:00:01 local time. Calendar is lenient by
                // default, so a day-of-year past the end of the year rolls into the next year.
                Calendar cal = Calendar.getInstance();
                Calendar cal2 = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                int day = cal2.get(Calendar.DAY_OF_YEAR);
                day = day + 1;
                cal.set(Calendar.HOUR_OF_DAY, 20);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.DAY_OF_YEAR, day);
                cal.set(Calendar.SECOND, 1);

                AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(cal.getTimeInMillis(), pendingIntent2);
                // setAlarmClock uses the same PendingIntent as its show intent and as the
                // broadcast to DiaryNotification.
                alarmManager2.setAlarmClock(alarmClockInfo, pendingIntent2);
            }
        }

        finish();
    }

    /**
     * Requires a non-null recorder; after any finished recording the field is null and this
     * throws.
     */
    public void startAndReleaseRecorder() {
        recorder.startRecording();
        recorder.release();
    }

    /**
     * Clears `recording` so the capture loop ends. It then opens, and truncates,
     * JournalRecording.txt, a different file from the JournalRecording used elsewhere.
     */
    public void stoprecording() {
        recording = false;

        recorder = new AudioRecord(AudioSource.DEFAULT, mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_8BIT, 32768);

        recorder.stop();

        File folder = new File(getFilesDir(),
                "");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String outputFileTest = folder + "/JournalRecording.txt";

        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(outputFileTest);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the recording thread after the file is closed. It reads JournalRecording into
     * audioString, deletes the file and posts message 20; a missing file or read error ends it
     * silently with nothing sent.
     */
    public void testPlayRecording(Handler handler) {
        String recordedAudio = "";
        File folder = new File(getFilesDir(),
                "");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        File sampleFile = new File(folder, "JournalRecording");

        String pathname = sampleFile.getAbsolutePath();

        ArrayList<String> arrayStringTest = new ArrayList<String>();

        InputStream is;
        try {
            is = new FileInputStream(pathname);

            int bufferSizePlayInner = AudioTrack.getMinBufferSize(
                    mSampleRate,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);

            recorder = new AudioRecord(AudioSource.DEFAULT, mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSizePlayInner);

            recorder.stop();
            recorder.release();
            // recorder ends up null, which makes saveJournal skip its release.
            recorder = null;

            byte[] buffer = new byte[bufferSizePlayInner];

            // each buffer is stored as its Arrays.toString form, separated by ':'
            int bx = is.read(buffer);

            while (bx != -1) {
                // For example, a buffer holding 1 and -2 is appended as "[1, -2]:".
                recordedAudio = recordedAudio + Arrays.toString(buffer) + ":";

                bx = is.read(buffer);
            }
            int lencheck = arrayStringTest.size();

            audioString = recordedAudio;

            // After deletion the recording exists only in audioString; the play button writes the
            // file back before each playback.
            boolean Deleted = sampleFile.delete();

            Message msg = handler.obtainMessage();
            msg.what = 20;
            handler.sendMessage(msg);

        } catch (IOException e1) {
        }
    }

    /**
     * Turns audioString back into byte buffers of bufferSize each, and sets totalSeconds from how
     * many buffers there are. An empty string splits into one empty entry, whose parse throws
     * NumberFormatException, so a recording must exist.
     */
    public final ArrayList<byte[]> tobytearray(String all, int bufferSize) {


        ArrayList<byte[]> arraylistfinal = new ArrayList<byte[]>();

        // String.split drops trailing empty strings, so the ':' after the last buffer adds no
        // extra entry.
        String[] lists = all.split(":");

        int totalIterations = 0;

        List<String> listC = Arrays.asList(lists);

        Iterator<String> iter = listC.iterator();

        while (iter.hasNext()) {
            totalIterations++;
            String more = iter.next();
            String[] entries = more.split(",");

            // Each buffer starts zeroed; entries fill it from index 0, and any positions past the
            // last entry stay 0. More entries than bufferSize would overrun it.
            byte[] b = new byte[bufferSize];

            int iterate = entries.length;
            // The first entry carries the '[' and the last the ']', with a space before each later
            // value. Example: "[3, -1, 7]" splits into "[3", " -1", " 7]" and parses to 3, -1, 7.
            for (int i = iterate - 1; i >= 0; i--) {
                if (entries[i].contains("[")) {
                    String[] noB = entries[i].split("\\[");
                    String endNoB = noB[1].trim();
                    b[i] = Byte.parseByte(endNoB);
                } else if (entries[i].contains("]")) {
                    String[] noB = entries[i].split("]");
                    String endNoB = noB[0].trim();
                    b[i] = Byte.parseByte(endNoB);

                } else {
                    b[i] = Byte.parseByte(entries[i].trim());
                }
            }


            arraylistfinal.add(b);
        }

        float bytesTime = 1.0f / mSampleRate;

        // Seconds = buffers × bytes per buffer ÷ 2 bytes per sample ÷ 24000, rounded. Example: 30
        // buffers of 3200 bytes give 30 × 1600 / 24000 = 2.
        totalSeconds = Math.round(totalIterations * bytesTime * bufferSize / 2);

        return arraylistfinal;
    }
}
