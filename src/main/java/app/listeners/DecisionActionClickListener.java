/*
 * Carries out the action picked for one decision row: delete, copy under a new name, rename, or
 * create. Each branch reads the row's decisionId or name input, works through DecisionUtils and
 * its shared dbHelper, then calls reloadDecisions so the list matches the database. A failed load
 * shows a MessagePopup on the list view and is sent to the crash reporter. SQLite errors are
 * logged and reported without a popup.
 */
package app.listeners;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import app.decision.BranchSumNode;
import app.decision.Decision;
import app.decision.DecisionNode;
import app.decision.DecisionUtils;
import app.decision.MaxNode;
import app.decision.TransactionListener;
import com.torlalor.TorlaLor.DecisionListActivity;
import com.torlalor.TorlaLorFree.R;
import crash.CrashReporter;
import dialog.DecisionRow;
import messages.MessagePopup;

import java.io.IOException;
import java.util.Collections;
import java.util.Objects;

public final class DecisionActionClickListener implements DialogInterface.OnClickListener {
    public final DecisionListActivity activity;
    /**
     * Supplies decisionId for the delete, copy and rename actions, and the name field for copy,
     * rename and create.
     */
    public final DecisionRow item;
    /**
     * 0 deletes, 1 copies under a new name, 2 renames, and any other value creates a new decision.
     */
    public final int action;


    public DecisionActionClickListener(DecisionListActivity activity, DecisionRow item, int action) {
        this.action = action;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(
            DialogInterface dialog,
            int which
    ) {
        switch (action) {
            case 0 -> {
                long decisionId = item.decisionId;
                Decision d = null;
                try {
                    // Loading first yields the stored id used in the where clause. If it throws
                    // IOException, the delete is skipped and the delete error popup is shown
                    // instead.
                    d = DecisionUtils.loadDecision(decisionId);
                    SQLiteDatabase db = DecisionUtils.dbHelper.getWritableDatabase();
                    try {
                        // When the database is not open, the row stays in place, yet the list is
                        // still reloaded.
                        if (db.isOpen()) {
                            String whereClause = "_ID=?";
                            String[] whereArg = {String.valueOf(d.id)};
                            // Removes the decisions row whose _ID matches the loaded id. The
                            // returned row count is not read.
                            db.delete("decisions", whereClause, whereArg);
                        }
                    } catch (SQLiteException e) {
                        Log.e("e", Objects.requireNonNull(e.getMessage()));
                        CrashReporter.getInstance().recordException(e);
                    }
                    // Recompute list of decisions.
                    activity.reloadDecisions();
                } catch (IOException e) {
                    MessagePopup.make(
                            activity.listView,
                            activity.getString(R.string.error_deleting_decision)
                    ).show();
                    CrashReporter.getInstance().recordException(e);
                }
            }

            case 1 -> {
                long decisionId = item.decisionId;
                String newName = item.getNameInput().getText().toString();
                Decision d = null;
                try {
                    d = DecisionUtils.loadDecision(decisionId);
                    // The copy gets a fresh Decision and a new MaxNode root named after it. The
                    // loaded decision is never saved here.
                    Decision newDecision = new Decision(newName);
                    DecisionNode root = new MaxNode(newName, null);
                    newDecision.rootNode = root;
                    root.name = newDecision.title;
                    // Copy the children of the loaded decision under the new root.
                    for (DecisionNode node : Collections.unmodifiableList(((MaxNode) d.rootNode).children)) {
                        ((MaxNode) newDecision.rootNode).addChild(node);
                    }
                    // The save runs after the children are attached, so the stored copy includes
                    // them. Only IOException is caught in this branch.
                    DecisionUtils.saveDecision(
                            DecisionUtils.dbHelper.getWritableDatabase(),
                            newDecision
                    );
                    // Recompute list of decisions.
                    activity.reloadDecisions();
                } catch (IOException e) {
                    MessagePopup.make(
                            activity.listView,
                            activity.getString(R.string.error_reading_decision)
                    ).show();
                    CrashReporter.getInstance().recordException(e);
                }
            }

            case 2 -> {
                long decisionId = item.decisionId;
                String newName = item.getNameInput().getText().toString();
                // values only feeds the log line below, and the update itself uses bound
                // arguments. For example, renaming decision 7 to "Trip" binds {"Trip", 7}.
                ContentValues values = new ContentValues();
                SQLiteDatabase db = DecisionUtils.dbHelper.getWritableDatabase();
                // The update commits only if setTransactionSuccessful is reached. An exception
                // skips that call, so endTransaction rolls the rename back.
                db.beginTransactionWithListener(new TransactionListener());
                try {
                    values.put("ID", decisionId);
                    values.put("title", newName);
                    db.execSQL(
                            "UPDATE decisions SET title = ? WHERE _ID = ?",
                            new Object[]{newName, decisionId}
                    );
                    Log.i(
                            "e",
                            String.format("RENAMED DECISION IN DB: %s", values)
                    );
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Log.e("e", "Error while renaming decision in DataBase");
                    CrashReporter.getInstance().recordException(e);
                } finally {
                    // Runs on both paths, so the database is never left inside an open
                    // transaction.
                    db.endTransaction();
                }
                // Recomputing list of decisions.
                activity.reloadDecisions();
            }
            // A new decision starts with a MaxNode root named after it and two BranchSumNode
            // children. Their names are the default child name followed by " A" and " B".
            default -> {
                // Create new decision.
                String decisionName = item.getNameInput().getText().toString();
                Decision decision = new Decision(decisionName, 0);
                DecisionNode root = new MaxNode(decisionName, null);
                decision.rootNode = root;
                root.name = decision.title;
                BranchSumNode child1 = new BranchSumNode(
                        activity.getResources().getString(R.string.default_decision_child_name)
                                + " A",
                        null
                );
                BranchSumNode child2 = new BranchSumNode(
                        activity.getResources().getString(R.string.default_decision_child_name)
                                + " B",
                        null
                );
                root.addChild(child1);
                root.addChild(child2);
                DecisionUtils.saveDecision(
                        DecisionUtils.dbHelper.getWritableDatabase(),
                        decision
                );
                // The list is reloaded before the tree opens. openTreeView receives decision.id
                // after saveDecision has run, so any id set during the save is the one opened.
                activity.reloadDecisions();
                // Opens a TreeView
                activity.openTreeView(decision.id);
            }
        }
    }
}
