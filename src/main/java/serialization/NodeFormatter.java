/*
 * Turns numbers into display text and converts node trees to and from JSON. toJson walks a tree
 * depth first, writing each node's kind, fields and children; fromJson rebuilds it in the same
 * order, and its String form turns every error into an IOException, which parseNode turns into
 * null.
 */
package serialization;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.decision.BranchSumNode;
import app.decision.DecisionNode;
import app.decision.LeafNode;
import app.decision.MaxNode;
import app.decision.SumNode;

/**
 * Texts of scores and values, and a node tree as JSON: kind, name, value, weight, id and children.
 */
public final class NodeFormatter {

    public static String format(int decimals, float score) {
        // Uses the device locale, so with 2 decimals 3.14159 gives "3.14" or, in comma locales,
        // "3,14".
        return String.format(Locale.getDefault(), "%." + decimals + "f", score);
    }

    /**
     * The value without trailing zeros, in a form Float.parseFloat reads back: 2.5 gives "2.5", 3
     * gives "3". Infinity and NaN, which have no decimal form, read as Float.toString gives them.
     */
    public static String formatValue(int flags, float value) {
        if (!Float.isFinite(value)) {
            // BigDecimal can't parse "Infinity" or "NaN", so these return before it.
            return Float.toString(value);
        }
        // Going through Float.toString keeps the short digits: 0.1f gives "0.1", where new
        // BigDecimal(0.1f) would give 0.100000001490116119384765625.
        return new BigDecimal(Float.toString(value)).stripTrailingZeros().toPlainString();
    }

    /**
     * A copy for the clipboard leaves the ids out, so each paste gets fresh ones.
     */
    public static JSONObject toJson(DecisionNode node, boolean copy) throws JSONException {
        JSONObject json = new JSONObject();
        // These four words are what fromJson's switch reads back; any other node type is written
        // as an outcome.
        json.put("kind", node instanceof MaxNode ? "decision" : node instanceof SumNode ? "chance"
                : node instanceof BranchSumNode ? "group" : "outcome");
        json.put("name", node.name);
        // Boxing as Float lets the JSON show the float's short form, 0.1, rather than the widened
        // double's digits.
        json.put("value", Float.valueOf(node.value));
        json.put("weight", node.weight);
        if (!copy) {
            // Stored trees keep ids, so a reload gives each node the same id.
            json.put("id", node.id.toString());
        }
        JSONArray children = new JSONArray();
        for (DecisionNode child : node.children) {
            children.put(toJson(child, copy));
        }
        json.put("children", children);
        return json;
    }

    public static DecisionNode fromJson(String data) throws IOException {
        try {
            return fromJson(new JSONObject(data));
        } catch (JSONException | RuntimeException e) {
            throw new IOException("Unreadable decision tree", e);
        }
    }

    /**
     * Null for text that isn't a node.
     */
    public static DecisionNode parseNode(String data) {
        try {
            return fromJson(data);
        } catch (IOException e) {
            return null;
        }
    }

    public static DecisionNode fromJson(JSONObject json) throws JSONException {
        String name = json.getString("name");
        // A missing id, as in clipboard copies, reaches the node constructor as null.
        UUID id = json.has("id") ? UUID.fromString(json.getString("id")) : null;
        DecisionNode node;
        switch (json.getString("kind")) {
            case "decision" -> node = new MaxNode(name, id);
            case "chance" -> node = new SumNode(name, id);
            case "group" -> node = new BranchSumNode(name, id);
            case "outcome" -> node = new LeafNode(name, id);
            default -> throw new JSONException("Unknown node kind " + json.getString("kind"));
        }
        node.value = (float) json.getDouble("value");
        // getInt truncates a fractional number, so 2.9 reads as 2.
        node.weight = json.getInt("weight");
        JSONArray children = json.getJSONArray("children");
        for (int i = 0; i < children.length(); i++) {
            node.addChild(fromJson(children.getJSONObject(i)));
        }
        return node;
    }
}
