/*
 * Robolectric tests for the node menu that a long press opens in the tree screen: copy, paste and
 * delete. Each test stores a sample decision, opens it, and acts through the popup shown for a
 * node's box. It then reloads the saved tree with stored(...), which walks child indices from the
 * root, to check what was written, and it checks the activity's nodeViews map alongside.
 */
package com.torlalor.TorlaLor;

import static com.torlalor.TorlaLor.TreeViewActivityTest.clickDialogButton;
import static com.torlalor.TorlaLor.TreeViewActivityTest.open;
import static com.torlalor.TorlaLor.TreeViewActivityTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.torlalor.TorlaLorFree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import app.decision.BranchSumNode;
import app.decision.Decision;
import app.decision.DecisionNode;
import app.decision.DecisionStorageTest;
import app.decision.LeafNode;
import app.decision.SumNode;
import app.listeners.NodeView;

@RunWith(RobolectricTestRunner.class)
public class NodeMenuTest {

    /** Long-presses the node's box and picks the menu item with that title. */
    public static void pick(TreeViewActivity activity, DecisionNode node, int title) {
        NodeView view = activity.getNodeView(node);
        // The long press must be handled and must leave a list popup showing, and the latest popup
        // is the one it opened.
        assertTrue(view.infoView.performLongClick());
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        assertTrue(popup.isShowing());
        for (int i = 0; i < popup.getListView().getAdapter().getCount(); i++) {
            // Items are found by comparing their toString with the wanted title, since the adapter
            // holds MenuItem objects.
            if (activity.getString(title).equals(popup.getListView().getAdapter().getItem(i).toString())) {
                // The same text in another String object, as a styled or re-read title gives.
                ((MenuItem) popup.getListView().getAdapter().getItem(i)).setTitle(new String(activity.getString(title)));
                // Clicking the matched position and idling the main looper runs the action before
                // the helper returns.
                popup.performItemClick(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Failing when the title is missing keeps a test from passing without acting.
        throw new AssertionError("no item " + activity.getString(title));
    }

    @Test
    public void copyThenPasteAddsASecondNodeWithFreshIds() throws Exception {
        Decision decision = DecisionStorageTest.storedDecision("Holiday");
        TreeViewActivity activity = open(decision).get();
        DecisionNode beach = activity.decision.rootNode.children.get(0);
        // Copies Weather, the first child of the root's first branch, and pastes it under the
        // root's second child.
        pick(activity, beach.children.get(0), R.string.copy);
        assertEquals(activity.getString(R.string.copied_confirmation), ShadowToast.getTextOfLatestToast());
        pick(activity, activity.decision.rootNode.children.get(1), R.string.paste);

        // stored(decision, 1, 0) is the first child of the root's second child in the reloaded
        // tree.
        DecisionNode pasted = stored(decision, 1, 0);
        DecisionNode original = stored(decision, 0, 0);
        assertEquals("Weather", pasted.name);
        assertTrue(pasted instanceof SumNode);
        // A paste gives new ids to the copied node and its children while keeping names, node
        // types and values.
        assertNotEquals(original.id, pasted.id);
        assertNotEquals(original.children.get(0).id, pasted.children.get(0).id);
        assertEquals(original.children.get(1).value, pasted.children.get(1).value, 0f);
        // Views for the pasted subtree are added to nodeViews, bringing the count to 9.
        assertEquals(9, activity.nodeViews.size());
    }

    @Test
    public void anOutcomePastedUnderAChanceGoesIntoAGroup() throws Exception {
        Decision decision = DecisionStorageTest.storedDecision("Holiday");
        TreeViewActivity activity = open(decision).get();
        DecisionNode weather = activity.decision.rootNode.children.get(0).children.get(0);
        pick(activity, weather.children.get(0), R.string.copy);
        // Pasting a leaf onto Weather, a chance node, wraps the leaf instead of adding it
        // directly.
        pick(activity, weather, R.string.paste);

        // The leaf lands in a new BranchSumNode at index 2 under Weather, named with the default
        // chance-child name, and a toast warns that a group was made.
        DecisionNode group = stored(decision, 0, 0, 2);
        assertTrue(group instanceof BranchSumNode);
        assertEquals(activity.getString(R.string.default_chance_child_name), group.name);
        assertTrue(group.children.get(0) instanceof LeafNode);
        assertEquals("Sun", group.children.get(0).name);
        assertEquals(activity.getString(R.string.paste_warning_group), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pasteOntoAnOutcomeIsRefusedAndAnEmptyClipboardSaysSo() throws Exception {
        Decision decision = DecisionStorageTest.storedDecision("Holiday");
        TreeViewActivity activity = open(decision).get();
        DecisionNode sun = activity.decision.rootNode.children.get(0).children.get(0).children.get(0);
        // The menu of Weather, Sun's parent, has three items, with Paste at index 1.
        activity.getNodeView(sun.parent).infoView.performLongClick();
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        ListAdapter items = popup.getListView().getAdapter();
        assertEquals(3, items.getCount());
        for (int i = 0; i < items.getCount(); i++) {
            View row = items.getView(i, null, popup.getListView());
            // Measuring with unspecified width (spec 0) gives each row its natural width, which
            // must fit the popup.
            row.measure(0, 0);
            assertTrue(row.getMeasuredWidth() <= popup.getWidth());
        }
        assertEquals(activity.getString(R.string.paste), items.getItem(1).toString());
        // With an empty clipboard, Paste is shown but disabled: clicking it keeps the popup open
        // and shows no toast.
        assertFalse(items.isEnabled(1));
        popup.performItemClick(1);
        assertTrue(popup.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        // Calling pasteNode directly with an empty clipboard reports that instead.
        activity.getNodeView(sun).pasteNode();
        assertEquals(activity.getString(R.string.clipboard_empty), ShadowToast.getTextOfLatestToast());
        pick(activity, sun, R.string.copy);
        // After copying Sun, pasting onto Sun itself is refused because Sun is an outcome, and
        // nothing is stored under it.
        activity.getNodeView(sun).pasteNode();
        assertEquals(activity.getString(R.string.paste_error_outcome), ShadowToast.getTextOfLatestToast());
        assertTrue(stored(decision, 0, 0, 0).children.isEmpty());
        // An outcome's menu has no Paste item at all.
        activity.getNodeView(sun).infoView.performLongClick();
        for (int i = 0; i < ShadowListPopupWindow.getLatestListPopupWindow().getListView().getAdapter().getCount(); i++) {
            assertNotEquals(activity.getString(R.string.paste),
                    ShadowListPopupWindow.getLatestListPopupWindow().getListView().getAdapter().getItem(i).toString());
        }
    }

    @Test
    public void deleteAsksThenRemovesTheNodeAndItsViews() throws Exception {
        Decision decision = DecisionStorageTest.storedDecision("Holiday");
        TreeViewActivity activity = open(decision).get();
        DecisionNode weather = activity.decision.rootNode.children.get(0).children.get(0);
        // The view is kept to check afterwards that it was detached from its parent's childViews.
        NodeView weatherView = activity.getNodeView(weather);
        pick(activity, weather, R.string.delete);
        // The confirmation dialog's view is a TextView that names the node.
        TextView question = (TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("Weather", question.getText().toString());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        // Confirming removes Weather from storage and drops the views of Weather and its children
        // from the map, which leaves 3.
        assertTrue(stored(decision, 0).children.isEmpty());
        assertNull(activity.getNodeView(weather.children.get(0)));
        assertNull(activity.nodeViews.get(weather.id));
        assertFalse(activity.getNodeView(activity.decision.rootNode.children.get(0)).childViews.contains(weatherView));
        assertEquals(3, activity.nodeViews.size());
        assertFalse(activity.getSharedPreferences("clipboard", Context.MODE_PRIVATE).contains("data"));
    }
}
