package support;

/**
 * Sorts ANT messages into the kinds of data message: 0 broadcast, 1 acknowledged, 2 burst.
 */
public final class StringBuilderUtils {

    private StringBuilderUtils() {
    }

    /**
     * The data kind of a message type: kinds 0..2 are kept as they are, the raw message ids 0x4E,
     * 0x4F and 0x50 map to them, and anything else gives -1.
     */
    public static int typeOf(int messageType) {
        switch (messageType) {
            case 0:
            case 1:
            case 2:
                return messageType;
            case 0x4E:
                return 0;
            case 0x4F:
                return 1;
            case 0x50:
                return 2;
            default:
                return -1;
        }
    }
}
