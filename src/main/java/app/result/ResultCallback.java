package app.result;

/** Told the result of a launched request. */
public interface ResultCallback<T> {
    void onResult(T result);
}
