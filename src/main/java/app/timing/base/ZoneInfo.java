package app.timing.base;

import java.util.TimeZone;

/** A zone's rules: its offset from UTC at any time. */
public final class ZoneInfo {
    public final TimeZone zone;

    public ZoneInfo(TimeZone zone) {
        this.zone = zone;
    }

    public final long getOffsetMillis(long time) {
        return this.zone.getOffset(time);
    }
}
