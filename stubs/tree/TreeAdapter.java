// Stand-in for the tree-layout library's tree model: the root and how to walk from it.
package tree;

import java.util.List;

public abstract class TreeAdapter {
    public final Object root;

    public TreeAdapter(Object root) {
        this.root = root;
    }

    public abstract List getChildren(Object node);

    public abstract Object getParent(Object node);
}
