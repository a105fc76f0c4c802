/*
 * Receives event batches at three points: with a request, with a request's result and its outcome,
 * and on their own.
 */
package unnamed;

public interface DispatchListener extends DispatchCallback {
    public void onRequest(EventRequest request, EventBatch events);

    public void onResult(EventRequest request, DispatchOutcome outcome, EventBatch events);

    public void onEvent(EventBatch events);

    enum DispatchOutcome {
        PROCESSED,
        REFUSED,
        DROPPED;
    }
}
