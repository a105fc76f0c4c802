/*
 * Test variant of the alert screen. It uses the same layout, preferences, volume handling,
 * hold-to-disarm countdown and text-to-speech flow, but labels everything as a test. It never
 * opens the location screen and starts a TestAlertWaitTimer in place of the regular wait timer.
 * The emergency button's second tap only vibrates, so no alert sender is created. The
 * emergencyActive flag ties the button, switch and onResume together, and onDestroy restores the
 * media volume saved at start.
 */
package com.gartaza.seizario2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;
import java.util.Timer;

import unnamed.AlertCountdownTimer;
import unnamed.HideHoldViewsRunnable;
import unnamed.TestAlertWaitTimer;

public class AlarmScreenTest extends Activity implements TextToSpeech.OnInitListener
{
	/**
	 * Checked when the disarm button is released; while it is true the hold countdown keeps
	 * running.
	 */
	public boolean					disarmInProgress			= false;
	/**
	 * Armed state, set by the emergency button's first tap and cleared by the switch or onResume.
	 */
	public boolean					emergencyActive;
	public boolean					locationEnabled				= true;
	public boolean					unusedFlag;
	public boolean					useVoiceAlert				= true;
	public int						alertVolume;
	public int						alertWaitTime;
	public int						longPressDisarmTime;
	public int						savedVolume;
	public String					alertName					= "EmergencyTest";
	public String					alertMessage				= "";
	public Timer					timer;
	public AudioManager				audioManager;
	public CountDownTimer			disarmTimer;
	public CountDownTimer			alertWaitCountdown;
	public TextToSpeech				tts;
	public Vibrator					vibrator;


	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Marks an alert as in progress in the service before the screen is built.
		SeizureService.alertInProgress = true;
		// onInit, called once the engine is ready, speaks the test message.
		tts = new TextToSpeech(this, this);

		boolean fallDetected = false;

		setContentView(R.layout.alert_screen_2);

		getApplicationContext();

		// The last matching check names the alert: a phone fall plus a seizure gives alertMessage
		// "Phone Fall Test Seizure Test" and alertName "Seizure test".
		if (SeizureService.phoneFall)
		{
			alertMessage += "Phone Fall Test";
			alertName = "Phone fall test";
			fallDetected = true;
		}

		if (SeizureService.personFall)
		{
			alertMessage += "Person Fall Test";
			alertName = "Person Fall test";
			fallDetected = true;
		}

		if (SeizureService.seizureDetected)
		{
			if (fallDetected)
			{
				alertMessage += " ";
			}

			alertMessage += "Seizure Test";
			alertName = "Seizure test";
			fallDetected = true;
		}

		// If no flag is set, it falls back to the generic test labels.
		if (!fallDetected)
		{
			alertMessage = "Emergency Test";
			alertName = "Emergency test";
		}

		final SharedPreferences prefs = getSharedPreferences("SeizurePrefsFile", MODE_PRIVATE);

		// Forced off whatever the stored getLocation setting is, so the block below never runs.
		locationEnabled = false;

		if (locationEnabled)
		{
			final Intent i = new Intent(this, LocationActivity.class);

			this.startActivity(i);
		}

		// Uses the same keys and defaults as the live screen: a 40 s wait and a 3 s hold.
		alertWaitTime = prefs.getInt("AlertWaitTime", 40);

		longPressDisarmTime = prefs.getInt("LongPressDisarmTime", 3);

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		// Saved before it is changed so that onDestroy can put it back.
		savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		useVoiceAlert = prefs.getBoolean("useVoiceAlert", true);

		final int v = prefs.getInt("volume", 70);

		// A percent of the stream maximum in integer maths, for example a maximum of 15 at 70
		// gives 10; with voice off the current level is kept.
		if (useVoiceAlert)
		{
			alertVolume = (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * v) / 100;
		}
		else
		{
			alertVolume = savedVolume;
		}

		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, alertVolume, 0);

		// Turns the screen on and keeps it on for the test.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		vibrator.vibrate(500);

		final Button emergencyButton = (Button) findViewById(R.id.emergency_button);
		final GradientDrawable shape = (GradientDrawable) emergencyButton.getBackground();

		emergencyButton.setTextColor(0xFFAF0000);
		shape.setColor(Color.WHITE);
		shape.setStroke(2, 0xFFAF0000);

		final Switch emergencySwitch = (Switch) findViewById(R.id.emergency_switch);

		// Starts disarmed with the unarmed colours.
		emergencySwitch.setChecked(false);

		deactivateEmergency();

		emergencyButton.setText(R.string.emergency_button_text);

		emergencyButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// The first tap arms and checks the switch, whose listener applies the armed look
				// again; later taps only vibrate for 350 ms.
				if (emergencyActive == false)
				{
					activateEmergency();
					emergencySwitch.setChecked(true);
				}
				else
				{
					vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

					vibrator.vibrate(350);
				}
			}
		});

		emergencySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
			{
				if (isChecked == true)
				{
					activateEmergency();
				}
				else
				{
					deactivateEmergency();
				}
			}
		});

		final TextView disarmHoldCountdown = (TextView) findViewById(R.id.emergency_seekBar_count);

		final SeekBar alertDisarmHoldSeekBar = (SeekBar) findViewById(R.id.emergency_seekBar);

		alertDisarmHoldSeekBar.setProgress(0);
		// Keep the user from dragging the bar; it only follows the hold timer
		alertDisarmHoldSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			// Saved at touch start and restored on any user drag, so the bar moves only with the
			// hold timer.
			int startProgress;


			@Override
			public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser)
			{
				if (fromUser)
				{
					seekBar.setProgress(startProgress);
				}
			}


			@Override
			public void onStartTrackingTouch(final SeekBar seekBar)
			{
				startProgress = seekBar.getProgress();
			}


			@Override
			public void onStopTrackingTouch(final SeekBar seekBar)
			{
			}
		});

		// Shows elapsed over required seconds, starting at "0 / 3" with the default.
		disarmHoldCountdown.setText( "0 / " + longPressDisarmTime );

		final Button stopAlert = (Button) findViewById(R.id.alert_stop_button);


		// A hold time of zero gets press wording.
		stopAlert.setText( longPressDisarmTime == 0 ? "Alert Disarm Button \n (Press to Stop)" :
				"Alert Disarm Button \n (Press for " + longPressDisarmTime + " seconds to Stop)" );

		stopAlert.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(final View v, final MotionEvent event)
			{
				switch ( event.getAction() )
				{
				case MotionEvent.ACTION_DOWN:

					alertDisarmHoldSeekBar.setVisibility(View.VISIBLE);
					disarmHoldCountdown.setVisibility(View.VISIBLE);

					final TextView disarmTimeRemaining = (TextView) findViewById(R.id.emergency_seekBar_count);
					final SeekBar alertDisarmHoldSeekBar = (SeekBar) findViewById(R.id.emergency_seekBar);

					// Starts a new countdown for each press, lasting longPressDisarmTime * 1000 ms
					// with one-second ticks; it is stored so the release can cancel it.
					disarmTimer = new AlertCountdownTimer( AlarmScreenTest.this, longPressDisarmTime * 1000, 1000, disarmTimeRemaining, alertDisarmHoldSeekBar ).start();

					break;

				case MotionEvent.ACTION_UP:

					// If disarmInProgress is already true, the release keeps the countdown;
					// otherwise the countdown is cancelled and HideHoldViewsRunnable runs on the
					// UI thread.
					if ( !disarmInProgress )
					{
						disarmTimer.cancel();

						runOnUiThread( new HideHoldViewsRunnable(AlarmScreenTest.this) );
					}

					break;
				}

				// Return false to let Android handle the default which is a button push.
				return false;
			}
		});

		// Keep the soft keyboard hidden
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Multiplies the int seconds by 1000 and widens the result afterwards; 40 gives 40000 ms.
		final long alertWaitMillis = alertWaitTime * 1000;
		// Count down the wait time before the test alert goes out
		alertWaitCountdown = new TestAlertWaitTimer( AlarmScreenTest.this, alertWaitMillis, 1000 ).start();
	}


	/**
	 * Armed styling on the button and the switch: red fill with white text and stroke.
	 */
	public void activateEmergency()
	{
		emergencyActive = true;
		final Button emergencyButton = (Button) findViewById(R.id.emergency_button);
		final GradientDrawable shape = (GradientDrawable) emergencyButton.getBackground();
		emergencyButton.setTextColor(Color.WHITE);
		shape.setColor(0xFFAF0000);
		shape.setStroke(2, Color.WHITE);
		final Switch emergencySwitch = (Switch) findViewById(R.id.emergency_switch);
		final GradientDrawable shape2 = (GradientDrawable) emergencySwitch.getBackground();
		shape2.setColor(0xFFAF0000);
		shape2.setStroke(2, Color.WHITE);
		emergencyButton.setText(R.string.emergency_button_text);

	}


	/**
	 * No speech when voice is off or the engine is missing; QUEUE_FLUSH replaces pending speech.
	 */
	public final void speakAlert(final String s)
	{
		if ( !useVoiceAlert ) return;
		if ( tts == null ) return;

		tts.speak(s, TextToSpeech.QUEUE_FLUSH, null);
	}


	/**
	 * Unarmed styling: white fill with red text and stroke.
	 */
	public void deactivateEmergency()
	{
		emergencyActive = false;
		final Button emergencyButton = (Button) findViewById(R.id.emergency_button);
		final GradientDrawable shape = (GradientDrawable) emergencyButton.getBackground();
		emergencyButton.setTextColor(0xFFAF0000);
		shape.setColor(Color.WHITE);
		shape.setStroke(2, 0xFFAF0000);
		final Switch emergencySwitch = (Switch) findViewById(R.id.emergency_switch);
		final GradientDrawable shape2 = (GradientDrawable) emergencySwitch.getBackground();
		shape2.setColor(Color.WHITE);
		shape2.setStroke(2, 0xFFAF0000);
		emergencyButton.setText(R.string.emergency_button_text);
	}


	/**
	 * Back is swallowed because super isn't called; a toast is cancelled after 800 ms and the
	 * phone buzzes for 50 ms.
	 */
	@Override
	public void onBackPressed()
	{
		runOnUiThread( new Runnable()
		{
			@Override
			public void run()
			{
				final Toast toast = Toast.makeText( getApplicationContext(), "Seizario: Disarm Alert, or Press Emergency", Toast.LENGTH_SHORT );
				toast.show();

				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						toast.cancel();
					}
				}, 800);
			}
		});

		vibrator.vibrate(50);
	}


	@Override
	public void onDestroy()
	{
		// Restores the volume saved in onCreate, then stops and frees the speech engine.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);

		if (tts != null)
		{
			tts.stop();
			tts.shutdown();
		}

		super.onDestroy();
	}


	/**
	 * Speaks the test message and vibrates only when setup succeeds and US English is available;
	 * otherwise it logs the reason.
	 */
	@Override
	public void onInit(final int status)
	{
		String s = "Initilization Failed!";
		if (status == TextToSpeech.SUCCESS)
		{
			final int result = tts.setLanguage(Locale.US);
			if ((result == TextToSpeech.LANG_MISSING_DATA) || (result == TextToSpeech.LANG_NOT_SUPPORTED))
			{
				s = "This Language is not supported";
			}
			else
			{
				speakAlert(alertName + " Detected... Epipal test alert, pick up phone and disarm Epipal test alert!");
				vibrator.vibrate(500);

				return;
			}
		}
		Log.e("TTS", s);
	}


	/**
	 * Every resume sets the service flag again and clears an armed emergency.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		if (!SeizureService.alertInProgress)
		{
			SeizureService.alertInProgress = true;
		}

		if ( emergencyActive )
		{
			emergencyActive = false;

			final Switch emergencySwitch = (Switch) findViewById(R.id.emergency_switch);

			emergencySwitch.setChecked(false);

			deactivateEmergency();
		}
	}
	
	/**
	 * Set to true to silence the onStop toast and vibration.
	 */
	public boolean alertSuppressed = false;


	/**
	 * Leaving the screen shows a test toast and vibrates for 800 ms unless suppressed.
	 */
	@Override
	public void onStop()
	{
		super.onStop();

		if ( alertSuppressed )
		{
			return;
		}

		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Toast.makeText(getApplicationContext(), "Seizario: Alert test, alert test!", Toast.LENGTH_SHORT).show();
			}
		});

		vibrator.vibrate(800);
	}
}
