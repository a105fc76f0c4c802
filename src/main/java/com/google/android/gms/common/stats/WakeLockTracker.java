/*
 * Builds a wake-lock event record and sends it to a logging service through startService, but only
 * while the static loggingEnabled flag is true. logWakeLockEvent drops events with an empty key or
 * with a type other than 7, 8, 10 or 11. It then blanks the gms package where it appears as the
 * caller or as the only list entry, and adds the wall clock, elapsed realtime, device state and
 * battery level from DeviceStats.
 */
package com.google.android.gms.common.stats;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.stats.WakeLockEvent;

import java.util.List;

/**
 * WakeLock 추적 코드
 */
public class WakeLockTracker {
    public static Boolean loggingEnabled;
    public static WakeLockTracker INSTANCE = new WakeLockTracker();

    public void logWakeLockEvent(
            Context context,
            String key,
            int type,
            String wakeLockName,
            String hostPackage,
            String secondaryName,
            int flags,
            List<String> list,
            long timeout) {
        // Logging stays off unless the flag was switched on elsewhere.
        if (loggingEnabled == null) {
            // A null flag is fixed to false on first use, so every later call skips the body until
            // true is assigned.
            loggingEnabled = false;
        }
        if (loggingEnabled) {
            // TextUtils.isEmpty is true for null and for "", so a null key is logged as "missing
            // wakeLock key. null", an empty key logs the prefix alone, and neither sends an event.
            if (TextUtils.isEmpty(key)) {
                String valueOf = String.valueOf(key);
                Log.e("WakeLockTracker",
                        valueOf.length() != 0 ? "missing wakeLock key. ".concat(valueOf) : new String("missing wakeLock key. "));
                return;
            }
            if (7 != type && 8 != type && 10 != type && 11 != type) {
                return;
            }
            long currentTimeMillis = System.currentTimeMillis();
            String packageName = context.getPackageName();
            // A list holding just the gms package is recorded as a null list, while longer lists
            // pass through unchanged.
            if (list != null && list.size() == 1 && "com.google.android.gms".equals(list.get(0))) {
                list = null;
            }
            // The caller's package is likewise stored as null when the caller is the gms package
            // itself.
            if ("com.google.android.gms".equals(packageName)) {
                packageName = null;
            }
            WakeLockEvent wakeLockEvent = new WakeLockEvent(
                    2,
                    currentTimeMillis,
                    type,
                    wakeLockName,
                    flags,
                    list,
                    key,
                    SystemClock.elapsedRealtime(),
                    DeviceStats.deviceState(context),
                    hostPackage,
                    packageName,
                    DeviceStats.batteryLevel(context),
                    timeout,
                    secondaryName,
                    false);
            // Any exception from starting the service is reported with Log.wtf and swallowed, so
            // the service start does not throw to the caller.
            try {
                context.startService(new Intent().setComponent(LoggingConstants.zza)
                        .putExtra("com.google.android.gms.common.stats.EXTRA_LOG_EVENT", wakeLockEvent));
            } catch (Exception e) {
                Log.wtf("WakeLockTracker", e);
            }
        }
    }
}
