// Stand-in for the tree-layout library (the served one needs java.awt.geom, which Android lacks):
// the root at the left, each level a column after the widest node of the level before plus the
// level gap, siblings stacked with the node gap and each parent centred on its children.
package layout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tree.TreeAdapter;

public final class TreeLayout {
    public final TreeAdapter tree;
    public final TreeNodeRenderer renderer;
    public final DefaultConfiguration spacing;
    public final ArrayList<Double> levelWidths = new ArrayList<>();
    public final ArrayList<Double> levelBottoms = new ArrayList<>();
    public final Map<Object, NodeLayout> positions = new HashMap<>();

    public TreeLayout(TreeAdapter tree, TreeNodeRenderer renderer, DefaultConfiguration spacing) {
        this.tree = tree;
        this.renderer = renderer;
        this.spacing = spacing;
        measureLevels(tree.root, 0);
        place(tree.root, 0, 0);
        double top = Double.MAX_VALUE;
        for (NodeLayout bounds : positions.values()) {
            top = Math.min(top, bounds.y);
        }
        shift(tree.root, 0, -top);
    }

    public final Map<Object, NodeLayout> getPositions() {
        return positions;
    }

    public final void measureLevels(Object node, int level) {
        if (levelWidths.size() <= level) {
            levelWidths.add(0.0);
            levelBottoms.add(-Double.MAX_VALUE);
        }
        levelWidths.set(level, Math.max(levelWidths.get(level), renderer.getWidth(node)));
        for (Object child : tree.getChildren(node)) {
            measureLevels(child, level + 1);
        }
    }

    public final void place(Object node, int level, double x) {
        double height = renderer.getHeight(node);
        List children = tree.getChildren(node);
        double y = levelBottoms.get(level) + spacing.gapBetweenNodes;
        if (!children.isEmpty()) {
            for (Object child : children) {
                place(child, level + 1, x + levelWidths.get(level) + spacing.gapBetweenLevels);
            }
            NodeLayout first = positions.get(children.get(0));
            NodeLayout last = positions.get(children.get(children.size() - 1));
            double centred = (first.y + last.y + last.height - height) / 2;
            if (centred < y) {
                // A parent taller than its children would overlap the node above: move them down.
                for (Object child : children) {
                    shift(child, level + 1, y - centred);
                }
            } else {
                y = centred;
            }
        } else if (y < 0) {
            y = 0;
        }
        positions.put(node, new NodeLayout(x, y, renderer.getWidth(node), height));
        levelBottoms.set(level, y + height);
    }

    public final void shift(Object node, int level, double dy) {
        NodeLayout bounds = positions.get(node);
        positions.put(node, new NodeLayout(bounds.x, bounds.y + dy, bounds.width, bounds.height));
        levelBottoms.set(level, Math.max(levelBottoms.get(level), bounds.y + dy + bounds.height));
        for (Object child : tree.getChildren(node)) {
            shift(child, level + 1, dy);
        }
    }
}
