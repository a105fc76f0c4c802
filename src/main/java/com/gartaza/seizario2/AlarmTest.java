/*
 * Broadcast receiver that loads the shared preferences file and then opens the test alarm screen
 * as a new task.
 */
package com.gartaza.seizario2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class AlarmTest extends BroadcastReceiver
{
	public SharedPreferences	prefs;


	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		prefs = context.getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
		final boolean password = prefs.getBoolean("UsePassword", false);
		
		Intent screenIntent = new Intent( context, AlarmScreenTest.class );
		// Needed because the receiver's Context is not an Activity.
		screenIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		
		context.startActivity( screenIntent );
	}
}
