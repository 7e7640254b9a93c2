package app.concurrent;

/** Told when a future completes. */
public interface FutureListener {
    void onComplete();
}
