/*
 * Writes into the SeizureService passed in. Screen off clears gateActive, stamps lastGateTime and
 * registers the service's sensor listeners again. Screen on only sets gateActive.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.gartaza.seizario2.SeizureService;

/**
 * Screen on/off receiver of SeizureService. Screen on closes the fall gate (a phone in use is not
 * a fall); screen off opens it after the service's gate delay and registers the sensors again,
 * as SeizureServiceOld does.
 */
public class ScreenReceiver extends BroadcastReceiver {
    public final SeizureService service;

    public ScreenReceiver(SeizureService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            service.gateActive = false;
            // Milliseconds, like the sensor event times compared with it.
            service.lastGateTime = SystemClock.elapsedRealtimeNanos() * 0.000001;
            // If the service has no sensorManager yet, only the gate fields change.
            if (service.sensorManager != null) {
                // Unregistering first removes all of the service's registrations, so registering
                // again does not add a second listener for each sensor.
                service.sensorManager.unregisterListener(service);
                // The cast applies to 1e6 first, so 1000000 / 50 = 20000 microseconds: an
                // accelerometer sample about every 20 ms, or 50 Hz.
                service.sensorManager.registerListener(service, service.accelerometer, (int) 1e6 / 50);
                // A device without a proximity sensor gets only the accelerometer.
                if (service.proximitySensor != null) {
                    service.sensorManager.registerListener(service, service.proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            service.gateActive = true;
        }
    }
}
