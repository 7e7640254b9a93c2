package app.values;

import http.ResultValue;

/** Handed an HTTP response to pass on. */
public interface ValueCallback {
    void forward(ResultValue resultValue);
}
