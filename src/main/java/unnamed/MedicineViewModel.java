/*
 * Holds no data of its own: each method forwards to the repository, so setup must run before any
 * other call, or the call throws NullPointerException. The caller chooses between the local-only
 * and the account variants of insert and delete.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

/** Medicine view model: forwards to the MedicineRepository given in setup. */
public class MedicineViewModel extends ViewModel {
    public MedicineRepository repository;

    public void setup(MedicineRepository repository) {
        this.repository = repository;
    }

    public LiveData<List<Medicine>> getAllEvents() {
        return repository.getAllEvents();
    }

    public void insert(Medicine medicine) {
        repository.insert(medicine);
    }

    public void insertWithDB(Medicine medicine, String uniqueIDString) {
        repository.insertWithDB(medicine, uniqueIDString);
    }

    public void deleteEvents(ArrayList<Medicine> medicines) {
        repository.deleteEvents(medicines);
    }

    public void deleteWithAccount(ArrayList<Medicine> medicines, String uniqueID) {
        repository.deleteWithAccount(medicines, uniqueID);
    }
}
