package form;

import android.view.View;
import android.widget.SeekBar;

import com.torlalor.TorlaLorFree.R;

/**
 * The views of the node edit dialog, each looked up once from rootView.
 */
public final class MenuState {
    public Object rootView;
    public Object nameInput;
    public Object valueInput;
    public Object signInput;
    public Object probabilityText;
    public Object probabilityBar;

    public final SeekBar getProbabilityBar() {
        if (probabilityBar == null) {
            probabilityBar = ((View) rootView).findViewById(R.id.probabilityBar);
        }
        return (SeekBar) probabilityBar;
    }
}
