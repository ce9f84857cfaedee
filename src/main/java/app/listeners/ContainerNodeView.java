/*
 * Node view that keeps the first child view it receives at the end of its child list.
 */
package app.listeners;

import android.content.Context;

import app.decision.DecisionNode;

import java.util.ArrayList;
import java.util.Collections;

public final class ContainerNodeView extends NodeView
{
    public AddNodeView addNodeView;

    public ContainerNodeView(Context context, DecisionNode node, NodeView v)
    {
        super(context, node, v);
    }

    @Override
    public final void addChildView(NodeView nodeView) {
        super.addChildView(nodeView);
        // After the base adds the new view last, it is swapped with the one before it: with [A],
        // adding B gives [B,A], and adding C gives [B,C,A].
        if (this.childViews.size() > 1)
        {
            ArrayList<NodeView> list = this.childViews;
            Collections.swap(list, list.size() - 1, this.childViews.size() - 2);
        }
    }
}
