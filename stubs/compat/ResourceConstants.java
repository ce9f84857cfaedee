// Stand-in for the support library's resource lock object.
package compat;

public final class ResourceConstants {
    public static final Object lock = new Object();
}
