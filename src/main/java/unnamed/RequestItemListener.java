/*
 * Fills one row of a requests list from a database value that marks the request as received or
 * sent. For either kind it then listens to that user's record in parent.usersRef, writes the name
 * and a status line into the holder, and wires the row and its buttons to parent.accept or
 * parent.cancel. Received rows can be accepted or cancelled; sent rows can only be cancelled. Any
 * other value, or a missing one, leaves the row untouched.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.gartaza.seizario2.R;
import com.gartaza.seizario2.firebase.RequestsFragment;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public class RequestItemListener implements ValueEventListener {

    /**
     * Key of the other user, used both to read their record and to pass to accept or cancel.
     */
    public final String userId;
    public final RequestsFragment.RequestViewHolder holder;
    /**
     * Source of usersRef and of the accept and cancel actions.
     */
    public final RequestsFragment parent;

    public RequestItemListener(RequestsFragment parent, String uid, RequestsFragment.RequestViewHolder holder) {
        this.parent = parent;
        this.userId = uid;
        this.holder = holder;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        if(!dataSnapshot.exists()) return;
        // The value is compared by its string form, so only the exact texts received and sent take
        // effect.
        String type = dataSnapshot.getValue().toString();

        DatabaseReference q;
        ValueEventListener l;
        switch(type) {

            case "received":
                // Both branches read the same user record; only the text and actions differ.
                q = parent.usersRef.child(userId);
                l = new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(dataSnapshot.hasChild("image")) {
                            dataSnapshot.child("image").getValue().toString();
                        }

                        // A record without a name child gives a null value here and toString
                        // throws; name is final so the click listeners below can capture it.
                        final String name = dataSnapshot.child("name").getValue().toString();
                        dataSnapshot.child("status").getValue().toString();

                        holder.nameText.setText(name);
                        holder.statusText.setText("wants to connect with you.");

                        // Tapping anywhere on the row accepts, just like the accept button.
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                parent.accept(userId, name);
                            }
                        });

                        View aBtn = holder.itemView.findViewById(R.id.request_accept_btn);
                        aBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                parent.accept(userId, name);
                            }
                        });
                        View cBtn = holder.itemView.findViewById(R.id.request_cancel_btn);
                        cBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                parent.cancel(userId);
                            }
                        });
                    }

                    // Read errors are ignored, so the row keeps whatever it last showed.
                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                };
                // This listener stays attached, so later edits to the user record rerun it and
                // refresh the row.
                q.addValueEventListener(l);
                break;

            case "sent":
                // Relabels the accept button and shows the cancel button at once, before the user
                // record arrives.
                Button ba = holder.itemView.findViewById(R.id.request_accept_btn);
                ba.setText("Request Sent");
                holder.itemView.findViewById(R.id.request_cancel_btn).setVisibility(View.VISIBLE);

                q = parent.usersRef.child(userId);
                l = new ValueEventListener() {

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(dataSnapshot.hasChild("image")) {
                            dataSnapshot.child("image").getValue().toString();
                        }

                        final String name = dataSnapshot.child("name").getValue().toString();
                        dataSnapshot.child("status").getValue().toString();
                        holder.nameText.setText(name);
                        // The status line embeds the name, so it changes whenever the record's
                        // name changes.
                        holder.statusText.setText("you have sent a request to " + name);

                        // In sent rows both the row tap and the cancel button withdraw the
                        // request.
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                parent.cancel(userId);
                            }
                        });

                        View cBtt = holder.itemView.findViewById(R.id.request_cancel_btn);
                        cBtt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                parent.cancel(userId);
                            }
                        });
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                };
                q.addValueEventListener(l);
                break;
        }
    }

    /**
     * A failed read of the request value is ignored and no user listener is added.
     */
    @Override
    public void onCancelled(DatabaseError error) {

    }

}
