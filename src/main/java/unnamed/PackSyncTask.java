/*
 * An I30 task that asks the pack service, through the client's connection, to sync a map of packs.
 * It reports the outcome through an O10 built from the client and callback.
 */
package unnamed;

import android.os.RemoteException;

import java.util.Map;

public final class PackSyncTask extends I30 {
    public final TaskSource callback;
    public final PackServiceClient client;
    public final Map packs;

    public PackSyncTask(PackServiceClient client, TaskSource task, Map packs, TaskSource callback) {
        super(task);
        this.client = client;
        this.packs = packs;
        this.callback = callback;
    }

    @Override
    public final void a() {
        try {
            // Keeps the RemoteException handler valid for the compiler
            if (false) {
                throw (RemoteException) null;
            }
            this.client.connection.k.a(this.client.a, PackServiceClient.b(this.packs), new O10(this.client, this.callback));
        } catch (RemoteException e) {
            PackServiceClient.logger.a(e, "syncPacks");
            // On a remote failure, the error is logged and set on the callback's task wrapped in a
            // RuntimeException, so the task's holder sees the failure.
            this.callback.task.setException(new RuntimeException(e));
        }
    }
}
