/*
 * Lets a tree adapter walk NodeView objects by delegating child and parent lookups to each view;
 * objects passed in must be NodeView instances.
 */
package app.decision;

import java.util.List;

import app.listeners.NodeView;

import tree.TreeAdapter;

public final class ViewNodeAdapter extends TreeAdapter {

    @Override
    public final List getChildren(Object obj) {
        return ((NodeView) obj).getChildrenViews();
    }

    @Override
    public final NodeView getParent(Object obj) {
        return ((NodeView) obj).getParentView();
    }

    public ViewNodeAdapter(Object obj) {
        super(obj);
    }
}
