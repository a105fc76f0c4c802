/*
 * Concrete MedicineRoomDatabase that defines how medicine_table is created, dropped, checked and
 * cleared, and that hands out the DAO. createOpenHelper wraps a version-1 schema delegate in a
 * RoomOpenHelper. That helper creates tables on a fresh file, forwards create and open events to
 * registered callbacks, and checks the on-disk table after a migration. The invalidation tracker
 * watches medicine_table, clearAllTables empties it, and medicineDao lazily creates one
 * MedicineDaoImpl per database instance.
 */
package com.gartaza.seizario2.medicinedatabase;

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

import unnamed.MedicineDao;
import unnamed.MedicineDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MedicineRoomDatabase_Impl extends MedicineRoomDatabase {
  // volatile so that a DAO published inside the synchronized block in medicineDao is visible to
  // threads reading it outside the lock.
  public volatile MedicineDao _medicineDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate for schema version 1. RoomOpenHelper compares the hash strings passed after it with
    // the row stored in room_master_table to detect a schema mismatch when opening.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // 21 columns, with medicineID as the only primary key, auto-incremented. Every INTEGER
        // column, plus medicine_name, medicine_minute, medicine_hour and medicine_dose, is NOT
        // NULL. Any change here must be mirrored in validateMigration, or opening an upgraded
        // database throws.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `medicine_table` (`startHour` TEXT, `startMinute` TEXT, `name` TEXT, `dose` TEXT, `timer_id` INTEGER NOT NULL, `medicineID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `medicine_name` TEXT NOT NULL, `medicine_minute` TEXT NOT NULL, `medicine_hour` TEXT NOT NULL, `medicine_dose` TEXT NOT NULL, `medicine_timer_id` INTEGER NOT NULL, `medicine_interval` INTEGER NOT NULL, `medicine_int_ext_4` INTEGER NOT NULL, `medicine_int_ext_5` INTEGER NOT NULL, `medicine_str_ext_1` TEXT, `medicine_str_ext_2` TEXT, `medicine_str_ext_3` TEXT, `medicine_str_ext_4` TEXT, `medicine_str_ext_5` TEXT, `medicine_int_ext_2` INTEGER NOT NULL, `medicine_int_ext_3` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the hash that later opens compare against. INSERT OR REPLACE on the fixed
        // primary key keeps it a single row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"251b1febe4870f8dca277d6c7de3962b\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only medicine_table is dropped, so room_master_table survives when the destructive
        // fallback rebuilds the schema.
        _db.execSQL("DROP TABLE IF EXISTS `medicine_table`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs when the database file is first created, after createAllTables, and forwards the
        // event to each registered callback in order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored and the invalidation tracker is set up before the callbacks
        // run, so sRoomDatabaseCallback.onOpen sees a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Expected shape of medicine_table, where each Column is a name, SQL type, not-null flag
        // and primary-key position (1 for medicineID, 0 for all others). With no foreign keys or
        // indices both sets are empty. Any difference from what TableInfo.read finds on disk
        // throws IllegalStateException.
        final HashMap<String, TableInfo.Column> _columnsMedicineTable = new HashMap<String, TableInfo.Column>(21);
        _columnsMedicineTable.put("startHour", new TableInfo.Column("startHour", "TEXT", false, 0));
        _columnsMedicineTable.put("startMinute", new TableInfo.Column("startMinute", "TEXT", false, 0));
        _columnsMedicineTable.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsMedicineTable.put("dose", new TableInfo.Column("dose", "TEXT", false, 0));
        _columnsMedicineTable.put("timer_id", new TableInfo.Column("timer_id", "INTEGER", true, 0));
        _columnsMedicineTable.put("medicineID", new TableInfo.Column("medicineID", "INTEGER", true, 1));
        _columnsMedicineTable.put("medicine_name", new TableInfo.Column("medicine_name", "TEXT", true, 0));
        _columnsMedicineTable.put("medicine_minute", new TableInfo.Column("medicine_minute", "TEXT", true, 0));
        _columnsMedicineTable.put("medicine_hour", new TableInfo.Column("medicine_hour", "TEXT", true, 0));
        _columnsMedicineTable.put("medicine_dose", new TableInfo.Column("medicine_dose", "TEXT", true, 0));
        _columnsMedicineTable.put("medicine_timer_id", new TableInfo.Column("medicine_timer_id", "INTEGER", true, 0));
        _columnsMedicineTable.put("medicine_interval", new TableInfo.Column("medicine_interval", "INTEGER", true, 0));
        _columnsMedicineTable.put("medicine_int_ext_4", new TableInfo.Column("medicine_int_ext_4", "INTEGER", true, 0));
        _columnsMedicineTable.put("medicine_int_ext_5", new TableInfo.Column("medicine_int_ext_5", "INTEGER", true, 0));
        _columnsMedicineTable.put("medicine_str_ext_1", new TableInfo.Column("medicine_str_ext_1", "TEXT", false, 0));
        _columnsMedicineTable.put("medicine_str_ext_2", new TableInfo.Column("medicine_str_ext_2", "TEXT", false, 0));
        _columnsMedicineTable.put("medicine_str_ext_3", new TableInfo.Column("medicine_str_ext_3", "TEXT", false, 0));
        _columnsMedicineTable.put("medicine_str_ext_4", new TableInfo.Column("medicine_str_ext_4", "TEXT", false, 0));
        _columnsMedicineTable.put("medicine_str_ext_5", new TableInfo.Column("medicine_str_ext_5", "TEXT", false, 0));
        _columnsMedicineTable.put("medicine_int_ext_2", new TableInfo.Column("medicine_int_ext_2", "INTEGER", true, 0));
        _columnsMedicineTable.put("medicine_int_ext_3", new TableInfo.Column("medicine_int_ext_3", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMedicineTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMedicineTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMedicineTable = new TableInfo("medicine_table", _columnsMedicineTable, _foreignKeysMedicineTable, _indicesMedicineTable);
        final TableInfo _existingMedicineTable = TableInfo.read(_db, "medicine_table");
        if (! _infoMedicineTable.equals(_existingMedicineTable)) {
          throw new IllegalStateException("Migration didn't properly handle medicine_table(com.gartaza.seizario2.medicinedatabase.Medicine).\n"
                  + " Expected:\n" + _infoMedicineTable + "\n"
                  + " Found:\n" + _existingMedicineTable);
        }
      }
    }, "251b1febe4870f8dca277d6c7de3962b", "08d55a7c82dcdd4ed44b8faa15cdcc7f");
    // A null context is rejected before the SQLite helper is built. The configured file name and
    // the callback above go into the helper made by the configuration's factory.
    final Context _context = configuration.context;
    final String _name = configuration.name;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context)
        .name(_name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Only medicine_table is tracked, so observers are notified after writes to that table.
    return new InvalidationTracker(this, "medicine_table");
  }

  // Deletes every row inside a transaction. The finally block always ends the transaction and
  // forces a full WAL checkpoint so the deletion reaches the main file. It runs VACUUM only when
  // no outer transaction is open, because SQLite refuses VACUUM inside one.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `medicine_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MedicineDao medicineDao() {
    // A fast unlocked read of the volatile field comes first, then a second check under the
    // database's lock, so only one MedicineDaoImpl is made per instance.
    if (_medicineDao != null) {
      return _medicineDao;
    } else {
      synchronized(this) {
        if(_medicineDao == null) {
          _medicineDao = new MedicineDaoImpl(this);
        }
        return _medicineDao;
      }
    }
  }
}
