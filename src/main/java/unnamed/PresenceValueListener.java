/*
 * Fills one contact row from a database snapshot. It shows holder.onlineImage when userState/state
 * is "online" and hides it for "offline" or when no state is stored. It then sets the row's name
 * text and status text.
 */
package unnamed;

import android.view.View;

import com.gartaza.seizario2.firebase.ContactsFragment;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class PresenceValueListener implements ValueEventListener {
    public final ContactsFragment.ContactsViewHolder holder;

    public PresenceValueListener(FirebaseRecyclerAdapter<Contact, ContactsFragment.ContactsViewHolder> callback, ContactsFragment.ContactsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // For a snapshot with no data, nothing in the row is updated, so it keeps whatever it
        // showed before.
        if (snapshot.exists()) {
            if (snapshot.child("userState").hasChild("state")) {
                // The state is read only after hasChild confirms it exists.
                String state = snapshot.child("userState").child("state").getValue().toString();
                String lastSeenDate = String.valueOf(snapshot.child("userState").child("date").getValue());
                String lastSeenTime = String.valueOf(snapshot.child("userState").child("time").getValue());
                // A state other than "online" or "offline" leaves the image's visibility
                // unchanged.
                if (state.equals("online")) {
                    holder.onlineImage.setVisibility(View.VISIBLE);
                } else if (state.equals("offline")) {
                    // INVISIBLE keeps the image's space in the layout, so the row does not shift
                    // between states.
                    holder.onlineImage.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.onlineImage.setVisibility(View.INVISIBLE);
            }
            if (snapshot.hasChild("image")) {
                String img = snapshot.child("image").getValue().toString();
            }
            // Unlike status, name is read without a hasChild check, so each contact node is
            // expected to hold a name. A missing status becomes an empty string.
            String name = snapshot.child("name").getValue().toString();
            String status = snapshot.hasChild("status") ? snapshot.child("status").getValue().toString() : "";
            holder.nameText.setText(name);
            holder.statusText.setText(status);
        }
    }
}
