/*
 * Dialog button handler that opens the purchase link from string resources in a browser through an
 * ACTION_VIEW intent, started from the list activity. Both branches build the same intent, so
 * every kind and every button index behaves alike.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.torlalor.TorlaLor.DecisionListActivity;
import com.torlalor.TorlaLorFree.R;

public final class BuyLinkClickListener implements DialogInterface.OnClickListener {
    public final DecisionListActivity context;
    public final int kind;

    public BuyLinkClickListener(DecisionListActivity context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public void onClick(
            DialogInterface dialog,
            int which
    ) {
        switch (kind) {
            case 0 -> {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);

                // Uri.parse does not validate the string. If no installed app handles the view
                // intent, startActivity throws ActivityNotFoundException.
                browserIntent.setData(Uri.parse(
                        context.getString(R.string.buy_torlalor_link)
                ));
                context.startActivity(browserIntent);
            }
            default -> {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);

                browserIntent.setData(Uri.parse(
                        context.getString(R.string.buy_torlalor_link)
                ));
                context.startActivity(browserIntent);
            }
        }
    }
}
