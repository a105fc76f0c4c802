package com.gartaza.seizario2.firebase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.gartaza.seizario2.R;

import unnamed.Contact;
import unnamed.ContactClickListener;
import unnamed.Ei;
import unnamed.Gi;
import unnamed.Hi;
import unnamed.Ic0;
import unnamed.Lc0;


public class FindContacts extends Activity {

    public RecyclerView friendsList;

    public Ic0 usersRef;

    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() != android.R.id.home)
        {
            return super.onOptionsItemSelected(item);
        }


        Intent intent = new Intent(FindContacts.this,AccountsMain.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        return true;
    }


    public void onStart() {
        super.onStart();
        Ic0 query = usersRef;

        Ei parser = new Ei<>(Contact.class);
        Gi snapshots = new Gi<>(query, parser);
        Hi options = new Hi<>(snapshots, null, null);

        FirebaseRecyclerAdapter<Contact,FindContactsViewHolder> adapter = new FirebaseRecyclerAdapter<Contact, FindContactsViewHolder>(options) {
            @Override
            public void onBindViewHolder(final FindContactsViewHolder holder, final int position, Contact model) {

                // name and status are left empty
                holder.nameTxt.setText(null);
                holder.statusTxt.setText(null);

                holder.itemView.setOnClickListener(new ContactClickListener(this, position));
            }

            @Override
            public FindContactsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.users_display_layout,viewGroup,false);
                return new FindContactsViewHolder(view);
            }
        };
        friendsList.setAdapter(adapter);
        adapter.startListening();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_contacts);

        usersRef = Lc0.c().b().a("Users");
        friendsList = (RecyclerView)findViewById(R.id.find_friends_recycler_list);
        friendsList.setLayoutManager(new LinearLayoutManager(this));



        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);

    }



    public static class FindContactsViewHolder extends RecyclerView.ViewHolder
    {

        public TextView nameTxt,statusTxt;

        public FindContactsViewHolder(View itemView) {
            super(itemView);
            nameTxt = (TextView) itemView.findViewById(R.id.user_profile_name);
            statusTxt = (TextView) itemView.findViewById(R.id.user_status);

        }


    }


}
