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
import com.google.firebase.auth.FirebaseAuth;
import com.gartaza.seizario2.R;

import unnamed.Contact;
import unnamed.Dc0;
import unnamed.Ei;
import unnamed.Gi;
import unnamed.Hi;
import unnamed.Ic0;
import unnamed.Lc0;
import unnamed.UserValueListener;
import unnamed.s80;

/**
 * A simple {@link Fragment} subclass.
 */
public class ChatsFragment extends Fragment {

    public Ic0 contactsRef;
    public Ic0 usersRef;

    public FirebaseAuth auth;
    public String currentUid ="";

    public RecyclerView chatsList;

    public View rootView;

    public ChatsFragment() {

        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        rootView =  inflater.inflate(R.layout.fragment_chats, container, false);

        auth = FirebaseAuth.getInstance();
        currentUid = ((s80) auth.f).h.g;
        contactsRef = Lc0.c().b().a("Contacts").a(currentUid);
        usersRef = Lc0.c().b().a("Users");

        chatsList = (RecyclerView) rootView.findViewById(R.id.chats_list);
        chatsList.setLayoutManager(new LinearLayoutManager(getContext()));


        return rootView;
    }
    @Override
    public  void onStart()
    {

        super.onStart();

        Ic0 query = contactsRef;

        Ei parser = new Ei<>(Contact.class);
        Gi snapshots = new Gi<>(query, parser);
        Hi options = new Hi<>(snapshots, null, null);

        FirebaseRecyclerAdapter<Contact,ChatsViewHolder> adapter = new FirebaseRecyclerAdapter<Contact, ChatsViewHolder>(options) {



            @Override
            public void onBindViewHolder(final ChatsViewHolder holder, int position, final Contact model) {

                final String userId = ((Dc0) h.g(position)).b.b();
                final String[] retImage = {"default_image"};

                Ic0 xx = usersRef.a(userId);

                xx.a(new UserValueListener(this, retImage, holder, userId));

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
