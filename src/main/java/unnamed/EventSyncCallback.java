/*
 * Reconciles the documents of a completed Firestore query with the local journal repository
 * reached through dataSource. Each document whose eventStrExt2 key is present and not "failure"
 * has its key recorded in queryResult. It is then inserted locally when no local event has that
 * key; otherwise it is compared with each local match by the number in eventStrExt3, and the
 * larger number wins, either updating the local row or writing the local event back under the
 * userKey path. After all documents, local keyed events whose key was not returned are deleted. A
 * failed task returns before any local change.
 */
package unnamed;

import com.gartaza.seizario2.HomeActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EventSyncCallback implements OnCompleteListener<QuerySnapshot> {
    @Override
    public void onComplete(Task<QuerySnapshot> task) {
        // Keys of the synced documents, collected so the deletion pass below can tell which local
        // events the query still returned; a raw list that holds Strings.
        ArrayList queryResult = new ArrayList<>();

        // Match flag for one local event in the deletion pass; it is reset after each event is
        // checked.
        boolean eventFound = false;


        if (!task.isSuccessful()) {
            return;
        }
        for (DocumentSnapshot document : (task.getResult())) {
            Map<String, Object> map = document.getData();


            SeizureEvent syncedEvent = new SeizureEvent();
            // result is unused; fails on a missing eventID
            Integer.parseInt(String.valueOf(((long) map.get("eventID"))));
            // toInt throws NumberFormatException for a missing field, so a document lacking any of
            // these four numbers ends the whole callback, and later documents and the deletion
            // pass never run.
            int intExt1 = toInt((Long) map.get("eventIntExt1"));
            int intExt2 = toInt((Long) map.get("eventIntExt2"));
            int intExt3 = toInt((Long) map.get("eventIntExt3"));
            int year = toInt((Long) map.get("eventYear"));
            String strExt3 = (String) map.get("eventStrExt3");
            long newUpdate = 0;
            // A missing or empty eventStrExt3 counts as 0 in the comparison below; a non-numeric
            // value makes Long.parseLong throw and ends the callback.
            if (strExt3 != null && !strExt3.isEmpty()) {
                if (strExt3 != "") {
                    newUpdate = Long.parseLong((String) strExt3);
                }
            }
            String eventID = (String) map.get("eventStrExt2");
            String failsafe = (String) map.get("eventStrExt2");

            // Documents without a key or marked "failure" are skipped entirely, so they never
            // enter queryResult and cannot keep a local event from deletion.
            if (eventID != null && !eventID.equals("failure")) {
                queryResult.add(eventID);
                // Every local event sharing this key; an empty list means the document is new on
                // this device.
                List<SeizureEvent> thisEventList = dataSource.journalRepo.getDBEvents(eventID);

                // Insert path: syncedEvent gets no eventID here, unlike the update path, which
                // copies the local row's id.
                if (thisEventList.size() == 0) {
                    syncedEvent.setEventDate((String) map.get("eventDate"));
                    syncedEvent.setEventIntExt1((int) intExt1);
                    syncedEvent.setEventIntExt2((int) intExt2);
                    syncedEvent.setEventIntExt3((int) intExt3);
                    syncedEvent.setEventLocation((String) map.get("eventLocation"));
                    syncedEvent.setEventNote((String) map.get("eventNote"));
                    syncedEvent.setEventStrExt1((String) map.get("eventStrExt1"));
                    syncedEvent.setEventStrExt2((String) map.get("eventStrExt2"));
                    syncedEvent.setEventStrExt3((String) map.get("eventStrExt3"));
                    syncedEvent.setEventStrExt4((String) map.get("eventStrExt4"));
                    syncedEvent.setEventStrExt5((String) map.get("eventStrExt5"));
                    syncedEvent.setEventTime((String) map.get("eventTime"));

                    // A null value is stored as "", and a value that is not a String fails the
                    // cast and is also stored as "", so audio, type, intensity and triggers are
                    // never inserted as null.
                    try {
                        String eventAudio = (String) map.get("eventAudio");
                        if (eventAudio == null) {
                            syncedEvent.setEventAudio("");
                        } else {
                            syncedEvent.setEventAudio((String) map.get("eventAudio"));
                        }

                    } catch (Exception e) {
                        syncedEvent.setEventAudio("");
                    }
                    try {
                        String szrType = (String) map.get("szrType");
                        if (szrType == null) {
                            syncedEvent.setSzrType("");
                        } else {
                            syncedEvent.setSzrType((String) map.get("szrType"));
                        }

                    } catch (Exception e) {
                        syncedEvent.setSzrType("");
                    }
                    try {
                        String szrIntensity = (String) map.get("szrIntensity");
                        if (szrIntensity == null) {
                            syncedEvent.setSzrIntensity("");
                        } else {
                            syncedEvent.setSzrIntensity((String) map.get("szrIntensity"));
                        }

                    } catch (Exception e) {
                        syncedEvent.setSzrIntensity("");
                    }
                    // A missing duration becomes 0; a non-Long value, or one outside int range,
                    // throws inside the try and also becomes 0, e.g. 3000000000 fails
                    // Integer.parseInt and is stored as 0.
                    try {
                        int szrDuration;
                        Long duration = (Long) map.get("szrDuration");

                        if (duration == null) {
                            syncedEvent.setSzrDuration(0);
                        } else {
                            szrDuration = Integer.parseInt(String.valueOf(((long) map.get("szrDuration"))));
                            syncedEvent.setSzrDuration(szrDuration);
                        }


                    } catch (Exception e) {
                        syncedEvent.setSzrDuration(0);
                    }

                    try {
                        String szrTriggers = (String) map.get("triggers");
                        if ((String) map.get("triggers") == null) {
                            syncedEvent.setTriggers("");
                        } else {
                            syncedEvent.setTriggers((String) map.get("triggers"));
                        }

                    } catch (Exception e) {
                        syncedEvent.setTriggers("");
                    }

                    syncedEvent.setEventType((String) map.get("eventType"));
                    syncedEvent.setEventYear((int) year);
                    syncedEvent.setEventDate((String) map.get("eventDate"));
                    syncedEvent.setEventDate((String) map.get("eventDate"));

                    SeizureEvent event = syncedEvent;
                    dataSource.journalRepo.insertWithoutAccount(event);


                }
                // Runs only when local matches exist, because the insert path sees an empty list;
                // with several matches each is compared on its own, and the same syncedEvent is
                // reused with a new eventID.
                for (int x = 0; x < thisEventList.size(); x++) {
                    new StringBuilder("this is the result of the query: ").append(thisEventList.get(x)).toString();
                    // A local event with a null or empty eventStrExt3 counts as 0.
                    long oldUpdate = 0;
                    if (thisEventList.get(x).getEventStrExt3() != null) {
                        if (thisEventList.get(x).getEventStrExt3().isEmpty()) {
                        } else {
                            oldUpdate = Long.parseLong(thisEventList.get(x).getEventStrExt3());
                        }

                    }
                    // E.g. remote "200" against local "150" updates the local row, local "250"
                    // against remote "200" pushes the local event to Firestore, and equal numbers
                    // change nothing.
                    if (newUpdate > oldUpdate) {

                        // Copying the matching local row's id means the update carries the id of
                        // the existing row.
                        int assignID = thisEventList.get(x).getEventID();
                        syncedEvent.seteventID(assignID);
                        syncedEvent.setEventDate((String) map.get("eventDate"));
                        syncedEvent.setEventIntExt1((int) intExt1);
                        syncedEvent.setEventIntExt2((int) intExt2);
                        syncedEvent.setEventIntExt3((int) intExt3);
                        syncedEvent.setEventLocation((String) map.get("eventLocation"));
                        syncedEvent.setEventNote((String) map.get("eventNote"));
                        syncedEvent.setEventStrExt1((String) map.get("eventStrExt1"));
                        syncedEvent.setEventStrExt2((String) map.get("eventStrExt2"));
                        syncedEvent.setEventStrExt3((String) map.get("eventStrExt3"));
                        syncedEvent.setEventStrExt4((String) map.get("eventStrExt4"));
                        syncedEvent.setEventStrExt5((String) map.get("eventStrExt5"));
                        syncedEvent.setEventTime((String) map.get("eventTime"));

                        // Unlike the insert path, a null value is stored as null here, and a
                        // failed cast leaves the field as syncedEvent already held it.
                        try {
                            String eventAudio = (String) map.get("eventAudio");

                            syncedEvent.setEventAudio((String) map.get("eventAudio"));


                        } catch (Exception e) {

                        }
                        try {
                            String szrType = (String) map.get("szrType");

                            syncedEvent.setSzrType((String) map.get("szrType"));


                        } catch (Exception e) {

                        }
                        try {
                            String szrTriggers = (String) map.get("triggers");

                            syncedEvent.setTriggers((String) map.get("triggers"));


                        } catch (Exception e) {

                        }
                        try {
                            String szrIntensity = (String) map.get("szrIntensity");

                            syncedEvent.setSzrIntensity((String) map.get("szrIntensity"));


                        } catch (Exception e) {

                        }
                        try {
                            // A missing duration unboxes null, throws NullPointerException and is
                            // swallowed, so the duration is left as syncedEvent already held it.
                            int szrDuration = Integer.parseInt(String.valueOf(((long) map.get("szrDuration"))));
                            syncedEvent.setSzrDuration(szrDuration);

                        } catch (Exception e) {

                        }

                        syncedEvent.setEventType((String) map.get("eventType"));
                        syncedEvent.setEventYear((int) year);
                        syncedEvent.setEventDate((String) map.get("eventDate"));
                        syncedEvent.setEventDate((String) map.get("eventDate"));

                        SeizureEvent event = syncedEvent;
                        dataSource.journalRepo.update(event);

                    } else if (oldUpdate > newUpdate) {
                        // the local copy is newer: write it back to the remote journal
                        dataSource.firestore.collection("Users").document(userKey).collection("Journal").document(eventID).set(thisEventList.get(x));
                    }
                }
            }
        }
        // Deletion pass over all current local events, checked against the keys gathered in
        // queryResult.
        List localEvents = dataSource.journalRepo.getCurrentEvents();


        for (int x = 0; x < localEvents.size(); x++) {

            // Local events without a key or marked "failure" are never deleted by this pass.
            if ((((SeizureEvent) localEvents.get(x)).getEventStrExt2() != null) && (!((SeizureEvent) localEvents.get(x)).getEventStrExt2().equals("failure"))) {
                // Linear search, so the pass makes up to (local events × synced keys) comparisons.
                for (int y = 0; y < queryResult.size(); y++) {
                    String retreivedEventID = (String) queryResult.get(y);
                    if (((SeizureEvent) localEvents.get(x)).getEventStrExt2().equals(retreivedEventID)) {
                        eventFound = true;
                        break;
                    }
                }
                if (eventFound == false) {

                    // no longer in the remote query result: delete it locally
                    ArrayList eventsToDelete = new ArrayList<>();
                    eventsToDelete.add(localEvents.get(x));
                    String localID = ((SeizureEvent) localEvents.get(x)).getEventStrExt2();
                    // Removing the event from localEvents keeps the list's size in step with the
                    // index adjustment below.
                    localEvents.remove(localEvents.get(x));
                    // Deletes one event per call, wrapped in a single-element list.
                    dataSource.journalRepo.deleteEventsWithoutAccount(eventsToDelete);
                    // the next event has moved into this index
                    x--;
                }
                // Reset so that one match does not mark the following local events as found.
                eventFound = false;
            }
        }
    }

    /**
     * Gives access to the local repository (journalRepo) and to the Firestore instance used for
     * write-backs.
     */
    public final HomeActivity.UserDataSyncTask dataSource;
    /**
     * User document id under "Users" whose Journal collection receives local events that carry the
     * larger number.
     */
    public final String userKey;

    public EventSyncCallback(HomeActivity.UserDataSyncTask datasource, String userKey) {
        this.dataSource = datasource;
        this.userKey = userKey;
    }

    /** A whole number read from a document (Long) as an int. */
    public static int toInt(Long value) {
        // String.valueOf turns a null Long into "null", which Integer.parseInt rejects with
        // NumberFormatException; values beyond int range throw the same way, e.g. 2147483648.
        return Integer.parseInt(String.valueOf(value));
    }

}
