/*
 * Edits one existing journal event. onCreate fills the date, time, location, notes, event type and
 * trigger chips from the launching intent's extras. onUpdate reads them back into a SeizureEvent
 * and passes it to the repository held by HomeActivity.instance, either as a local update or, when
 * a user id and database id are present, to updateTodb. An optional voice note is kept as text in
 * the static audioString: startRecording captures 16-bit mono PCM at mSampleRate into the
 * JournalRecording file on a worker thread, and testPlayRecording turns that file into text and
 * deletes it. The play button decodes the text with tobytearray, rewrites the file and streams it
 * to an AudioTrack on another thread. The shared flags recording and playing are how the UI stops
 * those threads, and recording starts only after checkReadPermission, checkWritePermission and
 * checkAudioPermission all find their permission granted.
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
import android.annotation.SuppressLint;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.TimePickerFragment;
import unnamed.JournalCardAdapter;
import unnamed.SeizureEvent;
import unnamed.EventRepository;

/**
 * Acts as its own DatePickerDialog listener through mListener, so both date entry points end in
 * onDateSet, and onTimeSet writes picked times into tvTime.
 */
public class SeizureFreeJournalChange extends AppCompatActivity
        implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, AdapterView.OnItemSelectedListener {
    /**
     * Values that storeValue picks by index, so any index passed there must be 0 to 5.
     */
    public final int[] AlertWaitTime = {10, 20, 30, 40, 50, 60};
    public static final String EXTRA_REPLY_LOCATION = "LOCATION";
    public static final String EXTRA_REPLY_TYPE = "TYPE";
    public static final String EXTRA_REPLY_TIME = "TIME";
    public String eventTypeString = "Seizure";
    public String szrType = "Tonic-Clonic";
    public static final String EXTRA_REPLY_DATE = "DATE";
    public static final String EXTRA_REPLY_NOTES = "NOTES";
    public static final String PREFS_NAME = "SeizurePrefsFile";
    public SharedPreferences settings;
    public SharedPreferences.Editor editor;
    /**
     * Sample rate in Hz for recording and playback. The duration maths below use the constant
     * 0.000041666666, which is 1/24000, so changing this value alone puts the two out of step.
     */
    public static final int mSampleRate = 24000;
    public static final int MY_PERMISSIONS_REQUEST_READ = 4;
    /**
     * Row id of the event being edited, read from the EventID extra and written into the
     * SeizureEvent by onUpdate so the update carries the same id.
     */
    public int id = 0;
    /**
     * Remote record id from the dbID extra; onUpdate handles null, empty and "failure" separately
     * when choosing where to save.
     */
    public String dbID;
    public static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 2;
    public static final int MY_PERMISSIONS_REQUEST_WRITE = 3;
    public final static int UNDER_SAMPLE_X = 8;
    public final static int N_FFT_DOT = 4096;

    public final String[] events = new String[]{
            "Seizure", "Person Fall", "Phone Fall", "Emergency Button", "Other"
    };
    public int startHour;
    public int startMinute;
    /**
     * Set true by the recording thread and cleared by the stop button or onBackPressed; the
     * capture loop polls it, so clearing it is what ends capture and closes the file.
     */
    public boolean recording = false;
    /**
     * Replaced with a fresh AudioRecord in startRecording and in testPlayRecording before each
     * use.
     */
    public AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
            mSampleRate, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
            32768);
    /**
     * True while the playback thread should keep writing chunks; a pause tap or a touch on the
     * seek bar clears it, and the thread clears it itself once its loop ends.
     */
    public boolean playing = false;
    /**
     * Length of the decoded voice note in whole seconds. tobytearray sets it, it is the seek bar
     * maximum and the base of the seek maths, and delete resets it to 0.
     */
    public int totalSeconds = 0;
    /**
     * Index of the intent's event type within events, found near the end of onCreate.
     */
    public int position;
    /**
     * Voice note as text: one Arrays.toString dump per buffer, each followed by ':'. An empty
     * string means no note. The field is static, so it is shared by every instance and outlives a
     * single activity; onCreate overwrites it from JournalCardAdapter.
     */
    public static String audioString = "";
    /**
     * Assigned to this in onCreate; click listeners, the playback thread and the permission checks
     * read it.
     */
    public Context context;
    /**
     * Form views read by onUpdate and saveJournal and written by the picker callbacks; they are
     * assigned only on the onCreate path that finds intent extras.
     */
    public TextView tvTime;
    public TextView tvDate;
    public TextView tvLoc;
    public TextView tvNotes;

    /**
     * No-op listener used by createdDialog, so a time picked in that dialog changes nothing.
     */
    public TimePickerDialog.OnTimeSetListener timePickerListener =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int aHour, int aMinute) {

                }
            };
    public static final int TIME_DIALOG_ID = 1111;
    /**
     * Date the pickers open on. month is kept 1-based, so callers pass month-1 to DatePickerDialog
     * and onDateSet adds 1 back.
     */
    public int year;
    public int month;
    public int day;
    /**
     * Set to this in onCreate so both date entry points report to onDateSet.
     */
    public DatePickerDialog.OnDateSetListener mListener;


    /**
     * Builds a SeizureEvent from the current form and the stored ids, saves it as an update, then
     * closes with RESULT_OK.
     */
    public void onUpdate() {
        SeizureEvent editEvent = new SeizureEvent();

        SimpleDateFormat formatter1 = new SimpleDateFormat("HH.mm.ss.SSS");

        String replyType = eventTypeString;
        String replyTime = tvTime.getText().toString();
        String replyLoc = tvLoc.getText().toString();
        String replyDate = tvDate.getText().toString();
        String replyNotes = tvNotes.getText().toString();
        String triggers = "";
        // The mood chips assign rather than append, so when several are checked the last one in
        // the order Great, Good, Meh, Bad, Terrible wins. Trigger chips are then appended, each
        // with a trailing comma. For example, Good plus Coffee and Stress gives
        // "GoodCoffeeChip,StressChip,".
        Chip greatChip = findViewById(R.id.GreatChip);

        if(greatChip.isChecked()) {
            triggers = "Great";
        }
        Chip goodChip = findViewById(R.id.GoodChip);

        if(goodChip.isChecked()) {
            triggers = "Good";
        }
        Chip mehChip = findViewById(R.id.MehChip);
        if(mehChip.isChecked()) {
            triggers = "Meh";
        }
        Chip badChip = findViewById(R.id.BadChip);
        if(badChip.isChecked()) {
            triggers = "Bad";
        }
        Chip terribleChip = findViewById(R.id.TerribleChip);
        if(terribleChip.isChecked()) {
            triggers = "Terrible";
        }
        Chip sleepChip = findViewById(R.id.SleepChip);
        if(sleepChip.isChecked()) {
            triggers += "SleepChip,";
        }
        Chip alcoholChip = findViewById(R.id.AlcoholChip);
        if(alcoholChip.isChecked()) {
            triggers += "AlcoholChip,";
        }
        Chip coffeeChip = findViewById(R.id.CoffeeChip);
        if(coffeeChip.isChecked()) {
            triggers += "CoffeeChip,";
        }
        Chip menstruationChip = findViewById(R.id.MenstruationChip);
        if(menstruationChip.isChecked()) {
            triggers += "MenstruationChip,";
        }
        Chip moodChip = findViewById(R.id.MoodChip);
        if(moodChip.isChecked()) {
            triggers += "MoodChip,";
        }
        Chip flashingChip = findViewById(R.id.FlashingChip);
        if(flashingChip.isChecked()) {
            triggers += "FlashingChip,";
        }
        Chip stressChip = findViewById(R.id.StressChip);
        if(stressChip.isChecked()) {
            triggers += "StressChip,";
        }
        Chip anxietyChip = findViewById(R.id.AnxietyChip);
        if(anxietyChip.isChecked()) {
            triggers += "AnxietyChip,";
        }
        Chip dehydrationChip = findViewById(R.id.DehydrationChip);
        if(dehydrationChip.isChecked()) {
            triggers += "DehydrationChip,";
        }
        Chip notSureChip = findViewById(R.id.NotSureChip);
        if(notSureChip.isChecked()) {
            triggers += "NotSureChip,";
        }
        Chip otherChip = findViewById(R.id.OtherChip);
        if(otherChip.isChecked()) {
            triggers += "OtherChip,";
        }
        // The same combined string goes into both triggers and szrType; onCreate parses the
        // EventSeizureType extra in this same format.
        editEvent.setTriggers(triggers);
        // replyType is null when the EventType extra was missing and no type was picked since; it
        // then falls back to "Seizure".
        if (replyType == null) {
            replyType = "Seizure";
        }
        editEvent.setEventType(replyType);
        if (replyTime == null) {
            replyTime = "-";
        }
        editEvent.setEventTime(replyTime);
        if (replyLoc == null) {
            replyLoc = "-";
        }
        editEvent.setEventLocation(replyLoc);
        if (replyDate == null) {
            replyDate = "-";
        }
        editEvent.setEventDate(replyDate);
        // Saves the current text voice note; after a delete tap this is the empty string, which
        // stores no note.
        editEvent.setEventAudio(audioString);
        editEvent.setSzrType(triggers);
        if (replyNotes == null) {
            replyNotes = "-";
        }

        editEvent.setEventNote(replyNotes);
        // Carries dbID and id over from the launching intent so the update refers to the same
        // record.
        editEvent.setEventStrExt2(dbID);
        editEvent.seteventID(id);
        // When HomeActivity.instance is null, the method returns without saving, without a
        // result and without finishing.
        HomeActivity homeActivity = HomeActivity.instance;
        if (homeActivity == null) {
            return;
        }
        EventRepository repository = homeActivity.journalRepo;

        // A stored UserID equal to the default "random" takes the local-only branch below.
        String UserID = settings.getString("UserID", "random");

        //also update to cloud
        if (UserID.equals("random") == false) {
            // With a user id, a null dbID calls neither update method yet still finishes with
            // RESULT_OK below. "failure" or an empty dbID updates locally only, and any other dbID
            // goes to updateTodb together with the user id.
            if(dbID != null) {
                if ((dbID.equals("failure"))) {
                    repository.update(editEvent);
                } else if (dbID.isEmpty() == false) {
                    repository.updateTodb(editEvent, UserID, dbID);
                } else {
                    repository.update(editEvent);
                }
            }
        } else {
            repository.update(editEvent);
        }
        // The reply intent carries no extras; the caller only learns RESULT_OK.
        Intent replyIntent = new Intent();
        setResult(RESULT_OK, replyIntent);

        finish();
    }

    /**
     * Sets up the container-transform enter animation, inflates the layout, wires every button,
     * then fills the form from the intent extras. If the intent has no extras it returns early, so
     * the text-view fields and today's date are never set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The root content view gets the transition name that the shared-element animation matches
        // on, and the transform is attached to the window before super.onCreate and
        // setContentView.
        findViewById(android.R.id.content).setTransitionName("shared_container");
        setEnterSharedElementCallback(new MaterialContainerTransformSharedElementCallback());

        MaterialContainerTransform transform = new MaterialContainerTransform();
        transform.addTarget(android.R.id.content);
        transform.setContainerColor(MaterialColors.getColor(findViewById(android.R.id.content), R.attr.colorSurface));
        transform.setScrimColor(Color.TRANSPARENT);
        // A one-second morph along an arc, using the surface colour as the container fill and no
        // scrim.
        transform.setDuration(1000);
        transform.setPathMotion(new MaterialArcMotion());

        // Loads the voice note of the card being edited; because audioString is static, this sets
        // the class-wide value.
        this.audioString = JournalCardAdapter.audioString;

        getWindow().setSharedElementEnterTransition(transform);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seizure_free_edit_purple);

        TextView editText = findViewById(R.id.entereventtext);
        int color = editText.getCurrentTextColor();

        settings = getSharedPreferences(PREFS_NAME, 0);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.doneid);

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Recording is reached only through the permission chain, never directly.
        findViewById(R.id.record_journal_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                checkReadPermission();
            }
        });


//        Set the record and stop record buttons
        if (!audioString.equals("")) {
            // A non-empty saved note shows the player and delete button in place of the record
            // controls.
            findViewById(R.id.record_journal_button).setVisibility(View.GONE);
            findViewById(R.id.stop_record_journal_button).setVisibility(View.GONE);
            findViewById(R.id.playlayout).setVisibility(View.VISIBLE);
            findViewById(R.id.delete_record_journal_button).setVisibility(View.VISIBLE);
        }
        // Clearing recording ends the capture loop in startRecording. The loading indicator stays
        // until that thread's message 20 swaps in the player.
        findViewById(R.id.stop_record_journal_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                findViewById(R.id.stop_record_journal_button).setVisibility(View.GONE);
                findViewById(R.id.loading_record_journal_button).setVisibility(View.VISIBLE);
                findViewById(R.id.delete_record_journal_button).setVisibility(View.VISIBLE);
                recording = false;
            }
        });


        // Clears the note in memory only: totalSeconds goes to 0 and the record button returns.
        // The stored event changes only when onUpdate later saves the empty audioString.
        findViewById(R.id.delete_record_journal_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                audioString = "";
                totalSeconds = 0;
                findViewById(R.id.playlayout).setVisibility(View.GONE);
                findViewById(R.id.delete_record_journal_button).setVisibility(View.GONE);
                findViewById(R.id.record_journal_button).setVisibility(View.VISIBLE);

            }
        });


        // Toggles playback. The pause branch clears playing, which ends the streaming loop at its
        // next chunk. The play branch decodes audioString into byte chunks, writes them to the
        // JournalRecording file, then starts a thread that streams the file from the seek bar
        // position into an AudioTrack.
        final ImageButton playButton = (ImageButton) findViewById(R.id.playAudio);
        final SeekBar audioprogress = (SeekBar) (findViewById(R.id.audioProgress));
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (playing) {
                    playButton.setBackground(context.getResources().getDrawable(R.drawable.baseline_play_arrow_white_18dp));
                    playing = false;
                    int bufferSize = android.media.AudioTrack.getMinBufferSize(mSampleRate,
                            AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT);
                    android.media.AudioTrack audioTrack = new android.media.AudioTrack(AudioManager.STREAM_MUSIC,
                            mSampleRate,AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT,
                            bufferSize,
                            android.media.AudioTrack.MODE_STREAM
                    );
                    audioTrack.pause();
                } else {
                    playing = true;
                    playButton.setBackground(context.getResources().getDrawable(R.drawable.baseline_pause_white_18dp));
                    // The AudioTrack minimum buffer size sets the chunk length. It matches the
                    // size testPlayRecording used when writing the text, so each text chunk fits
                    // one decoded buffer.
                    int bufferSize = android.media.AudioTrack.getMinBufferSize(mSampleRate,
                            AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT);
                    String filePath1 = "";
                    // The app's files folder plus "JournalRecording" is the one path shared by the
                    // recorder, this playback code and testPlayRecording.
                    File file = new File(getFilesDir(), "");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    filePath1 = new File(file, "JournalRecording").getAbsolutePath();

                    FileInputStream in = null;
                    try {
                        in = new FileInputStream(filePath1);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    ArrayList<String> asciiVals = new ArrayList<String>();

                    byte[] buffer = new byte[bufferSize];
                    FileOutputStream out = null;
                    try {
                        // Opening the file for output truncates it before the decoded chunks are
                        // written.
                        out = new FileOutputStream(filePath1);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                        // tobytearray also sets totalSeconds, so the seek bar maximum must be read
                        // after this call. For example, 10 chunks of 4800 bytes give 10 × 4800 / 2
                        // / 24000 = 1 second.
                        ArrayList<byte[]> chunks = tobytearray(audioString ,bufferSize);
                        int width = totalSeconds;
                        audioprogress.setMax(width);
                        audioprogress.setVisibility(View.VISIBLE);
                        for (int i=0;i<chunks.size();i++) {
                        try {
                            out.write(chunks.get(i));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // do not forget to close the stream
                    try {
                        // The file is closed before the reader thread starts, so the thread reads
                        // every chunk just written.
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Runs off the UI thread. It works out the buffer size again and reopens the
                    // same file, so it reads exactly the bytes written above.
                    Runnable printSomething = new Runnable() {
                        public void run() {
                            try {
                                int bufferSize = android.media.AudioTrack.getMinBufferSize(mSampleRate,
                                        AudioFormat.CHANNEL_OUT_MONO,
                                        AudioFormat.ENCODING_PCM_16BIT);

                                File fileee = new File(getFilesDir() , "");
                                List<String> tmp = new ArrayList<String>();
                                if(!fileee.exists()) {
                                    fileee.mkdirs();
                                }

                File file = new File(fileee, "JournalRecording");
                String filePath = file.getAbsolutePath();

                                FileInputStream in = new FileInputStream(filePath);

                                android.media.AudioTrack audioTrack = new android.media.AudioTrack(AudioManager.STREAM_MUSIC,
                                        mSampleRate,AudioFormat.CHANNEL_OUT_MONO,
                                        AudioFormat.ENCODING_PCM_16BIT,
                                        bufferSize,
                                        android.media.AudioTrack.MODE_STREAM
                                );
                                audioTrack.play();

                                byte[] buffer = new byte[bufferSize];

                                int val = -1;
                                // This first read consumes one chunk before the seek offset is
                                // worked out, so the skip below counts from the end of that chunk.
                                in.read(buffer);
                                int width = totalSeconds;
                                int mProgressValue = audioprogress.getProgress();

                                int progress = audioprogress.getProgress();

                                float duration = (totalSeconds );
                                // number of buffer-sized chunks in the recording
                                float totalBytes = duration * 2.0f * mSampleRate / (float) bufferSize;

                                double startFrom = 0;

                                // A bar at its end, with progress equal to totalSeconds, restarts
                                // from chunk 0. Otherwise the start chunk is the progress fraction
                                // of totalBytes: with totalSeconds 10, progress 4 and 4800-byte
                                // buffers, totalBytes is 10 × 2 × 24000 / 4800 = 100, so startFrom
                                // is 40 and 40 × 4800 = 192000 bytes are skipped.
                                if (((float)audioprogress.getProgress() / totalSeconds) == 1) {
                                    startFrom = 0;
                                } else {
                                    startFrom = ((float)audioprogress.getProgress() / totalSeconds) * totalBytes;
                                    in.skip((long)startFrom * bufferSize);
                                }

                                // iii counts chunks from the start point so the bar position stays
                                // in seconds: after chunk 50 of 4800 bytes it is 50 × 4800 / 2 /
                                // 24000 = 5.
                                int iii = ((int)startFrom);
                                // The loop stops at end of file, or as soon as playing is cleared
                                // by a pause tap or a seek-bar touch.
                                while ((val = in.read(buffer)) != -1 && playing == true) {
                                    iii = iii + 1;
                                    String string = Arrays.toString(buffer);
                                    tmp.add(string);
                                    float num = iii * 0.000041666666f * bufferSize / 2;
                                    mProgressValue = Math.round(num);
                                    audioprogress.setProgress(Math.round(num));
                                    String string1 = Arrays.toString(buffer);
                                    audioTrack.play();
                                    audioTrack.write(buffer, 0, val);
                                }

                                // Whether the loop reached end of file or was stopped, the bar is
                                // set to its maximum, so the next play tap takes the
                                // restart-from-zero case above.
                                playing = false;
                                audioprogress.setProgress(totalSeconds);
                                // The icon change is posted to the UI thread because this code
                                // runs on the worker thread.
                                SeizureFreeJournalChange.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        playButton.setBackground(context.getResources().getDrawable(R.drawable.baseline_play_arrow_white_18dp));
                                    }
                                });
                                audioTrack.release();
                            } catch (Exception e1) {
                                e1.getMessage();
                            }

                        }
                    };

                    //If the user tries to change the current position of the file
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
                            audioprogress.getProgress();
                        }
                    });

                    String whatKindaString = "it got here and no errors: " + new Handler();

                    // Each play tap starts a new streaming thread.
                    new Thread(printSomething).start();
                }
            }
        });
        // Option 16 is ActionBar.DISPLAY_SHOW_CUSTOM, and mask 30 covers show-home, home-as-up,
        // title and custom, so only the custom view stays on. The bar is hidden further down
        // anyway.
        actionBar.setDisplayOptions(16, 30);

        // Discard replies RESULT_CANCELED and finishes without saving anything.
        findViewById(R.id.discard_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent replyIntent = new Intent();
                setResult(RESULT_CANCELED, replyIntent);

                finish();
            }
        });
        // Opens the same time picker as a tap on tvTime.
        TextInputLayout layout = (TextInputLayout) findViewById(R.id.time_journal_text_field);
        layout.setEndIconOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                TimePickerFragment timeFrag = new TimePickerFragment();
                timeFrag.title = "Enter Event Time";
                timeFrag.show(getSupportFragmentManager(), "timePicker");
            }
        });
        TextInputLayout dateLayout = (TextInputLayout) findViewById(R.id.date_journal_text_field);
        dateLayout.setEndIconOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // month is 1-based and DatePickerDialog expects 0-based months, hence mMonth-1.
                int mMonth = month;
                int mYear = year;
                int mDay = day;
                // Create a DatePickerDialog and show it
                DatePickerDialog myTimePickerDialog = new DatePickerDialog(context, mListener, mYear, mMonth-1, mDay);
                myTimePickerDialog.setTitle("Enter Event Date");
                myTimePickerDialog.show();
            }
        });
        // Also cancels without saving, but goes through onBackPressed, which clears recording
        // first.
        findViewById(R.id.cancel_journal_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent replyIntent = new Intent();
                setResult(RESULT_CANCELED, replyIntent);
                onBackPressed();
            }
        });
        actionBar.hide();
        // The done check and the save button both save through onUpdate.
        findViewById(R.id.done_check_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onUpdate();
            }
        });
        findViewById(R.id.save_journal_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onUpdate();
            }
        });
    // Get the Intent that started this activity and extract the string
        Intent intent = getIntent();
        Bundle extrasIntent = intent.getExtras();
        // Without extras nothing below runs: the chips, event type, date, time, location and notes
        // keep their layout defaults, and the tv fields stay null.
        if (extrasIntent == null) {
            return;
        }
        String triggerString = extrasIntent.getString("triggers");
        String eventType = extrasIntent.getString("EventType");
        szrType = extrasIntent.getString("EventSeizureType");
        String inEventDate = extrasIntent.getString("EventDate");
        String iTime = extrasIntent.getString("EventTime");
        dbID = extrasIntent.getString("dbID");
        String iLoc = extrasIntent.getString("EventLocation");
        String iNotes = extrasIntent.getString("EventNotes");
        id = extrasIntent.getInt("EventID");

        // The mood word is stored with no comma before the first trigger ("GoodCoffeeChip,"), so a
        // comma is put after a leading mood first. Each comma-separated name is trimmed and mapped
        // to a code, then the code to a chip id. The codes in the two switches must stay in step.
        // Matching chips are made visible and checked.
        if (szrType != null) {
            String[] splitArgs = szrType.replaceFirst("^(Great|Good|Meh|Bad|Terrible)", "$1,").split(",");

            for (int k = 0, len = splitArgs.length; k < splitArgs.length; k++) { //get arguments
                splitArgs[k] = splitArgs[k].trim();
                int code = -1;
                // The first switch maps a name to a code and the second maps the code to a chip
                // id. CoffeeChip is 15 rather than in sequence, and case 15 below matches it.
                switch (splitArgs[k]) {
                    case "Meh":
                        code = 0;
                        break;
                    case "Good":
                        code = 1;
                        break;
                    case "Great":
                        code = 2;
                        break;
                    case "Bad":
                        code = 3;
                        break;
                    case "Terrible":
                        code = 4;
                        break;
                    case "SleepChip":
                        code = 5;
                        break;
                    case "AlcoholChip":
                        code = 6;
                        break;
                    case "CoffeeChip":
                        code = 15;
                        break;
                    case "MenstruationChip":
                        code = 7;
                        break;
                    case "MoodChip":
                        code = 8;
                        break;
                    case "FlashingChip":
                        code = 9;
                        break;
                    case "StressChip":
                        code = 10;
                        break;
                    case "AnxietyChip":
                        code = 11;
                        break;
                    case "DehydrationChip":
                        code = 12;
                        break;
                    case "NotSureChip":
                        code = 13;
                        break;
                    case "OtherChip":
                        code = 14;
                        break;
                }
                int giveID = R.id.OtherChip;
                switch (code) {
                    case 0:
                        giveID = R.id.MehChip;
                        break;
                    case 1:
                        giveID = R.id.GoodChip;
                        break;
                    case 2:
                        giveID = R.id.GreatChip;
                        break;
                    case 3:
                        giveID = R.id.BadChip;
                        break;
                    case 4:
                        giveID = R.id.TerribleChip;
                        break;
                    case 5:
                        giveID = R.id.SleepChip;
                        break;
                    case 6:
                        giveID = R.id.AlcoholChip;
                        break;
                    case 7:
                        giveID = R.id.MenstruationChip;
                        break;
                    case 8:
                        giveID = R.id.MoodChip;
                        break;
                    case 9:
                        giveID = R.id.FlashingChip;
                        break;
                    case 10:
                        giveID = R.id.StressChip;
                        break;
                    case 11:
                        giveID = R.id.AnxietyChip;
                        break;
                    case 12:
                        giveID = R.id.DehydrationChip;
                        break;
                    case 13:
                        giveID = R.id.NotSureChip;
                        break;
                    case 14:
                        giveID = R.id.OtherChip;
                        break;
                    case 15:
                        giveID = R.id.CoffeeChip;
                        break;
                    default:
                        // unknown entries get no chip
                        continue;
                }
                // Chips are made visible as well as checked, so a chip hidden in the layout
                // appears when the saved string names it.
                Chip currentChip = (Chip) findViewById(giveID);
                currentChip.setVisibility(View.VISIBLE);
                currentChip.setChecked(true);
            }
        }

        // Items come from emergency_type_array, the same array used for the index lookup below;
        // the adapter is attached only after that lookup.
        ArrayAdapter<CharSequence> typeAdapter = ArrayAdapter.createFromResource(this,
                R.array.emergency_type_array, android.R.layout.simple_spinner_item);

        AutoCompleteTextView textView = (AutoCompleteTextView) findViewById(R.id.emergency_type_spinner);
        textView.setText(eventType);

        textView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id){
                String selectedItem = parent.getItemAtPosition(pos).toString();

                ChipGroup triggerChips = findViewById(R.id.TriggerGroup);
                TextView triggers = findViewById(R.id.triggerText);
                // Triggers are only shown for seizures
                if(selectedItem.equals("Seizure")){
                    triggerChips.setVisibility(View.VISIBLE);
                    triggers.setVisibility(View.VISIBLE);
                }
                else {
                    triggerChips.setVisibility(View.GONE);
                    triggers.setVisibility(View.GONE);
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // eventTypeString starts as the saved type. onItemClick replaces it when another type is
        // picked, and onUpdate saves whichever value is current.
        eventTypeString = eventType;
        String value = eventType;
        int indexAt = -1;
        String[] eventTypeArray = getResources().getStringArray(R.array.emergency_type_array);
        // Finds the saved type in the resource array and selects that row; with no match indexAt
        // stays -1 and no selection is made.
        for (int i = 0; i < eventTypeArray.length; i++) {
            if (eventTypeArray[i].equals(value)) {
                indexAt = i;
                String SetValue = eventTypeArray[indexAt];
                textView.setListSelection(indexAt);
                break;
            }
        }
        textView.setAdapter(typeAdapter);
        textView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                eventTypeString = parent.getItemAtPosition(position).toString();
            }
        });

        Intent intentURL = getIntent();
        Bundle extrasIntentURL = intentURL.getExtras();
        if (extrasIntentURL != null) {
            extrasIntentURL.getString("URLExtra");
        }
        Calendar c = Calendar.getInstance();
        year  = c.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so adding 1 stores months as 1 to 12, as onDateSet does.
        month = c.get(Calendar.MONTH) + 1;
        day   = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // Create an instance of SimpleDateFormat used for formatting
        // the string representation of date (month/day/year)
        DateFormat df = new SimpleDateFormat("MM-dd-yyyy");
        // Produces a zero-padded 12-hour time with an AM/PM marker such as "09:05 PM", whereas
        // onTimeSet writes hours without the leading zero.
        @SuppressLint("SimpleDateFormat")
        DateFormat tf = new SimpleDateFormat("hh:mm aaa");

        Date now = new Date(System.currentTimeMillis());
        String dateString = df.format(now);
        String timeString = tf.format(now);
        context = this;

        tvDate = (TextView) findViewById(R.id.journal_date_text);
        tvDate.setPaintFlags(tvDate.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvTime = (TextView) findViewById(R.id.journal_time_text);
        tvTime.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | tvTime.getPaintFlags());
        // Today's date and time are shown first, then replaced by the intent's EventDate and
        // EventTime at the end of onCreate.
        tvDate.setText(dateString);
        mListener = this;
        tvDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int mMonth = month;
                int mYear = year;
                int mDay = day;
                // Create a DatePickerDialog and show it
                DatePickerDialog myTimePickerDialog = new DatePickerDialog(context, mListener, mYear, mMonth-1, mDay);
                myTimePickerDialog.setTitle("Enter Event Date");
                myTimePickerDialog.show();
            }
        });
        tvTime.setText(timeString);
        tvTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TimePickerFragment timeFrag = new TimePickerFragment();
                timeFrag.title = "Enter Event Time";
                timeFrag.show(getSupportFragmentManager(), "timePicker");
            }
        });

        // Keeps the last index in events that equals eventType; with no match, position keeps its
        // previous value.
        for (int j = 0; j < events.length; j++) {
            if (eventType.compareTo(events[j]) == 0) {
                position = j;
            }
        }

        tvLoc = (TextView) findViewById(R.id.journal_location_text);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        tvNotes = (TextView) findViewById(R.id.journal_notes_text);
        // timeText is reused for each field, and these values overwrite the date and time set
        // above.
        TextView timeText = findViewById(R.id.journal_date_text);
        timeText.setText(inEventDate);
        timeText = findViewById(R.id.journal_time_text);
        timeText.setText(iTime);
        timeText = findViewById(R.id.journal_location_text);
        timeText.setText(iLoc);
        timeText = findViewById(R.id.journal_notes_text);
        timeText.setText(iNotes);
    }


    /**
     * Switches the buttons to stop mode, then on a worker thread captures microphone audio until
     * recording is cleared, and afterwards hands the file to testPlayRecording on that same
     * thread.
     */
    private void startRecording() {
        findViewById(R.id.stop_record_journal_button).setVisibility(View.VISIBLE);
        findViewById(R.id.record_journal_button).setVisibility(View.GONE);
        // Created on the calling thread, which is the UI thread on the record-button path, so
        // handleMessage runs there. Message 20 from testPlayRecording swaps the loading indicator
        // for the player and delete button.
        @SuppressLint("HandlerLeak") Handler h = new Handler() {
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

        Runnable printSomething = new Runnable() {

            public void run() {
                recording = true;

                File file = new File(getFilesDir(), "");
                if (!file.exists()) {
                    file.mkdirs();
                }
                String filePath = "";

                filePath = new File(file, "JournalRecording").getAbsolutePath();

                int bytesIn = 0;
                FileOutputStream out = null;
                try {
                    // Truncates any earlier JournalRecording. If the file cannot be opened, the
                    // thread returns with recording still true and no message is sent.
                    out = new FileOutputStream(filePath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
                // The read buffer is the minimum size for 24 kHz mono 16-bit input, and each loop
                // pass writes one buffer to the file.
                int minBufferSize = AudioRecord.getMinBufferSize(mSampleRate,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                        mSampleRate, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        minBufferSize);

                byte[] buffer = new byte[minBufferSize];
                recorder.startRecording();


                while (recording) {
                    bytesIn = recorder.read(buffer, 0, buffer.length);
                    // -3 is AudioRecord.ERROR_INVALID_OPERATION; that read is skipped and the loop
                    // polls again.
                    if (bytesIn == -3) {
                        continue;
                    }
                    try {
                        out.write(buffer);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The recorder is stopped and released only after the loop, so the microphone
                // stays open until recording is cleared.
                recorder.stop();
                recorder.release();
                testPlayRecording(h);
            }
        };
        new Thread(printSomething).start();
    }

    /**
     * Stores the selected label as the event type, just as the item-click listener on the type
     * field does.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id){
        String selectedItem = parent.getItemAtPosition(pos).toString();
        eventTypeString = selectedItem;
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Builds a 12-hour TimePickerDialog that starts at 0:00 with the custom style; dialogId does
     * not affect the result.
     */
    public Dialog createdDialog(int dialogId)  {
        return new TimePickerDialog(this, R.style.CustomDatePickerDialog, timePickerListener,
                0,0,false);
    }

    /**
     * Saves AlertWaitTime[value] under the fixed key "AlertWaitTime", so value must be 0 to 5; key
     * does not choose the preference name. editor must be set before the call.
     */
    private void storeValue(String key, int value) {
        editor.putInt("AlertWaitTime", AlertWaitTime[value]);
        editor.commit();
    }

    /**
     * Last link of the chain: starts recording when RECORD_AUDIO is granted, and otherwise only
     * requests it.
     */
    public void checkAudioPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestAudioPermission();
        } else {
            startRecording();

        }
    }
    /**
     * First link of the chain: a missing permission stops it at the request, so startRecording
     * runs only when all three permissions are already granted during one tap.
     */
    public void checkReadPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestReadPermission();
        } else {

            checkWritePermission();
        }
    }

    /**
     * Middle link: passes on to the audio check only when write access is granted.
     */
    public void checkWritePermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestWritePermission();
        } else {

            checkAudioPermission();

        }
    }

    /**
     * The picker reports months as 0 to 11. After the increment, month and day are zero-padded, so
     * month index 2 and day 5 show as "03-05-" followed by the year. The local Strings day and
     * year shadow the fields, which are updated just before.
     */
    @Override
    public void onDateSet(DatePicker view, int chosenYear, int monthOfYear, int dayOfMonth) {
        // Increment monthOfYear for Calendar/Date -> Time Format setting
        monthOfYear++;
        month = monthOfYear;
        String mon = String.format("%02d", monthOfYear);
        day = dayOfMonth;
        String day = String.format("%02d", dayOfMonth);
        year = chosenYear;
        String year = "" + chosenYear;

        String dateString =
                mon + "-" + day + "-" + year;
        tvDate.setText(dateString);
    }

    /**
     * Stores the raw 24-hour values, then builds h:mm AM/PM text: 13 and 5 give "1:05 PM", hour 12
     * gives "12:… PM", and hour 0 gives "12:… AM". The padded strings made first are replaced, and
     * only the minute is padded again.
     */
    @Override
    public void onTimeSet(TimePicker timePicker, int i, int i1) {
        startHour = i;
        String hour = String.format("%02d", i);
        startMinute = i1;
        String minute = String.format("%02d", i1);
        String am_pm = "";
        if (i > 12) {
            hour = i - 12 + "";
            am_pm = " PM";
        } else {
            int n = i;
            hour = n + "";
            am_pm = " AM";
        }

        if (hour.equals("12")) {
            am_pm = " PM";
        }
        if (hour.equals("0")) {
            hour = "12";

        }
        int n = i1;
        minute = n + "";

        if (i1 < 10) {
            String son = "0";
            minute = son + minute;
        }

        tvTime.setText(hour + ":" + minute + am_pm);
    }

    /**
     * Each permission request uses its own request code.
     */
    public void requestAudioPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.RECORD_AUDIO}, MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
    }

    public void requestReadPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ);
    }
    public void requestWritePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE);

    }

    /**
     * Returns the form as intent extras under the EXTRA_REPLY_* keys and finishes with RESULT_OK
     * without touching the repository; null text becomes "-".
     */
    public void saveJournal() {
        Intent replyIntent = new Intent();


        String replyType = eventTypeString;
        String replyTime = tvTime.getText() == null ? "-" : tvTime.getText().toString();
        String replyLoc = tvLoc.getText() == null ? "-" : tvLoc.getText().toString();
        String replyDate = tvDate.getText() == null ? "-" : tvDate.getText().toString();
        String replyNotes = tvNotes.getText() == null ? "-" : tvNotes.getText().toString();

        replyIntent.putExtra(EXTRA_REPLY_TYPE, replyType);
        replyIntent.putExtra(EXTRA_REPLY_TIME, replyTime);
        replyIntent.putExtra(EXTRA_REPLY_LOCATION, replyLoc);
        replyIntent.putExtra(EXTRA_REPLY_DATE, replyDate);
        replyIntent.putExtra(EXTRA_REPLY_NOTES, replyNotes);
        setResult(RESULT_OK, replyIntent);

        finish();
    }

    /**
     * Turns the raw PCM file into the text form held in audioString, deletes the file and posts
     * message 20 to h. Each read appends Arrays.toString of the whole buffer plus ':', so every
     * chunk lists bufferSize values even when the last read fills only part of the buffer.
     */
    public void testPlayRecording(Handler h) {
        String filePath = "";
        File file = new File(getFilesDir(), "");
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(file, "JournalRecording");
        filePath = file.getAbsolutePath();

        List<String> tmp = new ArrayList<String>();
        String ia = "";
        FileInputStream in = null;
        // Any IOException, including a missing file, skips the rest, so audioString keeps its old
        // value and message 20 is never sent.
        try {
            in = new FileInputStream(filePath);
            int bufferSize = android.media.AudioTrack.getMinBufferSize(mSampleRate,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
                    mSampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize);
            recorder.stop();
            recorder.release();
            recorder = null;

            byte[] buffer = new byte[bufferSize];

            int val = -1;
            while ((val = in.read(buffer)) != -1) {
                String string = Arrays.toString(buffer);
                ia = ia + string +":";
            }

            tmp.size();
            audioString = ia;
            // The file is deleted once its contents are in audioString; playback rebuilds it from
            // the text.
            file.delete();
            // The message goes through h so that the view changes run on the thread that created
            // the handler.
            Message m = h.obtainMessage();
            m.what = 20;
            h.sendMessage(m); // send a message back to the main thread
        } catch (IOException e) {

        }
    }


    /**
     * This method returns samples from string
     * formated asci string instead of bytes
     * @param filePath the ':'-separated audio string
     * @param bufferSize size of each sample buffer
     * @return samples
     */
    public final ArrayList<byte[]> tobytearray(String filePath, int bufferSize) {
        ArrayList<byte[]> tmp1 = new ArrayList<byte[]>();
        int i = 0;
        // Splitting on ':' gives one string per chunk, and String.split drops the empty piece
        // after the final ':'. Each piece looks like "[12, -3, …]", so its first value carries '['
        // and its last carries ']'.
        for (String line : Arrays.asList(filePath.split(":"))){
            i++;
            String[] tmp2 = line.split(",");
            // A chunk must have at most bufferSize values, which holds when the text was written
            // with the same buffer size.
            byte[] tmp = new byte[bufferSize];
            for (int p = tmp2.length-1; p>=0; p--) {
                if (tmp2[p].contains("[")) {
                    tmp[p] = Byte.parseByte(tmp2[p].split("\\[")[1].trim());
                } else if (tmp2[p].contains("]")) {
                    tmp[p] = Byte.parseByte(tmp2[p].split("]")[0].trim());
                } else {
                    tmp[p] = Byte.parseByte(tmp2[p].trim());
                }
            }
            tmp1.add(tmp);
        }


        // Multiplying by 1/24000 converts chunks × bytes per chunk / 2 bytes per sample into
        // seconds, rounded. For example, 250 chunks of 1920 bytes give 250 × 1920 / 2 / 24000 =
        // 10.
        totalSeconds = Math.round(i * 0.000041666666f * bufferSize / 2);

        return tmp1;
    }

    @Override
    public void onBackPressed() {
        recording = false;
        super.onBackPressed();
    }

}
