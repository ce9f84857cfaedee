/*
 * Node view for a chance node that refreshes the inherited info box and the add button's label
 * together.
 */
package app.listeners;

import android.content.Context;
import android.widget.TextView;

import app.decision.DecisionNode;

public final class ChanceNodeView extends NodeView
{
    public static final int FLAG_NONE = 0;
    public TextView addButton;

    public ChanceNodeView(Context context, DecisionNode node, NodeView v)
    {
        super(context, node, v);
    }

    /**
     * addButton must be set before this runs. It shows "+" only in edit mode.
     */
    @Override
    public final void updateView()
    {
        // The info box is refreshed first, from the node's current name, value and weight.
        this.infoView.updateInfo();
        if (this.getTreeViewActivity().editMode)
        {
            this.addButton.setText("+");
        }
        else
        {
            this.addButton.setText(" ");
        }
    }
}
