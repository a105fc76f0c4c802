/*
 * Binds a list of SeizureEvent objects to home-screen journal cards and tracks a multi-selection
 * across them. A holder's click handler either toggles selection, using the adapter's
 * selectedCount and selectedPositions and the static selectedViews map, or, when nothing is
 * selected, opens an edit screen for the event. onBindViewHolder fills the text and picks a card
 * background and icon by event type. It shows a check icon when both the holder and selectedViews
 * mark the position as selected. The activity receives the running count through
 * showSelectedCount.
 */
package unnamed;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.R;
import com.gartaza.seizario2.journaldatabase.OtherJournalChange;
import com.gartaza.seizario2.journaldatabase.SeizureFreeJournalChange;
import com.gartaza.seizario2.journaldatabase.SeizureJournalChange;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HomeJournalAdapter extends RecyclerView.Adapter<HomeJournalAdapter.JournalViewHolder> {
    /**
     * Static and assigned again on every bind, so it is set before any card can be clicked.
     */
    public static FirebaseAnalytics analytics;
    /**
     * The number of selected cards: each selecting click adds one and each unselecting click
     * subtracts one.
     */
    public int selectedCount;
    /**
     * Never assigned in this class; while it is null, getItemCount reports zero and no binding
     * happens.
     */
    public List<SeizureEvent> events;
    public HomeActivity activity;
    /**
     * Static and keyed by adapter position, so every adapter instance shares it.
     */
    public static Map<Integer, View> selectedViews = new HashMap<>();
    /**
     * Read and cleared in onBindViewHolder; no code in this class sets it to true.
     */
    public boolean selectionMode;
    /**
     * Holds positions as Integer objects, and entries are removed by value, not by index.
     */
    public LinkedList<Integer> selectedPositions;
    /**
     * Holders recorded in onCreateViewHolder and walked when the selection is reset during
     * binding.
     */
    public LinkedList<JournalViewHolder> holders;

    public static class JournalViewHolder extends RecyclerView.ViewHolder {
        public HomeActivity activity;
        public Context context;
        public final TextView eventText;
        public final TextView timeText;
        public final TextView dateText;
        /**
         * The selection flag lives on the holder, so when RecyclerView reuses a holder the flag
         * follows the view, not the event.
         */
        public boolean selected;
        public View itemView;
        public HomeJournalAdapter adapter;

        public JournalViewHolder(final View itemView, Context context, HomeActivity activity, HomeJournalAdapter adapter) {
            super(itemView);
            this.context = context;
            this.activity = activity;
            this.adapter = adapter;
            this.eventText = (TextView) itemView.findViewById(R.id.textJournalEntry);
            this.timeText = (TextView) itemView.findViewById(R.id.eventTime);
            this.dateText = (TextView) itemView.findViewById(R.id.dateJournalEntry);
            this.itemView = itemView;
            CardView cardView = (CardView) itemView.findViewById(R.id.cv);
            TextView detectedStatusTextView = (TextView) itemView.findViewById(R.id.textDetectedStatus);
            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.cardviewlinearlayout);
            ImageView imgJournalEntry = (ImageView) itemView.findViewById(R.id.imgJournalEntry);

            this.selected = false;
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Bundle b1 = new Bundle();
                    analytics.logEvent("last_event_onclicked", b1);

                    Intent i;
                    // Read at click time so it reflects the item's current place in the adapter.
                    int pos = getAdapterPosition();

                    // Three cases: a selected card is unselected, an unselected card joins an
                    // existing selection, and with nothing selected the card opens its editor.
                    if (selected) {
                        int curr = adapter.selectedCount;
                        unselectItem(itemView, pos);
                        adapter.selectedCount = (adapter.selectedCount - 1);
                        activity.showSelectedCount(adapter.selectedCount);
                    } else if (adapter.selectedCount > 0) {
                        if (itemView != null) {
                            selected = true;
                            adapter.selectedPositions.add(pos);
                            selectedViews.put(pos, itemView);
                        }
                        adapter.selectedCount = (adapter.selectedCount + 1);
                        activity.showSelectedCount(adapter.selectedCount);
                    } else {
                        int position = pos;
                        SeizureEvent selectedEvent = adapter.events.get(position);

                        // "Seizure" opens SeizureJournalChange, "Daily Diary" opens
                        // SeizureFreeJournalChange, and every other type opens OtherJournalChange.
                        if (selectedEvent.getEventType().equals("Seizure")) {
                            i = new Intent(JournalViewHolder.this.context, SeizureJournalChange.class);
                        } else if (selectedEvent.getEventType().equals("Daily Diary")) {
                            i = new Intent(JournalViewHolder.this.context, SeizureFreeJournalChange.class);
                        } else {
                            i = new Intent(JournalViewHolder.this.context, OtherJournalChange.class);
                        }

                        // The audio travels through the static JournalCardAdapter.audioString
                        // rather than an extra, and each card opened this way overwrites it.
                        JournalCardAdapter.audioString = selectedEvent.geteventAudio();
                        i.putExtra("EventType", selectedEvent.getEventType());
                        // The dbID extra carries getEventStrExt2, while EventID carries
                        // getEventID.
                        i.putExtra("dbID", selectedEvent.getEventStrExt2());
                        i.putExtra("EventDate", selectedEvent.getEventDate());
                        i.putExtra("EventSeizureType", selectedEvent.getszrType());
                        i.putExtra("triggers", selectedEvent.getTriggers());
                        i.putExtra("EventTime", selectedEvent.getEventTime());
                        i.putExtra("EventLocation", selectedEvent.getEventLocation());
                        i.putExtra("EventNotes", selectedEvent.getEventNote());
                        i.putExtra("EventID", selectedEvent.getEventID());
                        // The shared-element transition is built from HomeActivity.instance and
                        // this card under the name shared_container, then started from the
                        // holder's activity.
                        Bundle b = ActivityOptions.makeSceneTransitionAnimation(HomeActivity.instance, itemView, "shared_container").toBundle();
                        JournalViewHolder.this.activity.startActivity(i, b);
                    }

                }
            });

        }

        /**
         * Clears this holder's selection state and leaves the count to the caller.
         */
        public void unselectItem(View v, int pos) {
            if (v == null) {
                return;
            }
            selected = false;
            // Integer.valueOf forces LinkedList.remove(Object), which removes the value, whereas
            // remove(int) would remove by index; for example, positions [4, 2] with pos 2 leave
            // [4].
            adapter.selectedPositions.remove(Integer.valueOf(pos));
            // The int key is boxed, so this removes the map entry for that position.
            selectedViews.remove((int) pos);
        }
    }

    public HomeJournalAdapter(HomeActivity activity) {
        selectedCount = 0;
        selectionMode = false;
        this.activity = activity;
        selectedPositions = new LinkedList<>();
        holders = new LinkedList<>();
    }

    /**
     * Only position 0 is filled, and only when events is non-empty; other positions keep whatever
     * their holder last showed.
     */
    public void onBindViewHolder(JournalViewHolder journalViewHolder, int position) {
        ImageView JournalEntryType;
        JournalViewHolder holder = journalViewHolder;

        // Fetches the analytics instance with the application context on every bind, for the
        // static field that the click handler uses.
        analytics = FirebaseAnalytics.getInstance(HomeActivity.appContext);
        if (position == 0 && events != null && events.size() != 0) {
            View itemView;
            String sub;
            // Combined with position 0, this holds only when the list has exactly one event: a
            // size of 1 gives 0 + 1 == 1.
            if (this.selectionMode && (position + 1) == this.events.size()) {
                // Each recorded holder is unselected using its index in holders as the position,
                // and then the count and the position list are cleared.
                for (int j = 0; j < this.holders.size(); j++) {
                    JournalViewHolder h = this.holders.get(j);
                    itemView = h.itemView;
                    h.unselectItem(itemView, j);
                }
                this.selectionMode = false;
                selectedCount = 0;
                this.selectedPositions.clear();
            }
            new StringBuilder("reset:").append(this.selectionMode).append(", onBindView: 1, position: ").append(position).append(", size: ").append(this.events.size()).append("").append(this.events).toString();
            // A null event at position 0 leaves the card unchanged.
            SeizureEvent selectedEvent = this.events.get(position);
            if (selectedEvent != null) {
                sub = selectedEvent.getEventType();
                holder.eventText.setText(sub);
                holder.dateText.setText(selectedEvent.getEventDate());
                holder.timeText.setText(selectedEvent.getEventTime());
                itemView = holder.itemView;
                // The selected look needs both this flag and a selectedViews entry for the
                // position; if either is missing, the card gets the normal look.
                Boolean bool = holder.selected;
                String str = "bool: " + bool;
                LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.cardviewlinearlayout);
                ImageView JournalEntryType2 = (ImageView) itemView.findViewById(R.id.imgJournalEntry);
                TextView DetectedStatus = (TextView) itemView.findViewById(R.id.textDetectedStatus);
                // The type is read back from the text view that was just set, so it equals
                // getEventType.
                String eventType = ((TextView) itemView.findViewById(R.id.textJournalEntry)).getText().toString();
                // Any space-separated word "Taken" gives the medicine look; for example, "Medicine
                // Taken" gets the pill icon on journalcard_bg0.
                for (String equals : eventType.split(" ")) {
                    if (equals.equals("Taken")) {
                        if (!bool || HomeJournalAdapter.selectedViews.get(position) == null) {
                            linearLayout.setBackgroundResource(R.drawable.journalcard_bg0);
                            JournalEntryType2.setImageResource(R.drawable.pill_white_resized);
                            // DetectedStatus is hidden on every unselected card of a known type,
                            // and selected cards leave it as it was.
                            DetectedStatus.setVisibility(View.INVISIBLE);
                        } else {
                            JournalEntryType2.setImageResource(R.drawable.baseline_check_circle_outline_white_18dp);
                            linearLayout.setBackgroundResource(R.color.cardSelectColor);
                        }
                    }
                }
                // The type checks are separate ifs on exact strings, so a type that matches none
                // keeps the holder's previous background and icon.
                if (eventType.equals("Medicine")) {
                    if (!bool || HomeJournalAdapter.selectedViews.get(position) == null) {
                        linearLayout.setBackgroundResource(R.drawable.journalcard_bg0);
                        JournalEntryType2.setImageResource(R.drawable.pill_white_resized);
                        DetectedStatus.setVisibility(View.INVISIBLE);
                    } else {
                        JournalEntryType2.setImageResource(R.drawable.baseline_check_circle_outline_white_18dp);
                        linearLayout.setBackgroundResource(R.color.cardSelectColor);
                    }
                }
                if (eventType.equals("Seizure")) {
                    if (!bool || HomeJournalAdapter.selectedViews.get(position) == null) {
                        linearLayout.setBackgroundResource(R.drawable.journalcard_bg0);
                        JournalEntryType2.setImageResource(R.drawable.brain_gear_icon);
                        DetectedStatus.setVisibility(View.INVISIBLE);
                    } else {
                        JournalEntryType2.setImageResource(R.drawable.baseline_check_circle_outline_white_18dp);
                        linearLayout.setBackgroundResource(R.color.cardSelectColor);
                    }
                }
                if (eventType.equals("Person Fall")) {
                    if (!bool || HomeJournalAdapter.selectedViews.get(position) == null) {
                        linearLayout.setBackgroundResource(R.drawable.journalcard_bg1);
                        JournalEntryType2.setImageResource(R.drawable.alert_bell_icon);
                        DetectedStatus.setVisibility(View.INVISIBLE);
                    } else {
                        JournalEntryType2.setImageResource(R.drawable.baseline_check_circle_outline_white_18dp);
                        linearLayout.setBackgroundResource(R.color.cardSelectColor);
                    }
                }
                if (eventType.equals("Phone Fall")) {
                    if (!bool || HomeJournalAdapter.selectedViews.get(position) == null) {
                        linearLayout.setBackgroundResource(R.drawable.journalcard_bg5);
                        JournalEntryType2.setImageResource(R.drawable.baseline_ring_volume_white_18dp);
                        DetectedStatus.setVisibility(View.INVISIBLE);
                    } else {
                        JournalEntryType2.setImageResource(R.drawable.baseline_check_circle_outline_white_18dp);
                        linearLayout.setBackgroundResource(R.color.cardSelectColor);
                    }
                }
                // Unselected Daily Diary cards always get journalcard_bg7 and the article icon
                // with a tint of -1, whatever the seizure type holds.
                if (eventType.equals("Daily Diary")) {
                    if (!bool || HomeJournalAdapter.selectedViews.get(position) == null) {
                        JournalEntryType = JournalEntryType2;
                        selectedEvent.getszrType();
                        if (!selectedEvent.getszrType().equals("Great") && !selectedEvent.getszrType().equals("Good") && !selectedEvent.getszrType().equals("") && !selectedEvent.getszrType().equals("")) {
                            selectedEvent.getszrType().equals("Terrible");
                        }
                        linearLayout.setBackgroundResource(R.drawable.journalcard_bg7);
                        JournalEntryType.setImageResource(R.drawable.round_article_24);
                        JournalEntryType.setImageTintList(ColorStateList.valueOf(-1));
                        DetectedStatus.setVisibility(View.INVISIBLE);
                    } else {
                        JournalEntryType2.setImageResource(R.drawable.baseline_check_circle_outline_white_18dp);
                        linearLayout.setBackgroundResource(R.color.cardSelectColor);
                    }
                }
                if (eventType.equals("Emergency Button")) {
                    if (!bool || HomeJournalAdapter.selectedViews.get(position) == null) {
                        linearLayout.setBackgroundResource(R.drawable.journalcard_bg4);
                        JournalEntryType2.setImageResource(R.drawable.baseline_sms_failed_white_18dp);
                        DetectedStatus.setVisibility(View.INVISIBLE);
                    } else {
                        JournalEntryType2.setImageResource(R.drawable.baseline_check_circle_outline_white_18dp);
                        linearLayout.setBackgroundResource(R.color.cardSelectColor);
                    }
                }
                if (eventType.equals("Aura")) {
                    if (!bool || HomeJournalAdapter.selectedViews.get(position) == null) {
                        linearLayout.setBackgroundResource(R.drawable.journalcard_bg9);
                        JournalEntryType2.setImageResource(R.drawable.brain_gear_icon);
                        DetectedStatus.setVisibility(View.INVISIBLE);
                    } else {
                        JournalEntryType2.setImageResource(R.drawable.baseline_check_circle_outline_white_18dp);
                        linearLayout.setBackgroundResource(R.color.cardSelectColor);
                    }
                }
                if (eventType.equals("Seizure-Free")) {
                    if (!bool || HomeJournalAdapter.selectedViews.get(position) == null) {
                        linearLayout.setBackgroundResource(R.drawable.journalcard_bg3);
                        JournalEntryType2.setImageResource(R.drawable.verified_free_icon);
                        DetectedStatus.setVisibility(View.INVISIBLE);
                    } else {
                        JournalEntryType2.setImageResource(R.drawable.baseline_check_circle_outline_white_18dp);
                        linearLayout.setBackgroundResource(R.color.cardSelectColor);
                    }
                }
                if (eventType.equals("Other")) {
                    if (!bool || HomeJournalAdapter.selectedViews.get(position) == null) {
                        linearLayout.setBackgroundResource(R.drawable.journalcard_bg2);
                        JournalEntryType2.setImageResource(R.drawable.baseline_add_box_white_18dp);
                        DetectedStatus.setVisibility(View.INVISIBLE);
                    } else {
                        JournalEntryType2.setImageResource(R.drawable.baseline_check_circle_outline_white_18dp);
                        linearLayout.setBackgroundResource(R.color.cardSelectColor);
                    }
                }
                this.selectedPositions.contains(position);
            }
        }
    }

    public JournalViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each holder is built with the parent's context, this adapter's activity and the adapter
        // itself, which its click handler needs.
        JournalViewHolder holder = new JournalViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.journal_home_card, viewGroup, false), viewGroup.getContext(), this.activity, this);
        // With an empty list the first holder is added, which makes the size 1, and after that
        // this test fails for every later holder.
        if (this.holders.size() != 1) {
            this.holders.add(holder);
        }
        return holder;
    }

    public int getItemCount() {
        // A null list counts as empty.
        return this.events != null ? this.events.size() : 0;
    }

}
