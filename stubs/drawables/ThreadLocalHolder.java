// Stand-in for the support library's per-thread drawable cache.
package drawables;

public final class ThreadLocalHolder {
    public static final ThreadLocal cache = new ThreadLocal();
}
