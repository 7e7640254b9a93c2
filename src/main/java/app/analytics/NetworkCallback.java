package app.analytics;

/** Told the result of one analytics request, on the analytics worker. */
public interface NetworkCallback {
    void onResponse(int code, Throwable error, byte[] body);
}
