/*
 * An activity that lists every child of Users, showing each one's name and status. A click on a
 * row is handled by a ContactClickListener that is given the adapter and the row's position.
 * onCreate sets the layout, the Users reference and the list's layout manager; onStart then builds
 * the adapter and starts listening, and onStop stops it. The action bar's Up button returns to
 * AccountsMain as the root of a fresh task.
 */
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
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.gartaza.seizario2.R;

import unnamed.Contact;
import unnamed.ContactClickListener;


public class FindContacts extends Activity {

    public RecyclerView friendsList;

    public DatabaseReference usersRef;

    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the Up (home) item is handled here; every other item goes to the default handling.
        if (item.getItemId() != android.R.id.home)
        {
            return super.onOptionsItemSelected(item);
        }


        Intent intent = new Intent(FindContacts.this,AccountsMain.class);
        // NEW_TASK together with CLEAR_TASK clears the current task, so AccountsMain becomes its
        // only activity and Back does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        return true;
    }


    public void onStart() {
        super.onStart();
        DatabaseReference query = usersRef;

        FirebaseRecyclerOptions<Contact> options = new FirebaseRecyclerOptions.Builder<Contact>()
                .setQuery(query, Contact.class).build();

        FirebaseRecyclerAdapter<Contact,FindContactsViewHolder> adapter = new FirebaseRecyclerAdapter<Contact, FindContactsViewHolder>(options) {
            @Override
            public void onBindViewHolder(final FindContactsViewHolder holder, final int position, Contact model) {

                holder.nameTxt.setText(model.getName());
                holder.statusTxt.setText(model.getStatus());

                // The listener receives this adapter and the position the row was bound at.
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
    public void onStop() {
        super.onStop();
        // onStart keeps the adapter only in a local variable, so the adapter is found again
        // through the list.
        RecyclerView.Adapter current = friendsList.getAdapter();
        if (current instanceof FirebaseRecyclerAdapter) {
            ((FirebaseRecyclerAdapter<?, ?>) current).stopListening();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_contacts);

        usersRef = FirebaseDatabase.getInstance().getReference().child("Users");
        friendsList = (RecyclerView)findViewById(R.id.find_friends_recycler_list);
        // The layout manager must be set before onStart attaches the adapter, or the list draws
        // nothing.
        friendsList.setLayoutManager(new LinearLayoutManager(this));



        // This relies on the activity's theme providing an action bar; getActionBar() returns null
        // without one.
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
