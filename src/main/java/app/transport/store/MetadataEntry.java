package app.transport.store;

import java.util.Objects;

/** One name and value of an event's metadata; equal entries collapse in a set. */
public final class MetadataEntry {
    public final String name;
    public final String value;

    public MetadataEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MetadataEntry && Objects.equals(this.name, ((MetadataEntry) o).name)
                && Objects.equals(this.value, ((MetadataEntry) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.name, this.value);
    }
}
