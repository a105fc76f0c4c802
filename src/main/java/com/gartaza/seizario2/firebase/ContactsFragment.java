/*
 * Lists the signed-in user's contacts, one row per child of Contacts/<uid>. Each row keeps a live
 * listener on Users/<key> through PresenceValueListener, so the row updates as that user's node
 * changes. A holder owns its listener and reference. releasePresence detaches them before a
 * rebind, when a row is recycled, and for the rows still on screen in onStop, so that no listener
 * outlives its row. onCreateView must run first, because onStart uses contactsRef, usersRef and
 * contactsList.
 */
package com.gartaza.seizario2.firebase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.auth.FirebaseAuth;
import com.gartaza.seizario2.R;

import unnamed.Contact;
import unnamed.PresenceValueListener;

/**
 * A simple {@link Fragment} subclass.
 */
public class ContactsFragment extends Fragment {

    public RecyclerView contactsList;

    public DatabaseReference contactsRef;
    public DatabaseReference usersRef;



    public FirebaseAuth auth;
    public String currentUid;

    public View rootView;
    public ContactsFragment() {

        // Required empty public constructor

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_contacts, container, false);

        contactsList = (RecyclerView) rootView.findViewById(R.id.contacts_list);
        contactsList.setLayoutManager(new LinearLayoutManager(getContext()));

        auth = FirebaseAuth.getInstance();
        currentUid = auth.getCurrentUser().getUid();

        contactsRef = FirebaseDatabase.getInstance().getReference().child("Contacts").child(currentUid);
        usersRef = FirebaseDatabase.getInstance().getReference().child("Users");

       return rootView;
    }

    /**
     * Overrides Fragment.onStart, so the adapter is rebuilt and starts listening each time the
     * fragment becomes visible.
     */
    public void onStart() {
        super.onStart();
        DatabaseReference query = contactsRef;

        FirebaseRecyclerOptions<Contact> options = new FirebaseRecyclerOptions.Builder<Contact>()
                .setQuery(query, Contact.class).build();

        // The adapter is only a local variable, so onStop reaches it again through
        // contactsList.getAdapter().
        FirebaseRecyclerAdapter<Contact,ContactsViewHolder> adapter = new FirebaseRecyclerAdapter<Contact, ContactsViewHolder>(options) {
            @Override
            public void onBindViewHolder(final ContactsViewHolder holder, int position, Contact model) {

                String usersIds = getRef(position).getKey();

                // A reused holder may still carry the listener from an earlier user; detaching it
                // first keeps the row from being updated by two users' data.
                holder.releasePresence();

                DatabaseReference userRef = usersRef.child(usersIds);

                holder.presenceRef = userRef;
                holder.presenceListener = new PresenceValueListener(this, holder);
                // A continuous listener: it keeps firing on every change to this user's node until
                // releasePresence removes it.
                userRef.addValueEventListener(holder.presenceListener);

            }

            @Override
            public void onViewRecycled(ContactsViewHolder holder) {
                super.onViewRecycled(holder);
                // A recycled row goes off screen, so its listener is stopped here rather than
                // waiting for the next bind.
                holder.releasePresence();

            }

            @Override
            public ContactsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.users_display_layout,viewGroup,false);
                return new ContactsViewHolder(view);
            }
        };
        contactsList.setAdapter(adapter);
        adapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (contactsList.getAdapter() instanceof FirebaseRecyclerAdapter) {
            ((FirebaseRecyclerAdapter<?, ?>) contactsList.getAdapter()).stopListening();
        }
        // This covers only the children still attached to the list; rows that were already
        // recycled were released in onViewRecycled.
        for (int i = 0; i < contactsList.getChildCount(); i++) {
            ((ContactsViewHolder) contactsList.getChildViewHolder(contactsList.getChildAt(i))).releasePresence();
        }
    }

    public static class ContactsViewHolder extends RecyclerView.ViewHolder
    {

        public TextView nameText, statusText;

        public ImageView onlineImage;

        /**
         * A non-null presenceRef means presenceListener is attached to it; onBindViewHolder always
         * sets the two together.
         */
        public DatabaseReference presenceRef;
        public PresenceValueListener presenceListener;

        /** Stops the presence listener this row holds, if any. */
        public void releasePresence() {
            if (presenceRef != null) {
                presenceRef.removeEventListener(presenceListener);
                // Clearing the reference makes a second call do nothing, so releasing twice (on
                // recycle and then on stop) is harmless.
                presenceRef = null;
            }
        }

        public ContactsViewHolder(View itemView)
        {

            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.user_profile_name);
            statusText = (TextView) itemView.findViewById(R.id.user_status);
            onlineImage = (ImageView) itemView.findViewById(R.id.user_online_status);

        }
    }


}
