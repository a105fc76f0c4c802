// Stand-in: Play Core's remote task (obfuscated I30): a Runnable that runs a() and fails its task
// source with anything a() throws.
package unnamed;

public abstract class I30 implements Runnable {
    public final TaskSource<?> source;

    public I30(TaskSource<?> source) {
        this.source = source;
    }

    public abstract void a();

    @Override
    public final void run() {
        try {
            a();
        } catch (Exception e) {
            source.task.trySetException(e);
        }
    }
}
