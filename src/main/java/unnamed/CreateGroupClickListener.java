/*
 * Reads the name from the dialog's field. When it isn't empty, it writes an empty value at
 * Groups/<name> and hands the outcome, together with the name, to GroupCreatedListener.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.gartaza.seizario2.firebase.AccountsMain;
import com.google.firebase.database.FirebaseDatabase;

/** "Create" in AccountsMain's group dialog: makes the group Groups/<name> (empty until its first message). */
public class CreateGroupClickListener implements DialogInterface.OnClickListener {
    public final AccountsMain activity;
    public final EditText groupNameField;

    public CreateGroupClickListener(AccountsMain activity, EditText groupNameField) {
        this.activity = activity;
        this.groupNameField = groupNameField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String groupName = groupNameField.getText().toString();
        // An empty name only shows a toast, and nothing is written.
        if (TextUtils.isEmpty(groupName)) {
            Toast.makeText(activity, "Please write Group Name...", Toast.LENGTH_SHORT).show();
        } else {
            // The typed name is used unchanged as the group's key.
            FirebaseDatabase.getInstance().getReference().child("Groups").child(groupName).setValue("")
                    .addOnCompleteListener(new GroupCreatedListener(activity, groupName));
        }
    }
}
