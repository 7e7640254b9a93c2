package app.tasks;

/** Receives an operation's result. */
public interface ResultListener {
    void onResult(Object result);
}
