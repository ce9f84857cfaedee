/*
 * Callback interface that hands a single OperationResult to its implementer.
 */
package app.callback;

import results.OperationResult;

public interface ResultCallback {
    void onResult(OperationResult billingResult);
}
