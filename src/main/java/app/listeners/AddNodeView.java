/*
 * A placeholder node view that opens a dialog for choosing which kind of node to add. It overrides
 * initView with an empty body, so it has no info box. showTypePicker builds four labelled
 * thumbnails and hands them to a NodeTypeAdapter that draws the rows. It then opens an AlertDialog
 * whose item clicks go to an EditDialogClickListener.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import app.decision.DecisionNode;

import com.torlalor.TorlaLorFree.R;

import drawables.DrawableLoader;

public final class AddNodeView extends NodeView
{
    public TextView addButton;
    public static final int FLAG_NONE = 0;

    public AddNodeView(Context context, DecisionNode node, NodeView parentView)
    {
        super(context, node, parentView);
    }

    /**
     * The base constructor calls initView, so this empty override leaves infoView null for add
     * views.
     */
    @Override
    public final void initView() {
        // Do nothing
    }

    public final void showTypePicker()
    {
        // The order of the four entries is the order of the rows in the dialog: outcome, chance,
        // group, decision.
        NodeTypeItem[] items = new NodeTypeItem[4];
        String outcomeName = this.getResources().getString(R.string.outcome);
        Drawable outcomeDrawable = DrawableLoader.getDrawable(this.getResources(), R.drawable.thumb_outcome, null);
        items[0] = new NodeTypeItem(this, outcomeName, outcomeDrawable, 8);
        String chanceName = this.getResources().getString(R.string.chance);
        Drawable chanceDrawable = DrawableLoader.getDrawable(this.getResources(), R.drawable.thumb_chance, null);
        items[1] = new NodeTypeItem(this, chanceName, chanceDrawable, 8);
        String groupName = this.getResources().getString(R.string.group);
        Drawable groupDrawable = DrawableLoader.getDrawable(this.getResources(), R.drawable.thumb_group, null);
        items[2] = new NodeTypeItem(this, groupName, groupDrawable, 8);
        String decisionName = this.getResources().getString(R.string.decision);
        Drawable decisionDrawable = DrawableLoader.getDrawable(this.getResources(), R.drawable.thumb_decision, null);
        items[3] = new NodeTypeItem(this, decisionName, decisionDrawable, 8);
        // The same array is passed twice: the ArrayAdapter base uses it for the row count, and the
        // adapter's own getView reads each row's icon and title from it.
        NodeTypeAdapter adapter = new NodeTypeAdapter(this, this.context, items, items);

        new AlertDialog.Builder(this.context)
                .setTitle(this.getResources().getString(R.string.pick_node_type))
                .setNegativeButton(this.getResources().getString(R.string.cancel), new MenuChoiceClickListener(8))
                .setAdapter(adapter, new EditDialogClickListener(this, items, 2))
                .show();
    }
}
