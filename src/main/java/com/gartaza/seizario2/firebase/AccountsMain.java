/*
 * Hosts four tabbed pages in a ViewPager and keeps the pager and the action-bar tabs in step both
 * ways. It also reports the user's online state to the Realtime Database. onCreate caches the
 * current user. onStart then either sends the user to login, or writes "online" and attaches
 * AccountsNameConfigurer to the user's node. onStop detaches that listener and writes "offline",
 * and onDestroy writes "offline" as well. The options menu goes home, opens settings or contact
 * search, creates a group, or signs out after writing "offline".
 */
package com.gartaza.seizario2.firebase;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import unnamed.AccountsNameConfigurer;
import unnamed.CancelGroupClickListener;
import unnamed.CreateGroupClickListener;
import unnamed.GroupListFragment;

public class AccountsMain extends FragmentActivity implements
        ActionBar.TabListener {

    /**
     * Set only when onCreate finds a signed-in user; setUserState builds its database path from
     * it.
     */
    public String userId;
    public SectionsPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public FirebaseUser currentUser ;
    public FirebaseAuth fAuth;
    /**
     * Stays null when onCreate returns early, which is why every lifecycle call to setUserState
     * first checks currentUser.
     */
    public DatabaseReference databaseRef;
    /**
     * Kept so that onStop removes exactly the listener onStart added.
     */
    private DatabaseReference nameRef;
    private ValueEventListener nameListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accounts_main);

        fAuth = FirebaseAuth.getInstance();
        // currentUser is read once here, and onStart checks only this cached value: without a
        // signed-in user nothing more is set up, and onStart opens the login screen.
        currentUser = fAuth.getCurrentUser();
        if (currentUser == null) {
            return;
        }

        userId = currentUser.getUid();
        databaseRef = FirebaseDatabase.getInstance().getReference();

        // Create the adapter that will return a fragment for each of the four
        // sections of the app.
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the action bar.
        final ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Tab navigation mode makes the action bar show the tabs added in the loop below.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);


        // Set up the ViewPager with the sections adapter.
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // Swiping a page selects the matching tab, and onTabSelected moves the pager when a tab is
        // tapped, so the two stay aligned.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                actionBar.setSelectedNavigationItem(position);
            }
        });

        // For each of the sections in the app, add a tab to the action bar.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // Create a tab with text corresponding to the page title defined by
            // the adapter. Also specify this Activity object, which implements
            // the TabListener interface, as the callback (listener) for when
            // this tab is selected.
            actionBar.addTab(
                    actionBar.newTab()
                            .setText(pagerAdapter.getPageTitle(i))
                            .setTabListener(this));

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                return true;
        } else if (item.getItemId() == R.id.account_setting_option) {
                Intent settingsIntent = new Intent(this, AccountSettingsActivity.class);
                startActivity(settingsIntent);
                return true;
        } else if (item.getItemId() == R.id.account_logout_option) {


                    // UPDATE TO SERVER ONLINE USER STATUS
                    setUserState("offline");

                    // FIREBASE SIGN OUT
                    sign_out();

                    // GO TO LOGIN ACTIVITY
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(loginIntent);

                return true;
        } else if (item.getItemId() == R.id.add_contact_option) {
                Intent myIntent = new Intent(this, FindContacts.class);
                startActivity(myIntent);
                return true;
        } else if (item.getItemId() == R.id.create_group_option) {

                // The group name is read by CreateGroupClickListener from the EditText passed to
                // it; Cancel goes to CancelGroupClickListener.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle("Enter Group Name :");

                final EditText groupNameField = new EditText(this);
                groupNameField.setHint("e.g., Fall Caregivers");
                groupNameField.setTextColor(Color.BLACK);
                builder.setView(groupNameField);

                builder.setPositiveButton("Create", new CreateGroupClickListener(this, groupNameField));

                builder.setNegativeButton("Cancel", new CancelGroupClickListener(this));
                builder.show();
                return true;
        } else {
                return super.onOptionsItemSelected(item);
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        // Checks the value cached in onCreate, not a fresh read from fAuth.
        if (currentUser == null) {

            // GO TO LOGIN ACTIVITY
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(loginIntent);
        } else {

            // UPDATE SERVER WITH ONLINE STATUS
            setUserState("online");

            String currentUserId = fAuth.getCurrentUser().getUid();

            nameRef = databaseRef.child("Users").child(currentUserId);
            // A new listener is created on each start, so each onStart and onStop pair attaches
            // and detaches one listener.
            nameListener = new AccountsNameConfigurer(this);
            nameRef.addValueEventListener(nameListener);

        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // onStop has already written "offline", so this writes the same state again with a later
        // time.
        if (currentUser != null)
            setUserState("offline");
    }

    @Override
    public void onStop() {
        super.onStop();
        // The listener is null when onStart took the login path, so the guard keeps nameRef from
        // being used there.
        if (nameListener != null) {
            nameRef.removeEventListener(nameListener);
            nameListener = null;
        }
        if (currentUser != null)
            setUserState("offline");
    }


    // CREATE APPROPRIATE MENU
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.accounts_menu, menu);
        return true;
    }

    private void sign_out() {
        // Firebase sign out
        fAuth.signOut();

    }
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }



    /**
     * A pager adapter that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case 0:
                    // Positions 0 to 3 are the only ones requested, since getCount returns 4; the
                    // default case also falls back to the contacts page.
                    return new ContactsFragment();
                case 1:
                    return new RequestsFragment();
                case 2:
                    return new ChatsFragment();
                case 3:
                    return new GroupListFragment();

                default:
                    return new ContactsFragment();
            }

        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Contacts";
                case 1:
                    return "Requests";
                case 2:
                    return "Chats";
                case 3:
                    return "Groups";

            }
            // Positions outside 0 to 3 get a numbered title; for example, position 4 gives
            // "Section 5".
            return new StringBuilder("Section ").append(position + 1).toString();
        }
    }

    /**
     * Stores the state with the current time and date, formatted in the default locale. The time
     * is 12-hour, such as "07:05 PM", and the date uses "MMM dd, yyyy".
     */
    public final void setUserState(String state) {
        // GET CURRENT TIME AND DATE
        Calendar calendar = Calendar.getInstance();
        String currentDate = new SimpleDateFormat("MMM dd, yyyy").format(calendar.getTime());
        String currentTime = new SimpleDateFormat("hh:mm a").format(calendar.getTime());

        HashMap<String, Object> onlineState = new HashMap<>();
        onlineState.put("time", currentTime);
        onlineState.put("date", currentDate);
        onlineState.put("state", state);

        // UPDATE SERVER ONLINE STATUS
        databaseRef.child("Users").child(userId).child("userState").updateChildren(onlineState);

    }
}
