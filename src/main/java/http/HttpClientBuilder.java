package http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** The settings of the app's HTTP client: 30 s to connect, read and write. */
public final class HttpClientBuilder {
    public long timeoutSeconds = 30L;

    public OkHttpClient.Builder builder() {
        return new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
    }
}
