/*
 * Routes to the first screen without showing a layout. It reads "FirstTime" from SeizurePrefsFile,
 * opens AppIntro on a first run and HomeActivity otherwise, and finishes itself.
 */
package com.gartaza.seizario2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

public class MainActivity extends Activity {
    public MainActivity() {
        super();
    }

    public SharedPreferences prefs;

    public boolean firstTime;




    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        prefs = getSharedPreferences("SeizurePrefsFile", MODE_PRIVATE);

        SharedPreferences.Editor prefsEditor = prefs.edit();

        // A missing key counts as a first run.
        firstTime = prefs.getBoolean("FirstTime", true);
        Intent intent;
        if (firstTime) {
            intent = new Intent(this, AppIntro.class);
            if (Build.VERSION.SDK_INT < 24){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } else{
                intent = new Intent(this, HomeActivity.class);
                if (Build.VERSION.SDK_INT < 24){
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
        }
        // NEW_TASK with CLEAR_TASK empties the existing task before the target starts, on every
        // API level, so back from the target leaves the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();




    }

}
