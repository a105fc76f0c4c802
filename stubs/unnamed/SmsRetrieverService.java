// Stand-in: the SMS Retriever API's service interface (AIDL; play-services-auth-api-phone is not served); no calls are made on it here.
package unnamed;

import android.os.IInterface;

public interface SmsRetrieverService extends IInterface {
}
