// Stand-in: appcompat's AlertController (package-private there) as its helpers use it: b = the
// dialog, g = the scrolling content, b (class) = AlertParams with the item-click listener q and
// the multi-choice flag u; a(content, top, bottom) shows the scroll indicators the content needs.
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

public class AlertController {
    public Dialog b;
    public View g;

    public AlertController(Dialog dialog, View content) {
        this.b = dialog;
        this.g = content;
    }

    public static void a(View content, View top, View bottom) {
        if (top != null) {
            top.setVisibility(content.canScrollVertically(-1) ? View.VISIBLE : View.INVISIBLE);
        }
        if (bottom != null) {
            bottom.setVisibility(content.canScrollVertically(1) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public static class b {
        public DialogInterface.OnClickListener q;
        public boolean u;
    }
}
