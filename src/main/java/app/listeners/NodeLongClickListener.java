/*
 * Long-press handler for tree views that casts view by kind: 0 node info, 1 add node, 2 chance
 * node, 3 group node, and anything else the decision node. The node kinds open their action menu
 * only in edit mode and then return true to consume the press. Outside edit mode they return
 * false, so Android treats the long click as unhandled.
 */
package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

public final class NodeLongClickListener implements View.OnLongClickListener {
    public final RelativeLayout view;
    public final int kind;

    public NodeLongClickListener(
            RelativeLayout view,
            int kind
    ) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (kind) {
            case 0 -> {
                NodeInfoView infoView = (NodeInfoView) view;
                // For the info view, the menu opened belongs to its enclosing NodeView.
                NodeView node = infoView.nodeView;
                if (node.getTreeViewActivity().editMode) {
                    node.showActionMenu();
                    return true;
                }
                return false;
            }
            case 1 -> {
                AddNodeView addView = (AddNodeView) view;
                if (addView.getTreeViewActivity().editMode) {
                    addView.showActionMenu();
                    return true;
                }
                return false;
            }
            case 2 -> {
                ChanceNodeView chanceView = (ChanceNodeView) view;
                if (chanceView.getTreeViewActivity().editMode) {
                    chanceView.showActionMenu();
                    return true;
                }
                return false;
            }
            case 3 -> {
                GroupNodeView groupView = (GroupNodeView) view;
                if (groupView.getTreeViewActivity().editMode) {
                    groupView.showActionMenu();
                    return true;
                }
                return false;
            }
            default -> {
                // The decision view reacts regardless of edit mode.
                DecisionNodeView decisionView = (DecisionNodeView) view;
                decisionView.showActionMenu();
                return true;
            }
        }
    }
}
