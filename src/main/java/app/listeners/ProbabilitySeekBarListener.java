/*
 * Keeps the percent label in the node edit dialog in step with its slider. It writes into the
 * MenuState that the dialog's apply handler reads.
 */
package app.listeners;

import android.widget.SeekBar;

import com.torlalor.TorlaLorFree.R;
import form.MenuState;

public final class ProbabilitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final MenuState holder;

    public ProbabilitySeekBarListener(MenuState holder) {
        this.holder = holder;
    }

    @Override
    public void onProgressChanged(
            SeekBar seekBar,
            int progress,
            boolean fromUser
    ) {
        // The label is found lazily and cached in the holder, so later moves reuse it.
        if (holder.probabilityText == null) {
            holder.probabilityText = holder.rootView.findViewById(R.id.probabilityText);
        }
        // fromUser is not checked, so user drags and programmatic setProgress calls both update
        // the label. A progress of 40 shows "40%".
        holder.probabilityText.setText(String.format("%s%%", progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Nothing to do.
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Nothing to do.
    }
}
