/*
 * Holds the text and icon shown for one node kind in the picker; both are fixed once constructed.
 */
package app.listeners;

import android.graphics.drawable.Drawable;

/**
 * One row of the node type picker: its title and icon.
 */
public final class NodeTypeItem {
    public final String title;
    public final Drawable icon;

    public NodeTypeItem(Object owner, String title, Drawable icon, int flags) {
        this.title = title;
        this.icon = icon;
    }
}
