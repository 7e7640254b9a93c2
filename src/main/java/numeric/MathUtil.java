package numeric;

import java.util.UUID;

/**
 * Bluetooth number helpers.
 */
public final class MathUtil {

    /** The low half of the Bluetooth base UUID 00000000-0000-1000-8000-00805F9B34FB. */
    private static final long BASE_LSB = 0x800000805F9B34FBL;

    private MathUtil() {
    }

    /** Expands a 16- or 32-bit assigned number into its full UUID. */
    public static UUID fromShortUuid(long shortUuid) {
        return new UUID((shortUuid << 32) | 0x1000L, BASE_LSB);
    }
}
