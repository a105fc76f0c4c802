/*
 * The tapped user's uid is the key of the adapter row at the stored position. Both request nodes
 * are written in a single updateChildren call, so the two sides are set together.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * A tap on a user found in FindContacts: sends that user a chat request, written both ways under
 * "Chat Requests" (request_type "sent" for this user, "received" for the other), which the Requests
 * tab of both then shows.
 */
public class ContactClickListener implements View.OnClickListener {
    public final FirebaseRecyclerAdapter<?, ?> adapter;
    public final int position;

    public ContactClickListener(FirebaseRecyclerAdapter<?, ?> adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        FirebaseUser me = FirebaseAuth.getInstance().getCurrentUser();
        String visitUserId = adapter.getRef(position).getKey();
        // A signed-out user sends nothing, and neither does a tap on one's own row.
        if (me == null || visitUserId.equals(me.getUid())) {
            return;
        }
        Map<String, Object> request = new HashMap<>();
        // Paths are relative to Chat Requests: for me = A and the other user = B, A/B/request_type
        // becomes "sent" and B/A/request_type becomes "received".
        request.put(me.getUid() + "/" + visitUserId + "/request_type", "sent");
        request.put(visitUserId + "/" + me.getUid() + "/request_type", "received");
        FirebaseDatabase.getInstance().getReference().child("Chat Requests").updateChildren(request);
        // Shown at once, before the write has completed.
        Toast.makeText(v.getContext(), "Chat request sent", Toast.LENGTH_SHORT).show();
    }
}
