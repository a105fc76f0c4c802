/*
 * Creates, opens and checks the SQLite file behind EventRoomDatabase. createOpenHelper wraps a
 * RoomOpenHelper whose delegate makes event_table and the room_master_table identity row on first
 * creation and drops the table when the database is rebuilt. On every open the delegate records
 * the connection, starts the invalidation tracker and then runs the builder's callbacks.
 * validateMigration compares the live table with the expected columns, and eventDao lazily makes
 * one EventDao_Impl that shares this database.
 */
package com.gartaza.seizario2.journaldatabase;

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

import unnamed.EventDao;
import unnamed.EventDao_Impl;

/**
 * Concrete database for event_table, after MedicineRoomDatabase_Impl. The columns are those that
 * EventDao_Impl writes and reads; the identity hash is this schema's own.
 */
public final class EventRoomDatabase_Impl extends EventRoomDatabase {
  public volatile EventDao _eventDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // This is schema version 1. RoomOpenHelper, not this class, calls the delegate's methods,
    // depending on whether the file is new, opened or migrated.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Nullability here must match validateMigration below: int columns are NOT NULL and text
        // columns may be null. eventID is assigned by SQLite's AUTOINCREMENT, which never reuses
        // the id of a deleted row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `event_table` (`eventID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_type` TEXT, `event_date` TEXT, `event_year` INTEGER NOT NULL, `event_time` TEXT, `event_location` TEXT, `event_note` TEXT, `triggers` TEXT, `eventAudio` TEXT, `seizureType` TEXT, `intensity` TEXT, `duration` INTEGER NOT NULL, `event_str_ext_1` TEXT, `event_str_ext_2` TEXT, `event_str_ext_3` TEXT, `event_str_ext_4` TEXT, `event_str_ext_5` TEXT, `event_int_ext_1` INTEGER NOT NULL, `event_int_ext_2` INTEGER NOT NULL, `event_int_ext_3` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema's identity hash. RoomOpenHelper compares it with the hash passed
        // below on each open, so the two strings must change together.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9525ab693f991d1021ab0abe469c1ab8\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when the database is rebuilt, for example by the builder's destructive migration,
        // before createAllTables makes the table again.
        _db.execSQL("DROP TABLE IF EXISTS `event_table`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored and the tracker set up before user callbacks run, so an onOpen
        // callback such as EventRoomDatabase's can already query and be observed.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsEventTable = new HashMap<String, TableInfo.Column>(20);
        // TableInfo.Column takes the name, the type, whether the column is NOT NULL, and its
        // position in the primary key; eventID alone has position 1 and all others 0.
        _columnsEventTable.put("eventID", new TableInfo.Column("eventID", "INTEGER", true, 1));
        _columnsEventTable.put("event_type", new TableInfo.Column("event_type", "TEXT", false, 0));
        _columnsEventTable.put("event_date", new TableInfo.Column("event_date", "TEXT", false, 0));
        _columnsEventTable.put("event_year", new TableInfo.Column("event_year", "INTEGER", true, 0));
        _columnsEventTable.put("event_time", new TableInfo.Column("event_time", "TEXT", false, 0));
        _columnsEventTable.put("event_location", new TableInfo.Column("event_location", "TEXT", false, 0));
        _columnsEventTable.put("event_note", new TableInfo.Column("event_note", "TEXT", false, 0));
        _columnsEventTable.put("triggers", new TableInfo.Column("triggers", "TEXT", false, 0));
        _columnsEventTable.put("eventAudio", new TableInfo.Column("eventAudio", "TEXT", false, 0));
        _columnsEventTable.put("seizureType", new TableInfo.Column("seizureType", "TEXT", false, 0));
        _columnsEventTable.put("intensity", new TableInfo.Column("intensity", "TEXT", false, 0));
        _columnsEventTable.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsEventTable.put("event_str_ext_1", new TableInfo.Column("event_str_ext_1", "TEXT", false, 0));
        _columnsEventTable.put("event_str_ext_2", new TableInfo.Column("event_str_ext_2", "TEXT", false, 0));
        _columnsEventTable.put("event_str_ext_3", new TableInfo.Column("event_str_ext_3", "TEXT", false, 0));
        _columnsEventTable.put("event_str_ext_4", new TableInfo.Column("event_str_ext_4", "TEXT", false, 0));
        _columnsEventTable.put("event_str_ext_5", new TableInfo.Column("event_str_ext_5", "TEXT", false, 0));
        _columnsEventTable.put("event_int_ext_1", new TableInfo.Column("event_int_ext_1", "INTEGER", true, 0));
        _columnsEventTable.put("event_int_ext_2", new TableInfo.Column("event_int_ext_2", "INTEGER", true, 0));
        _columnsEventTable.put("event_int_ext_3", new TableInfo.Column("event_int_ext_3", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEventTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEventTable = new TableInfo("event_table", _columnsEventTable, _foreignKeysEventTable, _indicesEventTable);
        final TableInfo _existingEventTable = TableInfo.read(_db, "event_table");
        // Any difference in columns, types, nullability, keys or indices fails the open with both
        // layouts in the message, instead of letting DAO code run against an unexpected table.
        if (! _infoEventTable.equals(_existingEventTable)) {
          throw new IllegalStateException("Migration didn't properly handle event_table(unnamed.SeizureEvent).\n"
                  + " Expected:\n" + _infoEventTable + "\n"
                  + " Found:\n" + _existingEventTable);
        }
      }
    }, "9525ab693f991d1021ab0abe469c1ab8", "9525ab693f991d1021ab0abe469c1ab8");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // Only the context is required; a null name means an in-memory database to SQLite open
    // helpers.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context)
        .name(_name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Writes through this database that touch event_table notify the observers of that table.
    return new InvalidationTracker(this, "event_table");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, even though the builder allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `event_table`");
      super.setTransactionSuccessful();
    } finally {
      // After the transaction ends, the WAL checkpoint folds the deletions into the main file and
      // VACUUM shrinks it. VACUUM cannot run inside a transaction, so the check skips it while an
      // outer transaction is still open.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public EventDao eventDao() {
    // Double-checked on the volatile field so every caller, on any thread, gets the same
    // EventDao_Impl.
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDao_Impl(this);
        }
        return _eventDao;
      }
    }
  }
}
