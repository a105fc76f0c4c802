/*
 * Each run posts itself again on the service's mainHandler 1800000 ms (30 × 60 × 1000) later. The
 * chain ends at the first run after cleanupOnSensor becomes true.
 */
package unnamed;

import com.gartaza.seizario2.SeizureService;

/**
 * Keep-alive of SeizureService while seizure detection is off: reposts itself every 30 minutes
 * until the service is asked to stop.
 */
public class TimerRunnable implements Runnable {
    public final SeizureService service;

    public TimerRunnable(SeizureService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (SeizureService.cleanupOnSensor) {
            return;
        }
        service.mainHandler.postDelayed(this, 1800000);
    }
}
