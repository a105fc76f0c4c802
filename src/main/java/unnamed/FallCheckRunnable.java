/*
 * Runs once after a delay to settle a strong seizure window, reading and writing the static
 * fallCheckCount and seizureDetected fields that SeizureService shares.
 */
package unnamed;

import com.gartaza.seizario2.SeizureService;

/**
 * The delayed re-check of a strong seizure window. Activity recognition has meanwhile stored the
 * highest confidence of a moving activity (bicycle, on foot, walking, running) in
 * SeizureService.fallCheckCount; below movingConfidence the shaking is taken for a seizure and
 * the alarm starts. The location and activity updates are stopped either way.
 */
public class FallCheckRunnable implements Runnable {
    public final SeizureService service;
    public final int movingConfidence;

    public FallCheckRunnable(SeizureService service, int movingConfidence) {
        this.service = service;
        this.movingConfidence = movingConfidence;
    }

    @Override
    public void run() {
        // locationClient may be null, and then there is nothing to stop.
        if (service.locationClient != null) {
            service.locationClient.stop();
        }
        // Example: with movingConfidence 50, a stored 30 starts the alarm, while a stored 70 is
        // taken as real movement and nothing is raised.
        if (SeizureService.fallCheckCount < movingConfidence) {
            // The window that started this check may have closed since, which clears the flag.
            SeizureService.seizureDetected = true;
            service.triggerAlarm();
        }
        // Reset after every check so the next window starts counting from zero.
        SeizureService.fallCheckCount = 0;
    }
}
