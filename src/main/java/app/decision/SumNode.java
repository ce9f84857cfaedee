/*
 * Scores a node as its own value plus every child's score, scaled by weight as a percent; children
 * 2 and 3, value 1, weight 50 give 3.
 */
package app.decision;

import java.util.UUID;

public final class SumNode extends DecisionNode {
    public SumNode(String name, UUID uuid) {
        super(name, uuid);
    }

    @Override
    public final float calculateScore() {
        float value = this.value;
        float sumResult = 0.0f;
        for (DecisionNode child : this.children) {
            sumResult += child.getScore();

        }
        return (sumResult + value) * (weight * 0.01f);

    }
}
