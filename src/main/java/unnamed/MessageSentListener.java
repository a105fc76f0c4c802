/*
 * Handles the completion of a chat send from ChatActivity. Success shows a short toast and empties
 * messageInput, so the next message starts blank. On failure the typed text stays in place and the
 * exception message is shown in the toast.
 */
package unnamed;

import android.widget.Toast;

import com.gartaza.seizario2.firebase.ChatActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** The outcome of sending a chat message: a toast, and on success the input is cleared. */
public class MessageSentListener implements OnCompleteListener<Void> {
    public final ChatActivity activity;

    public MessageSentListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            Toast.makeText(activity, "Message Sent", Toast.LENGTH_SHORT).show();
            activity.messageInput.setText("");
        } else {
            Toast.makeText(activity, "Error: " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
