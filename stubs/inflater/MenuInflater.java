// Stand-in for the support library's menu inflater, handing on to the platform's.
package inflater;

import android.content.Context;

import menu.MenuBuilder;

public final class MenuInflater {
    public final Context context;

    public MenuInflater(Context context) {
        this.context = context;
    }

    public final void inflate(int menuRes, MenuBuilder menu) {
        new android.view.MenuInflater(context).inflate(menuRes, menu);
    }
}
