/*
 * Checks that a decision survives a save and load through the real database, that a second save
 * updates the same row, and how scores and JSON parsing behave. storedDecision builds and saves
 * the fixed tree the first test reads back.
 */
package app.decision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import serialization.NodeFormatter;

/**
 * Robolectric gives these tests an Android runtime with working SQLite; DecisionUtils.dbHelper
 * must be set before any test runs.
 */
@RunWith(RobolectricTestRunner.class)
public class DecisionStorageTest {

    /**
     * Holiday, then Beach, then Weather with Sun (8, weight 60) and Rain (-2.5, weight 40), plus
     * an empty Hills branch; the save sets decision.id.
     */
    public static Decision storedDecision(String title) {
        Decision decision = new Decision(title);
        decision.rootNode = new MaxNode(title, null);
        BranchSumNode group = new BranchSumNode("Beach", null);
        SumNode chance = new SumNode("Weather", null);
        LeafNode sun = new LeafNode("Sun", null);
        sun.value = 8;
        sun.weight = 60;
        LeafNode rain = new LeafNode("Rain", null);
        rain.value = -2.5f;
        rain.weight = 40;
        chance.addChild(sun);
        chance.addChild(rain);
        group.addChild(chance);
        decision.rootNode.addChild(group);
        decision.rootNode.addChild(new BranchSumNode("Hills", null));
        DecisionUtils.saveDecision(DecisionUtils.dbHelper.getWritableDatabase(), decision);
        return decision;
    }

    @Test
    public void savedDecisionLoadsBackAndASecondSaveUpdatesTheRow() throws Exception {
        Decision decision = storedDecision("Holiday");
        Decision loaded = DecisionUtils.loadDecision(decision.id);
        assertEquals("Holiday", loaded.title);
        assertEquals(decision.uuid, loaded.uuid);
        // The compared JSON includes ids, so the loaded nodes must carry the same ids as the saved
        // ones.
        assertEquals(NodeFormatter.toJson(decision.rootNode, false).toString(),
                NodeFormatter.toJson(loaded.rootNode, false).toString());
        DecisionNode rain = loaded.rootNode.children.get(0).children.get(0).children.get(1);
        assertEquals("Rain", rain.name);
        assertEquals(-2.5f, rain.value, 0f);
        assertEquals(40, rain.weight);
        // The expected 3.8 is 8 × 60% + (-2.5) × 40% = 4.8 - 1.0.
        assertEquals(3.8f, loaded.rootNode.getScore(), 1e-5f);

        loaded.title = "Trip";
        DecisionUtils.saveDecision(DecisionUtils.dbHelper.getWritableDatabase(), loaded);
        SQLiteDatabase db = DecisionUtils.dbHelper.getWritableDatabase();
        // Still one row after the second save, so it updated rather than inserted.
        assertEquals(1, DecisionUtils.queryAllDecisions(db).getCount());
        // Only title was changed, yet the reloaded root's name follows it.
        assertEquals("Trip", DecisionUtils.loadDecision(decision.id).rootNode.name);
        assertTrue(DecisionUtils.hasDecisionTitle("Trip"));
        assertFalse(DecisionUtils.hasDecisionTitle("Holiday"));
    }

    @Test(expected = IOException.class)
    public void loadingAMissingDecisionThrows() throws IOException {
        // Loading an id with no row must throw rather than return null.
        DecisionUtils.loadDecision(42);
    }

    @Test
    public void scoresFollowEachNodeKind() {
        MaxNode max = new MaxNode("max", null);
        assertEquals(0f, max.getScore(), 0f);
        assertNull(max.getBestChildren());
        LeafNode a = new LeafNode("a", null);
        a.value = -3;
        LeafNode b = new LeafNode("b", null);
        b.value = -5;
        max.addChild(a);
        max.addChild(b);
        // The larger value wins, -3 over -5, not the larger magnitude.
        assertEquals(-3f, max.getScore(), 0f);
        LeafNode c = new LeafNode("c", null);
        c.value = -3;
        max.addChild(c);
        // Tied children are all returned, in the order added.
        assertEquals(Arrays.asList(a, c), max.getBestChildren());

        SumNode sum = new SumNode("sum", null);
        BranchSumNode group = new BranchSumNode("group", null);
        for (DecisionNode node : new DecisionNode[]{sum, group}) {
            LeafNode three = new LeafNode("3", null);
            three.value = 3;
            LeafNode five = new LeafNode("5", null);
            five.value = 5;
            node.addChild(three);
            node.addChild(five);
            node.value = 2;
            node.weight = 50;
            // The expected numbers fit (2 + 3 + 5) × 50% = 5 and, once five's weight is 0, (2 + 3)
            // × 50% = 2.5.
            assertEquals(5f, node.getScore(), 0f);
            five.weight = 0;
            assertEquals(2.5f, node.getScore(), 0f);
        }
    }

    @Test
    public void badTextIsNoNode() {
        // Plain text fails in the JSONObject constructor.
        assertNull(NodeFormatter.parseNode("not a node"));
        // The kind "tree" reaches the switch's default, so fromJson throws and parseNode returns
        // null.
        assertNull(NodeFormatter.parseNode("{\"kind\":\"tree\",\"name\":\"x\"}"));
    }
}
