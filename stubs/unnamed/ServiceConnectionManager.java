// Stand-in: Play Core's service connection manager: k = the bound asset module service; release()
// ends one pending call and unbinds when none is left.
package unnamed;

public class ServiceConnectionManager {
    public AssetModuleService k;
    public int pendingCalls;

    public ServiceConnectionManager(AssetModuleService service) {
        this.k = service;
    }

    public synchronized void release() {
        if (pendingCalls > 0) {
            pendingCalls--;
        }
        if (pendingCalls == 0) {
            k = null;
        }
    }
}
