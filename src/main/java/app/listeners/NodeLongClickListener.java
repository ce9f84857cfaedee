package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Long-press handler; kind fixes the view type: 0 node info, 1 add, 2 chance, 3 group, any other
 * value the decision view. Returning true consumes the press, so no click follows it. Returning
 * false lets the normal click run on release.
 */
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
    public boolean onLongClick(View _this) {
        switch (kind) {
            case 0 -> {
                NodeInfoView _self = (NodeInfoView) view;
                NodeView node = _self.nodeView;
                // Outside edit mode the press is not consumed.
                if (node.getTreeViewActivity().editMode) {
                    node.showActionMenu();
                    return true;
                }
                return false;
            }
            case 1 -> {
                AddNodeView _self = (AddNodeView) view;
                if (_self.getTreeViewActivity().editMode) {
                    _self.showActionMenu();
                    return true;
                }
                return false;
            }
            case 2 -> {
                ChanceNodeView _self = (ChanceNodeView) view;
                if (_self.getTreeViewActivity().editMode) {
                    _self.showActionMenu();
                    return true;
                }
                return false;
            }
            case 3 -> {
                GroupNodeView _self = (GroupNodeView) view;
                if (_self.getTreeViewActivity().editMode) {
                    _self.showActionMenu();
                    return true;
                }
                return false;
            }
            default -> {
                // The decision view reacts regardless of edit mode.
                DecisionNodeView _self = (DecisionNodeView) view;
                _self.showActionMenu();
                return true;
            }
        }
    }
}
