// Stand-in for the coroutines-to-futures bridge's completion handler: hands a finished job's
// value, or its failure, on to the completer's future.
package deferred;

import coroutines.DeferredJob;

import futures.Completer;

public class CompletionHandler {
    public final Completer completer;
    public final DeferredJob job;

    // kind names which of the bridge's handlers this is; 0, the only one used, hands the result on.
    public CompletionHandler(Completer completer, int kind, DeferredJob job) {
        this.completer = completer;
        this.job = job;
    }

    public void invoke(Throwable cause) {
        if (cause != null) {
            completer.future.delegate.setException(cause);
        } else {
            completer.future.delegate.set(job.value);
        }
    }
}
