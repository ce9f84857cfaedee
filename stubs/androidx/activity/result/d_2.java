// Stand-in for the support library's small string and null-check helpers.
package androidx.activity.result;

import java.util.Objects;

public class d_2 {
    public static String k(String text, int n) {
        return text + n;
    }

    public static void t(Object o) {
        Objects.requireNonNull(o);
    }
}
