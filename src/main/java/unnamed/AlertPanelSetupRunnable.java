/*
 * Captures a controller and two views so that, when run, the controller's g field and both views
 * are passed to the static AlertController.a; nothing else happens on run.
 */
package unnamed;

import android.view.View;


public class AlertPanelSetupRunnable implements Runnable {
    public final View view;
    public final AlertController controller;
    public final View otherView;
    
    public AlertPanelSetupRunnable(final AlertController controller, final View view, final View otherView) {
        this.controller = controller;
        this.view = view;
        this.otherView = otherView;
    }
    
    @Override
    public void run() {
        AlertController.a(this.controller.g, this.view, this.otherView);
    }
}
