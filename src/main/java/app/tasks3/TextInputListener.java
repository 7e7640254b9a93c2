package app.tasks3;

/** Receives the text (or other value) a prompt produced. */
public interface TextInputListener {
    void onResult(Object value);
}
