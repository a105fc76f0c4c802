/*
 * Stores seizure events in a Room DAO and mirrors them to the Firestore collection
 * Users/{uid}/Journal. Inserts run in AsyncTasks: the local task only writes the Room row, while
 * the journal tasks add the event to Firestore and, in a main-thread completion listener, put the
 * generated document id or "failure" into the event's StrExt2 and update the Room row. Later
 * updates and deletes read that stored id to reach the matching Firestore document. The Firestore
 * handle is static and reset by each constructor.
 */
package unnamed;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.gartaza.seizario2.journaldatabase.EventRoomDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;


public class EventRepository {

    public EventDao mEventDao;
    /**
     * Set once from the DAO's ordered query in the constructor and replaced only by
     * LoadOrderedEventsTask.
     */
    public LiveData<List<SeizureEvent>> mAllEvents;
    /**
     * Holds the result of whichever of getCurrentEvents or getCurrentSzrEvents ran last.
     */
    public List<SeizureEvent> currentEvents;
    public List<SeizureEvent> dbEvents;
    public List<SeizureEvent> dbNullEvents;
    /**
     * Counts calls to insert, insertWithoutAccount and insertFromLogin, not rows actually written;
     * insertOnlyInDB does not add to it.
     */
    public int insertions = 0;
    /**
     * Static, so every repository shares it; each constructor reassigns it from
     * FirebaseFirestore.getInstance.
     */
    public static FirebaseFirestore dbFirestore;

    public static ArrayList<String> journalToDelete = new ArrayList<>();

    public EventRepository(Application application) {
        dbFirestore = FirebaseFirestore.getInstance();
        EventRoomDatabase db = getRoom(application);
        mEventDao = db.eventDao();
        mAllEvents = mEventDao.getOrderedEvents();
    }

    public EventRoomDatabase getRoom(Application application) {
        return EventRoomDatabase.getDatabase(application);
    }

    // Get all events
    public LiveData<List<SeizureEvent>> getAllEvents() {
        String message = "2, Events: " + mAllEvents;
        return mAllEvents;
    }

    /**
     * Runs the DAO query on the calling thread, unlike the insert paths, which hand their work to
     * AsyncTask.
     */
    public List<SeizureEvent> getEvents() {
        return mEventDao.getEvents();
    }

    /**
     * Fetches the ordered LiveData off the UI thread and swaps it into the repository in
     * onPostExecute; observers already attached to the previous LiveData object stay on that
     * object.
     */
    public static class LoadOrderedEventsTask extends AsyncTask<Void, Void, LiveData<List<SeizureEvent>>> {

        public EventDao mAsyncTaskDao;
        public EventRepository er;

        public LoadOrderedEventsTask(EventDao dao, EventRepository repo) {
            mAsyncTaskDao = dao;
            er = repo;
        }

        @Override
        public LiveData<List<SeizureEvent>> doInBackground(Void... params) {
            LiveData<List<SeizureEvent>> res = mAsyncTaskDao.getOrderedEvents();
            String message = "ev result: " + res;
            return res;
        }

        @Override
        public void onPostExecute(LiveData<List<SeizureEvent>> a) {
            er.mAllEvents = a;
            return;
        }
    }

    public void getEventsAsync() {
        new LoadOrderedEventsTask(mEventDao, this).execute();
    }

    public List<SeizureEvent> getCurrentEvents() {
        currentEvents = mEventDao.getEvents();
        String message = "CurrentEvents: " + currentEvents;
        return currentEvents;
    }

    public List<SeizureEvent> getCurrentSzrEvents() {
        currentEvents = mEventDao.getSzrEvents();
        String message = "CurrentEvents: " + currentEvents;
        return currentEvents;
    }

    public List<SeizureEvent> getDBEvents(String idString) {
        dbEvents = mEventDao.getEventsInDatabase(idString);
        String message = "CurrentEvents: " + currentEvents;
        return dbEvents;
    }

    /**
     * The idString argument is not passed on; the DAO query takes no parameters.
     */
    public List<SeizureEvent> getNullDBEvents(String idString) {
        dbNullEvents = mEventDao.getNullEventsInDatabase();
        String message = "CurrentEvents: " + currentEvents;
        return dbNullEvents;
    }


    /**
     * Recomputes eventYear from the date before saving so an edited date moves the event to its
     * new year, e.g. 03-15-2021 gives 2021.
     */
    public void update(SeizureEvent event) {
        int eventYear = getYear(event.getEventDate());
        event.setEventYear(eventYear);
        mEventDao.update(event);
    }

    /**
     * journalID names the event's Firestore document. A non-null id other than "failure" stamps
     * StrExt3 with the current epoch milliseconds and overwrites that document; null or "failure"
     * means no document exists yet, so the event is queued for a fresh add instead. The Room
     * update runs in both cases on the calling thread.
     */
    public void updateTodb(SeizureEvent event, String uniqueIDString, String journalID) {

        int eventYear = getYear(event.getEventDate());
        event.setEventYear(eventYear);
        String currentString = String.valueOf(System.currentTimeMillis());
        if(journalID != null && !journalID.equals("failure")){
            event.setEventStrExt3(currentString);
            journalUpdate(event, uniqueIDString, journalID);
        }
        else{
            insertOnlyInDB(event, uniqueIDString);
        }

        Calendar cal = Calendar.getInstance();
        mEventDao.update(event);
    }

    // for journal
    public void journalUpdate(SeizureEvent event, String uniqueIDString, String journalID){
        // set replaces the whole document with the event's current fields rather than merging into
        // it.
        dbFirestore.collection("Users").document(uniqueIDString).collection("Journal").document(journalID).set(event);
    }

    /**
     * Always returns 0, not a row id; the Room row id is only known inside InsertWithJournalTask,
     * which writes it into the event's eventID.
     */
    public long insert(SeizureEvent event, String uniqueIDString) {
        insertions++;
        int eventYear = getYear(event.getEventDate());
        event.setEventYear(eventYear);

        new InsertWithJournalTask(mEventDao, dbFirestore, uniqueIDString).execute(event); //insert event into the room eventDao
        return 0;
    }

    public long insertWithoutAccount(SeizureEvent event) {
        insertions++;
        int eventYear = getYear(event.getEventDate());
        event.setEventYear(eventYear);

        new InsertLocalTask(mEventDao).execute(event);
        return 0;
    }

    // for inserting into journal only
    public long insertOnlyInDB(SeizureEvent event, String uniqueIDString) {

        new InsertDbOnlyTask(mEventDao, dbFirestore, uniqueIDString).execute(event);
        return 0;
    }

    // For journal entry
    public static class InsertDbOnlyTask extends AsyncTask<SeizureEvent, Void, Void> {
        public FirebaseFirestore mdbFirestore;
        public EventDao mAsyncTaskDao;
        public String mUniqueID;
        public String toReturn;
        public SeizureEvent event;

        /**
         * Both handlers use the no-argument constructor, so they bind to the Looper of the thread
         * that builds the task and run their posts there.
         */
        public final Handler mHandler = new Handler();
        public final Handler handler2 = new Handler();

        public InsertDbOnlyTask(EventDao dao, FirebaseFirestore dbFirestore, String uID) {
            mdbFirestore = dbFirestore;
            mAsyncTaskDao = dao;
            mUniqueID = uID;
        }

        public void setReturn(String returned) {
            toReturn = returned;
        }

        @Override
        public Void doInBackground(final SeizureEvent... params) {
            for(int i = 0; i < params.length; i++) {
                String str = writeToJournal(params[i], mUniqueID);
                Runnable runnable = new
                        Runnable() {
                            @Override
                            public void run() {
                            }
                        };
                handler2.post(runnable);

                final int pos = i;
                // Looks at the journal result after a delay
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // toReturn holds only what setReturn stored or the "failure" default set
                        // in writeToJournal; the Firestore id reaches the event through the
                        // completion listener instead.
                        if(toReturn == null || toReturn.equals("failure")) {
                        }
                        params[pos].getEventStrExt2();
                    }
                }, 3000);
            }
            return null;
        }

        /**
         * add creates a document with a generated id. When the write completes, on the main
         * thread, the id or "failure" goes into StrExt2, the event is written again to that
         * document so the stored copy carries its own id, and the Room row is updated.
         */
        public String writeToJournal(SeizureEvent event, String taskID){

            String message = "it got here to write journal: " + mdbFirestore;
            // Add a new document with a generated ID
            Task<DocumentReference> task = mdbFirestore.collection("Users").document(taskID).collection("Journal")
                    .add(event);

            task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<DocumentReference>() {
                @Override
                public void onComplete(@NonNull Task<DocumentReference> task) {
                    boolean isSuccessful = task.isSuccessful();
                    if(!isSuccessful) {
                        event.setEventStrExt2("failure");
                    } else {
                        event.setEventStrExt2(task.getResult().getId());
                        mdbFirestore.collection("Users").document(mUniqueID).collection("Journal")
                                .document(task.getResult().getId()).set(event);
                    }
                    mAsyncTaskDao.update(event);

                }
            });
            // The returned value does not come from this write, whose result only arrives through
            // the listener; it is whatever setReturn stored, or "failure".
            if(toReturn == null){
                toReturn = "failure";
            }
            return toReturn;
        }

    }

    /**
     * Inserts only params[0]; any further events passed to execute are ignored.
     */
    public static class InsertLocalTask extends AsyncTask<SeizureEvent, Void, Void> {

        public EventDao mAsyncTaskDao;

        public InsertLocalTask(EventDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        public Void doInBackground(final SeizureEvent... params) {
            params[0].getTriggers();
            mAsyncTaskDao.insert(params[0]);
            return null;
        }
    }

    /**
     * Inserts params[0] into Room first so its row id can be copied into eventID before the
     * Firestore add; every element of params then gets a journal write, all carrying that same row
     * id.
     */
    public static class InsertWithJournalTask extends AsyncTask<SeizureEvent, Void, Void> {
        public FirebaseFirestore mdbFirestore;
        public EventDao mAsyncTaskDao;
        public String mUniqueID;
        public String toReturn;
        public SeizureEvent event;

        public final Handler mHandler = new Handler();
        public final Handler handler2 = new Handler();

        public InsertWithJournalTask(EventDao dao, FirebaseFirestore dbFirestore, String uID) {
            mdbFirestore = dbFirestore;
            mAsyncTaskDao = dao;
            mUniqueID = uID;
        }

        public void setReturn(String returned) {
            toReturn = returned;
        }

        @Override
        public Void doInBackground(final SeizureEvent... params) {
            long rowID = mAsyncTaskDao.insert(params[0]);
            for(int i = 0; i < params.length; i++) {
                String str = writeToJournal(params[i], mUniqueID, rowID);
                Runnable runnable = new
                        Runnable() {
                            @Override
                            public void run() {
                            }
                        };
                handler2.post(runnable);
                String extra = params[i].getEventStrExt2();
                final int pos = i;
                // Copies the journal result onto the event after a delay
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // toReturn here is what setReturn stored, or the "failure" default from
                        // writeToJournal.
                        params[pos].setEventStrExt2(toReturn);
                        if (!toReturn.equals("failure")) {
                        }
                        params[pos].getEventStrExt2();
                    }
                }, 3000);
            }
            return null;
        }

        public String writeToJournal(SeizureEvent event, String taskID, long rowID){

            String message = "it got here to write journal: " + mdbFirestore;
            // Example: a new Room row id of 42 makes the Firestore document's eventID 42, linking
            // it to the local row.
            event.seteventID((int)rowID);
            // Add a new document with a generated ID
            Task<DocumentReference> task = mdbFirestore.collection("Users").document(taskID).collection("Journal")
                    .add(event);

            task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<DocumentReference>() {
                @Override
                public void onComplete(@NonNull Task<DocumentReference> task) {
                    boolean isSuccessful = task.isSuccessful();
                    if(!isSuccessful) {
                        event.setEventStrExt2("failure");
                    } else {
                        event.setEventStrExt2(task.getResult().getId());
                        mdbFirestore.collection("Users").document(mUniqueID).collection("Journal")
                                .document(task.getResult().getId()).set(event);
                    }
                    mAsyncTaskDao.update(event);
                }
            });

            if(toReturn == null){
                toReturn = "failure";
            }
            return toReturn;
        }
    }

    /**
     * Copies the list into an array sized to it for the DAO's delete; Firestore is not touched.
     */
    public void deleteEventsWithoutAccount(ArrayList<SeizureEvent> events) {
        int length = events.size();
        SeizureEvent[] toReturn = new SeizureEvent[length];
        events.toArray(toReturn);

        mEventDao.deleteEvents(toReturn);
    }

    public void deleteEvents(ArrayList<SeizureEvent> events, String uniqueID) {
        int length = events.size();
        SeizureEvent[] toReturn = new SeizureEvent[length];
        events.toArray(toReturn);
        for(int i = 0; i < events.size(); i++) {
            SeizureEvent p = events.get(i);
            String id = p.getEventStrExt2();
            // an entry whose cloud write has not given it a document id yet has none to delete
            if (id != null) {
                deleteFromDatabase(p, uniqueID, id);
            }
        }
        // Room rows are removed right after the Firestore deletes are merely queued, so local
        // deletion never waits for or depends on the cloud result.
        mEventDao.deleteEvents(toReturn);
    }

    /**
     * Failure is only logged; nothing here retries the delete or restores the local row.
     */
    public void deleteFromDatabase(SeizureEvent event, String uniqueID, String id) {
        Task<Void> task = dbFirestore.collection("Users").document(uniqueID).collection("Journal").document(id).delete();

        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.w("seizario", "Error adding document", e);
                event.getEventStrExt2();
            }
        });
    }

    /**
     * Unlike the task versions, the listeners here only log failures and do not store the
     * generated id on the event or in Room.
     */
    public void writeToJournal(SeizureEvent event, String uniqueIDString) {
        String message = "it got here to write journal: " + dbFirestore;
        // Add a new document with a generated ID
        Task<DocumentReference> task = dbFirestore.collection("Users").document(uniqueIDString).collection("Journal")
                .add(event);

        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<DocumentReference>() {
            @Override
            public void onSuccess(DocumentReference documentReference) {
                documentReference.getId();
            }
        });
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.w("seizario", "Error adding document", e);
            }
        });
        task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<DocumentReference>() {
            @Override
            public void onComplete(@NonNull Task<DocumentReference> completedTask) {
            }
        });
    }

    /**
     * Takes the third dash-separated field as the year: 12-05-2021 splits into 12, 05, 2021 and
     * returns 2021. Fewer than three fields returns 2020, a non-numeric third field prints the
     * exception and returns 2019, and fields after the third are ignored.
     */
    public int getYear(String date) {
        String delims = "-";
        String[] dplace = date.split(delims);
        String result;
        if(dplace.length < 3) {
            return 2020;
        }
        result = dplace[2];
        int theyear = -1;
        try {
            theyear = Integer.parseInt(result);
        } catch(NumberFormatException e) {
            System.out.println("NumberFormatException: " + e.getMessage());
            return 2019;
        }

        return theyear;
    }

    /**
     * Room-only insert that leaves eventYear as the event already has it, unlike insert and
     * insertWithoutAccount.
     */
    public void insertFromLogin(SeizureEvent event) {
        insertions++;

        new InsertLocalTask(mEventDao).execute(event); //insert event into the room eventDao
    }

    public int getInsertions() {
        return insertions;
    }
}
