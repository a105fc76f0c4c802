/*
 * Broadcast receiver for the notification's "Not OK" action: it sets the static flag
 * FirebaseNotifService.meNotOk to true, and nothing here resets it.
 */
package com.gartaza.seizario2.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CheckOnMeNotOK extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        FirebaseNotifService.meNotOk = true;
    }
}
