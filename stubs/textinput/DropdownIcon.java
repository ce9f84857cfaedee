// Stand-in for the Material text field's drop-down end icon: opens and closes its field's list,
// and shows as expanded while the list is open.
package textinput;

import android.widget.AutoCompleteTextView;

public class DropdownIcon {
    public final AutoCompleteTextView editText;
    public boolean expanded;

    public DropdownIcon(AutoCompleteTextView editText) {
        this.editText = editText;
    }

    public void toggle() {
        if (editText.isPopupShowing()) {
            editText.dismissDropDown();
        } else {
            editText.showDropDown();
        }
        updateState();
    }

    public void updateState() {
        expanded = editText.isPopupShowing();
    }
}
