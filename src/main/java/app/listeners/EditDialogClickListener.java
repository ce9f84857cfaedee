/*
 * Applies the result of several dialogs when their button is pressed, with kind choosing how
 * target and data are cast. Kind 0 answers the first-use import prompt on the list activity. Kind
 * 1 takes the MenuState filled by ActionClickListener kind 0, writes name, value and weight back
 * to the node, propagates changes and saves the whole decision. Kind 2 maps a picked node-type
 * entry to a child type. Any other kind renames the decision and saves it.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;

import app.decision.Decision;
import app.decision.DecisionNode;
import app.decision.DecisionUtils;
import com.torlalor.TorlaLor.DecisionListActivity;
import com.torlalor.TorlaLor.TreeViewActivity;
import com.torlalor.TorlaLorFree.R;
import dialog.RenameDecisionBinding;
import form.MenuState;

public final class EditDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Typed as KeyEvent.Callback so that both activities and views fit; each branch casts it to
     * the class it needs.
     */
    public final KeyEvent.Callback target;
    /**
     * Holds the per-kind input: the inflated import view, a MenuState, a NodeTypeItem array, or a
     * RenameDecisionBinding.
     */
    public final Object data;
    public final int kind;

    public EditDialogClickListener(
            KeyEvent.Callback target,
            Object data,
            int kind
    ) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public void onClick(
            DialogInterface dialog,
            int which
    ) {
        switch (kind) {
            case 0 -> {
                DecisionListActivity listActivity = (DecisionListActivity) target;
                View importConfigView = (View) data;

                // On first use, offer a quick import step.
                RadioButton importFromGoogle = importConfigView.findViewById(
                        R.id.action_import
                );
                RadioButton snooze = importConfigView.findViewById(R.id.action_snooze);

                // A checked import starts the import from the provider. A checked snooze leaves
                // firstUse as it was. Any other choice sets firstUse to false.
                if (importFromGoogle.isChecked()) {
                    listActivity.importFromProvider();
                } else if (!snooze.isChecked()) {
                    listActivity.prefs.edit()
                            .putBoolean("firstUse", false)
                            .apply();
                }
            }
            case 1 -> {
                NodeInfoView infoView = (NodeInfoView) target;
                MenuState holder = (MenuState) data;

                NodeView node = infoView.nodeView;
                DecisionNode n = node.getNode();

                if (holder.nameInput == null) {
                    holder.nameInput = holder.rootView.findViewById(R.id.name);
                }
                // Set name.
                String newName = holder.nameInput.getText().toString();
                // The name is written only when it differs from the current one.
                if (!n.name.equals(newName)) {
                    n.name = newName;
                }

                // Set value; text that is no number counts as zero.
                String valueText;
                try {
                    if (holder.valueInput == null) {
                        holder.valueInput = holder.rootView.findViewById(R.id.value);
                    }
                    valueText = holder.valueInput.getText().toString();
                    // An unchecked sign switch puts a minus in front, so "2.5" becomes "-2.5".
                    // Empty text becomes "-" or "", both fail to parse, and the value falls back
                    // to 0.
                    if (!holder.signInput.isChecked()) {
                        valueText = "-" + valueText;
                    }
                    // This parse only validates, and its result is discarded. The text is parsed
                    // again below once it is known to be a number.
                    Float.parseFloat(valueText);
                } catch (NumberFormatException e) {
                    valueText = "0";
                }
                float newValue = Float.parseFloat(valueText);
                // Propagation runs only when the value actually changes. Because != treats 0.0 and
                // -0.0 as equal, flipping the sign of a zero value changes nothing.
                if (n.value != newValue) {
                    n.value = newValue;
                    n.propagateUp();
                }

                // Set probability.
                SeekBar probabilitySlider = holder.getProbabilityBar();
                int newProbability = probabilitySlider.getProgress();
                // The slider started at the node's weight, so an untouched slider leaves the
                // weight alone. A changed weight propagates again, so one apply can call
                // propagateUp twice.
                if (n.weight != newProbability) {
                    n.weight = newProbability;
                    n.propagateUp();
                }

                // Persist new information into DB
                TreeViewActivity activity = node.getTreeViewActivity();
                // The whole decision is saved on every apply, even when nothing changed.
                DecisionUtils.saveDecision(
                        DecisionUtils.dbHelper.getWritableDatabase(),
                        activity.decision
                );

                // Refresh the view.
                ((NodeView) node.getTreeViewActivity().nodeViews.get(n.id)).updateView();
                // The view registered under this node's id was updated above. refreshTree then
                // redraws the tree as a whole.
                node.getTreeViewActivity().refreshTree();
            }
            case 2 -> {
                AddNodeView addView = (AddNodeView) target;
                NodeTypeItem[] lst = (NodeTypeItem[]) data;

                // When the dropdown item selected:
                String outcome = addView.getResources().getString(R.string.outcome);
                String chance = addView.getResources().getString(R.string.chance);
                String decision = addView.getResources().getString(R.string.decision);
                String group = addView.getResources().getString(R.string.group);

                // The add view's parent must be a ContainerNodeView, and the new child goes to
                // that parent.
                ContainerNodeView parent = (ContainerNodeView) addView.getParentView();

                // Entries are matched by their localized title text: outcome adds type 0, chance
                // 1, decision 2 and group 3, each with a null name. A title that matches none of
                // these adds nothing.
                if (outcome.equals(lst[which].title)) {
                    // outcome
                    parent.addChildNode(null, 0);
                } else if (chance.equals(lst[which].title)) {
                    // chance
                    parent.addChildNode(null, 1);
                } else if (decision.equals(lst[which].title)) {
                    // decision
                    parent.addChildNode(null, 2);
                } else if (group.equals(lst[which].title)) {
                    // Group
                    parent.addChildNode(null, 3);
                }

                // The dialog is dismissed on every path, including when no title matched.
                dialog.dismiss();
            }
            default -> {
                DecisionNodeView decisionView = (DecisionNodeView) target;
                RenameDecisionBinding holder = (RenameDecisionBinding) data;

                // Set name.
                if (holder.title == null) {
                    holder.title = holder.root.findViewById(R.id.title);
                }
                String newName = holder.title.getText().toString();
                TreeViewActivity activity = decisionView.getTreeViewActivity();
                Decision decision = activity.decision;

                // The root node's name is kept equal to the decision title, the same rule the list
                // screen follows when it creates or copies a decision.
                if (!decision.title.equals(newName)) {
                    decision.title = newName;
                    DecisionNode root = decision.rootNode;
                    if (root != null) {
                        root.name = decision.title;
                    }
                }

                // Refresh the decision's displayed title.
                DecisionNodeView dnv = (DecisionNodeView) activity.getNodeView(decisionView.decisionNode);

                // Shows the name of the node registered for decisionNode. The block above updated
                // that name when decisionNode is the root.
                dnv.titleView.setText(dnv.decisionNode.name);

                // Persist new information into DB
                DecisionUtils.saveDecision(
                        DecisionUtils.dbHelper.getWritableDatabase(),
                        activity.decision
                );

                // Refresh the view.
                decisionView.getTreeViewActivity().refreshTree();
            }
        }
    }
}
