/*
 * Robolectric tests for the decision list screen. Each test stores decisions through
 * DecisionStorageTest, starts the activity and drives its list, row dialog, menu, import and
 * first-use dialogs the way a user would. The static helpers read a row as the TextView text of a
 * fresh row view, long-press rows through the list's own listener and count decisions straight
 * from the database. Dialog buttons and menu items go through helpers from TreeViewActivityTest,
 * and the checks compare the adapter's rows with what DecisionUtils loads back.
 */
package com.torlalor.TorlaLor;

import static com.torlalor.TorlaLor.TreeViewActivityTest.clickDialogButton;
import static com.torlalor.TorlaLor.TreeViewActivityTest.clickMenuItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torlalor.TorlaLorFree.R;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.decision.Decision;
import app.decision.DecisionStorageTest;
import app.decision.DecisionUtils;
import app.listeners.DecisionNodeView;
import serialization.NodeFormatter;

@RunWith(RobolectricTestRunner.class)
public class DecisionListActivityTest {

    public static DecisionListActivity start() {
        // After setup, the main looper is idled so that anything posted during creation has run
        // before the test inspects the activity.
        DecisionListActivity activity = Robolectric.buildActivity(DecisionListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static String row(DecisionListActivity activity, int position) {
        // Asks the adapter for a new row view and reads its text; the cast fails if a row is not a
        // TextView.
        return ((TextView) activity.adapter.getView(position, null, activity.listView)).getText().toString();
    }

    /**
     * Opens the row dialog and types the new name into its title field; the caller then presses
     * the button that renames, copies or deletes.
     */
    public static void longPress(DecisionListActivity activity, int position, String newName) {
        View view = activity.adapter.getView(position, null, activity.listView);
        activity.listView.getOnItemLongClickListener().onItemLongClick(activity.listView, view, position,
                activity.adapter.getItemId(position));
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.title)).setText(newName);
    }

    public static int count() {
        // Counts decisions in the database, independent of what the adapter currently shows.
        return DecisionUtils.queryAllDecisions(DecisionUtils.dbHelper.getWritableDatabase()).getCount();
    }

    @Test
    public void startShowsStoredTitlesBehindTheRefusedLicence() {
        Decision first = DecisionStorageTest.storedDecision("Holiday");
        DecisionStorageTest.storedDecision("Car");
        DecisionListActivity activity = start();
        // Rows follow storage order, each row id is the stored decision id, and here the licence
        // check refuses, which leaves licensed false and finishes the activity.
        assertEquals(2, activity.listView.getAdapter().getCount());
        assertEquals("Holiday", row(activity, 0));
        assertEquals("Car", row(activity, 1));
        assertEquals(first.id, activity.adapter.getItemId(0));
        assertFalse(activity.licensed);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void createAddsARowAndOpensItsTreeWhoseRenameTheListShowsAfter() {
        // The controller is kept so the list can be paused and resumed around the tree screen.
        ActivityController<DecisionListActivity> list = Robolectric.buildActivity(DecisionListActivity.class).setup();
        DecisionListActivity activity = list.get();
        // The new-decision dialog names the decision; confirming adds the row and starts the tree
        // screen for it.
        clickMenuItem(activity, R.id.action_new);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.title)).setText("Job");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Job", row(activity, 0));
        Intent tree = shadowOf(activity).getNextStartedActivity();
        assertEquals(TreeViewActivity.class.getName(), tree.getComponent().getClassName());
        // The defaults -1 and true would make a missing extra fail, so both decisionId and
        // licensed = false must really be in the intent.
        assertEquals(activity.adapter.getItemId(0), tree.getLongExtra("decisionId", -1));
        assertFalse(tree.getBooleanExtra("licensed", true));
        // Pausing first makes the later resume act as a return from the tree screen, and only
        // after that resume does the list show the rename.
        list.pause();
        TreeViewActivity treeView = Robolectric.buildActivity(TreeViewActivity.class, tree).setup().get();
        ((DecisionNodeView) treeView.getNodeView(treeView.decision.rootNode)).titleView.performClick();
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.title)).setText("Career");
        // Confirming renames the root node in the tree screen, and that name is the decision's
        // title on the list.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        list.resume();
        assertEquals("Career", row(activity, 0));
        // Clicking the row opens the tree again with that row's id.
        activity.listView.performItemClick(null, 0, activity.adapter.getItemId(0));
        assertEquals(activity.adapter.getItemId(0), shadowOf(activity).getNextStartedActivity().getLongExtra("decisionId", -1));
    }

    @Test
    public void rowDialogRenamesCopiesAndDeletes() throws Exception {
        Decision decision = DecisionStorageTest.storedDecision("Holiday");
        DecisionListActivity activity = start();
        // The positive button renames: both the stored title and the row change.
        longPress(activity, 0, "Trip");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Trip", DecisionUtils.loadDecision(decision.id).title);
        assertEquals("Trip", row(activity, 0));

        longPress(activity, 0, "Trip 2");
        // The neutral button copies the decision, with its whole tree, under the typed name as a
        // second row; the tree is checked through a node two levels down.
        clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(2, count());
        assertEquals("Trip 2", row(activity, 1));
        assertEquals("Weather", DecisionUtils.loadDecision(activity.adapter.getItemId(1)).rootNode
                .children.get(0).children.get(0).name);

        longPress(activity, 0, "Trip");
        // The negative button deletes the pressed row and ignores the typed name, so the copy
        // moves up to position 0.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, count());
        assertEquals("Trip 2", row(activity, 0));
    }

    @Test
    public void importAsksForPermissionThenReadsTheChosenFile() throws Exception {
        Decision decision = DecisionStorageTest.storedDecision("Holiday");
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        folder.mkdirs();
        File file = new File(folder, "TorlaLor_backup.ddb");
        // The backup is a SQLite file in the public Downloads folder with a decisions table; its
        // one row holds the stored tree as JSON and its uuid under a new title.
        try (SQLiteDatabase source = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            source.execSQL("CREATE TABLE decisions (_ID INTEGER PRIMARY KEY, title TEXT, data TEXT, uuid TEXT)");
            source.execSQL("INSERT INTO decisions (title, data, uuid) VALUES (?, ?, ?)", new Object[]{"Imported",
                    NodeFormatter.toJson(decision.rootNode, false).toString(), decision.uuid.toString()});
        }
        DecisionListActivity activity = start();
        // Import first shows an explanation, and confirming it requests read-storage permission
        // with request code 1.
        activity.importFromProvider();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Granting the permission and delivering the result lets the import list the files it
        // found; the first item is the backup, and importing it adds a second decision whose tree
        // is checked three levels down.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(2, count());
        assertEquals("Imported", row(activity, 1));
        assertEquals("Sun", DecisionUtils.loadDecision(activity.adapter.getItemId(1)).rootNode
                .children.get(0).children.get(0).children.get(0).name);

        // A file named like a backup but holding no database must fail with a toast and add
        // nothing.
        File bad = new File(folder, "torlalor_notes.ddb");
        try (FileWriter writer = new FileWriter(bad)) {
            writer.write("not a database");
        }
        activity.importDatabase(bad.getPath());
        assertEquals(activity.getString(R.string.import_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(2, count());
    }

    @Test
    public void firstUseChoices() {
        DecisionListActivity activity = start();
        ((RadioButton) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.action_snooze)).setChecked(true);
        // Choosing snooze on the first-use dialog leaves firstUse set, so the dialog comes back on
        // the next start.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.prefs.getBoolean("firstUse", true));

        activity = start();
        ((RadioButton) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.action_import)).setChecked(true);
        // Choosing import leads straight to the permission explanation.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.import_permission),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        activity = start();
        // Confirming with the default choice clears firstUse, and the next start shows no dialog.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(activity.prefs.getBoolean("firstUse", true));
        start();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void buyButtonOpensTheStoreLinkOfTheFullVersion() {
        DecisionListActivity activity = start();
        clickMenuItem(activity, R.id.action_buy);
        // Confirming the buy dialog starts a VIEW intent for the full version's store page.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals("market://details?id=com.torlalor.TorlaLor", buy.getDataString());
    }
}
