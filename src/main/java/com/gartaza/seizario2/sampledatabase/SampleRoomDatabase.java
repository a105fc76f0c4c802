package com.gartaza.seizario2.sampledatabase;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import unnamed.SampleDao;

/**
 * Database holding sample_table, with one shared instance for the whole app.
 */
public abstract class SampleRoomDatabase extends RoomDatabase {

    public abstract SampleDao sampleDao();
    // DAO for the sample table

    public static SampleRoomDatabase instance;
    // singleton shared database instance

    public static SampleRoomDatabase getDatabase(final Context context){
        // this method will be used to retrieve the database instance
        if (instance == null) {
            // Lock is taken only while the instance is still null, so later calls return without
            // synchronizing.
            synchronized (SampleRoomDatabase.class) {
                // checked again inside the lock in case another thread created it meanwhile
                if (instance == null) {
                    // The application context is used so the shared instance never keeps an
                    // Activity context alive.
                    RoomDatabase.Builder<SampleRoomDatabase> builder = Room.databaseBuilder(context.getApplicationContext(), SampleRoomDatabase.class, "sample_database");
                    builder.fallbackToDestructiveMigration();
                    builder.addCallback(callback);
                    builder.allowMainThreadQueries();
                    instance = builder.build();
                }
            }

        }
        return instance;
    }


    /**
     * Only calls through to the parent on open and adds no behaviour of its own.
     */
    public static RoomDatabase.Callback callback = new RoomDatabase.Callback() {
        @Override
        public void onOpen(SupportSQLiteDatabase db) {
            super.onOpen(db);
        }
    };

}
