/*
 * Holds the shared ExecutorFactory; instance starts at DEFAULT_INSTANCE, and volatile makes any
 * replacement visible to all threads.
 */
package unnamed;

public final class Defaults {
    public static final ExecutorFactory DEFAULT_INSTANCE = new ExecutorFactory();
    public static volatile ExecutorFactory instance = Defaults.DEFAULT_INSTANCE;
}
