package unnamed;

public abstract class LeasedTask implements Runnable {
    public final CallContext pool;

    public abstract void execute();

    public LeasedTask(CallContext pool) {
        this.pool = pool;
    }

    @Override
    public final void run() {
        // Attach the pool while the task runs, then restore the previous one
        CallContext previous = pool.attach();
        try {
            execute();
        } finally {
            pool.detach(previous);
        }
    }
}
