// Stand-in: Play Core's task completion source (also seen as U50): holds the gms task source its
// service callbacks complete.
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

public class TaskSource<T> {
    public final TaskCompletionSource<T> task = new TaskCompletionSource<>();
}
