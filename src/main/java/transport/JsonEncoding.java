package transport;

/**
 * The encoding an event's payload is stored in, by name (e.g. "json", "proto").
 */
public final class JsonEncoding {

    public final String name;

    public JsonEncoding(String name) {
        if (name == null) {
            throw new NullPointerException("name is null");
        }
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof JsonEncoding && ((JsonEncoding) obj).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode() ^ 1000003;
    }

    @Override
    public String toString() {
        return "Encoding{name=\"" + name + "\"}";
    }
}
