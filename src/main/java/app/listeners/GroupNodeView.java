package app.listeners;

import android.content.Context;
import android.widget.TextView;

import app.decision.DecisionNode;

public final class GroupNodeView extends NodeView
{
    public static final int FLAG_NONE = 0;
    public TextView addButton;

    public GroupNodeView(Context context, DecisionNode node, NodeView v)
    {
        super(context, node, v);
    }

    /**
     * addButton must be assigned first. It shows "+" in edit mode and a blank otherwise.
     */
    @Override
    public final void updateView()
    {
        this.infoView.updateInfo();
        if (getTreeViewActivity().editMode)
        {
            addButton.setText("+");
        }
        else
        {
            addButton.setText(" ");
        }
    }
}
