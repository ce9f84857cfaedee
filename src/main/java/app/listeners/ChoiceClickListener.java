/*
 * Handles dialog clicks on the decision list. Kind 0 requests the runtime permissions named in
 * items with request code 1. Any other kind treats items as import sources and imports the one at
 * the clicked index.
 */
package app.listeners;

import android.content.DialogInterface;

import com.torlalor.TorlaLor.DecisionListActivity;
import androidx.core.app.ActivityCompat;

public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final DecisionListActivity activity;
    public final String[] items;
    public final int kind;

    public ChoiceClickListener(DecisionListActivity activity, String[] items, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0 -> {
                // The clicked index is ignored here: the whole items array is requested, and the
                // answer comes back to the activity's permission callback under code 1.
                ActivityCompat.requestPermissions(activity, items, 1);
            }
            default -> {
                // The index goes straight into items, so the array must be in the same order as
                // the choices shown.
                activity.importDatabase(items[which]);
            }
        }
    }
}
