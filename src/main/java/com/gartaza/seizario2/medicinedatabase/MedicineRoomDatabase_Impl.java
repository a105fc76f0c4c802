package com.gartaza.seizario2.medicinedatabase;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;

import unnamed.A7;
import unnamed.B7;
import unnamed.L7;
import unnamed.MedicineDao;
import unnamed.MedicineDaoImpl;
import unnamed.Q7;
import unnamed.R7;
import unnamed.V7;
import unnamed.s7;
import unnamed.y7;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MedicineRoomDatabase_Impl extends MedicineRoomDatabase {
  public volatile MedicineDao _medicineDao;

  @Override
  public R7 createOpenHelper(s7 configuration) {
    final B7 _openCallback = new B7(configuration, new B7.a(1) {
      @Override
      public void createAllTables(Q7 _db) {
        ((V7) _db).g.execSQL("CREATE TABLE IF NOT EXISTS `medicine_table` (`startHour` TEXT, `startMinute` TEXT, `name` TEXT, `dose` TEXT, `timer_id` INTEGER NOT NULL, `medicineID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `medicine_name` TEXT NOT NULL, `medicine_minute` TEXT NOT NULL, `medicine_hour` TEXT NOT NULL, `medicine_dose` TEXT NOT NULL, `medicine_timer_id` INTEGER NOT NULL, `medicine_interval` INTEGER NOT NULL, `medicine_int_ext_4` INTEGER NOT NULL, `medicine_int_ext_5` INTEGER NOT NULL, `medicine_str_ext_1` TEXT, `medicine_str_ext_2` TEXT, `medicine_str_ext_3` TEXT, `medicine_str_ext_4` TEXT, `medicine_str_ext_5` TEXT, `medicine_int_ext_2` INTEGER NOT NULL, `medicine_int_ext_3` INTEGER NOT NULL)");
        ((V7) _db).g.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((V7) _db).g.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"251b1febe4870f8dca277d6c7de3962b\")");
      }

      @Override
      public void dropAllTables(Q7 _db) {
        ((V7) _db).g.execSQL("DROP TABLE IF EXISTS `medicine_table`");
      }

      @Override
      public void onCreate(Q7 _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((A7.b) mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(Q7 _db) {
        // The database is assigned before the callbacks run, so they can already use it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((A7.b) mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(Q7 _db) {
        // One entry per CREATE column. The third value is true exactly where the column is NOT
        // NULL. The last value is 1 only on medicineID, the primary key.
        final HashMap<String, L7.a> _columnsMedicineTable = new HashMap<String, L7.a>(21);
        _columnsMedicineTable.put("startHour", new L7.a("startHour", "TEXT", false, 0));
        _columnsMedicineTable.put("startMinute", new L7.a("startMinute", "TEXT", false, 0));
        _columnsMedicineTable.put("name", new L7.a("name", "TEXT", false, 0));
        _columnsMedicineTable.put("dose", new L7.a("dose", "TEXT", false, 0));
        _columnsMedicineTable.put("timer_id", new L7.a("timer_id", "INTEGER", true, 0));
        _columnsMedicineTable.put("medicineID", new L7.a("medicineID", "INTEGER", true, 1));
        _columnsMedicineTable.put("medicine_name", new L7.a("medicine_name", "TEXT", true, 0));
        _columnsMedicineTable.put("medicine_minute", new L7.a("medicine_minute", "TEXT", true, 0));
        _columnsMedicineTable.put("medicine_hour", new L7.a("medicine_hour", "TEXT", true, 0));
        _columnsMedicineTable.put("medicine_dose", new L7.a("medicine_dose", "TEXT", true, 0));
        _columnsMedicineTable.put("medicine_timer_id", new L7.a("medicine_timer_id", "INTEGER", true, 0));
        _columnsMedicineTable.put("medicine_interval", new L7.a("medicine_interval", "INTEGER", true, 0));
        _columnsMedicineTable.put("medicine_int_ext_4", new L7.a("medicine_int_ext_4", "INTEGER", true, 0));
        _columnsMedicineTable.put("medicine_int_ext_5", new L7.a("medicine_int_ext_5", "INTEGER", true, 0));
        _columnsMedicineTable.put("medicine_str_ext_1", new L7.a("medicine_str_ext_1", "TEXT", false, 0));
        _columnsMedicineTable.put("medicine_str_ext_2", new L7.a("medicine_str_ext_2", "TEXT", false, 0));
        _columnsMedicineTable.put("medicine_str_ext_3", new L7.a("medicine_str_ext_3", "TEXT", false, 0));
        _columnsMedicineTable.put("medicine_str_ext_4", new L7.a("medicine_str_ext_4", "TEXT", false, 0));
        _columnsMedicineTable.put("medicine_str_ext_5", new L7.a("medicine_str_ext_5", "TEXT", false, 0));
        _columnsMedicineTable.put("medicine_int_ext_2", new L7.a("medicine_int_ext_2", "INTEGER", true, 0));
        _columnsMedicineTable.put("medicine_int_ext_3", new L7.a("medicine_int_ext_3", "INTEGER", true, 0));
        final HashSet<L7.b> _foreignKeysMedicineTable = new HashSet<L7.b>(0);
        final HashSet<L7.d> _indicesMedicineTable = new HashSet<L7.d>(0);
        final L7 _infoMedicineTable = new L7("medicine_table", _columnsMedicineTable, _foreignKeysMedicineTable, _indicesMedicineTable);
        final L7 _existingMedicineTable = L7.a(_db, "medicine_table");
        // A table that differs from this description in any column stops the open.
        if (! _infoMedicineTable.equals(_existingMedicineTable)) {
          throw new IllegalStateException("Migration didn't properly handle medicine_table(com.gartaza.seizario2.medicinedatabase.Medicine).\n"
                  + " Expected:\n" + _infoMedicineTable + "\n"
                  + " Found:\n" + _existingMedicineTable);
        }
      }
    }, "251b1febe4870f8dca277d6c7de3962b", "08d55a7c82dcdd4ed44b8faa15cdcc7f");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // Both the context and the name come from the configuration; only the context is required
    // here.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final R7.b _sqliteConfig = new R7.b(_context, _name, _openCallback, false);
    final R7 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public y7 createInvalidationTracker() {
    return new y7(this, "medicine_table");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread before any database work starts.
    super.assertNotMainThread();
    final Q7 _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside a transaction, so it either fully applies or not at all.
      super.beginTransaction();
      ((V7) _db).g.execSQL("DELETE FROM `medicine_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      ((V7) _db).b("PRAGMA wal_checkpoint(FULL)").close();
      if (!((V7) _db).f()) {
        ((V7) _db).g.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MedicineDao medicineDao() {
    // Double-checked on the volatile field, so every caller gets the same MedicineDaoImpl and the
    // lock is taken only until it exists.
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
