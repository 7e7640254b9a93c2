package app.math;

import java.util.UUID;

/** Number helpers for Bluetooth identifiers. */
public final class MathUtil {
    /** The full 128-bit UUID of a 16-bit Bluetooth SIG number, on the Bluetooth base UUID. */
    public static UUID uuidFromShort(int shortUuid) {
        return new UUID(((long) (shortUuid & 0xFFFF) << 32) | 0x1000L, 0x800000805F9B34FBL);
    }
}
