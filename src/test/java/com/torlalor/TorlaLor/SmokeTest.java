package com.torlalor.TorlaLor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.decision.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void smoke() throws Exception {
        Decision d = new Decision("Where to go");
        d.rootNode = new MaxNode("Where to go", null);
        BranchSumNode a = new BranchSumNode("Beach", null);
        d.rootNode.addChild(a);
        LeafNode o = new LeafNode("Sun", null); o.value = 5; a.addChild(o);
        d.rootNode.addChild(new BranchSumNode("Hills", null));
        DecisionUtils.saveDecision(DecisionUtils.dbHelper.getWritableDatabase(), d);
        ActivityController<DecisionListActivity> lc = Robolectric.buildActivity(DecisionListActivity.class).setup();
        DecisionListActivity list = lc.get();
        System.out.println("list count " + list.listView.getAdapter().getCount() + " finishing " + list.isFinishing());
        list.openTreeView(d.id);
        Intent next = shadowOf(list).getNextStartedActivity();
        ActivityController<TreeViewActivity> c = Robolectric.buildActivity(TreeViewActivity.class, next).setup();
        TreeViewActivity t = c.get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("views " + t.nodeViews.size() + " scores " + t.scoreViews.size());
        for (Object v : t.nodeViews.values()) {
            android.view.View vv = (android.view.View) v;
            app.listeners.NodeView nv=(app.listeners.NodeView)v; System.out.println(v + " draw " + nv.getDrawWidth() + "x" + nv.getDrawHeight() + " info " + (nv.infoView==null?"-":nv.infoView.getMeasuredWidth()+" name "+nv.infoView.nameView.getMeasuredWidth()) + " " + ((android.widget.RelativeLayout.LayoutParams) vv.getLayoutParams()).leftMargin + "," + ((android.widget.RelativeLayout.LayoutParams) vv.getLayoutParams()).topMargin + " " + vv.getWidth() + "x" + vv.getHeight());
        }
        t.saveSnapshot();
        android.graphics.Bitmap b = TreeViewActivity.renderToBitmap(t.treeView); try (java.io.FileOutputStream f = new java.io.FileOutputStream("/tmp/tree.png")) { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, f); }
        System.out.println("tree " + t.treeView.getMeasuredWidth() + "x" + t.treeView.getMeasuredHeight());
    }
}
