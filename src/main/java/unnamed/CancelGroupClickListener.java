/*
 * Cancels the dialog the button belongs to and does nothing else; the group name typed so far is
 * dropped and no group is made.
 */
package unnamed;

import android.content.DialogInterface;

import com.gartaza.seizario2.firebase.AccountsMain;

/** "Cancel" in AccountsMain's group dialog. */
public class CancelGroupClickListener implements DialogInterface.OnClickListener {
    public final AccountsMain activity;

    public CancelGroupClickListener(AccountsMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
