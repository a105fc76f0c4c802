package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartaza.seizario2.firebase.ChatActivity;
import com.gartaza.seizario2.firebase.ChatsFragment;
import com.gartaza.seizario2.firebase.ChatsFragment$1;

/**
 * Fills one chat list row from a user record and makes the row open ChatActivity for that user.
 */
public class UserValueListener implements Xc0 {
    public final ChatsFragment.ChatsViewHolder holder;
    public final String userId;
    /**
     * Shared with the caller. Element 0 holds the image URL, and the click handler reads it at
     * click time, so a later update is picked up.
     */
    public final String[] imageUrl;
    public final ChatsFragment$1 listener;

    public UserValueListener(ChatsFragment$1 chatsFragment1, String[] imageUrl, ChatsFragment.ChatsViewHolder holder, String userId) {
        this.listener = chatsFragment1;
        this.imageUrl = imageUrl;
        this.holder = holder;
        this.userId = userId;
    }

    @Override
    public void b(Dc0 dataSnapshot) {
        // When dataSnapshot.a() is false the row is left as it was, with no click handler set.
        if (dataSnapshot.a()) {
            String userImage;
            if (dataSnapshot.b("image")) {
                userImage = dataSnapshot.a("image").c().toString();
                this.imageUrl[0] = userImage;
            }

            final String name = dataSnapshot.a("name").c().toString();
            final String status = dataSnapshot.a("status").c().toString();
            this.holder.nameText.setText(name);

            // userImage is reused here to hold the state value. States other than "online" and
            // "offline" leave statusText unchanged.
            if (dataSnapshot.a("userState").b("state")) {
                userImage = dataSnapshot.a("userState").a("state").c().toString();
                String lastDate = dataSnapshot.a("userState").a("date").c().toString();
                String lastTime = dataSnapshot.a("userState").a("time").c().toString();

                if (userImage.equals("online")) this.holder.statusText.setText("online");
                else if (userImage.equals("offline")) this.holder.statusText.setText("Last Seen: " + lastDate + " " + lastTime);
            } else this.holder.statusText.setText("offline");

            this.holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent chatIntent = new Intent(listener.this$0.getContext(), ChatActivity.class);
                    chatIntent.putExtra("visit_user_id", userId);
                    chatIntent.putExtra("visit_user_name", name);
                    chatIntent.putExtra("visit_image", imageUrl[0]);
                    listener.this$0.startActivity(chatIntent);
                }
            });
        }
    }

    @Override
    public void a(Ec0 error) {

    }

}
