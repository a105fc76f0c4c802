/*
 * Casts the host activity to OnTimeSetListener, so building this dialog in an activity that does
 * not implement it throws ClassCastException. The caller sets title before showing the fragment;
 * if it is null, the dialog keeps its default title.
 */
package unnamed;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * A time picker dialog opened at the current time. The chosen time goes to the host activity,
 * which implements TimePickerDialog.OnTimeSetListener.
 */
public class TimePickerFragment extends DialogFragment {

    public String title;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        TimePickerDialog dialog = new TimePickerDialog(getActivity(),
                (TimePickerDialog.OnTimeSetListener) getActivity(),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(getActivity()));
        if (title != null) {
            dialog.setTitle(title);
        }
        return dialog;
    }
}
