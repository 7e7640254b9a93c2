package http;

import java.io.IOException;

import net.HttpCall;

/**
 * Told how an asynchronous HTTP call ended: with a failure, or with the response.
 */
public interface Callback {

    void onFailure(HttpCall call, IOException exception);

    void resume(ResultValue response);
}
