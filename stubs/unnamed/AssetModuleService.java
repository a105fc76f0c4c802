// Stand-in: Play Core's asset module service interface (AIDL), with the one call made here: sync
// the given packs of a package and report to the callback.
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.List;

public interface AssetModuleService {
    void a(String packageName, List<Bundle> packs, ServiceCallback<?> callback) throws RemoteException;
}
