/*
 * Checks that the emergency contacts, alert, general and advanced settings screens write their
 * choices to shared preferences, and that detection and the SMS alert then act on them. The class
 * builds on DetectionSupport, whose prefs, idle, shake, run and SMS helpers drive detection and
 * read what it sends. The Contacts provider is registered under the contacts authority, so a
 * picked data URI resolves to the number it ends with. Each test saves through a screen, then
 * reads prefs or triggers a detection and inspects the notification or SMS that follows.
 */
package com.gartaza.seizario2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.gartaza.seizario2.billing.BillingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Settings and emergency contacts: each screen saves what is chosen, and detection and
 * the alert read it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends DetectionSupport {

    /** The phone's contacts: each picked data row holds the number its last path segment names. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Projection, selection and sort are ignored; every query yields one row with one
            // NUMBER column. For example, a URI ending in 5550001 reads back 5550001.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }
        /**
         * Writes and type lookups do nothing, since only reads are exercised.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private void pick(Activity contacts, int addId, String number) {
        AppFlow.click(contacts, addId);
        ShadowActivity.IntentForResult picker = shadowOf(contacts).getNextStartedActivityForResult();
        // Each add button must open a phone-number picker. The result then hands back a data URI
        // ending in the number, which Contacts resolves.
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, picker.intent.getData());
        shadowOf(contacts).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/" + number)));
    }

    private void saveThroughPermissionPopup(EmergencyContacts contacts, boolean askFirst) {
        AppFlow.click(contacts, R.id.done_check_button);
        Dialog popup = ShadowDialog.getLatestDialog();
        // Saving first shows a popup explaining the permissions; its yes button starts the save.
        popup.findViewById(R.id.yesPermissionSequence).performClick();
        if (askFirst) {
            // Neither permission yet: both are asked for; the user allows them.
            ShadowActivity.PermissionsRequest request = shadowOf(contacts).getLastRequestedPermission();
            String[] asked = request.requestedPermissions;
            assertEquals(2, asked.length);
            shadowOf(app).grantPermissions(asked);
            // The callback is invoked by hand with both permissions granted, after granting them
            // on the shadow, so the screen goes on to save and finish.
            contacts.onRequestPermissionsResult(request.requestCode, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        }
        assertTrue(contacts.isFinishing());
    }

    @Test
    public void twoPickedContactsAreSavedAndAlertedAndOneIsRemoved() throws Exception {
        // Both permissions are denied up front, so the first save must ask for both.
        shadowOf(app).denyPermissions(Manifest.permission.SEND_SMS, Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Activity home = AppFlow.start(true);
        // The contacts screen is reached from home's menu.
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_add_contact));
        EmergencyContacts contacts = (EmergencyContacts) AppFlow.follow(home);
        pick(contacts, R.id.add_1, "5550001");
        pick(contacts, R.id.add_2, "5550002");
        saveThroughPermissionPopup(contacts, true);
        // Each picked number lands in its own slot: the first add button fills Phone0 and the
        // second fills Phone1.
        assertEquals("5550001", prefs.getString("Phone0", null));
        assertEquals("5550002", prefs.getString("Phone1", null));

        // Detection started 0.75 s after home opened; confirming an alarm texts both.
        idle(1);
        run(nextService(SeizureService.class));
        shake();
        idle(10);
        // Action 1 on the alarm notification confirms the alert, and one SMS service is then
        // started per saved number.
        alarmAction(1).actionIntent.send();
        idle(2);
        List<Intent> sms = startedServices(SMS.class);
        assertEquals(2, sms.size());
        // Element 0 of runSms holds the number the message went to.
        assertEquals("5550002", runSms(sms.get(1))[0]);

        EmergencyContacts again = (EmergencyContacts) AppFlow.open(new Intent(app, EmergencyContacts.class));
        assertEquals("5550002", ((EditText) again.findViewById(R.id.phone_2)).getText().toString());
        AppFlow.click(again, R.id.del_1);
        saveThroughPermissionPopup(again, false);
        // Deleting the first contact leaves an empty string in Phone0; the second stays in Phone1
        // and is not moved up.
        assertEquals("", prefs.getString("Phone0", null));
        assertEquals("5550002", prefs.getString("Phone1", null));
    }

    @Test
    public void theChosenSensitivityRestartsDetectionWhichAlarmsAtOnceOnIt() {
        AppFlow.start(true);
        idle(1);
        GeneralSettings general = (GeneralSettings) AppFlow.open(new Intent(app, GeneralSettings.class));
        AppFlow.click(general, R.id.seizure_intensity);
        // Row 0 is the most sensitive choice: it stores 11.75 as the threshold and 0 as the chosen
        // index.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(11.75f, prefs.getFloat("SzrIntensity", 0f), 0.001f);
        assertEquals(0, prefs.getInt("SeizureIntensity", -1));
        run(restartAfterStop(general));
        // Below 13 no re-check against walking: the alarm comes with the window.
        shake();
        assertNotNull(notification(3));
    }

    @Test
    public void advancedSettingsNeedPremiumAndTheFallSensitivityReachesDetection() {
        prefs.edit().putBoolean("FallSwitch", true).commit();
        AppFlow.start(true); // an early user (the default) has premium
        GeneralSettings general = (GeneralSettings) AppFlow.open(new Intent(app, GeneralSettings.class));
        AppFlow.click(general, R.id.advanced_settings);
        AdvancedSettings advanced = (AdvancedSettings) AppFlow.follow(general);
        AppFlow.click(advanced, R.id.fall_intensity);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Fall row 0 stores a bump threshold of 21 and a difference threshold of 4.
        assertEquals(21f, prefs.getFloat("bumpThreshold", 0f), 0.001f);
        assertEquals(4f, prefs.getFloat("diffThreshold", 0f), 0.001f);
        run(restartAfterStop(advanced));
        // The most sensitive fall row looks furthest back for the tilt.
        assertEquals(740, prefs.getInt("tiltTimeDiff", 0));
        AppFlow.click(advanced, R.id.alert_wait_time);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Alert-wait row 0 saves 10 seconds.
        assertEquals(10, prefs.getInt("AlertWaitTime", 0));

        // Without the early-user flag, opening the advanced settings goes to billing instead.
        prefs.edit().putBoolean("earlyUser", false).commit();
        AppFlow.start(true);
        GeneralSettings unpaid = (GeneralSettings) AppFlow.open(new Intent(app, GeneralSettings.class));
        AppFlow.click(unpaid, R.id.advanced_settings);
        assertEquals(BillingActivity.class.getName(), shadowOf(unpaid).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    private AlertSettings openAlertSettings() {
        Activity home = AppFlow.start(true);
        idle(1);
        // Alert settings are reached from home's settings menu item.
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_settings));
        return (AlertSettings) AppFlow.follow(home);
    }

    private void chooseCustomMessage(AlertSettings alert, String text) {
        ((Spinner) alert.findViewById(R.id.alert_message_spinner)).setSelection(2);
        idle(0);
        EditText custom = alert.findViewById(R.id.sms_emergency_message_text);
        assertTrue(custom.isShown());
        custom.setText(text);
    }

    @Test
    public void theAlertSettingsAreSavedAndTheAlertUsesThem() {
        prefs.edit().putString("Phone0", "5551234").commit();
        AlertSettings alert = openAlertSettings();
        run(nextService(SeizureService.class));
        chooseCustomMessage(alert, "Fell at home, call me");
        ((SeekBar) alert.findViewById(R.id.alarm_wait_slider)).setProgress(0);
        // Toggling the location switch saves getLocation as false, so no location lookup is
        // started.
        AppFlow.click(alert, R.id.location_setting);
        AppFlow.click(alert, R.id.done_check_button);
        assertTrue(alert.isFinishing());
        assertEquals("Fell at home, call me", prefs.getString("Alert Message", null));
        assertEquals(10, prefs.getInt("AlertWaitTime", 0));
        assertFalse(prefs.getBoolean("getLocation", true));

        shake();
        // Ten seconds of idling lets the 10-second wait run out before the SMS check.
        idle(10);
        assertNotNull(notification(3));
        assertNull("no location lookup", nextService(LocationService.class));
        idle(10);
        List<Intent> sms = startedServices(SMS.class);
        assertEquals(1, sms.size());
        // The SMS body is the custom message, then a newline and "--  ", then what was detected.
        assertEquals("Fell at home, call me\n--  Seizure detected.", runSms(sms.get(0))[1]);
    }

    @Test
    public void anEmptyCustomMessageIsKeptAndTheSmsCarriesOnlyWhatWasDetected() {
        AlertSettings alert = openAlertSettings();
        chooseCustomMessage(alert, "");
        AppFlow.click(alert, R.id.done_check_button);
        // An empty custom message is saved as empty rather than replaced by a default.
        assertEquals("", prefs.getString("Alert Message", null));

        AlertSettings again = (AlertSettings) AppFlow.open(new Intent(app, AlertSettings.class));
        assertEquals(2, ((Spinner) again.findViewById(R.id.alert_message_spinner)).getSelectedItemPosition());
        assertEquals("", ((TextView) again.findViewById(R.id.sms_emergency_message_text)).getText().toString());
        Intent sms = new Intent(app, SMS.class).putExtra("phoneNo", "5551234").putExtra("SMS", "Seizure detected.");
        // With an empty saved message, the body starts straight at the separator.
        assertEquals("\n--  Seizure detected.", runSms(sms)[1]);
    }

    @Test
    public void anAlertInLettersOutsideTheSmsAlphabetGoesOutInPartsWhole() {
        // Letters outside the SMS alphabet shrink the room in each part, so this message cannot
        // fit in one part.
        String message = "Приступ дома, позвоните мне и приезжайте скорее, пожалуйста.";
        prefs.edit().putString("Alert Message", message).commit();
        sendSms(new Intent(app, SMS.class).putExtra("phoneNo", "5551234").putExtra("SMS", "Seizure detected."));
        List<String> parts = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts();
        assertTrue(parts.size() > 1);
        // Joining the parts in order must give back the whole text, with nothing cut or lost.
        assertEquals(message + "\n--  Seizure detected.", String.join("", parts));
    }
}
