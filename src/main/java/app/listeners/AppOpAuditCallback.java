/*
 * Logs each app-op that the system notes for this app once the callback is registered with
 * AppOpsManager, one info line per event under a tag taken from the app name. Synchronous and
 * self-noted events log the current stack, captured by creating a Throwable. Asynchronous events
 * have no caller stack at hand, so the system-supplied message is logged in that slot instead.
 */
package app.listeners;

import android.app.AppOpsManager;
import android.app.AsyncNotedAppOp;
import android.app.SyncNotedAppOp;
import android.content.Context;
import android.util.Log;

import com.torlalor.TorlaLorFree.R;

import java.util.Arrays;

public final class AppOpAuditCallback extends AppOpsManager.OnOpNotedCallback {
    private final String tag;

    public AppOpAuditCallback(Context context) {
        // The tag is resolved once at construction, and every callback reuses it.
        tag = context.getString(R.string.app_name);
    }

    @Override
    public void onNoted(SyncNotedAppOp syncNotedAppOp) {
        // The access is synchronous, so the current stack shows where it came from.
        String opCode = syncNotedAppOp.getOp();
        String trace = Arrays.toString(new Throwable().getStackTrace());

        Log.i(
                tag,
                "Private data accessed. Operation: " + opCode + "\nStack Trace:\n" + trace
        );
    }

    @Override
    public void onAsyncNoted(AsyncNotedAppOp asyncNotedAppOp) {
        String opCode = asyncNotedAppOp.getOp();
        // The message text fills the part of the line headed "Stack Trace".
        String message = asyncNotedAppOp.getMessage();

        Log.i(
                tag,
                "Private data accessed. Operation: " + opCode + "\nStack Trace:\n" + message
        );

    }

    @Override
    public void onSelfNoted(SyncNotedAppOp syncNotedAppOp) {
        // The access is synchronous, so the current stack shows where it came from.
        String opCode = syncNotedAppOp.getOp();
        String trace = Arrays.toString(new Throwable().getStackTrace());

        Log.i(
                tag,
                "Private data accessed. Operation: " + opCode + "\nStack Trace:\n" + trace
        );
    }
}
