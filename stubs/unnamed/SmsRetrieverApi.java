// Stand-in: the SMS Retriever API's table of the Play services features its client needs; none are
// known here, so the client asks for none.
package unnamed;

import com.google.android.gms.common.Feature;

public final class SmsRetrieverApi {
    public static final Feature[] FEATURES = new Feature[0];
}
