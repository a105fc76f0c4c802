/*
 * Lets the user enter one journal event (event type, seizure type, date, time, location, notes,
 * trigger chips and an optional voice clip) and returns it to the calling activity in a result
 * Intent. Recording goes through a permission chain (read, write, record-audio) and then a worker
 * thread that writes raw 16-bit mono PCM from the microphone to the JournalRecording file until
 * the recording flag is cleared. testPlayRecording then turns that file into the static
 * audioString, deletes the file, and sends a Handler message that shows the playback controls.
 * Playback reverses this: tobytearray decodes audioString, the bytes are written back to the same
 * file, and another thread streams it to an AudioTrack while moving the seek bar. saveJournal
 * gathers the form into the EXTRA_REPLY_* extras, updates counters and get-started flags in
 * SharedPreferences, logs analytics events and finishes with RESULT_OK.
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
import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionSet;

import com.google.android.material.chip.Chip;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gartaza.seizario2.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.TimePickerFragment;

public class SeizureJournalEditable extends AppCompatActivity implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener, AdapterView.OnItemSelectedListener {

    /**
     * Keys of the extras saveJournal puts in the reply Intent; the caller reads the result with
     * these same strings. saveJournal always sends RATING and SHARE as false.
     */
    public static final String EXTRA_REPLY_TYPE = "TYPE";
    public static final String EXTRA_REPLY_TIME = "TIME";
    public static final String EXTRA_REPLY_TRIGGER = "TRIGGER";
    public static final String EXTRA_REPLY_LOCATION = "LOCATION";
    public static final String EXTRA_REPLY_SEIZURE_TYPE = "SEIZURE_TYPE";
    public static final String EXTRA_REPLY_DATE = "DATE";
    public static final String EXTRA_REPLY_NOTES = "NOTES";
    public static final String EXTRA_REPLY_RATING = "RATING";
    public static final String EXTRA_REPLY_SHARE = "SHARE";
    public static final String EXTRA_REPLY_AUDIO = "AUDIO";
    /**
     * SharedPreferences file opened in onCreate; it holds the create and save counters, the
     * get-started flags and the alert wait time.
     */
    public static final String PREFS_NAME = "SeizurePrefsFile";
    /**
     * Request codes passed to ActivityCompat.requestPermissions and matched in
     * onRequestPermissionsResult to pick the next step of the permission chain.
     */
    public final static int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 2;
    public final static int MY_PERMISSIONS_REQUEST_WRITE = 3;
    public final static int MY_PERMISSIONS_REQUEST_READ = 4;
    /**
     * Static copies of the persisted JournalEditableCreateCount and JournalSaveCount values; each
     * is reloaded from settings and incremented before being written back, so the stored value,
     * not this field, is what carries over between launches.
     */
    public static int journalEditableCreateCount = 0;
    public static int journalSaveCount = 0;
    /**
     * Sample rate in Hz for capture and playback; the seconds calculations in tobytearray and in
     * the playback thread use a hard-coded 1/24000 factor, so changing this rate means changing
     * those factors too.
     */
    public final static int mSampleRate = 24000;
    public final static int UNDER_SAMPLE_X = 8;
    public final static int N_FFT_DOT = 4096;
    /**
     * Static, so it outlives any one instance of the activity; onCreate and the delete button
     * reset it to the empty string. When not empty it holds the whole clip as Arrays.toString
     * chunks, each followed by ':'.
     */
    public static String audioString = "";
    public static short[] mAudioBuffer = new short[32768];
    /**
     * Six wait times in seconds-like steps of ten, indexed by the position passed to storeValue.
     */
    public final int[] AlertWaitTime = {10, 20, 30, 40, 50, 60};
    public SharedPreferences settings;
    public SharedPreferences.Editor editor;
    public ImageButton deleteButton;
    public LinearLayout playlayout;
    public CircularProgressIndicator indicator;
    public FirebaseAnalytics mFirebaseAnalytics;
    public DatePickerDialog.OnDateSetListener mListener;
    public int year;
    public int month;
    public int day;
    public String eventTypeString = "Seizure";
    /**
     * Loop conditions for the capture thread and the playback thread; the UI thread clears them to
     * stop those loops at their next chunk.
     */
    public boolean recording = false;
    public boolean playing = false;
    /**
     * Clip length in whole seconds, set by tobytearray and reset to zero by the delete button; it
     * becomes the seek bar maximum during playback.
     */
    public int totalSeconds = 0;
    /**
     * Seizure type sent with the entry; saveJournal replaces it with a single space when the event
     * type is not Seizure.
     */
    public String seizureTypeString = "Tonic-Clonic";
    public Context context;
    /**
     * Replaced in startRecording by a MIC recorder sized to the minimum buffer; testPlayRecording
     * replaces it again, releases it and leaves the field null.
     */
    public AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
            mSampleRate,
            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
            32768
    );
    public TextView tvDate;
    public TextView tvTime;
    public TextView tvLoc;
    public TextView tvNotes;
    public boolean mStartRecording = false;
    /**
     * Formats the chosen time into tvTime with the same 12-hour rule as onTimeSet and stores
     * startHour and startMinute; createdDialog attaches this listener to its TimePickerDialog.
     */
    public TimePickerDialog.OnTimeSetListener timePickerListener
            = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int selectedHour,
                              int selectedMinute) {
            startHour = selectedHour;
            String.format("%02d", selectedHour);
            startMinute = selectedMinute;
            String.format("%02d", selectedMinute);

            String text = "";
            String am = "";
            String minuteText;
            // Hours 13 to 23 become 1 to 11 PM; hours 0 to 12 are kept and start as AM, then the
            // two checks below fix noon and midnight. Example: 12:30 gives "12", switched to PM,
            // so "12:30 PM"; 0:05 gives "0", rewritten to "12" and kept AM, so "12:05 AM".
            if (selectedHour > 12) {
                text = text + (selectedHour - 12);
                am = " PM";
            } else {
                text += selectedHour + "";
                am = " AM";
            }

            if (text.equals("12")) {
                am = " PM";
            }

            if (text.equals("0")) {
                text = "12";
            }

            minuteText = selectedMinute + "";

            // Minutes are padded to two digits, so 9:05 shows as "9:05 AM"; the hour is never
            // padded.
            if (selectedMinute < 10) {
                minuteText = "0" + minuteText;
            }

            tvTime.setText(text + ":" + minuteText + am);
        }
    };
    /**
     * The 24-hour hour and minute last chosen in either time listener.
     */
    public int startMinute;
    public int startHour;

    // Parses the ':'-separated Arrays.toString() chunks of audioString back into byte buffers
    public final ArrayList<byte[]> tobytearray(String res, int bufferSize) {
        // Each ':'-separated piece is one chunk such as "[12, -3, 0]"; it is split on ',' and the
        // '[' or ']' is stripped from the first and last values before Byte.parseByte.
        // String.split drops the trailing empty piece left by the final ':', so count equals the
        // number of chunks. Each chunk is allocated at bufferSize bytes, so a piece must hold at
        // most bufferSize values, and fewer leaves trailing zeros. An empty res gives one empty
        // piece, which Byte.parseByte rejects with a NumberFormatException.
        ArrayList<byte[]> theres = new ArrayList<byte[]>();
        List<String> bytes = Arrays.asList(res.split(":"));
        int count = 0;
        for (String subarray : bytes) {
            count++;
            String[] soundsstring = subarray.split(",");
            byte[] chunk = new byte[bufferSize];
            for (int i = soundsstring.length - 1; i >= 0; i--) {
                if (soundsstring[i].contains("[")) {
                    String[] parts = soundsstring[i].split("\\[");
                    chunk[i] = Byte.parseByte(parts[1].trim());
                } else if (soundsstring[i].contains("]")) {
                    String[] parts = soundsstring[i].split("]");
                    chunk[i] = Byte.parseByte(parts[0].trim());
                } else {
                    chunk[i] = Byte.parseByte(soundsstring[i].trim());
                }
            }
            theres.add(chunk);
        }
        // Bytes per chunk over 2 gives 16-bit samples, and samples times 1/24000 gives seconds.
        // Example: 25 chunks of 3840 bytes are 48000 samples, so totalSeconds becomes 2.
        totalSeconds = Math.round(count * .000041666666f * bufferSize / 2);
        return theres;
    }

    /**
     * Streams the raw JournalRecording file to a float-encoded AudioTrack after replacing and
     * releasing the shared recorder; any IOException, including a missing file, ends it without a
     * message.
     */
    private void playRecording() {
        recording = false;
        recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
                mSampleRate,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                32768
        );
        recorder.stop();
        recorder.release();

        // getFilesDir is the app's private storage; the same JournalRecording name is used by
        // capture, by testPlayRecording and by the play button.
        File sdCard = getFilesDir();
        if (!sdCard.exists()) {
            sdCard.mkdirs();
        }

        final String filename = new File(sdCard, "JournalRecording").getAbsolutePath();
        FileInputStream inStream;
        try {
            inStream = new FileInputStream(filename);
            int bufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_FLOAT);
            byte[] audioData = new byte[bufferSize];

            AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_FLOAT,
                    bufferSize, AudioTrack.MODE_STREAM);
            audioTrack.release();
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_FLOAT,
                    bufferSize, AudioTrack.MODE_STREAM);
            audioTrack.play();
            audioTrack.release();
            int i = 0;
            while ((i = inStream.read(audioData)) != -1) {
                audioTrack.write(audioData, 0, i);
            }
        } catch (IOException e) {
        }
        return;
    }

    /**
     * Swaps the record button for the stop button, then captures on a worker thread until
     * recording turns false. The Handler is created here on the UI thread so that
     * testPlayRecording, which runs on the worker thread, reaches the views through a message
     * instead of touching them itself.
     */
    private void startRecording() {
        findViewById(R.id.stop_record_journal_button).setVisibility(View.VISIBLE);
        findViewById(R.id.record_journal_button).setVisibility(View.GONE);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // 20 is the what value testPlayRecording sends once audioString is filled; only
                // then are the progress indicator hidden and the play and delete controls shown.
                if (msg.what == 20) {
                    SeizureJournalEditable.this.findViewById(R.id.loading_record_journal_button).setVisibility(View.GONE);
                    SeizureJournalEditable.this.findViewById(R.id.playlayout).setVisibility(View.VISIBLE);
                    SeizureJournalEditable.this.findViewById(R.id.delete_record_journal_button).setVisibility(View.VISIBLE);
                }
                super.handleMessage(msg);
            }
        };
        new Thread(new Runnable() {
            public void run() {
                // Set inside the thread, so it is true before the loop below reads it; the stop
                // button, onBackPressed and stoprecording clear it.
                recording = true;
                File sdCard = getFilesDir();
                if (!sdCard.exists()) {
                    sdCard.mkdirs();
                }
                String filename = new File(sdCard, "JournalRecording").getAbsolutePath();
                OutputStream outputStream;
                try {
                    // FileOutputStream truncates any earlier JournalRecording, so each capture
                    // starts from an empty file.
                    outputStream = new FileOutputStream(filename);
                    // The returned size both sizes the recorder and is the chunk read on each pass
                    // of the loop.
                    int bufferSize = recorder.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                            mSampleRate,
                            AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT,
                            bufferSize
                    );
                    byte[] buffer = new byte[bufferSize];
                    // while in recording state
                    recorder.startRecording();
                    // Each pass blocks in read for about one buffer of audio; the chunk is written
                    // unless read reports ERROR_INVALID_OPERATION, and the whole buffer is written
                    // even when read returned fewer bytes.
                    while (recording) {
                        int test = recorder.read(buffer, 0, buffer.length);
                        if (test != AudioRecord.ERROR_INVALID_OPERATION) {
                            try {
                                outputStream.write(buffer);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The file is closed before testPlayRecording reopens it for reading, so every
                    // written byte is there to be read.
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // stop recording
                    recorder.stop();
                    recorder.release();

                    // Runs on this worker thread after the recorder is released; it converts the
                    // file to audioString and signals the Handler.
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
     * position must be 0 to 5; the value stored under "AlertWaitTime" is the matching entry, e.g.
     * position 2 stores 30. commit writes synchronously.
     */
    private void storeValue(String key, int position) {
        editor.putInt("AlertWaitTime", AlertWaitTime[position]);
        editor.commit();
    }

    /**
     * First step of the chain read, write, record-audio, then startRecording; each step moves on
     * at once when the permission is held, or requests it and continues from
     * onRequestPermissionsResult.
     */
    public void checkReadPermission() {
        // Check if the read storage permission has been granted
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not available. Request it.
            requestReadPermission();

        } else {
            checkWritePermission(); // Otherwise, permission is available, so continue with the next check.
        }
    }

    public void checkWritePermission() {
        // Check if the write storage permission has been granted
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not available. Request it.
            requestWritePermission();

        } else {
            checkAudioPermission(); // Otherwise, permission is available, so continue with the next check.
        }
    }

    public void checkAudioPermission() {
        // Check if the Record Audio permission has been granted
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not available. Request it.
            requestAudioPermission();

        } else {
            startRecording(); // Otherwise, permission is available, so start action.
        }
    }

    /**
     * Requests the {@link android.Manifest.permission#RECORD_AUDIO} permission.
     */
    public void requestAudioPermission() {
        // The answer arrives later in onRequestPermissionsResult under
        // MY_PERMISSIONS_REQUEST_RECORD_AUDIO, where a grant starts recording and a denial
        // finishes the activity.
        ActivityCompat.requestPermissions(SeizureJournalEditable.this, new String[]{Manifest.permission
                .RECORD_AUDIO}, MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
        // Request the permission. The result will be received in onRequestPermissionResult().

    }

    /**
     * The answer arrives under MY_PERMISSIONS_REQUEST_WRITE; a grant goes straight to requesting
     * record-audio rather than checking whether it is already held.
     */
    public void requestWritePermission() {
        ActivityCompat.requestPermissions(SeizureJournalEditable.this, new String[]{Manifest.permission
                .WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE);
        // Request the permission. The result will be received in onRequestPermissionResult().

    }

    /**
     * The answer arrives under MY_PERMISSIONS_REQUEST_READ; a grant continues with
     * checkWritePermission.
     */
    public void requestReadPermission() {
        ActivityCompat.requestPermissions(SeizureJournalEditable.this, new String[]{Manifest.permission
                .READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ);
        // Request the permission. The result will be received in onRequestPermissionResult().

    }

    /**
     * Starts and then releases whatever recorder the field holds at that moment; a released
     * AudioRecord cannot be started again.
     */
    public void startAndReleaseRecorder() {
        recorder.startRecording();
        recorder.release();
    }

    /**
     * Clearing recording ends the capture loop in startRecording at its next read. The recorder
     * field is then replaced with an 8-bit recorder and stopped, and an empty
     * JournalRecording.txt, a different file from the JournalRecording clip, is created or
     * truncated.
     */
    public void stoprecording() {
        recording = false;
        recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
                mSampleRate,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_8BIT,
                32768
        );
        recorder.stop();
        File sdCard = getFilesDir();
        if (!sdCard.exists()) {
            sdCard.mkdirs();
        }
        String filename = new File(sdCard, "JournalRecording.txt").getAbsolutePath();
        try {
            new FileOutputStream(filename);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a 12-hour TimePickerDialog that opens at 0:00 and reports to timePickerListener.
     */
    public Dialog createdDialog(int id) {
        return new TimePickerDialog(this, R.style.CustomDatePickerDialog, timePickerListener, 0, 0, false);
    }

    /**
     * Clearing recording first lets a running capture thread leave its loop, close the file and
     * run testPlayRecording instead of recording on after the screen closes.
     */
    @Override
    public void onBackPressed() {
        recording = false;
        super.onBackPressed();
    }

    /**
     * The picker passes a zero-based month, stored here plus one; month and day are padded to two
     * digits so the text matches the MM-dd-yyyy default set in onCreate. Example: month 2 and day
     * 7 show "03-07-" followed by the year. The stored year, month and day make the next picker
     * open on this date.
     */
    public void onDateSet(DatePicker view, int year, int month, int day) {
        this.month = (month + 1);
        String monthString = this.month < 10 ? String.format("%02d", this.month) : Integer.toString(this.month);
        this.day = day;
        String dayString = this.day < 10 ? String.format("%02d", this.day) : Integer.toString(this.day);
        String yearString = Integer.toString(this.year = year);
        tvDate.setText(monthString + "-" + dayString + "-" + yearString);
    }

    /**
     * Stores the selected item's text as the event type that saveJournal sends.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
        eventTypeString = (String) parent.getItemAtPosition(i);
    }

    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Continues the chain begun in checkReadPermission. A grant moves to the next step; a denial,
     * or an empty result array as Android delivers when the request is interrupted, finishes the
     * activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ: {
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    checkWritePermission();

                } else {
                    finish();
                }
                return;
            }

            case MY_PERMISSIONS_REQUEST_WRITE: {
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    requestAudioPermission();

                } else {
                    finish();

                }
                return;
            }

            case MY_PERMISSIONS_REQUEST_RECORD_AUDIO: {
                // Received permission result for the record audio permission.
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    startRecording();

                } else {
                    finish();

                }

            }
        }
    }

    /**
     * Same formatting as timePickerListener: the 24-hour hour becomes a 12-hour hour with AM or PM
     * and minutes are padded. Example: 13:07 shows "1:07 PM" and 0:00 shows "12:00 AM".
     */
    public void onTimeSet(TimePicker view, int hour, int minute) {
        startHour = hour;
        String.format("%02d", hour);
        startMinute = minute;
        String.format("%02d", minute);

        String text = "";
        String am = "";
        String minuteText;
        if (hour > 12) {
            text = text + (hour - 12);
            am = " PM";
        } else {
            text += hour + "";
            am = " AM";
        }

        if (text.equals("12")) {
            am = " PM";
        }

        if (text.equals("0")) {
            text = "12";
        }

        minuteText = minute + "";

        if (minute < 10) {
            minuteText = "0" + minuteText;
        }

        tvTime.setText(text + ":" + minuteText + am);
    }

    /**
     * Increments the persisted save counter, builds the reply Intent from the form and finishes.
     * Every preference change, counter and get-started flags alike, is committed before setResult
     * and finish.
     */
    public void saveJournal() {
        SeizureJournalEditable.journalSaveCount = SeizureJournalEditable.this.settings.getInt("JournalSaveCount", 0);
        SeizureJournalEditable.this.editor.putInt("JournalSaveCount", (SeizureJournalEditable.journalSaveCount += 1));
        SeizureJournalEditable.this.editor.commit();

        Intent replyIntent = new Intent();
        String typeS = SeizureJournalEditable.this.eventTypeString;
        String seizureTypeS = SeizureJournalEditable.this.seizureTypeString;
        String dateS;
        // A null text falls back to "-"; an empty field sends an empty string.
        String timeS = SeizureJournalEditable.this.tvTime.getText() == null ? "-" : SeizureJournalEditable.this.tvTime.getText().toString();
        String locS = SeizureJournalEditable.this.tvLoc.getText() == null ? "-" : SeizureJournalEditable.this.tvLoc.getText().toString();
        String notesS;
        // Each checked chip appends its name and a comma in this fixed order, so Hot and Sleep
        // checked give "HotChip,SleepChip," and no chip checked gives the empty string.
        String chipS = "";
        if (((Chip) this.findViewById(R.id.HotChip)).isChecked()) {
            chipS = "HotChip,";
        }
        if (((Chip) this.findViewById(R.id.ColdChip)).isChecked()) {
            chipS = chipS + "ColdChip,";
        }
        if (((Chip) this.findViewById(R.id.TimeChip)).isChecked()) {
            chipS = chipS + "TimeChip,";
        }
        if (((Chip) this.findViewById(R.id.LocationChip)).isChecked()) {
            chipS = chipS + "LocationChip,";
        }
        if (((Chip) this.findViewById(R.id.SleepChip)).isChecked()) {
            chipS = chipS + "SleepChip,";
        }
        if (((Chip) this.findViewById(R.id.AlcoholChip)).isChecked()) {
            chipS = chipS + "AlcoholChip,";
        }
        if (((Chip) this.findViewById(R.id.CoffeeChip)).isChecked()) {
            chipS = chipS + "CoffeeChip,";
        }
        if (((Chip) this.findViewById(R.id.MenstruationChip)).isChecked()) {
            chipS = chipS + "MenstruationChip,";
        }
        if (((Chip) this.findViewById(R.id.MoodChip)).isChecked()) {
            chipS = chipS + "MoodChip,";
        }
        if (((Chip) this.findViewById(R.id.FlashingChip)).isChecked()) {
            chipS = chipS + "FlashingChip,";
        }
        if (((Chip) this.findViewById(R.id.StressChip)).isChecked()) {
            chipS = chipS + "StressChip,";
        }
        if (((Chip) this.findViewById(R.id.AnxietyChip)).isChecked()) {
            chipS = chipS + "AnxietyChip,";
        }
        if (((Chip) this.findViewById(R.id.DehydrationChip)).isChecked()) {
            chipS = chipS + "DehydrationChip,";
        }
        if (((Chip) this.findViewById(R.id.NotSureChip)).isChecked()) {
            chipS = chipS + "NotSureChip,";
        }
        if (((Chip) this.findViewById(R.id.OtherChip)).isChecked()) {
            chipS = chipS + "OtherChip,";
        }
        // Only Seizure events keep a seizure type; any other event type sends a single space.
        if (!SeizureJournalEditable.this.eventTypeString.equals("Seizure")) {
            seizureTypeS = " ";
        }
        dateS = SeizureJournalEditable.this.tvDate.getText() == null ? "-" : SeizureJournalEditable.this.tvDate.getText().toString();
        notesS = SeizureJournalEditable.this.tvNotes.getText() == null ? "-" : SeizureJournalEditable.this.tvNotes.getText().toString();
        replyIntent.putExtra(SeizureJournalEditable.EXTRA_REPLY_TYPE, typeS);
        replyIntent.putExtra(SeizureJournalEditable.EXTRA_REPLY_TIME, timeS);
        replyIntent.putExtra(SeizureJournalEditable.EXTRA_REPLY_TRIGGER, chipS);
        replyIntent.putExtra(SeizureJournalEditable.EXTRA_REPLY_LOCATION, locS);
        replyIntent.putExtra(SeizureJournalEditable.EXTRA_REPLY_SEIZURE_TYPE, seizureTypeS);
        replyIntent.putExtra(SeizureJournalEditable.EXTRA_REPLY_DATE, dateS);
        replyIntent.putExtra(SeizureJournalEditable.EXTRA_REPLY_NOTES, notesS);
        // Marks the event step of the get-started flow; GetStartedDone is set, and
        // get_started_done logged, only when the medicine step was already marked done.
        SeizureJournalEditable.this.editor.putBoolean("GetStartedEventDone", true);

        if (SeizureJournalEditable.this.settings.getBoolean("GetStartedMedicineDone", false)) {
            SeizureJournalEditable.this.editor.putBoolean("GetStartedDone", true);
            Bundle param = new Bundle();
            SeizureJournalEditable.this.mFirebaseAnalytics.logEvent("get_started_done", param);
        }
        Bundle param = new Bundle();
        SeizureJournalEditable.this.mFirebaseAnalytics.logEvent("seizure_entry", param);
        SeizureJournalEditable.this.editor.commit();
        replyIntent.putExtra(SeizureJournalEditable.EXTRA_REPLY_RATING, false);
        replyIntent.putExtra(SeizureJournalEditable.EXTRA_REPLY_SHARE, false);
        // -1 is Activity.RESULT_OK; the discard and cancel buttons send 0, which is
        // RESULT_CANCELED.
        SeizureJournalEditable.this.setResult(-1, replyIntent);
        SeizureJournalEditable.this.finish();


    }

    /**
     * Sets up the enter transition, loads preferences and counters, wires the recording, playback,
     * save and cancel controls, fills both dropdowns with their first entry, and seeds the date
     * and time with the current moment. The shared-element transform is attached to the window
     * before super.onCreate and setContentView, so it is in place when the layout is first shown.
     */
    @SuppressLint("ResourceType")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Set the shared element transition name on the root view of the activity
        findViewById(android.R.id.content).setTransitionName("shared_container");


        setEnterSharedElementCallback(new MaterialContainerTransformSharedElementCallback());

        // audioString is static; clearing it here keeps a clip from an earlier instance from being
        // played back in this entry.
        audioString = "";

        // Set the shared element enter transition
        MaterialContainerTransform transert = new MaterialContainerTransform();
        transert.addTarget(android.R.id.content);
        // Uses the theme's colorSurface for the container and a transparent scrim, animated over
        // 1000 ms along an arc path.
        transert.setAllContainerColors(MaterialColors.getColor(findViewById(android.R.id.content), R.attr.colorSurface));
        transert.setScrimColor(Color.TRANSPARENT);
        transert.setDuration(1000l);
        transert.setPathMotion(new MaterialArcMotion());
        getWindow().setSharedElementEnterTransition(transert);

        super.onCreate(savedInstanceState);
        SeizureJournalEditable.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        SeizureJournalEditable.this.setContentView(R.layout.seizure_journal_edit_purple);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(SeizureJournalEditable.this);
        // Persisted user settings
        SeizureJournalEditable.this.settings = getSharedPreferences(PREFS_NAME, 0);
        // One editor is kept for the activity and shared by the counters, storeValue and
        // saveJournal; each change made through it here is followed by commit.
        SeizureJournalEditable.this.editor = SeizureJournalEditable.this.settings.edit();

        TextView d = findViewById(R.id.entereventtext);
        int DONotes = d.getCurrentTextColor();
        // Reload, increment, store: the static field ends equal to the newly persisted count.
        SeizureJournalEditable.journalEditableCreateCount = SeizureJournalEditable.this.settings.getInt("JournalEditableCreateCount", 0);
        SeizureJournalEditable.this.editor.putInt("JournalEditableCreateCount", (SeizureJournalEditable.journalEditableCreateCount += 1));
        SeizureJournalEditable.this.editor.commit();

        findViewById(R.id.record_journal_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Starts the permission chain; recording begins only once read, write and
                // record-audio are granted, and a denial at any step finishes the activity.
                checkReadPermission();
                return;

            }
        });

        // These fields keep the views, while the listeners below still look the same views up by
        // id.
        playlayout = findViewById(R.id.playlayout);
        deleteButton = findViewById(R.id.delete_journal_button);
        indicator = findViewById(R.id.loading_record_journal_button);
        // Hides stop, shows the progress indicator and clears recording; the capture thread then
        // closes the file, and testPlayRecording's message replaces the indicator with the play
        // controls.
        findViewById(R.id.stop_record_journal_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SeizureJournalEditable.this.findViewById(R.id.stop_record_journal_button).setVisibility(View.GONE);
                SeizureJournalEditable.this.findViewById(R.id.loading_record_journal_button).setVisibility(View.VISIBLE);
                recording = false;
                return;

            }
        });

        // Drops the clip: audioString and totalSeconds go back to empty and zero, the play
        // controls are hidden and the record button returns.
        findViewById(R.id.delete_record_journal_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                audioString = "";
                SeizureJournalEditable.this.totalSeconds = 0;
                SeizureJournalEditable.this.findViewById(R.id.playlayout).setVisibility(View.GONE);
                SeizureJournalEditable.this.findViewById(R.id.delete_record_journal_button).setVisibility(View.GONE);
                SeizureJournalEditable.this.findViewById(R.id.record_journal_button).setVisibility(View.VISIBLE);

                return;

            }
        });

        final ImageButton playButton = this.findViewById(R.id.playAudio);
        final SeekBar audioprogress = this.findViewById(R.id.audioProgress);

        // Toggles playback. The pause branch only clears playing and swaps the icon; the worker
        // thread sees the flag at its next chunk and stops.
        playButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            public void onClick(View v) {
                if (playing) {
                    playButton.setBackground(context.getResources().getDrawable(R.drawable.baseline_play_arrow_white_18dp));
                    playing = false;
                    int bufferSize = AudioTrack.getMinBufferSize(mSampleRate,
                            AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT);
                    AudioTrack audioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate,
                            AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
                    audioPlayer.pause();


                } else {
                    playing = true;
                    playButton.setBackground(context.getResources().getDrawable(R.drawable.baseline_pause_white_18dp));
                    final Handler handler = new Handler();
                    int bufferSize = AudioTrack.getMinBufferSize(mSampleRate,
                            AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT);

                    // Before each play the clip is rebuilt: audioString is decoded with
                    // tobytearray at the output minimum buffer size, the same size
                    // testPlayRecording read with, so each decoded chunk matches one stored chunk,
                    // and the bytes are written back to JournalRecording for the thread to stream.
                    File sdCard = getFilesDir();
                    if (!sdCard.exists()) {
                        sdCard.mkdirs();
                    }
                    String filename = new File(sdCard, "JournalRecording").getAbsolutePath();
                    FileInputStream inStream = null;
                    try {
                        inStream = new FileInputStream(filename);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    final ArrayList<byte[]> outArray = new ArrayList();


                    byte[] outBuffer = new byte[bufferSize];


                    OutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(filename);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    String audioBytesAll = audioString;
                    ArrayList<byte[]> splitArray = SeizureJournalEditable.this.tobytearray(audioBytesAll, bufferSize);
                    int maxSeciond = SeizureJournalEditable.this.totalSeconds;
                    // tobytearray has just set totalSeconds, so the seek bar range is the clip
                    // length in seconds.
                    audioprogress.setMax(maxSeciond);
                    audioprogress.setVisibility(View.VISIBLE);
                    for (int i = 0; i < splitArray.size(); i++)
                        try {
                            outputStream.write(splitArray.get(i));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Runs off the UI thread because writing to a streaming AudioTrack blocks
                    // until the data is queued.
                    final Runnable r = new Runnable() {
                        public void run() {
                            try {
                                int bufferSize = AudioTrack.getMinBufferSize(mSampleRate,
                                        AudioFormat.CHANNEL_OUT_MONO,
                                        AudioFormat.ENCODING_PCM_16BIT);

                                File sdCard = getFilesDir();
                                ArrayList<String> outArray = new ArrayList();
                                if (!sdCard.exists()) {
                                    sdCard.mkdirs();
                                }
                                File downloads = new File(sdCard, "JournalRecording");
                                String filename = downloads.getAbsolutePath();
                                FileInputStream inStream = null;
                                inStream = new FileInputStream(filename);

                                // Streams 16-bit mono at mSampleRate, the same format the clip was
                                // captured in.
                                AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate,
                                        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                                        bufferSize, AudioTrack.MODE_STREAM);

                                audioTrack.play();
                                byte[] audioData = new byte[bufferSize];
                                // This first read consumes one chunk before any skip, and that
                                // chunk is not played.
                                int i = inStream.read(audioData);
                                int bufferSize2 = audioData.length;
                                int currPosition = audioprogress.getProgress() * bufferSize;
                                audioprogress.getProgress();
                                int maxTime = SeizureJournalEditable.this.totalSeconds;

                                int totalTime = SeizureJournalEditable.this.totalSeconds;
                                // The seek bar position as a fraction of the clip. With
                                // totalSeconds 0 the division gives NaN, which is not 1.0 and
                                // casts to a skip of 0.
                                float startPercent = (float) audioprogress.getProgress() / SeizureJournalEditable.this.totalSeconds;
                                // Number of chunks in the clip: two bytes per sample times seconds
                                // times sample rate, over bytes per chunk. Example: 4 s with
                                // 3840-byte chunks gives 2*4*24000/3840 = 50.
                                float maxIndex = 2f * totalTime * mSampleRate / bufferSize2;
                                int startIndex = 0;
                                // A bar left at its maximum, as after the last playback, means
                                // start from the top; any other position is reached by skipping
                                // whole chunks.
                                if (startPercent == 1.0) {
                                    i = 0;
                                    startIndex = 0;
                                } else {
                                    // Resume from the seek bar position
                                    long skipIndex = (long) (startPercent * maxIndex);
                                    // Example: progress 2 of 4 s with 3840-byte chunks skips
                                    // 0.5*50 = 25 chunks, 96000 bytes; startIndex starts at 25 so
                                    // the bar keeps counting from there.
                                    inStream.skip(bufferSize2 * skipIndex);
                                    startIndex = (int) skipIndex;

                                }


                                // byte[] gets length of each byte[] which is bufferSize
                                while ((i = inStream.read(audioData)) != -1) {
                                    // Checked once per chunk; clearing playing from the pause
                                    // button or by touching the seek bar ends the loop.
                                    if (playing) {

                                        startIndex++;
                                        outArray.add(Arrays.toString(audioData));
                                        // 1/24000 s per sample, 2 bytes per 16-bit sample
                                        float test = (float) startIndex * .000041666666f * bufferSize2 / 2;

                                        float myTest = Math.round(test);
                                        // Progress counts whole seconds from startIndex, e.g.
                                        // chunk 50 of 3840 bytes gives 50*1920/24000 = 4.
                                        audioprogress.setProgress(Math.round(test));
                                        String y1 = Arrays.toString(audioData);
                                        // The blocking write paces the loop to real time, so the
                                        // progress updates follow what is heard.
                                        audioTrack.play();
                                        audioTrack.write(audioData, 0, i);
                                    } else {
                                        break;
                                    }
                                }
                                // Runs after the file ends or playing is cleared; the bar is then
                                // set to its maximum, so a later play that still finds it there
                                // starts from the beginning.
                                playing = false;
                                audioprogress.setProgress(SeizureJournalEditable.this.totalSeconds);
                                // View changes must happen on the UI thread, hence runOnUiThread
                                // for the icon reset.
                                SeizureJournalEditable.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        playButton.setBackground(context.getResources().getDrawable(R.drawable.baseline_play_arrow_white_18dp));
                                    }
                                });
                                audioTrack.release();
                            } catch (Exception e) {
                                // Any exception, such as a missing JournalRecording file, ends the
                                // thread here; playing and the play icon stay as they were.
                                String test = e.getMessage();
                            }
                        }
                    };

                    //set up seekbar manually
                    audioprogress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        }

                        // Touching the bar stops a running playback at its next chunk; the
                        // position the bar is left at is used by the next press of play.
                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            playing = false;
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            int test = seekBar.getProgress();
                        }
                    });

                    String teststr = "it got here and no errors: " + String.valueOf(handler);
                    new Thread(r).start();
                }
                return;


            }

        });

        SeizureJournalEditable.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The action bar gets the doneid custom view with DISPLAY_SHOW_CUSTOM as the only enabled
        // option among those masked, and is hidden further down.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.doneid);
        int options = ActionBar.DISPLAY_SHOW_CUSTOM;
        actionBar.setDisplayOptions(options, ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP
                | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
        // Both cancel paths set result 0, RESULT_CANCELED, and then go through onBackPressed,
        // which also stops any capture in progress.
        findViewById(R.id.discard_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent replyIntent = new Intent();
                SeizureJournalEditable.this.setResult(0, replyIntent);
                SeizureJournalEditable.this.onBackPressed();
            }
        });
        findViewById(R.id.cancel_journal_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent replyIntent = new Intent();
                SeizureJournalEditable.this.setResult(0, replyIntent);
                SeizureJournalEditable.this.onBackPressed();

            }
        });
        // The toolbar check button and the save button both end in saveJournal.
        findViewById(R.id.done_check_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SeizureJournalEditable.this.saveJournal();
                return;

            }
        });
        findViewById(R.id.save_journal_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SeizureJournalEditable.this.saveJournal();
                return;
            }
        });
        actionBar.hide();
        ArrayAdapter<CharSequence> emergencyAdapter = ArrayAdapter.createFromResource(SeizureJournalEditable.this, R.array.emergency_type_array, android.R.layout.simple_spinner_item);
        ArrayAdapter<CharSequence> seizureTypeAdapter = ArrayAdapter.createFromResource(SeizureJournalEditable.this, R.array.seizure_type_array, android.R.layout.simple_spinner_item);
        // seizuretypespinner holds the event-type dropdown (emergency_type_spinner) and
        // emergencyspinner holds the seizure-type dropdown; each starts by showing the first entry
        // of its string array.
        AutoCompleteTextView seizuretypespinner = findViewById(R.id.emergency_type_spinner);
        String[] emeArray = getResources().getStringArray(R.array.emergency_type_array);
        seizuretypespinner.setText(emeArray[0]);
        seizuretypespinner.setAdapter(emergencyAdapter);

        AutoCompleteTextView emergencyspinner = findViewById(R.id.seizure_type_spinner);
        String[] seizArray = getResources().getStringArray(R.array.seizure_type_array);
        emergencyspinner.setText(seizArray[0]);
        emergencyspinner.setAdapter(seizureTypeAdapter);


        TextInputLayout clickAddTime = findViewById(R.id.time_journal_text_field);
        clickAddTime.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerFragment fragment = new TimePickerFragment();
                String s = fragment.title = "Enter Event Time";
                fragment.show(getSupportFragmentManager(), "timePicker");

            }
        });

        // Picking Seizure shows the trigger chips, their label and the seizure-type field with an
        // animated layout change; any other type hides them without animation. eventTypeString
        // keeps the chosen text for saveJournal.
        seizuretypespinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                eventTypeString = (String) parent.getItemAtPosition(position);
                if (eventTypeString.equals("Seizure")) {
                    ViewGroup viewGroup = (ViewGroup) findViewById(R.id.editlayout);
                    TransitionSet transition = new AutoTransition();
                    TransitionManager.beginDelayedTransition(viewGroup, transition);
                    SeizureJournalEditable.this.findViewById(R.id.TriggerGroup).setVisibility(View.VISIBLE);
                    ((TextInputLayout) findViewById(R.id.seizure_type_textfield)).setVisibility(View.VISIBLE);
                    TextView textView = SeizureJournalEditable.this.findViewById(R.id.triggerText);
                    textView.setVisibility(View.VISIBLE);

                } else {
                    SeizureJournalEditable.this.findViewById(R.id.TriggerGroup).setVisibility(View.GONE);
                    ((TextInputLayout) findViewById(R.id.seizure_type_textfield)).setVisibility(View.GONE);
                    TextView textView = SeizureJournalEditable.this.findViewById(R.id.triggerText);
                    textView.setVisibility(View.GONE);

                }

            }
        });

        // Stores the chosen seizure type for saveJournal.
        emergencyspinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                seizureTypeString = (String) parent.getItemAtPosition(position);
            }
        });

        Spinner spinner = new Spinner(SeizureJournalEditable.this);
        Bundle extraBundle = getIntent().getExtras();
        if (extraBundle != null) {
            String URLValue = extraBundle.getString("URLExtra");
        }

        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH is zero-based, hence
        // the +1. These values seed the date pickers.
        final Calendar c = Calendar.getInstance();
        this.year = c.get(1);
        this.month = c.get(2) + 1;
        this.day = c.get(5);

        int hour = c.get(11);
        int minute = c.get(12);

        CharSequence date = DateFormat.format("hh:mm aaa", Calendar.getInstance().getTime());

        // The default date uses the same MM-dd-yyyy layout that onDateSet produces; the default
        // time uses hh:mm aaa, which pads the hour, e.g. "09:05 AM", unlike the "9:05 AM" the time
        // listeners write.
        String thisDateFormat = "MM-dd-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(thisDateFormat);
        String format2 = "hh:mm aaa";
        SimpleDateFormat sdf2 = new SimpleDateFormat(format2);
        long timeStamp = System.currentTimeMillis();
        Date date2 = new Date(timeStamp);
        String dateMilli = sdf.format(date2);
        String date3 = sdf2.format(date2);

        // context and mListener are read by the click listeners below; mListener is this activity,
        // so a date chosen in either picker lands in onDateSet.
        this.context = this;
        tvDate = findViewById(R.id.journal_date_text);
        tvTime = findViewById(R.id.journal_time_text);
        tvDate.setText(dateMilli);
        mListener = this;
        tvDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int tempYear = year;
                int tempMonth = month;
                int tempDay = day;

                // month is stored one-based, so it is turned back into the zero-based month
                // DatePickerDialog expects.
                DatePickerDialog dialog = new DatePickerDialog(
                        context,
                        mListener,
                        tempYear, tempMonth - 1, tempDay
                );
                dialog.setTitle("Enter Event Date");
                dialog.show();
            }
        });

        TextInputLayout clickAdddate = findViewById(R.id.date_journal_text_field);
        clickAdddate.setEndIconOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int tempYear = year;
                int tempMonth = month;
                int tempDay = day;

                DatePickerDialog dialog = new DatePickerDialog(
                        context,
                        mListener,
                        tempYear, tempMonth - 1, tempDay
                );
                dialog.setTitle("Enter Event Date");
                dialog.show();
            }
        });
        tvTime.setText(date3);
        // Tapping the time text or the time field's end icon shows TimePickerFragment under the
        // tag "timePicker".
        tvTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TimePickerFragment fragment = new TimePickerFragment();
                String s = fragment.title = "Enter Event Time";
                fragment.show(getSupportFragmentManager(), "timePicker");


            }
        });


        tvLoc = findViewById(R.id.journal_location_text);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        tvNotes = findViewById(R.id.journal_notes_text);
    }


    /**
     * Runs on the capture thread after recording stops. Reads JournalRecording in chunks of the
     * output minimum buffer size, appends each chunk's Arrays.toString form plus ':' to
     * audioString, deletes the file, and sends what 20 to the Handler so the UI shows the play
     * controls. If the file cannot be opened or read, nothing is sent and the progress indicator
     * stays visible.
     */
    public void testPlayRecording(Handler h) {
        String beepedies = "";
        File sdCard = getFilesDir();
        if (!sdCard.exists()) {
            sdCard.mkdirs();
        }
        File downloads = new File(sdCard, "JournalRecording");
        String filename = downloads.getAbsolutePath();

        ArrayList<byte[]> outArray = new ArrayList();
        try {
            FileInputStream inStream = new FileInputStream(filename);

            // Must match the size the play button passes to tobytearray, so decoded chunks line up
            // with the ones written here.
            int bufferSize = AudioTrack.getMinBufferSize(mSampleRate,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);

            // The recorder field is replaced, stopped and released, and left null.
            recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            recorder.stop();
            recorder.release();
            recorder = null;

            byte[] audioData = new byte[bufferSize];

            int i;
            // Serialize each chunk of the recording into the ':'-separated audio string
            while ((i = inStream.read(audioData)) != -1) {
                // The whole buffer is serialized on each pass, so a final short read still
                // contributes bufferSize values, the tail being left over from the previous chunk.
                String s1 = Arrays.toString(audioData);
                beepedies += s1 + ":";
            }
            outArray.size();
            // Set only after the whole file is read; this static field is what the play button
            // decodes.
            audioString = beepedies;
            // The file is removed once its contents are held in audioString; the play button
            // writes it again before each playback.
            downloads.delete();
            Message m = h.obtainMessage();
            m.what = 20;
            h.sendMessage(m);

        } catch (IOException e) {
        }

        return;
    }
}
