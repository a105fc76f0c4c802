/*
 * Sets the shared static flag SeizureService.alarmCancelled to true whenever its broadcast
 * arrives, ignoring the intent's contents.
 */
package com.gartaza.seizario2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CancelAlarm extends BroadcastReceiver {
	@Override
    public void onReceive(final Context context, Intent intent) {
		SeizureService.alarmCancelled = true;
	}
}
