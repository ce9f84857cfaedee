// Stand-in for the Material text field's clear-text end icon: shown while its field has text.
package textinput;

import android.widget.EditText;

public class ClearTextIcon {
    public final EditText editText;
    public boolean visible;

    public ClearTextIcon(EditText editText) {
        this.editText = editText;
    }

    public void updateState() {
        // Focus is ignored here, while Material shows the icon only when the field or icon also
        // has focus.
        visible = editText.length() > 0;
    }
}
