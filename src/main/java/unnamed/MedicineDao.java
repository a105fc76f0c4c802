/*
 * Declares the Room operations MedicineRepository uses on medicine rows: insert returning the new
 * row id, varargs delete, update, and plain and LiveData queries.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import java.util.List;

/** Room DAO for `medicine_table`; MedicineDaoImpl implements it. */
public interface MedicineDao {
    /**
     * The returned row id is what InsertWithDbTask stores into medicineID.
     */
    long insert(Medicine medicine);

    void deleteEvents(Medicine... medicine);

    void update(Medicine medicine);

    void deleteAll();

    List<Medicine> getEvents();

    List<Medicine> getNullMedicinesInDatabase();

    List<Medicine> getMedicinesInDatabase(String medicine_end_date);

    LiveData<List<Medicine>> getOrderedEvents();
}
