/*
 * Writes a debug line when a transaction begins or commits and a warning when it rolls back, so a
 * save or rename that ends badly stands out in the log.
 */
package app.decision;

import android.database.sqlite.SQLiteTransactionListener;
import android.util.Log;

/**
 * Logs how the transactions of saves and renames end.
 */
public final class TransactionListener implements SQLiteTransactionListener {
    @Override
    public void onBegin() {
        Log.d("TransactionListener", "begin");
    }

    @Override
    public void onCommit() {
        Log.d("TransactionListener", "commit");
    }

    @Override
    public void onRollback() {
        Log.w("TransactionListener", "rollback");
    }
}
