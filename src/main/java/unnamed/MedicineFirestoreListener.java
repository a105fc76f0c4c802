package unnamed;

import android.content.Intent;
import android.os.Build;

import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.MedicineService;
import com.gartaza.seizario2.firebase.LoginActivity;

import java.util.Map;

public class MedicineFirestoreListener implements CompletionListener<QuerySnapshot> {


    public final LoginActivity loginActivity;

    public MedicineFirestoreListener(LoginActivity activity) {
        loginActivity = activity;
    }


    @Override
    public void onComplete(LocationTask<QuerySnapshot> task) {


        String sget = "this is the task ";
        if (StringUtils.checkTask(sget, task)) {
            for (DocumentSnapshot document : task.getResult()) {

                sget = "this is the document";

                sget = sget + document;

                String findRes = document.getId() + " => " + document.getData();

                Map<String, Object> medInfo = document.getData();


                Long med_interval_long = (Long) medInfo.get("medicine_interval");
                int med_interval = StringUtils.toInt(med_interval_long);
                Long Int2 = (Long) medInfo.get("medicineIntExt2");
                int intExt2 = StringUtils.toInt(Int2);

                Long medID = (Long) medInfo.get("medicineID");

                Integer.parseInt(String.valueOf(medID.longValue()));

                Long medInt3 = (Long) medInfo.get("medicineIntExt3");


                int intExt3 = StringUtils.toInt(medInt3);

                Medicine medFS = new Medicine();
                int preInsertions;
                preInsertions = (int) loginActivity.prefs.getInt("insertions", 0);
                // the insertion counter serves as timer id and as request id of the service
                int ins = preInsertions + 1;

                loginActivity.prefsEditor.putInt("insertions", ins);
                loginActivity.prefsEditor.commit();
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

                HomeActivity r = HomeActivity.instance;
                if(r == null) return;

                MedicineRepository med_rep = r.medicineRepository;
                if(med_rep == null) return;

                med_rep.insert(medFS);

                String h = (String) medInfo.get("medicineHour");
                String m = (String) medInfo.get("medicineMinute");

                Intent dailyMedReceiver = new Intent(loginActivity.context, MedicineService.class);


                int sStart;
                sStart = (int) Double.parseDouble(h);

                int mStart;
                mStart = (int) Double.parseDouble(m);

                dailyMedReceiver.putExtra("requestID", ins);
                dailyMedReceiver.putExtra("startMinute", mStart);
                dailyMedReceiver.putExtra("startHour", sStart);
                dailyMedReceiver.putExtra("name", (String) medInfo.get("medicineName"));
                dailyMedReceiver.putExtra("dose", (String) medInfo.get("medicineDose"));
                dailyMedReceiver.putExtra("interval", med_interval);

                if (Build.VERSION.SDK_INT >= 26) {
                    loginActivity.context.startForegroundService(dailyMedReceiver);
                } else {
                    loginActivity.context.startService(dailyMedReceiver);
                }
            }


        }
    }
}
