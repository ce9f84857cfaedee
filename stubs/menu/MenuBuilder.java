// Stand-in for the support library's menu model. The platform's own menu builder holds the items
// (findItem, getRootMenu, close); callback is the callback that a picked item is handed to.
package menu;

import android.content.Context;

public class MenuBuilder extends com.android.internal.view.menu.MenuBuilder {
    public MenuCallback callback;

    public MenuBuilder(Context context) {
        super(context);
    }
}
