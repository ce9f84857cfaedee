package app.listeners;

import android.content.Context;
import android.widget.TextView;

import app.decision.DecisionNode;

public final class ChanceNodeView extends NodeView
{
    public static final int FLAG_NONE = 0;
    public TextView toggleView;

    public ChanceNodeView(Context context, DecisionNode node, NodeView v)
    {
        super(context, node, v);
    }

    /**
     * toggleView must be set before this runs. It shows "+" only in edit mode.
     */
    @Override
    public final void updateView()
    {
        this.infoView.updateInfo();
        if (this.getTreeViewActivity().editMode)
        {
            this.toggleView.setText("+");
        }
        else
        {
            this.toggleView.setText(" ");
        }
    }
}
