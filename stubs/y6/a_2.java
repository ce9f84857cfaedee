// Stand-in for the tree-layout library's spacing configuration.
package y6;

public final class a_2 {
    public final double gapBetweenLevels;
    public final double gapBetweenNodes;

    public a_2(double gapBetweenLevels, double gapBetweenNodes) {
        this.gapBetweenLevels = gapBetweenLevels;
        this.gapBetweenNodes = gapBetweenNodes;
    }
}
