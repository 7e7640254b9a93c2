package app.timing.source;

/** Where a zone came from (the platform's zone data, or a fixed offset). */
public interface ZoneOrigin {
    String getName();
}
