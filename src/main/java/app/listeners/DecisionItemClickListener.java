package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.torlalor.TorlaLor.DecisionListActivity;

/**
 * Opens the tree view for a tapped row, using the adapter row id as the decision id, not the
 * position.
 */
public final class DecisionItemClickListener implements AdapterView.OnItemClickListener {
    public final DecisionListActivity activity;

    public DecisionItemClickListener(DecisionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Go to decision activity
        activity.openTreeView(id);
    }
}
