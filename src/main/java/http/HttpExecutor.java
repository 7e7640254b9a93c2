package http;

import java.io.IOException;

import app.sync2.AuthClient;

/** Blocking calls through the app's HTTP client, answered as a status code and a body. */
public final class HttpExecutor {
    public Call newCall(HttpRequest request) {
        return new Call(AuthClient.httpClient.newCall(request.request));
    }

    public static final class Call {
        public final okhttp3.Call call;

        Call(okhttp3.Call call) {
            this.call = call;
        }

        /** The response; its body is read once (a null body when the response has none). */
        public ResultValue execute() throws IOException {
            okhttp3.Response response = call.execute();
            return new ResultValue(response.code(), response.body() == null ? null : new ResponseBody(response.body()));
        }
    }
}
