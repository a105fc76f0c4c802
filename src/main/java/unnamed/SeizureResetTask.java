/*
 * Runnable that, when run, sets SeizureService's static alertInProgress flag back to false.
 */
package unnamed;

import com.gartaza.seizario2.SeizureService;

public class SeizureResetTask implements Runnable {
    public SeizureResetTask(SeizureService seizureService) {
    }

    @Override
    public void run() {
        SeizureService.alertInProgress = false;
    }
}
