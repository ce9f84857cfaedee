// Stand-in for the coroutines-to-futures bridge's tag class, which names a completer's source
// until its handler is registered.
package deferred;

public class DeferredTag {
}
