// Stand-in for the coroutines library's Deferred: a job that completes once, with a value or a
// failure, and then runs the completion handlers registered on it.
package coroutines;

import deferred.CompletionHandler;

import java.util.ArrayList;
import java.util.List;

public class DeferredJob {
    public Object value;
    private Throwable cause;
    private boolean completed;
    private final List<CompletionHandler> handlers = new ArrayList<>();

    // onCancelling: this job is never cancelled, so it has no cancelling phase to report. A handler
    // registered after completion runs at once only when invokeImmediately is set.
    public synchronized void invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, CompletionHandler handler) {
        if (!completed) {
            handlers.add(handler);
        } else if (invokeImmediately) {
            handler.invoke(cause);
        }
    }

    public void complete(Object value) {
        finish(value, null);
    }

    public void completeExceptionally(Throwable cause) {
        finish(null, cause);
    }

    private synchronized void finish(Object value, Throwable cause) {
        if (completed) {
            return;
        }
        this.value = value;
        this.cause = cause;
        completed = true;
        for (CompletionHandler handler : handlers) {
            handler.invoke(cause);
        }
        handlers.clear();
    }
}
