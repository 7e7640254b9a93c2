package http;

/**
 * A fixed list of HTTP headers, stored as name, value, name, value, ...
 */
public final class HeaderList {

    public final String[] namesAndValues;

    public HeaderList(String[] namesAndValues) {
        this.namesAndValues = namesAndValues;
    }
}
