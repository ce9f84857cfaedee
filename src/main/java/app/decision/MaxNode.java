package app.decision;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

public final class MaxNode extends DecisionNode {
    @Override
    public final float calculateScore() {
        // Starting at -Float.MAX_VALUE lets a negative child score win. With no children, max is
        // 0.
        float max = children.size() > 0 ? -Float.MAX_VALUE : 0.0f;
        for (DecisionNode child : this.children) {
            max =  Math.max(child.getScore(), max);
        }
        float value = this.value;
        return ((float) this.weight) * 0.01f * (max + value);
    }

    /**
     * Returns every child tied for the highest score, in list order, or null when there are no
     * children. Ties use exact float equality.
     */
    public final ArrayList getBestChildren() {
        ArrayList arrayList = this.children;
        if (Collections.unmodifiableList(arrayList).size() <= 0) {
            return null;
        }
        ArrayList arrayList2 = new ArrayList();
        int i = 0;
        float f = 0.0f;
        while (i < Collections.unmodifiableList(arrayList).size()) {
            DecisionNode child = (DecisionNode) Collections.unmodifiableList(arrayList).get(i);
            if (i == 0) {
                f = child.calculateScore();
                arrayList2.add(child);
            } else if (child.calculateScore() == f) {
                arrayList2.add(child);
            } else {
                if (child.calculateScore() > f) {
                    f = child.calculateScore();
                    arrayList2.clear();
                    arrayList2.add(child);
                }
            }
            i++;
        }
        return arrayList2;
    }

    public MaxNode(String string, UUID uuid) {
        super(string, uuid);
    }
}
