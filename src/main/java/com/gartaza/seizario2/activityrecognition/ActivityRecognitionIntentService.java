package com.gartaza.seizario2.activityrecognition;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.gartaza.seizario2.SeizureService;

import java.util.List;

import unnamed.GoogleSignInHelper;

/**
 * Receives activity recognition updates and raises SeizureService.fallCheckCount to the highest
 * confidence seen for the activity types counted below. It never lowers that value.
 */
public class ActivityRecognitionIntentService extends IntentService
{

    public ActivityRecognitionIntentService() {
        super("ActivityRecognitionIntentService");
    }

    @Override
    public void onHandleIntent(final Intent intent) {
        this.getSharedPreferences("SeizurePrefsFile", 0);
        if (ActivityRecognitionResult.hasResult(intent)) {
            final ActivityRecognitionResult noResult = null;
            ActivityRecognitionResult extractedResult;
            if (ActivityRecognitionResult.hasResult(intent)) {
                // The result extra may arrive as a serialized byte array or as a parcelable
                // object. Both forms are accepted, and anything else yields null.
                final Object value = intent.getExtras().get("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT");
                if (value instanceof byte[]) {
                    extractedResult = (ActivityRecognitionResult)GoogleSignInHelper.deserialize((byte[])value, ActivityRecognitionResult.CREATOR);
                }
                else {
                    if (!(value instanceof ActivityRecognitionResult)) {
                        extractedResult = null;
                    }
                    else {
                        extractedResult = (ActivityRecognitionResult)value;
                    }
                }
            }
            else {
                extractedResult = null;
            }
            ActivityRecognitionResult activityRecognitionResult;
            if ((activityRecognitionResult = extractedResult) == null) {
                // Fallback when no single result is present: use the newest of the listed results,
                // which is the last entry.
                final List<ActivityRecognitionResult> results = ActivityRecognitionResult.b(intent);
                if (results == null || results.isEmpty()) {
                    activityRecognitionResult = noResult;
                }
                else {
                    activityRecognitionResult = results.get(results.size() - 1);
                }
            }
            // Only the first detected activity in the result is examined.
            final DetectedActivity detectedActivity = activityRecognitionResult.g.get(0);

            int activity_type = detectedActivity.m();
            int activity_confidence = detectedActivity.h;

            // Keep the highest confidence seen for activity types other than 0, 3, 4 and 5
            int activity_flag;
            if (activity_type == 0 || activity_type == 3 || activity_type == 4 || activity_type == 5) {
                activity_flag = 0;
            }
            else {
                activity_flag = 1;
            }
            // Example: with a stored 40, an incoming type 1 at 70 gives 70, while an incoming 30
            // leaves 40.
            if (activity_flag != 0 && SeizureService.fallCheckCount < activity_confidence) {
                SeizureService.fallCheckCount = activity_confidence;
            }

        }
    }
}
