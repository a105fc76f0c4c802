package com.gartaza.seizario2.medicinedatabase;

import android.content.Context;

import unnamed.A7;
import unnamed.MedicineDao;
import unnamed.Q7;
import unnamed.w;

/**
 * Abstract database that exposes medicineDao(), with one shared instance per process.
 */
public abstract class MedicineRoomDatabase extends A7 {
    public abstract MedicineDao medicineDao();

    public static int uniqueID = 0;
    public static MedicineRoomDatabase INSTANCE;
    /**
     * Double-checked lock, so at most one instance is built. The application context keeps the
     * singleton from holding an Activity.
     */
    public static MedicineRoomDatabase getDatabase(final Context context) {
        if (INSTANCE==null) {
            synchronized (MedicineRoomDatabase.class) {//Synchronized might be not necessary, not sure.
                if (INSTANCE==null) {
                    A7.a builder = w.a(context.getApplicationContext(),
                            MedicineRoomDatabase.class, "medicine_database");
                    builder.b();
                    builder.a(sRoomDatabaseCallback);
                    builder.h = true;
                    INSTANCE = (MedicineRoomDatabase) builder.a();
                }
            }
        }
        return INSTANCE;
    }

    public static A7.b sRoomDatabaseCallback =
            new A7.b(){
                @Override
                public void onOpen (Q7 db){
                    // Only delegates; no extra work on open.
                    super.onOpen(db);
                }
            };



}
