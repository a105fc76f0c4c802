/*
 * Welcome screen offering two routes: creating an account or logging in to an existing one. Each
 * button first records a flag in "SeizurePrefsFile" and commits it, then starts the next screen.
 */
package com.gartaza.seizario2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.gartaza.seizario2.firebase.LoginActivityOnboarding;
import com.gartaza.seizario2.firebase.RegisterUserAccountOnboarding;

public class AppIntro extends Activity {

	public SharedPreferences prefs;
	public SharedPreferences.Editor editor;
	
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("SeizurePrefsFile", MODE_PRIVATE);
        editor = prefs.edit();

        setContentView(R.layout.app_intro_welcome);

        final TextView btnRegister = (TextView) findViewById(R.id.create_account_button);
        final TextView btnLogin = (TextView) findViewById(R.id.already_have_account_button);
        
        // Firebase / Google Analytics
        FirebaseAnalytics.getInstance(this);

        btnRegister.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The intro is marked done before leaving, so the flag is stored even though this
                // screen is cleared from the task.
                editor.putBoolean("appIntroComplete", true);
                editor.commit();

                // The flags added below start registration in a fresh task, removing this intro
                // from the back stack so Back cannot return to it.
                Intent registerScreen = new Intent(AppIntro.this, RegisterUserAccountOnboarding.class);

                // Close all views before launching Register
                registerScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(registerScreen);
            }
        });

        // Listening to Login Screen link
        btnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Unlike registration, login is started on top of this screen, so Back returns
                // here.
                editor.putBoolean("FirstAccountSuccess", true);
                editor.commit();
                // Switching to Login Screen
                startActivity(new Intent(AppIntro.this, LoginActivityOnboarding.class));
            }
        });
    }
}
