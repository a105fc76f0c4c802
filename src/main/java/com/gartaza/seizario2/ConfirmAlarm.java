/*
 * On any broadcast, sets SeizureService's static alarmConfirmed and confirmReceived flags to true;
 * the intent is not read.
 */
package com.gartaza.seizario2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConfirmAlarm extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
        SeizureService.alarmConfirmed = true;
        SeizureService.confirmReceived=true;
    }
}
