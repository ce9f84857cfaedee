/*
 * Scores a node as the sum of its children's scores plus its own value, scaled by weight as a
 * percent.
 */
package app.decision;

import java.util.UUID;

public final class BranchSumNode extends DecisionNode {
    public BranchSumNode(String name, UUID uuid) {
        super(name, uuid);
    }

    @Override
    public final float calculateScore() {
        float sum = 0.0f;
        float value = this.value;
        for (DecisionNode child : this.children) {
            sum += child.getScore();

        }
        return (sum + value) * (((float) this.weight) * 0.01f);
    }
}
