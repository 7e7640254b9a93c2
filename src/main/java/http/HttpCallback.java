package http;

import java.io.IOException;

import network.HttpCall;

/**
 * Told how an enqueued HTTP call ended.
 */
public interface HttpCallback {

    void onResponse(ResultValue response);

    void onFailure(HttpCall call, IOException error);
}
