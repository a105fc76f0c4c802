/*
 * Rebuilds the home screen's journal preview on every change. The shared static adapter, list and
 * layout manager are bound to this activity's views, and the adapter gets at most one entry. The
 * heading text and the list's visibility follow whether the journal is empty.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.R;

import java.util.List;

/**
 * Keeps the home screen's last-journal card in step with the journal. The events come newest
 * first, and HomeJournalAdapter draws only its first card, so it is given the newest entry alone.
 */
public class JournalEventsObserver implements Observer<List<SeizureEvent>> {
    public final HomeActivity activity;

    public JournalEventsObserver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(List<SeizureEvent> events) {
        // An adapter left over from another HomeActivity instance is replaced, so the cards use
        // this activity.
        if (HomeActivity.eventAdapter == null || HomeActivity.eventAdapter.activity != activity) {
            HomeActivity.eventAdapter = new HomeJournalAdapter(activity);
        }
        HomeActivity.eventList = activity.findViewById(R.id.journal_home_list);
        HomeActivity.eventLayoutManager = new LinearLayoutManager(activity);
        HomeActivity.eventList.setLayoutManager(HomeActivity.eventLayoutManager);
        HomeActivity.eventList.setAdapter(HomeActivity.eventAdapter);

        // subList(0, 1) is a view of the given list that holds only the newest entry; null or
        // empty lists are passed on as they are.
        HomeActivity.eventAdapter.events = events == null || events.isEmpty() ? events : events.subList(0, 1);
        HomeActivity.eventAdapter.notifyDataSetChanged();

        TextView lastJournalText = activity.findViewById(R.id.last_journal_text);
        boolean empty = events == null || events.isEmpty();
        lastJournalText.setText(empty ? R.string.no_journal_entries : R.string.last_journal_entry);
        HomeActivity.eventList.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
