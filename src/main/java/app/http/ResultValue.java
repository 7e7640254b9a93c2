package app.http;

import http.ResponseBody;

/** An HTTP response with its status code under the name the sync callbacks read. */
public final class ResultValue extends http.ResultValue {
    public final int statusCode;

    public ResultValue(int statusCode, ResponseBody body) {
        super(statusCode, body);
        this.statusCode = statusCode;
    }
}
