/*
 * Adds setters for the title field inherited from TimePickerFragment and for a public int id,
 * which this class stores but never reads.
 */
package unnamed;

/**
 * The medicine forms' time picker: TimePickerFragment's dialog, with a title and an id set by the
 * caller.
 */
public class MedicineTimePickerFragment extends TimePickerFragment {

    public int id;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setID(int id) {
        this.id = id;
    }
}
