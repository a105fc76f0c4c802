/*
 * Keeps one Room database for journal events per process: getDatabase builds it on first call
 * under a class lock and hands the same instance to every later caller, and eventDao gives the
 * queries on it.
 */
package com.gartaza.seizario2.journaldatabase;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import unnamed.EventDao;

/**
 * Room database holding the journal's event_table (entity unnamed.SeizureEvent), with one shared
 * instance per process; built after MedicineRoomDatabase.
 */
public abstract class EventRoomDatabase extends RoomDatabase {
    public abstract EventDao eventDao();

    public static EventRoomDatabase INSTANCE;

    /**
     * Checks INSTANCE twice, outside and inside the lock, so two threads arriving together build
     * only one database; using the application context keeps an Activity from being held by the
     * database.
     */
    public static EventRoomDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (EventRoomDatabase.class) {
                if (INSTANCE == null) {
                    RoomDatabase.Builder<EventRoomDatabase> builder = Room.databaseBuilder(context.getApplicationContext(),
                            EventRoomDatabase.class, "event_database");
                    builder.fallbackToDestructiveMigration();
                    builder.addCallback(sRoomDatabaseCallback);
                    builder.allowMainThreadQueries();
                    INSTANCE = builder.build();
                }
            }
        }
        return INSTANCE;
    }

    public static RoomDatabase.Callback sRoomDatabaseCallback =
            new RoomDatabase.Callback() {
                @Override
                public void onOpen(SupportSQLiteDatabase db) {
                    super.onOpen(db);
                }
            };
}
