package com.velvono.libxert;

/**
 * The outcome of a server call: a code saying how it went and, on success, the parsed result.
 */
public class NetworkResult<T> {
    public enum ResultCode {
        SUCESS,
        SERVER_ERROR,
        AUTHENICATION_ERROR
    }

    public final ResultCode resultCode;
    public final T result;

    public NetworkResult(ResultCode resultCode, T result) {
        this.resultCode = resultCode;
        this.result = result;
    }
}
