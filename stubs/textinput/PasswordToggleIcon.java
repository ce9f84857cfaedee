// Stand-in for the Material text field's password toggle end icon: checked while its field shows
// the password.
package textinput;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

public class PasswordToggleIcon {
    public final EditText editText;
    public boolean checked;

    public PasswordToggleIcon(EditText editText) {
        this.editText = editText;
    }

    public void updateState() {
        checked = !(editText.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
