/*
 * Runs a one-to-one chat between the signed-in user and the user whose id, name and image come as
 * intent extras. Messages are read from Messages/<me>/<them>. onStart empties the local list and
 * attaches a child listener that appends each message and scrolls to it; onStop removes the
 * listener, so every start reloads the whole thread. A value listener on the other user's node is
 * attached in onCreate, handled by VisitedUserListener and removed in onDestroy. Sending writes
 * one message under both users' paths in a single multi-path update.
 */
package com.gartaza.seizario2.firebase;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.gartaza.seizario2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ChatMessage;
import unnamed.MessageSentListener;
import unnamed.MessagesAdapter;
import unnamed.VisitedUserListener;

public class ChatActivity extends Activity {
    /**
     * currentTime and currentDate are overwritten by each sendMessage call.
     */
    public String visitUserId, currentUserId, currentTime, currentDate, visitUserName;
    public EditText messageInput;
    public LinearLayoutManager layoutManager;
    public MessagesAdapter messagesAdapter;
    public FirebaseAuth fAuth;
    public ImageButton sendButton;
    public DatabaseReference databaseRef;
    public RecyclerView messagesList;
    public TextView profileName, lastSeen;
    /**
     * The adapter gets this same list, so clearing or adding here followed by notifyDataSetChanged
     * is all it takes to refresh the screen.
     */
    public final List<ChatMessage> messages = new ArrayList<>();
    private ValueEventListener visitedUserListener;
    private ChildEventListener messagesListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        fAuth = FirebaseAuth.getInstance();
        currentUserId = fAuth.getCurrentUser().getUid();
        databaseRef = FirebaseDatabase.getInstance().getReference();

        // GRAB INFO OF VISITED USER
        visitUserId = this.getIntent().getExtras().get("visit_user_id").toString();
        visitUserName = this.getIntent().getExtras().get("visit_user_name").toString();
        String visitImage = this.getIntent().getExtras().get("visit_image").toString();

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View actionBarView = layoutInflater.inflate(R.layout.custom_chat_bar, null);
        actionBar.setCustomView(actionBarView);

        // INITIALIZE VARIABLES
        profileName = (TextView) findViewById(R.id.custom_profile_name);
        lastSeen = (TextView)  findViewById(R.id.custom_user_last_seen);
        sendButton = (ImageButton) findViewById(R.id.send_message_btn);
        ImageButton fileButton = (ImageButton) findViewById(R.id.send_files_btn);
        messageInput = (EditText) findViewById(R.id.input_message);


        messagesAdapter = new MessagesAdapter(messages);
        messagesList = (RecyclerView) findViewById(R.id.private_messages_list_of_users);
        layoutManager = new LinearLayoutManager(this);
        messagesList.setLayoutManager(layoutManager);
        messagesList.setAdapter(messagesAdapter);

        profileName.setText(visitUserName);
        // CONFIRM ONCLICK METHODS
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });


        // addValueEventListener returns the listener it was given, so it is kept here for removal
        // in onDestroy.
        visitedUserListener = databaseRef.child("Users").child(visitUserId).addValueEventListener(new VisitedUserListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();

        // The child listener reports every existing message again when it is attached, so the list
        // is emptied first; otherwise each restart would add duplicates.
        messages.clear();
        messagesAdapter.notifyDataSetChanged();

        messagesListener = databaseRef.child("Messages").child(currentUserId).child(visitUserId)
                .addChildEventListener(new ChildEventListener(){

                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        // Each snapshot is mapped to ChatMessage and appended, so messages appear
                        // in the order the listener reports them.
                        ChatMessage messages = dataSnapshot.getValue(ChatMessage.class);
                        ChatActivity.this.messages.add(messages);
                        messagesAdapter.notifyDataSetChanged();
                        // Scrolls to the last index; for example, with 5 messages it scrolls to
                        // position 4.
                        messagesList.smoothScrollToPosition(messagesList.getAdapter().getItemCount() - 1);
                    }

                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String s) { }

                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) { }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String s) { }

                    @Override
                    public void onCancelled(DatabaseError e) { }
                });
    }

    @Override
    public void onStop() {
        super.onStop();
        if (messagesListener != null) {
            // A new reference to the same path is enough to remove the listener attached in
            // onStart.
            databaseRef.child("Messages").child(currentUserId).child(visitUserId)
                    .removeEventListener(messagesListener);
            messagesListener = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (visitedUserListener != null) {
            databaseRef.child("Users").child(visitUserId).removeEventListener(visitedUserListener);
            visitedUserListener = null;
        }
    }

    private void sendMessage() {
        // GRAB MESSAGE
        String inputMessage = messageInput.getText().toString();

        // An empty input only shows a toast; nothing is written.
        if(TextUtils.isEmpty(inputMessage)) {
            Toast.makeText(this, "first write your message...", Toast.LENGTH_SHORT).show();
        } else {
            // GET CURRENT TIME AND DATE
            Calendar calendar = Calendar.getInstance();
            currentDate = new SimpleDateFormat("MMM dd, yyyy").format(calendar.getTime());
            currentTime = new SimpleDateFormat("hh:mm a").format(calendar.getTime());

            // CREATE DB REFERENCE FOR MESSAGE
            String senderReference = "Messages/" + currentUserId + "/" + visitUserId;
            String receiverReference = "Messages/" + visitUserId + "/" + currentUserId;

            // CREATE CHILD OF MESSAGE
            String messagePushID = databaseRef.child("Messages").child(currentUserId)
                    .child(visitUserId).push().getKey();

            // CREATE MESSAGE MAP
            Map messageBody = new HashMap();
            messageBody.put("message", inputMessage);
            messageBody.put("type", "text");
            messageBody.put("from", currentUserId);
            messageBody.put("to", visitUserId);
            messageBody.put("messageID", messagePushID);
            messageBody.put("time", currentTime);
            messageBody.put("date", currentDate);

            Map messageBodyDetails = new HashMap();
            // Both paths go into one updateChildren call, so the two copies are written together
            // as a single update.
            messageBodyDetails.put(senderReference + "/" + messagePushID, messageBody);
            messageBodyDetails.put(receiverReference + "/" + messagePushID, messageBody);

            // ADD CHAT MESSAGE TO SERVER
            Task<Void> sendTask = databaseRef.updateChildren(messageBodyDetails);
            // MessageSentListener gets the result on the main thread, after the write succeeds or
            // fails.
            sendTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new MessageSentListener(this));
        }
    }
}
