package app.fragment.callbacks;

/** A fragment's own view container (shrunk name kept), consulted before a dialog's. */
public abstract class o_2 extends w_2 {
}
