/*
 * Shows each Medicine as a card with its name, its dose and a "time, frequency" line, and tracks a
 * multi-selection by adapter position. The view holder's tap and long-press listeners both go
 * through toggle, which keeps selectedPositions and selectedCount in step and tells MedicineView
 * either to show the count or to drop its bar. onBindViewHolder colors cards from that same list.
 * Outside selection mode, a tap passes the medicine's fields to MedicineChange through openChange.
 * Rows appear only after setEvents, because getItemCount treats a null list as empty.
 */
package unnamed;

import android.app.ActivityOptions;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartaza.seizario2.R;
import com.gartaza.seizario2.medicinedatabase.MedicineChange;
import com.gartaza.seizario2.medicinedatabase.MedicineView;

import java.util.LinkedList;
import java.util.List;

/**
 * The medicine list of MedicineView. A tap opens MedicineChange for that medicine; a long press
 * starts selection mode (MedicineView's delete bar), in which taps select and unselect.
 */
public class MedicineAdapter extends RecyclerView.Adapter<MedicineAdapter.MedicineViewHolder> {

    public MedicineView activity;
    public List<Medicine> events;
    /**
     * Always equals selectedPositions.size(), since toggle changes both together; any value above
     * zero means selection mode is on.
     */
    public int selectedCount;
    /**
     * Holds boxed adapter positions, not medicines; nothing in this class shifts them when rows
     * move, so they refer to the list as it was bound.
     */
    public LinkedList<Integer> selectedPositions = new LinkedList<>();

    public class MedicineViewHolder extends RecyclerView.ViewHolder {
        public final View cardLayout;
        public final TextView nameText;
        public final TextView doseText;
        public final TextView timeText;

        public MedicineViewHolder(final View itemView) {
            super(itemView);
            cardLayout = itemView.findViewById(R.id.medicine_card_layout);
            nameText = itemView.findViewById(R.id.medicine_card_name);
            doseText = itemView.findViewById(R.id.medicine_card_dose);
            timeText = itemView.findViewById(R.id.medicine_card_time);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the holder is being laid out or
                    // removed, and the tap is then dropped instead of indexing events with -1.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // In selection mode a tap grows or shrinks the selection instead of opening
                    // the editor.
                    if (selectedCount > 0) {
                        toggle(pos);
                    } else {
                        openChange(itemView, events.get(pos));
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    if (selectedCount == 0) {
                        // The bar shows selectedCount + 1, the count once this item is added.
                        activity.selectActionBar();
                        toggle(pos);
                    } else {
                        toggle(pos);
                    }
                    // Returning true consumes the long press, so no ordinary click is delivered
                    // after it.
                    return true;
                }
            });
        }
    }

    public MedicineAdapter(MedicineView activity) {
        this.activity = activity;
    }

    /**
     * Adds pos if it is absent or removes it if present, moves selectedCount by one, and rebinds
     * only that row so its background changes. Example: with {2} selected, toggle(2) leaves {} and
     * 0, so the bar is removed; toggle(5) instead gives {2, 5} and shows 2.
     */
    public void toggle(int pos) {
        if (selectedPositions.contains(pos)) {
            // The value must be boxed, because remove(int) removes by index: for the list {5},
            // remove(5) would throw instead of dropping the value 5.
            selectedPositions.remove(Integer.valueOf(pos));
            selectedCount--;
        } else {
            selectedPositions.add(pos);
            selectedCount++;
        }
        notifyItemChanged(pos);
        if (selectedCount == 0) {
            activity.unselectActionBar();
        } else {
            activity.showSelectedCount(selectedCount);
        }
    }

    /**
     * Copies the medicine's fields into extras and starts MedicineChange for a result under
     * CHANGE_EVENT_ACTIVITY_REQUEST_CODE, so MedicineView gets the edit back in its result
     * handler; the tapped card is the shared element "shared_container" for the transition.
     */
    public void openChange(View itemView, Medicine medicine) {
        Intent intent = new Intent(activity, MedicineChange.class);
        intent.putExtra("startHour", medicine.getMedicineHour());
        intent.putExtra("startMinute", medicine.getMedicineMinute());
        intent.putExtra("dayset", medicine.getmedicineIntExt2());
        intent.putExtra("interval", medicine.getMedicine_interval());
        intent.putExtra("medicineName", medicine.getMedicineName());
        intent.putExtra("medicineDose", medicine.getmedicineDose());
        intent.putExtra("dbID", medicine.getmedicineStrExt2());
        intent.putExtra("ID", medicine.getmedicine_timer_id());
        intent.putExtra("medicineID", medicine.getMedicineID());
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, itemView, "shared_container");
        activity.startActivityForResult(intent, MedicineView.CHANGE_EVENT_ACTIVITY_REQUEST_CODE, options.toBundle());
    }

    @Override
    public MedicineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.medicine_card, parent, false);
        return new MedicineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MedicineViewHolder holder, int position) {
        Medicine medicine = events.get(position);
        holder.nameText.setText(medicine.getMedicineName());
        holder.doseText.setText(medicine.getmedicineDose());
        // For example, hour "13", minute "5" and interval 2 give "1:05 PM, " followed by the
        // second frequency label.
        holder.timeText.setText(timeText(medicine.getMedicineHour(), medicine.getMedicineMinute())
                + ", " + frequencyText(medicine.getMedicine_interval()));
        // The color is set in both cases on every bind, because a recycled holder keeps the color
        // of the row it showed last.
        holder.cardLayout.setBackgroundResource(selectedPositions.contains(position)
                ? R.color.medicine_card_selected : R.color.medicine_card);
    }

    /** "13", "5" gives "1:05 PM"; text that is not a number is shown as it is. */
    public static String timeText(String hourText, String minuteText) {
        try {
            // Parsing as a double also accepts text like "13.0", and the cast truncates any
            // fraction.
            int hour = (int) Double.parseDouble(hourText);
            int minute = (int) Double.parseDouble(minuteText);
            String amPm = hour >= 12 ? " PM" : " AM";
            // Hours 0 and 12 both show as 12: hour 0 gives "12:.. AM" and hour 12 gives "12:..
            // PM".
            int h12 = hour % 12 == 0 ? 12 : hour % 12;
            return h12 + ":" + (minute < 10 ? "0" + minute : "" + minute) + amPm;
        } catch (RuntimeException e) {
            return hourText + ":" + minuteText;
        }
    }

    /**
     * Maps interval 7 to the third entry of medicine_frequency_array and 2 to the second; every
     * other value, including 0 and 1, maps to the first. The array therefore needs at least three
     * entries.
     */
    public String frequencyText(int interval) {
        String[] labels = activity.getResources().getStringArray(R.array.medicine_frequency_array);
        if (interval == 7) {
            return labels[2];
        } else if (interval == 2) {
            return labels[1];
        }
        return labels[0];
    }

    @Override
    public int getItemCount() {
        return events != null ? events.size() : 0;
    }

    /**
     * Replaces the list and redraws every row; the selection is left as it is.
     */
    public void setEvents(List<Medicine> medicines) {
        events = medicines;
        notifyDataSetChanged();
    }

    /** The selected adapter positions, in the order they were selected. */
    public LinkedList<Integer> getSelectedList() {
        return selectedPositions;
    }

    public Medicine getEventAtPosition(int position) {
        return events.get(position);
    }

    /** Leaves selection mode before a delete; the list handed out by getSelectedList stays intact. */
    public void reset() {
        selectedPositions = new LinkedList<>();
        selectedCount = 0;
        notifyDataSetChanged();
    }

    /** Leaves selection mode without deleting (back). */
    public void endReset() {
        selectedPositions = new LinkedList<>();
        selectedCount = 0;
        notifyDataSetChanged();
    }
}
