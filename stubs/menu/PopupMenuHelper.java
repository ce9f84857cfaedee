// Stand-in for the support library's popup menu helper: shows the menu's visible items in a list
// popup at the anchor, as wide as the longest title, a disabled one greyed and not pickable, and
// hands the picked one to the menu's callback.
package menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import java.util.ArrayList;

public final class PopupMenuHelper {
    public final int styleAttr;
    public final int styleRes;
    public final Context context;
    public final MenuBuilder menu;
    public View anchor;
    public int dropDownGravity;
    public PopupWindow.OnDismissListener dismissListener;
    public ListPopupWindow popup;

    /**
     * overflowOnly is ignored and every visible item is listed, while the support library's
     * helper, given true, lists only the items not shown as actions.
     */
    public PopupMenuHelper(int styleAttr, int styleRes, Context context, View anchor, MenuBuilder menu, boolean overflowOnly) {
        this.styleAttr = styleAttr;
        this.styleRes = styleRes;
        this.context = context;
        this.anchor = anchor;
        this.menu = menu;
    }

    public final boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    /**
     * showTitle is ignored, so no header with the menu's title is shown, while the support
     * library's popup adds one when asked and the menu has a header title.
     */
    public final void showPopup(int x, int y, boolean useOffsets, boolean showTitle) {
        final ArrayList<MenuItem> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                items.add(menu.getItem(i));
            }
        }
        ArrayAdapter<MenuItem> adapter = new ArrayAdapter<MenuItem>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public boolean areAllItemsEnabled() {
                return false;
            }

            @Override
            public boolean isEnabled(int position) {
                return items.get(position).isEnabled();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                view.setEnabled(isEnabled(position));
                return view;
            }
        };
        popup = new ListPopupWindow(context, null, styleAttr, styleRes);
        popup.setAnchorView(anchor);
        popup.setDropDownGravity(dropDownGravity);
        popup.setOnDismissListener(dismissListener);
        popup.setAdapter(adapter);
        int width = 0;
        FrameLayout measureParent = new FrameLayout(context);
        for (int i = 0; i < items.size(); i++) {
            View row = adapter.getView(i, null, measureParent);
            row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            width = Math.max(width, row.getMeasuredWidth());
        }
        popup.setContentWidth(width);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            if (items.get(position).isEnabled()) {
                menu.callback.onMenuItemSelected(menu, items.get(position));
                popup.dismiss();
            }
        });
        if (useOffsets) {
            popup.setHorizontalOffset(x);
            popup.setVerticalOffset(y);
        }
        popup.show();
    }
}
