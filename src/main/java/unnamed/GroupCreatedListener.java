package unnamed;

import android.widget.Toast;

import com.gartaza.seizario2.firebase.AccountsMain;

public class GroupCreatedListener implements CompletionListener<Void> {
    public final String groupName;
    public final AccountsMain activity;

    public GroupCreatedListener(AccountsMain activity, String groupName) {
        this.activity = activity;
        this.groupName = groupName;
    }

    @Override
    public void onComplete(LocationTask<Void> task) {
        if (task.isSuccessful()) {
            Toast.makeText(activity.getApplicationContext(), groupName + " group is Created Successfully...", Toast.LENGTH_SHORT).show();
        }
    }
}
