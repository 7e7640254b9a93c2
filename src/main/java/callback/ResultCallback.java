package callback;

/**
 * Receives the result of an operation once it is done.
 */
public interface ResultCallback {

    void onResult(Object result);
}
