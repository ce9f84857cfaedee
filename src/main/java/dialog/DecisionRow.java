/*
 * Carries the decision a list dialog acts on, and that dialog's name field, to its button
 * listeners; the new-decision dialog uses id 0.
 */
package dialog;

import android.view.View;
import android.widget.EditText;

import com.torlalor.TorlaLorFree.R;

/**
 * The dialog of one row of the decision list: the decision's id and the dialog's name field.
 */
public final class DecisionRow {
    public final long decisionId;
    public final View view;
    public EditText nameInput;

    public DecisionRow(View view, long decisionId) {
        this.view = view;
        this.decisionId = decisionId;
    }

    public final EditText getNameInput() {
        if (nameInput == null) {
            // Looked up once and kept; the view must hold a field with id title.
            nameInput = view.findViewById(R.id.title);
        }
        return nameInput;
    }
}
