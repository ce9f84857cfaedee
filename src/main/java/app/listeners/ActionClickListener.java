/*
 * Routes clicks from tree-editor views and text-input icons to the matching action, casting target
 * to whatever class kind expects. Node views act only while the tree activity is in edit mode.
 * Kind 0 fills an edit layout from the node and opens a dialog whose apply button passes the same
 * MenuState to EditDialogClickListener kind 1. Kinds 1 to 3 check the free node cap before adding.
 * The icon kinds change their EditText and then ask the icon to refresh its state.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import app.decision.DecisionNode;
import com.torlalor.TorlaLorFree.R;
import com.google.android.material.datepicker.MaterialDatePicker;
import form.MenuState;
import textinput.ClearTextIcon;
import textinput.DropdownIcon;
import textinput.PasswordToggleIcon;
import serialization.NodeFormatter;

/**
 * Click handler shared by several views. kind fixes the type of target: 0 node info, 1 add node, 2
 * chance node, 3 group node, 4 date picker, 5 clear-text icon, 6 dropdown icon, and any other value the
 * password toggle.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Cast in onClick to the class that kind names, so a kind and target that do not match throw
     * ClassCastException on the first click rather than at construction.
     */
    public final Object target;
    public final int kind;

    public ActionClickListener(
            int kind,
            Object target
    ) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // Arrow cases never fall through, so each click runs exactly one branch.
        switch (kind) {
            case 0 -> {
                NodeInfoView infoView = (NodeInfoView) target;
                NodeView node = infoView.nodeView;

                // Outside edit mode, a click on the info view does nothing.
                if (node.getTreeViewActivity().editMode) {
                    // Show an edit Dialog
                    DecisionNode n = node.getNode();

                    // Inflate edit alert menu
                    LayoutInflater inflater = (LayoutInflater) infoView.context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // The layout is inflated with infoView as parent and attachToRoot false. Its
                    // layout params resolve against infoView, but the view stays unattached, so
                    // the dialog can take it through setView.
                    View inflatedView = inflater.inflate(
                            R.layout.create_edit_node,
                            infoView,
                            false
                    );

                    // Config
                    MenuState holder = new MenuState();

                    holder.nameInput = null;
                    holder.valueInput = null;
                    holder.signInput = null;
                    holder.probabilityText = null;
                    holder.probabilityBar = null;
                    holder.rootView = inflatedView;
                    // Set name.
                    String name = n.name;

                    // Each input is looked up once from rootView and cached in the holder.
                    // EditDialogClickListener uses the same lazy lookup when it reads the fields
                    // back.
                    if (holder.nameInput == null) {
                        holder.nameInput = holder.rootView.findViewById(R.id.name);
                    }
                    holder.nameInput.setText(name);

                    // Set value.
                    float value = Math.abs(n.value);
                    if (holder.valueInput == null) {
                        holder.valueInput = holder.rootView.findViewById(R.id.value);
                    }
                    // The field shows only the magnitude and the sign switch carries the sign. For
                    // example, a value of -2.5 shows 2.5 with the switch unchecked.
                    holder.valueInput.setText(NodeFormatter.formatValue(0, value));

                    // Set sign.
                    boolean isPositive = !(n.value < 0);
                    if (holder.signInput == null) {
                        holder.signInput = holder.rootView.findViewById(R.id.sign);
                    }
                    // Only values below 0 uncheck the switch. Zero counts as positive, and so does
                    // NaN, because NaN < 0 is false.
                    holder.signInput.setChecked(isPositive);

                    // Set probability.
                    int probability = n.weight;
                    if (holder.probabilityText == null) {
                        holder.probabilityText = holder.rootView.findViewById(R.id.probabilityText);
                    }
                    // The weight is shown as a percent label, so a weight of 40 gives "40%". The
                    // %% in the format is the literal percent sign.
                    holder.probabilityText.setText(String.format("%s%%", probability));

                    // The slider starts at the node's weight. Its listener writes into the same
                    // holder, so the label follows each drag.
                    SeekBar probabilitySlider = holder.getProbabilityBar();
                    probabilitySlider.setProgress(probability);
                    probabilitySlider.setOnSeekBarChangeListener(
                            new ProbabilitySeekBarListener(holder)
                    );

                    // Apply runs EditDialogClickListener kind 1, which reads the fields back from
                    // holder, writes them to the node and saves. Cancel uses
                    // MenuChoiceClickListener kind 6, whose branch is empty, so the only effect is
                    // the dialog closing.
                    AlertDialog.Builder editDialog = new AlertDialog
                            .Builder(infoView.context)
                            .setView(inflatedView)
                            .setPositiveButton(
                                    infoView.getResources().getString(R.string.apply),
                                    new EditDialogClickListener(infoView, holder, 1)
                            )
                            .setNegativeButton(
                                    infoView.getResources().getString(R.string.cancel),
                                    new MenuChoiceClickListener(6)
                            );
                    //Show Alert in pop-up.
                    editDialog.show();
                }
            }
            case 1 -> {
                AddNodeView addView = (AddNodeView) target;
                if (addView.getTreeViewActivity().editMode) {
                    // A licensed build without the risk flag skips the node cap. Otherwise adding
                    // is refused once nodeViews holds free_max_nodes entries or more. For example,
                    // with a cap of 30 and 30 nodes present, the click shows the limit dialog
                    // instead of the picker.
                    if (!addView.getTreeViewActivity().riskEnabled
                            && addView.getTreeViewActivity().licensed) {
                        addView.showTypePicker();
                    } else if (addView.getTreeViewActivity()
                            .nodeViews.size() >= addView.getContext().getResources().getInteger(
                            R.integer.free_max_nodes
                    )) {
                        addView.getTreeViewActivity().showFreeLimitDialog();
                    } else {
                        addView.showTypePicker();
                    }
                }
            }
            case 2 -> {
                ChanceNodeView chanceView = (ChanceNodeView) target;
                if (chanceView.getTreeViewActivity().editMode) {
                    if (!chanceView.getTreeViewActivity().riskEnabled
                            && chanceView.getTreeViewActivity().licensed) {
                        // Uses the same gate as kind 1, but adds a child directly with a default
                        // name and type 3 instead of opening the picker. Type 3 is the value
                        // EditDialogClickListener's picker passes for a group.
                        chanceView.addChildNode(
                                chanceView.getResources().getString(R.string.default_chance_child_name),
                                3
                        );
                    } else if (chanceView.getTreeViewActivity()
                            .nodeViews.size() >= chanceView.getContext().getResources().getInteger(
                                    R.integer.free_max_nodes
                    )) {
                        chanceView.getTreeViewActivity().showFreeLimitDialog();
                    } else {
                        chanceView.addChildNode(
                                chanceView.getResources().getString(R.string.default_chance_child_name),
                                3
                        );
                    }
                }
            }
            case 3 -> {
                GroupNodeView groupView = (GroupNodeView) target;
                if (groupView.getTreeViewActivity().editMode) {
                    if (!groupView.getTreeViewActivity().riskEnabled
                            && groupView.getTreeViewActivity().licensed) {
                        // Same as the chance branch except that the default child name comes from
                        // default_decision_child_name.
                        groupView.addChildNode(
                                groupView.getResources().getString(R.string.default_decision_child_name),
                                3
                        );
                    } else if (groupView.getTreeViewActivity()
                            .nodeViews.size() >= groupView.getContext().getResources().getInteger(
                                    R.integer.free_max_nodes
                    )) {
                        groupView.getTreeViewActivity().showFreeLimitDialog();
                    } else {
                        groupView.addChildNode(
                                groupView.getResources().getString(R.string.default_decision_child_name),
                                3
                        );
                    }
                }
            }
            case 4 -> {
                MaterialDatePicker picker = (MaterialDatePicker) target;
                picker.L();
                throw null;
            }
            case 5 -> {
                ClearTextIcon clearTextIcon = (ClearTextIcon) target;
                // An icon with no EditText attached ignores the click and skips updateState too.
                if (clearTextIcon.editText != null) {
                    Editable text = clearTextIcon.editText.getText();
                    if (text != null) {
                        // Clearing the Editable in place keeps the same text object, so any
                        // watchers attached to it see the change. A null Editable is skipped, but
                        // the icon state still refreshes.
                        text.clear();
                    }
                    clearTextIcon.updateState();
                }
            }
            case 6 -> {
                DropdownIcon dropdownIcon = (DropdownIcon) target;
                dropdownIcon.toggle();
            }
            // Every kind not listed above lands here, including 7 and up and negative values, so
            // target must be a PasswordToggleIcon for those.
            default -> {
                PasswordToggleIcon passwordToggle = (PasswordToggleIcon) target;
                if (passwordToggle.editText != null) {
                    // The cursor end is saved so it can be put back after the transformation is
                    // swapped. A value of -1 means there is no selection, and it is not restored.
                    int previousOffset = passwordToggle.editText.getSelectionEnd();
                    // Text that is currently masked becomes plain by setting a null method.
                    // Anything else, including plain text, becomes masked.
                    if (passwordToggle.editText != null && passwordToggle.editText.getTransformationMethod()
                            instanceof PasswordTransformationMethod
                    ) {
                        passwordToggle.editText.setTransformationMethod(null);
                    } else {
                        passwordToggle.editText.setTransformationMethod(
                                PasswordTransformationMethod.getInstance()
                        );
                    }
                    if (previousOffset >= 0) {
                        passwordToggle.editText.setSelection(previousOffset);
                    }
                    passwordToggle.updateState();
                }
            }
        }
    }
}
