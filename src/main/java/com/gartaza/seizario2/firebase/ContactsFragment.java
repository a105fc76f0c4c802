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
import com.google.firebase.auth.FirebaseAuth;
import com.gartaza.seizario2.R;

import unnamed.Contact;
import unnamed.Dc0;
import unnamed.Ei;
import unnamed.Gi;
import unnamed.Hi;
import unnamed.Ic0;
import unnamed.Lc0;
import unnamed.PresenceValueListener;
import unnamed.s80;

/**
 * A simple {@link Fragment} subclass.
 */
public class ContactsFragment extends Fragment {

    public RecyclerView contactsList;

    public Ic0 contactsRef;
    public Ic0 usersRef;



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
        currentUid = ((s80) auth.f).h.g;

        contactsRef = Lc0.c().b().a("Contacts").a(currentUid);
        usersRef = Lc0.c().b().a("Users");

       return rootView;
    }

    public void onStart() {
        super.onStart();
        Ic0 query = contactsRef;

        Ei parser = new Ei<>(Contact.class);
        Gi snapshots = new Gi<>(query, parser);
        Hi options = new Hi<>(snapshots, null, null);

        FirebaseRecyclerAdapter<Contact,ContactsViewHolder> adapter = new FirebaseRecyclerAdapter<Contact, ContactsViewHolder>(options) {
            @Override
            public void onBindViewHolder(final ContactsViewHolder holder, int position, Contact model) {

                String usersIds = ((Dc0) h.g(position)).b.b();

                Ic0 xx = usersRef.a(usersIds);

                xx.a(new PresenceValueListener(this, holder));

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

    public static class ContactsViewHolder extends RecyclerView.ViewHolder
    {

        public TextView nameText, statusText;

        public ImageView onlineImage;

        public ContactsViewHolder(View itemView)
        {

            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.user_profile_name);
            statusText = (TextView) itemView.findViewById(R.id.user_status);
            onlineImage = (ImageView) itemView.findViewById(R.id.user_online_status);

        }
    }


}
