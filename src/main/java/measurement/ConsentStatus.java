package measurement;

/**
 * The state of a consent, with the character it is stored as.
 */
public enum ConsentStatus {
    UNINITIALIZED('-'),
    POLICY('p'),
    DENIED('d'),
    GRANTED('g');

    public final char code;

    ConsentStatus(char code) {
        this.code = code;
    }
}
