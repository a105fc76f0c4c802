package com.gartaza.seizario2;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.room.RoomSQLiteQuery;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import unnamed.ScreenReceiver;
import unnamed.FallCheckRunnable;
import unnamed.TestTimerRunnable;
import unnamed.TimerRunnable;
import unnamed.AlarmCountdown;
import unnamed.AlarmTimeout;
import unnamed.SendingTimeout;
import unnamed.SampleCallback;
import unnamed.SessionManager;
import unnamed.StatusCallback;
import unnamed.LocationWatcher;
import unnamed.RecognitionSuccessListener;
import unnamed.RecognitionFailureListener;
import unnamed.LocationHolder;
import unnamed.Sample;
import unnamed.SampleDao_Impl;
import unnamed.SampleRepository;
import unnamed.AlertSender;
import unnamed.TestAlarmCountdown;
import unnamed.TestAlarmTimeout;
import unnamed.TestTimeoutRunnable;

public class SeizureService extends Service implements SensorEventListener, TextToSpeech.OnInitListener {

    /**
     * Guards triggerAlarm so only one alarm runs at a time; it is set when an alarm starts and
     * cleared ten seconds after cancelAlarm, so detections in between are ignored.
     */
    public static boolean alertInProgress;
    // Set by the CancelAlarm and ConfirmAlarm receivers; the alarm countdown reads and clears them.
    public static boolean alarmCancelled;
    public static boolean alarmConfirmed;
    public static boolean confirmReceived;
    // The location found for the alert (LocationService / LocationActivity): address, city,
    // region, accuracy in metres and age in seconds. AlertSender puts them in the SMS.
    public static String unusedText1;
    public static String unusedText2;
    public static String unusedText3;
    public static float unusedFloat;
    public static long unusedTimestamp;
    // Set by the alarm screen's emergency button: the location lookup sends the alert when done.
    public static boolean unusedFlag;

    /**
     * Number of samples held in the per-window recording buffers; it goes back to zero each time a
     * window closes, whether or not the samples were saved.
     */
    public static int bufferedCount = 0;
    /**
     * While true, every sensor event calls stopMonitoring and onDestroy unregisters the listeners.
     * onCreate sets it false, and onStartCommand does its setup only while it is false.
     */
    public static boolean cleanupOnSensor = true;
    public Context appContext;
    public SensorManager sensorManager;
    public Sensor accelerometer;


    /**
     * Average acceleration magnitude, in m/s² as the accelerometer reports it, that a whole window
     * must exceed to count as a seizure; onStartCommand replaces stored values under 10.5 with
     * 13.5.
     */
    public static float seizureIntensity;
    /**
     * Length of one analysis window in seconds; onStartCommand replaces a stored value under 5
     * with 10.
     */
    public static int seizureDurationSec;
    /**
     * Number of buffered magnitudes split into ten buckets when a window closes; it is taken from
     * sampleIndices, so it is one less than the buffered count.
     */
    public static int windowSize = 0;
    /**
     * Per-window copies of each buffered sample, bufferCapacity long; they feed the bucket
     * averages and the CSV text stored in sample.
     */
    public float[] xBuffer;
    public float[] yBuffer;
    public float[] zBuffer;

    /**
     * Only its size is used: it is recreated on the first buffered sample of a window and grows by
     * one for each later one.
     */
    public static ArrayList<Integer> sampleIndices;
    public float[] magnitudeBuffer;
    /**
     * Cleared at every window close and set again only when that window's average is above
     * seizureIntensity.
     */
    public static boolean seizureDetected;
    /**
     * Set by the free-fall or person-fall checks and cleared with phoneFall and personFall at
     * every window close, so a fall marks only the window it happened in.
     */
    public static boolean fallDetected;
    /**
     * Running totals for the open window: magnitude sum, accepted samples and samples above
     * seizureIntensity; all three go back to zero when the window closes.
     */
    public float magnitudeSum = 0;
    public int sampleCount = 0;
    public int aboveIntensityCount = 0;


    /**
     * Milliseconds since the previous accepted sample, stored beside each buffered sample and
     * written first in each CSV group.
     */
    public int[] timeDeltas;
    /**
     * True from a seizure window until more than 30 bucket averages in a row fall short; while
     * set, bucket averages keep being gathered into sampleWindow.
     */
    public static boolean inSeizureWindow;
    /**
     * Set by triggerAlarm when the alarm was raised for a seizure; cleared together with
     * fallConfirmed when a gathered window is sent.
     */
    public static boolean seizureConfirmed;
    public static boolean fallConfirmed;
    public static boolean phoneFall;
    public static boolean personFall;
    /**
     * Marks that bucket averages near the threshold are being gathered outside a seizure window;
     * it ends after five averages fall below seizureIntensity minus one.
     */
    public static boolean preFallPhase;

    /**
     * Time in ms of the last accepted accelerometer sample; zero means none yet. Rejected samples
     * leave it unchanged, so spacing is measured from the last kept one.
     */
    public double lastEventTime = 0;
    /**
     * Whether the current window has a start time; the first accepted sample after a window closes
     * sets windowStartTime and this flag.
     */
    public static boolean windowStarted;
    public static double windowStartTime;
    /**
     * Sum of the gaps between accepted samples in the open window; divided by sampleCount when the
     * window closes to give avgSampleInterval.
     */
    public int timeDeltaSum = 0;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public Date lastDate;
    public long lastTimestampMillis;

    /**
     * Mean gap in ms between accepted samples over the last closed window; 37 until the first
     * window closes.
     */
    public int avgSampleInterval = 37;
    /**
     * Look-back time in ms for the tilt check; onStartCommand replaces it with the value from the
     * row chosen by bumpThreshold.
     */
    public int tiltTimeDiff = 444;
    public int sampleLag = 12;

    /**
     * Mean magnitude of the last closed window; 9.8 is about gravity, what a phone at rest reads.
     * The stillness statistics compare it with 10.
     */
    public float averageMagnitude = 9.8f;
    /**
     * Twenty-slot ring of the latest accepted samples. ringIndex is the slot the next sample
     * fills, so ringIndex - 1 is the newest.
     */
    public float[] accelX;
    public float[] accelY;
    public float[] accelZ;
    public float[] accelMagnitude;
    public int ringIndex = 0;

    /**
     * Number of entries written to tiltDiffs since a bump started a tilt check; a bump resets it
     * only when no check is active.
     */
    public int tiltCount = 0;
    /**
     * Running statistics of windows whose average stayed under 10, saved under the belowRecord
     * keys and read back in onStartCommand.
     */
    public float belowSum = 0;
    public float belowAverage = 0;
    public int belowCount = 0;
    /**
     * Lowest histogram bucket that counts as movement during the stillness phase of the
     * person-fall check; set from the bumpThreshold row along with fallLevel and tiltThreshold.
     */
    public int minTiltBucket = 2;
    /**
     * Row number 0 to 5 of the bumpThreshold table; it only appears in the status and sample text
     * as "FLL".
     */
    public int fallLevel = 4;
    /**
     * A one-second bin counts as a moving second when more of its samples than this fall in
     * buckets minTiltBucket to 10.
     */
    public int tiltThreshold = 0;
    public int tiltEvents = 0;

    public static boolean seizureEnabled;

    public boolean aboveAverage = false;

    public boolean stillnessEnabled = true;
    public boolean recordingEnabled = true;
    /**
     * Length of each per-window buffer. At 20 ms spacing a 10 s window brings about 500 samples;
     * samples past the capacity still go into the sums but are not buffered.
     */
    public int bufferCapacity = 500;
    public int tiltBucket = 0;
    public int tiltSampleCount = 0;
    /**
     * Counts of sample-to-sample magnitude changes in quarter-m/s² steps; only indices 0 to 10 are
     * used, with 10 holding everything from 2.5 up.
     */
    public int[] tiltHistogram = new int[41];
    /**
     * Sensor time in ms when the last one-second histogram bin was closed.
     */
    public double lastHistogramTime = 0;

    /**
     * Counts closed windows toward the daily upload check at 360. From 345, plus one in
     * onStartCommand, 14 more windows reach it; with 10 s windows, 360 take an hour.
     */
    public int uploadCounter = 345;
    /**
     * Consecutive low-movement windows added to the below statistics; at 60 the next such window
     * resets it and goes to the upload check instead.
     */
    public int belowStreak = 0;
    public long totalCycles = 0;
    /**
     * tiltDiffs holds up to tiltWindowSize absolute sample-to-sample magnitude changes after a
     * bump; the person-fall check looks for one above diffThreshold.
     */
    public int tiltWindowSize = 30;
    public float[] tiltDiffs;
    /**
     * Not a fixed constant: set to each gated sample's magnitude at the end of the fall checks, so
     * it holds the previous sample's magnitude; 9.81 is only the start.
     */
    public float gravity = 9.81f;


    public TextToSpeech tts;
    /**
     * Starts true and becomes false only when onInit succeeds with a supported US English voice;
     * speak returns at once while it is true.
     */
    public static boolean ttsUnavailable = true;

    /**
     * Must be true for the daily upload step to run.
     */
    public boolean uploadEnabled = false;
    /**
     * Volume passed to the FallCheckRunnable built in onStartCommand.
     */
    public int defaultVolume = 70;
    /**
     * Record of the last window with a detection: the CSV samples, a type label and a date;
     * sendStatus saves it and prefixes its type.
     */
    public Sample sample;

    public LocationWatcher locationClient;

    /**
     * fallHandler runs fallRunnable after a delay for seizure windows with seizureIntensity of 13
     * or more; mainHandler carries toasts and the service timer.
     */
    public Handler fallHandler;
    public Runnable fallRunnable;
    public Handler mainHandler;

    /**
     * Runnable posted in onStartCommand; kept so stopMonitoring can remove it from mainHandler.
     */
    public Runnable timerRunnable;


    /**
     * Bucket averages gathered across windows, with their count, the current run of bucket
     * averages below threshold, and the below-threshold count after a seizure window; all static.
     */
    public static ArrayList<Float> sampleWindow = new ArrayList<>();
    public static int windowSampleCount;
    public static int mismatchStreak;
    public static int postWindowMismatches;
    /**
     * Text naming what was detected, built by updateFallDescription and passed to AlertSender.
     */
    public String fallDescription = "";
    /**
     * Read again from the useVoiceAlert preference on every alarm; speak checks it.
     */
    public boolean voiceAlertEnabled = true;
    public static boolean fallEnabled;
    public static boolean testMode;

    /**
     * tiltActive starts on a bump, tiltPending on a tilt, tiltPhase once the stillness histogram
     * is running, tiltConfirmed after any tilt in the run; tiltStartTime is when the tilt was
     * seen.
     */
    public double tiltStartTime = 0;
    public boolean tiltPhase = false;
    public boolean tiltActive = false;
    public boolean tiltPending = false;
    public boolean tiltConfirmed = false;
    /**
     * Cosine below which the two compared acceleration directions count as a tilt; 0.33 is an
     * angle of about 71 degrees.
     */
    public float tiltCosThreshold = 0.33f;
    /**
     * A magnitude above bumpThreshold starts a tilt check; it also picks the look-back row. After
     * a tilt, a change above diffThreshold is needed to report a person fall.
     */
    public float bumpThreshold = 30;
    public float diffThreshold = 14.5f;
    /**
     * Minimum gap in ms between accepted accelerometer samples: 20 with fall detection on, 50
     * without.
     */
    public int minSampleInterval = 20;
    public AudioManager audioManager;
    /**
     * Music-stream volume before the alarm raised it, restored in onDestroy and stopMonitoring;
     * alertVolume is the raised level.
     */
    public int originalVolume;
    public int alertVolume;
    /**
     * Latest proximity reading; a reading at or below proximityThreshold counts as near, and
     * nearChanged marks a change between near and far.
     */
    public float lastProximity = 0;
    public float proximityThreshold = 3;
    public boolean isNear = false;
    public boolean nearChanged = false;
    /**
     * Free-fall tracking: a run of magnitudes under freeFallThreshold lasting over
     * freeFallDuration ms reports a phone fall.
     */
    public boolean freeFallPending = false;
    public int tiltDelayMillis = 1500;
    public double freeFallStart = 0;
    public int freeFallDuration = 239;
    public float freeFallThreshold = 3f;
    /**
     * Largest value the proximity sensor can report; it sets proximityThreshold.
     */
    public float maxRange = 5;
    /**
     * The fall-pattern checks are held back only when gateActive and proximityGate are both true,
     * or within gateDelayMs of lastGateTime.
     */
    public boolean proximityGate = true;
    public double lastGateTime = 0;
    public double gateDelayMs = 5000;
    public boolean gateActive = false;
    public Sensor proximitySensor;
    /**
     * Sensor time in ms of the first proximity event or of the latest near/far change; bumps
     * within tiltWindowMs of it are ignored.
     */
    public double lastNearTime = 0;
    public double lastNearEvent = 0;
    public double tiltWindowMs = 3000;
    /**
     * Stillness tracking: stillCount counts consecutive flat checks, one per 20 samples;
     * stillPhase starts at ten, and bumps within stillWindowMs of stillStart are ignored.
     */
    public int freeFallCount = 0;
    public int stillCount = 0;
    public boolean stillDetected = false;
    public boolean stillPhase = false;
    public double stillStart = 0;
    public double stillWindowMs = 5000;
    /**
     * Date, as MM-dd-yyyy, of the last daily upload step, saved under lastUpload.
     */
    public String lastUploadDate;
    public IntentFilter screenFilter;
    public BroadcastReceiver screenReceiver;


    /**
     * Returning null means the service can only be started, never bound to.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // May be null on devices without a proximity sensor; later code checks before using it.
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        // Set the IntentFilter to receive screen on/off events
        screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);

        // Create a new instance of the ScreenReceiver class
        screenReceiver = new ScreenReceiver(this);
        super.onCreate();
        // TextToSpeech reports readiness later through onInit, which clears ttsUnavailable on
        // success.
        if (tts == null) {
            tts = new TextToSpeech(this, (TextToSpeech.OnInitListener) this);
        }
        // Clearing this flag lets onStartCommand run its setup and stops onSensorChanged from
        // tearing the service down.
        cleanupOnSensor = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new Handler on each start; timerRunnable and the alarm toasts go through it.
        mainHandler = new Handler();
        appContext = getApplicationContext();

        // testMode is reset on every start and set only from the extras; with
        // START_REDELIVER_INTENT the same extras come back after a restart.
        testMode = false;
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            testMode = extras.getBoolean("testMode");
        }

        Intent notificationIntent = new Intent(this, HomeActivity.class);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent, 0);

        // On Android 8 and later this channel id must already be registered for the foreground
        // notification to show.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "SeizarioBackgroundNotification");

        builder.setContentTitle("Epipal Detection is ON");
        builder.setContentText("Click for more info!");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        // Id 1 is the persistent status notification; the alarm uses 3 and the test alarm 4.
        startForeground(1, notification);

        // Setup runs only while cleanupOnSensor is false, that is after onCreate and before
        // anything asks for teardown.
        if (!cleanupOnSensor) {
            if (tts == null) {
                tts = new TextToSpeech(this, (TextToSpeech.OnInitListener) this);
            }
            // Register the screen receiver and the sensor listeners
            registerReceiver(screenReceiver, screenFilter, null, null);
            // (int) 1e6 / 50 is 20000 microseconds, about 50 samples a second; onSensorChanged
            // still drops any sample closer than minSampleInterval.
            sensorManager.registerListener(this, accelerometer, (int) 1e6 / 50);
            if (proximitySensor != null) {
                maxRange = proximitySensor.getMaximumRange();
                // For a sensor with a 5 cm range the threshold is 3; for one with a range of 1 it
                // is 0.99, so only a reading below the maximum counts as near.
                if (maxRange > 3) {
                    proximityThreshold = 3;
                } else {
                    proximityThreshold = maxRange - .01f;
                }
                sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
            fallHandler = new Handler();
            locationClient = new LocationWatcher(appContext);
            fallRunnable = new FallCheckRunnable(this, defaultVolume);
            ringIndex = 0;
            tiltCount = 0;
            stillStart = 0;
            // Twenty slots per axis; the magnitudes start at 1, the axes at 0.
            accelX = new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            accelY = new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            accelZ = new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            accelMagnitude = new float[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
            // Buffers are allocated fresh on every start, so samples from an earlier run are
            // dropped.
            if (recordingEnabled) {
                bufferedCount = 0;
                timeDeltas = new int[bufferCapacity];
                xBuffer = new float[bufferCapacity];
                yBuffer = new float[bufferCapacity];
                zBuffer = new float[bufferCapacity];
                magnitudeBuffer = new float[bufferCapacity];
            }

            String sharedPrefFile = "SeizurePrefsFile";
            prefs = getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
            // Seizure detection stays off unless the SeizureSwitch preference is true.
            seizureEnabled = prefs.getBoolean("SeizureSwitch", false);

            seizureDurationSec = prefs.getInt("SzrDuration", 10);
            if (seizureDurationSec < 5) {
                seizureDurationSec = 10;
            }


            String test = Float.toString(seizureIntensity);
            seizureIntensity = prefs.getFloat("SzrIntensity", 13.5f);

            if (seizureIntensity < 10.5) {
                seizureIntensity = 13.5f;
                test = Float.toString(seizureIntensity);

            }

            isNear = false;
            nearChanged = false;

            // With fall detection on, samples may be 20 ms apart; otherwise at least 50 ms, at
            // most 20 a second, so a 10 s window holds about 200.
            fallEnabled = prefs.getBoolean("FallSwitch", false);
            if (fallEnabled) {
                minSampleInterval = 20;
            }
            else {
                minSampleInterval = 50;
            }
            prefs.getBoolean("personFall", true);
            prefs.getBoolean("phoneFall", true);
            // Defaults: a bump above 27.5 m/s² starts a tilt check, and a magnitude change above
            // 12 is needed to report a person fall.
            bumpThreshold = prefs.getFloat("bumpThreshold", 27.5f);
            diffThreshold = prefs.getFloat("diffThreshold", 12);
            tiltTimeDiff = prefs.getInt("tiltTimeDiff", 444);
            // Picks one of six rows from bumpThreshold; lower thresholds get a longer look-back
            // and a higher minTiltBucket. The default 27.5 falls in the under-28 row: 518 ms,
            // bucket 4, level 3.
            if (bumpThreshold < 22) {
                tiltTimeDiff = 740;
                minTiltBucket = 10;
                fallLevel = 0;
                tiltThreshold = 2;
            } else if (bumpThreshold < 24) {
                tiltTimeDiff = 666;
                minTiltBucket = 6;
                fallLevel = 1;
                tiltThreshold = 2;
            } else if (bumpThreshold < 26) {
                tiltTimeDiff = 592;
                minTiltBucket = 6;
                fallLevel = 2;
                tiltThreshold = 0;
            } else if (bumpThreshold < 28) {
                tiltTimeDiff = 518;
                minTiltBucket = 4;
                fallLevel = 3;
                tiltThreshold = 0;
            } else if (bumpThreshold < 31) {
                tiltTimeDiff = 444;
                minTiltBucket = 2;
                fallLevel = 4;
                tiltThreshold = 0;
            } else {
                tiltTimeDiff = 370;
                minTiltBucket = 1;
                fallLevel = 5;
                tiltThreshold = 0;
            }
            // The value read from tiltTimeDiff above is always replaced by the table and written
            // back here.
            prefsEditor.putInt("tiltTimeDiff", tiltTimeDiff);
            prefsEditor.commit();

            int stillnessNum = prefs.getInt("stillnessNum", 0);
            float stillnessSum = prefs.getFloat("stillnessSum", 0);
            float stillnessAverage = prefs.getFloat("stillnessAverage", 0);
            // Restores the low-movement statistics so the running average continues across
            // restarts.
            belowCount = prefs.getInt("belowRecordNum", 0);
            belowSum = prefs.getFloat("belowRecordSum", 0);
            belowAverage = prefs.getFloat("belowRecordAverage", 0);


            windowStartTime = 0;
            windowStarted = false;

            tiltDiffs = new float[tiltWindowSize];

            appContext = this.getApplicationContext();
            // An empty default never matches a date string, so the first daily upload check can
            // run.
            lastUploadDate = prefs.getString("lastUpload", "");
            sampleCount = 0;
            magnitudeSum = 0;
            aboveIntensityCount = 0;
            aboveAverage = false;
            uploadCounter++;
            totalCycles = totalCycles + 1;

            // With seizure detection on, the delay is seizureDurationSec * 100000 ms, 1,000,000 ms
            // for a 10 s window; otherwise 1,800,000 ms, thirty minutes.
            if (seizureEnabled) {
                mainHandler.postDelayed(timerRunnable = new TestTimerRunnable(this), seizureDurationSec * 100000);
            } else {
                mainHandler.postDelayed(timerRunnable = new TimerRunnable(this), 1800000);
            }
        }
        // Asks the system to restart the service after it is killed and deliver the last intent
        // again.
        return START_REDELIVER_INTENT;
    }

    /**
     * Sensor listeners are unregistered here only when cleanupOnSensor is true. The receiver
     * unregister is wrapped because Android throws IllegalArgumentException for a receiver that is
     * not registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (cleanupOnSensor) {
            if (sensorManager != null) {
                if (accelerometer != null) {
                    sensorManager.unregisterListener(this, accelerometer);
                }
                if (proximitySensor != null) {
                    sensorManager.unregisterListener(this, proximitySensor);
                }
            }
        }
        if (screenReceiver != null) {
            try{
                unregisterReceiver(screenReceiver);
            }
            catch (Exception e){

            }
        }
        // audioManager is set only once an alarm has spoken, so the volume is restored only then.
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
        }

        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }

        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * Raises the alarm: guards against a second alarm, wakes the screen, speaks a warning and
     * posts a notification with Cancel and Confirm actions and a countdown. Test mode uses
     * notification 4 and its own countdown runnables; otherwise location lookup starts and
     * notification 3 is used.
     */
    public void triggerAlarm() {
        if (alertInProgress) {
            return;
        }
        alertInProgress = true;
        // Label for the toast, taken in order seizure, phone fall, person fall; only the seizure
        // case sets seizureConfirmed.
        String test = "Unknown";
        if (seizureDetected) {
            seizureConfirmed = true;
            test = "Seizure";
        } else if (phoneFall) {
            test = "Phone Fall";
        } else if (personFall) {
            test = "Person Fall";
        }
        test = test + " Detected.. Triggering Alarm";


        String finalTest = test;
        // The toast goes through mainHandler so it is shown on that handler's looper.
        mainHandler.post(new Runnable() {
            public void run() {
                Toast.makeText(SeizureService.this.getApplicationContext(), "Seizario: " + finalTest, Toast.LENGTH_LONG).show();
            }
        });

        PowerManager powerManager = (PowerManager) appContext.getSystemService(POWER_SERVICE);
        boolean screenOn = powerManager.isScreenOn();

        // When the screen is off, both wake locks are taken with a 25 s timeout, after which
        // Android releases them.
        if (!screenOn) {

            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "myapp:wakelogTAG");
            wakeLock.acquire(25000);
            PowerManager.WakeLock cpuWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "myapp:cpuLock");
            // Acquiring the CPU wakelock
            cpuWakeLock.acquire(25000);
        }

        // Test alarm: same voice and notification steps as a real one, but no location lookup and
        // its own notification id.
        if (testMode) {
            updateFallDescription();
            voiceAlertEnabled = prefs.getBoolean("useVoiceAlert", true);

            if (voiceAlertEnabled) {
                audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

                int volume;
                originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                volume = prefs.getInt("volume", 70);
                // The stored volume is a percentage of the stream maximum in integer arithmetic;
                // with a maximum of 15 and 70 %, 15 * 70 / 100 = 10.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, alertVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * volume / 100, 0);

                if (tts == null) {
                    tts = new TextToSpeech(this, (TextToSpeech.OnInitListener) this);
                }

                speak("Epipal emergency test, please confirm or cancel. Emergency test, please confirm or cancel!");
            }
            Intent intentCancel = new Intent(appContext, CancelAlarm.class);
            Intent intentConfirm = new Intent(appContext, ConfirmAlarm.class);
            Intent intentHelper = new Intent(appContext, HelperActivity.class);
            intentHelper.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // All three PendingIntents use request code 0, but they target different classes, so
            // Android keeps them apart.
            PendingIntent cancelIntent = PendingIntent.getBroadcast(appContext, 0, intentCancel, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent confirmIntent = PendingIntent.getBroadcast(appContext, 0, intentConfirm, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent pendingIntentHelper = PendingIntent.getActivity(appContext, 0, intentHelper, PendingIntent.FLAG_UPDATE_CURRENT);
            Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.logo_new_icon);
            String CHANNEL_ID = "SeizarioAlarmNotification";

            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID);
            builder.setSmallIcon(R.drawable.logo_new_icon);
            builder.setContentTitle("Test Emergency!");
            builder.setContentText("Epipal Test");
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            // Pattern values are wait and vibrate times in ms, starting with a 0 ms wait.
            builder.setVibrate(new long[]{0, 1000, 1000, 1000, 500, 500, 200, 200});
            builder.setLights(Color.RED, 3000, 3000);
            builder.setUsesChronometer(true);
            builder.addAction(R.drawable.ic_action_discard, "Cancel", cancelIntent);
            builder.addAction(R.drawable.ic_action_accept, "Confirm & Send", confirmIntent);
            // 1 is the public visibility, so the full notification shows on the lock screen.
            builder.setVisibility(1);
            builder.setOngoing(true);
            builder.setLargeIcon(icon);
            builder.setCategory("call");
            builder.setOngoing(true);
            builder.setOnlyAlertOnce(true);
            builder.setAutoCancel(true);
            // A determinate bar at zero out of 100.
            builder.setProgress(100, 0, false);

            // In test mode the full-screen HelperActivity is used only when the screen was already
            // on.
            if (screenOn) {
                builder.setFullScreenIntent(pendingIntentHelper, true);
            }

            // Wait time in seconds from AlertWaitTime; zero or negative becomes 40, so the
            // deadline is 40,000 ms after now.
            int timeout = prefs.getInt("AlertWaitTime", 40);
            if (timeout <= 0) {
                timeout = 40;
            }
            long AlarmTimeMilli = timeout * 1000;
            long startTime = System.currentTimeMillis();
            long AlarmTimeStamp = startTime + AlarmTimeMilli;

            // Setting when to the deadline together with EXTRA_CHRONOMETER_COUNT_DOWN makes the
            // chronometer count down, e.g. from 40 s to zero.
            builder.setWhen(AlarmTimeStamp);

            Notification notification = builder.build();
            notification.extras.putBoolean(Notification.EXTRA_CHRONOMETER_COUNT_DOWN, true);

            NotificationManagerCompat hxx = NotificationManagerCompat.from(SeizureService.this);
            hxx.notify(4, notification);
            // h2 runs the countdown, posted at once; h runs the timeout after the full wait. Both
            // handlers are passed on so the flow can clear them.
            Handler h = new Handler();
            Handler h2 = new Handler();

            TestAlarmCountdown cd = new TestAlarmCountdown(this, startTime, AlarmTimeMilli, builder, hxx, h2, h);

            h2.post(cd);

            TestAlarmTimeout cd2 = new TestAlarmTimeout(this, h2, h, hxx, builder);

            h.postDelayed(cd2, AlarmTimeMilli);
        } else {
            // Real alarm: the description is built first so later sends have it.
            updateFallDescription();
            if (prefs.getBoolean("getLocation", true)) {

                // From API level 29 the location lookup runs as a service; on older versions it is
                // an activity started in a new task.
                if (Build.VERSION.SDK_INT >= 29) {
                    startService(new Intent(this, LocationService.class));
                } else {
                    Intent intent = new Intent(this, LocationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            }
            voiceAlertEnabled = prefs.getBoolean("useVoiceAlert", true);

            if (voiceAlertEnabled) {

                audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

                int volume;
                originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                volume = prefs.getInt("volume", 70);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, alertVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * volume / 100, 0);

                if (tts == null) {
                    tts = new TextToSpeech(this, (TextToSpeech.OnInitListener) this);
                }
                speak("Epipal suspects an emergency, please confirm or cancel. Emergency suspected, please confirm or cancel!");
            }
            Intent intentHelper = new Intent(appContext, HelperActivity.class);
            Intent intentCancel = new Intent(appContext, CancelAlarm.class);
            Intent intentConfirm = new Intent(appContext, ConfirmAlarm.class);


            intentHelper.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntentHelper = PendingIntent.getActivity(appContext, 0, intentHelper, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent cancelIntent = PendingIntent.getBroadcast(appContext, 0, intentCancel, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent confirmIntent = PendingIntent.getBroadcast(appContext, 0, intentConfirm, PendingIntent.FLAG_UPDATE_CURRENT);
            Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.logo_new_icon);
            String CHANNEL_ID = "SeizarioAlarmNotification";

            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID);
            builder.setSmallIcon(R.drawable.logo_new_icon);
            builder.setContentTitle("Emergency Detected!");
            builder.setContentText("Epipal Alert");
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setVibrate(new long[]{0, 1000, 1000, 1000, 500, 500, 200, 200});
            builder.setLights(Color.RED, 3000, 3000);
            builder.setUsesChronometer(true);

            builder.addAction(R.drawable.ic_action_discard, "Cancel", cancelIntent);
            builder.addAction(R.drawable.ic_action_accept, "Confirm & Send", confirmIntent);
            builder.setVisibility(1);
            builder.setOngoing(true);
            builder.setLargeIcon(icon);
            builder.setCategory("call");
            builder.setOngoing(true);
            builder.setOnlyAlertOnce(true);
            builder.setAutoCancel(true);
            builder.setProgress(100, 0, false);
            // The real alarm always asks for the full-screen HelperActivity.
            builder.setFullScreenIntent(pendingIntentHelper, true);


            int timeout = prefs.getInt("AlertWaitTime", 40);
            if (timeout <= 0) {
                timeout = 40;
            }
            long AlarmTimeMilli = timeout * 1000;
            long startTime = System.currentTimeMillis();
            long AlarmTimeStamp = startTime + AlarmTimeMilli;

            builder.setWhen(AlarmTimeStamp);

            Notification notification = builder.build();
            notification.extras.putBoolean(Notification.EXTRA_CHRONOMETER_COUNT_DOWN, true);

            NotificationManagerCompat hxx = NotificationManagerCompat.from(SeizureService.this);
            // Id 3; showSendingAlert replaces this same notification.
            hxx.notify(3, notification);
            Handler h = new Handler();
            Handler h2 = new Handler();

            AlarmCountdown cd = new AlarmCountdown(this, startTime, AlarmTimeMilli, builder, hxx, h2, h);

            h2.post(cd);

            AlarmTimeout cd2 = new AlarmTimeout(this, h2, h, hxx, builder);

            h.postDelayed(cd2, AlarmTimeMilli);
        }
    }

    /**
     * Called after the countdown runs out: stops the countdown on h2, replaces notification 3 with
     * a "Sending Alert!" one, and after 3.5 s runs SendingTimeout with all three objects. The
     * timeout handler h is not cleared here.
     */
    public void showSendingAlert(Handler h, Handler h2, NotificationManagerCompat hxx) {
        h2.removeCallbacksAndMessages(null);
        String CHANNEL_ID = "SeizarioAlarmNotification";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID);
        builder.setContentText("Epipal Alert");
        builder.setContentTitle("Sending Alert!");

        builder.setSubText("Timer Expired!");
        builder.setSmallIcon(R.drawable.logo_new_icon);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setVibrate(new long[]{0, 1000, 1000, 1000, 500, 500, 200, 200});
        builder.setLights(Color.RED, 3000, 3000);
        builder.setUsesChronometer(true);

        builder.setVisibility(1);
        builder.setOngoing(true);
        builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo_new_icon));
        builder.setCategory("call");
        builder.setOngoing(true);
        builder.setAutoCancel(true);
        builder.setOnlyAlertOnce(true);
        // Arguments 0, 0, true give an indeterminate progress bar instead of the countdown bar.
        builder.setProgress(0, 0, true);
        builder.setWhen(0);

        Notification notification = builder.build();
        notification.extras.putBoolean(Notification.EXTRA_CHRONOMETER_COUNT_DOWN, true);

        hxx.notify(3, notification);

        Handler hTimeout = new Handler();
        hTimeout.postDelayed(new SendingTimeout(this, h, h2, hxx), 3500);
    }


    /**
     * Test counterpart of showSendingAlert: stops the countdown on h2, shows "Alert Test!" under
     * the given id and runs TestTimeoutRunnable 3.5 s later.
     */
    public void showTestTimeout(Handler h, Handler h2, NotificationManagerCompat hxx, int notificationID) {
        h2.removeCallbacksAndMessages(null);
        String CHANNEL_ID = "SeizarioAlarmNotification";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID);
        builder.setContentText("Epipal Test Ended");
        builder.setContentTitle("Alert Test!");

        builder.setSubText("Timer Expired!");
        builder.setSmallIcon(R.drawable.logo_new_icon);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setVibrate(new long[]{0, 1000, 1000, 1000, 500, 500, 200, 200});
        builder.setLights(Color.RED, 3000, 3000);
        builder.setUsesChronometer(true);

        builder.setVisibility(1);
        builder.setOngoing(true);
        builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo_new_icon));
        builder.setCategory("call");
        builder.setOngoing(true);
        builder.setAutoCancel(true);
        builder.setOnlyAlertOnce(true);
        builder.setProgress(0, 0, true);
        builder.setWhen(0);

        Notification notification = builder.build();
        notification.extras.putBoolean(Notification.EXTRA_CHRONOMETER_COUNT_DOWN, true);


        hxx.notify(notificationID, notification);

        Handler hTimeout = new Handler();
        hTimeout.postDelayed(new TestTimeoutRunnable(this, h, h2, hxx, notificationID), 3500);
    }

    /**
     * Hands fallDescription to AlertSender, then speaks and shows a short toast; it does not check
     * alertInProgress.
     */
    public void sendAlert() {
        AlertSender alertSender = new AlertSender(getApplicationContext());
        alertSender.send(fallDescription);
        speak("Sending alert, sending alert!");
        mainHandler.post(new Runnable() {
            public void run() {
                Toast.makeText(SeizureService.this.getApplicationContext(), "Epipal: Sending Alert", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stops both the countdown and the timeout by clearing every callback on both handlers, then
     * removes the notification. The guard stays set for another 10 s, so detections right after a
     * cancel do not re-alarm.
     */
    public void cancelAlarm(Handler h, Handler h2, NotificationManagerCompat hxx, int notificationID) {
        h.removeCallbacksAndMessages(null);
        h2.removeCallbacksAndMessages(null);
        hxx.cancel(notificationID);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                alertInProgress = false;
            }
        }, 10000);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // While teardown is requested, every event tears the service down again.
        if (cleanupOnSensor) {
            stopMonitoring();
        }
        // Proximity events only update the near state and its timestamps; every other event is
        // treated as an accelerometer sample.
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            lastProximity = event.values[0];
            boolean wasNear = isNear;
            if (event.values[0] > proximityThreshold) {
                isNear = false;
            } else {
                isNear = true;
            }
            if (wasNear != isNear) {
                nearChanged = true;
            } else {
                nearChanged = false;
            }
            // The first proximity event sets lastNearTime; after that only near/far changes move
            // it, which starts the 3 s bump suppression.
            if (lastNearTime == 0) {
                lastNearTime = (event.timestamp * 0.000001);
            } else if (nearChanged) {
                lastNearEvent = (event.timestamp * 0.000001);
                lastNearTime = lastNearEvent;
            }
        } else {
            // The first accelerometer event only sets the reference time and is not analysed.
            if (lastEventTime == 0) {
                lastEventTime = (event.timestamp * 0.000001);
            } else {
                // SensorEvent timestamps are in nanoseconds; multiplying by 0.000001 gives
                // milliseconds, the unit of every time field here.
                double eventTime = event.timestamp * 0.000001;
                double sinceLastEventTime = eventTime - lastEventTime;
                // Samples closer than minSampleInterval are dropped; with 20 ms, samples 8 ms
                // apart count only every third or so.
                if (!(sinceLastEventTime < minSampleInterval)) {
                    lastEventTime = eventTime;
                    if (!windowStarted) {
                        windowStartTime = eventTime;
                        windowStarted = true;
                    } else if (eventTime - windowStartTime > seizureDurationSec * 1000) {
                        windowStarted = false;
                        if (cleanupOnSensor) {
                            stopMonitoring();
                        }
                        // A new editor each window; the below statistics and upload date below are
                        // committed through it.
                        prefsEditor = prefs.edit();
                        SimpleDateFormat sdfx = new SimpleDateFormat("MMM-dd-yyyy, HH:mm:ss");
                        SimpleDateFormat sdf3 = new SimpleDateFormat("MM-dd-yyyy");

                        // average sample interval and magnitude of this window; the interval sets how far back the tilt check looks
                        avgSampleInterval = timeDeltaSum / sampleCount;
                        // This is how many ring slots back the tilt check compares. The default
                        // fall row gives 518 ms; with samples 37 ms apart, 518 / 37 = 14. The
                        // clamp to 5..18 keeps the history index within the 20-slot ring, whose
                        // current sample is the newest but one.
                        sampleLag = tiltTimeDiff / avgSampleInterval;
                        if (sampleLag > 18) {
                            sampleLag = 18;
                        } else if (sampleLag < 5) {
                            sampleLag = 5;
                        }
                        // Mean magnitude of the closing window, used for the stillness statistics
                        // unless the seizure block overwrites it.
                        averageMagnitude = magnitudeSum / sampleCount;
                        seizureDetected = false;
                        // Seizure analysis runs only when the SeizureSwitch preference was on at
                        // start.
                        if (seizureEnabled) {
                            windowSize = sampleIndices.size();
                            ArrayList<Float> avgArray = new ArrayList<>();
                            float bucket0Sum = 0;
                            float bucket1Sum = 0;
                            float bucket2Sum = 0;
                            float bucket3Sum = 0;
                            float bucket4Sum = 0;
                            float bucket5Sum = 0;
                            float bucket6Sum = 0;
                            float bucket7Sum = 0;
                            float bucket8Sum = 0;
                            float bucket9Sum = 0;
                            // Splits the buffered magnitudes into ten equal tenths; with
                            // windowSize 495 each of the first nine has 49, and the last takes
                            // indices 441 to 494, 54 values.
                            for (int i = 0; i < windowSize; i += 1) {
                                if (i < (windowSize / 10)) {
                                    bucket0Sum = bucket0Sum + magnitudeBuffer[i];
                                } else if (i < ((windowSize / 10) * 2)) {
                                    bucket1Sum = bucket1Sum + magnitudeBuffer[i];
                                } else if (i < (((windowSize / 10)) * 3)) {
                                    bucket2Sum = bucket2Sum + magnitudeBuffer[i];
                                } else if (i < ((windowSize / 10) * 4)) {
                                    bucket3Sum = bucket3Sum + magnitudeBuffer[i];
                                } else if (i < ((windowSize / 10) * 5)) {
                                    bucket4Sum = bucket4Sum + magnitudeBuffer[i];
                                } else if (i < ((windowSize / 10) * 6)) {
                                    bucket9Sum = bucket9Sum + magnitudeBuffer[i];
                                } else if (i < ((windowSize / 10) * 7)) {
                                    bucket7Sum = bucket7Sum + magnitudeBuffer[i];
                                } else if (i < ((windowSize / 10) * 8)) {
                                    bucket8Sum = bucket8Sum + magnitudeBuffer[i];
                                } else if (i < ((windowSize / 10) * 9)) {
                                    bucket5Sum = bucket5Sum + magnitudeBuffer[i];
                                } else if (i < (windowSize)) {
                                    bucket6Sum = bucket6Sum + magnitudeBuffer[i];
                                }
                            }
                            // avgArray holds the ten bucket averages in window order, because the
                            // sums were added in the same order they were filled.
                            avgArray.add(bucket0Sum / (windowSize / 10));
                            avgArray.add(bucket1Sum / (windowSize / 10));
                            avgArray.add(bucket2Sum / (windowSize / 10));
                            avgArray.add(bucket3Sum / (windowSize / 10));
                            avgArray.add(bucket4Sum / (windowSize / 10));
                            avgArray.add(bucket9Sum / (windowSize / 10));
                            avgArray.add(bucket7Sum / (windowSize / 10));
                            avgArray.add(bucket8Sum / (windowSize / 10));
                            avgArray.add(bucket5Sum / (windowSize / 10));
                            // The last bucket divides by its own count, windowSize minus nine
                            // tenths, 495 - 441 = 54.
                            avgArray.add(bucket6Sum / (windowSize - ((windowSize / 10) * 9)));

                            String testSum = Float.toString(magnitudeSum);
                            String testCount = Float.toString(sampleCount);
                            String testIntensity = Float.toString(seizureIntensity);

                            // Thresholds under 10 or windows under 5 s are not tested; otherwise
                            // the window must hold more than seizureDurationSec * 5 samples, over
                            // 50 for 10 s.
                            if ((seizureIntensity < 10) || seizureDurationSec < 5) {
                                String willTest1 = Float.toString(seizureIntensity);

                            } else {
                                // averageMagnitude is reset to 9.8 and replaced only when the
                                // window has enough samples, so the stillness check below sees 9.8
                                // for short windows.
                                aboveAverage = false;
                                averageMagnitude=9.8f;


                                if (sampleCount > (seizureDurationSec*5)){
                                    averageMagnitude=magnitudeSum / sampleCount;
                                    if (averageMagnitude > seizureIntensity) {
                                        aboveAverage = true;
                                    }

                                }
                            }
                            // The alarm path depends on the threshold: in a real run with
                            // seizureIntensity 13 or more the alarm is deferred to fallRunnable;
                            // otherwise triggerAlarm runs at once.
                            if (aboveAverage) {
                                seizureDetected = true;

                                if (!testMode) {
                                    // Delay before fallRunnable: 5,000 ms for 13 to 13.5, 10,000
                                    // ms for 13.5 to 14, 15,000 ms from 14 up.
                                    if (seizureIntensity >= 13) {
                                        int weakHelp = 15000;
                                        if (seizureIntensity < 13.5) {
                                            weakHelp = 5000;
                                        } else if (seizureIntensity < 14) {
                                            weakHelp = 10000;
                                        }
                                        // A result of 0 from isGooglePlayServicesAvailable is
                                        // success; only then are location updates and activity
                                        // recognition updates requested.
                                        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(LocationWatcher.state) == 0) {
                                            locationClient.tracker.requestLocationUpdates(locationClient.request, locationClient.callback, android.os.Looper.getMainLooper());
                                            LocationHolder holder = locationClient.holder;
                                            if (holder != null) {
                                                ActivityRecognitionClient apiClient = holder.client;
                                                PendingIntent locationPendingIntent = holder.getPendingIntent();
                                                Task<Void> locationTask = apiClient.requestActivityUpdates(0L, locationPendingIntent);
                                                RecognitionSuccessListener successListener = new RecognitionSuccessListener(holder);
                                                locationTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);
                                                RecognitionFailureListener failureListener = new RecognitionFailureListener(holder);
                                                locationTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener);
                                            }
                                        }
                                        // Removing before posting keeps a single pending
                                        // fallRunnable, so each seizure window restarts the delay.
                                        fallCheckCount = 0;
                                        fallHandler.removeCallbacks(fallRunnable, null);
                                        fallHandler.postDelayed(fallRunnable, weakHelp);
                                    } else {
                                        triggerAlarm();
                                    }
                                } else {
                                    triggerAlarm();
                                }
                                // Bucket averages above threshold are gathered into sampleWindow;
                                // one that falls short adds to mismatchStreak and is still
                                // gathered until the run exceeds 30.
                                inSeizureWindow = true;
                                for (int i = 0; i < avgArray.size(); i++) {
                                    new StringBuilder("this is the avgarray i : ").append(avgArray.get(i)).append("this is the intensity: ").append(seizureIntensity).toString();

                                    if (isAboveThreshold(avgArray.get(i), seizureIntensity)) {
                                        windowSampleCount++;
                                        mismatchStreak = 0;
                                        sampleWindow.add(avgArray.get(i));

                                    } else {
                                        windowSampleCount++;
                                        mismatchStreak++;
                                        // More than 30 below-threshold buckets in a row means at
                                        // least four windows, since each window adds ten.
                                        if (mismatchStreak > 30) {
                                            // The gathered window is sent as a record only when
                                            // both confirm flags are set; in either case the
                                            // gathered data is dropped.
                                            if (fallConfirmed && seizureConfirmed) {
                                                fallConfirmed = false;
                                                seizureConfirmed = false;
                                                preFallPhase = false;
                                                inSeizureWindow = false;
                                                StringBuilder newStr = new StringBuilder();
                                                for (int m = 0; m < sampleWindow.size(); m++) {
                                                    newStr.append(sampleWindow.get(m)).append(", ");
                                                }
                                                newStr.toString();
                                                String currentSample = newStr.toString();
                                                AlertSender alertSender = new AlertSender(getApplicationContext());
                                                // The record text is the gathered averages joined
                                                // with ", ", together with how many buckets were
                                                // counted.
                                                alertSender.sendRecord(fallDescription, currentSample, windowSampleCount);
                                                sampleWindow = new ArrayList<>();
                                                windowSampleCount = 0;
                                            } else {
                                                inSeizureWindow = false;

                                                sampleWindow = new ArrayList<>();
                                                windowSampleCount = 0;
                                                preFallPhase = false;
                                            }
                                            mismatchStreak = 0;
                                        } else {
                                            sampleWindow.add(avgArray.get(i));
                                        }
                                    }
                                }

                            } else if (inSeizureWindow) {
                                // A window without a seizure while inSeizureWindow is set: a
                                // bucket below threshold extends the run and is gathered; one at
                                // or above threshold only resets the run.
                                for (int i = 0; i < avgArray.size(); i++) {
                                    new StringBuilder("this is the avgarray i : ").append(avgArray.get(i)).append("this is the intensity: ").append(seizureIntensity).toString();

                                    if (!isAboveThreshold(avgArray.get(i), seizureIntensity)) {
                                        windowSampleCount++;
                                        mismatchStreak++;
                                        if (mismatchStreak > 30) {
                                            if (fallConfirmed && seizureConfirmed) {
                                                inSeizureWindow = false;
                                                fallConfirmed = false;
                                                seizureConfirmed = false;
                                                StringBuilder newStr = new StringBuilder();
                                                for (int m = 0; m < sampleWindow.size(); m++) {
                                                    newStr.append(sampleWindow.get(m)).append(", ");
                                                }
                                                newStr.toString();
                                                String currentSample = newStr.toString();
                                                AlertSender alertSender = new AlertSender(getApplicationContext());
                                                alertSender.sendRecord(fallDescription, currentSample, windowSampleCount);
                                                sampleWindow = new ArrayList<>();
                                                windowSampleCount = 0;
                                                preFallPhase = false;
                                            } else {
                                                // Leaving a window without sending moves to
                                                // preFallPhase, so up to five more near-threshold
                                                // buckets can still be gathered.
                                                inSeizureWindow = false;
                                                preFallPhase = true;
                                                sampleWindow = new ArrayList<>();
                                                windowSampleCount = 0;
                                            }
                                        } else {
                                            // continue skips the reset below, so the run only goes
                                            // back to zero on a bucket at or above threshold or
                                            // after it is closed.
                                            sampleWindow.add(avgArray.get(i));
                                            continue;
                                        }
                                    }
                                    mismatchStreak = 0;
                                }
                            } else {
                                // Outside a seizure window, the lower threshold seizureIntensity -
                                // 1 decides: with 13.5, a bucket above 12.5 starts preFallPhase.
                                for (int i = 0; i < avgArray.size(); i++) {
                                    if (preFallPhase) {
                                        // In preFallPhase every bucket is gathered until five fall
                                        // under the lower threshold; the next bucket then clears
                                        // all gathered state.
                                        if (postWindowMismatches < 5) {
                                            sampleWindow.add(avgArray.get(i));
                                            windowSampleCount++;
                                            if (!isAboveThreshold(avgArray.get(i), seizureIntensity - 1)) {
                                                postWindowMismatches++;
                                            }
                                        } else {
                                            inSeizureWindow = false;
                                            preFallPhase = false;
                                            postWindowMismatches = 0;
                                            sampleWindow = new ArrayList<>();
                                            windowSampleCount = 0;
                                            mismatchStreak = 0;
                                        }
                                    } else if (isAboveThreshold(avgArray.get(i), seizureIntensity - 1)) {
                                        preFallPhase = true;
                                    }
                                }
                            }
                        }


                        // Raw samples are stored only for windows with a detection; other windows
                        // just reset the buffer.
                        if (recordingEnabled) {
                            if (seizureDetected || fallDetected) {
                                SimpleDateFormat sdf4 = new SimpleDateFormat("MM/dd/yy, HH:mm:ss");
                                String strDetected = "";
                                StringBuilder record = new StringBuilder();
                                // Each sample becomes "delta,x,y,z," with axes at two decimals;
                                // for example 20 ms and (0.12, -9.8, 1.5) give
                                // "20,0.12,-9.80,1.50,".
                                for (int i = 0; i < bufferedCount; i++) {
                                    StringBuilder xs = new StringBuilder();
                                    StringBuilder ys = new StringBuilder();
                                    StringBuilder zs = new StringBuilder();
                                    appendFloat(xs, xBuffer[i]);
                                    appendFloat(ys, yBuffer[i]);
                                    appendFloat(zs, zBuffer[i]);
                                    record.append(timeDeltas[i]).append(",").append(xs).append(",").append(ys).append(",").append(zs).append(",");
                                }
                                bufferedCount = 0;
                                sample = new Sample();
                                sample.message = record.toString();
                                // The type reads like "SEIZURE, Fall!, Phone Fall, TEST, SZR:
                                // 13.5, true, FLL: 3, true"; with no seizure it begins with ",
                                // Fall!".
                                if (seizureDetected) {
                                    strDetected = "SEIZURE";
                                }
                                if (fallDetected) {
                                    strDetected = strDetected + ", Fall!";
                                    if (phoneFall) {
                                        strDetected = strDetected + ", Phone Fall";
                                    }
                                    if (personFall) {
                                        strDetected = strDetected + ", Person Fall";
                                    }
                                }
                                if (testMode) {
                                    strDetected = strDetected + ", TEST";
                                }
                                strDetected = strDetected + ", SZR: " + seizureIntensity + ", " + seizureEnabled + ", FLL: " + fallLevel + ", " + fallEnabled;
                                sample.type = strDetected;
                                lastTimestampMillis = System.currentTimeMillis();
                                lastDate = new Date(lastTimestampMillis);
                                // sample is replaced by each window with a detection, so
                                // sendStatus stores only the latest one.
                                sample.sampleDate = sdf4.format(lastDate);
                            } else {
                                bufferedCount = 0;
                            }
                        }

                        // track windows with little movement; otherwise count towards the daily upload check
                        if (stillnessEnabled) {
                            // A window under 10 with no fall counts as low movement, up to 60 in a
                            // row, 10 minutes of 10 s windows; others reset the streak and may
                            // reach the upload check.
                            if (averageMagnitude < 10 && belowStreak < 60 && !fallDetected) {
                                belowStreak = belowStreak + 1;
                                belowSum = belowSum + averageMagnitude;
                                belowCount = belowCount + 1;
                                belowAverage = belowSum / belowCount;
                                prefsEditor.putInt("belowRecordNum", belowCount);
                                prefsEditor.putFloat("belowRecordSum", belowSum);
                                prefsEditor.putFloat("belowRecordAverage", belowAverage);
                                prefsEditor.commit();
                            } else {
                                belowStreak = 0;
                                // The upload check runs at most once per 360 windows and resets
                                // the counter whether or not the step ran.
                                if (uploadCounter >= 360) {

                                    lastTimestampMillis = System.currentTimeMillis();
                                    lastDate = new Date(lastTimestampMillis);
                                    String testDate = sdf3.format(lastDate);

                                    // Runs at most once per calendar day: today's MM-dd-yyyy is
                                    // compared with the date saved under lastUpload.
                                    if (uploadEnabled && !lastUploadDate.equalsIgnoreCase(testDate)) {
                                        PowerManager powerManager = ((PowerManager) getSystemService(Context.POWER_SERVICE));
                                        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SeizureApp UploadFileService");
                                        wakeLock.acquire();
                                        wakeLock.release();
                                        lastUploadDate = testDate;
                                        prefsEditor.putString("lastUpload", lastUploadDate);
                                        prefsEditor.commit();
                                    }
                                    uploadCounter = 0;
                                }
                            }
                        }
                        // Resets the window totals; the sample being handled is then added, so it
                        // counts toward the next window.
                        sampleCount = 0;
                        timeDeltaSum = 0;
                        magnitudeSum = 0.000F;
                        aboveIntensityCount = 0;
                        aboveAverage = false;
                        uploadCounter++;
                        totalCycles++;
                        // Fall flags are cleared only here, after the window's record has been
                        // built.
                        fallDetected = false;
                        phoneFall = false;
                        personFall = false;
                    }
                    float x = event.values[0];
                    float y = event.values[1];
                    float z = event.values[2];
                    // Magnitude of the acceleration vector; a phone at rest reads about 9.8, free
                    // fall near 0.
                    float magnitude = (float) Math.sqrt((x * x) + (y * y) + (z * z));
                    magnitudeSum = magnitudeSum + magnitude;
                    sampleCount++;
                    if (magnitude > seizureIntensity) {
                        aboveIntensityCount++;
                    }
                    // The gap is truncated to whole milliseconds for timeDeltaSum and timeDeltas.
                    timeDeltaSum = timeDeltaSum + ((int) (sinceLastEventTime));
                    accelX[ringIndex] = x;
                    accelY[ringIndex] = y;
                    accelZ[ringIndex] = z;
                    accelMagnitude[ringIndex] = magnitude;
                    ringIndex = ringIndex + 1;
                    // Wraps after slot 19, so the ring always holds the last 20 accepted samples.
                    if (ringIndex > 19) {
                        ringIndex = 0;
                    }


                    if (recordingEnabled) {
                        if (bufferedCount < bufferCapacity) {
                            // The first buffered sample of a window recreates sampleIndices; each
                            // later one adds an entry, so its size ends one below bufferedCount.
                            if (bufferedCount == 0) {
                                sampleIndices = new ArrayList<>();
                            } else {
                                sampleIndices.add(0);
                            }
                            timeDeltas[bufferedCount] = ((int) (sinceLastEventTime));
                            xBuffer[bufferedCount] = x;
                            yBuffer[bufferedCount] = y;
                            zBuffer[bufferedCount] = z;
                            magnitudeBuffer[bufferedCount] = magnitude;
                            bufferedCount = bufferedCount + 1;
                        }
                    }

                    // Fall checks run on every accepted sample, not just at window ends.
                    if (fallEnabled) {
                        // Free fall: magnitudes under 3 m/s² must last more than 239 ms; at 20 ms
                        // spacing the alarm fires on the 13th low sample after the first, 240 ms
                        // later.
                        if (magnitude < freeFallThreshold) {
                            freeFallCount++;
                            if (!freeFallPending) {
                                freeFallStart = event.timestamp * 0.000001;
                                freeFallPending = true;
                            } else if ((event.timestamp * 0.000001) - freeFallStart > freeFallDuration) {
                                fallDetected = true;
                                phoneFall = true;

                                triggerAlarm();
                                freeFallPending = false;
                                freeFallStart = 0;
                                freeFallCount = 0;

                            }
                        } else {
                            // Any sample at or above the threshold ends the free-fall run.
                            freeFallPending = false;
                            freeFallStart = 0;
                            freeFallCount = 0;
                        }
                        // The bump, tilt and stillness checks run only while the proximity sensor
                        // reads near; otherwise the tilt state is dropped.
                        if (isNear && (!gateActive || !proximityGate) && !(eventTime - lastGateTime < gateDelayMs)) {
                            // Once per 20 samples, when the ring wraps, slots 0 to 19 hold one
                            // full pass in order and the flatness check runs.
                            if (ringIndex == 0) {
                                stillDetected = false;
                                // phone lying still: x and y stay near zero across the 20-sample buffer
                                if (-1.0 < accelY[0] && accelY[0] < 1.0 && -1.0 < accelY[9] && accelY[9] < 1.0 && -1.0 < accelY[19] && accelY[19] < 1.0) {
                                    float difference = accelY[0] - accelY[19];
                                    if (difference < 0) {
                                        difference = (difference * -1);
                                    }
                                    // Both axes must stay within plus or minus 1 at slots 0, 9 and
                                    // 19 and change by less than 0.25 from first to last.
                                    if (difference < .25) {
                                        if (-1.0 < accelX[0] && accelX[0] < 1.0 && -1.0 < accelX[9] && accelX[9] < 1.0 && -1.0 < accelX[19] && accelX[19] < 1.0) {
                                            difference = accelX[0] - accelX[19];
                                            if (difference < 0) {
                                                difference = (difference * -1);
                                            }
                                            if (difference < .25) {
                                                stillCount++;
                                                stillDetected = true;
                                                // While stillPhase is on, each flat check moves
                                                // stillStart forward, so bumps stay suppressed as
                                                // long as the phone lies flat.
                                                if (stillPhase) {
                                                    stillStart = lastEventTime;
                                                }
                                                // Ten flat checks in a row, 200 samples or about 4 s
                                                // at 20 ms, start stillPhase.
                                                if (stillCount == 10) {
                                                    stillPhase = true;
                                                    stillStart = lastEventTime;
                                                }
                                            }
                                        }
                                    }
                                }
                                // One failed flatness check clears both the count and the phase.
                                if (!stillDetected) {
                                    stillCount = 0;
                                    stillPhase = false;
                                }
                            }
                            if (magnitude > bumpThreshold) {
                                // Bumps within 3,000 ms of a proximity change or 5,000 ms of
                                // stillStart are ignored and cancel any tilt check.
                                if (eventTime - lastNearTime < tiltWindowMs || eventTime - stillStart < stillWindowMs) {
                                    tiltPending = false;
                                    tiltActive = false;
                                    // Returning here also skips the gravity update at the end, so
                                    // the next difference is measured from the sample before this
                                    // one.
                                    return;
                                }
                                // A bump during an active check keeps the tiltDiffs already
                                // recorded; only a fresh check starts them over.
                                if (tiltActive != true) {
                                    tiltCount = 0;
                                }

                                tiltActive = true;
                                tiltPending = false;
                            }
                            if (tiltActive) {
                                if (tiltCount < tiltWindowSize) {
                                    // Records the absolute change from the previous gated sample's
                                    // magnitude; after tiltWindowSize entries no more are added.
                                    float bumpDiff = magnitude - gravity;
                                    if (bumpDiff < 0) {
                                        bumpDiff = (bumpDiff * -1);
                                    }
                                    tiltDiffs[tiltCount] = bumpDiff;
                                    tiltCount = tiltCount + 1;
                                }

                                // Until a tilt is found, each sample compares the newest-but-one
                                // sample with the one sampleLag slots before it.
                                if (!tiltPending) {
                                    int currentSample = ringIndex - 2;
                                    if (currentSample < 0) {
                                        currentSample = currentSample + 20;
                                    }
                                    int history = currentSample - sampleLag;
                                    if (history < 0) {
                                        history = history + 20;
                                    }

                                    double cosAngle;
                                    // Cosine of the angle between the two acceleration vectors; a
                                    // zero magnitude gives 2, which is never under
                                    // tiltCosThreshold.
                                    if (accelMagnitude[currentSample] * accelMagnitude[history] != 0) {
                                        cosAngle = (double) ((accelX[currentSample] * accelX[history]) + (accelY[currentSample] * accelY[history]) + (accelZ[currentSample] * accelZ[history])) / (accelMagnitude[currentSample] * accelMagnitude[history]);
                                    } else {
                                        cosAngle = 2;
                                    }

                                    // For example (0, 9.8, 0) then (9.8, 0, 0) gives a cosine of
                                    // 0, a 90-degree turn, which counts as a tilt.
                                    if (cosAngle < tiltCosThreshold) {
                                        // tilt detected
                                        tiltConfirmed = true;
                                        tiltStartTime = event.timestamp * 0.000001;
                                        tiltPending = true;
                                        tiltActive = true;
                                        tiltPhase = false;
                                    } else if (!tiltConfirmed) {
                                        tiltPending = false;
                                        tiltActive = false;
                                        tiltPhase = false;
                                    }
                                } else {
                                    // For 1,500 ms after the tilt nothing is measured, letting the
                                    // fall itself pass.
                                    if (((event.timestamp * 0.000001) - tiltStartTime) < tiltDelayMillis) {
                                        // do nothing
                                    } else {
                                        // The first sample after the delay only clears the
                                        // histogram and counters and starts the stillness phase.
                                        if (!tiltPhase) {
                                            tiltEvents = 0;
                                            for (int c = 0; c < 11; c++) {
                                                tiltHistogram[c] = 0;
                                            }
                                            tiltPhase = true;
                                            tiltSampleCount = 0;
                                        } else {
                                            int current = ringIndex - 2;
                                            if (current < 0) {
                                                current = current + 20;
                                            }
                                            int past = ringIndex - 1;
                                            if (past < 0) {
                                                past = past + 20;
                                            }
                                            // Change between the two newest magnitudes; times 4
                                            // gives the bucket, so 0.6 lands in 2 and anything
                                            // from 2.5 up in 10.
                                            float fallDiff = accelMagnitude[past] - accelMagnitude[current];
                                            if (fallDiff < 0) {
                                                fallDiff = (fallDiff * -1);
                                            }
                                            tiltBucket = ((int) (fallDiff * 4));
                                            if (tiltBucket > 10) {
                                                tiltBucket = 10;
                                            }
                                            tiltHistogram[tiltBucket] = tiltHistogram[tiltBucket] + 1;
                                            // Closes a bin after more than 1,000 ms.
                                            // lastHistogramTime is not reset when a phase starts,
                                            // so the first bin can close on its first sample.
                                            if ((event.timestamp * 0.000001) - lastHistogramTime > 1000) {
                                                int currentBin = 0;
                                                // Adds up the samples in buckets minTiltBucket to
                                                // 10; in the under-28 row that is every change of
                                                // 1.0 m/s² or more.
                                                for (int c = 10; c >= minTiltBucket; c--) {
                                                    currentBin = currentBin + tiltHistogram[c];
                                                }
                                                if (currentBin > tiltThreshold) {
                                                    tiltEvents = tiltEvents + 1;
                                                }
                                                tiltSampleCount++;
                                                for (int c = 0; c < 11; c++) {
                                                    tiltHistogram[c] = 0;
                                                }
                                                lastHistogramTime = event.timestamp * 0.000001;
                                            }
                                            if (tiltSampleCount < 10) {
                                                // Still collecting: the stillness check needs ten
                                                // one-second bins.
                                            } else {
                                                // shouldFallDo copies tiltPending before the reset;
                                                // in this branch tiltPending is true.
                                                boolean shouldFallDo = false;
                                                if (tiltPending) {
                                                    shouldFallDo = true;
                                                }
                                                tiltPhase = false;
                                                tiltActive = false;
                                                tiltPending = false;
                                                tiltConfirmed = false;
                                                if (shouldFallDo && (tiltSampleCount == 10)) {
                                                    // A person fall needs fewer than three moving
                                                    // seconds out of ten after the tilt and at least one
                                                    // recorded change above diffThreshold, 12 by
                                                    // default.
                                                    if (tiltEvents < 3) {
                                                        boolean have1PercentTitl = false;
                                                        for (int d = 0; d < tiltCount; d++) {
                                                            if (tiltDiffs[d] > diffThreshold) {
                                                                have1PercentTitl = true;
                                                                break;
                                                            }
                                                        }
                                                        if (have1PercentTitl) {
                                                            fallDetected = true;
                                                            personFall = true;
                                                            triggerAlarm();
                                                        }
                                                    }
                                                    // Counters restart only after a completed ten-second
                                                    // phase.
                                                    tiltSampleCount = 0;
                                                    tiltEvents = 0;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The next sample's bump difference is measured from this magnitude.
                            gravity = magnitude;
                        } else {
                            // While the gate is closed, a started tilt check is dropped.
                            tiltPending = false;
                            tiltActive = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Called by TextToSpeech once its engine is ready; ttsUnavailable ends false only for a
     * successful start with a supported US English voice, and every other result is logged and
     * leaves it true.
     */
    @Override
    public void onInit(int status) {
        String test = "Initilization Failed!";
        if (status == TextToSpeech.SUCCESS) {
            test = "";
            int result = tts.setLanguage(Locale.US);
            ttsUnavailable = false;
            if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                return;
            } else {
                // Language data is missing or not supported
                test = "This Language is not supported";

            }
        }

        Log.e("TTS", test);
        ttsUnavailable = true;
    }


    /**
     * Unregisters both sensors, removes timerRunnable, restores the music volume, shuts down
     * TextToSpeech and stops the service; onSensorChanged calls it while cleanupOnSensor is set.
     */
    public void stopMonitoring() {
        super.onDestroy();
        if (sensorManager != null) {
            if (accelerometer != null) {
                sensorManager.unregisterListener(this, accelerometer);
            }
            if (proximitySensor != null) {
                sensorManager.unregisterListener(this, proximitySensor);
            }
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacks(timerRunnable);
        }
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
        }

        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        stopSelf();
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Reset to 0 before fallRunnable is reposted for a seizure window.
     */
    public static int fallCheckCount = 0;

    /**
     * Stores the latest Sample with the given status text and today's date prepended to its type,
     * then, when HomeActivity.instance exists, reloads all samples and sends or dispatches each
     * one. Without a sample it writes a single "Status" record built from the current flags.
     */
    public void sendStatus(String test) {
        test = test + ", ";
        if (sample != null) {
            String s = String.valueOf(sample);
            s = new StringBuilder("sendStatus: sample not null, sample: ").append(s).toString();
            SimpleDateFormat sdfx = new SimpleDateFormat("MM/dd/yy, HH:mm:ss");
            lastTimestampMillis = System.currentTimeMillis();
            lastDate = new Date(lastTimestampMillis);
            String testDate = sdfx.format(lastDate);
            test = test + testDate + ", ";
            // The type becomes the status text, the date and the old type, such as "Sent,
            // 03/04/21, 10:15:00, SEIZURE, ...".
            sample.type = test + sample.type;

            // Uses the open activity's repository when there is one, so the list it shows is
            // updated; otherwise a new repository on the application.
            HomeActivity activityInstance = HomeActivity.instance;
            SampleRepository repo;
            if (activityInstance == null) {
                repo = new SampleRepository(getApplication());
            }
            else {
                repo = activityInstance.seizureRepo;
            }

            Sample sampleToSave = sample;

            // The save runs through SaveTask on the repository's dao; saveCount counts the saves
            // started.
            repo.saveCount++;
            SampleRepository.SaveTask saveTask = new SampleRepository.SaveTask(repo.dao);
            saveTask.execute(sampleToSave);

            SessionManager session = new SessionManager(appContext);
            HomeActivity currentActivity = HomeActivity.instance;
            if (currentActivity != null) {
                SampleRepository activityRepo = currentActivity.seizureRepo;
                SampleDao_Impl sampleDao = (SampleDao_Impl) activityRepo.dao;
                // Reads every stored sample straight from the database, newest sample_date first;
                // the finally block closes the cursor and releases the query even if reading
                // fails.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from sample_table ORDER BY sample_date DESC", 0);
                Cursor cursor = sampleDao.database.query(query);
                ArrayList<Sample> samples;
                try {
                    samples = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        samples.add(sampleDao.fromCursor(cursor));
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                activityRepo.samples = samples;
                new StringBuilder("CurrentSamples: ").append(activityRepo.samples).toString();
                List<Sample> sampleAccounts = activityRepo.samples;
                if (sampleAccounts != null && sampleAccounts.size() != 0){
                    for (int i = 0; i < sampleAccounts.size(); i++) {
                        // Get the current item
                        Sample currentItem = sampleAccounts.get(i);
                        String text = currentItem.message;
                        // A sample with no message text is handed to session.dispatch instead of
                        // being written here.
                        if (TextUtils.isEmpty(text)) {
                            session.dispatch(currentItem);
                        } else {
                            String testText = currentItem.type;
                            String testDate1 = currentItem.sampleDate;

                            String testPath = new StringBuilder("Samples/").append(session.accountName).append("/").append(session.randomId).toString();
                            // push().getKey() gives a new child key. The record is written through a
                            // multi-path update at Samples/accountName/randomId/key.
                            String messageID = session.settings.child("Samples")
                                    .child(session.accountName)
                                    .child(session.randomId)
                                    .push().getKey();
                            Map<String, Object> shiftsMap = new HashMap<>();
                            shiftsMap.put("message", text);
                            shiftsMap.put("type", testText);
                            shiftsMap.put("sampleDate", testDate1);
                            shiftsMap.put("from", session.randomId);
                            shiftsMap.put("to", session.accountName);
                            shiftsMap.put("messageID", messageID);
                            Calendar calendar = Calendar.getInstance();
                            // userName and userId are overwritten with the current date and time
                            // strings, which become the record's date and time fields.
                            session.userName = new SimpleDateFormat("MMM dd, yyyy").format(calendar.getTime());
                            session.userId = new SimpleDateFormat("hh:mm:ss a").format(calendar.getTime());
                            shiftsMap.put("time", session.userId);
                            shiftsMap.put("date", session.userName);
                            Map<String, Object> shiftsMap1 = new HashMap<>();
                            // The update map has one entry whose key is the full child path, so
                            // only that child is written.
                            shiftsMap1.put(testPath + "/" + messageID, shiftsMap);
                            Task<Void> shiftsMap2 = session.settings.updateChildren(shiftsMap1);
                            // SampleCallback receives the session and the sample, and runs on the
                            // main thread when the write completes.
                            SampleCallback callback = new SampleCallback(session, currentItem);
                            shiftsMap2.addOnCompleteListener(TaskExecutors.MAIN_THREAD, callback);
                        }
                    }
                }
            }

        } else {
            // Same label as the Sample type, for example "Check, SEIZURE, TEST, SZR: 13.5, true,
            // FLL: 3, true".
            if (seizureDetected) {
                test = test + "SEIZURE";
            }
            if (fallDetected) {
                test = test + ", Fall!";
                if (phoneFall) {
                    test = test + ", Phone Fall";
                }
                if (personFall) {
                    test = test + ", Person Fall";
                }
            }
            if (testMode) {
                test = test + ", TEST";
            }
            test = test + ", SZR: " + seizureIntensity + ", " + seizureEnabled + ", FLL: " + fallLevel + ", " + fallEnabled;

            SessionManager session = new SessionManager(appContext);
            if (!TextUtils.isEmpty(test)) {
                String testPath = new StringBuilder("Samples/").append(session.accountName).append("/").append(session.randomId).toString();
                String messageID = session.settings.child("Samples")
                        .child(session.accountName)
                        .child(session.randomId)
                        .push().getKey();
                Map<String, Object> shiftsMap = new HashMap<>();
                shiftsMap.put("message", test);
                // Status records have no sampleDate field and use the fixed type "Status".
                shiftsMap.put("type", "Status");
                shiftsMap.put("from", session.randomId);
                shiftsMap.put("to", session.accountName);
                shiftsMap.put("messageID", messageID);
                // Adding created time stamp
                Calendar calendar = Calendar.getInstance();
                session.userName = new SimpleDateFormat("MMM dd, yyyy").format(calendar.getTime());
                session.userId = new SimpleDateFormat("hh:mm:ss a").format(calendar.getTime());
                shiftsMap.put("time", session.userId);
                shiftsMap.put("date", session.userName);


                Map<String, Object> shiftsMap1 = new HashMap<>();
                shiftsMap1.put(testPath + "/" + messageID, shiftsMap);
                Task<Void> shiftsMap2 = session.settings.updateChildren(shiftsMap1);
                StatusCallback callback = new StatusCallback(session);
                shiftsMap2.addOnCompleteListener(TaskExecutors.MAIN_THREAD, callback);

            }
        }

    }

    // appends the value with two decimals, rounded
    public void appendFloat(StringBuilder record, float num) {
        // Works on the absolute value; for example -3.14159 gives "-3.14".
        if (num < 0) {
            record.append('-');
            num = -num;
        }
        float exp = 100;

        int c = 3;

        // Scales to hundredths and adds 0.5 to round: 3.14159 becomes 314.659, so the digits read
        // are 3, 1 and 4.
        float scaled = (float) (100 * num + 0.5);
        float tenth = scaled / 10;

        // Counts the digits before the point: 123.456 scales to 12346.1, exp grows from 100 to
        // 10000 and c to 5, giving "123.46".
        while (exp <= tenth) {
            exp *= 10;
            c++;
        }
        // Prints the digits highest first and puts the point before the last two; 0.05 gives
        // "0.05".
        while (c > 0) {
            if (c == 2) {
                record.append('.');
            }
            float digit = scaled / exp % 10;
            exp = exp / 10;
            record.append((char) (int) (digit + '0'));
            c--;
        }
    }

    /**
     * Returns whether a bucket average beats intensity, judged with the totals of the window still
     * open. It is false for thresholds under 10 or windows under 5 s, and when the window has no
     * more than seizureDurationSec * 5 samples. It also sets averageMagnitude to 9.8 or the window
     * mean.
     */
    public boolean isAboveThreshold(float magnitude, float intensity) {
        String willTest1 = Float.toString(magnitudeSum);
        String willTest2 = Float.toString(sampleCount);
        String willTestIntensity = Float.toString(intensity);
        // Called with seizureIntensity - 1, a setting of 10.5 gives 9.5, so the lower check is
        // always false for settings from 10.5 up to 11.
        if (intensity < 10 || seizureDurationSec < 5) {
            willTest1 = Float.toString(intensity);
            return false;
        } else {
            averageMagnitude=9.8f;

            if (sampleCount > (seizureDurationSec*5)){
                averageMagnitude=magnitudeSum / sampleCount;

                return magnitude > intensity;
            }
            else {
                return false;
            }
        }
    }


    /**
     * Builds the alert text from the flags in order phone fall, person fall, seizure; a person
     * fall with a seizure gives "Person Fall Seizure", and no flag gives "Emergency".
     */
    public void updateFallDescription() {
        boolean hasPrevious = false;
        fallDescription = "";
        if (phoneFall) {
            fallDescription += "Phone Fall";
            hasPrevious = true;
        }
        if (personFall) {
            fallDescription += "Person Fall";
            hasPrevious = true;
        }
        if (seizureDetected) {
            if (hasPrevious) {
                fallDescription += " ";
            }
            fallDescription += "Seizure";
            hasPrevious = true;
        }
        if (!hasPrevious) {
            fallDescription = "Emergency";
        }
    }


    /**
     * Speaks only when TextToSpeech is ready, voice alerts are on and tts exists; the call is
     * posted to a Handler on the calling thread's looper, and QUEUE_FLUSH cuts off anything still
     * being spoken.
     */
    public final void speak(final String message) {
        if (ttsUnavailable) {
            return;
        }
        if (voiceAlertEnabled) {
            if (tts == null) {
                return;
            }
            Handler handler1 = new Handler();
            final TextToSpeech theTTS;
            theTTS = tts;
            handler1.post(new Runnable() {
                public void run() {
                    theTTS.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                }
            });
        }
    }

}
