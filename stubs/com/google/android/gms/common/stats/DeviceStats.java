// Stand-in: the device-state helpers of older play-services-basement that WakeLockTracker reads
// (not in the served basement 18.1.0): whether the screen is on, and the battery level.
package com.google.android.gms.common.stats;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;

final class DeviceStats {
    private DeviceStats() {
    }

    /** 1 while the screen is interactive, else 0. */
    static int deviceState(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isInteractive() ? 1 : 0;
    }

    /** The battery level from the sticky battery broadcast, 0 to 1, or NaN when there is none. */
    static float batteryLevel(Context context) {
        Intent battery = context.getApplicationContext()
                .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return Float.NaN;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? Float.NaN : level / (float) scale;
    }
}
