package platform;

/**
 * A library and its version, as reported in the user agent.
 */
public final class VersionEntry {

    public final String name;
    public final String version;

    public VersionEntry(String name, String version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public String toString() {
        return name + "/" + version;
    }
}
