// Stand-in for the support library's colour lookup: the colour of a resource id in the context's
// theme.
package compat;

import android.content.Context;

public final class ColorResolver {
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
