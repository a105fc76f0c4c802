/*
 * Asks whether the user wants a medicine reminder. Yes opens MedicineReminderOnboarding for
 * result, while no and not-now go to HomeActivity. On RESULT_OK, onActivityResult does four things
 * in order. It bumps the stored insertion counter and saves a Medicine built from the returned
 * extras, locally or under the stored user id. It then starts MedicineService with the parsed
 * start time and opens home as a fresh task. onCreate sets up the prefs, context and view model
 * that the result handler relies on.
 */
package com.gartaza.seizario2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gartaza.seizario2.medicinedatabase.MedicineReminderOnboarding;
import com.gartaza.seizario2.medicinedatabase.MedicineView;

import java.util.Calendar;

import unnamed.Medicine;
import unnamed.MedicineRepository;
import unnamed.MedicineViewModel;

public class MedicineOnboarding extends AppCompatActivity {

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public Context context;

    public MedicineViewModel medicineViewModel;
    /**
     * Holds the MedicineRepository passed to medicineViewModel.setup in onCreate.
     */
    public MedicineRepository medicineViewModelFactory;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only the result of the reminder screen, started with code 9 by the yes button, is
        // handled. A cancel or any other code changes nothing.
        if (requestCode == 9) {
            if (resultCode == RESULT_OK) {

                // Incremented and persisted first. The new value is both the medicine's timer ID
                // and the service's requestID, so each reminder gets its own ID, counting on from
                // the last one committed.
                MedicineView.insertions = prefs.getInt("insertions", MedicineView.insertions) + 1;
                prefsEditor.putInt("insertions", MedicineView.insertions);
                prefsEditor.commit();

                Medicine medicine = new Medicine();

                // Each text extra may be null. INTERVAL and DAYSET default to 1 when absent.
                String selectHour = data.getStringExtra("HOUR");
                String selectMinute = data.getStringExtra("MINUTE");
                String reminderName = data.getStringExtra("NAME");
                String reminderDose = data.getStringExtra("DOSE");
                int interval = data.getIntExtra("INTERVAL", 1);
                int dayset = data.getIntExtra("DAYSET", 1);

                // the "-" defaults only go into the stored medicine; the service gets numbers
                String medicineHour = selectHour;
                // A missing hour becomes the current hour of day, 0 to 23. It is both stored and
                // parsed as a number below.
                if (medicineHour == null) {
                    Calendar c = Calendar.getInstance();
                    int mHour = c.get(Calendar.HOUR_OF_DAY);
                    medicineHour = mHour + "";
                }

                String medicineMinute = selectMinute;
                if (medicineMinute == null) {
                    medicineMinute = "-";
                }

                int startHour;
                int startMinute;

                String medicineName = reminderName;
                if (medicineName == null) {
                    medicineName = "-";
                }

                String medicineDose = reminderDose;
                if (medicineDose == null) {
                    medicineDose = "-";
                }

                medicine.setStartHour(medicineHour);
                medicine.setStartMinute(medicineMinute);
                medicine.getMedicineHour();
                medicine.getStartMinute();
                medicine.setName(medicineName);
                medicine.setDose(medicineDose);
                // This is the counter value just committed, and it is also sent to the service as
                // requestID. For example, a stored count of 4 gives 5 to both.
                medicine.setmedicineTimerId(MedicineView.insertions);
                medicine.setmedicineIntExt2(dayset);
                medicine.setmedicineInterval(interval);

                // Parsed from the hour above and the raw minute extra, not the "-" default; a
                // missing minute means 0. The cast drops any fraction, so "9.7" becomes 9. A
                // non-numeric value throws.
                startHour = (int) Double.parseDouble(medicineHour);
                startMinute = selectMinute == null ? 0 : (int) Double.parseDouble(selectMinute);

                // "random" is the default when no UserID is stored, and it selects the insert
                // without an account id. Any other value goes to insertWithDB with that id.
                String userID = prefs.getString("UserID", "random");

                if (userID.equals("random")) {
                    medicineViewModel.insert(medicine);
                } else {

                    medicineViewModel.insertWithDB(medicine, userID);
                }

                Intent backgroundService = new Intent(context, MedicineService.class);
                backgroundService.putExtra("requestID", MedicineView.insertions);
                backgroundService.putExtra("startMinute", startMinute);
                backgroundService.putExtra("startHour", startHour);
                backgroundService.putExtra("name", reminderName);
                backgroundService.putExtra("dose", reminderDose);
                backgroundService.putExtra("first", true);
                backgroundService.putExtra("interval", interval);
                backgroundService.putExtra("dayset", dayset);



                // From API 26 a service started this way must call startForeground within a few
                // seconds, or the system stops it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(backgroundService);
                } else {
                    context.startService(backgroundService);
                }

                // The task is cleared, so back from home does not return to onboarding, even
                // though this activity is never finished explicitly.
                Intent intent = new Intent(context, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences("SeizurePrefsFile", MODE_PRIVATE);

        prefsEditor = prefs.edit();

        context = this;
        setContentView(R.layout.medicine_onboarding);

        MaterialButton yesBtn = findViewById(R.id.medicine_yes);
        MaterialButton noBtn = findViewById(R.id.medicine_no);
        TextView notNow = findViewById(R.id.not_now);

        // Not-now clears the task before opening home. The no button below opens home without
        // those flags, which leaves this screen on the back stack.
        notNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MedicineReminderOnboarding.class);
                // Request code 9 matches the check in onActivityResult.
                startActivityForResult(intent, 9);
            }
        });


        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeActivity.class);
                startActivity(intent);
            }
        });

        TextView event = (TextView)findViewById(R.id.entereventtext);
        // ARGB value: alpha 0x8a (138 of 255, about 54%) over black.
        event.setTextColor(0x8a000000);

        getSupportActionBar().hide();
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        medicineViewModelFactory = new MedicineRepository(getApplication());
        // The provider keeps the view model across configuration changes. setup still receives a
        // new repository built on the application each time onCreate runs.
        medicineViewModel = ViewModelProviders.of(this).get(MedicineViewModel.class);

        medicineViewModel.setup(medicineViewModelFactory);

    }
}
