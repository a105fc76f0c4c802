/*
 * Chooses which runtime permissions to request when the popup's allow button is pressed, from the
 * current SEND_SMS and ACCESS_FINE_LOCATION grants.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gartaza.seizario2.EmergencyContacts;

/**
 * "Allow" in the emergency contacts' permission popup: asks for what the alert needs and is
 * missing (SMS and location together: 4, location: 3, SMS: 2); the contacts are saved from
 * onRequestPermissionsResult, or at once when both are granted already. Saving, or a refusal,
 * closes the screen and the popup with it.
 */
public class PermissionPopupClickListener implements View.OnClickListener {
    /**
     * Used both as the context for the permission checks and as the activity that receives the
     * request results.
     */
    public final EmergencyContacts contacts;

    public PermissionPopupClickListener(EmergencyContacts contacts) {
        this.contacts = contacts;
    }

    @Override
    public void onClick(View v) {
        boolean smsGranted = ContextCompat.checkSelfPermission(contacts, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;
        boolean locationGranted = ContextCompat.checkSelfPermission(contacts, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Each case has its own request code so the result handler can tell which set was asked;
        // for example, SMS granted but location not falls to the second branch and code 3.
        if (!smsGranted && !locationGranted) {
            ActivityCompat.requestPermissions(contacts,
                    new String[]{Manifest.permission.SEND_SMS, Manifest.permission.ACCESS_FINE_LOCATION}, 4);
        } else if (!locationGranted) {
            ActivityCompat.requestPermissions(contacts, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 3);
        } else if (!smsGranted) {
            ActivityCompat.requestPermissions(contacts, new String[]{Manifest.permission.SEND_SMS}, 2);
        } else {
            // Nothing left to request, so saving happens at once without any system dialog.
            contacts.saveContacts();
        }
    }
}
