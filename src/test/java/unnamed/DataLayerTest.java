/*
 * Writes rows into each Room database and reads them back, checking the sort order of the list
 * queries, the filtered queries, updates and deletes. Journal events go through EventRepository,
 * whose inserts are given time off the main thread before the test reads. Medicines and samples go
 * straight through their DAOs. The LiveData test keeps each repository's list observed and polls
 * it, because Room fills LiveData only while it has an active observer.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.gartaza.seizario2.journaldatabase.EventRoomDatabase;
import com.gartaza.seizario2.medicinedatabase.MedicineRoomDatabase;
import com.gartaza.seizario2.sampledatabase.SampleRoomDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The three Room databases on Robolectric's SQLite: rows are stored, read back in the DAOs' order
 * and deleted, through EventRepository, MedicineDaoImpl and SampleDao_Impl.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Builds an event from date, time and type only. The year read back later is never set here,
     * so it must come from the date string.
     */
    private static SeizureEvent event(String date, String time, String type) {
        SeizureEvent e = new SeizureEvent();
        e.setEventDate(date);
        e.setEventTime(time);
        e.setEventType(type);
        return e;
    }

    @Test
    public void journalEventsThroughEventRepository() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EventRepository repo = new EventRepository(app);
        repo.insertWithoutAccount(event("03-01-2021", "10:00:00", "Seizure"));
        repo.insertWithoutAccount(event("05-02-2022", "09:00:00", "Aura"));
        repo.insertWithoutAccount(event("05-02-2022", "11:30:00", "Seizure"));
        // The pattern is idle, sleep, idle. Background inserts get 200 ms, and anything they post
        // back to the main thread is then run.
        ShadowLooper.idleMainLooper();
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();

        List<SeizureEvent> events = repo.getCurrentEvents();
        assertEquals(3, events.size());
        // event_year DESC, event_date DESC, event_time DESC
        assertEquals(2022, events.get(0).getEventYear());
        assertEquals("11:30:00", events.get(0).getEventTime());
        assertEquals("09:00:00", events.get(1).getEventTime());
        assertEquals("03-01-2021", events.get(2).getEventDate());
        // Only the two events of type Seizure count, and the Aura is left out.
        assertEquals(2, repo.getCurrentSzrEvents().size());
        // Passing null finds all three events, none of which was written with an account.
        assertEquals(3, repo.getNullDBEvents(null).size());

        SeizureEvent first = events.get(0);
        first.setEventNote("edited");
        repo.update(first);
        assertEquals("edited", repo.getCurrentEvents().get(0).getEventNote());

        ArrayList<SeizureEvent> toDelete = new ArrayList<>();
        toDelete.add(events.get(1));
        repo.deleteEventsWithoutAccount(toDelete);
        assertEquals(2, repo.getCurrentEvents().size());
        // Clears the table through the DAO directly, and the repository only reads it back.
        EventRoomDatabase.getDatabase(app).eventDao().deleteAll();
        assertTrue(repo.getCurrentEvents().isEmpty());
    }

    /**
     * Timer id 7 and interval 1 are values to be read back unchanged.
     */
    private static Medicine medicine(String name, String hour, String minute) {
        Medicine m = new Medicine();
        m.setName(name);
        m.setDose("1 pill");
        m.setStartHour(hour);
        m.setStartMinute(minute);
        m.setmedicineTimerId(7);
        m.setmedicineInterval(1);
        return m;
    }

    @Test
    public void medicinesThroughMedicineDaoImpl() {
        Application app = RuntimeEnvironment.getApplication();
        MedicineDao dao = MedicineRoomDatabase.getDatabase(app).medicineDao();
        assertTrue(dao instanceof MedicineDaoImpl);
        dao.insert(medicine("A", "8", "30"));
        dao.insert(medicine("B", "9", "15"));
        dao.insert(medicine("C", "9", "05"));

        List<Medicine> list = dao.getEvents();
        // medicine_hour DESC, medicine_minute ASC
        assertEquals(3, list.size());
        // Hours are strings, so "9" sorts above "8". Among the 9s, minute "05" comes before "15",
        // giving C, B, A.
        assertEquals("C", list.get(0).getMedicineName());
        assertEquals("B", list.get(1).getMedicineName());
        assertEquals("A", list.get(2).getMedicineName());
        assertEquals("9", list.get(0).getStartHour());
        assertEquals(7, list.get(0).getmedicine_timer_id());
        // No medicine has the extra string field set yet, so all three are returned.
        assertEquals(3, dao.getNullMedicinesInDatabase().size());

        Medicine b = list.get(1);
        b.setmedicineStrExt2("doc1");
        dao.update(b);
        // After the update, B alone matches doc1.
        assertEquals(1, dao.getMedicinesInDatabase("doc1").size());

        dao.deleteEvents(list.get(0));
        assertEquals(2, dao.getEvents().size());
        dao.deleteAll();
        assertTrue(dao.getEvents().isEmpty());
    }

    /** Idles the main looper until the LiveData holds a list of the given size (at most 5 s). */
    private static <T> List<T> awaitSize(androidx.lifecycle.LiveData<List<T>> live, int size) throws Exception {
        // One hundred rounds of 50 ms give the 5-second limit. The looper is idled first in each
        // round so a posted value is delivered before it is read.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            List<T> value = live.getValue();
            if (value != null && value.size() == size) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("LiveData never held " + size + " rows: " + live.getValue());
    }

    @Test
    public void liveDataFollowsTheTables() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MedicineRepository medicines = new MedicineRepository(app);
        // An empty observer keeps the LiveData active. Without one, Room would not run the query
        // and getValue would stay null.
        medicines.getAllEvents().observeForever(list -> { });
        // Waiting for the first, empty result means the later size of 1 can only come from the
        // insert.
        awaitSize(medicines.getAllEvents(), 0);
        medicines.mMedicineDao.insert(medicine("A", "8", "30"));
        awaitSize(medicines.getAllEvents(), 1);

        EventRepository events = new EventRepository(app);
        events.getAllEvents().observeForever(list -> { });
        awaitSize(events.getAllEvents(), 0);
        events.mEventDao.insert(event("03-01-2021", "10:00:00", "Seizure"));
        assertEquals("Seizure", awaitSize(events.getAllEvents(), 1).get(0).getEventType());

        SampleRepository samples = new SampleRepository(app);
        samples.getAllSamples().observeForever(list -> { });
        awaitSize(samples.getAllSamples(), 0);
        Sample s = new Sample();
        s.type = "TEST";
        s.sampleDate = "2021-01-01 10:00";
        samples.dao.insert(s);
        awaitSize(samples.getAllSamples(), 1);
    }

    @Test
    public void samplesThroughSampleDaoImpl() {
        Application app = RuntimeEnvironment.getApplication();
        SampleDao dao = SampleRoomDatabase.getDatabase(app).sampleDao();
        Sample s1 = new Sample();
        s1.message = "1,2,3";
        s1.type = "TEST";
        s1.sampleDate = "2021-01-01 10:00";
        Sample s2 = new Sample();
        s2.type = "SEIZURE";
        s2.sampleDate = "2021-01-02 10:00";
        dao.insert(s1);
        dao.insert(s2);
        List<Sample> samples = dao.getSamples();
        assertEquals(2, samples.size());
        // s2, which has the later sampleDate, is listed first.
        assertEquals("SEIZURE", samples.get(0).type);
        assertEquals("1,2,3", samples.get(1).message);
        // The update stores the empty message as it is, and the read below still gives an empty
        // string.
        samples.get(1).message = "";
        dao.update(samples.get(1));
        assertEquals("", dao.getSamples().get(1).message);
        dao.delete(samples.get(0));
        assertEquals(1, dao.getSamples().size());
        dao.deleteAll();
        assertTrue(dao.getSamples().isEmpty());
    }
}
