package app.fragment.callbacks;

/**
 * A menu provider registered with the toolbar's menu host (shrunk name kept): a selected item goes
 * to its handler a, which tells whether it took the item.
 */
public final class B_2 {
    /** Takes a selected item; true when it was handled. */
    public interface Handler {
        boolean o();
    }

    public final Handler a;

    public B_2(Handler a) {
        this.a = a;
    }
}
