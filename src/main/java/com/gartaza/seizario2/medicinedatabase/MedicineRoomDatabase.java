/*
 * Provides the app's single Room database for medicines, built lazily on first request and reused
 * afterwards, with medicineDao as its data access entry point.
 */
package com.gartaza.seizario2.medicinedatabase;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import unnamed.MedicineDao;

public abstract class MedicineRoomDatabase extends RoomDatabase {
    public abstract MedicineDao medicineDao();

    public static int uniqueID = 0;
    public static MedicineRoomDatabase INSTANCE;
    /**
     * The first caller builds "medicine_database" from the application context, and later calls
     * return INSTANCE. With the destructive fallback, a version change without a migration drops
     * and recreates the tables, losing stored medicines. Main-thread queries are allowed.
     */
    public static MedicineRoomDatabase getDatabase(final Context context) {
        if (INSTANCE==null) {
            synchronized (MedicineRoomDatabase.class) {//Synchronized might be not necessary, not sure.
                if (INSTANCE==null) {
                    RoomDatabase.Builder<MedicineRoomDatabase> builder = Room.databaseBuilder(context.getApplicationContext(),
                            MedicineRoomDatabase.class, "medicine_database");
                    builder.fallbackToDestructiveMigration();
                    builder.addCallback(sRoomDatabaseCallback);
                    builder.allowMainThreadQueries();
                    INSTANCE = builder.build();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Open callback registered on the builder; it adds nothing beyond the base behaviour.
     */
    public static RoomDatabase.Callback sRoomDatabaseCallback =
            new RoomDatabase.Callback(){
                @Override
                public void onOpen (SupportSQLiteDatabase db){
                    super.onOpen(db);
                }
            };



}
