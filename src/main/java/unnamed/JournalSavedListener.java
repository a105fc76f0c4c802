/*
 * Runs after a new journal document is added. It stores the generated id in the entry, then writes
 * the entry over that document so the document carries its own id, and finally updates the local
 * row.
 */
package unnamed;

import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.firebase.LoginActivityOnboarding;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;

/**
 * A local journal entry uploaded to a new account: its document id is kept in eventStrExt2, on the
 * device and in the document, as the journal's sync matches entries by it.
 */
public class JournalSavedListener implements OnSuccessListener<DocumentReference> {
    public final LoginActivityOnboarding activity;
    public final SeizureEvent entry;

    public JournalSavedListener(LoginActivityOnboarding activity, SeizureEvent entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public void onSuccess(DocumentReference documentReference) {
        entry.setEventStrExt2(documentReference.getId());
        documentReference.set(entry);
        // Uses the home screen's repository when HomeActivity exists, otherwise the onboarding
        // activity's.
        EventRepository repo = HomeActivity.instance != null ? HomeActivity.instance.journalRepo : activity.eventRepository;
        repo.update(entry);
    }
}
