package http;

import java.io.IOException;

import app.http.HttpResponse;

/**
 * The app's one HTTP client: an okhttp client (c7.v_2, as some callers type it) that also takes
 * the app's own requests.
 */
public final class HttpClient extends c7.v_2 implements app.http.Logger {
    public HttpClient(HttpClientBuilder builder) {
        super(builder.builder());
    }

    /** Notes about the client's traffic go to the system log. */
    @Override
    public void log(String message) {
        android.util.Log.d("HttpClient", message);
    }

    public PendingCall newCall(HttpRequest request) {
        return new PendingCall(newCall(request.request));
    }

    /** The same as newCall. */
    public PendingCall prepare(HttpRequest request) {
        return newCall(request);
    }

    /** One call, made once: blocking with execute, or in the background with enqueue. */
    public static final class PendingCall {
        public final okhttp3.Call call;

        PendingCall(okhttp3.Call call) {
            this.call = call;
        }

        /** The response; the caller closes it. */
        public HttpResponse execute() throws IOException {
            return new HttpResponse(call.execute());
        }

        /** callback hears the outcome on the client's dispatcher threads. */
        public void enqueue(c7.e_2 callback) {
            new g7.p_2(call).d(callback);
        }

        /** The same as enqueue. */
        public void send(c7.e_2 callback) {
            enqueue(callback);
        }
    }
}
