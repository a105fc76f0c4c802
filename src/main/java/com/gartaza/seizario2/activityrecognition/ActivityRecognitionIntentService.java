/*
 * Receives activity-recognition results and raises the shared SeizureService.fallCheckCount to the
 * confidence of the most probable activity. That happens only when the activity's type is outside
 * the excluded set and its confidence beats the stored value. Intents without a recognition result
 * are ignored.
 */
package com.gartaza.seizario2.activityrecognition;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.gartaza.seizario2.SeizureService;


public class ActivityRecognitionIntentService extends IntentService
{

    public ActivityRecognitionIntentService() {
        super("ActivityRecognitionIntentService");
    }

    @Override
    public void onHandleIntent(final Intent intent) {
        this.getSharedPreferences("SeizurePrefsFile", MODE_PRIVATE);
        if (ActivityRecognitionResult.hasResult(intent)) {
            final ActivityRecognitionResult activityRecognitionResult = ActivityRecognitionResult.extractResult(intent);
            // Only the most probable activity in the result is examined.
            final DetectedActivity detectedActivity = activityRecognitionResult.getMostProbableActivity();

            int activity_type = detectedActivity.getType();
            int activity_confidence = detectedActivity.getConfidence();

            // Keep the highest confidence seen for activity types other than 0, 3, 4 and 5
            int activity_flag;
            // Example: type 3 at confidence 90 sets the flag to 0 and leaves fallCheckCount
            // untouched, while type 1 at 90 sets it to 1.
            if (activity_type == 0 || activity_type == 3 || activity_type == 4 || activity_type == 5) {
                activity_flag = 0;
            }
            else {
                activity_flag = 1;
            }
            // The value only ever rises here: with fallCheckCount at 40, a confidence of 75 stores
            // 75, and a later 30 leaves 75 in place.
            if (activity_flag != 0 && SeizureService.fallCheckCount < activity_confidence) {
                SeizureService.fallCheckCount = activity_confidence;
            }

        }
    }
}
