/*
 * Reads the userState child of the snapshot. A state of "online" shows "online", and "offline"
 * shows the last-seen line. Any other state leaves the text as it was, and no state child at all
 * shows "offline". A cancelled read changes nothing.
 */
package unnamed;

import com.gartaza.seizario2.firebase.ChatActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

/** The chat header's second line from the other user's userState: "online" or "Last Seen: date time". */
public class VisitedUserListener implements ValueEventListener {
    public final ChatActivity activity;

    public VisitedUserListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        if (dataSnapshot.child("userState").hasChild("state")) {
            String state = dataSnapshot.child("userState").child("state").getValue().toString();
            // String.valueOf turns a missing date or time into the text "null" instead of
            // throwing.
            String date = String.valueOf(dataSnapshot.child("userState").child("date").getValue());
            String time = String.valueOf(dataSnapshot.child("userState").child("time").getValue());
            if (state.equals("online")) {
                activity.lastSeen.setText("online");
            } else if (state.equals("offline")) {
                activity.lastSeen.setText("Last Seen: " + date + " " + time);
            }
        } else {
            activity.lastSeen.setText("offline");
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }
}
