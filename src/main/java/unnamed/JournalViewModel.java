/*
 * A thin pass-through to an EventRepository. setup must run before any other method, since each
 * one calls repository directly.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

/** Journal view model: forwards to the EventRepository given in setup. */
public class JournalViewModel extends ViewModel {
    public EventRepository repository;

    public void setup(EventRepository repository) {
        this.repository = repository;
    }

    public LiveData<List<SeizureEvent>> getAllEvents() {
        return repository.getAllEvents();
    }

    public long insert(SeizureEvent event, String uniqueIDString) {
        return repository.insert(event, uniqueIDString);
    }

    /**
     * Maps to insertWithoutAccount.
     */
    public long insertWithoutDB(SeizureEvent event) {
        return repository.insertWithoutAccount(event);
    }

    /**
     * Maps to the repository's account-free delete; the repository's own deleteEvents is reached
     * through deleteEventsWithAccount.
     */
    public void deleteEvents(ArrayList<SeizureEvent> events) {
        repository.deleteEventsWithoutAccount(events);
    }

    public void deleteEventsWithAccount(ArrayList<SeizureEvent> events, String uniqueID) {
        repository.deleteEvents(events, uniqueID);
    }
}
