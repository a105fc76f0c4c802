/*
 * Calls invalidate() on the SampleTableLiveData whenever Room reports a change in any watched
 * table, ignoring which tables changed.
 */
package unnamed;

import androidx.room.InvalidationTracker;

import java.util.Set;

public class RoomInvalidationObserver
  extends InvalidationTracker.Observer
{
  public RoomInvalidationObserver( SampleTableLiveData sampleTableLiveData, String tableName, String... tableNames)
  {
    super(tableName, tableNames);
    this.roomDatabase = sampleTableLiveData;
  }
  
  @Override
  public void onInvalidated( Set<String> tables)
  {
    this.roomDatabase.invalidate();
  }
  
  public final  SampleTableLiveData roomDatabase;
}
