// Stand-in for the support library's cascading menu popup: the menus showing, in order, and the
// handler that delays opening a hovered submenu.
package menu;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class CascadingPopup {
    public final Handler hoverHandler = new Handler(Looper.getMainLooper());
    public final List<PopupMenuInfo> showingMenus = new ArrayList<>();
}
