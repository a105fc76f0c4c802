package com.gartaza.seizario2.firebase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.gartaza.seizario2.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

import unnamed.Contact;
import unnamed.RequestItemListener;

/**
 * AccountsMain's Requests tab: the chat requests under "Chat Requests/<uid>", each with its
 * request_type. A received request can be accepted (both become contacts) or declined; a sent one
 * can be cancelled. Either way the request is removed on both sides.
 */
public class RequestsFragment extends Fragment {
    public View rootView;
    public RecyclerView requestsList;
    public FirebaseAuth auth;
    public String currentUid;
    /** Chat Requests/<current user>: one child per other user, holding request_type. */
    public DatabaseReference requests;
    /** Users: the records (name, status) of the users in the requests. */
    public DatabaseReference usersRef;
    public DatabaseReference contactsRef;
    public DatabaseReference chatRequestsRef;

    public RequestsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_requests, container, false);
        requestsList = rootView.findViewById(R.id.chat_requests_list);
        requestsList.setLayoutManager(new LinearLayoutManager(getContext()));

        auth = FirebaseAuth.getInstance();
        currentUid = auth.getCurrentUser().getUid();
        chatRequestsRef = FirebaseDatabase.getInstance().getReference().child("Chat Requests");
        requests = chatRequestsRef.child(currentUid);
        usersRef = FirebaseDatabase.getInstance().getReference().child("Users");
        contactsRef = FirebaseDatabase.getInstance().getReference().child("Contacts");
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        FirebaseRecyclerOptions<Contact> options = new FirebaseRecyclerOptions.Builder<Contact>()
                .setQuery(requests, Contact.class).build();

        FirebaseRecyclerAdapter<Contact, RequestViewHolder> adapter = new FirebaseRecyclerAdapter<Contact, RequestViewHolder>(options) {
            @Override
            public void onBindViewHolder(final RequestViewHolder holder, int position, Contact model) {
                holder.itemView.findViewById(R.id.request_accept_btn).setVisibility(View.VISIBLE);
                holder.itemView.findViewById(R.id.request_cancel_btn).setVisibility(View.VISIBLE);
                String listUserId = getRef(position).getKey();
                getRef(position).child("request_type")
                        .addValueEventListener(new RequestItemListener(RequestsFragment.this, listUserId, holder));
            }

            @Override
            public RequestViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.users_display_layout, viewGroup, false);
                return new RequestViewHolder(view);
            }
        };
        requestsList.setAdapter(adapter);
        adapter.startListening();
    }

    /** Both users become each other's contacts, and the request is removed on both sides. */
    public void accept(String userId, String name) {
        Map<String, Object> update = new HashMap<>();
        update.put("Contacts/" + currentUid + "/" + userId + "/Contacts", "Saved");
        update.put("Contacts/" + userId + "/" + currentUid + "/Contacts", "Saved");
        update.put("Chat Requests/" + currentUid + "/" + userId, null);
        update.put("Chat Requests/" + userId + "/" + currentUid, null);
        FirebaseDatabase.getInstance().getReference().updateChildren(update);
    }

    /** The request is removed on both sides. */
    public void cancel(String userId) {
        Map<String, Object> update = new HashMap<>();
        update.put(currentUid + "/" + userId, null);
        update.put(userId + "/" + currentUid, null);
        chatRequestsRef.updateChildren(update);
    }

    public static class RequestViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, statusText;

        public RequestViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.user_profile_name);
            statusText = itemView.findViewById(R.id.user_status);
        }
    }
}
