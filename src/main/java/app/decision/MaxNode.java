/*
 * Scores a node by its best child: the highest child score plus its own value, scaled by weight as
 * a percent, and reports which children share that top score.
 */
package app.decision;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

public final class MaxNode extends DecisionNode {
    @Override
    public final float calculateScore() {
        // Starting at -Float.MAX_VALUE lets all-negative children still count; with no children
        // the max is 0. Example: children 3 and 5, value 1, weight 50 give 3.
        float max = children.size() > 0 ? -Float.MAX_VALUE : 0.0f;
        for (DecisionNode child : this.children) {
            max =  Math.max(child.getScore(), max);
        }
        float value = this.value;
        return ((float) this.weight) * 0.01f * (max + value);
    }

    /**
     * Returns null with no children, else every child tied at the top score, in list order; scores
     * 2, 5, 5 give the last two.
     */
    public final ArrayList getBestChildren() {
        if (Collections.unmodifiableList(children).size() <= 0) {
            return null;
        }
        ArrayList bestChildren = new ArrayList();
        int i = 0;
        float bestScore = 0.0f;
        while (i < Collections.unmodifiableList(children).size()) {
            DecisionNode child = (DecisionNode) Collections.unmodifiableList(children).get(i);
            if (i == 0) {
                bestScore = child.calculateScore();
                bestChildren.add(child);
            } else if (child.calculateScore() == bestScore) {
                bestChildren.add(child);
            } else {
                if (child.calculateScore() > bestScore) {
                    bestScore = child.calculateScore();
                    bestChildren.clear();
                    bestChildren.add(child);
                }
            }
            i++;
        }
        return bestChildren;
    }

    public MaxNode(String name, UUID uuid) {
        super(name, uuid);
    }
}
