package unnamed;

public abstract class ForwardingClientCall<ReqT, RespT> extends ClientCall<ReqT, RespT> {
    public abstract ClientCall<?, ?> delegate();

    @Override
    public void halfClose() {
        delegate().halfClose();
    }

    @Override
    public void request(int i) {
        delegate().request(i);
    }

    @Override
    public String toString() {
        ToStringHelper helper = ThemeColors.toStringHelper(this);
        helper.add("delegate", delegate());
        return helper.toString();
    }
}
