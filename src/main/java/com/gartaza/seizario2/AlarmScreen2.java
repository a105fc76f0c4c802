/*
 * Full-screen alert shown after a detection. onCreate builds the alert name from the static flags
 * in SeizureService, raises the media volume, wakes the screen and starts a wait countdown. The
 * text-to-speech engine calls back into onInit, which speaks the alert once it is ready. The user
 * can hold the disarm button, which runs a per-press countdown tied to a seek bar and label, or
 * tap the emergency button twice: the first tap arms it and the second sends. The emergencyActive
 * flag links the button, the switch and onResume, and onDestroy puts the saved volume back and
 * releases speech.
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
import unnamed.AlertSender;
import unnamed.AlertWaitTimer;
import unnamed.HideHoldViewsRunnable;

public class AlarmScreen2 extends Activity implements TextToSpeech.OnInitListener
{
	/**
	 * Read when the disarm button is released; while it is true the hold countdown is left
	 * running.
	 */
	public boolean					disarmInProgress			= false;
	/**
	 * True between the emergency button's first and second tap; the click handler, the switch
	 * listener and onResume all read or reset it.
	 */
	public boolean					emergencyActive;
	public boolean					locationEnabled				= true;
	public boolean					unusedFlag;
	public boolean					useVoiceAlert				= true;
	public int						alertVolume;
	public int						alertWaitTime;
	public int						longPressDisarmTime;
	public int						savedVolume;
	public String					alertName					= "Emergency";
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
		// Set before any other work; onResume sets it again if it was cleared.
		SeizureService.alertInProgress = true;
		// Engine setup is asynchronous and this activity is the listener, so onInit runs later and
		// speaks the alert only then.
		tts = new TextToSpeech(this, this);

		boolean fallDetected = false;

		setContentView(R.layout.alert_screen_2);

		getApplicationContext();

		// The checks run in order and the last match names the alert; for a person fall plus a
		// seizure, alertMessage becomes "Person Fall Seizure" and alertName becomes "Seizure".
		if (SeizureService.phoneFall)
		{
			alertMessage += "Phone Fall";
			alertName = "Phone fall";
			fallDetected = true;
		}

		if (SeizureService.personFall)
		{
			alertMessage += "Person Fall";
			alertName = "Person Fall";
			fallDetected = true;
		}

		if (SeizureService.seizureDetected)
		{
			if (fallDetected)
			{
				alertMessage += " ";
			}

			alertMessage += "Seizure";
			alertName = "Seizure";
			// From here on fallDetected means any condition was found, so the fallback below is
			// skipped.
			fallDetected = true;
		}

		if (!fallDetected)
		{
			alertMessage = "Emergency";
			alertName = "Emergency";
		}

		final SharedPreferences prefs = getSharedPreferences("SeizurePrefsFile", MODE_PRIVATE);

		locationEnabled = prefs.getBoolean("getLocation", true);

		// When location is on, the location screen opens on top right away.
		if (locationEnabled)
		{
			final Intent i = new Intent(this, LocationActivity.class);

			this.startActivity(i);
		}

		// Defaults are 40 seconds before the alert goes out and 3 seconds of holding to disarm.
		alertWaitTime = prefs.getInt("AlertWaitTime", 40);

		longPressDisarmTime = prefs.getInt("LongPressDisarmTime", 3);

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		// Captured before the volume change below so that onDestroy can restore it.
		savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		useVoiceAlert = prefs.getBoolean("useVoiceAlert", true);

		final int v = prefs.getInt("volume", 70);

		// The level is an integer percent of the stream maximum: with a maximum of 15 and v of 70,
		// 15 * 70 / 100 gives 10. With voice off the volume stays where it was.
		if (useVoiceAlert)
		{
			alertVolume = (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * v) / 100;
		}
		else
		{
			alertVolume = savedVolume;
		}

		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, alertVolume, 0);

		// Wakes the display and keeps it lit while the alert screen is up.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		vibrator.vibrate(500);

		final Button emergencyButton = (Button) findViewById(R.id.emergency_button);
		final GradientDrawable shape = (GradientDrawable) emergencyButton.getBackground();

		emergencyButton.setTextColor(0xFFAF0000);
		shape.setColor(Color.WHITE);
		shape.setStroke(2, 0xFFAF0000);

		final Switch emergencySwitch = (Switch) findViewById(R.id.emergency_switch);

		// The screen starts disarmed; deactivateEmergency also gives the switch its unarmed
		// colours.
		emergencySwitch.setChecked(false);

		deactivateEmergency();

		emergencyButton.setText(R.string.emergency_button_text);

		emergencyButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// The first tap arms, and checking the switch fires its listener, which calls
				// activateEmergency again with the same result; a tap while armed sends.
				if (emergencyActive == false)
				{
					activateEmergency();
					emergencySwitch.setChecked(true);
				}
				else
				{
					final AlertSender alertSender = new AlertSender(getApplicationContext());

					// If the sender isn't ready, calling onResume disarms the emergency and
					// unchecks the switch, so the user has to arm again.
					if (alertSender.isReady() == false)
					{
						onResume();
						return;
					}

					vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

					vibrator.vibrate(350);

					// With location on, sending goes through LocationActivity instead of
					// alertSender.send.
					if (locationEnabled)
					{
						SeizureService.unusedFlag = true;

						final Intent i = new Intent(AlarmScreen2.this, LocationActivity.class);

						startActivity(i);
					}
					else
					{
						alertSender.send("Aura");
					}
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
			// Holds the progress at touch start; any user drag is reset to it, so only the hold
			// timer moves the bar.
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

		// Shows elapsed out of required seconds, for example "0 / 3".
		disarmHoldCountdown.setText( "0 / " + longPressDisarmTime );

		final Button stopAlert = (Button) findViewById(R.id.alert_stop_button);


		// A hold time of 0 gets wording for a plain press.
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

					// Each press starts a fresh timer of longPressDisarmTime seconds that ticks
					// once per second (3 gives 3000 ms). It is kept in disarmTimer so the release
					// can cancel it.
					disarmTimer = new AlertCountdownTimer(AlarmScreen2.this, longPressDisarmTime * 1000, 1000, disarmTimeRemaining, alertDisarmHoldSeekBar).start();
					
					break;

				case MotionEvent.ACTION_UP:

					// Once disarmInProgress is true, releasing leaves the timer and views alone;
					// otherwise the countdown stops and the hold views are hidden.
					if ( !disarmInProgress )
					{
						disarmTimer.cancel();

						runOnUiThread( new HideHoldViewsRunnable(AlarmScreen2.this) );
					}

					break;
				}

				// Return false to let Android handle the default which is a button push.
				return false;
			}
		});

		// Keep the soft keyboard hidden
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// The product is computed in int and then widened, so 40 seconds gives 40000 ms.
		final long alertWaitMillis = alertWaitTime * 1000;
		// Count down the wait time before the alert goes out
		alertWaitCountdown = new AlertWaitTimer( AlarmScreen2.this, alertWaitMillis, 1000 ).start();
	}


	/**
	 * Gives the button and the switch background the armed look: red fill with white text and
	 * stroke. deactivateEmergency applies the reverse.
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
	 * Stays silent when voice alerts are off or no engine exists; QUEUE_FLUSH drops any speech
	 * still queued.
	 */
	public final void speakAlert(final String s)
	{
		if ( !useVoiceAlert ) return;
		if ( tts == null ) return;

		tts.speak(s, TextToSpeech.QUEUE_FLUSH, null);
	}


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
	 * super is not called, so Back never leaves the screen; instead it shows a hint toast that is
	 * cut off after 800 ms and gives a short buzz.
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
		// Puts back the volume read in onCreate before speech is shut down.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);

		if (tts != null)
		{
			tts.stop();
			tts.shutdown();
		}

		super.onDestroy();
	}


	/**
	 * When setup succeeds and the US locale is usable, it speaks the alert, vibrates and returns;
	 * any other outcome is only logged.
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
				speakAlert( alertName + " Detected... Pick up phone and disarm Epipal alert, pick up phone and disarm Epipal alert!" );
				vibrator.vibrate(500);

				return;
			}
		}

		Log.e("TTS", s);
	}


	/**
	 * Runs on every return to the screen, for example after LocationActivity closes, and leaves
	 * the emergency disarmed.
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
	 * When true, onStop skips its warning toast and vibration.
	 */
	public boolean alertSuppressed = false;


	/**
	 * Leaving the screen without suppression warns with a toast and an 800 ms vibration.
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
				Toast.makeText(getApplicationContext(), "Seizario: Alert may be sent if you do not disarm it!", Toast.LENGTH_SHORT).show();
			}
		});

		vibrator.vibrate(800);
	}
}
