/*
 * A group chat screen for the group named in the launching intent's "groupName" extra. onCreate
 * resolves the user and the Groups/<name> node, and attaches CurrentUserListener to the user's own
 * Users node. While the activity is started, a child listener on the group node appends each
 * message as plain text to one TextView. A click on the send button writes a new pushed child
 * holding the name, message, date and time fields, and the same listener then displays that
 * message. onStop removes the child listener, and onStart clears the text, because re-attaching
 * the listener replays every existing message.
 */
package com.gartaza.seizario2.firebase;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.gartaza.seizario2.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import unnamed.CurrentUserListener;


public class GroupChatActivity extends Activity {

    public String currentGroupName, currentUserId, currentUserName, currentDate, currentTime;

    public DatabaseReference usersRef;
    public DatabaseReference groupRef;
    public DatabaseReference messagesRef;

    public FirebaseAuth mAuth;

    public ImageButton sendMessageButton;
    public EditText userMessageInput;
    public ScrollView mScrollView;
    public TextView displayTextMessages;

    private ChildEventListener groupListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat);
        // A missing extras bundle or a missing "groupName" key makes this line throw.
        currentGroupName = getIntent().getExtras().get("groupName").toString();

        Toast.makeText(GroupChatActivity.this, currentGroupName, Toast.LENGTH_SHORT).show();

        mAuth = FirebaseAuth.getInstance();
        currentUserId = mAuth.getCurrentUser().getUid();
        usersRef = FirebaseDatabase.getInstance().getReference().child("Users");
        groupRef = FirebaseDatabase.getInstance().getReference().child("Groups").child(currentGroupName);



        sendMessageButton = (ImageButton) findViewById(R.id.send_message_button);
        userMessageInput = (EditText) findViewById(R.id.input_group_message);
        displayTextMessages = (TextView) findViewById(R.id.group_chat_text_display);
        mScrollView = (ScrollView) findViewById(R.id.my_scroll_view);

        DatabaseReference userRef = usersRef.child(currentUserId);
        // A value listener on the user's own node; no reference is kept to it, so it stays
        // attached for as long as the database holds it.
        userRef.addValueEventListener(new CurrentUserListener(this));

        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMessageInfoToDatabase();
                // The input is cleared only after saveMessageInfoToDatabase has read it.
                userMessageInput.setText("");

                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaching a child listener delivers every existing child through onChildAdded, so the
        // text is cleared first to avoid showing messages twice after a restart.
        displayTextMessages.setText("");
        groupListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                if(snapshot.exists()) {
                    displayMessages(snapshot);
                }
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {


            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
                // A moved child is appended again as a new entry at the bottom of the text.
                if(snapshot.exists()) {
                    displayMessages(snapshot);
                }
            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {


            }

            @Override
            public void onCancelled(DatabaseError error) {


            }



        };
        groupRef.addChildEventListener(groupListener);

    }

    @Override
    public void onStop() {
        super.onStop();
        // The exact listener instance is removed, so listeners do not stack up across stop and
        // start cycles.
        groupRef.removeEventListener(groupListener);
    }



    private void displayMessages(DataSnapshot dataSnapshot)
    {
        // A message's fields are read by name: one sent before the sender's name had loaded has
        // no "name" child.
        DataSnapshot chatDate = dataSnapshot.child("date");
        DataSnapshot chatMessage = dataSnapshot.child("message");
        DataSnapshot chatName = dataSnapshot.child("name");
        DataSnapshot chatTime = dataSnapshot.child("time");


        // Each entry is laid out as "name :", then the message, then "time     date", followed by
        // blank lines; any missing field is shown as "null" through string concatenation.
        displayTextMessages.append((String) chatName.getValue() + " :\n" + (String) chatMessage.getValue() + "\n" + (String) chatTime.getValue() + "     " + (String) chatDate.getValue() + "\n\n\n");

        // The view scrolls to the bottom so the newest message stays in view.
        mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    private void saveMessageInfoToDatabase()
    {
        String message = userMessageInput.getText().toString();


        // push().getKey() creates a unique, time-ordered key locally without writing anything, so
        // a key is also generated for empty input.
        String messageKey = groupRef.push().getKey();


        // Only an empty string is rejected; a message made only of spaces is still sent.
        if(TextUtils.isEmpty(message) )
        {
            Toast.makeText(GroupChatActivity.this, "Please write message first...", Toast.LENGTH_SHORT).show();
        }
        else
        {
            Calendar calForDate = Calendar.getInstance();
            // The date uses the default locale, with a short month name, a two-digit day and a
            // four-digit year.
            SimpleDateFormat currentDateFormat = new SimpleDateFormat("MMM dd, yyyy");
            currentDate = currentDateFormat.format(calForDate.getTime());

            Calendar calForTime = Calendar.getInstance();
            // A 12-hour clock with an AM/PM marker, so 13:05 becomes "01:05 PM".
            SimpleDateFormat currentTimeFormat = new SimpleDateFormat("hh:mm a");
            currentTime = currentTimeFormat.format(calForTime.getTime());

            HashMap<String,Object> groupMessageKey = new HashMap<>();


            groupRef.updateChildren(groupMessageKey);
            messagesRef = groupRef.child(messageKey);

            HashMap<String,Object> messageInfoMap = new HashMap<>();
            messageInfoMap.put("name", currentUserName);
            messageInfoMap.put("message", message);
            messageInfoMap.put("date", currentDate);
            messageInfoMap.put("time", currentTime);

            // The four field names written here are the same ones displayMessages reads back.
            messagesRef.updateChildren(messageInfoMap);

        }
    }
}
