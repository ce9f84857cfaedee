// Stand-in for a generated view holder: d is the dialog's view, c_3 its title field once looked up.
package com.google.android.gms.internal.measurement;

public final class q4_2 {
    public final Object d;
    public Object c_3;

    public q4_2(Object view) {
        d = view;
    }
}
