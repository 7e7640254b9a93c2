package headers;

import data.store.AttributeStore;

/**
 * Adds a header to a header list being built, after checking its name and value.
 */
public final class HeaderHelper {

    private HeaderHelper() {
    }

    /** Appends name and the trimmed value; names must be non-empty printable ASCII without spaces. */
    public static void addHeader(AttributeStore headers, String name, String value) {
        if (name.isEmpty()) {
            throw new IllegalArgumentException("name is empty");
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c <= ' ' || c >= 127) {
                throw new IllegalArgumentException("Unexpected char " + (int) c + " at " + i + " in header name: " + name);
            }
        }
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c < ' ' && c != '\t') || c >= 127) {
                throw new IllegalArgumentException("Unexpected char " + (int) c + " at " + i + " in " + name + " value");
            }
        }
        headers.entries.add(name);
        headers.entries.add(value.trim());
    }
}
