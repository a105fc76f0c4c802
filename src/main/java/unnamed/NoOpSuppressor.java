/*
 * A Suppressor whose suppress ignores both throwables and records nothing.
 */
package unnamed;

public final class NoOpSuppressor extends Suppressor {
    @Override
    public final void suppress(Throwable thisThrowable, Throwable it) {
    }
}
