package http;

/**
 * Builds a URL piece by piece, or from a string.
 */
public class UrlBuilder {

    private okhttp3.HttpUrl.Builder builder;

    public UrlBuilder() {
        this(new okhttp3.HttpUrl.Builder());
    }

    UrlBuilder(okhttp3.HttpUrl.Builder builder) {
        this.builder = builder;
    }

    public UrlBuilder scheme(String scheme) {
        builder.scheme(scheme);
        return this;
    }

    public UrlBuilder host(String host) {
        builder.host(host);
        return this;
    }

    /**
     * Adds input[start, end) as one path segment; alreadyEncoded says the text is percent-encoded
     * already. addTrailingSlash has no effect here: a trailing slash is added by an empty segment.
     */
    public UrlBuilder addPathSegment(String input, int start, int end, boolean addTrailingSlash, boolean alreadyEncoded) {
        String segment = input.substring(start, end);
        if (alreadyEncoded) {
            builder.addEncodedPathSegment(segment);
        } else {
            builder.addPathSegment(segment);
        }
        return this;
    }

    public UrlBuilder addQueryParameter(String name, String value) {
        builder.addQueryParameter(name, value);
        return this;
    }

    /** Reads url, relative to base when base is given; throws IllegalArgumentException if invalid. */
    public UrlBuilder parse(HttpUrl base, String url) {
        okhttp3.HttpUrl parsed = base != null ? base.url.resolve(url) : okhttp3.HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("Invalid URL: " + url);
        }
        builder = parsed.newBuilder();
        return this;
    }

    public ParsedUrl build() {
        return new ParsedUrl(builder.build());
    }
}
