/*
 * Declares the event table's operations: single inserts and updates, varargs deletes, a
 * whole-table clear, several list reads and one observable read.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import java.util.List;

/** Room DAO for `event_table`; EventDao_Impl implements it. */
public interface EventDao {
    long insert(SeizureEvent event);

    void deleteEvents(SeizureEvent... events);

    void update(SeizureEvent event);

    void deleteAll();

    List<SeizureEvent> getEventsInDatabase(String dbName);

    List<SeizureEvent> getNullEventsInDatabase();

    List<SeizureEvent> getEvents();

    List<SeizureEvent> getSzrEvents();

    /**
     * Only this read is wrapped in LiveData, so observers receive a new list when the table
     * changes.
     */
    LiveData<List<SeizureEvent>> getOrderedEvents();
}
