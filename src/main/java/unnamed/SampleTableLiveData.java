/*
 * Runs a Room query over sample_table as LiveData. Each compute runs on the given executor, turns
 * every cursor row into an object via the DAO's fromCursor, and returns them as a list. The first
 * compute also registers an invalidation observer for the table, and finalize releases the query.
 */
package unnamed;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.room.InvalidationTracker;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class SampleTableLiveData extends ComputableLiveData {
    public final SampleDao_Impl database;
    public InvalidationTracker.Observer tableObserver;
    public final RoomSQLiteQuery query;

    public SampleTableLiveData(SampleDao_Impl dao, Executor executor, RoomSQLiteQuery roomQuery) {
        super(executor);
        this.database = dao;
        this.query = roomQuery;
    }

    @Override
    public Object compute() {
        if (this.tableObserver == null) {
            this.tableObserver = new RoomInvalidationObserver(this, "sample_table");
            // Added as a weak observer, so Room's tracker does not keep this LiveData alive. The
            // null check above keeps registration to one time.
            this.database.database.getInvalidationTracker().addWeakObserver(this.tableObserver);
        }
        Cursor cursor = this.database.database.query(this.query);
        try {
            // The list is sized from the row count; an empty result gives an empty list.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(this.database.fromCursor(cursor));
            }
            return arrayList;
        } finally {
            // The finally block closes the cursor even if fromCursor throws.
            cursor.close();
        }
    }

    @Override
    public void finalize() {
        this.query.release();
    }
}
