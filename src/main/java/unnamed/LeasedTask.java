package unnamed;

public abstract class LeasedTask implements Runnable {
    public final ResourcePool pool;

    public abstract void execute();

    public LeasedTask(ResourcePool pool) {
        this.pool = pool;
    }

    @Override
    public final void run() {
        // Attach the pool while the task runs, then restore the previous one
        ResourcePool previous = pool.attach();
        try {
            execute();
        } finally {
            pool.detach(previous);
        }
    }
}
