// Stand-in for the concurrent-futures library's ResolvableFuture: a future settled from outside,
// which the JDK's CompletableFuture does.
package futures;

import java.util.concurrent.CompletableFuture;

public class ResolvableFuture extends CompletableFuture<Object> {
    public boolean set(Object value) {
        return complete(value);
    }

    public boolean setException(Throwable cause) {
        return completeExceptionally(cause);
    }
}
