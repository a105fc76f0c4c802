/*
 * Connects to the Google Play services SMS Retriever service through GmsClient, which binds using
 * the start action and descriptor given here. When the binder arrives, createServiceInterface
 * returns the binder's local implementation if it is in this process, and otherwise a proxy that
 * sends calls across processes.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

/**
 * Client implementation for the Sms Retriever APIs.
 */
public final class SmsRetrieverClient extends GmsClient<IInterface> {
    public SmsRetrieverClient(Context context,
                              Looper looper,
                              ClientSettings clientSettings,
                              ConnectionCallbacks googleApiAvailabilityLight,
                              OnConnectionFailedListener settings) {
        super(context, looper,
                126,
                clientSettings,
                googleApiAvailabilityLight,
                settings);
    }

    @Override
    public final IInterface createServiceInterface(IBinder binder) {
        // A null binder yields null rather than a proxy.
        if (binder == null) return null;
        // queryLocalInterface returns an object only when the binder is in this process and its
        // descriptor matches; otherwise it returns null, and the proxy is built.
        IInterface iface = binder.queryLocalInterface(getServiceDescriptor());
        return (iface instanceof SmsRetrieverService)
                ? (SmsRetrieverService) iface : new SmsRetrieverServiceProxy(binder);
    }

    @Override
    public final int getMinApkVersion() {
        return 12451000;
    }

    @Override
    public final Feature[] getApiFeatures() {
        // These are the features that the connected service must support.
        return SmsRetrieverApi.FEATURES;
    }

    @Override
    public final String getServiceDescriptor() {
        // The descriptor must match the one the remote service registers, or queryLocalInterface
        // finds nothing and calls through the proxy are rejected.
        return "com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.auth.api.phone.service.SmsRetrieverApiService.START";
    }
}
