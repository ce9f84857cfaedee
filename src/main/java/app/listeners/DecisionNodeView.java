/*
 * Node view for a decision node that shows its title, the names of its best alternatives and an
 * add button. The node is held as a MaxNode in its own field, and getNode returns that field in
 * place of the base one. addDefaultChild adds a group child, saves the whole decision and
 * refreshes the tree. getDrawHeight pads the view so the title and the best-alternative block take
 * the same height.
 */
package app.listeners;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.decision.BranchSumNode;
import app.decision.DecisionNode;
import app.decision.DecisionUtils;
import app.decision.MaxNode;

import com.torlalor.TorlaLor.TreeViewActivity;
import com.torlalor.TorlaLorFree.R;

import java.util.ArrayList;

public final class DecisionNodeView extends NodeView
{
    public static final int FLAG_NONE = 0;

    public MaxNode decisionNode;
    public TextView summaryView;
    public TextView titleView;
    public LinearLayout bestAlternativeLayout;
    public TextView addButton;
    public TextView bestAlternativeView;
    public TextView bestAlternativeLabel;

    public DecisionNodeView(Context context)
    {
        super(context);
    }

    public final void addDefaultChild()
    {
        String name = this.getResources().getString(R.string.default_decision_child_name);
        BranchSumNode toAddBranchSumNode = new BranchSumNode(name, null);
        this.getNode().addChild(toAddBranchSumNode);

        // Persist the update
        TreeViewActivity treeViewActivity = this.getTreeViewActivity();
        // The whole decision is saved, not only the new child, and then the activity refreshes the
        // tree.
        DecisionUtils.saveDecision(DecisionUtils.dbHelper.getWritableDatabase(), treeViewActivity.decision);
        treeViewActivity.refreshTree();
    }

    @Override
    public MaxNode getNode()
    {
        return this.decisionNode;
    }

    @Override
    public final void updateView()
    {
        String childrenNamesString = "";
        this.titleView.setText(this.decisionNode.name);

        // A null list leaves the text empty, and two or more names are joined around the ampersand
        // string; for example, children A and B with an ampersand string of "&" give A & B, while
        // a single child C gives "C" in quotes.
        ArrayList<DecisionNode> bestChildren = this.decisionNode.getBestChildren();
        if (bestChildren != null)
        {
            if (bestChildren.size() > 1)
            {
                ArrayList<String> names = new ArrayList<>();
                for (DecisionNode childNode : bestChildren)
                {
                    names.add(childNode.name);
                }
                childrenNamesString = TextUtils.join(" " + getResources().getString(R.string.ampersand) + " ", names);
            }
            else
            {
                childrenNamesString = String.format("\"%s\"", bestChildren.get(0).name);
            }
        }

        if (childrenNamesString != this.bestAlternativeView.getText())
        {
            this.bestAlternativeView.setText(childrenNamesString);
        }

        if (this.getTreeViewActivity().editMode)
        {
            this.addButton.setText("+");
        }
        else
        {
            this.addButton.setText(" ");
        }
    }

    @Override
    public double getDrawHeight()
    {
        int padding;
        measure(0, 0);

        // The title and the best-alternative block are each measured at most 420 pixels wide with
        // unbounded height, which gives the two heights compared below.
        this.titleView.measure(MeasureSpec.makeMeasureSpec(420, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int titleHeight = this.titleView.getMeasuredHeight();

        this.bestAlternativeLayout.measure(MeasureSpec.makeMeasureSpec(420, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int childrenHeight = this.bestAlternativeLayout.getMeasuredHeight();
        int paddingTop = 0;
        int paddingBottom = 0;

        // The shorter side is padded by the difference: a block of 60 and a title of 40 give top
        // padding 20, a title of 60 and a block of 40 give bottom padding 20, and equal heights
        // give none.
        if (childrenHeight > titleHeight)
        {
            padding = (childrenHeight - titleHeight);
            paddingTop = padding;
            paddingBottom = 0;
        }
        else if (titleHeight > childrenHeight) {
            padding = titleHeight - childrenHeight;
            paddingTop = 0;
            paddingBottom = padding;
        }
        setPadding(0, paddingTop, 0, paddingBottom);

        // Get the final height, which may be influenced by any differences
        // in padding
        measure(0, 0);
        return this.getMeasuredHeight();
    }

}
