/*
 * Logs a failed request for activity recognition updates with the exception attached, and changes
 * no state.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * The activity recognition updates could not be registered; fallCheckCount then stays 0 and the
 * re-check raises the alarm.
 */
public class RecognitionFailureListener implements OnFailureListener {
    public final LocationHolder holder;

    public RecognitionFailureListener(LocationHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        // Same tag as the success listener, so both outcomes show under one log filter.
        Log.w("ActivityRecognition", "activity updates not requested", e);
    }
}
