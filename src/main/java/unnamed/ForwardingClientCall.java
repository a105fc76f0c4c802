/*
 * A ClientCall that passes halfClose and request through to the call returned by delegate() and
 * shows that delegate in toString. Subclasses supply delegate().
 */
package unnamed;

import com.google.android.gms.common.internal.Objects;

public abstract class ForwardingClientCall<ReqT, RespT> extends ClientCall<ReqT, RespT> {
    public abstract ClientCall<?, ?> delegate();

    @Override
    public void halfClose() {
        delegate().halfClose();
    }

    @Override
    public void request(int i) {
        // The requested count i is passed on unchanged, with no check here.
        delegate().request(i);
    }

    @Override
    public String toString() {
        Objects.ToStringHelper helper = Objects.toStringHelper(this);
        helper.add("delegate", delegate());
        return helper.toString();
    }
}
