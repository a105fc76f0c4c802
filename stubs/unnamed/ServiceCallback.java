// Stand-in: Play Core's asset pack service callback: told the result of one call, it releases the
// connection; subclasses complete their task from the result bundles.
package unnamed;

import android.os.Bundle;

public class ServiceCallback<T> {
    public final PackServiceClient service;
    public final TaskSource<T> taskSource;

    public ServiceCallback(PackServiceClient service, TaskSource<T> taskSource) {
        this.service = service;
        this.taskSource = taskSource;
    }

    public void onResult(Bundle result, Bundle extras) {
        this.service.connection.release();
    }
}
