/*
 * Turns the result of a Firestore query into local medicines and reminder services. onComplete
 * walks the documents in order; for each one it converts the Long fields to int, takes the next
 * value of the insertions counter kept in prefs, builds a Medicine, inserts it into the chosen
 * repository and starts MedicineService with that counter value as requestID. The three
 * constructors differ only in where prefs, editor, context and repository come from and in whether
 * stored documents are skipped.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.MedicineService;
import com.gartaza.seizario2.firebase.LoginActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.Map;

/**
 * The user's medicines read from Users/<uid>/Medicine: each goes into the local database and its
 * reminder service is started. After a login every one is taken; in HomeActivity's sync only those
 * whose document (medicineStrExt2) the device doesn't hold yet.
 */
public class MedicineFirestoreListener implements OnCompleteListener<QuerySnapshot> {


    public final LoginActivity loginActivity;

    public final SharedPreferences prefs;
    public final SharedPreferences.Editor prefsEditor;
    public final Context context;
    /** The repository to fill; null: HomeActivity's, when it runs. */
    public final MedicineRepository syncRepo;
    /** True in HomeActivity's sync: documents the device already holds are skipped. */
    public final boolean onlyMissing;

    /**
     * Login path: prefs, editor and context are the activity's, and the repository stays null, so
     * onComplete takes HomeActivity.instance's when storing each document.
     */
    public MedicineFirestoreListener(LoginActivity activity) {
        loginActivity = activity;
        prefs = activity.prefs;
        prefsEditor = activity.prefsEditor;
        context = activity.context;
        syncRepo = null;
        onlyMissing = false;
    }

    /**
     * The caller supplies the repository, and no document is skipped.
     */
    public MedicineFirestoreListener(Context context, SharedPreferences prefs, SharedPreferences.Editor prefsEditor,
                                     MedicineRepository repo) {
        loginActivity = null;
        this.prefs = prefs;
        this.prefsEditor = prefsEditor;
        this.context = context;
        syncRepo = repo;
        onlyMissing = false;
    }

    /**
     * Sync path: the repository and prefs come from the sync task and the context from
     * HomeActivity.appContext.
     */
    public MedicineFirestoreListener(HomeActivity.UserDataSyncTask sync, String userId) {
        loginActivity = null;
        prefs = sync.prefs;
        prefsEditor = sync.prefsEditor;
        context = HomeActivity.appContext;
        syncRepo = sync.medicineRepo;
        onlyMissing = true;
    }


    @Override
    public void onComplete(Task<QuerySnapshot> task) {


        String sget = "this is the task ";
        // A failed task is ignored, and nothing is inserted or started.
        if (task.isSuccessful()) {
            for (DocumentSnapshot document : task.getResult()) {

                sget = "this is the document";

                sget = sget + document;

                String findRes = document.getId() + " => " + document.getData();

                Map<String, Object> medInfo = document.getData();
                String docId = (String) medInfo.get("medicineStrExt2");
                // A document without medicineStrExt2 is never skipped; one whose id already has
                // rows in the repository is.
                if (onlyMissing && docId != null && !syncRepo.getDBMedicines(docId).isEmpty()) {
                    continue;
                }


                Long med_interval_long = (Long) medInfo.get("medicine_interval");
                // Long becomes int through its decimal text: 30L gives "30", then 30. A missing
                // field gives "null", and a value outside int range also fails; parseInt throws
                // NumberFormatException for either, which ends the loop.
                int med_interval = Integer.parseInt(String.valueOf(med_interval_long));
                Long Int2 = (Long) medInfo.get("medicineIntExt2");
                int intExt2 = Integer.parseInt(String.valueOf(Int2));

                Long medID = (Long) medInfo.get("medicineID");

                Integer.parseInt(String.valueOf(medID.longValue()));

                Long medInt3 = (Long) medInfo.get("medicineIntExt3");


                int intExt3 = Integer.parseInt(String.valueOf(medInt3));

                Medicine medFS = new Medicine();
                int preInsertions;
                preInsertions = (int) prefs.getInt("insertions", 0);
                // the insertion counter serves as timer id and as request id of the service
                int ins = preInsertions + 1;

                // commit writes synchronously, so with insertions at 7 this document gets 8 and
                // the next one reads 8 and gets 9. The counter is raised even if the document is
                // not stored below.
                prefsEditor.putInt("insertions", ins);
                prefsEditor.commit();
                medFS.setmedicineTimerId(ins);
                medFS.setmedicineIntExt2(intExt2);
                medFS.setmedicineIntExt3(intExt3);
                medFS.setName((String) medInfo.get("medicineName"));
                medFS.setDose((String) medInfo.get("medicineDose"));
                medFS.setmedicineInterval(med_interval);
                medFS.setStartHour((String) medInfo.get("medicineHour"));
                medFS.setStartMinute((String) medInfo.get("medicineMinute"));
                medFS.setmedicineStrExt1((String) medInfo.get("medicineStrExt1"));
                medFS.setmedicineStrExt2((String) medInfo.get("medicineStrExt2"));
                medFS.setmedicineStrExt3((String) medInfo.get("medicineStrExt3"));
                medFS.setmedicineStrExt4((String) medInfo.get("medicineStrExt4"));
                medFS.setmedicineStrExt5((String) medInfo.get("medicineStrExt5"));
                medFS.getStartHour();

                MedicineRepository med_rep = syncRepo;
                // With no repository given, HomeActivity's is used; if the activity or its
                // repository is null, the method returns at once, leaving this and all later
                // documents unstored.
                if (med_rep == null) {
                    HomeActivity r = HomeActivity.instance;
                    if(r == null) return;

                    med_rep = r.medicineRepo;
                    if(med_rep == null) return;
                }

                med_rep.insert(medFS);

                String h = (String) medInfo.get("medicineHour");
                String m = (String) medInfo.get("medicineMinute");

                Intent dailyMedReceiver = new Intent(context, MedicineService.class);


                int sStart;
                // Hour and minute arrive as strings, are parsed as doubles and cut to int, so "8"
                // and "8.0" both give 8; text that isn't a number throws.
                sStart = (int) Double.parseDouble(h);

                int mStart;
                mStart = (int) Double.parseDouble(m);

                dailyMedReceiver.putExtra("requestID", ins);
                dailyMedReceiver.putExtra("startMinute", mStart);
                dailyMedReceiver.putExtra("startHour", sStart);
                dailyMedReceiver.putExtra("name", (String) medInfo.get("medicineName"));
                dailyMedReceiver.putExtra("dose", (String) medInfo.get("medicineDose"));
                dailyMedReceiver.putExtra("interval", med_interval);

                // From API 26 a service started this way must be started as a foreground service;
                // older versions use startService.
                if (Build.VERSION.SDK_INT >= 26) {
                    context.startForegroundService(dailyMedReceiver);
                } else {
                    context.startService(dailyMedReceiver);
                }
            }


        }
    }
}
