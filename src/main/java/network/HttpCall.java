package network;

/**
 * An HTTP call, as the network callbacks see it.
 */
public class HttpCall extends net.HttpCall {

    public HttpCall(okhttp3.Call call) {
        super(call);
    }
}
