/*
 * Turns taps and long presses on journal cards into either opening an entry or a multi-select,
 * with selectedCount as the shared state. A long press with nothing selected switches the
 * activity's action bar into selection mode. While selectedCount is above zero, taps toggle cards
 * and the activity is shown the new count. When the count drops back to zero, endReset clears the
 * selection and the action bar is restored. Opening an entry picks an edit screen by event type
 * and passes the fields as extras.
 */
package unnamed;

import android.app.ActivityOptions;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gartaza.seizario2.R;
import com.gartaza.seizario2.journaldatabase.ListViewLog;
import com.gartaza.seizario2.journaldatabase.OtherJournalChange;
import com.gartaza.seizario2.journaldatabase.SeizureFreeJournalChange;
import com.gartaza.seizario2.journaldatabase.SeizureJournalChange;

import java.util.LinkedList;

/**
 * The journal list's cards (ListViewLog). Binding is JournalAdapter's (texts, trigger chips, voice
 * note, the type's colour and icon, the selected look); this adapter adds the card's gestures: a
 * tap opens the entry's edit screen, a long press starts selection mode in the list, and in
 * selection mode a tap selects or unselects the card.
 */
public class JournalCardAdapter extends JournalAdapter {

    /**
     * The voice note of the card last opened; the edit screens copy it in their onCreate.
     */
    public static String audioString = "";

    /**
     * The list screen: the context for the edit-screen intents, and the action bar that selection
     * changes update.
     */
    public final ListViewLog activity;
    /**
     * Number of cards selected; zero means not in selection mode, and the tap handler branches on
     * it.
     */
    public int selectedCount = 0;

    public static class JournalViewHolder extends JournalAdapter.JournalViewHolder {
        /** The view that moves when the card is swiped. */
        public final View myView;
        /** The layout behind the card that a swipe uncovers. */
        public final LinearLayout swipemenu;

        public JournalViewHolder(View itemView, JournalCardAdapter adapter) {
            super(itemView, itemView.getContext(), null, adapter);
            this.swipemenu = itemView.findViewById(R.id.swipemenu);
            // myView is the parent's cardView, so a swipe moves the same view the parent binds.
            this.myView = cardView;
        }
    }

    public JournalCardAdapter(ListViewLog activity) {
        super(null);
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.journal_card_item, parent, false);
        JournalViewHolder holder = new JournalViewHolder(v, this);
        // Every holder created is kept so reset can also clear the selected flag on holders that
        // are not bound at the moment.
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The parent binds the card first. The listeners set after it look up the position at
        // click time, because the card may have moved since it was bound.
        super.onBindViewHolder(viewHolder, position);
        final JournalViewHolder holder = (JournalViewHolder) viewHolder;
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // NO_POSITION means the card is being removed or the adapter is mid-update, so the
                // tap is dropped.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                if (holder.selected) {
                    unselectItem(holder, pos);
                    selectedCount--;
                    // For example, with two cards selected, tapping one leaves 1 and the count is
                    // shown; tapping the last one leaves 0, which ends selection mode.
                    if (selectedCount == 0) {
                        endReset();
                        activity.unselectActionBar();
                    } else {
                        activity.showSelectedCount(selectedCount);
                    }
                } else if (selectedCount > 0) {
                    holder.selectItem(holder.rootView, pos);
                    selectedCount++;
                    activity.showSelectedCount(selectedCount);
                    // Rebinds the card so the selected look is drawn.
                    notifyItemChanged(pos);
                } else {
                    openEvent(holder, pos);
                }
            }
        });
        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                // A stale card, or one already selected, consumes the long press with no change;
                // returning true also keeps the tap listener from firing.
                if (pos == RecyclerView.NO_POSITION || holder.selected) {
                    return true;
                }
                if (selectedCount == 0) {
                    // selectActionBar shows selectedCount + 1, the card selected here.
                    activity.selectActionBar();
                }
                holder.selectItem(holder.rootView, pos);
                selectedCount++;
                activity.showSelectedCount(selectedCount);
                notifyItemChanged(pos);
                return true;
            }
        });
    }

    /**
     * Opens the edit screen that fits the entry's type with the entry's fields as extras.
     */
    public void openEvent(JournalViewHolder holder, int position) {
        SeizureEvent selectedEvent = events.get(position);
        Intent i;
        // Any event type other than exactly "Seizure" or "Daily Diary" opens the generic edit
        // screen.
        if (selectedEvent.getEventType().equals("Seizure")) {
            i = new Intent(activity, SeizureJournalChange.class);
        } else if (selectedEvent.getEventType().equals("Daily Diary")) {
            i = new Intent(activity, SeizureFreeJournalChange.class);
        } else {
            i = new Intent(activity, OtherJournalChange.class);
        }
        // Set before the screen starts, so its onCreate finds this entry's voice note.
        audioString = selectedEvent.geteventAudio();
        i.putExtra("EventType", selectedEvent.getEventType());
        // eventStrExt2 holds the Firestore document id; see JournalFetchListener and
        // JournalSavedListener.
        i.putExtra("dbID", selectedEvent.getEventStrExt2());
        i.putExtra("EventDate", selectedEvent.getEventDate());
        i.putExtra("EventSeizureType", selectedEvent.getszrType());
        i.putExtra("triggers", selectedEvent.getTriggers());
        i.putExtra("EventTime", selectedEvent.getEventTime());
        i.putExtra("EventLocation", selectedEvent.getEventLocation());
        i.putExtra("EventNotes", selectedEvent.getEventNote());
        i.putExtra("EventID", selectedEvent.getEventID());
        try {
            // The card's root view is the shared element of the transition; if building or
            // starting it throws, the screen is started without it.
            activity.startActivity(i, ActivityOptions.makeSceneTransitionAnimation(activity,
                    holder.rootView, "shared_container").toBundle());
        } catch (Exception e) {
            activity.startActivity(i);
        }
    }

    /**
     * Undoes one card's selection and rebinds it; the caller adjusts selectedCount.
     * Integer.valueOf makes the position removed as a value, not used as an index.
     */
    public void unselectItem(JournalViewHolder holder, int position) {
        holder.selected = false;
        selectedPositions.remove(Integer.valueOf(position));
        selectedViews.remove(position);
        notifyItemChanged(position);
    }

    /** The selected positions, as a list of their own. */
    public LinkedList<Integer> getSelectedList() {
        // A copy, so the caller can keep using it while the selection changes or after reset
        // clears the original.
        return new LinkedList<>(selectedPositions);
    }

    public SeizureEvent getEventAtPosition(int position) {
        return events.get(position);
    }

    /** Clears the selection; the list's next update rebinds the cards. */
    public void reset() {
        for (JournalAdapter.JournalViewHolder h : holders) {
            h.selected = false;
        }
        // Runs before clear, since it walks the positions to drop their views.
        for (Integer p : selectedPositions) {
            selectedViews.remove(p);
        }
        selectedPositions.clear();
        selectedCount = 0;
    }

    /** Clears the selection and rebinds the cards at once (leaving selection mode). */
    public void endReset() {
        reset();
        notifyDataSetChanged();
    }
}
