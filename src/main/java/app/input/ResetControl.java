package app.input;

/** A control that can be put back to its initial state. */
public interface ResetControl {
    void reset();
}
