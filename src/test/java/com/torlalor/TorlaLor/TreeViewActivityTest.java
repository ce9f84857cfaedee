/*
 * Robolectric tests that open TreeViewActivity on a stored decision and act on it through view
 * clicks, options-menu items, dialog buttons and touch events. They then check both the shown
 * views and the tree loaded back from storage. The helpers that act end by idling the main looper,
 * and the tests idle again after raw clicks, so work the activity posts has run before anything is
 * asserted. Reading back with stored always goes to storage, so a passing check shows a change was
 * saved and not only held in memory.
 */
package com.torlalor.TorlaLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torlalor.TorlaLorFree.R;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.decision.BranchSumNode;
import app.decision.Decision;
import app.decision.DecisionNode;
import app.decision.DecisionStorageTest;
import app.decision.DecisionUtils;
import app.decision.LeafNode;
import app.decision.MaxNode;
import app.decision.SumNode;
import app.listeners.AddNodeView;
import app.listeners.ContainerNodeView;
import app.listeners.DecisionNodeView;
import app.listeners.NodeView;
import layout.NodeLayout;

@RunWith(RobolectricTestRunner.class)
public class TreeViewActivityTest {

    /** Opens a stored decision as the list's openTreeView does. */
    public static ActivityController<TreeViewActivity> open(Decision decision) {
        // Names the free package and passes licensed as false, the case the free-limit test relies
        // on; decisionId picks the stored row.
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.torlalor.TorlaLorFree", TreeViewActivity.class.getName())
                .putExtra("decisionId", decision.id).putExtra("licensed", false);
        // setup runs the activity through create, start and resume; the idle lets layout and
        // posted work finish.
        ActivityController<TreeViewActivity> controller = Robolectric.buildActivity(TreeViewActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Loads a fresh copy and walks child indexes from the root: stored(d) is the root, stored(d,
     * 1, 2) the third child of the second child.
     */
    public static DecisionNode stored(Decision decision, int... path) throws Exception {
        DecisionNode node = DecisionUtils.loadDecision(decision.id).rootNode;
        for (int i : path) {
            node = node.children.get(i);
        }
        return node;
    }

    /** Picks an item of the activity's own options menu, as a tap on the action bar does. */
    public static void clickMenuItem(android.app.Activity activity, int id) {
        // The PopupMenu only supplies an empty Menu to fill and is never shown; an id the activity
        // does not add makes findItem give null.
        android.view.Menu menu = new android.widget.PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void clickDialogButton(int which) {
        // Acts on the newest AlertDialog; which is a DialogInterface.BUTTON_ constant such as
        // BUTTON_POSITIVE.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void treeShowsEveryNodeWhereTheLayoutPutIt() {
        Decision decision = DecisionStorageTest.storedDecision("Holiday");
        TreeViewActivity activity = open(decision).get();
        assertEquals(6, activity.nodeViews.size());
        int scoreMargin = (int) activity.getResources().getDimension(R.dimen.score_margin);
        for (Object value : activity.nodeViews.values()) {
            NodeView view = (NodeView) value;
            NodeLayout bounds = activity.treeLayout.getPositions().get(view);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // Margins are the layout's float positions cut to int, and the left edge adds the
            // tree's padding, which shows a layout pass ran.
            assertEquals((int) bounds.x, params.leftMargin);
            assertEquals((int) bounds.y, params.topMargin);
            assertEquals(view.getLeft(), params.leftMargin + activity.treeView.getPaddingLeft());
            TextView score = (TextView) activity.scoreViews.get(view.getNode().id);
            if (score != null && score.getVisibility() == View.VISIBLE) {
                // A shown score sits just left of its node: a node at margin 200 with a 60-wide
                // score and a score_margin of 8 puts the score's left at 132 inside the padding.
                assertEquals(params.leftMargin, score.getLeft() - activity.treeView.getPaddingLeft()
                        + score.getWidth() + scoreMargin);
            }
        }
        NodeView root = activity.getNodeView(decision.rootNode);
        NodeView beach = activity.getNodeView(decision.rootNode.children.get(0));
        NodeLayout rootBounds = activity.treeLayout.getPositions().get(root);
        assertTrue(activity.treeLayout.getPositions().get(beach).x >= rootBounds.x + rootBounds.width);
        assertEquals("\"Beach\"", ((DecisionNodeView) root).bestAlternativeView.getText().toString());
        // The best alternative is shown in quotes, and scores with two decimals.
        assertEquals("3.80", ((TextView) activity.scoreViews.get(beach.getNode().id)).getText().toString());

        // An id one past the stored one is expected to be absent; only create runs, since the
        // activity finishes there and shows the read-error toast.
        Intent missing = new Intent(activity.getIntent()).putExtra("decisionId", decision.id + 1);
        TreeViewActivity closed = Robolectric.buildActivity(TreeViewActivity.class, missing).create().get();
        assertTrue(closed.isFinishing());
        assertEquals(closed.getString(R.string.error_reading_decision), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editModeItemTogglesTheAddViews() {
        TreeViewActivity activity = open(DecisionStorageTest.storedDecision("Holiday")).get();
        ContainerNodeView hills = (ContainerNodeView) activity.getNodeView(activity.decision.rootNode.children.get(1));
        // Hills, the root's second child, is a container whose add view starts visible; each
        // editMode item flips it, and while it is hidden the root's add button shows a single
        // space.
        assertEquals(View.VISIBLE, hills.addNodeView.getVisibility());
        clickMenuItem(activity, R.id.action_editMode);
        assertEquals(View.GONE, hills.addNodeView.getVisibility());
        assertEquals(" ", ((DecisionNodeView) activity.getNodeView(activity.decision.rootNode)).addButton.getText().toString());
        clickMenuItem(activity, R.id.action_editMode);
        assertEquals(View.VISIBLE, hills.addNodeView.getVisibility());
    }

    @Test
    public void snapshotWritesAPngThroughMediaStore() {
        TreeViewActivity activity = open(DecisionStorageTest.storedDecision("Holiday")).get();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The shadow resolver hands png to whoever opens an output stream on this Uri, the image
        // row the snapshot is expected to insert.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), png);
        clickMenuItem(activity, R.id.action_snapshot);
        byte[] bytes = png.toByteArray();
        assertTrue(bytes.length > 100);
        // A PNG file starts with one non-text byte followed by the letters PNG.
        assertEquals("PNG", new String(Arrays.copyOfRange(bytes, 1, 4)));
        assertTrue(activity.editMode);
    }

    @Test
    public void nightModeItemCyclesAndRecreatesInThatMode() {
        ActivityController<TreeViewActivity> controller = open(DecisionStorageTest.storedDecision("Holiday"));
        // Each click should store 2, then 1, then -1, the values AppCompatDelegate takes as night,
        // day and follow the system.
        int[] expected = {2, 1, -1};
        int[] uiModes = {Configuration.UI_MODE_NIGHT_YES, Configuration.UI_MODE_NIGHT_NO};
        for (int i = 0; i < expected.length; i++) {
            clickMenuItem(controller.get(), R.id.action_switchDarkMode);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(expected[i], controller.get().getSharedPreferences("SharedPrefs", Context.MODE_PRIVATE)
                    .getInt("NightModeInt", 0));
            // Following the system depends on the host, so only the first two steps check the
            // configuration: night with a dark background (luminance under 0.5), then day with a
            // light one.
            if (i < 2) {
                assertEquals(uiModes[i], controller.get().getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK);
                int background = ((ColorDrawable) controller.get().treeView.getBackground()).getColor();
                assertEquals(i == 0, Color.luminance(background) < 0.5f);
            }
        }
    }

    @Test
    public void eachAddPathAddsItsNodeKind() throws Exception {
        // Builds Plan (max) holding A (branch sum) holding Weather (sum) and saves it before
        // opening.
        Decision decision = new Decision("Plan");
        decision.rootNode = new MaxNode("Plan", null);
        decision.rootNode.addChild(new BranchSumNode("A", null));
        decision.rootNode.children.get(0).addChild(new SumNode("Weather", null));
        DecisionUtils.saveDecision(DecisionUtils.dbHelper.getWritableDatabase(), decision);
        TreeViewActivity activity = open(decision).get();

        ((DecisionNodeView) activity.getNodeView(activity.decision.rootNode)).addButton.performClick();
        // The root's add button appends a branch-sum node, which lands at index 1 after A.
        assertTrue(stored(decision, 1) instanceof BranchSumNode);
        DecisionNode weather = activity.decision.rootNode.children.get(0).children.get(0);
        ((app.listeners.ChanceNodeView) activity.getNodeView(weather)).addButton.performClick();
        // A chance node's add button also adds a branch sum, here as Weather's first child.
        assertTrue(stored(decision, 0, 0, 0) instanceof BranchSumNode);

        Class<?>[] kinds = {LeafNode.class, SumNode.class, BranchSumNode.class, MaxNode.class};
        for (int i = 0; i < kinds.length; i++) {
            // The node added at index 1 is a container whose add view offers a list; item i must
            // give kinds[i] as its i-th child.
            AddNodeView add = ((ContainerNodeView) activity.getNodeView(activity.decision.rootNode.children.get(1))).addNodeView;
            add.addButton.performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(kinds[i].isInstance(stored(decision, 1, i)));
        }
        // Three saved nodes, two from the add buttons and four from the list make nine views.
        assertEquals(9, activity.nodeViews.size());
    }

    @Test
    public void addingPastTheFreeLimitShowsTheLimitDialog() throws Exception {
        Decision decision = new Decision("Many");
        decision.rootNode = new MaxNode("Many", null);
        // With nine options under the root the test expects a tenth add to be refused.
        for (int i = 0; i < 9; i++) {
            decision.rootNode.addChild(new BranchSumNode("Option " + i, null));
        }
        DecisionUtils.saveDecision(DecisionUtils.dbHelper.getWritableDatabase(), decision);
        TreeViewActivity activity = open(decision).get();
        // Opening this tall tree is expected to leave the scroll view scrolled down.
        assertTrue(activity.scrollView.getScrollY() > 0);
        ((DecisionNodeView) activity.getNodeView(activity.decision.rootNode)).addButton.performClick();
        // The refused add leaves storage at nine children and shows the free-limit dialog instead.
        assertEquals(9, stored(decision).children.size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.free_alert_title), shadowOf(dialog).getTitle().toString());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        // Its positive button opens the store page of the com.torlalor.TorlaLor package.
        assertEquals("market://details?id=com.torlalor.TorlaLor", buy.getDataString());
    }

    @Test
    public void renameAndNodeEditAreStoredAndShown() throws Exception {
        Decision decision = DecisionStorageTest.storedDecision("Holiday");
        TreeViewActivity activity = open(decision).get();
        DecisionNodeView root = (DecisionNodeView) activity.getNodeView(activity.decision.rootNode);
        int[] title = new int[2];
        int[] scroll = new int[2];
        root.titleView.getLocationInWindow(title);
        activity.scrollView.getLocationInWindow(scroll);
        // Converts window positions to the scroll view's coordinates, 20 px in and 5 down inside
        // the title: a title at (100, 60) with the scroll view at (0, 40) gives (120, 25).
        float x = title[0] - scroll[0] + 20;
        float y = title[1] - scroll[1] + 5;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            activity.scrollView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
            // Each event lands 30 px further right, so down, move and up form a drag, which must
            // open no dialog.
            x += 30;
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A plain click on the title opens the rename dialog, whose positive button saves and
        // shows the new title.
        root.titleView.performClick();
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.title)).setText("Trip");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Trip", DecisionUtils.loadDecision(decision.id).title);
        assertEquals("Trip", root.titleView.getText().toString());

        NodeView hills = activity.getNodeView(activity.decision.rootNode.children.get(1));
        hills.infoView.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hills", ((EditText) dialog.findViewById(R.id.name)).getText().toString());
        ((EditText) dialog.findViewById(R.id.name)).setText("Mountains");
        ((EditText) dialog.findViewById(R.id.value)).setText("12.5");
        ((ToggleButton) dialog.findViewById(R.id.sign)).setChecked(true);
        ((SeekBar) dialog.findViewById(R.id.probabilityBar)).setProgress(80);
        // The percent label follows the seek bar at once, before the dialog is confirmed.
        assertEquals("80%", ((TextView) dialog.findViewById(R.id.probabilityText)).getText().toString());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        DecisionNode mountains = stored(decision, 1);
        assertEquals("Mountains", mountains.name);
        assertEquals(12.5f, mountains.value, 0f);
        assertEquals(80, mountains.weight);
        assertEquals("12.5", hills.infoView.valueView.getText().toString());
        assertEquals("80%", hills.infoView.percentView.getText().toString());
        // At 12.5 the edited node is now the root's best alternative, shown under its new name.
        assertEquals("\"Mountains\"", root.bestAlternativeView.getText().toString());
        // Score views are keyed by node id; a null key finds none.
        assertNull(activity.scoreViews.get(null));
        assertNotNull(activity.scoreViews.get(mountains.id));

        // A value past float's range can't be written as JSON: the stored tree stays as it was.
        hills.infoView.performClick();
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.value)).setText("9".repeat(40));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The rejected save leaves the earlier 12.5 in storage.
        assertEquals(12.5f, stored(decision, 1).value, 0f);
    }
}
