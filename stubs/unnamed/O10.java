// Stand-in: Play Core's callback for a pack sync (obfuscated O10): releases the connection and
// completes the sync's task.
package unnamed;

import android.os.Bundle;

public final class O10 extends ServiceCallback<Object> {
    public O10(PackServiceClient service, TaskSource<Object> taskSource) {
        super(service, taskSource);
    }

    @Override
    public void onResult(Bundle result, Bundle extras) {
        super.onResult(result, extras);
        taskSource.task.trySetResult(result);
    }
}
