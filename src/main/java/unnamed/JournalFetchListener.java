/*
 * Copies each journal document of the query into a new local SeizureEvent and inserts it through
 * insertFromLogin; a failed query inserts nothing. Numeric fields go through toInt and some text
 * fields through textOrEmpty. The remaining fields are cast and stay null when missing.
 */
package unnamed;

import com.gartaza.seizario2.HomeActivity;
import android.app.Activity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.Map;

/**
 * A returning user's journal (Users/<uid>/Journal) after a Google sign-in: every
 * document becomes a local entry, as LoginActivityOnboarding.loadJournal does; the document id goes
 * into eventStrExt2, and optional text fields that are missing become "".
 */
public class JournalFetchListener implements OnCompleteListener<QuerySnapshot> {
    public final Activity activity;

    public JournalFetchListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<QuerySnapshot> task) {
        if (!task.isSuccessful()) {
            return;
        }
        EventRepository repo = HomeActivity.instance != null && HomeActivity.instance.journalRepo != null
                ? HomeActivity.instance.journalRepo : new EventRepository(activity.getApplication());
        for (DocumentSnapshot document : task.getResult()) {
            Map<String, Object> data = document.getData();
            SeizureEvent item = new SeizureEvent();
            item.setEventDate((String) data.get("eventDate"));
            item.setEventIntExt1(toInt(data.get("eventIntExt1")));
            item.setEventIntExt2(toInt(data.get("eventIntExt2")));
            item.setEventIntExt3(toInt(data.get("eventIntExt3")));
            item.setEventAudio(textOrEmpty(data.get("eventAudio")));
            item.setSzrType(textOrEmpty(data.get("szrType")));
            item.setTriggers(textOrEmpty(data.get("triggers")));
            item.setSzrIntensity(textOrEmpty(data.get("szrIntensity")));
            item.setSzrDuration(toInt(data.get("szrDuration")));
            item.setEventLocation((String) data.get("eventLocation"));
            item.setEventNote((String) data.get("eventNote"));
            item.setEventStrExt1((String) data.get("eventStrExt1"));
            // Taken from the document's id rather than a stored field, so later syncs can find
            // this document.
            item.setEventStrExt2(document.getId());
            item.setEventStrExt3((String) data.get("eventStrExt3"));
            item.setEventStrExt4((String) data.get("eventStrExt4"));
            item.setEventStrExt5((String) data.get("eventStrExt5"));
            item.setEventTime((String) data.get("eventTime"));
            item.setEventType((String) data.get("eventType"));
            item.setEventYear(toInt(data.get("eventYear")));
            repo.insertFromLogin(item);
        }
    }

    /**
     * Firestore returns whole numbers as Long, so any Number is narrowed with intValue, and a
     * missing or non-numeric field gives 0: for example, 3L becomes 3 and null becomes 0.
     */
    static int toInt(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /**
     * Anything that is not a String, null included, becomes the empty string.
     */
    static String textOrEmpty(Object value) {
        return value instanceof String ? (String) value : "";
    }
}
