/*
 * Stores, edits and reads SeizureEvent rows in event_table through a RoomDatabase. Writes go
 * through three entity adapters and one shared delete-all statement, all built once in the
 * constructor, and each write runs between beginTransaction and endTransaction so a throw before
 * setTransactionSuccessful rolls it back. Reads acquire a RoomSQLiteQuery, walk the Cursor and
 * turn each row into a SeizureEvent with one shared converter, while the LiveData read re-runs its
 * query whenever the invalidation tracker reports that event_table changed. Each method that
 * acquires a query or statement releases it in a finally block; the LiveData query is released in
 * finalize.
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

public final class EventDao_Impl implements EventDao {
  /**
   * Database that every adapter and query below is bound to; all transactions and cursors come
   * from it.
   */
  public final RoomDatabase __db;

  /**
   * Inserts one SeizureEvent with all twenty columns; createQuery shows how an id of 0 is handled.
   */
  public final EntityInsertionAdapter __insertionAdapterOfEvent;

  /**
   * Deletes by eventID only, so only the key of each passed event matters.
   */
  public final EntityDeletionOrUpdateAdapter __deletionAdapterOfEvent;

  /**
   * Rewrites all twenty columns of the row whose eventID equals the event's id.
   */
  public final EntityDeletionOrUpdateAdapter __updateAdapterOfEvent;

  /**
   * Backs deleteAll; acquire and release let calls share one compiled statement.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public EventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEvent = new EntityInsertionAdapter<SeizureEvent>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds an eventID of 0 as NULL and any other id as given, for example 0
        // becomes NULL and 12 stays 12; OR ABORT makes a constraint clash fail the statement
        // instead of replacing the row.
        return "INSERT OR ABORT INTO `event_table`(`eventID`,`event_type`,`event_date`,`event_year`,`event_time`,`event_location`,`event_note`,`triggers`,`eventAudio`,`seizureType`,`intensity`,`duration`,`event_str_ext_1`,`event_str_ext_2`,`event_str_ext_3`,`event_str_ext_4`,`event_str_ext_5`,`event_int_ext_1`,`event_int_ext_2`,`event_int_ext_3`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SeizureEvent value) {
        // Parameter indexes follow the column list above, from 1 for eventID to 20 for
        // event_int_ext_3. Each String field binds NULL when null; the numeric fields go through
        // bindLong with no null branch.
        stmt.bindLong(1, value.eventID);
        if (value.event_type == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.event_type);
        }
        if (value.event_date == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.event_date);
        }
        stmt.bindLong(4, value.event_year);
        if (value.event_time == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.event_time);
        }
        if (value.event_location == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.event_location);
        }
        if (value.event_note == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.event_note);
        }
        if (value.triggers == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.triggers);
        }
        if (value.eventAudio == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.eventAudio);
        }
        if (value.seizureType == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.seizureType);
        }
        if (value.intensity == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.intensity);
        }
        stmt.bindLong(12, value.duration);
        if (value.event_str_ext_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.event_str_ext_1);
        }
        if (value.event_str_ext_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.event_str_ext_2);
        }
        if (value.event_str_ext_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.event_str_ext_3);
        }
        if (value.event_str_ext_4 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.event_str_ext_4);
        }
        if (value.event_str_ext_5 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.event_str_ext_5);
        }
        stmt.bindLong(18, value.event_int_ext_1);
        stmt.bindLong(19, value.event_int_ext_2);
        stmt.bindLong(20, value.event_int_ext_3);
      }
    };
    this.__deletionAdapterOfEvent = new EntityDeletionOrUpdateAdapter<SeizureEvent>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `event_table` WHERE `eventID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SeizureEvent value) {
        // Only eventID is bound, so a row is removed whenever its key matches, even if other
        // fields differ.
        stmt.bindLong(1, value.eventID);
      }
    };
    this.__updateAdapterOfEvent = new EntityDeletionOrUpdateAdapter<SeizureEvent>(__db) {
      @Override
      public String createQuery() {
        // Twenty SET parameters plus a twenty-first for the WHERE clause; both eventID slots get
        // the same value, so the row keeps its id.
        return "UPDATE OR ABORT `event_table` SET `eventID` = ?,`event_type` = ?,`event_date` = ?,`event_year` = ?,`event_time` = ?,`event_location` = ?,`event_note` = ?,`triggers` = ?,`eventAudio` = ?,`seizureType` = ?,`intensity` = ?,`duration` = ?,`event_str_ext_1` = ?,`event_str_ext_2` = ?,`event_str_ext_3` = ?,`event_str_ext_4` = ?,`event_str_ext_5` = ?,`event_int_ext_1` = ?,`event_int_ext_2` = ?,`event_int_ext_3` = ? WHERE `eventID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SeizureEvent value) {
        // Indexes 1 to 20 use the same order and null handling as the insert binding.
        stmt.bindLong(1, value.eventID);
        if (value.event_type == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.event_type);
        }
        if (value.event_date == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.event_date);
        }
        stmt.bindLong(4, value.event_year);
        if (value.event_time == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.event_time);
        }
        if (value.event_location == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.event_location);
        }
        if (value.event_note == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.event_note);
        }
        if (value.triggers == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.triggers);
        }
        if (value.eventAudio == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.eventAudio);
        }
        if (value.seizureType == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.seizureType);
        }
        if (value.intensity == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.intensity);
        }
        stmt.bindLong(12, value.duration);
        if (value.event_str_ext_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.event_str_ext_1);
        }
        if (value.event_str_ext_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.event_str_ext_2);
        }
        if (value.event_str_ext_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.event_str_ext_3);
        }
        if (value.event_str_ext_4 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.event_str_ext_4);
        }
        if (value.event_str_ext_5 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.event_str_ext_5);
        }
        stmt.bindLong(18, value.event_int_ext_1);
        stmt.bindLong(19, value.event_int_ext_2);
        stmt.bindLong(20, value.event_int_ext_3);
        // Index 21 fills WHERE eventID = ?; an id that matches no row leaves the table unchanged.
        stmt.bindLong(21, value.eventID);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no parameters, so the shared statement runs as acquired, with nothing to bind.
        final String query = "DELETE FROM event_table";
        return query;
      }
    };
  }

  @Override
  public long insert(final SeizureEvent event) {
    __db.beginTransaction();
    try {
      // The new row id is returned only after the insert succeeds; if it throws, for example when
      // OR ABORT rejects a duplicate id, endTransaction in finally rolls back without commit.
      long _result = __insertionAdapterOfEvent.insertAndReturnId(event);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteEvents(final SeizureEvent... events) {
    __db.beginTransaction();
    try {
      // Runs the delete once per event inside this single transaction, so either every delete
      // commits or none does.
      __deletionAdapterOfEvent.handleMultiple(events);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SeizureEvent event) {
    __db.beginTransaction();
    try {
      // Binds this event and runs the update; an event whose id matches no row changes nothing.
      __updateAdapterOfEvent.handle(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released after endTransaction in finally, so the shared
    // statement goes back even when the delete throws.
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
  public List<SeizureEvent> getEventsInDatabase(final String dbName) {
    // The placeholder is compared with event_str_ext_2, so this returns the rows whose
    // event_str_ext_2 equals dbName.
    final String _sql = "SELECT * from event_table where event_str_ext_2 = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null dbName makes the test event_str_ext_2 = NULL, which SQL never treats as true, so no
    // row matches; getNullEventsInDatabase uses IS NULL for that case.
    if (dbName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dbName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // getCount sizes the list up front; moveToNext starts before the first row, so an empty
      // result gives an empty list, not null.
      final List<SeizureEvent> _result = new ArrayList<SeizureEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SeizureEvent _item;
        _item = __entityCursorConverter_comGartazaSeizario2JournaldatabaseEvent(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor closed and the pooled query released even if converting a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SeizureEvent> getNullEventsInDatabase() {
    // IS NULL rather than = NULL, so rows whose event_str_ext_2 holds NULL are found.
    final String _sql = "SELECT * from event_table where event_str_ext_2 is Null";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<SeizureEvent> _result = new ArrayList<SeizureEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SeizureEvent _item;
        _item = __entityCursorConverter_comGartazaSeizario2JournaldatabaseEvent(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SeizureEvent> getEvents() {
    // Sorts newest first by event_year, and within one year by event_date and then event_time in
    // descending order of their stored values.
    final String _sql = "SELECT * from event_table ORDER BY event_year DESC, event_date DESC, event_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<SeizureEvent> _result = new ArrayList<SeizureEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SeizureEvent _item;
        _item = __entityCursorConverter_comGartazaSeizario2JournaldatabaseEvent(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SeizureEvent> getSzrEvents() {
    // Because the literal is never NULL, IS acts like = here: only rows whose type is exactly
    // Seizure come back, and rows with a NULL type are left out.
    final String _sql = "SELECT * from event_table where event_type is 'Seizure'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<SeizureEvent> _result = new ArrayList<SeizureEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SeizureEvent _item;
        _item = __entityCursorConverter_comGartazaSeizario2JournaldatabaseEvent(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<SeizureEvent>> getOrderedEvents() {
    // This query is acquired once and reused by every recompute, so it is released in finalize
    // rather than after each run.
    final String _sql = "SELECT * from event_table ORDER BY event_year DESC, event_date DESC, event_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<SeizureEvent>>(__db.getQueryExecutor()) {
      // Created on the first compute, which runs on the query executor, and then kept for the life
      // of this object.
      public InvalidationTracker.Observer _observer;

      @Override
      public List<SeizureEvent> compute() {
        if (_observer == null) {
          // Watches event_table only; any change there invalidates this LiveData, and
          // ComputableLiveData then re-runs compute on the executor to publish a fresh list.
          _observer = new InvalidationTracker.Observer("event_table") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          // The null check above keeps later recomputes from registering a second observer.
          __db.getInvalidationTracker().addObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final List<SeizureEvent> _result = new ArrayList<SeizureEvent>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SeizureEvent _item;
            _item = __entityCursorConverter_comGartazaSeizario2JournaldatabaseEvent(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement stays open for the next recompute.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the shared query to the pool when this object is garbage-collected.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Builds one SeizureEvent from the cursor's current row; the caller must already have moved the
   * cursor onto a row.
   */
  private SeizureEvent __entityCursorConverter_comGartazaSeizario2JournaldatabaseEvent(
      final Cursor cursor) {
    // Columns are looked up by name for each row, so their order in SELECT * does not matter;
    // getColumnIndex gives -1 for a column the result lacks.
    final int _cursorIndexOfEventID = cursor.getColumnIndex("eventID");
    final int _cursorIndexOfEventType = cursor.getColumnIndex("event_type");
    final int _cursorIndexOfEventDate = cursor.getColumnIndex("event_date");
    final int _cursorIndexOfEventYear = cursor.getColumnIndex("event_year");
    final int _cursorIndexOfEventTime = cursor.getColumnIndex("event_time");
    final int _cursorIndexOfEventLocation = cursor.getColumnIndex("event_location");
    final int _cursorIndexOfEventNote = cursor.getColumnIndex("event_note");
    final int _cursorIndexOfTriggers = cursor.getColumnIndex("triggers");
    final int _cursorIndexOfEventAudio = cursor.getColumnIndex("eventAudio");
    final int _cursorIndexOfSeizureType = cursor.getColumnIndex("seizureType");
    final int _cursorIndexOfIntensity = cursor.getColumnIndex("intensity");
    final int _cursorIndexOfDuration = cursor.getColumnIndex("duration");
    final int _cursorIndexOfEventStrExt1 = cursor.getColumnIndex("event_str_ext_1");
    final int _cursorIndexOfEventStrExt2 = cursor.getColumnIndex("event_str_ext_2");
    final int _cursorIndexOfEventStrExt3 = cursor.getColumnIndex("event_str_ext_3");
    final int _cursorIndexOfEventStrExt4 = cursor.getColumnIndex("event_str_ext_4");
    final int _cursorIndexOfEventStrExt5 = cursor.getColumnIndex("event_str_ext_5");
    final int _cursorIndexOfEventIntExt1 = cursor.getColumnIndex("event_int_ext_1");
    final int _cursorIndexOfEventIntExt2 = cursor.getColumnIndex("event_int_ext_2");
    final int _cursorIndexOfEventIntExt3 = cursor.getColumnIndex("event_int_ext_3");
    final SeizureEvent _entity = new SeizureEvent();
    // A missing column is skipped instead of read, so the field keeps whatever new SeizureEvent()
    // gave it; for example a cursor without event_note leaves event_note as constructed.
    if (_cursorIndexOfEventID != -1) {
      _entity.eventID = cursor.getInt(_cursorIndexOfEventID);
    }
    if (_cursorIndexOfEventType != -1) {
      _entity.event_type = cursor.getString(_cursorIndexOfEventType);
    }
    if (_cursorIndexOfEventDate != -1) {
      _entity.event_date = cursor.getString(_cursorIndexOfEventDate);
    }
    if (_cursorIndexOfEventYear != -1) {
      _entity.event_year = cursor.getInt(_cursorIndexOfEventYear);
    }
    if (_cursorIndexOfEventTime != -1) {
      _entity.event_time = cursor.getString(_cursorIndexOfEventTime);
    }
    if (_cursorIndexOfEventLocation != -1) {
      _entity.event_location = cursor.getString(_cursorIndexOfEventLocation);
    }
    if (_cursorIndexOfEventNote != -1) {
      _entity.event_note = cursor.getString(_cursorIndexOfEventNote);
    }
    if (_cursorIndexOfTriggers != -1) {
      _entity.triggers = cursor.getString(_cursorIndexOfTriggers);
    }
    if (_cursorIndexOfEventAudio != -1) {
      _entity.eventAudio = cursor.getString(_cursorIndexOfEventAudio);
    }
    if (_cursorIndexOfSeizureType != -1) {
      _entity.seizureType = cursor.getString(_cursorIndexOfSeizureType);
    }
    if (_cursorIndexOfIntensity != -1) {
      _entity.intensity = cursor.getString(_cursorIndexOfIntensity);
    }
    if (_cursorIndexOfDuration != -1) {
      _entity.duration = cursor.getInt(_cursorIndexOfDuration);
    }
    if (_cursorIndexOfEventStrExt1 != -1) {
      _entity.event_str_ext_1 = cursor.getString(_cursorIndexOfEventStrExt1);
    }
    if (_cursorIndexOfEventStrExt2 != -1) {
      _entity.event_str_ext_2 = cursor.getString(_cursorIndexOfEventStrExt2);
    }
    if (_cursorIndexOfEventStrExt3 != -1) {
      _entity.event_str_ext_3 = cursor.getString(_cursorIndexOfEventStrExt3);
    }
    if (_cursorIndexOfEventStrExt4 != -1) {
      _entity.event_str_ext_4 = cursor.getString(_cursorIndexOfEventStrExt4);
    }
    if (_cursorIndexOfEventStrExt5 != -1) {
      _entity.event_str_ext_5 = cursor.getString(_cursorIndexOfEventStrExt5);
    }
    if (_cursorIndexOfEventIntExt1 != -1) {
      _entity.event_int_ext_1 = cursor.getInt(_cursorIndexOfEventIntExt1);
    }
    if (_cursorIndexOfEventIntExt2 != -1) {
      _entity.event_int_ext_2 = cursor.getInt(_cursorIndexOfEventIntExt2);
    }
    if (_cursorIndexOfEventIntExt3 != -1) {
      _entity.event_int_ext_3 = cursor.getInt(_cursorIndexOfEventIntExt3);
    }
    return _entity;    
  }
}
