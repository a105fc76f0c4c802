/*
 * The tapped row's index (which) is used as the saved level and also as the index into
 * settings.intensityValues and options, so all three must be in the same order. Steps run in a
 * fixed order: fields, prefs commit, label, dismiss, then the restart.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.gartaza.seizario2.GeneralSettings;
import com.gartaza.seizario2.SeizureService;
import com.gartaza.seizario2.StopSeizureService;

/**
 * A choice in GeneralSettings' sensitivity dialog: the level is saved under prefKey and its
 * threshold under "SzrIntensity", the row's text is refreshed, and running seizure detection is
 * restarted (2482) so it reads the new threshold.
 */
public class SensitivityChoiceListener implements DialogInterface.OnClickListener {
    public final GeneralSettings settings;
    public final String prefKey;
    public final CharSequence[] options;
    public final int viewId;
    public final String label;

    public SensitivityChoiceListener(GeneralSettings settings, String prefKey, CharSequence[] options, int viewId, String label) {
        this.settings = settings;
        this.prefKey = prefKey;
        this.options = options;
        this.viewId = viewId;
        this.label = label;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both in-memory copies change, so later reads in GeneralSettings match what is saved.
        settings.selectedIntensity = which;
        settings.seizureIntensity = which;
        settings.prefsEditor.putInt(prefKey, which);
        // Example: tapping the third row (which = 2) saves 2 under prefKey and intensityValues[2]
        // as "SzrIntensity".
        settings.prefsEditor.putFloat("SzrIntensity", settings.intensityValues[which]);
        settings.prefsEditor.commit();
        settings.setLabeledText(viewId, label, options[which]);
        dialog.dismiss();
        // The restart happens only while seizure detection is on. cleanupOnSensor asks the running
        // service to stop, and 2482 is the request code that comes back to GeneralSettings.
        if (settings.seizureSwitchOn) {
            SeizureService.cleanupOnSensor = true;
            settings.startActivityForResult(new Intent(settings, StopSeizureService.class), 2482);
        }
    }
}
