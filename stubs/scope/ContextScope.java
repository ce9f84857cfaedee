// Stand-in for the coroutines library's ContextScope: a scope holding the context its work runs
// in.
package scope;

import java.util.List;

public class ContextScope {
    public final List<Object> context;

    public ContextScope(List<Object> context) {
        this.context = context;
    }
}
