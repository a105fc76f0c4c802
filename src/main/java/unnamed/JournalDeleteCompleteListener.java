/*
 * Removes one entry's id from the pending remote-delete list once its Firestore delete succeeds.
 * On failure the id stays in the list.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.gartaza.seizario2.HomeActivity;

/**
 * One remote delete of a journal entry removed on this device. Once Firestore confirms it, the id
 * leaves EventRepository.journalToDelete. The id is taken when the delete is sent, so removals by
 * earlier listeners cannot shift it onto another entry.
 */
public class JournalDeleteCompleteListener implements OnCompleteListener<Void> {
    public final HomeActivity.UserDataSyncTask task;
    public final int index;
    public final String journalId;

    public JournalDeleteCompleteListener(HomeActivity.UserDataSyncTask task, int index) {
        this.task = task;
        this.index = index;
        // Read at construction, so index must still point at this entry's id when the listener is
        // made.
        this.journalId = EventRepository.journalToDelete.get(index);
    }

    @Override
    public void onComplete(Task<Void> result) {
        if (result.isSuccessful()) {
            // Removed by value, so this works however far the list has shifted since.
            EventRepository.journalToDelete.remove(journalId);
        }
    }
}
