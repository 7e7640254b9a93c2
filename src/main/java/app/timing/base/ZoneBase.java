package app.timing.base;

import app.timing.source.ZoneOrigin;

/** A time zone as an id with its offset, rules looked up on demand, and where it came from. */
public abstract class ZoneBase {
    public abstract long getOffsetMillis();

    /** The zone's rules; null when the id is unknown. */
    public abstract ZoneInfo resolve();

    public abstract ZoneOrigin getSource();
}
