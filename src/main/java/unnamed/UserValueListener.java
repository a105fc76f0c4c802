/*
 * Fills one chat list row once a user's record arrives from the Firebase Realtime Database. It
 * sets the row's name and a status line taken from the userState child, and copies the image URL
 * into a one-element array shared with the caller. It then sets a click handler that opens
 * ChatActivity with that user's id, name and image. Nothing happens when the snapshot is missing
 * or the read is cancelled.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartaza.seizario2.firebase.ChatActivity;
import com.gartaza.seizario2.firebase.ChatsFragment;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class UserValueListener implements ValueEventListener {
    public final ChatsFragment.ChatsViewHolder holder;
    public final String userId;
    /**
     * A one-element array, so the image written during onDataChange is read by the click handler
     * at click time, and the caller holding the same array sees it too.
     */
    public final String[] imageUrl;
    public final ChatsFragment listener;

    public UserValueListener(ChatsFragment chatsFragment1, String[] imageUrl, ChatsFragment.ChatsViewHolder holder, String userId) {
        this.listener = chatsFragment1;
        this.imageUrl = imageUrl;
        this.holder = holder;
        this.userId = userId;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // When the snapshot does not exist the row is left as it was, with no click handler set.
        if (dataSnapshot.exists()) {
            String userImage;
            if (dataSnapshot.hasChild("image")) {
                userImage = dataSnapshot.child("image").getValue().toString();
                // The image slot is written only when the record has an image child; otherwise it
                // keeps whatever value the array already held.
                this.imageUrl[0] = userImage;
            }

            final String name = dataSnapshot.child("name").getValue().toString();
            final String status = String.valueOf(dataSnapshot.child("status").getValue());
            this.holder.nameText.setText(name);

            if (dataSnapshot.child("userState").hasChild("state")) {
                // userImage is reused here to hold the presence state read from userState.
                userImage = dataSnapshot.child("userState").child("state").getValue().toString();
                String lastDate = dataSnapshot.child("userState").hasChild("date") ? dataSnapshot.child("userState").child("date").getValue().toString() : "";
                String lastTime = dataSnapshot.child("userState").hasChild("time") ? dataSnapshot.child("userState").child("time").getValue().toString() : "";

                // "online" is shown as is. "offline" becomes "Last Seen: " followed by the date
                // and time, each an empty string when missing. Any other state leaves the text
                // unchanged, and a record with no state shows "offline".
                if (userImage.equals("online")) this.holder.statusText.setText("online");
                else if (userImage.equals("offline")) this.holder.statusText.setText("Last Seen: " + lastDate + " " + lastTime);
            } else this.holder.statusText.setText("offline");

            // The handler captures name, userId and the shared array, so the extras it sends
            // reflect the image value at the moment of the click.
            this.holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent chatIntent = new Intent(listener.getContext(), ChatActivity.class);
                    chatIntent.putExtra("visit_user_id", userId);
                    chatIntent.putExtra("visit_user_name", name);
                    chatIntent.putExtra("visit_image", imageUrl[0]);
                    listener.startActivity(chatIntent);
                }
            });
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {

    }

}
