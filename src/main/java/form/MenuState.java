/*
 * Collects the node edit dialog's views; only the probability bar has a lazy getter, the other
 * fields stay null until assigned elsewhere.
 */
package form;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torlalor.TorlaLorFree.R;

/**
 * The views of the node edit dialog, each looked up once from rootView.
 */
public final class MenuState {
    public View rootView;
    public EditText nameInput;
    public EditText valueInput;
    public CompoundButton signInput;
    public TextView probabilityText;
    public SeekBar probabilityBar;

    public final SeekBar getProbabilityBar() {
        if (probabilityBar == null) {
            // Cached after the first lookup, so rootView must be set before the first call.
            probabilityBar = rootView.findViewById(R.id.probabilityBar);
        }
        return probabilityBar;
    }
}
