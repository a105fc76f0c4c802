package com.gartaza.seizario2.sampledatabase;

import android.content.Context;

import unnamed.A7;
import unnamed.Q7;
import unnamed.SampleDao;
import unnamed.w;

/**
 * Database holding sample_table, with one shared instance for the whole app.
 */
public abstract class SampleRoomDatabase extends A7 {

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
                    A7.a builder = w.a(context.getApplicationContext(), SampleRoomDatabase.class, "sample_database");
                    builder.b();
                    builder.a(callback);
                    builder.h = true;
                    instance = (SampleRoomDatabase)builder.a();
                }
            }

        }
        return instance;
    }


    /**
     * Only calls through to the parent on open and adds no behaviour of its own.
     */
    public static A7.b callback = new A7.b() {
        @Override
        public void onOpen(Q7 db) {
            super.onOpen(db);
        }
    };

}
