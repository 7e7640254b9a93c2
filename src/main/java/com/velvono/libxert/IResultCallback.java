package com.velvono.libxert;

/**
 * Callback that turns what it is handed into a value for the caller.
 */
public interface IResultCallback<T, R> {
    R onResult(Exception error, T value);
}
