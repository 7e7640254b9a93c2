package http;

import java.io.IOException;

import app.http.HttpResponse;
import okhttp3.OkHttpClient;

/** The app's one HTTP client. */
public final class HttpClient {
    public final OkHttpClient client;

    public HttpClient(HttpClientBuilder builder) {
        this.client = builder.build();
    }

    public Call newCall(HttpRequest request) {
        return new Call(client.newCall(request.request));
    }

    /** The same as newCall. */
    public Call prepare(HttpRequest request) {
        return newCall(request);
    }

    /** One call, made once: blocking with execute, or in the background with enqueue. */
    public static final class Call {
        public final okhttp3.Call call;

        Call(okhttp3.Call call) {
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
