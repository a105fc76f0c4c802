// Stand-in: the desugared ThrowableExtension's strategy for added suppressed exceptions.
package unnamed;

public abstract class Suppressor {
    public abstract void suppress(Throwable thisThrowable, Throwable suppressed);
}
