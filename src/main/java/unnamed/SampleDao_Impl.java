/*
 * Implements the sample table's reads and writes with Room's adapter classes. The constructor
 * builds one adapter or shared statement per operation. Insert and update both use bindColumns for
 * the 13 fields in table order, and update binds the id again for its WHERE clause. Each write
 * opens a transaction, marks it successful only after the statement runs and ends it in finally,
 * so a thrown error rolls the write back. Both reads build rows through fromCursor: getSamples at
 * once on the caller's thread, getAllSamples on the query executor for the LiveData.
 */
package unnamed;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for `sample_table`, written after EventDao_Impl. Each write runs in its own
 * transaction. The table's LiveData is SampleTableLiveData.
 */
public final class SampleDao_Impl implements SampleDao {
    /**
     * Used for every transaction and query in this class.
     */
    public final RoomDatabase database;

    public final EntityInsertionAdapter<Sample> insertionAdapter;

    public final EntityDeletionOrUpdateAdapter<Sample> deletionAdapter;

    public final EntityDeletionOrUpdateAdapter<Sample> updateAdapter;

    /**
     * Acquired and released around each deleteAll call, so one compiled statement is reused.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    public SampleDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Sample>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) binds NULL in place of an id of 0, while a non-zero id such as 7 is
                // inserted as 7; OR ABORT makes a conflicting row throw, and the transaction
                // around it is then rolled back.
                return "INSERT OR ABORT INTO `sample_table`(`sampleID`,`sample_type`,`sample_date`,`sample_data`,`sample_note`,`sample_str_ext_1`,`sample_str_ext_2`,`sample_str_ext_3`,`sample_str_ext_4`,`sample_str_ext_5`,`sample_int_ext_1`,`sample_int_ext_2`,`sample_int_ext_3`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Sample value) {
                bindColumns(stmt, value);
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Sample>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `sample_table` WHERE `sampleID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Sample value) {
                // Only the id picks the row; the other fields of the sample play no part in a
                // delete.
                stmt.bindLong(1, value.sampleID);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Sample>(database) {
            @Override
            public String createQuery() {
                // 14 placeholders: the 13 columns in table order, then the id again for the WHERE
                // clause.
                return "UPDATE OR ABORT `sample_table` SET `sampleID` = ?,`sample_type` = ?,`sample_date` = ?,`sample_data` = ?,`sample_note` = ?,`sample_str_ext_1` = ?,`sample_str_ext_2` = ?,`sample_str_ext_3` = ?,`sample_str_ext_4` = ?,`sample_str_ext_5` = ?,`sample_int_ext_1` = ?,`sample_int_ext_2` = ?,`sample_int_ext_3` = ? WHERE `sampleID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Sample value) {
                bindColumns(stmt, value);
                // The row is matched by the sample's current id, which index 1 also writes back
                // unchanged.
                stmt.bindLong(14, value.sampleID);
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM sample_table";
            }
        };
    }

    /** Binds the 13 columns in table order (indices 1 to 13). */
    static void bindColumns(SupportSQLiteStatement stmt, Sample value) {
        // The order must match the column lists of the INSERT and UPDATE queries; shifting one
        // index would write every later field into the wrong column.
        stmt.bindLong(1, value.sampleID);
        bindText(stmt, 2, value.type);
        bindText(stmt, 3, value.sampleDate);
        bindText(stmt, 4, value.message);
        bindText(stmt, 5, value.note);
        bindText(stmt, 6, value.strExt1);
        bindText(stmt, 7, value.strExt2);
        bindText(stmt, 8, value.strExt3);
        bindText(stmt, 9, value.strExt4);
        bindText(stmt, 10, value.strExt5);
        stmt.bindLong(11, value.intExt1);
        stmt.bindLong(12, value.intExt2);
        stmt.bindLong(13, value.intExt3);
    }

    /**
     * Sends null to bindNull, so null fields are stored as NULL and bindString only ever gets a
     * value.
     */
    static void bindText(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public long insert(Sample sample) {
        database.beginTransaction();
        try {
            // Returns the row id reported for the new row.
            long result = insertionAdapter.insertAndReturnId(sample);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(Sample sample) {
        database.beginTransaction();
        try {
            // handle returns how many rows changed, which is ignored here; an id not in the table
            // changes nothing and raises no error.
            updateAdapter.handle(sample);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(Sample... samples) {
        database.beginTransaction();
        try {
            // All samples go through one transaction: if any delete throws, none of them is kept.
            deletionAdapter.handleMultiple(samples);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // Acquired before the transaction and released in finally after it ends, so the shared
        // statement goes back even when the delete throws.
        SupportSQLiteStatement stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(stmt);
        }
    }

    @Override
    public List<Sample> getSamples() {
        // The query takes no bind arguments; it comes from Room's pool and is released in finally
        // after the cursor is closed.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from sample_table ORDER BY sample_date DESC", 0);
        Cursor cursor = database.query(query);
        try {
            // The row count sizes the list up front; an empty table gives an empty list, never
            // null.
            List<Sample> result = new ArrayList<Sample>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(fromCursor(cursor));
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public LiveData<List<Sample>> getAllSamples() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from sample_table ORDER BY sample_date DESC", 0);
        // The query is not released here: SampleTableLiveData takes it over and runs it on the
        // database's query executor.
        return new SampleTableLiveData(this, database.getQueryExecutor(), query).getLiveData();
    }

    /** Builds one Sample from the cursor's current row; absent columns keep their defaults. */
    public Sample fromCursor(Cursor cursor) {
        // Columns are found by name, so the column order of SELECT * does not matter;
        // getColumnIndex gives -1 for a missing column.
        int iId = cursor.getColumnIndex("sampleID");
        int iType = cursor.getColumnIndex("sample_type");
        int iDate = cursor.getColumnIndex("sample_date");
        int iData = cursor.getColumnIndex("sample_data");
        int iNote = cursor.getColumnIndex("sample_note");
        int iStr1 = cursor.getColumnIndex("sample_str_ext_1");
        int iStr2 = cursor.getColumnIndex("sample_str_ext_2");
        int iStr3 = cursor.getColumnIndex("sample_str_ext_3");
        int iStr4 = cursor.getColumnIndex("sample_str_ext_4");
        int iStr5 = cursor.getColumnIndex("sample_str_ext_5");
        int iInt1 = cursor.getColumnIndex("sample_int_ext_1");
        int iInt2 = cursor.getColumnIndex("sample_int_ext_2");
        int iInt3 = cursor.getColumnIndex("sample_int_ext_3");
        Sample sample = new Sample();
        // Each field is set only if its column exists: without sample_type the sample keeps its
        // empty default, while a NULL stored in an existing column is read as null.
        if (iId != -1) sample.sampleID = cursor.getInt(iId);
        if (iType != -1) sample.type = cursor.getString(iType);
        if (iDate != -1) sample.sampleDate = cursor.getString(iDate);
        if (iData != -1) sample.message = cursor.getString(iData);
        if (iNote != -1) sample.note = cursor.getString(iNote);
        if (iStr1 != -1) sample.strExt1 = cursor.getString(iStr1);
        if (iStr2 != -1) sample.strExt2 = cursor.getString(iStr2);
        if (iStr3 != -1) sample.strExt3 = cursor.getString(iStr3);
        if (iStr4 != -1) sample.strExt4 = cursor.getString(iStr4);
        if (iStr5 != -1) sample.strExt5 = cursor.getString(iStr5);
        if (iInt1 != -1) sample.intExt1 = cursor.getInt(iInt1);
        if (iInt2 != -1) sample.intExt2 = cursor.getInt(iInt2);
        if (iInt3 != -1) sample.intExt3 = cursor.getInt(iInt3);
        return sample;
    }
}
