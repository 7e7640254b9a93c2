package app.callback;

/** Handles a whole-number result, such as a picked index. */
public interface IntHandler {
    void handle(int value);
}
