package unnamed;

import android.os.RemoteException;

import java.util.Map;

public final class PackSyncTask extends I30 {
    public final U50 callback;
    public final R10 client;
    public final Map packs;

    public PackSyncTask(R10 client, U50 task, Map packs, U50 callback) {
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
            this.client.c.k.a(this.client.a, R10.b(this.packs), new O10(this.client, this.callback));
        } catch (RemoteException e) {
            R10.f.a(e, "syncPacks");
            this.callback.a.b(new RuntimeException(e));
        }
    }
}
