/*
 * Shows one loaded decision as a tree of views inside a scroll-and-zoom container, and lets the
 * user edit it, save a PNG snapshot and switch night mode. onCreate loads the decision and calls
 * rebuildViews. rebuildViews walks the node tree through buildNodeView to create one view per node
 * id, then through updateScoreView to attach a score label to each node below the root.
 * refreshTree runs on every resume and after edit-mode changes: it rebuilds, computes positions
 * with TreeLayout, applies them as top-left margins in layoutNode, places each score label left of
 * its node, and on its first run scrolls so the root is centred vertically. The nodeViews and
 * scoreViews maps are the shared state, keyed by node id; this class adds to them and never
 * removes entries.
 */
package com.torlalor.TorlaLor;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlalor.TorlaLorFree.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.WindowDecorActionBar;
import androidx.appcompat.widget.ToolbarWidgetWrapper;
import androidx.core.graphics.drawable.DrawableCompat;

import compat.ColorResolver;

import crash.CrashReporter;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import app.decision.BranchSumNode;
import app.decision.Decision;
import app.decision.DecisionNode;
import app.decision.DecisionUtils;
import app.decision.LeafNode;
import app.decision.MaxNode;
import app.decision.SumNode;
import app.decision.ViewNodeAdapter;

import app.listeners.ActionClickListener;
import app.listeners.AddNodeView;
import app.listeners.ChanceNodeView;
import app.listeners.ContainerNodeView;
import app.listeners.DecisionClickListener;
import app.listeners.DecisionNodeView;
import app.listeners.GroupNodeView;
import app.listeners.MenuChoiceClickListener;
import app.listeners.NodeActionListener;
import app.listeners.NodeLongClickListener;
import app.listeners.NodeView;
import app.listeners.OutcomeNodeView;

import messages.MessagePopup;

import serialization.NodeFormatter;

import layout.DefaultConfiguration;
import layout.NodeLayout;
import layout.TreeLayout;

public class TreeViewActivity extends AppCompatActivity {
    public TwoDScrollZoomView scrollView;
    public boolean riskEnabled;
    public boolean licensed;
    public TreeView treeView;
    public TreeLayout treeLayout;
    public ViewNodeAdapter treeModel;
    public Decision decision;
    /**
     * Starts true, so add buttons are visible and the edit icon is tinted orange when the screen
     * first opens.
     */
    public boolean editMode = true;
    /**
     * Set false after the first centring scroll in refreshTree. A recreated activity starts with a
     * new instance, so it centres again.
     */
    public boolean needsCentering = true;

    /**
     * Node id to the NodeView built for that node. buildNodeView fills it, and getNodeView,
     * layoutNode and refreshTree read it.
     */
    public final HashMap nodeViews = new HashMap();

    /**
     * Node id to the TextView score label for that node. The root never gets an entry, because
     * rebuildViews starts score updates at the root's children.
     */
    public final HashMap scoreViews = new HashMap();

    /**
     * Draws the tree into a new full-size ARGB bitmap. Laying the view out at (0,0) with its
     * measured size first makes the drawing start at the bitmap's origin. If the measured width or
     * height is zero, Bitmap.createBitmap throws, so the view must have been measured.
     */
    public static Bitmap renderToBitmap(TreeView v) {
        Bitmap bmp = Bitmap.createBitmap
                (v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.draw(canvas);
        return bmp;
    }

    /**
     * Obtains Decision ID from bundle.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Three extras are read: "licensed" and "decisionId" from the intent, and the decisionRisk
        // resource flag. With no extras at all, requireNonNull throws before anything else runs.
        super.onCreate(savedInstanceState);
        riskEnabled = getResources().getBoolean(R.bool.decisionRisk);
        Bundle b = getIntent().getExtras();
        licensed = Objects.requireNonNull(b).getBoolean("licensed");

        // Set up the action bar.
        WindowDecorActionBar actionBar = getSupportActionBar();
        // An AssertionError here stops creation outright instead of failing later with a null
        // pointer on decorToolbar.
        if (actionBar == null) {
            throw new AssertionError("actionBar is null");
        }
        // Show the title in the action bar
        ToolbarWidgetWrapper toolbar = actionBar.decorToolbar;
        // Sets the show-title bit and keeps every other display bit.
        toolbar.setDisplayOptions(toolbar.displayOptions
                & ~ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_TITLE);

        // Read here, before the content view is inflated, so a failed load can finish the activity
        // without building any views.
        long decisionId = getIntent().getExtras().getLong("decisionId");
        try {
            // On an IOException the failure is logged, reported and shown, and the screen closes.
            decision = DecisionUtils.loadDecision(decisionId);
        } catch (IOException e) {
            Log.e("TreeViewActivity", String.format("Error when reading decision with id %d", decisionId));
            CrashReporter.getInstance().recordException(e);
            MessagePopup.make(getWindow().getDecorView(), getString(R.string.error_reading_decision)).show();
            finish();
            return;
        }

        // The scroll view and tree view must be found before rebuildViews, because buildNodeView
        // adds every new node view and label straight into treeView.
        setContentView(R.layout.decision_tree);
        scrollView = findViewById(R.id.scroll_view);
        treeView = findViewById(R.id.tree_view);

        // Creates views and score labels but assigns no positions, since treeLayout is still null.
        // Positions come from refreshTree in onResume.
        rebuildViews(); // builds nodeViews
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_treeview, menu);
        // The edit icon's tint is set from the current editMode every time the menu is built.
        MenuItem btnEdit = menu.findItem(R.id.action_editMode);
        tintEditIcon(btnEdit);

        // The snapshot and night-mode items are shown only when the decisionRisk resource is
        // false. Otherwise they keep whatever visibility the menu resource gives them.
        if (!riskEnabled) {
            MenuItem btnSnapshot = menu.findItem(R.id.action_snapshot);
            MenuItem btnSwitchNightmode = menu.findItem(R.id.action_switchDarkMode);
            btnSnapshot.setVisible(true);
            btnSwitchNightmode.setVisible(true);

            // The icon reflects the stored mode: 2 shows the "on" icon, 1 the "off" icon, and any
            // other value, including -1, the system icon.
            final int mode = AppCompatDelegate.defaultNightMode;
            switch (mode) {
                case 2: // night mode on
                    btnSwitchNightmode.setIcon(R.drawable.ic_nightmode_on);
                    break;
                case 1: // night mode off
                    btnSwitchNightmode.setIcon(R.drawable.ic_nightmode_off);
                    break;
                default:
                    btnSwitchNightmode.setIcon(R.drawable.ic_nightmode_system);
            }
            invalidateOptionsMenu();
        }
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_editMode:
                // Toggling and then refreshing re-runs layoutNode, which shows or hides every
                // AddNodeView to match the new mode before the icon tint is updated.
                editMode = !editMode;
                refreshTree();
                tintEditIcon(item);
                return true;
            case R.id.action_snapshot:
                // Any failure while rendering, inserting into MediaStore or writing the file is
                // printed and reported to the user with a popup. The item still counts as handled.
                try {
                    saveSnapshot();
                } catch (Exception e) {
                    e.printStackTrace();
                    MessagePopup.make(findViewById(android.R.id.content), getString(R.string.snapshot_failed)).show();
                }
                return true;
            case R.id.action_switchDarkMode:
                // The new mode is saved under "NightModeInt" in the private "SharedPrefs" file so
                // it can be read back elsewhere. apply writes it asynchronously.
                final SharedPreferences sharedPreferences =
                        this.getSharedPreferences("SharedPrefs", Context.MODE_PRIVATE);
                final SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();

                final int mode = AppCompatDelegate.defaultNightMode;
                // Cycle: follow system (-1) -> night (2) -> day (1) -> follow system
                int newMode = -1;

                // Any value other than -1 or 2, such as 1, falls through to the default of -1. For
                // example, 1 becomes -1 and 2 becomes 1.
                switch (mode) {
                    case -1:
                        newMode = 2;
                        break;
                    case 2:
                        newMode = 1;
                        break;
                }
                AppCompatDelegate.setDefaultNightMode(newMode);

                sharedPreferencesEditor.putInt("NightModeInt", newMode);
                sharedPreferencesEditor.apply();
                // recreate builds a new activity instance so the new night mode takes effect. That
                // instance reloads the decision from its id in onCreate.
                recreate();

                return true;

            default:
                break;
        }
        // Returning false leaves unknown items to other handlers.
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each return to the foreground rebuilds missing views, recomputes every position and
        // reapplies margins, so changes made while the activity was paused show up.
        refreshTree();
    }

    public final NodeView getNodeView(DecisionNode n) {
        // Returns null when no view has been built for the node's id yet.
        return (NodeView) nodeViews.get(n.id);
    }

    /**
     * Positions a node view and, recursively, every view returned by getChildrenViews. All of them
     * are aligned to the tree view's top-left corner and offset only by margins.
     */
    public final void layoutNode(NodeView node) {
        // Only AddNodeView children depend on editMode. GONE also removes them from layout, so
        // hidden add buttons take no space and do not show in snapshots.
        if (node instanceof AddNodeView) {
            if (editMode) {
                node.setVisibility(View.VISIBLE);
            } else {
                node.setVisibility(View.GONE);
            }
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        // When treeLayout is null, no margins are set, and every view stays stacked at the
        // top-left corner.
        if (treeLayout != null) {
            // When a layout exists, every view reached here needs an entry in it; x is the left
            // and y the top offset.
            NodeLayout nl = treeLayout.getPositions().get(node);
            params.setMargins((int) nl.x, (int) nl.y, 0, 0);
        }

        node.setLayoutParams(params);

        for (NodeView child : node.getChildrenViews()) {
            layoutNode(child);
        }
    }

    /**
     * Renders the tree as a PNG into the shared Pictures collection through MediaStore, then shows
     * the destination path in a popup.
     */
    public final void saveSnapshot() throws Exception {
        Bitmap bitmap;

        // In edit mode, the tree is refreshed once without edit controls for the render and then
        // refreshed back. The user keeps edit mode, and the image has no add buttons.
        if (editMode) {
            editMode = !editMode;
            refreshTree();
            bitmap = renderToBitmap(treeView);

            editMode = !editMode;
            refreshTree();
        } else {
            bitmap = renderToBitmap(treeView);
        }

        // The name is "TorlaLor_" followed by the current time in milliseconds and ".png", so two
        // snapshots get different names unless they fall in the same millisecond.
        String filename = "TorlaLor_" + new Date().getTime() + ".png";
        // This path only builds the message text. The file itself is written through the
        // ContentResolver using the RELATIVE_PATH below.
        String dest = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).toString() + File.separator + filename;

        ContentValues cv = new ContentValues();
        cv.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
        cv.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        cv.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

        ContentResolver resolver = getBaseContext().getContentResolver();

        // A null URI from insert makes requireNonNull throw. try-with-resources closes the stream
        // after compress, whether or not compress throws.
        try (java.io.OutputStream output =
                     resolver.openOutputStream(Objects.requireNonNull(resolver.insert
                             (MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv)))) {
            if (output == null) {
                throw new Exception("Image output stream failed");
            }
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        }
        MessagePopup.make(findViewById(android.R.id.content),
                getString(R.string.snapshot_saved) + ' ' + dest).show();
    }

    /**
     * Builds and shows a dialog whose message is text A, a space, the free node limit, a space and
     * text B. For a limit of 10 this reads "A 10 B". The buttons get NodeActionListener with code
     * 1 and MenuChoiceClickListener with code 10.
     */
    public final void showFreeLimitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.free_alert_msg_limit_nodesA)
                + " " + getBaseContext().getResources().getInteger(R.integer.free_max_nodes)
                + " " + getResources().getString(R.string.free_alert_msg_limit_nodesB))
                .setTitle(R.string.free_alert_title);
        builder.setPositiveButton(R.string.buy_full_version,
                new NodeActionListener(this, 1));
        builder.setNegativeButton(
                R.string.not_buy, new MenuChoiceClickListener(10));

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Tints the edit icon in the menu.
     *
     * @param btnEdit the edit mode menu item
     */
    public final void tintEditIcon(MenuItem btnEdit) {
        // Tint the icon orange while edit mode is active:
        int rColor;
        // Orange while editing and white otherwise, so the icon shows the current editMode.
        if (editMode) {
            rColor = ColorResolver.getColor(getBaseContext(), R.color.DA_orange4);
        } else {
            rColor = ColorResolver.getColor(
                    getBaseContext(), android.R.color.white);
        }
        Drawable newIcon = btnEdit.getIcon();
        // mutate gives this menu item its own drawable state, so the tint does not spread to other
        // users of the same icon resource.
        DrawableCompat.setTint(newIcon.mutate(), rColor);
        btnEdit.setIcon(newIcon);
    }

    /**
     * Adds {@code node} to {@code this.nodeViews} if it's missing.
     * @param node The node
     * @param parent The parent view of the node view
     */
    public final void buildNodeView(DecisionNode node, NodeView parent) {
        // An existing view for this id is reused and only refreshed. A new view is created only
        // for ids not yet in nodeViews, so repeated calls add no duplicates.
        NodeView nodeView = (NodeView) nodeViews.get(node.id);
        if (nodeView == null) {
            // Must create node view to correspond with this node:
            if (node instanceof MaxNode) {
                // Only the decision's root MaxNode becomes a DecisionNodeView, matched by
                // identity. Every other MaxNode becomes a GroupNodeView.
                if (this.decision != null && decision.rootNode == node) {
                    DecisionNodeView rootView = new DecisionNodeView(this);
                    nodeView = rootView;
                    nodeView.context = this;
                    rootView.decisionNode = (MaxNode) node;
                    String title = rootView.decisionNode.name;

                    // Title of the decision
                    rootView.titleView = new TextView(nodeView.context);
                    // Width is a fixed 420 pixels. The right margin of half the add-button size is
                    // matched on the best-alternative box below.
                    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                            420, ViewGroup.LayoutParams.WRAP_CONTENT);
                    titleParams.setMargins(0, 0,
                            (int) nodeView.getResources().getDimension(R.dimen.nodeadd_button_size) / 2, 0);
                    // The root view's children use ids 10 for the title, 30 for the add button and
                    // 20 for the best-alternative box. The RelativeLayout rules below refer to
                    // these ids to stack them.
                    rootView.titleView.setId(10);
                    rootView.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
                    rootView.titleView.setTextAppearance(R.style.RootView);
                    rootView.titleView.setHint(R.string.hint_treeTitle);
                    rootView.titleView.setText(title);
                    rootView.titleView.setLayoutParams(titleParams);
                    rootView.titleView.setGravity(Gravity.CENTER_HORIZONTAL);
                    rootView.titleView.setBackgroundResource(R.drawable.root_box);
                    rootView.titleView.setOnClickListener(new DecisionClickListener(rootView, 0));
                    nodeView.addView(rootView.titleView);
                    // Reassigns the field from a lookup of id 10 inside the root view, right after
                    // that TextView was added there.
                    rootView.titleView = nodeView.findViewById(10);

                    // Button for adding an alternative
                    rootView.addButton = new TextView(nodeView.context);
                    int buttonSize = (int) nodeView.getResources().getDimension(R.dimen.nodeadd_button_size);
                    int buttonMargin = (int) nodeView.getResources().getDimension(R.dimen.root_button_margin);
                    RelativeLayout.LayoutParams buttonParams =
                            new RelativeLayout.LayoutParams(buttonSize, buttonSize);
                    // The button sits below the title and is right-aligned with the box (id 20).
                    // The rule refers to the box by id even though the box is added later, because
                    // RelativeLayout resolves siblings when it lays out.
                    buttonParams.addRule(RelativeLayout.BELOW, 10);
                    buttonParams.addRule(RelativeLayout.ALIGN_RIGHT, 20);
                    // A negative right margin of half the button size pushes the button past the
                    // box's right edge. For a 48-pixel button, the right margin is -24, so the
                    // button's centre sits on that edge.
                    buttonParams.setMargins(0, buttonMargin, -buttonSize / 2, buttonMargin);
                    rootView.addButton.setId(30);
                    rootView.addButton.setContentDescription(
                            nodeView.getResources().getString(R.string.hint_addAlternative));
                    rootView.addButton.setText("+");
                    rootView.addButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
                    rootView.addButton.setLayoutParams(buttonParams);
                    rootView.addButton.setBackgroundResource(R.drawable.decisionadd_box);
                    rootView.addButton.setGravity(Gravity.CENTER);
                    nodeView.addView(rootView.addButton);
                    rootView.addButton.setOnClickListener(new DecisionClickListener(rootView, 1));
                    rootView.addButton.setOnLongClickListener(new NodeLongClickListener(nodeView, 4));
                    rootView.addButton = nodeView.findViewById(30);

                    // Box showing the best alternative
                    rootView.bestAlternativeLayout = new LinearLayout(nodeView.context);
                    rootView.bestAlternativeLayout.setOrientation(LinearLayout.VERTICAL);
                    RelativeLayout.LayoutParams bestParams = new RelativeLayout.LayoutParams(
                            420, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Below the add button, so the stack reads title, add button, best-alternative
                    // box. The box holds a label with id 22 and the best-alternative text with id
                    // 21.
                    bestParams.addRule(RelativeLayout.BELOW, 30);
                    bestParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    bestParams.setMargins(0, 0,
                            (int) nodeView.getResources().getDimension(R.dimen.nodeadd_button_size) / 2, 0);
                    rootView.bestAlternativeLayout.setId(20);
                    rootView.bestAlternativeLabel = new TextView(nodeView.context);
                    rootView.bestAlternativeLabel.setId(22);
                    rootView.bestAlternativeLabel.setTextAppearance(R.style.RootView);
                    rootView.bestAlternativeLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
                    rootView.bestAlternativeLabel.setText(R.string.label_best_alternative);
                    rootView.bestAlternativeLabel.setGravity(Gravity.CENTER_HORIZONTAL);
                    rootView.bestAlternativeLayout.addView(rootView.bestAlternativeLabel);
                    rootView.bestAlternativeView = new TextView(nodeView.context);
                    rootView.bestAlternativeView.setId(21);
                    rootView.bestAlternativeView.setTextAppearance(R.style.RootView);
                    rootView.bestAlternativeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
                    rootView.bestAlternativeView.setGravity(Gravity.CENTER_HORIZONTAL);
                    rootView.bestAlternativeView.setTypeface(null, Typeface.BOLD);
                    rootView.bestAlternativeLayout.addView(rootView.bestAlternativeView);
                    rootView.bestAlternativeLayout.setLayoutParams(bestParams);
                    rootView.bestAlternativeLayout.setBackgroundResource(R.drawable.root_box);
                    nodeView.addView(rootView.bestAlternativeLayout);
                    rootView.bestAlternativeLayout = nodeView.findViewById(20);
                } else {
                    // The add button is vertically centred and placed right of id 10 inside the
                    // group view. A tap goes to ActionClickListener with code 3, and a long press
                    // to NodeLongClickListener with code 3.
                    GroupNodeView groupView = new GroupNodeView(this, node, parent);
                    nodeView = groupView;
                    groupView.addButton = new TextView(nodeView.context);
                    int buttonSize = (int) nodeView.getResources().getDimension(R.dimen.nodeadd_button_size);
                    RelativeLayout.LayoutParams buttonParams =
                            new RelativeLayout.LayoutParams(buttonSize, buttonSize);
                    buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    buttonParams.addRule(RelativeLayout.RIGHT_OF, 10);
                    groupView.addButton.setId(20);
                    groupView.addButton.setContentDescription(
                            nodeView.getResources().getString(R.string.hint_addChild));
                    groupView.addButton.setText("+");
                    groupView.addButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
                    groupView.addButton.setLayoutParams(buttonParams);
                    groupView.addButton.setBackgroundResource(R.drawable.decisionadd_box);
                    groupView.addButton.setGravity(Gravity.CENTER);
                    nodeView.addView(groupView.addButton);
                    groupView.addButton.setOnClickListener(new ActionClickListener(3, nodeView));
                    groupView.addButton.setOnLongClickListener(new NodeLongClickListener(nodeView, 3));
                }
            } else if (node instanceof SumNode) {
                // Same layout as the group add button, but with a circle background and codes 2
                // for both click and long-press listeners.
                ChanceNodeView chanceView = new ChanceNodeView(this, node, parent);
                nodeView = chanceView;
                chanceView.addButton = new TextView(nodeView.context);
                int buttonSize = (int) nodeView.getResources().getDimension(R.dimen.nodeadd_button_size);
                RelativeLayout.LayoutParams buttonParams =
                        new RelativeLayout.LayoutParams(buttonSize, buttonSize);
                buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
                buttonParams.addRule(RelativeLayout.RIGHT_OF, 10);
                chanceView.addButton.setId(20);
                chanceView.addButton.setContentDescription(
                        nodeView.getResources().getString(R.string.hint_addChild));
                chanceView.addButton.setText("+");
                chanceView.addButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
                chanceView.addButton.setLayoutParams(buttonParams);
                chanceView.addButton.setBackgroundResource(R.drawable.chanceadd_circle);
                chanceView.addButton.setGravity(Gravity.CENTER);
                nodeView.addView(chanceView.addButton);
                chanceView.addButton.setOnClickListener(new ActionClickListener(2, nodeView));
                chanceView.addButton.setOnLongClickListener(new NodeLongClickListener(nodeView, 2));
            } else if (node instanceof BranchSumNode) {
                ContainerNodeView containerView = new ContainerNodeView(this, node, parent);
                nodeView = containerView;
                // Only a container that has no child views when it is created gets an AddNodeView.
                // The AddNodeView goes straight into treeView, not into the container, with its
                // own top-left-aligned params and listener code 1.
                if (nodeView.childViews.size() == 0) {
                    // An empty container gets a separate view for adding children
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    AddNodeView addView = new AddNodeView(nodeView.context, null, nodeView);
                    addView.addButton = new TextView(addView.context);
                    int buttonSize = (int) addView.getResources().getDimension(R.dimen.nodeadd_button_size);
                    RelativeLayout.LayoutParams buttonParams =
                            new RelativeLayout.LayoutParams(buttonSize, buttonSize);
                    addView.addButton.setId(20);
                    addView.addButton.setContentDescription(
                            addView.getResources().getString(R.string.hint_addChild));
                    addView.addButton.setText("+");
                    addView.addButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
                    addView.addButton.setLayoutParams(buttonParams);
                    addView.addButton.setBackgroundResource(R.drawable.groupadd_box);
                    addView.addButton.setTextAppearance(R.style.AddChildButton);
                    addView.addButton.setGravity(Gravity.CENTER);
                    addView.addView(addView.addButton);
                    addView.addButton.setOnClickListener(new ActionClickListener(1, addView));
                    addView.addButton.setOnLongClickListener(new NodeLongClickListener(addView, 1));
                    containerView.addNodeView = addView;
                    nodeView.getTreeViewActivity().treeView.addView(containerView.addNodeView, params);
                }
            } else if (node instanceof LeafNode) {
                // An OutcomeNodeView is created without an add button.
                nodeView = new OutcomeNodeView(this, node, parent);
            }
            // Each new node view is added to treeView at the top-left corner. Its real position
            // comes later from layoutNode's margins.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

            treeView.addView(nodeView, params);
            nodeViews.put(node.id, nodeView);
        }

        // Reached when no view existed and none of the node types above matched this node.
        if(nodeView == null) {
            throw new NullPointerException("nodeView was null");
        }

        // updateView refreshes both new and reused views from their node, so edits to the model
        // show up on each rebuild.
        nodeView.updateView();
        Log.i("TreeViewActivity", nodeView.toString());

        // Each child is built with this view as its parent. The unmodifiable wrapper keeps the
        // loop from changing the child list.
        for (DecisionNode child : Collections.unmodifiableList(node.children)) {
            // which may have children of its own:
            buildNodeView(child, nodeView);
        }
    }

    /**
     * Creates or updates the score label for a node view and then for every child view except
     * AddNodeViews, which have no node. New labels sit at the top-left corner until refreshTree
     * moves them.
     */
    public final void updateScoreView(NodeView node) {
        final DecisionNode n = node.getNode();
        if (n != null) {
            // Make sure that a score label exists for the node
            float score = n.calculateScore();

            TextView sv = (TextView)scoreViews.get(n.id);
            // The number of decimals comes from the score_display_decimals resource and is passed
            // to NodeFormatter with the score.
            final int displayDecimals = getResources().getInteger(R.integer.score_display_decimals);

            if(sv == null) {
                sv = new TextView(this);

                sv.setText(NodeFormatter.format(displayDecimals, score));

                // Create a background color which is slightly transparent for the score
                int rColor = ColorResolver.getColor(
                        getBaseContext(), android.R.color.background_light);
                final int nightModeFlags =
                        getResources().getConfiguration().uiMode &
                                Configuration.UI_MODE_NIGHT_MASK;
                // The label's background follows the current configuration's night flag: dark
                // background in night mode, light for "no" or undefined.
                switch (nightModeFlags) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        rColor = ColorResolver.getColor(
                                getBaseContext(), android.R.color.background_dark);
                        break;

                    case Configuration.UI_MODE_NIGHT_NO:
                    case Configuration.UI_MODE_NIGHT_UNDEFINED:
                        rColor = ColorResolver.getColor(
                                getBaseContext(), android.R.color.background_light);
                        break;
                }
                // Alpha 170 of 255 makes the background about two-thirds opaque, so tree lines
                // behind the label stay faintly visible.
                sv.setBackgroundColor(Color.argb(170, Color.red(rColor),
                        Color.green(rColor), Color.blue(rColor)));

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

                treeView.addView(sv, params);
                scoreViews.put(n.id, sv);
            } else {
                String txt = NodeFormatter.format(displayDecimals, score);
                if(sv.getText() != txt) {
                    sv.setText(txt);
                }
            }
            // Set visibility and color
            if (score == 0) {
                sv.setVisibility(View.GONE);
            } else {
                sv.setVisibility(View.VISIBLE);
                if (score < 0) {
                    sv.setTextColor(ColorResolver.getColor(
                            getBaseContext(), R.color.DA_red3));
                } else {
                    sv.setTextColor(ColorResolver.getColor(
                            getBaseContext(), R.color.DA_blue3));
                }
            }

            for (NodeView view : node.getChildrenViews()) {
                if (!(view instanceof AddNodeView)) {
                    updateScoreView(view);
                }
            }
        } else {
            Log.w("TreeViewActivity", "nodeView doesn't have a corresponding node!");
        }
    }

    /**
     * The steps run in order: rebuild views and labels, lay out the tree, move the score labels
     * beside their nodes, and centre the view once. decision.rootNode must have a view, which
     * rebuildViews ensures.
     */
    public final void refreshTree() {
        rebuildViews();

        treeModel = new ViewNodeAdapter(getNodeView(decision.rootNode));

        // The level gap must fit the widest score label plus its margin. For example, with a gap
        // of 80, a widest label of 60 and a margin of 8, the gap stays 80; a 100-pixel label
        // raises it to 108.
        double levelMinimumWidth =
                getResources().getDimension(R.dimen.gap_between_levels);
        double nodeGap = getResources().getDimension(R.dimen.gap_between_nodes);
        int maxLabelWidth = 0;
        for (Map.Entry<UUID, View> entry : ((Map<UUID, View>)this.scoreViews).entrySet()) {
            View scoreView = entry.getValue();
            // measure(0, 0) passes UNSPECIFIED specs, so each label reports its natural text
            // width.
            scoreView.measure(0, 0);
            maxLabelWidth = Math.max(maxLabelWidth, scoreView.getMeasuredWidth());
        }
        levelMinimumWidth = Math.max(levelMinimumWidth,
                maxLabelWidth + getResources().getDimension(R.dimen.score_margin));
        final DefaultConfiguration spacing = new DefaultConfiguration(levelMinimumWidth, nodeGap);
        
        layout.TreeNodeRenderer renderer = new layout.TreeNodeRenderer();
        treeLayout = new TreeLayout(treeModel, renderer, spacing);
        // Must follow the TreeLayout construction, since layoutNode reads positions from
        // treeLayout and would otherwise leave every view at the origin.
        layoutNode(getNodeView(decision.rootNode));
        
        // Place each score label to the left of its node view
        for (Map.Entry<UUID, View> entry : ((Map<UUID, View>)this.scoreViews).entrySet()) {
            UUID nodeId = entry.getKey();
            View nodeView = (NodeView) nodeViews.get(nodeId);
            View scoreView = entry.getValue();

            if (nodeView == null) {
                throw new NullPointerException("nodeView is null");
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    nodeView.getLayoutParams();
            int leftMargin = layoutParams.leftMargin;
            int topMargin = layoutParams.topMargin;
            scoreView.measure(0, 0);
            // The label's right edge ends score_margin short of the node's left edge. For example,
            // a node at left 300 with a 60-pixel label and an 8-pixel margin puts the label at
            // left 232.
            leftMargin -= scoreView
                    .getMeasuredWidth()
                    + (int) getResources().getDimension(R.dimen.score_margin);
            layoutParams = (RelativeLayout.LayoutParams) scoreView.getLayoutParams();
            // Changes the label's existing params object in place, using the node's top margin so
            // the label lines up with the node's top.
            layoutParams.setMargins(leftMargin, topMargin, 0, 0);
        }

        if(needsCentering && treeLayout != null) {
            final float padding = getResources().getDimensionPixelOffset(R.dimen.tree_view_padding);
            final double factor = 0.8;
            // Horizontal scroll is fixed at 80% of the padding. For example, 40 pixels of padding
            // gives a scroll of 32, leaving a little of the left padding visible.
            double scrollX = padding * factor;
            double scrollY;

            NodeView rootNode = getNodeView(decision.rootNode);
            NodeLayout rootLocation = treeLayout.getPositions().get(rootNode);
            int rootTop = (int) rootLocation.y;
            int rootHeight = (int) rootLocation.height;

            // Use the following to get the actual screen size:
            int screenHeight;
            // From API R, the height is the window bounds minus the top and bottom system-bar
            // insets. Before that, it is the display's pixel height.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                final WindowMetrics metrics = getWindowManager().getCurrentWindowMetrics();
                // Gets all excluding insets
                final WindowInsets windowInsets = metrics.getWindowInsets();
                final Insets insets = windowInsets.getInsetsIgnoringVisibility(
                        WindowInsets.Type.systemBars());

                final int insetsHeight = insets.top + insets.bottom;

                final Rect bounds = metrics.getBounds();
                screenHeight = bounds.height() - insetsHeight;
            } else {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                screenHeight = displayMetrics.heightPixels;
            }

            // Both branches read actionBarSize from the theme and fall back to 0 when the
            // attribute is missing.
            int actionBarHeight = 0;
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                int[] actionBarSizeAttr = new int[] { R.attr.actionBarSize };
                TypedArray a = getTheme().obtainStyledAttributes(actionBarSizeAttr);
                try {
                    actionBarHeight = (int) a.getDimension(0, 0f);
                } finally {
                    a.recycle();
                }
            } else {
                TypedArray styledAttributes = this.getTheme().obtainStyledAttributes(
                        new int[] { R.attr.actionBarSize }
                );
                actionBarHeight = (int) styledAttributes.getDimension(0, 0);
                styledAttributes.recycle();
            }

            screenHeight -= actionBarHeight;

            // The root's top is the layout's y, which layoutNode uses as the top margin,
            // so this centres the root's vertical midpoint in the visible height. Example: padding
            // 40, top 500, height 200, visible height 1600 gives 40 + 500 + 100 - 800 = -160.
            scrollY = padding + rootTop + rootHeight * 0.5 - (screenHeight) * 0.5;

            // Passing the target minus the current scroll turns the absolute scrollX and scrollY
            // targets into relative offsets.
            scrollView.scrollByOffset(
                    (int) scrollX - scrollView.getScrollX(),
                    (int) scrollY - scrollView.getScrollY());
            needsCentering = false;
        }
    }

    /**
     * Creates missing node views and updates the score labels.
     */
    public final void rebuildViews() {
        // A null parent marks the root. The root's children are then updated recursively by
        // updateScoreView, so the root never gets a score label.
        buildNodeView(decision.rootNode, null);

        for(NodeView childView : getNodeView(decision.rootNode).getChildrenViews()) {
            updateScoreView(childView);
        }
    }
}
