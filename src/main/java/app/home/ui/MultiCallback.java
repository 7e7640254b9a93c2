package app.home.ui;

/**
 * One callback type serving many roles, picked by kind; owner is the object the role acts on and
 * must be of the type that kind expects.
 */
public final class MultiCallback {
    public final int kind;
    public final Object owner;

    public MultiCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
