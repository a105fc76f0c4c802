package com.gartaza.seizario2;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

public class RefreshActivity extends FragmentActivity {

    public FirebaseAnalytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        //Initializes analytics for use
        analytics = FirebaseAnalytics.getInstance(this);
        //Event parameters for the analytics log
        final Bundle params = new Bundle();
        //Logs that the refresh notification was clicked.
        analytics.logEvent("refreshed_Notification_Clicked", params);
        //Sends user to the homeActivity
        Intent intent = new Intent(RefreshActivity.this, HomeActivity.class);
        // This activity is not finished after starting the home screen, so it remains under it in
        // the back stack.
        startActivity(intent);
    }
}
