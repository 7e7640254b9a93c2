package com.velvono.libxert;

/**
 * Completion callback: error is null on success, and result is then the value asked for.
 */
public interface ICallback<T> {
    void onResult(Exception error, T result);
}
