/*
 * Gives the tree layout a node view's drawn width and height; any other object fails the cast.
 */
package layout;

import app.listeners.NodeView;

/**
 * A node view's size for the tree layout, measured before any layout pass.
 */
public final class TreeNodeRenderer {
    public double getWidth(Object node) {
        return ((NodeView) node).getDrawWidth();
    }

    public double getHeight(Object node) {
        return ((NodeView) node).getDrawHeight();
    }
}
