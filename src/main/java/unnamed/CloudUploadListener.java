/*
 * One instance serves as both the success and the failure listener of a Firestore add, and what
 * names the upload in each log line.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;

/**
 * The outcome of one upload of the local journal, medicines or settings to a new account's
 * Firestore documents after a Google sign-in: logged, as nothing waits for it.
 */
public class CloudUploadListener implements OnSuccessListener<DocumentReference>, OnFailureListener {
    public final String what;

    public CloudUploadListener(String what) {
        this.what = what;
    }

    @Override
    public void onSuccess(DocumentReference documentReference) {
        // getId is the id of the newly written document, so each upload's log shows where its data
        // went.
        Log.d("CloudUpload", what + " written: " + documentReference.getId());
    }

    @Override
    public void onFailure(Exception e) {
        Log.w("CloudUpload", what + " not written", e);
    }
}
