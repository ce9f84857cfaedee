// Stand-in for the tree-layout library's spacing configuration.
package layout;

public final class DefaultConfiguration {
    public final double gapBetweenLevels;
    public final double gapBetweenNodes;

    /**
     * Holds only the two gaps; unlike the library's configuration, it has no root location or node
     * alignment.
     */
    public DefaultConfiguration(double gapBetweenLevels, double gapBetweenNodes) {
        this.gapBetweenLevels = gapBetweenLevels;
        this.gapBetweenNodes = gapBetweenNodes;
    }
}
