// Stand-in for the support library's short message bar: shows the text briefly on screen.
package messages;

import android.view.View;
import android.widget.Toast;

public final class MessagePopup {
    public final Toast toast;

    public MessagePopup(Toast toast) {
        this.toast = toast;
    }

    public static MessagePopup make(View view, CharSequence text) {
        return new MessagePopup(Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT));
    }

    public final void show() {
        toast.show();
    }
}
