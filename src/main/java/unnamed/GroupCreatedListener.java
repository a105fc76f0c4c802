/*
 * Completion callback for creating a group. When the task succeeds it shows a short toast naming
 * the group, using the activity's application context; a failed or cancelled task shows nothing.
 */
package unnamed;

import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.gartaza.seizario2.firebase.AccountsMain;

public class GroupCreatedListener implements OnCompleteListener<Void> {
    public final String groupName;
    public final AccountsMain activity;

    public GroupCreatedListener(AccountsMain activity, String groupName) {
        this.activity = activity;
        this.groupName = groupName;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            Toast.makeText(activity.getApplicationContext(), groupName + " group is Created Successfully...", Toast.LENGTH_SHORT).show();
        }
    }
}
