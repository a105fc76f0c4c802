/*
 * Wraps MedicineDao for local reads and writes and, when an account id is passed in, writes the
 * same change to Firestore as well. Inserts run on AsyncTasks. InsertWithDbTask inserts the Room
 * row first, so the row id is inside the medicine before it is added to Firestore. When that add
 * completes, it stores the document id or "failure" and updates the row. Deletes with an account
 * start a Firestore delete for each known document id, then remove the Room rows.
 */
package unnamed;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.gartaza.seizario2.medicinedatabase.MedicineRoomDatabase;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;

/**
 * Medicines in Room (`medicine_table`), mirrored to Firestore `Users/{uid}/Medicine` when an
 * account is given; the Firestore document id is kept in medicine_str_ext_2 ("failure" when the
 * copy could not be written). Built after EventRepository.
 */
public class MedicineRepository {

    public MedicineDao mMedicineDao;
    public LiveData<List<Medicine>> mAllEvents;
    public List<Medicine> currentEvents;
    /**
     * Static and shared by every instance; each constructor call assigns it again.
     */
    public static FirebaseFirestore dbFirestore;

    public MedicineRepository(Application application) {
        dbFirestore = FirebaseFirestore.getInstance();
        MedicineRoomDatabase db = getRoom(application);
        mMedicineDao = db.medicineDao();
        // Fetched once, so every observer of getAllEvents shares the same Room LiveData query.
        mAllEvents = mMedicineDao.getOrderedEvents();
    }

    public MedicineRoomDatabase getRoom(Application application) {
        return MedicineRoomDatabase.getDatabase(application);
    }

    public LiveData<List<Medicine>> getAllEvents() {
        return mAllEvents;
    }

    public List<Medicine> getEvents() {
        return mMedicineDao.getEvents();
    }

    /**
     * Same DAO query as getEvents, with the result also kept in currentEvents.
     */
    public List<Medicine> getCurrentEvents() {
        currentEvents = mMedicineDao.getEvents();
        return currentEvents;
    }

    public List<Medicine> getDBMedicines(String idString) {
        return mMedicineDao.getMedicinesInDatabase(idString);
    }

    public List<Medicine> getNullDBMedicines() {
        return mMedicineDao.getNullMedicinesInDatabase();
    }

    public void update(Medicine medicine) {
        mMedicineDao.update(medicine);
    }

    /**
     * The Firestore set is not awaited, so the Room update runs whatever the remote write's
     * outcome.
     */
    public void updateTodb(Medicine medicine, String uniqueIDString, String medicineDocID) {
        dbFirestore.collection("Users").document(uniqueIDString).collection("Medicine").document(medicineDocID).set(medicine);
        mMedicineDao.update(medicine);
    }

    public void insert(Medicine medicine) {
        // Room only; no Firestore copy is made and medicine_str_ext_2 is not set.
        new InsertLocalTask(mMedicineDao).execute(medicine);
    }

    public void insertWithDB(Medicine medicine, String uniqueIDString) {
        new InsertWithDbTask(mMedicineDao, dbFirestore, uniqueIDString).execute(medicine);
    }

    public static class InsertLocalTask extends AsyncTask<Medicine, Void, Void> {
        public MedicineDao mAsyncTaskDao;

        public InsertLocalTask(MedicineDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        public Void doInBackground(final Medicine... params) {
            mAsyncTaskDao.insert(params[0]);
            return null;
        }
    }

    public static class InsertWithDbTask extends AsyncTask<Medicine, Void, Void> {
        public FirebaseFirestore mdbFirestore;
        public MedicineDao mAsyncTaskDao;
        public String mUniqueID;

        public InsertWithDbTask(MedicineDao dao, FirebaseFirestore dbFirestore, String uID) {
            mdbFirestore = dbFirestore;
            mAsyncTaskDao = dao;
            mUniqueID = uID;
        }

        @Override
        public Void doInBackground(final Medicine... params) {
            for (int i = 0; i < params.length; i++) {
                // Insert first so the row id is in medicineID before the object is written to
                // Firestore; the cast to int assumes the id fits.
                long rowID = mAsyncTaskDao.insert(params[i]);
                params[i].medicineID = (int) rowID;
                writeToDb(params[i]);
            }
            return null;
        }

        /**
         * add writes the document under a generated id. On success, that id goes into
         * medicineStrExt2 and the document is set again so it carries its own id. On failure,
         * "failure" is stored instead. In both cases the Room row is updated, with the listener on
         * the main thread.
         */
        public void writeToDb(final Medicine medicine) {
            Task<DocumentReference> task = mdbFirestore.collection("Users").document(mUniqueID).collection("Medicine")
                    .add(medicine);
            task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<DocumentReference>() {
                @Override
                public void onComplete(@NonNull Task<DocumentReference> task) {
                    if (!task.isSuccessful()) {
                        medicine.setmedicineStrExt2("failure");
                    } else {
                        medicine.setmedicineStrExt2(task.getResult().getId());
                        mdbFirestore.collection("Users").document(mUniqueID).collection("Medicine")
                                .document(task.getResult().getId()).set(medicine);
                    }
                    mAsyncTaskDao.update(medicine);
                }
            });
        }
    }

    public void deleteEvents(ArrayList<Medicine> medicines) {
        Medicine[] toDelete = new Medicine[medicines.size()];
        // Copies into a presized array so the varargs DAO delete takes all rows in one call.
        medicines.toArray(toDelete);
        mMedicineDao.deleteEvents(toDelete);
    }

    public void deleteWithAccount(ArrayList<Medicine> medicines, String uniqueID) {
        Medicine[] toDelete = new Medicine[medicines.size()];
        medicines.toArray(toDelete);
        for (int i = 0; i < medicines.size(); i++) {
            String id = medicines.get(i).getmedicineStrExt2();
            // Null means the medicine was never uploaded and "failure" means its add failed;
            // either way there is no document to delete.
            if (id != null && !id.equals("failure")) {
                deleteFromDatabase(uniqueID, id);
            }
        }
        // The Room rows go right away; the Firestore deletes started above are not awaited.
        mMedicineDao.deleteEvents(toDelete);
    }

    /**
     * Deletes one document under Users/{uniqueID}/Medicine; a failure is only logged.
     */
    public void deleteFromDatabase(String uniqueID, String id) {
        Task<Void> task = dbFirestore.collection("Users").document(uniqueID).collection("Medicine").document(id).delete();
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.w("MedicineRepository", "Error deleting document", e);
            }
        });
    }
}
