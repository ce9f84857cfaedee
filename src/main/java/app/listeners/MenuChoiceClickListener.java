/*
 * Dialog button handler that ends the process with exit status 1 when built with choice 5. Every
 * other choice has an empty branch.
 */
package app.listeners;

import android.content.DialogInterface;

public final class MenuChoiceClickListener implements DialogInterface.OnClickListener {
    public final int choice;

    public MenuChoiceClickListener(int choice) {
        this.choice = choice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (choice) {
            case 5 -> System.exit(1);
            default -> {
                // Nothing to do for the other choices.
            }
        }
    }
}
