// Stand-in: the holder of the task type a Channel is started with (gRPC's transport listener); no members are called.
package unnamed;

public final class Scheduler {
    public interface Task {
    }
}
