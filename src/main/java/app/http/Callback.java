package app.http;

import java.io.IOException;

import net.HttpCall;

/** Outcome of an HTTP call: a response, or the failure that stopped it. */
public interface Callback {
    void onFailure(HttpCall call, IOException e);

    void onHttpResponse(ResultValue response);
}
