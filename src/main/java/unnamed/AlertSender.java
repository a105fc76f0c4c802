/*
 * Builds and sends the emergency SMS and logs it. send composes one text, starts the SMS service
 * once per stored contact, then records a journal entry through EventRepository, choosing the
 * account or account-free insert from the UserID preference. The location text comes from static
 * fields of SeizureService, so whatever last filled them is what goes out. sendRecord is separate
 * and writes a seizure record through SessionManager.
 */
package unnamed;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.gartaza.seizario2.SMS;
import com.gartaza.seizario2.SeizureService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Sends the alert: one SMS (the SMS service, which puts the "Alert Message" preference first) to
 * each emergency contact Phone0..Phone5, naming what was detected and where the phone is
 * (SeizureService's location fields, filled by LocationService / LocationActivity), then records
 * the event in the journal. sendRecord uploads a finished seizure record.
 */
public class AlertSender {
    /**
     * Number of Phone slots read, Phone0 through Phone5.
     */
    public static final int MAX_CONTACTS = 6;
    /** The journal's event types; any other alert is recorded as "Other". */
    public static final String[] JOURNAL_TYPES = {"Seizure", "Person Fall", "Phone Fall", "Aura", "Other"};

    public final Context context;
    public final SharedPreferences prefs;

    public AlertSender(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
    }

    /** The stored emergency numbers, empty slots left out. */
    public List<String> contacts() {
        List<String> phones = new ArrayList<>();
        for (int i = 0; i < MAX_CONTACTS; i++) {
            String phone = prefs.getString("Phone" + i, "");
            // A slot holding only spaces is skipped, and surrounding spaces are removed from the
            // rest.
            if (phone != null && !phone.trim().isEmpty()) {
                phones.add(phone.trim());
            }
        }
        return phones;
    }

    /** An alert can go out: a contact is stored and SMS may be sent. */
    public boolean isReady() {
        return !contacts().isEmpty()
                && ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;
    }

    /** Sends the alert for type ("Seizure", "Phone Fall", "Aura", ...) to every contact. */
    public void send(String type) {
        String text = composeText(type);
        List<String> phones = contacts();
        // Each contact gets its own service start with the same text. With no contacts nothing is
        // sent, but the journal entry is still written and notes 0 contact(s).
        for (String phone : phones) {
            Intent sms = new Intent(context, SMS.class);
            sms.putExtra("phoneNo", phone);
            sms.putExtra("SMS", text);
            context.startService(sms);
        }
        recordEvent(type, phones.size());
    }

    /** The text after the alert message: what was detected and, if known, where. */
    public String composeText(String type) {
        // A null or empty type reads "Emergency detected."; with the getLocation preference on,
        // which is the default, a place or "Location unknown." follows.
        String text = (TextUtils.isEmpty(type) ? "Emergency" : type) + " detected.";
        if (prefs.getBoolean("getLocation", true)) {
            String place = location();
            text += place.isEmpty() ? " Location unknown." : " Location: " + place + ".";
        }
        return text;
    }

    /**
     * The address found for the alert (city and region only when the address line lacks them),
     * with its accuracy and age, or "" when there is none.
     */
    public String location() {
        String address = SeizureService.unusedText1 == null ? "" : SeizureService.unusedText1.trim();
        if (address.isEmpty()) {
            return "";
        }
        StringBuilder place = new StringBuilder(address);
        for (String part : new String[]{SeizureService.unusedText2, SeizureService.unusedText3}) {
            // A part is added only when the address line does not already contain it, so a line
            // that names the city gets only the region appended.
            if (part != null && !part.trim().isEmpty() && !address.contains(part.trim())) {
                place.append(", ").append(part.trim());
            }
        }
        // A negative value leaves out the accuracy. A value of 12.6 with a timestamp field of 30
        // is shown as "(13 m, 30 s ago)".
        if (SeizureService.unusedFloat >= 0) {
            place.append(" (").append(Math.round(SeizureService.unusedFloat)).append(" m, ")
                    .append(SeizureService.unusedTimestamp).append(" s ago)");
        }
        return place.toString();
    }

    /** Adds the alert to the journal, with the account's copy when signed in. */
    public void recordEvent(String type, int contactCount) {
        String journalType = "Other";
        for (String t : JOURNAL_TYPES) {
            // An exact match keeps the type. Any type containing "Seizure", e.g. "Tonic Seizure",
            // then becomes Seizure, and everything else stays Other.
            if (t.equals(type)) {
                journalType = t;
            }
        }
        if (type != null && type.contains("Seizure")) {
            journalType = "Seizure";
        }
        Date now = new Date(System.currentTimeMillis());
        SeizureEvent event = new SeizureEvent();
        event.setEventType(journalType);
        // The date is month-day-year with dashes and the time is 12-hour with AM/PM, both in
        // Locale.US so the text is the same in every locale.
        event.setEventDate(new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(now));
        event.setEventTime(new SimpleDateFormat("hh:mm aaa", Locale.US).format(now));
        String place = prefs.getBoolean("getLocation", true) ? location() : "";
        // An unknown place is stored as "-" rather than left empty.
        event.setEventLocation(place.isEmpty() ? "-" : place);
        event.setEventNote("Alert sent to " + contactCount + " contact(s).");
        event.setTriggers("");
        event.setSzrType("");
        EventRepository repository = new EventRepository((Application) context.getApplicationContext());
        String userId = prefs.getString("UserID", "random");
        // "random" is the UserID default with no account signed in, so the account-free insert is
        // used; otherwise insert also receives the account id.
        if (userId.equals("random")) {
            repository.insertWithoutAccount(event);
        } else {
            repository.insert(event, userId);
        }
    }

    /**
     * Uploads a finished seizure record: the slice averages (csv) of count slices, labelled with
     * the alert's description, under Samples/account/id in the Realtime Database.
     */
    public void sendRecord(String description, String csv, int count) {
        SessionManager session = new SessionManager(context);
        String path = "Samples/" + session.accountName + "/" + session.randomId;
        // A push key under the same path gives a fresh child name, which also goes into the record
        // as messageID.
        String messageID = session.settings.child("Samples").child(session.accountName).child(session.randomId).push().getKey();
        Map<String, Object> record = new HashMap<>();
        record.put("message", csv);
        record.put("type", "Record, " + description + ", " + count);
        record.put("from", session.randomId);
        record.put("to", session.accountName);
        record.put("messageID", messageID);
        Calendar calendar = Calendar.getInstance();
        record.put("time", new SimpleDateFormat("hh:mm:ss a", Locale.US).format(calendar.getTime()));
        record.put("date", new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(calendar.getTime()));
        Map<String, Object> update = new HashMap<>();
        // The map key is the full path, so updateChildren writes the record at
        // Samples/account/id/messageID in one write; StatusCallback receives the outcome.
        update.put(path + "/" + messageID, record);
        session.settings.updateChildren(update).addOnCompleteListener(new StatusCallback(session));
    }
}
