/*
 * Implements MedicineDao on Room for medicine_table. Writes go through adapters that bind a
 * Medicine's fields into prepared INSERT, UPDATE and DELETE statements. Reads run SELECT queries
 * and turn each cursor row back into a Medicine through one shared converter. Each write runs in
 * its own transaction on __db, so a thrown exception leaves the table as it was. The plain list
 * reads query on the calling thread; getOrderedEvents instead returns LiveData that re-runs its
 * query on the database's query executor whenever medicine_table is invalidated.
 */
package unnamed;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class MedicineDaoImpl implements MedicineDao {
    /**
     * Database shared by every adapter and query; all transactions begin and end on it.
     */
    public final RoomDatabase __db;

    /**
     * Prepared INSERT that binds all 21 columns; insert uses it to get back the new row id.
     */
    public final EntityInsertionAdapter __insertionAdapterOfMedicine;

    /**
     * Deletes one row per Medicine, matched by medicineID alone; every other field of the entity
     * is ignored.
     */
    public final EntityDeletionOrUpdateAdapter __deletionAdapterOfMedicine;

    /**
     * Rewrites every column of the row whose medicineID equals the entity's.
     */
    public final EntityDeletionOrUpdateAdapter __updateAdapterOfMedicine;

    /**
     * Pooled statement that must be acquired before each use and released afterwards so later
     * calls can reuse it.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public MedicineDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMedicine = new EntityInsertionAdapter<Medicine>(__db) {
            @Override
            public String createQuery() {
                // The column list and the bind indexes below must stay in the same order. nullif
                // turns a medicineID of 0 into NULL, so such a Medicine is inserted without an
                // explicit id, while any other id is inserted as given. OR ABORT makes a
                // constraint conflict throw and undo this statement.
                return "INSERT OR ABORT INTO `medicine_table`(`startHour`,`startMinute`,`name`,`dose`,`timer_id`,`medicineID`,`medicine_name`,`medicine_minute`,`medicine_hour`,`medicine_dose`,`medicine_timer_id`,`medicine_interval`,`medicine_int_ext_4`,`medicine_int_ext_5`,`medicine_str_ext_1`,`medicine_str_ext_2`,`medicine_str_ext_3`,`medicine_str_ext_4`,`medicine_str_ext_5`,`medicine_int_ext_2`,`medicine_int_ext_3`) VALUES (?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Medicine value) {
                // Each String field binds NULL when null, because bindString rejects a null value;
                // int fields are bound directly and have no null case.
                if (value.getStartHour() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getStartHour());
                }
                if (value.getStartMinute() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getStartMinute());
                }
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getDose() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDose());
                }
                // Index 6 is medicineID, which feeds the nullif in the query.
                stmt.bindLong(5, value.timer_id);
                stmt.bindLong(6, value.medicineID);
                if (value.medicine_name == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.medicine_name);
                }
                if (value.medicine_minute == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.medicine_minute);
                }
                if (value.medicine_hour == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.medicine_hour);
                }
                if (value.medicine_dose == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.medicine_dose);
                }
                // Indexes follow the column list, not the field numbering: int_ext_4 and int_ext_5
                // sit at 13 and 14 before the str_ext fields, while int_ext_2 and int_ext_3 are
                // bound last at 20 and 21.
                stmt.bindLong(11, value.medicine_timer_id);
                stmt.bindLong(12, value.medicine_interval);
                stmt.bindLong(13, value.medicine_int_ext_4);
                stmt.bindLong(14, value.medicine_int_ext_5);
                if (value.medicine_str_ext_1 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.medicine_str_ext_1);
                }
                if (value.medicine_str_ext_2 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.medicine_str_ext_2);
                }
                if (value.medicine_str_ext_3 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.medicine_str_ext_3);
                }
                if (value.medicine_str_ext_4 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.medicine_str_ext_4);
                }
                if (value.medicine_str_ext_5 == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.medicine_str_ext_5);
                }
                stmt.bindLong(20, value.medicine_int_ext_2);
                stmt.bindLong(21, value.medicine_int_ext_3);
            }
        };
        this.__deletionAdapterOfMedicine = new EntityDeletionOrUpdateAdapter<Medicine>(__db) {
            @Override
            public String createQuery() {
                // Only the id is bound, so a Medicine whose medicineID is right is enough to
                // delete its row.
                return "DELETE FROM `medicine_table` WHERE `medicineID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Medicine value) {
                stmt.bindLong(1, value.medicineID);
            }
        };
        this.__updateAdapterOfMedicine = new EntityDeletionOrUpdateAdapter<Medicine>(__db) {
            @Override
            public String createQuery() {
                // Same 21 columns in the same order as the insert, plus a 22nd parameter for the
                // WHERE. If no row has that medicineID, nothing changes and no error is raised.
                return "UPDATE OR ABORT `medicine_table` SET `startHour` = ?,`startMinute` = ?,`name` = ?,`dose` = ?,`timer_id` = ?,`medicineID` = ?,`medicine_name` = ?,`medicine_minute` = ?,`medicine_hour` = ?,`medicine_dose` = ?,`medicine_timer_id` = ?,`medicine_interval` = ?,`medicine_int_ext_4` = ?,`medicine_int_ext_5` = ?,`medicine_str_ext_1` = ?,`medicine_str_ext_2` = ?,`medicine_str_ext_3` = ?,`medicine_str_ext_4` = ?,`medicine_str_ext_5` = ?,`medicine_int_ext_2` = ?,`medicine_int_ext_3` = ? WHERE `medicineID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Medicine value) {
                if (value.getStartHour() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getStartHour());
                }
                if (value.getStartMinute() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getStartMinute());
                }
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getDose() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDose());
                }
                stmt.bindLong(5, value.timer_id);
                stmt.bindLong(6, value.medicineID);
                if (value.medicine_name == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.medicine_name);
                }
                if (value.medicine_minute == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.medicine_minute);
                }
                if (value.medicine_hour == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.medicine_hour);
                }
                if (value.medicine_dose == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.medicine_dose);
                }
                stmt.bindLong(11, value.medicine_timer_id);
                stmt.bindLong(12, value.medicine_interval);
                stmt.bindLong(13, value.medicine_int_ext_4);
                stmt.bindLong(14, value.medicine_int_ext_5);
                if (value.medicine_str_ext_1 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.medicine_str_ext_1);
                }
                if (value.medicine_str_ext_2 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.medicine_str_ext_2);
                }
                if (value.medicine_str_ext_3 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.medicine_str_ext_3);
                }
                if (value.medicine_str_ext_4 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.medicine_str_ext_4);
                }
                if (value.medicine_str_ext_5 == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.medicine_str_ext_5);
                }
                stmt.bindLong(20, value.medicine_int_ext_2);
                stmt.bindLong(21, value.medicine_int_ext_3);
                // The WHERE reuses medicineID, which was also bound at 6, so the row's id is
                // written back unchanged.
                stmt.bindLong(22, value.medicineID);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every row is removed.
                String _query = "DELETE FROM medicine_table";
                return _query;
            }
        };
    }

    /**
     * Maps the cursor's current row into a new Medicine. Columns are looked up by name on each
     * call, so a query that selects fewer columns still works: getColumnIndex returns -1 for an
     * absent column, and that field keeps the value a new Medicine starts with. The column string
     * in each lookup, not the local variable's name, decides which field is filled.
     */
    private Medicine __entityCursorConverterMedicine(
            Cursor cursor) {
        final int _cursorIndexOfStartHour = cursor.getColumnIndex("startHour");
        final int _cursorIndexOfStartMinute = cursor.getColumnIndex("startMinute");
        final int _cursorIndexOfName = cursor.getColumnIndex("name");
        final int _cursorIndexOfDose = cursor.getColumnIndex("dose");
        final int _cursorIndexOfTimerId = cursor.getColumnIndex("timer_id");
        final int _cursorIndexOfMedicineID = cursor.getColumnIndex("medicineID");
        final int _cursorIndexOfMedicineName = cursor.getColumnIndex("medicine_name");
        final int _cursorIndexOfMedicineMinute = cursor.getColumnIndex("medicine_minute");
        final int _cursorIndexOfMedicineHour = cursor.getColumnIndex("medicine_hour");
        final int _cursorIndexOfMedicineDose = cursor.getColumnIndex("medicine_dose");
        final int _cursorIndexOfMedicineTimerId = cursor.getColumnIndex("medicine_timer_id");
        final int _cursorIndexOfMedicineTimesPerDay = cursor.getColumnIndex("medicine_interval");
        final int _cursorIndexOfMedicineStartDay = cursor.getColumnIndex("medicine_int_ext_4");
        final int _cursorIndexOfMedicineNotificationInterval = cursor.getColumnIndex("medicine_int_ext_5");
        final int _cursorIndexOfMedicineIcon = cursor.getColumnIndex("medicine_str_ext_1");
        final int _cursorIndexOfMedicineEndDate = cursor.getColumnIndex("medicine_str_ext_2");
        final int _cursorIndexOfMedicineStartDate = cursor.getColumnIndex("medicine_str_ext_3");
        final int _cursorIndexOfMedicineIsFinished = cursor.getColumnIndex("medicine_str_ext_4");
        final int _cursorIndexOfMedicineConditionMet = cursor.getColumnIndex("medicine_str_ext_5");
        final int _cursorIndexOfMedicineHasChanged = cursor.getColumnIndex("medicine_int_ext_2");
        final int _cursorIndexOfMedicinePlanningID = cursor.getColumnIndex("medicine_int_ext_3");
        final Medicine _result;
        _result = new Medicine();
        // Text fields are read with getString and int fields with getInt, matching how the
        // adapters bind them.
        if (_cursorIndexOfStartHour != -1) {

            _result.setStartHour(cursor.getString(_cursorIndexOfStartHour));
        }
        if (_cursorIndexOfStartMinute != -1) {

            _result.setStartMinute(cursor.getString(_cursorIndexOfStartMinute));
        }
        if (_cursorIndexOfName != -1) {

            _result.setName(cursor.getString(_cursorIndexOfName));
        }
        if (_cursorIndexOfDose != -1) {

            _result.setDose(cursor.getString(_cursorIndexOfDose));
        }
        if (_cursorIndexOfTimerId != -1) {

            _result.timer_id = cursor.getInt(_cursorIndexOfTimerId);
        }
        if (_cursorIndexOfMedicineID != -1) {

            _result.medicineID = cursor.getInt(_cursorIndexOfMedicineID);
        }
        if (_cursorIndexOfMedicineName != -1) {

            _result.medicine_name = cursor.getString(_cursorIndexOfMedicineName);
        }
        if (_cursorIndexOfMedicineMinute != -1) {

            _result.medicine_minute = cursor.getString(_cursorIndexOfMedicineMinute);
        }
        if (_cursorIndexOfMedicineHour != -1) {

            _result.medicine_hour = cursor.getString(_cursorIndexOfMedicineHour);
        }
        if (_cursorIndexOfMedicineDose != -1) {

            _result.medicine_dose = cursor.getString(_cursorIndexOfMedicineDose);
        }
        if (_cursorIndexOfMedicineTimerId != -1) {

            _result.medicine_timer_id = cursor.getInt(_cursorIndexOfMedicineTimerId);
        }
        if (_cursorIndexOfMedicineTimesPerDay != -1) {

            _result.medicine_interval = cursor.getInt(_cursorIndexOfMedicineTimesPerDay);
        }
        if (_cursorIndexOfMedicineStartDay != -1) {

            _result.medicine_int_ext_4 = cursor.getInt(_cursorIndexOfMedicineStartDay);
        }
        if (_cursorIndexOfMedicineNotificationInterval != -1) {

            _result.medicine_int_ext_5 = cursor.getInt(_cursorIndexOfMedicineNotificationInterval);
        }
        if (_cursorIndexOfMedicineIcon != -1) {

            _result.medicine_str_ext_1 = cursor.getString(_cursorIndexOfMedicineIcon);
        }
        if (_cursorIndexOfMedicineEndDate != -1) {

            _result.medicine_str_ext_2 = cursor.getString(_cursorIndexOfMedicineEndDate);
        }
        if (_cursorIndexOfMedicineStartDate != -1) {

            _result.medicine_str_ext_3 = cursor.getString(_cursorIndexOfMedicineStartDate);
        }
        if (_cursorIndexOfMedicineIsFinished != -1) {

            _result.medicine_str_ext_4 = cursor.getString(_cursorIndexOfMedicineIsFinished);
        }
        if (_cursorIndexOfMedicineConditionMet != -1) {

            _result.medicine_str_ext_5 = cursor.getString(_cursorIndexOfMedicineConditionMet);
        }
        if (_cursorIndexOfMedicineHasChanged != -1) {

            _result.medicine_int_ext_2 = cursor.getInt(_cursorIndexOfMedicineHasChanged);
        }
        if (_cursorIndexOfMedicinePlanningID != -1) {

            _result.medicine_int_ext_3 = cursor.getInt(_cursorIndexOfMedicinePlanningID);
        }
        return _result;
    }

    @Override
    public long insert(Medicine medicine) {
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the
        // finally rolls the insert back.
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfMedicine.insertAndReturnId(medicine);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteEvents(Medicine... medicine) {
        // All given entities are deleted in one transaction, so a failure on any of them undoes
        // the whole batch. An empty argument list deletes nothing and commits an empty
        // transaction.
        __db.beginTransaction();
        try {
            __deletionAdapterOfMedicine.handleMultiple(medicine);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(Medicine medicine) {
        __db.beginTransaction();
        try {
            // The row is found by medicineID; the number of rows changed is not returned to the
            // caller.
            __updateAdapterOfMedicine.handle(medicine);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is taken from the pool before the transaction begins and returned in the
        // finally after the transaction ends, so it goes back even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<Medicine> getEvents() {
        // Sorts by medicine_hour descending, then by medicine_minute ascending; the adapters write
        // both of these columns as strings.
        final String _sql = "SELECT * from medicine_table ORDER BY medicine_hour DESC, medicine_minute ASC";
        // RoomSQLiteQuery.acquire takes a query object from Room's pool; the finally closes the
        // cursor first and then releases the query object.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // getCount sizes the list to the row count up front, and the loop adds rows in cursor
            // order.
            final List<Medicine> _result = new ArrayList<Medicine>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Medicine _item = __entityCursorConverterMedicine(_cursor);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Medicine> getNullMedicinesInDatabase() {
        // IS is used because an equality test against NULL never matches, so this is the only way
        // these rows are read.
        final String _sql = "SELECT * from medicine_table where medicine_str_ext_2 is Null";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final List<Medicine> _result = new ArrayList<Medicine>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Medicine _item = __entityCursorConverterMedicine(_cursor);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Medicine> getMedicinesInDatabase(String medicine_end_date) {
        // A null argument binds NULL, and since "= NULL" is never true in SQL, it returns an empty
        // list. A non-null value returns every row whose medicine_str_ext_2 equals it exactly.
        final String _sql = "SELECT * from medicine_table where medicine_str_ext_2 = (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (medicine_end_date == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, medicine_end_date);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final List<Medicine> _result = new ArrayList<Medicine>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Medicine _item = __entityCursorConverterMedicine(_cursor);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<Medicine>> getOrderedEvents() {
        // Same query as getEvents, but the query object is acquired once here and reused by every
        // recompute.
        final String _sql = "SELECT * from medicine_table ORDER BY medicine_hour DESC, medicine_minute ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // ComputableLiveData runs compute on the query executor when the LiveData becomes active,
        // and again after each invalidate, then posts the new list to observers.
        return new ComputableLiveData<List<Medicine>>(__db.getQueryExecutor()) {
            public InvalidationTracker.Observer _observer;

            @Override
            public List<Medicine> compute() {
                // The observer is registered on the first compute only, so later computes do not
                // add duplicates. Any write to medicine_table, including one made through this
                // DAO, calls onInvalidated and so triggers a fresh query.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("medicine_table") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addObserver(_observer);
                }
                // Only the cursor is closed on each run; the query object stays open for later
                // recomputes.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final List<Medicine> _result = new ArrayList<Medicine>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Medicine _item = __entityCursorConverterMedicine(_cursor);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The pooled query object is released only when this object is finalized, because
                // every compute needs it.
                _statement.release();
            }
        }.getLiveData();
    }
}
