package unnamed;

public class ActionTask extends Gz0 {
    public final cy0.a callback;
    public final Yy0 listener;
    public final uz0 owner;

    public ActionTask(uz0 owner, cy0.a callback, Yy0 listener) {
        super(owner.e);
        this.owner = owner;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public void a() {
        uz0.a(this.owner, this.callback, this.listener, new Ky0());
    }
}
