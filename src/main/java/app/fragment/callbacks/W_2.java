package app.fragment.callbacks;

/** A view that redraws itself when asked (a); shrunk name kept. */
public interface W_2 {
    void a();
}
