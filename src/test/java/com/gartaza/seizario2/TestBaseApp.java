package com.gartaza.seizario2;

import com.gartaza.seizario2.journaldatabase.EventRoomDatabase;
import com.gartaza.seizario2.medicinedatabase.MedicineRoomDatabase;
import com.gartaza.seizario2.sampledatabase.SampleRoomDatabase;

/**
 * The app's own BaseApp, started as a new process would start it: Robolectric keeps the JVM between
 * tests, so the database singletons a previous test opened (on its own, now deleted, data folder)
 * are dropped first. Named in src/test/resources/robolectric.properties.
 */
public class TestBaseApp extends BaseApp {
    @Override
    public void onCreate() {
        EventRoomDatabase.INSTANCE = null;
        MedicineRoomDatabase.INSTANCE = null;
        SampleRoomDatabase.instance = null;
        super.onCreate();
    }
}
