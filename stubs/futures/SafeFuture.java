// Stand-in for the concurrent-futures library's SafeFuture: the future a Completer settles,
// handing every call on to its delegate.
package futures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SafeFuture implements Future<Object> {
    public final ResolvableFuture delegate = new ResolvableFuture();

    // The completer settles this future through delegate.
    public SafeFuture(Completer completer) {
    }

    /**
     * Unlike the concurrent-futures library, a successful cancel here does not tell the completer
     * or settle its cancellationFuture.
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        return delegate.cancel(mayInterruptIfRunning);
    }

    public boolean isCancelled() {
        return delegate.isCancelled();
    }

    public boolean isDone() {
        return delegate.isDone();
    }

    public Object get() throws InterruptedException, ExecutionException {
        return delegate.get();
    }

    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.get(timeout, unit);
    }
}
