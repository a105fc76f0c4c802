package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class SampleTableLiveData extends X5 {
    public final SampleDaoImpl database;
    public y7.c tableObserver;
    public final C7 query;

    /**
     * The observer is added on the first compute, so it is registered once.
     */
    public SampleTableLiveData(SampleDaoImpl dao, Executor executor, C7 roomQuery) {
        super(executor);
        this.database = dao;
        this.query = roomQuery;
    }

    @Override
    public Object compute() {
        if (this.tableObserver == null) {
            this.tableObserver = new RoomInvalidationObserver(this, "sample_table");
            this.database.roomDatabase.getInvalidationTracker().b(this.tableObserver);
        }
        // The cursor is closed in finally even when fromCursor throws. The list is presized to the
        // row count.
        Cursor cursor = this.database.roomDatabase.query(this.query);
        try {
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(this.database.fromCursor(cursor));
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void finalize() {
        // Releases the query when this object is finalized.
        this.query.f();
    }
}
