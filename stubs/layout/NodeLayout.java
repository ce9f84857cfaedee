// Stand-in for the tree-layout library's node bounds: where the layout put one node.
package layout;

public final class NodeLayout {
    public final double x;
    public final double y;
    public final double width;
    public final double height;

    public NodeLayout(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
