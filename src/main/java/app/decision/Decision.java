/*
 * Holds one decision in memory; every constructor call draws a fresh random uuid, which
 * importDatabase replaces with the one read from the source row.
 */
package app.decision;

import java.util.UUID;

/**
 * A stored decision: its row id (0 until saveDecision inserts it), title, uuid and tree.
 */
public final class Decision {
    public long id;
    public String title;
    public UUID uuid;
    public DecisionNode rootNode;

    public Decision(String title, long id) {
        this.title = title;
        this.id = id;
        this.uuid = UUID.randomUUID();
    }

    public Decision(String title) {
        this(title, 0);
    }
}
