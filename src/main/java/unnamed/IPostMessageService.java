/*
 * Declares the two calls that a Custom Tabs post-message service accepts, plus a Stub that unpacks
 * incoming Binder transactions into them. The caller writes the interface token, then the callback
 * binder; for onPostMessage it then writes a string. Last comes an int that is nonzero when a
 * Bundle follows. onTransact reads these fields in the same order, calls the matching method, then
 * writes a no-exception reply.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.customtabs.ICustomTabsCallback;

public interface IPostMessageService extends IInterface {
    void onMessageChannelReady(ICustomTabsCallback callback, Bundle extras) throws RemoteException;

    void onPostMessage(ICustomTabsCallback callback, String message, Bundle extras) throws RemoteException;

    abstract class Stub extends Binder implements IPostMessageService {

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface in the same
            // process returns it directly.
            attachInterface(this, "android.support.customtabs.IPostMessageService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Bundle bundle = null;
            // Code 2 is onMessageChannelReady and 3 is onPostMessage. 1598968902 is
            // IBinder.INTERFACE_TRANSACTION, which is answered with the descriptor; any other code
            // goes to Binder's default handling.
            if (code != 2) {
                if (code != 3) {
                    if (code != 1598968902) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString("android.support.customtabs.IPostMessageService");
                    return true;
                }
                // enforceInterface throws SecurityException if the caller wrote a different
                // descriptor.
                data.enforceInterface("android.support.customtabs.IPostMessageService");
                ICustomTabsCallback callback = ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
                String message = data.readString();
                // A zero flag leaves bundle null, so the method receives null extras.
                if (data.readInt() != 0) {
                    bundle = Bundle.CREATOR.createFromParcel(data);
                }
                onPostMessage(callback, message, bundle);
                reply.writeNoException();
                return true;
            }
            data.enforceInterface("android.support.customtabs.IPostMessageService");
            ICustomTabsCallback callback = ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
            if (data.readInt() != 0) {
                bundle = Bundle.CREATOR.createFromParcel(data);
            }
            onMessageChannelReady(callback, bundle);
            reply.writeNoException();
            return true;
        }

    }
}
