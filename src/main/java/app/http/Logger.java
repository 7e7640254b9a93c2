package app.http;

/** Writes lines about HTTP traffic (the app's HTTP client is one). */
public interface Logger {
    void log(String message);
}
