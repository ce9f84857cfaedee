/*
 * Pairs a kind number with a target object, both fixed when the handler is built.
 */
package handlers;

/**
 * The node menu's item handler: the node view whose menu it is.
 */
public final class ClickListener {
    public final int kind;
    public final Object target;

    public ClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
