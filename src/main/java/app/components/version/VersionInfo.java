package app.components.version;

/** A component's name and version, as reported with diagnostics. */
public final class VersionInfo {
    public final String name;
    public final String version;

    public VersionInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public final String toString() {
        return this.name + "/" + this.version;
    }
}
