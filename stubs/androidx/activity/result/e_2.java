// Stand-in for the support library's list row item: c the title, d the icon.
package androidx.activity.result;

public final class e_2 {
    public final Object c;
    public final Object d;

    public e_2(Object owner, Object title, Object icon, int flags) {
        c = title;
        d = icon;
    }
}
