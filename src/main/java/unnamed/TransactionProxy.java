/*
 * Sends calls through a remote binder and rethrows any exception that the remote side wrote to the
 * reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class TransactionProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public TransactionProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    public final void transact(int code, Parcel data) {
        try {
            Parcel reply;
            reply = Parcel.obtain();
            try {
                // Flags 0 makes this a blocking two-way call, and readException rethrows an
                // exception written by the remote side.
                this.remote.transact(code, data, reply, 0);
                reply.readException();
            } finally {
                // Both parcels are recycled even on failure, so callers must not use data after
                // this call.
                data.recycle();
                reply.recycle();
            }
        } catch (Throwable thrown) {
            // RemoteException and other checked exceptions pass through undeclared and unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    public IBinder asBinder() {
        return this.remote;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
