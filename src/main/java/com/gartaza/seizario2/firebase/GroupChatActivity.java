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
import com.gartaza.seizario2.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import unnamed.Bc0;
import unnamed.Cc0;
import unnamed.Cc0$a;
import unnamed.CurrentUserListener;
import unnamed.Dc0;
import unnamed.Ec0;
import unnamed.Ic0;
import unnamed.Lc0;
import unnamed.s80;


public class GroupChatActivity extends Activity {

    public String currentGroupName, currentUserId, currentUserName, currentDate, currentTime;

    public Ic0 usersRef;
    public Ic0 groupRef;
    public Ic0 messagesRef;

    public FirebaseAuth mAuth;

    public ImageButton sendMessageButton;
    public EditText userMessageInput;
    public ScrollView mScrollView;
    public TextView displayTextMessages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat);
        currentGroupName = getIntent().getExtras().get("groupName").toString();

        Toast.makeText(GroupChatActivity.this, currentGroupName, Toast.LENGTH_SHORT).show();

        mAuth = FirebaseAuth.getInstance();
        currentUserId = ((s80) mAuth.f).h.g;
        usersRef = Lc0.c().b().a("Users");
        groupRef = Lc0.c().b().a("Groups").a(currentGroupName);



        sendMessageButton = (ImageButton) findViewById(R.id.send_message_button);
        userMessageInput = (EditText) findViewById(R.id.input_group_message);
        displayTextMessages = (TextView) findViewById(R.id.group_chat_text_display);
        mScrollView = (ScrollView) findViewById(R.id.my_scroll_view);

        Ic0 xx = usersRef.a(currentUserId);
        xx.a(new CurrentUserListener(this));

        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMessageInfoToDatabase();
                userMessageInput.setText("");

                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        groupRef.a(new Bc0() {
            @Override
            public void a(Dc0 snapshot, String previousChildName) {
                if(snapshot.a()) {
                    displayMessages(snapshot);
                }
            }

            @Override
            public void b(Dc0 snapshot, String previousChildName) {


            }

            @Override
            public void c(Dc0 snapshot, String previousChildName) {
                if(snapshot.a()) {
                    displayMessages(snapshot);
                }
            }

            @Override
            public void a(Dc0 snapshot) {


            }

            @Override
            public void a(Ec0 error) {


            }



        });

    }



    private void displayMessages(Dc0 dataSnapshot)
    {
        Cc0$a childIterator = new Cc0$a(new Cc0(dataSnapshot, dataSnapshot.a.iterator()));

        // a message's children come in key order: date, message, name, time
        while( childIterator.hasNext() )
        {
            Dc0 chatDate = (Dc0) childIterator.next();
            Dc0 chatMessage = (Dc0) childIterator.next();
            Dc0 chatName = (Dc0) childIterator.next();
            Dc0 chatTime = (Dc0) childIterator.next();


            displayTextMessages.append((String) chatName.c() + " :\n" + (String) chatMessage.c() + "\n" + (String) chatTime.c() + "     " + (String) chatDate.c() + "\n\n\n");

            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }

    private void saveMessageInfoToDatabase()
    {
        String message = userMessageInput.getText().toString();


        String messageKey = groupRef.c().b();


        if(TextUtils.isEmpty(message) )
        {
            Toast.makeText(GroupChatActivity.this, "Please write message first...", Toast.LENGTH_SHORT).show();
        }
        else
        {
            Calendar calForDate = Calendar.getInstance();
            SimpleDateFormat currentDateFormat = new SimpleDateFormat("MMM dd, yyyy");
            currentDate = currentDateFormat.format(calForDate.getTime());

            Calendar calForTime = Calendar.getInstance();
            SimpleDateFormat currentTimeFormat = new SimpleDateFormat("hh:mm a");
            currentTime = currentTimeFormat.format(calForTime.getTime());

            HashMap<String,Object> groupMessageKey = new HashMap<>();


            groupRef.a(groupMessageKey);
            messagesRef = groupRef.a(messageKey);

            HashMap<String,Object> messageInfoMap = new HashMap<>();
            messageInfoMap.put("name", currentUserName);
            messageInfoMap.put("message", message);
            messageInfoMap.put("date", currentDate);
            messageInfoMap.put("time", currentTime);

            messagesRef.a(messageInfoMap);

        }
    }
}
