// Stand-in for the coroutines library's context sum: two context elements make one context, the
// list of its elements.
package contexts;

import java.util.List;

public class ContextOps {
    public static List<Object> plus(Object a, Object b) {
        return List.of(a, b);
    }
}
