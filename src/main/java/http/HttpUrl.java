package http;

/**
 * An absolute http or https URL.
 */
public class HttpUrl {

    public final okhttp3.HttpUrl url;

    public HttpUrl(okhttp3.HttpUrl url) {
        this.url = url;
    }

    /** A builder starting from this URL. */
    public UrlBuilder newBuilder() {
        return new UrlBuilder(url.newBuilder());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof HttpUrl && ((HttpUrl) obj).url.equals(url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
