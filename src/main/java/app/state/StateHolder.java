package app.state;

/** Holds state for a screen while attached; detach lets it go. */
public interface StateHolder {
    void detach();
}
