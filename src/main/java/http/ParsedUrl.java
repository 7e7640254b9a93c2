package http;

/**
 * A URL as a builder produced it.
 */
public class ParsedUrl extends HttpUrl {

    public ParsedUrl(okhttp3.HttpUrl url) {
        super(url);
    }
}
