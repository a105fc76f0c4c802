// Stand-in: Play Core's asset pack service client (also seen as R10): its package name a, the
// service connection, its logger, and b(), which turns the known packs' names and versions into
// bundles (keys pack_name, pack_version) for the service.
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PackServiceClient {
    public static final PlayCoreLogger logger = new PlayCoreLogger("AssetPackServiceImpl");

    public final String a;
    public final ServiceConnectionManager connection;

    public PackServiceClient(String packageName, ServiceConnectionManager connection) {
        this.a = packageName;
        this.connection = connection;
    }

    public static List<Bundle> b(Map<String, Long> packs) {
        List<Bundle> bundles = new ArrayList<>();
        for (Map.Entry<String, Long> pack : packs.entrySet()) {
            Bundle bundle = new Bundle();
            bundle.putString("pack_name", pack.getKey());
            bundle.putLong("pack_version", pack.getValue());
            bundles.add(bundle);
        }
        return bundles;
    }
}
