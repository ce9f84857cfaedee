/*
 * Dialog button handler whose action depends on kind: kind 0 deletes the target node view's node
 * together with its views, and any other kind treats the target as the tree activity and opens a
 * link.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import app.decision.DecisionNode;
import app.decision.DecisionUtils;

import com.torlalor.TorlaLor.TreeViewActivity;
import com.torlalor.TorlaLorFree.R;

public final class NodeActionListener implements DialogInterface.OnClickListener
{
    public final int kind;
    public final KeyEvent.Callback target;

    public NodeActionListener(KeyEvent.Callback target, int kind) { this.kind = kind; this.target = target; }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch(kind)
        {
        case 0:
        {
        NodeView nodeView = (NodeView)target;

        DecisionNode thisNode = nodeView.getNode();
        // The node must be listed among its parent's children; otherwise a RuntimeException is
        // thrown and nothing is saved.
        int iFound = thisNode.parent.children.indexOf(thisNode);
        if (iFound != -1)
        {
        DecisionNode parentNode = thisNode.parent;
        parentNode.children.remove(iFound);
        parentNode.propagateUp();
        }
        else
        {throw new RuntimeException("This node not registered as child of its parent!!");}

        // Persist the update
        TreeViewActivity treeViewActivity = nodeView.getTreeViewActivity();
        // The model is saved before any views are torn down.
        DecisionUtils.saveDecision(DecisionUtils.dbHelper.getWritableDatabase(), treeViewActivity.decision);

        // Now update the UI
        NodeView parentNodeView = nodeView.getParentView();
        // The parent's child list drops the view registered under this node id; then the view and
        // its descendants leave the tree view, and the tree is refreshed.
        NodeView nodeViewFound = (NodeView) treeViewActivity.nodeViews.get(thisNode.id);
        parentNodeView.childViews.remove(nodeViewFound);
        nodeView.removeNodeView();
        nodeView.getTreeViewActivity().refreshTree();
            break;
        }
        default:
        {
        TreeViewActivity treeViewActivity = (TreeViewActivity)target;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The URL comes from a string resource and is opened with an ACTION_VIEW intent.
        intent.setData(Uri.parse(treeViewActivity.getString(R.string.buy_torlalor_link)));
        treeViewActivity.startActivity(intent);
            break;
        }
        }
    }
}
