package com.gartaza.seizario2;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Process;
import android.os.SystemClock;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Background sensor service that reads the accelerometer and the proximity sensor
 * to detect seizures, phone falls and person falls, and triggers the alarm.
 * Readings from an accelerometer provide a triaxial x,y,z coord system;
 * the magnitude of each reading is used to decide whether a movement event is a seizure or a fall.
 */
public class SeizureServiceOld extends IntentService implements SensorEventListener {
	public KeepAliveAlarm keepAliveAlarm;
	public Context appContext;
	public SensorManager sensorManager;
	public Sensor accelSensor;  //Sensor object that monitors the accelerometer
	public Sensor proximitySensor; // detects object proximity to device
	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;
	public Handler handler;
	public BroadcastReceiver screenReceiver;
	public Runnable periodicTask;
	public float sumMagnitude, averageMagnitude = 9.8f;
	public int sampleCount = 0; 		      //Variables to use in sampling routine and determine seizure occurrence
	public int highSampleCount = 0;
	public double lastSampleTime = 0;
	public float belowSum = 0;				  //Record cumulative reading and number of "relative quiet" moments
	public float belowAverage = 0;
	public int belowCount = 0;
	public boolean seizureDetected = false;

	public boolean checkEnabled = true;          //control activity check/recording
	public int checkCounter = 345;               //checkCounter and belowStreak control activity recording
	public int belowStreak = 0;
	public long cycleCount = 0;
	public float[] accelXBuffer = { 0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0 };    //used for fall estimation
	public float[] accelYBuffer = { 0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0 };
	public float[] accelZBuffer = { 0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0 };
	public float[] magnitudeBuffer = { 1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1 };
	public float[] diffBuffer;
	public int bufferIndex = 0;                //pointer which says where we are in the above buffer
	public int bufferSize = 30;
	public int diffCount = 0;
	public float previousMagnitude = 9.81f;
	
	public Date lastDate;					   //Date of last activity check
	public long lastCheckMillis;				   //Current System time in ms using System.currentTimeMillis()
	public String lastUploadDate;
	public boolean uploadEnabled = false;		   //Enables the daily upload step
	public static boolean testMode = false;       //Selects the test alarm instead of the real one


	public static double belowStartTime;                 //The window start time, paired with seizureDuration
	public static boolean belowWindowOpen;

	public static float seizureIntensity;
	public static int seizureDuration;
	public static long elapsedTicks;
	public static boolean seizureDetectionEnabled = false;
	public static boolean fallDetectionEnabled = false;

	public int inactiveDuration;
	public double peakTime = 0;
	public boolean secondPhaseStarted = false;
	public boolean highPeakSeen = false;
	public boolean waveComplete= false;
	public boolean initialPeakSeen= false;
	public float peakSum = 0f;
	public double windowStartTime =0;
	public int windowDuration = 5000; // in ms
	public int peakCount = 0;
	public float ratioThreshold = .33f;
	public float bumpThreshold = 30f;
	public float diffThreshold = 14.5f;
	public int sampleIntervalMillis = 20;
	public float adjustedIntensity = 9.7f;

	public float lastProximity = 0.0f;
	public float proximityThreshold = 3f;
	public boolean nearState = false;
	public boolean nearChanged = false;
	public boolean fallStarted = false;
	public int secondPeakWindow = 1500;
	public double fallStartTime = 0;
	public int fallDurationMillis = 239;
	public float fallThreshold = 3f;
	public float proximityMax = 5f;
    public boolean screenOn = true;
    public double screenOffTime = 0;
    public double screenCooldownMillis = 5000;
    public boolean screenEventSeen = false;

	public double nearStartTime=0;
	public double nearEndTime=0;
	public double nearCooldown = 3000;
	public int fallSampleCount = 0;
	public int stableSampleCount = 0;
	public boolean stableFlag = false;
	public boolean stableWindowOpen =false;
	public double stableStartTime = 0;
	public double stableCooldown = 5000;
	public SeizureServiceOld() {
		super("SeizureServiceOld");
		Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// onStartCommand runs on the main thread, so the periodic tasks and Toasts posted through
		// this handler run there.
		handler = new Handler();
		super.onStartCommand(intent, flags, startId);
		// A killed process gets the same intent again, so its "testMode" extra is restored.
		return START_REDELIVER_INTENT;
	}
	@Override
	public void onHandleIntent(Intent intent) {
		// A set cleanup flag stops setup before any sensor, receiver or task is registered.
		// onCreate clears it for a new instance.
		if (SeizureService.cleanupOnSensor) {
			return;
		}
		// Reset each intent; only an explicit "testMode" extra, read at 362, turns the test alarm
		// back on.
		testMode = false;
		prefs = getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		seizureDetectionEnabled = prefs.getBoolean("SeizureSwitch",false);
		seizureDuration = prefs.getInt("SzrDuration", 10);
		
		// Durations under 5 s become 10 s, so a window never spans less than 5 s.
		if (seizureDuration<5) {
			seizureDuration=10;
		}

		String intensityString = Float.toString(seizureIntensity);
		seizureIntensity = prefs.getFloat("SzrIntensity", 14f);

		// Intensities under 10.5 become 13.5, so the "not below 10" test in checkSeizureWindow
		// always holds after this setup.
		if (seizureIntensity<10.5) {
			seizureIntensity = 13.5f;
			intensityString = Float.toString(13.5f);
		}

		fallDetectionEnabled = prefs.getBoolean("FallSwitch",false);

		String logDirectory = Environment.getExternalStorageDirectory() + "/SeizarioLog";
        // only disable detection if neither flag is set
		if (!HomeActivity.storagePermissionGranted && !HomeActivity.writePermissionGranted){
			fallDetectionEnabled = false;
			prefsEditor.putBoolean("FallSwitch",false); //Set the switch to false in the app
			prefsEditor.commit();					//Write it to the app to remember it on reboot.
			seizureDetectionEnabled = false;          //Turn it off for this service as well.
			prefsEditor.putBoolean("SeizureSwitch",false); //Set the switch to false in the app
			prefsEditor.commit();					//Write it to the app to remember it on reboot.
		}
		if (fallDetectionEnabled){
			sampleIntervalMillis = 20; //20ms
		} else {
			sampleIntervalMillis = 50;
		}

		inactiveDuration = prefs.getInt("inactiveDuration", 5);
		// Seconds to milliseconds, e.g. the default 5 gives 5000 ms.
		windowDuration = inactiveDuration*1000;
		boolean personFallEnabled = prefs.getBoolean("personFall", true);
		boolean phoneFallEnabled = prefs.getBoolean("phoneFall", true);
		float stillnessNum = 0;				
		float stillnessSum = 0;				
		float stillnessAverage = 0;		
		
		bumpThreshold = prefs.getFloat("bumpThreshold",30f);
		diffThreshold = prefs.getFloat("diffThreshold", 14.5f);
		stillnessNum = prefs.getInt("stillnessNum", 0);
		stillnessSum = prefs.getFloat("stillnessSum",0f);
		stillnessAverage = prefs.getFloat("stillnessAverage", 0f);
		belowCount = prefs.getInt("belowRecordNum", 0);
		belowSum = prefs.getFloat("belowRecordSum", 0f);
		belowAverage = prefs.getFloat("belowRecordAverage", 0f);

		belowStartTime = 0d;
		belowWindowOpen = false;
		elapsedTicks = 0;
		diffBuffer = new float[bufferSize]; // use for diff decay test

		// set up the repeating keep alive alarm (every 58 s) to restart the service;
		// KeepAliveAlarm.alarmActive keeps it from being set twice
		appContext = this.getApplicationContext();
		keepAliveAlarm = new KeepAliveAlarm();
		// The static flag keeps a second repeating alarm from being registered. It fires about
		// every 58,000 ms, inexactly, and wakes the device.
		if (!KeepAliveAlarm.alarmActive) {
			KeepAliveAlarm.alarmActive = true;
			keepAliveAlarm.alarmManager = (AlarmManager) appContext.getSystemService(ALARM_SERVICE);
			keepAliveAlarm.alarmIntent = PendingIntent.getBroadcast(appContext, 0, new Intent(appContext, KeepAliveAlarm.class), 0);
			keepAliveAlarm.alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + 58000L, 58000L, keepAliveAlarm.alarmIntent);
		}
		lastUploadDate = prefs.getString("lastUpload", "");
		
		// Set up the accelerometer:
		sensorManager=(SensorManager) getSystemService(SENSOR_SERVICE); //Instantiate Sensor manager
		accelSensor=sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);//Instantiate the sensor
		proximitySensor=sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter,null,null);
		sensorManager.registerListener(this, accelSensor, 20000); // sampling period in microseconds
		if (proximitySensor != null) {
			proximityMax = proximitySensor.getMaximumRange();
			// The near/far cut is 3.0 or just under the sensor's maximum range, e.g. max 1.0 gives
			// 0.99. A reading at full range therefore always counts as far.
			if (proximityMax > 3.0f) {
				proximityThreshold = 3.0f;
			} else {
				proximityThreshold = proximityMax - 0.01f;
			}
			sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
		}		
		// Initialize the variables for obtaining the accelerometer data and for seizure detection
		sampleCount = 0;
		sumMagnitude = 0;
		highSampleCount = 0;
		seizureDetected = false;
		checkCounter++;
		cycleCount++;

		/*
		 * Seizure Detection Section-------------------------------------------------------------------------------------------
		 */

		if (seizureDetectionEnabled){
			// Post a repeater based on user-defined seizure duration
			handler.postDelayed(periodicTask = new Runnable() {
				public void run() {
					checkSeizureWindow();
					elapsedTicks += 10;
					if (SeizureService.cleanupOnSensor){
						return;
					}
					// The delay is seizureDuration*100000 ms, e.g. 10 gives 1,000,000 ms (about
					// 16.7 minutes). The sensor path at 408 closes windows far sooner.
					handler.postDelayed(this, seizureDuration*100000);}}, (long) (seizureDuration*100000));

		} else {
			// Otherwise just keep a half-hourly repeater alive
			handler.postDelayed(periodicTask = new Runnable() {
				public void run() {
					if (SeizureService.cleanupOnSensor){
						return;
					}
					handler.postDelayed(this, (long) (1800000));}}, (long) (1800000));
		}

		/*
		 * End Seizure Detection Section-----------------------------------------------------------------------------------
		 */
		if (intent!=null) {
			Bundle extras = intent.getExtras();
			if (extras!=null){
				testMode = extras.getBoolean("testMode");
			}
		}
	}
	//Here the sensor value and time stamp readings are taken and stored
	//These values are used to detect seizure and fall occurrence
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (SeizureService.cleanupOnSensor) {
			stopMonitoring();
		}
		int eventType = event.sensor.getType();
		if (eventType==Sensor.TYPE_PROXIMITY){
			lastProximity = event.values[0];
			boolean lastState = nearState;
			if (lastProximity > proximityThreshold){
				nearState = false;
			}	else {
				nearState = true;
			}
			if (lastState != nearState){
				nearChanged = true;
			}	else {
				nearChanged = false;
			}
			boolean nStart = nearChanged;
			// nearStartTime marks when the current near/far state began. It is set on the first
			// reading and on every change.
			if (nearStartTime == 0){
				nearStartTime = event.timestamp*0.000001;
			} else if (nStart){
				nearEndTime = event.timestamp*0.000001;
				nearStartTime = nearEndTime;
			}
		}	else {
			if (lastSampleTime == 0) {
				lastSampleTime = event.timestamp * 0.000001;
			} else {
				double thisTime = event.timestamp * 0.000001;
				double interval = thisTime - lastSampleTime;
				// Samples closer together than sampleIntervalMillis are dropped. The listener is
				// registered at 20 ms, so a 50 ms interval discards most events.
				if (interval < sampleIntervalMillis) {
					return;    // sample too soon; return without processing
				} else {
					lastSampleTime = thisTime;  //reset for next time event and interval processing

					if (belowWindowOpen == false) {  //initialize accumulator and start the period for below-threshold values
						belowWindowOpen = true;
						belowStartTime = thisTime;
					} else if ((thisTime - belowStartTime) > seizureDuration * 1000) {            // below values have occurred over the specified period
						belowWindowOpen = false;                  //so shut it down and perform calculations
						checkSeizureWindow();
					}
					// Read the acceleration values
					float x = event.values[0];
					float y = event.values[1];
					float z = event.values[2];

					//Here the acceleration values are used to quantify movement and determine seizure occurrence:
					float magnitude = (float) Math.sqrt(x * x + y * y + z * z);

					sumMagnitude += magnitude;
					sampleCount++;
					// All magnitudes are recorded
					// Frequency of high magnitudes can be used as another metric for a seizure
					if (magnitude > seizureIntensity) {
						highSampleCount++;
					}
			/*
			 * 	Fall Detection Section---------------------------------------------------------------------------------------------
			 * 	Triggers off magnitude being below the fall threshold, or a bump followed by a quiet phase
			 * 	Stability is checked by the x and y readings staying within a narrow range across the buffer
			 */

					accelXBuffer[bufferIndex] = x;
					accelYBuffer[bufferIndex] = y;
					accelZBuffer[bufferIndex] = z;
					magnitudeBuffer[bufferIndex] = magnitude;
					bufferIndex++;
					if (bufferIndex > 19) {
						bufferIndex = 0;
					}

					if (fallDetectionEnabled) {
				/*
				 * detects phone fall when acceleration stays below fall threshold for longer than fallDurationMillis,
				 * then the alarm is triggered
				 */
						if (magnitude < fallThreshold) {
							fallSampleCount++;
							if (!fallStarted) {
								fallStartTime = thisTime;
								fallStarted = true;
							} else if (thisTime - fallStartTime > fallDurationMillis) {
								SeizureService.fallDetected = true;
								SeizureService.phoneFall = true;
								if (prefs.getBoolean("phoneFall", true)) {
									triggerAlarm();
								}
								fallStarted = false;
								fallStartTime = 0;
								fallSampleCount = 0;
							}
						} else {
							fallStarted = false;
							fallStartTime = 0;
							fallSampleCount = 0;
						}
						if (screenEventSeen && screenOn) {
							// Skip logic: screen is ON, not a fall
						} else {
							// Screen is OFF, resume fall logic
							if (nearState && !(thisTime - screenOffTime < screenCooldownMillis)) {
								// Runs once per full pass of the 20-slot ring. Stable means x and
								// y at slots 0, 9 and 19 lie in (-1, 1) and slots 0 and 19 differ
								// by under .25. After 10 stable passes in a row, each further pass
								// refreshes stableStartTime.
								if (bufferIndex == 0) {
									stableFlag = false;

									if (-1 < accelYBuffer[0] && accelYBuffer[0] < 1) {
										if (-1 < accelYBuffer[9] && accelYBuffer[9] < 1) {
											if (-1 < accelYBuffer[19] && accelYBuffer[19] < 1) {
												if (((accelYBuffer[0] - accelYBuffer[19]) >= 0 ? accelYBuffer[0] - accelYBuffer[19] : (accelYBuffer[0] - accelYBuffer[19]) * -1) < .25) {
													if (-1 < accelXBuffer[0] && accelXBuffer[0] < 1) {
														if (-1 < accelXBuffer[9] && accelXBuffer[9] < 1) {
															if (-1 < accelXBuffer[19] && accelXBuffer[19] < 1) {
																if (((accelXBuffer[0] - accelXBuffer[19]) >= 0 ? accelXBuffer[0] - accelXBuffer[19] : (accelXBuffer[0] - accelXBuffer[19]) * -1) < .25) {
																	stableSampleCount++;
																	stableFlag = true;
																	if (stableWindowOpen) {
																		stableStartTime = lastSampleTime;
																	}
																	if (stableSampleCount == 10) {
																		stableWindowOpen = true;
																		stableStartTime = lastSampleTime;
																	}
																}
															}
														}
													}
												}
											}
										}
									}
									if (!stableFlag) {
										stableSampleCount = 0;
										stableWindowOpen = false;
									}
								}
								// Bumps within nearCooldown (3000 ms) of the last proximity
								// change, or stableCooldown (5000 ms) of the last stable pass, are
								// ignored. The return also skips updating previousMagnitude.
								if (magnitude > bumpThreshold) {
									if (thisTime - nearStartTime < nearCooldown || (thisTime - stableStartTime < stableCooldown)) {
										// phone is being held or was stable too recently
										return;
									} else if (!highPeakSeen) {
										// diffCount resets only on the first bump of a sequence,
										// so later bumps keep appending. At most bufferSize (30)
										// differences are kept at 515.
										diffCount = 0;
									}
									highPeakSeen = true;
									waveComplete = false;
								}

								if (highPeakSeen) {
									if (diffCount < bufferSize) {   // record the magnitude difference to the previous reading
										float diff = (magnitude - previousMagnitude);
										float absDiff = (diff > 0) ? diff : -diff;
										diffBuffer[diffCount] = absDiff;
										diffCount++;
									}
		/*
		 * calculate the cosine of the angle between the current
		 * acceleration vector and the oldest one in the buffer;
		 * below ratioThreshold (about 70 degrees) an initial peak
		 * is recorded and the second phase is awaited
		 */
									if (!waveComplete) {
										double vectorAngle = 2; // will fail threshold if check not used below
										// After the increment at 437, bufferIndex points at the
										// oldest of the 20 samples, so the angle is measured
										// against the reading about 20 samples back. The zero
										// check avoids dividing by zero, and the default of 2
										// exceeds any cosine.
										if ((magnitudeBuffer[bufferIndex] * magnitude) != 0) {
											//get cosine of angle
											vectorAngle = (double) ((x * accelXBuffer[bufferIndex]) + (y * accelYBuffer[bufferIndex]) + (z * accelZBuffer[bufferIndex])) / (magnitudeBuffer[bufferIndex] * magnitude);
										}
										if (vectorAngle < ratioThreshold) {
											initialPeakSeen = true;
											peakTime = (double) thisTime;
											waveComplete = true;
											highPeakSeen = true;
											secondPhaseStarted = false;
										} else if (!initialPeakSeen) {
											waveComplete = false;
											highPeakSeen = false;
											secondPhaseStarted = false;
										}
									} else {
										if (!secondPhaseStarted) {
											// After the initial peak, nothing is summed for
											// secondPeakWindow (1500 ms). Then magnitudes are
											// averaged over windowDuration ms, and peakCount is at
											// least 1 at the division.
											if (thisTime - peakTime < secondPeakWindow) {
											} else {
												windowStartTime = thisTime;
												secondPhaseStarted = true;
												peakSum = magnitude;
												peakCount = 1;
											}
										} else {
											if (thisTime - windowStartTime < windowDuration) {
												peakSum += magnitude;
												peakCount++;
											} else {
												float avgPeak = peakSum / peakCount;
												if (highPeakSeen && waveComplete) {
													secondPhaseStarted = false;
													highPeakSeen = false;
													waveComplete = false;
													initialPeakSeen = false;
												}
												// Person-fall rule: the window average must lie
												// between 8 and the learned quiet baseline plus
												// 0.19, e.g. belowAverage 9.75 gives (8, 9.94). With
												// no baseline yet, 9.7 gives (8, 9.89).
												adjustedIntensity = (belowAverage != 0) ? belowAverage : 9.7f;
												adjustedIntensity = (float) (adjustedIntensity + .19);
												if (avgPeak > 8 && avgPeak < adjustedIntensity) {
													SeizureService.fallDetected = true;
													SeizureService.personFall = true;
													boolean bump = false; // a recorded difference above diffThreshold
													// The alarm needs at least one recorded
													// sample-to-sample change above diffThreshold
													// (default 14.5). The fall flags above stay set even
													// without it, until checkSeizureWindow clears them.
													for (int i = 0; i < diffCount; i++) {
														if (diffBuffer[i] > diffThreshold) {
															bump = true;
															break;
														}
													}
													if (bump && prefs.getBoolean("personFall", true)) {
														triggerAlarm();
													}
												}
											}
										}
									}
								}
								previousMagnitude = magnitude;
							}
						}
					}
				}
			}
		}
	}



	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	/*
	 * Check the readings of the elapsed interval, record quiet periods and reset the counters
	 */
	public void checkSeizureWindow() {
		if (SeizureService.cleanupOnSensor) {
			stopMonitoring();
		}
		SeizureService.seizureDetected = false;
		prefsEditor = prefs.edit();
		new SimpleDateFormat("MMM-dd-yyyy, HH:mm:ss");
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
		Float.toString(sumMagnitude);
		Float.toString(sampleCount);
		Float.toString(seizureIntensity);
		boolean detected;
		if (!(seizureIntensity < 10) && seizureDuration >= 5) {
			seizureDetected = false;
			averageMagnitude = 9.8f;
			// Needs more than seizureDuration*5 samples, e.g. over 50 for 10 s. A window with too
			// few samples keeps the 9.8 default average and so counts as quiet below.
			if (sampleCount > seizureDuration * 5) {           //Enough samples for a valid check
				averageMagnitude = sumMagnitude / sampleCount;
				if (averageMagnitude > seizureIntensity) {      //If condition satisfied, seizure has occurred
					seizureDetected = true;
				}
				detected = seizureDetected;
			} else {
				detected = false;
			}
		} else {
			Float.toString(seizureIntensity);
			detected = false;
		}
		// Trigger Alarm if Seizure Detected
		if (detected) {
			SeizureService.seizureDetected = true;
			if (seizureDetectionEnabled) {
				triggerAlarm();
			}
		}

		if (checkEnabled){
			// Quiet windows (average under 10) update the persisted baseline used at 565, at most
			// 60 in a row. Any non-quiet window resets the streak.
			if (averageMagnitude < 10 && belowStreak < 60 && !SeizureService.fallDetected) { //Only save below values up to 60 at a time
				belowStreak = belowStreak + 1;
				belowSum = belowSum + averageMagnitude;
				belowCount = belowCount + 1;
				belowAverage = (belowSum/belowCount);
				prefsEditor.putInt("belowRecordNum", belowCount);
				prefsEditor.putFloat("belowRecordSum", belowSum);
				prefsEditor.putFloat("belowRecordAverage", belowAverage);
				prefsEditor.commit();
			} else {
				belowStreak = 0;
				// checkCounter starts at 345 and rises once per window, so the first pass here
				// comes after about 15 windows. The upload step runs at most once per MM-dd-yyyy
				// date, compared with the stored "lastUpload".
				if (checkCounter>=360){
					lastCheckMillis = System.currentTimeMillis();
					lastDate = new Date(lastCheckMillis);
					String dateAsString = dateFormat.format(lastDate);

					if (uploadEnabled && !(lastUploadDate.equalsIgnoreCase(dateAsString))){
						PowerManager.WakeLock wakeLock = ((PowerManager) getSystemService(POWER_SERVICE))
								.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SeizureApp UploadFileService");
						wakeLock.acquire();
						wakeLock.release();
						lastUploadDate=dateAsString;
						prefsEditor.putString("lastUpload", dateAsString);
						prefsEditor.commit();
					}

					checkCounter=0;
				}
			}
		}
		// Counters and fall flags are cleared every window, so a fall only labels an alarm or
		// blocks baseline updates in the window where it happened.
		sampleCount = 0; 		      //Variables to use in sampling routine and determine seizure occurrence
		sumMagnitude = 0;
		highSampleCount = 0;
		seizureDetected = false;
		checkCounter++;
		cycleCount++;
		SeizureService.fallDetected = false;
		SeizureService.phoneFall = false;
		SeizureService.personFall = false;

	}

	//Method to set off the alarm
	public void triggerAlarm() {
		// Only one alert is raised while alertInProgress is set; this class does not clear it.
		if (SeizureService.alertInProgress) {
			return;
		}
		SeizureService.alertInProgress = true;
		String epiType = "Unknown";
		// Label priority is seizure, then phone fall, then person fall.
		if (SeizureService.seizureDetected){
			epiType = "Seizure";
		} else if (SeizureService.phoneFall == true) {
			epiType = "Phone Fall";
		} else if (SeizureService.personFall) {
			epiType = "Person Fall";
		}
		final String detectedType = epiType;
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), "Seizario: " + detectedType + " Detected.. Triggering Alarm", Toast.LENGTH_LONG).show();
			}
		});
			// Test and real alarms use different receivers and request codes (29 and 0), so their
			// PendingIntents stay distinct.
			if (testMode){
				new AlarmTest();
				Intent testIntent = new Intent(appContext, AlarmTest.class);
				int requestCode = 29;
				PendingIntent appIntent
						= PendingIntent.getBroadcast(appContext,
						requestCode,
						testIntent,
						0);

				AlarmManager alarmManager
						= (AlarmManager)appContext.getSystemService(ALARM_SERVICE);

				long timeMillis = 30;
				// A trigger time of 30 ms since boot is already past, so the alarm fires at once,
				// even in idle mode.
				alarmManager.setExactAndAllowWhileIdle(
						AlarmManager.ELAPSED_REALTIME_WAKEUP, timeMillis,
						appIntent);
			}  else {
				new Alarm();
				Intent alarmIntent = new Intent(appContext, Alarm.class);
				int requestCode = 0;
				PendingIntent alertIntent
						= PendingIntent.getBroadcast(appContext,
						requestCode,
						alarmIntent,
						0);

				AlarmManager alarmManager
						= (AlarmManager) appContext.getSystemService(ALARM_SERVICE);

				long timeMillis = 30;
				alarmManager.setExactAndAllowWhileIdle(
						AlarmManager.ELAPSED_REALTIME_WAKEUP, timeMillis,
						alertIntent);
			}

	}

	/**
	 * Order: cancel the keep-alive alarm, remove both listeners and the periodic task, then stop
	 * the service.
	 */
	public void stopMonitoring(){		
		if (keepAliveAlarm != null) {
			keepAliveAlarm.cancelAlarm();
		}
		    	
	    super.onDestroy();
	    if (sensorManager != null) {
	    	if (accelSensor != null){
	    		sensorManager.unregisterListener(this, accelSensor);
	    	}
			if (proximitySensor != null){
				sensorManager.unregisterListener(this, proximitySensor);
			}
	    }    
	    if (handler!=null) {
	    	handler.removeCallbacks(periodicTask);
	    }

		this.stopSelf();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (SeizureService.cleanupOnSensor){
			if (sensorManager != null) {
				if (accelSensor != null){
					sensorManager.unregisterListener(this, accelSensor);
				}
				if (proximitySensor != null){
					sensorManager.unregisterListener(this, proximitySensor);
				}
			}
		}
		if (screenReceiver != null) {
			try {
				unregisterReceiver(screenReceiver);
			} catch (Exception ex) {
			}
		}
	}

    {

        // Instance initializer: the receiver exists before onHandleIntent registers it at 312.
        screenReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    screenEventSeen = true;
                    screenOn = false;
                    screenOffTime = SystemClock.elapsedRealtimeNanos()*0.000001;
                    // Screen-off time is kept in milliseconds to match the sensor times compared
                    // at 469. Both listeners are registered again.
                    sensorManager.unregisterListener(SeizureServiceOld.this);
                    sensorManager.registerListener(SeizureServiceOld.this, accelSensor, 20000);
                    if (proximitySensor != null) {
                        sensorManager.registerListener(SeizureServiceOld.this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
                    }
                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    screenEventSeen = true;
                    screenOn = true;
                }
            }
        };
    }

	@Override
	public void onCreate() {
		super.onCreate();
		Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
		Intent launchIntent = new Intent(this, HomeActivity.class);
		PendingIntent myIntent = PendingIntent.getActivity(this, 0, launchIntent,0);
		Notification notification = new Notification.Builder(this)
				.setContentTitle("Seizario Service")
				.setContentText("Epipal is now running in the background")
				.setSmallIcon(R.drawable.notification_icon)
				.setContentIntent(myIntent)
				.build();

		startForeground(1002, notification);
		// Cleared so the cleanup checks in onHandleIntent and onSensorChanged let a new instance
		// proceed.
		SeizureService.cleanupOnSensor=false;

	}
}
