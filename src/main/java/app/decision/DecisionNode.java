/*
 * Base tree node for decision scoring: each node holds its children, a parent link, a value and a
 * weight read as a percent. Scores are recomputed on every call rather than stored, and subclasses
 * override calculateScore to combine child scores.
 */
package app.decision;

import java.util.ArrayList;
import java.util.UUID;

public abstract class DecisionNode {

    public final ArrayList<DecisionNode> children;
    public DecisionNode parent;

    public String name;
    public int weight;
    public float value;
    public final UUID id;

    public DecisionNode(String name, UUID uuid) {
        this.name = name;
        this.children = new ArrayList();
        this.value = 0.0f;
        this.weight = 100;
        if (uuid == null) {
            this.id = UUID.randomUUID();
        } else {
            this.id = uuid;
        }
    }

    public final void addChild(DecisionNode decisionNode) {
        // A node already under this parent is not added again; otherwise the parent link is set
        // before scores are recomputed up to the root.
        if (decisionNode.parent != this) {
            this.children.add(decisionNode);
            decisionNode.parent = this;
            propagateUp();
        }
    }

    public float calculateScore() {
        // Example: value 40 and weight 50 give 40 * 0.01 * 50 = 20.
        return this.value * 0.01f * ((float) this.weight);
    }

    public final float getScore() {
        return calculateScore();
    }

    public final void propagateUp() {
        calculateScore();

        DecisionNode decisionNode = this.parent;
        if (decisionNode != null) {
            decisionNode.propagateUp();
        }
    }

    @Override
    public final String toString() {
        return String.format("DecisionTreeNode{name=%s}", name);
    }
}
