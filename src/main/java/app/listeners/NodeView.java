/*
 * Base view for one node of a decision tree drawn in the tree activity. Each view keeps its model
 * node, a parent view and a list of child views, forming a view tree alongside the node tree. The
 * three-argument constructor links the view into its parent and then calls initView, which builds
 * the info box of name, value and percent. Editing actions add, paste or remove nodes, then save
 * the whole decision to the database and ask the activity to refresh the tree. The activity is the
 * view's context, and its nodeViews and scoreViews maps are kept in step when views are removed.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.decision.BranchSumNode;
import app.decision.DecisionNode;
import app.decision.DecisionUtils;
import app.decision.LeafNode;
import app.decision.MaxNode;
import app.decision.SumNode;
import app.libversion.CompatWrapper;

import com.torlalor.TorlaLor.TreeViewActivity;
import com.torlalor.TorlaLorFree.R;

import compat.ColorResolver;

import serialization.NodeFormatter;

import handlers.ClickListener;

import inflater.MenuInflater;

import menu.MenuBuilder;
import menu.MenuItemListener;
import menu.PopupMenuHelper;

import messages.MessagePopup;

import popup.MenuState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class NodeView extends RelativeLayout
{
    public final String logTag = NodeView.class.getSimpleName();
    public DecisionNode node;
    public NodeView parentView;
    /**
     * Created in both constructors; addChildView keeps duplicates out of it.
     */
    public final ArrayList<NodeView> childViews;
    /**
     * Set only by the three-argument constructor; getTreeViewActivity casts it to the activity.
     */
    public Context context;
    public NodeInfoView infoView;

    public static final int FLAG_NONE = 0;

    /* ************************************************************* */

    public NodeView(Context context)
    {
        super(context);
        childViews = new ArrayList<>();
    }

    public NodeView(Context context, DecisionNode node, NodeView parentView)
    {
        super(context);
        this.context = context;
        this.node = node;
        if (parentView != null)
        {
            this.parentView = parentView;
            // Registers with the parent before this view's own childViews list exists; only the
            // parent's list is touched here.
            this.parentView.addChildView(this);
        }
        childViews = new ArrayList<>();
        // Called from the constructor, so an override runs before the subclass's own field
        // initializers and constructor body.
        initView();
    }

    /* ************************************************************* */

    private void setParentView(NodeView nodeView)
    {
        parentView = nodeView;
    }

    /**
     * A view already in the list is neither added again nor reparented.
     */
    public void addChildView(NodeView nodeView)
    {
        if (!childViews.contains(nodeView))
        {
            childViews.add(nodeView);
            nodeView.setParentView(this);
        }
    }

    // Type: 0 outcome, 1 chance, 2 decision, 3 group
    public final void addChildNode(String name, int typeInt)
    {
        // Each type gets the matching node class and, for a null name, its localized default
        // label; any other type adds nothing but still saves and refreshes.
        if (typeInt == 0)
        {
            if (name == null)
            {name = this.getResources().getString(R.string.outcome);}
            LeafNode toAddLeafNode = new LeafNode(name, null);
            this.getNode().addChild(toAddLeafNode);
        }
        else if (typeInt == 1)
        {
            if (name == null)
            {name = this.getResources().getString(R.string.chance);}

            SumNode toAddSumNode = new SumNode(name, null);
            this.getNode().addChild(toAddSumNode);
        }
        else if (typeInt == 2)
        {
            if (name == null)
            {name = this.getResources().getString(R.string.decision);}

            MaxNode toAddMaxNode = new MaxNode(name, null);
            this.getNode().addChild(toAddMaxNode);
        }
        else if (typeInt == 3)
        {
            if (name == null)
            {name = this.getResources().getString(R.string.group);}

            BranchSumNode toAddBranchSumNode = new BranchSumNode(name, null);
            this.getNode().addChild(toAddBranchSumNode);
        }

        // Persist the update
        TreeViewActivity treeViewActivity = this.getTreeViewActivity();
        // The whole decision is saved, then the activity refreshes the tree.
        DecisionUtils.saveDecision(DecisionUtils.dbHelper.getWritableDatabase(), treeViewActivity.decision);
        treeViewActivity.refreshTree();
    }

    public void initView()
    {
        /* Node info */
        Context context = this.context;
        // The info box gets three text views with ids 10, 20 and 30 so that RelativeLayout rules
        // can refer to them; NodeInfoView.onMeasure later rewrites the percent view's rules by
        // these ids.
        NodeInfoView infoView = new NodeInfoView(context);

        infoView.context = context;

        infoView.nodeView = this;

        String name = this.getNode().name;

        TextView nameView = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        nameView.setId(10);
        nameView.setTextAppearance(R.style.InfoNameView);
        nameView.setText(name);
        nameView.setLayoutParams(params);
        infoView.addView(nameView);
        infoView.nameView = infoView.findViewById(10);

        TextView valueView = new TextView(context);
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The value badge sits below the name, at the left edge.
        params.addRule(RelativeLayout.BELOW, 10);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        valueView.setId(20);
        valueView.setText("");
        valueView.setLayoutParams(params);
        valueView.setBackgroundResource(R.drawable.rounded_corners);
        valueView.setPadding(12, 0, 12, 0);
        valueView.setTextColor(ColorResolver.getColor(context, R.color.white));
        infoView.addView(valueView);
        infoView.valueView = infoView.findViewById(20);

        TextView probabilityView = new TextView(context);
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The percent view starts below the name; its horizontal place is chosen in
        // NodeInfoView.onMeasure.
        params.addRule(RelativeLayout.BELOW, 10);
        probabilityView.setId(30);
        probabilityView.setTextAppearance(R.style.InfoProbabilityView);
        probabilityView.setText(String.format("%s%%", ""));
        probabilityView.setLayoutParams(params);
        infoView.addView(probabilityView);
        infoView.percentView = infoView.findViewById(30);
        // updateInfo runs only after nodeView and all three text fields are set, since it reads
        // each of them.
        infoView.updateInfo();

        infoView.setBackgroundResource(R.drawable.node_box);
        infoView.setOnClickListener(new ActionClickListener(0, infoView));
        infoView.setOnLongClickListener(new NodeLongClickListener(infoView, 0));
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        infoView.setLayoutParams(params);
        infoView.setId(10);
        this.addView(infoView);
        this.infoView = infoView;

        /* END Node info */
    }

    public final void showActionMenu()
    {
        Context context = this.context;
        // MenuState ties the menu, popup and anchor together, and the callbacks built below are
        // each given it.
        MenuState menuState = new MenuState();
        menuState.context = context;
        menuState.anchor = this;
        MenuBuilder menu = new MenuBuilder(context);
        menuState.menu = menu;
        menu.callback = new CompatWrapper(8, menuState);
        PopupMenuHelper menuPopup = new PopupMenuHelper(R.attr.popupMenuStyle,0, context, this, menu, false);
        menuState.popup = menuPopup;
        menuPopup.dropDownGravity = 0;
        menuPopup.dismissListener = new MenuItemListener(1, menuState);
        new MenuInflater(menuState.context).inflate(R.menu.node_action_menu, menuState.menu);

        // Don't allow for paste into the Outcome node
        if (this instanceof OutcomeNodeView)
        {
            menuState.menu.findItem(R.id.action_paste).setVisible(false);
        }
        else
        {
            boolean clipboardNodeAvailable = false;
            // Paste is enabled only when the private clipboard preferences hold a data entry; the
            // content itself is not checked here.
            SharedPreferences clip = this.context.getSharedPreferences("clipboard", Context.MODE_PRIVATE);
            if (clip.contains("data"))
            {
                clipboardNodeAvailable = true;
            }

            menuState.menu.findItem(R.id.action_paste).setEnabled(clipboardNodeAvailable);

            // Don't allow for the delete
            if (this instanceof DecisionNodeView)
            {
                menuState.menu.findItem(R.id.action_delete).setVisible(false);

                // Don't allow for the copy
                menuState.menu.findItem(R.id.action_copy).setVisible(false);
            }
        }

        // Don't allow for copy, delete
        if (this instanceof AddNodeView)
        {
            menuState.menu.findItem(R.id.action_copy).setVisible(false);
            menuState.menu.findItem(R.id.action_delete).setVisible(false);
        }

        menuState.clickListener = new ClickListener(1, this);
        PopupMenuHelper menuHelper = menuState.popup;
        // The popup is shown only if it is not already showing, and never without an anchor, which
        // throws IllegalStateException.
        if (!menuHelper.isShowing())
        {
            if (menuHelper.anchor == null)
            {
                throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
            }
            menuHelper.showPopup(0, 0, false, false);
        }
    }

    public final void pasteNode()
    {
        boolean clipboardNodeAvailable = false;
        SharedPreferences clip = context.getSharedPreferences("clipboard", Context.MODE_PRIVATE);
        if (clip.contains("data"))
        {
            clipboardNodeAvailable = true;
        }

        if (!clipboardNodeAvailable)
        {
            MessagePopup messagePopup = MessagePopup.make(this.getTreeViewActivity().treeView, context.getString(R.string.clipboard_empty));
            messagePopup.show();
        }
        else
        {
            // The stored string is parsed as one node; a null parse result shows the copy-failed
            // message and changes nothing.
            String nodeAsJsonString = context.getSharedPreferences("clipboard", Context.MODE_PRIVATE).getString("data", null);
            DecisionNode nodeToPaste = NodeFormatter.parseNode(nodeAsJsonString);
            if (nodeToPaste == null)
            {
                MessagePopup messagePopup = MessagePopup.make(this.getTreeViewActivity().treeView, context.getString(R.string.copied_fail));
                messagePopup.show();
            }
            else
            {
                DecisionNode parentNode;
                // An add view pastes into its parent's node, so its parent must be a
                // ContainerNodeView or the cast throws; any other view pastes into its own node.
                if (this instanceof AddNodeView)
                {
                    parentNode = ((ContainerNodeView) this.getParentView()).getNode();
                }
                else
                {
                    parentNode = this.getNode();
                }

                if (parentNode != null)
                {
                    // A LeafNode parent is refused with a message, and nothing is saved.
                    if (parentNode instanceof LeafNode)
                    {
                        MessagePopup messagePopup = MessagePopup.make(this.getTreeViewActivity().treeView, context.getString(R.string.paste_error_outcome));
                        messagePopup.show();
                    }
                    else if (!(nodeToPaste instanceof BranchSumNode) &&
                               (parentNode instanceof SumNode || parentNode instanceof MaxNode))
                    {
                        // Under a SumNode or MaxNode, a pasted node that is not a BranchSumNode is
                        // wrapped in a new BranchSumNode, named with the chance or decision
                        // default child name, and a warning is shown.
                        String groupName;
                        if (parentNode instanceof SumNode)
                        {groupName = context.getString(R.string.default_chance_child_name);}
                        else
                        {groupName = context.getString(R.string.default_decision_child_name);}

                        BranchSumNode branchSumNode = new BranchSumNode(groupName, null);
                        parentNode.addChild(branchSumNode);
                        MessagePopup messagePopup = MessagePopup.make(this.getTreeViewActivity().treeView, context.getString(R.string.paste_warning_group));
                        messagePopup.show();
                        branchSumNode.addChild(nodeToPaste);
                        TreeViewActivity treeViewActivity = this.getTreeViewActivity();
                        DecisionUtils.saveDecision(DecisionUtils.dbHelper.getWritableDatabase(), treeViewActivity.decision);
                        this.getTreeViewActivity().refreshTree();
                    }
                    else
                    {
                        // Any other combination adds the node directly, then saves and refreshes.
                        parentNode.addChild(nodeToPaste);
                        TreeViewActivity treeViewActivity = this.getTreeViewActivity();
                        DecisionUtils.saveDecision(DecisionUtils.dbHelper.getWritableDatabase(), treeViewActivity.decision);
                        this.getTreeViewActivity().refreshTree();
                    }
                }
                else
                {
                    Log.w(logTag, "Parent node not found!");
                }
            }
        }
    }


    public final void removeNodeView()
    {
        // Children are removed first, depth first, so the whole subtree leaves the tree view.
        for (NodeView child : childViews)
        {child.removeNodeView();}

        TreeViewActivity treeViewActivity = this.getTreeViewActivity();
        treeViewActivity.treeView.removeView(this);
        // Add views skip the map cleanup; for every other view, the nodeViews entry and the score
        // TextView keyed by its node id are removed from the maps, and the score view is removed
        // from the tree view.
        if (!(this instanceof AddNodeView))
        {
            treeViewActivity.nodeViews.remove(this.getNode().id);

            HashMap scoreViews = treeViewActivity.scoreViews;
            TextView scoreView = (TextView) scoreViews.get(this.getNode().id);

            treeViewActivity.treeView.removeView(scoreView);
            scoreViews.remove(this.getNode().id);
        }
    }

    public void updateView()
    {
        infoView.updateInfo();
    }

    public List<NodeView> getChildrenViews()
    {
        // A read-only view of the live list: later additions show through, but callers cannot
        // change it.
        return Collections.unmodifiableList(childViews);
    }

    /* Used for drawing, whereas 'getHeight' requires a view to have been 'laidOut', so is
     * a pre-requisite. */
    public double getDrawHeight()
    {
        // measure(0, 0) passes an UNSPECIFIED spec for both sides, so the result is the view's
        // natural size.
        measure(0, 0);
        return this.getMeasuredHeight();
    }

    /* Measures first, so the width is available before layout. */
    public double getDrawWidth()
    {
        measure(0, 0);
        return this.getMeasuredWidth();
    }

    public DecisionNode getNode()
    {
        return node;
    }

    public NodeView getParentView()
    {
        return parentView;
    }

    public TreeViewActivity getTreeViewActivity()
    {
        // The context must be the TreeViewActivity; any other context throws ClassCastException.
        return (TreeViewActivity) context;
    }

    @Override
    public final String toString()
    {
        // Guards against a getNode that returns null, as DecisionNodeView's does until its field
        // is set.
        if (getNode() != null)
        {
            return String.format("NodeView{%s}", getNode().toString());
        }
        else
        {
            return "getNode_returned_null";
        }
    }
}
