/*
 * Completes a pending task with the chunk file descriptor carried by a service reply, after
 * freeing the client's service connection.
 */
package unnamed;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;

public final class ChunkFileCallback extends ServiceCallback<ParcelFileDescriptor> {
    public ChunkFileCallback(PackServiceClient client, TaskSource<ParcelFileDescriptor> taskSource) {
        super(client, taskSource);
    }

    @Override // unnamed.ServiceCallback
    public final void onResult(Bundle bundle, Bundle bundle2) {
        // The connection is released first, so it is freed even if reading the descriptor below
        // throws.
        this.service.connection.release();
        PackServiceClient.logger.log(4, "onGetChunkFileDescriptor", new Object[0]);
        ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) bundle.getParcelable("chunk_file_descriptor");
        // getParcelable returns null when the reply lacks the key, so the task can be completed
        // with null.
        this.taskSource.task.setResult(parcelFileDescriptor);
    }
}
