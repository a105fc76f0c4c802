/*
 * Each run posts itself again on the service's mainHandler. Once cleanupOnSensor is true, it
 * returns without posting again, which ends the chain.
 */
package unnamed;

import com.gartaza.seizario2.SeizureService;

/**
 * Keep-alive of SeizureService while seizure detection is on: reposts itself every
 * seizureDurationSec * 100000 ms until the service is asked to stop.
 */
public class TestTimerRunnable implements Runnable {
    public final SeizureService service;

    public TestTimerRunnable(SeizureService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (SeizureService.cleanupOnSensor) {
            return;
        }
        // Example: seizureDurationSec = 10 gives 10 * 100000 = 1,000,000 ms, about 16.7 minutes.
        service.mainHandler.postDelayed(this, SeizureService.seizureDurationSec * 100000);
    }
}
