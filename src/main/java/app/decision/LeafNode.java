/*
 * Node with the base scoring: its value scaled by weight as a percent.
 */
package app.decision;

import java.util.UUID;

public final class LeafNode extends DecisionNode {
    public LeafNode(String name, UUID uuid) {
        super(name, uuid);
    }
}
