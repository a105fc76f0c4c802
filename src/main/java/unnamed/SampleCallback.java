/*
 * Pairs one upload task with the sample it sent; on success it blanks the sample's message and
 * passes the sample to the session's dispatch.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completion of one sample's upload (SeizureService.sendStatus): once uploaded, the sample's data
 * is cleared in the local table, so it is not uploaded again.
 */
public class SampleCallback implements OnCompleteListener<Void> {
    public final SessionManager session;
    public final Sample sample;

    public SampleCallback(SessionManager session, Sample sample) {
        this.session = session;
        this.sample = sample;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            sample.message = "";
            session.dispatch(sample);
        } else {
            // On failure the sample is left as it was, data included, and only a warning is
            // logged.
            Log.w("SampleCallback", "sample upload failed", task.getException());
        }
    }
}
