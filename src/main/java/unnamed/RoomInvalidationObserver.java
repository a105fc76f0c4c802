package unnamed;

import java.util.Set;

public class RoomInvalidationObserver
  extends TableTracker.Observer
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
