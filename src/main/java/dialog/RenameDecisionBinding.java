/*
 * Groups the rename dialog's root view, fixed at construction, with its title field, which starts
 * null.
 */
package dialog;

import android.view.View;
import android.widget.EditText;

/**
 * The views of the rename dialog: its root view and its title field, once looked up.
 */
public final class RenameDecisionBinding {
    public final View root;
    public EditText title;

    public RenameDecisionBinding(View root) {
        this.root = root;
    }
}
