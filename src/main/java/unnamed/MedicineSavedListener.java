/*
 * Handles the success of adding one device medicine to a new account's Medicine collection, with
 * the document reference as input.
 */
package unnamed;

import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.firebase.LoginActivityOnboarding;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;

/**
 * A local medicine uploaded to a new account: its document id is kept in medicineStrExt2, on the
 * device and in the document, as the medicine sync matches them by it.
 */
public class MedicineSavedListener implements OnSuccessListener<DocumentReference> {
    public final LoginActivityOnboarding activity;
    public final Medicine medicine;

    public MedicineSavedListener(LoginActivityOnboarding activity, Medicine medicine) {
        this.activity = activity;
        this.medicine = medicine;
    }

    @Override
    public void onSuccess(DocumentReference documentReference) {
        medicine.setmedicineStrExt2(documentReference.getId());
        documentReference.set(medicine);
        // HomeActivity's repository is preferred when an instance exists; otherwise the login
        // activity's own repository updates the Room row.
        MedicineRepository repo = HomeActivity.instance != null ? HomeActivity.instance.medicineRepo : activity.medicineRepository;
        repo.update(medicine);
    }
}
