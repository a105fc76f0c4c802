/*
 * Shows the signed-in user's contacts as a list, one row per child of Contacts/<uid>. onCreateView
 * resolves the user id, builds the Contacts and Users references and prepares the RecyclerView, so
 * it must run before onStart, which reads those fields. onStart builds a FirebaseRecyclerAdapter
 * on the contacts node. For each row it takes the child's key as a user id and does a one-time
 * read of Users/<key>, handing the result to UserValueListener along with the row's holder. onStop
 * stops the adapter's listening.
 */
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.auth.FirebaseAuth;
import com.gartaza.seizario2.R;

import unnamed.Contact;
import unnamed.UserValueListener;

/**
 * A simple {@link Fragment} subclass.
 */
public class ChatsFragment extends Fragment {

    public DatabaseReference contactsRef;
    public DatabaseReference usersRef;

    public FirebaseAuth auth;
    public String currentUid ="";

    public RecyclerView chatsList;

    /**
     * Kept as a field so onStop can stop the adapter that onStart started; it stays null until
     * onStart has run.
     */
    private FirebaseRecyclerAdapter<Contact,ChatsViewHolder> adapter;

    public View rootView;

    public ChatsFragment() {

        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        rootView =  inflater.inflate(R.layout.fragment_chats, container, false);

        auth = FirebaseAuth.getInstance();
        // Needs a signed-in user at this point, because the uid is the key of this user's Contacts
        // node.
        currentUid = auth.getCurrentUser().getUid();
        contactsRef = FirebaseDatabase.getInstance().getReference().child("Contacts").child(currentUid);
        usersRef = FirebaseDatabase.getInstance().getReference().child("Users");

        chatsList = (RecyclerView) rootView.findViewById(R.id.chats_list);
        chatsList.setLayoutManager(new LinearLayoutManager(getContext()));


        return rootView;
    }
    @Override
    public  void onStart()
    {

        super.onStart();

        DatabaseReference query = contactsRef;

        FirebaseRecyclerOptions<Contact> options = new FirebaseRecyclerOptions.Builder<Contact>()
                .setQuery(query, Contact.class).build();

        // A new adapter is built on every onStart and replaces the previous one on the list.
        adapter = new FirebaseRecyclerAdapter<Contact, ChatsViewHolder>(options) {



            @Override
            public void onBindViewHolder(final ChatsViewHolder holder, int position, final Contact model) {

                // The contact's key doubles as the user id; the bound Contact model is not read,
                // because the row's data comes from the separate Users/<key> read.
                final String userId = getRef(position).getKey();
                // A one-element array gives the listener a slot it can write into; it starts as
                // "default_image".
                final String[] retImage = {"default_image"};

                DatabaseReference userRef = usersRef.child(userId);

                // A single-value read fills the row once; later changes to that user do not
                // refresh it.
                userRef.addListenerForSingleValueEvent(new UserValueListener(ChatsFragment.this, retImage, holder, userId));

            }

            @Override
            public ChatsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.users_display_layout,viewGroup,false);

                return new ChatsViewHolder(view);
            }
        };
        chatsList.setAdapter(adapter);
        adapter.startListening();
    }
    @Override
    public void onStop()
    {
        super.onStop();
        // The null check guards against onStop running before any adapter exists.
        if (adapter != null) {
            adapter.stopListening();
        }
    }
    public static class ChatsViewHolder extends RecyclerView.ViewHolder
    {
        public TextView statusText,nameText;

        public ChatsViewHolder(View itemView)
        {

            super(itemView);
            statusText = (TextView) itemView.findViewById(R.id.user_status);
            nameText = (TextView) itemView.findViewById(R.id.user_profile_name);
        }
    }


}
