/*
 * A LeasedTask built from the owner's e field; execute hands the owner, callback and listener to
 * uz0.a together with a newly created Metadata.
 */
package unnamed;

public class ActionTask extends LeasedTask {
    public final ClientCall.Listener callback;
    public final Yy0 listener;
    public final uz0 owner;

    public ActionTask(uz0 owner, ClientCall.Listener callback, Yy0 listener) {
        super(owner.e);
        this.owner = owner;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public void execute() {
        uz0.a(this.owner, this.callback, this.listener, new Metadata());
    }
}
