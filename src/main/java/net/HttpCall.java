package net;

/**
 * One HTTP call in flight; cancel() marks it so late failures can be told from real ones.
 */
public class HttpCall {

    public volatile boolean canceled;
    private final okhttp3.Call call;

    public HttpCall(okhttp3.Call call) {
        this.call = call;
    }

    public void cancel() {
        canceled = true;
        call.cancel();
    }
}
