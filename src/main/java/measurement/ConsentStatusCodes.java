package measurement;

/**
 * Reads a stored consent status character back.
 */
public final class ConsentStatusCodes {

    private ConsentStatusCodes() {
    }

    /** The status stored as c; an unknown character gives UNINITIALIZED. */
    public static ConsentStatus fromChar(char c) {
        for (ConsentStatus status : ConsentStatus.values()) {
            if (status.code == c) {
                return status;
            }
        }
        return ConsentStatus.UNINITIALIZED;
    }
}
