package unnamed;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * The medicine forms' time picker: a time picker dialog opened at the current time, with a title
 * and an id set by the caller. The chosen time goes to the host activity, which implements
 * TimePickerDialog.OnTimeSetListener.
 */
public class TimePickerFragment2 extends DialogFragment {

    public String title;
    public int id;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setID(int id) {
        this.id = id;
    }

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
