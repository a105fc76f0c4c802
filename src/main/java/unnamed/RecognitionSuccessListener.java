/*
 * Only logs, at debug level under the ActivityRecognition tag, that the updates were requested;
 * nothing else changes.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

/** The activity recognition updates were registered. */
public class RecognitionSuccessListener implements OnSuccessListener<Void> {
    public final LocationHolder holder;

    public RecognitionSuccessListener(LocationHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(Void result) {
        Log.d("ActivityRecognition", "activity updates requested");
    }
}
