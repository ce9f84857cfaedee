// Stand-in for the concurrent-futures library's Completer: the future it settles, the future
// told of cancellation, and a tag naming its source.
package futures;

public class Completer {
    public ResolvableFuture cancellationFuture;
    public SafeFuture future;
    public Object tag;
}
