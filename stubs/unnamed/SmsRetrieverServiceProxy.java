// Stand-in: the binder proxy of SmsRetrieverService, for a service in another process.
package unnamed;

import android.os.IBinder;

public class SmsRetrieverServiceProxy implements SmsRetrieverService {
    private final IBinder remote;

    public SmsRetrieverServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
