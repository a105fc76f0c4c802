// Stand-in: gRPC's StatusException (obfuscated Zy0): an exception carrying a Status.
package unnamed;

public class Zy0 extends Exception {
    public final Yy0 status;

    public Zy0(Yy0 status) {
        // The message here is the status's toString, while gRPC's StatusException uses the code's
        // name, then a colon and the description.
        super(String.valueOf(status));
        this.status = status;
    }
}
