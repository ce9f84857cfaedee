// Stand-in for the coroutines library's CoroutineScope(context) builder.
package runtime;

import java.util.List;

import scope.ContextScope;

public class ScopeBuilder {
    /**
     * No Job is added here, while the coroutines library's CoroutineScope adds one when the
     * context holds none.
     */
    public static ContextScope create(List<Object> context) {
        return new ContextScope(context);
    }
}
