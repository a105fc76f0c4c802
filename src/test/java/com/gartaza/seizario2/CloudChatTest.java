/*
 * Plays two users through contacts, chat requests, one-to-one messages and a group chat, switching
 * accounts in one Robolectric process and checking the Realtime Database paths each step writes.
 * setUp creates both accounts directly through Firebase Auth and the database, then signs out, so
 * every test starts signed out with Ann and Bea already known. The helpers chain the screens:
 * signIn or registerNamed reach AccountsMain through social, tab picks a ViewPager page, row lays
 * a list out and finds a user by name, and switchTo logs out from the menu and signs the other
 * user in. All of them rely on CloudAccountTest's static helpers and its shared list of started
 * intents.
 */
package com.gartaza.seizario2;

import static com.gartaza.seizario2.CloudAccountTest.drainStarted;
import static com.gartaza.seizario2.CloudAccountTest.result;
import static com.gartaza.seizario2.CloudAccountTest.rtdb;
import static com.gartaza.seizario2.CloudAccountTest.typeLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gartaza.seizario2.firebase.AccountSettingsActivity;
import com.gartaza.seizario2.firebase.AccountsMain;
import com.gartaza.seizario2.firebase.ChatActivity;
import com.gartaza.seizario2.firebase.ChatsFragment;
import com.gartaza.seizario2.firebase.ContactsFragment;
import com.gartaza.seizario2.firebase.FindContacts;
import com.gartaza.seizario2.firebase.GroupChatActivity;
import com.gartaza.seizario2.firebase.LoginActivity;
import com.gartaza.seizario2.firebase.LoginActivityOnboarding;
import com.gartaza.seizario2.firebase.ProfileActivity;
import com.gartaza.seizario2.firebase.RequestsFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import unnamed.GroupListFragment;

/** Contacts and chat: a user is found, a chat request accepted, messages one-to-one and in a group. */
@RunWith(RobolectricTestRunner.class)
public class CloudChatTest {
    /**
     * Filled by setUp for every test; aUserIsFoundAndTheChatRequestAccepted replaces annUid with
     * the account it registers itself.
     */
    private String annEmail, annUid, beaEmail, beaUid;

    @After
    public void tearDown() {
        CloudAccountTest.signOutAndClear();
    }

    @Before
    public void setUp() {
        // Cleared first because a previous test may have left a user signed in; account() itself
        // always signs out again.
        CloudAccountTest.signOutAndClear();
        String[] ann = account("Ann");
        annEmail = ann[0];
        annUid = ann[1];
        String[] bea = account("Bea");
        beaEmail = bea[0];
        beaUid = bea[1];
    }

    /**
     * An account made on another device, with its name and status under Users/<uid>: {email, uid}.
     */
    private static String[] account(String name) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        String email = CloudAccountTest.newEmail();
        // Creating the user also signs it in, which is why the uid can be read next and why
        // signOut follows.
        result(auth.createUserWithEmailAndPassword(email, "secret1"));
        String uid = auth.getCurrentUser().getUid();
        Map<String, Object> user = new HashMap<>();
        // The name gets the first four characters of the uid, such as "Ann " plus four characters,
        // so names differ between accounts and row() can match each user by exact text.
        user.put("name", name + " " + uid.substring(0, 4));
        user.put("status", "status of " + name);
        // Unlike the createUser call, this write's task is not checked.
        FirebaseDatabase.getInstance().getReference().child("Users").child(uid).updateChildren(user);
        auth.signOut();
        ShadowLooper.idleMainLooper();
        return new String[] {email, uid};
    }

    private static String nameOf(String uid) {
        return (String) rtdb("Users/" + uid + "/name");
    }

    /** The activity of that class among those `from` started last; it is built and shown. */
    private static <T extends Activity> T go(Activity from, Class<T> cls) {
        // If several intents for the class were started, the last one is used; the whole drained
        // list stays in CloudAccountTest.lastStarted.
        Intent found = null;
        for (Intent i : drainStarted(from)) {
            if (i.getComponent().getClassName().equals(cls.getName())) {
                found = i;
            }
        }
        assertNotNull("not started: " + cls.getSimpleName(), found);
        return cls.cast(AppFlow.open(found));
    }

    /** Profile, account settings, Up: the contacts and chat screen. */
    private static AccountsMain social(ProfileActivity profile) {
        AppFlow.click(profile, R.id.account_settings_button);
        AccountSettingsActivity settings = go(profile, AccountSettingsActivity.class);
        // Pressing Up (android.R.id.home) in the account settings must start AccountsMain.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        return go(settings, AccountsMain.class);
    }

    /** A new user registers in the app and saves a first name in the account settings. */
    private static AccountsMain registerNamed(String email, String first) {
        ProfileActivity profile = CloudAccountTest.register(email, "secret1");
        AppFlow.click(profile, R.id.account_settings_button);
        AccountSettingsActivity settings = go(profile, AccountSettingsActivity.class);
        // Only a first name is saved, so the stored name becomes "Ann " with a trailing space, as
        // the first test checks.
        settings.firstNameField.setText(first);
        AppFlow.click(settings, R.id.done_check_button);
        ShadowLooper.idleMainLooper();
        return social(profile);
    }

    /** From the app's first start: "already have an account", log in, then the profile tab. */
    private static AccountsMain signIn(String email) {
        // start(false) is the first-run path, whose intro screen has the already-have-account
        // button.
        Activity intro = AppFlow.start(false);
        AppFlow.click(intro, R.id.already_have_account_button);
        LoginActivityOnboarding login = go(intro, LoginActivityOnboarding.class);
        typeLogin(login, email, "secret1");
        // A successful login from the onboarding screen must start HomeActivity.
        HomeActivity home = go(login, HomeActivity.class);
        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(R.id.profile_dashboard);
        return social(go(home, ProfileActivity.class));
    }

    /** The menu's logout, then the other user logs in on the login screen it opens. */
    private static AccountsMain switchTo(AccountsMain current, String email) {
        // This logout comes from AccountsMain's menu and must open LoginActivity, not the
        // onboarding login that CloudAccountTest.logOut reaches, and a login there must lead
        // straight to ProfileActivity.
        shadowOf(current).clickMenuItem(R.id.account_logout_option);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        LoginActivity login = go(current, LoginActivity.class);
        typeLogin(login, email, "secret1");
        return social(go(login, ProfileActivity.class));
    }

    private static <F extends Fragment> F tab(AccountsMain main, int position, Class<F> cls) {
        // The tests use page 0 for contacts, 1 for requests, 2 for chats and 3 for groups; the
        // drain lets the page's fragment attach before the fragment manager is searched.
        main.viewPager.setCurrentItem(position);
        ShadowLooper.idleMainLooper();
        // Returns the first attached fragment of the wanted class, whichever page it sits on.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no tab " + cls.getSimpleName());
    }

    private static void layOut(View v) {
        // Measures and lays the view out at a fixed 1080 by 1920 so a list creates its visible
        // child rows before they are searched.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
    }

    /** The list row whose name line reads `name`. */
    private static View row(RecyclerView list, String name) {
        layOut(list);
        // Only rows laid out on that screen are children, so a user far down a long list would not
        // be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            if (name.equals(((TextView) r.findViewById(R.id.user_profile_name)).getText().toString())) {
                return r;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static String status(View row) {
        return ((TextView) row.findViewById(R.id.user_status)).getText().toString();
    }

    @Test
    public void aUserIsFoundAndTheChatRequestAccepted() {
        AccountsMain ann = registerNamed(CloudAccountTest.newEmail(), "Ann");
        annUid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // registerNamed saved the first name Ann and no last name, hence the trailing space.
        assertEquals("Ann ", nameOf(annUid));
        assertEquals("online", rtdb("Users/" + annUid + "/userState/state"));
        shadowOf(ann).clickMenuItem(R.id.add_contact_option);
        FindContacts find = go(ann, FindContacts.class);
        // Clicking Bea's row sends a chat request; it is written once for each side, "sent" under
        // Ann and "received" under Bea.
        row(find.friendsList, nameOf(beaUid)).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("sent", rtdb("Chat Requests/" + annUid + "/" + beaUid + "/request_type"));
        assertEquals("received", rtdb("Chat Requests/" + beaUid + "/" + annUid + "/request_type"));
        RequestsFragment sent = tab(ann, 1, RequestsFragment.class);
        assertEquals("you have sent a request to " + nameOf(beaUid), status(row(sent.requestsList, nameOf(beaUid))));

        AccountsMain bea = switchTo(ann, beaEmail);
        RequestsFragment received = tab(bea, 1, RequestsFragment.class);
        View request = row(received.requestsList, nameOf(annUid));
        assertEquals("wants to connect with you.", status(request));
        request.findViewById(R.id.request_accept_btn).performClick();
        ShadowLooper.idleMainLooper();
        // Accepting saves the contact under both users and deletes both users' request entries.
        assertEquals("Saved", rtdb("Contacts/" + beaUid + "/" + annUid + "/Contacts"));
        assertEquals("Saved", rtdb("Contacts/" + annUid + "/" + beaUid + "/Contacts"));
        assertNull(rtdb("Chat Requests/" + beaUid));
        assertNull(rtdb("Chat Requests/" + annUid));
        ContactsFragment contacts = tab(bea, 0, ContactsFragment.class);
        // A contact's row shows an empty status line.
        assertEquals("", status(row(contacts.contactsList, nameOf(annUid))));
    }

    @Test
    public void declineAndCancelRemoveTheRequestOnBothSides() {
        // The request pair is written straight into the database in the shape the FindContacts
        // click produces, so this test starts at Bea's received request.
        Map<String, Object> requests = new HashMap<>();
        requests.put(annUid + "/" + beaUid + "/request_type", "sent");
        requests.put(beaUid + "/" + annUid + "/request_type", "received");
        FirebaseDatabase.getInstance().getReference().child("Chat Requests").updateChildren(requests);
        AccountsMain bea = signIn(beaEmail);
        RequestsFragment received = tab(bea, 1, RequestsFragment.class);
        // request_cancel_btn on a received request removes both sides and saves no contact.
        row(received.requestsList, nameOf(annUid)).findViewById(R.id.request_cancel_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(rtdb("Chat Requests/" + beaUid));
        assertNull(rtdb("Chat Requests/" + annUid));
        assertNull(rtdb("Contacts/" + beaUid));
    }

    private static ChatActivity openChat(AccountsMain main, String withUid) {
        ChatsFragment chats = tab(main, 2, ChatsFragment.class);
        // Clicking a chats row must start ChatActivity for that user.
        row(chats.chatsList, nameOf(withUid)).performClick();
        return go(main, ChatActivity.class);
    }

    private static void send(ChatActivity chat, String text) {
        chat.messageInput.setText(text);
        AppFlow.click(chat, R.id.send_message_btn);
    }

    @Test
    public void contactsExchangeMessagesOneToOne() {
        // Contacts are written directly in both directions, the shape an accepted request leaves.
        Map<String, Object> contacts = new HashMap<>();
        contacts.put(annUid + "/" + beaUid + "/Contacts", "Saved");
        contacts.put(beaUid + "/" + annUid + "/Contacts", "Saved");
        FirebaseDatabase.getInstance().getReference().child("Contacts").updateChildren(contacts);

        AccountsMain ann = signIn(annEmail);
        ChatActivity toBea = openChat(ann, beaUid);
        assertEquals(nameOf(beaUid), toBea.profileName.getText().toString());
        send(toBea, "hello Bea");
        // Sending clears the input, and the message is shown in the local messages list at once.
        assertEquals("", toBea.messageInput.getText().toString());
        assertEquals(1, toBea.messages.size());
        assertEquals("hello Bea", toBea.messages.get(0).getMessage());

        AccountsMain bea = switchTo(ann, beaEmail);
        ChatActivity toAnn = openChat(bea, annUid);
        // After Ann's logout, Bea's chat header shows a line starting with "Last Seen: ".
        assertTrue(toAnn.lastSeen.getText().toString().startsWith("Last Seen: "));
        assertEquals(1, toAnn.messages.size());
        assertEquals(annUid, toAnn.messages.get(0).getFrom());
        send(toAnn, "hi Ann");
        assertEquals(2, toAnn.messages.size());
        assertEquals("hi Ann", toAnn.messages.get(1).getMessage());
        assertEquals(beaUid, toAnn.messages.get(1).getFrom());
        // the sender's copy and the receiver's
        assertEquals(2, ((Map<?, ?>) rtdb("Messages/" + annUid + "/" + beaUid)).size());
        assertEquals(2, ((Map<?, ?>) rtdb("Messages/" + beaUid + "/" + annUid)).size());
        // Bea's own message, the second row, must use the sender text and hide the receiver text.
        layOut(toAnn.messagesList);
        View mine = toAnn.messagesList.getChildAt(1);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.sender_message_text).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.receiver_message_text).getVisibility());
    }

    private static GroupChatActivity openGroup(AccountsMain main, String group) {
        GroupListFragment groups = tab(main, 3, GroupListFragment.class);
        // groupNames is in list order, so its index is also the row position; the row must be on
        // the laid-out screen for getChildAt to find it.
        int position = groups.groupNames.indexOf(group);
        assertTrue(position >= 0);
        layOut(groups.listView);
        groups.listView.performItemClick(groups.listView.getChildAt(position), position, position);
        return go(main, GroupChatActivity.class);
    }

    private static void say(GroupChatActivity chat, String text) {
        chat.userMessageInput.setText(text);
        AppFlow.click(chat, R.id.send_message_button);
    }

    @Test
    public void aGroupIsCreatedAndBothWriteInIt() {
        // The group name carries part of Ann's uid so groups of different accounts differ.
        String group = "Caregivers " + annUid.substring(0, 6);
        AccountsMain ann = signIn(annEmail);
        shadowOf(ann).clickMenuItem(R.id.create_group_option);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        findEditText(dialog.getWindow().getDecorView()).setText(group);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // A new group is stored at Groups/<name> with the empty string as its value.
        assertEquals("", rtdb("Groups/" + group));

        GroupChatActivity annChat = openGroup(ann, group);
        say(annChat, "hi all");
        // A message appears as the sender's name, " :", a newline, the text and another newline.
        assertTrue(annChat.displayTextMessages.getText().toString().startsWith(nameOf(annUid) + " :\nhi all\n"));

        AccountsMain bea = switchTo(ann, beaEmail);
        GroupChatActivity beaChat = openGroup(bea, group);
        say(beaChat, "hello Ann");
        String shown = beaChat.displayTextMessages.getText().toString();
        // Bea's view must start with Ann's earlier message, so the group's history is shown on
        // opening, with her own line after it.
        assertTrue(shown, shown.startsWith(nameOf(annUid) + " :\nhi all\n"));
        assertTrue(shown, shown.contains(nameOf(beaUid) + " :\nhello Ann\n"));
    }

    /**
     * Same depth-first search as in CloudAccountTest, used here for the group-name dialog; returns
     * null when the view holds no EditText.
     */
    static EditText findEditText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
