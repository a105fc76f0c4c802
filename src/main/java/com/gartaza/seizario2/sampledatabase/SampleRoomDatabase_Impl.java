/*
 * Supplies the concrete Room database behind SampleRoomDatabase, with one table, sample_table.
 * createOpenHelper wraps an anonymous RoomOpenHelper.Delegate in a RoomOpenHelper and hands it to
 * the SQLite helper factory from the configuration. That delegate creates, drops and checks the
 * table, and forwards create and open events to the registered callbacks. On open it stores the
 * connection through setDatabase and starts the invalidation tracker, which watches only
 * sample_table. clearAllTables empties the table inside a transaction, then checkpoints and
 * vacuums. sampleDao builds one DAO per database object the first time it is asked for.
 */
package com.gartaza.seizario2.sampledatabase;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import unnamed.SampleDao;
import unnamed.SampleDao_Impl;

public final class SampleRoomDatabase_Impl extends SampleRoomDatabase {

    /**
     * volatile so the unlocked first check in sampleDao sees a DAO that another thread has fully
     * built.
     */
    public volatile SampleDao daoInstance;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is built with schema version 1; the first hash string passed after it is
        // the same value createAllTables writes into room_master_table.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The column types and NOT NULL flags here must match the TableInfo built in
                // validateMigration, or opening a migrated database throws.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `sample_table` (`sampleID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sample_type` TEXT NOT NULL, `sample_date` TEXT NOT NULL, `sample_data` TEXT, `sample_note` TEXT, `sample_str_ext_1` TEXT, `sample_str_ext_2` TEXT, `sample_str_ext_3` TEXT, `sample_str_ext_4` TEXT, `sample_str_ext_5` TEXT, `sample_int_ext_1` INTEGER NOT NULL, `sample_int_ext_2` INTEGER NOT NULL, `sample_int_ext_3` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row id 42 holds the identity hash; it must stay equal to the hash passed to
                // RoomOpenHelper below when the schema changes.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a89ac19c020ed906a31a214fb603b439\")");
            }

            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only sample_table is dropped; room_master_table is left in place.
                _db.execSQL("DROP TABLE IF EXISTS `sample_table`");
            }

            public void onCreate(SupportSQLiteDatabase _db) {
                // Checks mCallbacks for null through the static accessor; onOpen reads the same
                // list directly.
                if (SampleRoomDatabase_Impl.getCallbacks(SampleRoomDatabase_Impl.this) != null) {
                    int _size = SampleRoomDatabase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        SampleRoomDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }

            }

            public void onOpen(SupportSQLiteDatabase _db) {
                // The opened connection is stored on the outer object first; after that the
                // tracker starts and the callbacks run in list order.
                SampleRoomDatabase_Impl.setDatabase(SampleRoomDatabase_Impl.this, _db);

                SampleRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (SampleRoomDatabase_Impl.this.mCallbacks != null) {
                    int _size = SampleRoomDatabase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        SampleRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }

            }

            public void validateMigration(SupportSQLiteDatabase _db) {
                // Expected schema with 13 columns. Column arguments are name, type, notNull and
                // primary key position: sampleID is position 1 and the rest are 0.
                HashMap<String, TableInfo.Column> _columnsSample_table = new HashMap(13);
                _columnsSample_table.put("sampleID", new TableInfo.Column("sampleID", "INTEGER", true, 1));
                _columnsSample_table.put("sample_type", new TableInfo.Column("sample_type", "TEXT", true, 0));
                _columnsSample_table.put("sample_date", new TableInfo.Column("sample_date", "TEXT", true, 0));
                _columnsSample_table.put("sample_data", new TableInfo.Column("sample_data", "TEXT", false, 0));
                _columnsSample_table.put("sample_note", new TableInfo.Column("sample_note", "TEXT", false, 0));
                _columnsSample_table.put("sample_str_ext_1", new TableInfo.Column("sample_str_ext_1", "TEXT", false, 0));
                _columnsSample_table.put("sample_str_ext_2", new TableInfo.Column("sample_str_ext_2", "TEXT", false, 0));
                _columnsSample_table.put("sample_str_ext_3", new TableInfo.Column("sample_str_ext_3", "TEXT", false, 0));
                _columnsSample_table.put("sample_str_ext_4", new TableInfo.Column("sample_str_ext_4", "TEXT", false, 0));
                _columnsSample_table.put("sample_str_ext_5", new TableInfo.Column("sample_str_ext_5", "TEXT", false, 0));
                _columnsSample_table.put("sample_int_ext_1", new TableInfo.Column("sample_int_ext_1", "INTEGER", true, 0));
                _columnsSample_table.put("sample_int_ext_2", new TableInfo.Column("sample_int_ext_2", "INTEGER", true, 0));
                _columnsSample_table.put("sample_int_ext_3", new TableInfo.Column("sample_int_ext_3", "INTEGER", true, 0));
                // Neither foreign keys nor indices are expected, so an index added to the live
                // table makes the equals check fail.
                HashSet<TableInfo.ForeignKey> _foreignKeysSample_table = new HashSet(0);
                HashSet<TableInfo.Index> _indicesSample_table = new HashSet(0);
                TableInfo _infoSample_table = new TableInfo("sample_table", _columnsSample_table, _foreignKeysSample_table, _indicesSample_table);
                // Reads the real schema from the open database; any difference throws
                // IllegalStateException, printing the expected and found schemas.
                TableInfo _existingSample_table = TableInfo.read(_db, "sample_table");
                if (!_infoSample_table.equals(_existingSample_table)) {
                    throw new IllegalStateException("Migration didn't properly handle sample_table(com.gartaza.seizario2.sampledatabase.Sample).\n Expected:\n" + _infoSample_table + "\n Found:\n" + _existingSample_table);
                }
            }
        }, "a89ac19c020ed906a31a214fb603b439", "403db52153e3a913be2e75c5492d56d5");
        Context context = configuration.context;
        String name = configuration.name;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        } else {
            // The factory builds the actual SQLite helper with _openCallback as its callback, so
            // the delegate methods run when the database is first opened.
            return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(_openCallback).build());
        }

    }

    /**
     * Static accessor that lets the anonymous delegate assign mDatabase on the outer instance; it
     * returns the database it was given.
     */
    public static SupportSQLiteDatabase setDatabase(SampleRoomDatabase_Impl _thissg, SupportSQLiteDatabase database){
        _thissg.mDatabase = database;
        return database;
    }

    public static List<RoomDatabase.Callback> getCallbacks(SampleRoomDatabase_Impl _thissg){
        return _thissg.mCallbacks;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Only sample_table is observed for change notifications.
        return new InvalidationTracker(this, "sample_table");
    }

    @Override
    public void clearAllTables() {
        // Room's main-thread check runs before the database is touched.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();

        try {
            super.beginTransaction();
            // This DELETE removes every row but leaves the AUTOINCREMENT counter in
            // sqlite_sequence, so new sampleID values keep rising.
            _db.execSQL("DELETE FROM `sample_table`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint flushes the write-ahead log into the main file; the cursor is closed
            // at once because its result is unused.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside an open transaction, so it comes only after
            // endTransaction and only when inTransaction() is false.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }

        }

    }

    @Override
    public SampleDao sampleDao() {
        // Double-checked locking: the fast path skips the lock once daoInstance is set, and the
        // recheck inside the lock stops two threads from each building a DAO.
        if (this.daoInstance != null) {
            return this.daoInstance;
        } else {
            synchronized(this) {
                if (this.daoInstance == null) {
                    this.daoInstance = new SampleDao_Impl(this);
                }

                return this.daoInstance;
            }
        }
    }
}
