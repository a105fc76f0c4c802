/*
 * Started by KeepAliveAlarm. Below API 26 it starts SeizureServiceOld, and then it closes at once
 * without showing a layout.
 */
package com.gartaza.seizario2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

public class HelperActivity extends Activity {

    /**
     * KeepAliveAlarm writes this before each launch. When true only this activity finishes; when
     * false, finishAffinity also closes the activities below it in the task.
     */
    public static boolean appInForeground;

    @Override
    public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);

        Context context = this.getApplicationContext();
        if (Build.VERSION.SDK_INT < 26) {
            startService(new Intent(this, SeizureServiceOld.class));
        }
        
        if (appInForeground){
            finish();
        } else {
            finishAffinity();
        }
        
    }
}
