/*
 * Node view for an outcome node that uses the base info box unchanged.
 */
package app.listeners;

import android.content.Context;

import app.decision.DecisionNode;

public final class OutcomeNodeView extends NodeView {
    public OutcomeNodeView(Context context, DecisionNode node, NodeView v)
    {
        super(context, node, v);
    }
}
