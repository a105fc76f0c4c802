/*
 * Listens for the upload task to finish. The session manager given at construction is held in a
 * field.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completion of a status record's upload (SeizureService.sendStatus); only a failure is logged.
 */
public class StatusCallback implements OnCompleteListener<Void> {
    public final SessionManager session;

    public StatusCallback(SessionManager session) {
        this.session = session;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        // A successful task leaves no trace. A failed one is logged with the task's exception
        // attached.
        if (!task.isSuccessful()) {
            Log.w("StatusCallback", "status upload failed", task.getException());
        }
    }
}
