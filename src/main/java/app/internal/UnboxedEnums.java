package app.internal;

/**
 * Maps an ANT message id, as the channel reports it unboxed, to the position of its message
 * type: broadcast data (0x4E) 0, acknowledged data (0x4F) 1, burst data (0x50) 2, channel
 * event or response (0x40) 3. Other ids give -1, which no switch case takes.
 */
public final class UnboxedEnums {
    public static int ordinal(int messageId) {
        switch (messageId) {
            case 0x4E:
                return 0;
            case 0x4F:
                return 1;
            case 0x50:
                return 2;
            case 0x40:
                return 3;
            default:
                return -1;
        }
    }
}
