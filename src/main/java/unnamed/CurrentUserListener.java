/*
 * Attached to the signed-in user's Users record, it copies name into the activity on every change,
 * so the name follows later edits.
 */
package unnamed;

import com.gartaza.seizario2.firebase.GroupChatActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

/** Keeps GroupChatActivity's currentUserName, the name put on each group message, from Users/<uid>/name. */
public class CurrentUserListener implements ValueEventListener {
    public final GroupChatActivity activity;

    public CurrentUserListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // A missing record, or one without a name, leaves currentUserName as it was.
        if (dataSnapshot.exists() && dataSnapshot.hasChild("name")) {
            activity.currentUserName = dataSnapshot.child("name").getValue().toString();
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }
}
