/*
 * On a list-item tap, calls onClick on builder.q with dialog.b and the tapped position i, then
 * calls dismiss on dialog.b unless builder.u is true. Because the handler runs first, it sees the
 * dialog before any dismissal.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;


public class DialogItemClickListener implements AdapterView.OnItemClickListener {
    public final AlertController.b builder;
    public final AlertController dialog;

    public DialogItemClickListener(AlertController.b params, AlertController controller) {
        this.builder = params;
        this.dialog = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.builder.q.onClick(this.dialog.b, i);
        if (!this.builder.u) {
            this.dialog.b.dismiss();
        }
    }
}
