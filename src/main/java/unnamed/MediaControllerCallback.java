/*
 * Base for media controller callbacks. A binder stub receives session updates and forwards each
 * one to postEvent as a numbered event: metadata is 3, volume is 4, queue is 5, queue title is 6,
 * extras is 7 and session destruction is 8. The stub and the handler holder reach the callback
 * only through weak references, so the remote side does not keep it alive. Once the callback has
 * been collected, stub events are dropped. Binder death posts the same event 8 as an explicit
 * session destruction.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.IMediaControllerCallback;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class MediaControllerCallback implements IBinder.DeathRecipient {
    public IMediaControllerCallback stub;

    public static class WeakCallbackHolder implements CallbackTarget {
        public final WeakReference<MediaControllerCallback> mCallbackRef;

        public WeakCallbackHolder(MediaControllerCallback mediaControllerCallback) {
            mCallbackRef = new WeakReference<>(mediaControllerCallback);
        }
    }

    public abstract static class StubCallback extends IMediaControllerCallback.Stub {
        public final WeakReference<MediaControllerCallback> mCallbackRef;

        public StubCallback(MediaControllerCallback mediaControllerCallback) {
            mCallbackRef = new WeakReference<>(mediaControllerCallback);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            // Each stub method starts with this lookup and does nothing when the referent is gone.
            MediaControllerCallback callback = mCallbackRef.get();
            if (callback != null) {
                callback.postEvent(3, metadata, null);
            }
        }

        @Override
        public void onVolumeInfoChanged(ParcelableVolumeInfo info) {
            MediaControllerCallback callback = mCallbackRef.get();
            if (callback != null) {
                // Copies the parcelable's five volume fields into a PlaybackVolumeInfo. A null
                // info is forwarded as a null payload.
                callback.postEvent(4, info != null ? new PlaybackVolumeInfo(info.volumeType, info.audioStream, info.controlType, info.maxVolume, info.currentVolume) : null, null);
            }
        }

        @Override
        public void onQueueTitleChanged(CharSequence title) {
            MediaControllerCallback callback = mCallbackRef.get();
            if (callback != null) {
                callback.postEvent(6, title, null);
            }
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
            MediaControllerCallback callback = mCallbackRef.get();
            if (callback != null) {
                callback.postEvent(5, queue, null);
            }
        }

        @Override
        public void onExtrasChanged(Bundle extras) {
            MediaControllerCallback callback = mCallbackRef.get();
            if (callback != null) {
                callback.postEvent(7, extras, null);
            }
        }

        @Override
        public void onSessionDestroyed() {
            MediaControllerCallback callback = mCallbackRef.get();
            if (callback != null) {
                callback.postEvent(8, null, null);
            }
        }
    }

    /**
     * Receives every event code with its payload. The base implementation does nothing, so
     * overrides decide what each code triggers.
     */
    public void postEvent(int i, Object obj, Bundle bundle) {
    }

    public MediaControllerCallback() {
        // The handler is given only a weak holder, so it does not keep this callback reachable.
        new CallbackHandler<>(new WeakCallbackHolder(this));
    }

    public void onAudioInfoChanged() {
    }

    public void onQueueChanged() {
    }

    /**
     * Runs when the remote process dies. It reports event 8, so code handling events sees it the
     * same way as onSessionDestroyed from the stub.
     */
    @Override
    public void binderDied() {
        postEvent(8, null, null);
    }

    public void onMetadataChanged() {
    }

    public void onQueueTitleChanged() {
    }

    public void onExtrasChanged() {
    }

    public void onSessionDestroyed() {
    }

    public void onSessionReady() {
    }

    public void onSessionEvent() {
    }
}
