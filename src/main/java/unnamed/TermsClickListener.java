/*
 * Checks the activity's terms box, which fires any change listener set on it, then closes the
 * popup given at construction. It only ever checks the box; it never clears it.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.gartaza.seizario2.firebase.RegisterUserAccountOnboarding;

/** "Agree" in the terms popup: ticks the terms box and closes the popup. */
public class TermsClickListener implements View.OnClickListener {
    public final RegisterUserAccountOnboarding activity;
    public final Dialog popup;

    public TermsClickListener(RegisterUserAccountOnboarding activity, Dialog popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        activity.termsCheckBox.setChecked(true);
        popup.dismiss();
    }
}
