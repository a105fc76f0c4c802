/*
 * Lets the user pick seizure and fall detection levels on two inverted sliders, and stores each
 * changed level with its looked-up float values in the "SeizurePrefsFile" preferences. onCreate
 * loads the stored levels, positions the sliders and wires the buttons. The done handler compares
 * the sliders with the loaded levels, commits changes, sends both levels to a Firestore user
 * document and decides whether detection must restart. A restart takes two steps:
 * StopSeizureService is launched for a result, and onActivityResult then starts the service again
 * and closes the screen. Users with neither a subscription nor early-user status are sent to the
 * sales page from the fall controls.
 */
package com.gartaza.seizario2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.gartaza.seizario2.billing.FallSalesPageActivity;

import java.util.HashMap;
import java.util.Map;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.transition.platform.MaterialArcMotion;
import com.google.android.material.transition.platform.MaterialContainerTransform;
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;

public class Configure extends AppCompatActivity
{

    /**
     * Stored levels, loaded in onCreate with a default of 3 when unset, so these initial 4s are
     * always overwritten there; on save they are compared with the sliders to see what changed.
     */
    public int seizureIntensity = 4, fallIntensity = 4;
    /**
     * Lookup tables indexed by level 0 to 5. The entry for a chosen level is saved alongside it,
     * under "SzrIntensity" for seizure and under "bumpThreshold" and "diffThreshold" for fall; for
     * example, level 5 saves 14.75, 33.3 and 17.3.
     */
    public final float S_INTENSITY[] = {11.75f, 12.5f, 13f, 13.5f, 14f, 14.75f};
    public final float F_BUMP_INTENSITY[] = {21f, 23.5f, 25f, 27.5f, 30f, 33.3f};
    public final float F_DIFF_INTENSITY[] = {4f, 7f, 10f, 12f, 14.5f, 17.3f};
    public SeekBar seizureSlider, fallSlider;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public Context context;
    public FirebaseFirestore firestore;
    public FirebaseAnalytics analytics;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        // The container transform is set up before super.onCreate and setContentView. It targets
        // the window content frame, named "shared_container", so a shared element with that name
        // in the launching screen morphs into this screen along an arc over 1000 ms, with a
        // transparent scrim.
        findViewById(android.R.id.content).setTransitionName("shared_container");
        setEnterSharedElementCallback(new MaterialContainerTransformSharedElementCallback());

        MaterialContainerTransform t = new MaterialContainerTransform();
        t.addTarget(android.R.id.content);
        t.setContainerColor(MaterialColors.getColor(findViewById(android.R.id.content), R.attr.colorSurface));
        t.setScrimColor(0);
        t.setDuration(1000);
        t.setPathMotion(new MaterialArcMotion());
        getWindow().setSharedElementEnterTransition(t);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configure);
        analytics = FirebaseAnalytics.getInstance(this);
        prefs = getSharedPreferences("SeizurePrefsFile", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        context = getApplicationContext();
        firestore = FirebaseFirestore.getInstance();

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.doneid);
        actionBar.hide();

        seizureIntensity = prefs.getInt("SeizureIntensity", 3);
        // Slider position is the reverse of the level: progress = 5 - level. The default level 3
        // puts the thumb at 2, and dragging to 0 means level 5, the last table entry.
        int seizureP = (5 - seizureIntensity);
        seizureSlider = (SeekBar) findViewById(R.id.seizure_slider);
        seizureSlider.setProgress(seizureP);

        boolean f2 = HomeActivity.subscribed;
        fallIntensity = prefs.getInt("FallIntensity", 3);
        int fallP = (5 - fallIntensity);
        fallSlider = (SeekBar) findViewById(R.id.fall_slider);
        fallSlider.setProgress(fallP);

        // Without a purchase, touching the fall slider opens the sales page and snaps it back
       if(HomeActivity.subscribed==false && HomeActivity.earlyUser==false)
       {
            fallSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Each touch start logs a "fall_sense_subscribe" event with an empty bundle
                    // and opens the sales page through subscribe().
                    Bundle bundle = new Bundle();
                    analytics.logEvent("fall_sense_subscribe", bundle);
                    subscribe();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Snaps back to fallP, the position of the stored level captured in onCreate,
                    // so the drag leaves no new value for the done handler to read.
                    fallSlider.setProgress(fallP);

                }
            });
        }



        findViewById(R.id.done_check_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes the slider inversion, so progress 0 to 5 becomes level 5 to 0 for table
                // lookup and storage.
                int seizureProgress = 5 - seizureSlider.getProgress();
                int fallProgress = 5 - fallSlider.getProgress();

                // changes decides whether detection restarts. Example: moving seizure while
                // "SeizureSwitch" is off gives false, but if fall also moved and "FallSwitch" is
                // on, the later block sets it back to true.
                boolean changes = false;
                if (seizureIntensity != seizureProgress) {
                    changes = true;
                    // commit is synchronous, so the new values are stored before
                    // StopSeizureService is launched below.
                    prefsEditor.putInt("SeizureIntensity", seizureProgress);
                    prefsEditor.putFloat("SzrIntensity", S_INTENSITY[seizureProgress]);
                    prefsEditor.commit();
                    float szrIntensity = S_INTENSITY[seizureProgress];
                    // A seizure level change alone does not force a restart when the switch is
                    // off; an unset switch counts as on.
                    if (!prefs.getBoolean("SeizureSwitch", true))
                        changes = false;
                }
                if (fallIntensity != fallProgress) {
                    prefsEditor.putInt("FallIntensity", fallProgress);
                    prefsEditor.putFloat("bumpThreshold", F_BUMP_INTENSITY[fallProgress]);
                    prefsEditor.putFloat("diffThreshold", F_DIFF_INTENSITY[fallProgress]);
                    prefsEditor.commit();
                    float bumpThreshold = F_BUMP_INTENSITY[fallProgress];
                    float diffThreshold = F_DIFF_INTENSITY[fallProgress];
                    // A fall level change forces a restart only when "FallSwitch" is on, and an
                    // unset switch counts as off.
                    if (prefs.getBoolean("FallSwitch", false))
                        changes = true;
                }
                // Both levels go to Users/{UserID}/UserInfo/{settingsDocRef} on every save,
                // changed or not.
                String docID = prefs.getString("settingsDocRef", null);
                String UserID = prefs.getString("UserID", "random");

                Map<String, Object> userInfo = new HashMap<>();
                userInfo.put("SeizureSense", seizureProgress);
                userInfo.put("FallSense", fallProgress);
                // "random" is the fallback default, so the remote update runs only once a UserID
                // has been stored. Exceptions thrown while building the call are swallowed, so the
                // toast and restart steps still run.
                if (!UserID.equals("random")) {
                    try {
                        firestore.collection("Users").document(UserID).collection("UserInfo")
                                .document(docID).update(userInfo);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                // The toast appears even when nothing changed.
                Toast.makeText(Configure.this, "Settings saved!", Toast.LENGTH_SHORT).show();
                if (changes) {
                    // cleanupOnSensor is raised before StopSeizureService starts, and request code
                    // 2483 routes its return to onActivityResult.
                    SeizureService.cleanupOnSensor = true;
                    Intent intent = new Intent(Configure.this, StopSeizureService.class);
                    startActivityForResult(intent, 2483);
                } else {
                    finish();
                }
            }
        });

        findViewById(R.id.discard_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without saving; preferences are written only in the done handler.
                finish();
            }
        });

        ((TextView) findViewById(R.id.seizure_sensitivity_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The info text is an HTML string resource rendered by Html.fromHtml. The dialog
                // is not cancelable, so only OK closes it.
                String info = getString(R.string.seizure_sensitivity_info_dialog);
                AlertDialog.Builder builder = new AlertDialog.Builder(Configure.this);
                builder.setTitle(getString(R.string.seizure_intensity_2))
                        .setMessage(Html.fromHtml(info))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        ((TextView) findViewById(R.id.fall_sensitivity_button)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // This purchase check runs on every click, while the slider listener was chosen
                // once in onCreate.
                if(HomeActivity.subscribed==false && HomeActivity.earlyUser==false)
                {
                    Bundle bundle = new Bundle();
                    analytics.logEvent("fall_sense_subscribe", bundle);
                    subscribe();
                }
                else
                {
                    String info = getString(R.string.fall_sensitivity_info_dialog);
                    AlertDialog.Builder builder = new AlertDialog.Builder(Configure.this);
                    builder.setTitle(getString(R.string.fall_intensity_2))
                            .setMessage(Html.fromHtml(info))
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });
        ((ExtendedFloatingActionButton) findViewById(R.id.testSettings)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TestScreen.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Clears cleanupOnSensor (the stopped flag) and starts detection again. API 26 and later use
        // startForegroundService; older versions start SeizureServiceOld instead.
        if (requestCode == 2483) {
            // Only the request code is checked, so any result from StopSeizureService, including
            // cancellation, leads to the restart.
            SeizureService.cleanupOnSensor = false;
            if (Build.VERSION.SDK_INT >= 26)
                startForegroundService(new Intent(this, SeizureService.class));
            else
                startService(new Intent(this, SeizureServiceOld.class));
            finish();
        }
    }

    public void subscribe()
    {
        // Shows the subscribe toast, then opens FallSalesPageActivity under request code 9999.
        Toast.makeText(this, getString(R.string.subscribe_text), Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(context, FallSalesPageActivity.class);
        startActivityForResult(intent, 9999);
    }
}
