/*
 * Click handler for a decision node view, with its action picked by kind: kind 0 opens a rename
 * dialog and any other kind adds a default child. Both act only while the tree activity is in edit
 * mode. The rename dialog hands its binding to an EditDialogClickListener, which applies the new
 * title.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.torlalor.TorlaLorFree.R;

import dialog.RenameDecisionBinding;

import java.util.Objects;

public final class DecisionClickListener implements View.OnClickListener
{
    public final DecisionNodeView target;
    public final int kind;

    public DecisionClickListener(DecisionNodeView target, int kind) { this.kind = kind; this.target = target; }

    @Override
    public final void onClick(View view)
    {
        switch(this.kind)
        {
        case 0:
            if (target.getTreeViewActivity().editMode)
            {
                final Context context             = target.context;

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with the node view as parent but attachToRoot false gives the layout
                // root proper layout params without adding it to the node view; the dialog holds
                // it instead.
                final View dialogLayout = inflater.inflate(R.layout.rename_decision, target,false);
                final RenameDecisionBinding binding = new RenameDecisionBinding(dialogLayout);

                // The field is filled with the node's current name, so the user edits the existing
                // title.
                final String title = target.decisionNode.name;
                EditText editTextTitle = binding.title;
                // The title field is looked up once and stored in the binding for later calls.
                if (editTextTitle == null) {
                    editTextTitle = binding.root.findViewById(R.id.title);
                    binding.title = editTextTitle;
                }
                editTextTitle.setText(title);

                Dialog editDialog = new AlertDialog.Builder(target.context)
                        .setTitle(target.getResources().getString(R.string.rename_decision))
                        .setView(dialogLayout)
                        .setPositiveButton(target.getResources().getString(R.string.apply),
                                new EditDialogClickListener(target, binding, 3))
                        .setNegativeButton(target.getResources().getString(R.string.cancel),
                                new MenuChoiceClickListener(9))
                        .create();
                // The keyboard opens with the dialog. It must be set before show().
                Objects.requireNonNull(editDialog.getWindow()).setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                editDialog.show();
            }
            break;
        default:
            if (target.getTreeViewActivity().editMode) {
                // When risk is disabled and the licensed flag is set, the child is added with no
                // count check; otherwise the number of node views is checked against the
                // free_max_nodes integer resource.
                if (!target.getTreeViewActivity().riskEnabled && target.getTreeViewActivity().licensed) {
                    target.addDefaultChild();
                } else if (target.getTreeViewActivity().nodeViews.size() >= target.getContext().getResources().getInteger(R.integer.free_max_nodes)) {
                    target.getTreeViewActivity().showFreeLimitDialog();
                } else {
                    target.addDefaultChild();
                }
            }
    break;
        }
    }
}
