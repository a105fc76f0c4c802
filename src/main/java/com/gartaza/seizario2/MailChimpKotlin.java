/*
 * A service with no working behaviour: any bind attempt throws NotImplementedError, and no start
 * handling is defined.
 */
package com.gartaza.seizario2;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import kotlin.NotImplementedError;

public final class MailChimpKotlin extends Service {
   @Override
   public IBinder onBind(Intent intent) {
      throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
   }
}
