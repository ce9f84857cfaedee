// Stand-in for the support library's ObjectsCompat: null-safe equality.
package util;

import java.util.Objects;

public final class ObjectUtils {
    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
