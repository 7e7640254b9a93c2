package antlink;

/**
 * Why an ANT channel could not be acquired; rawCode is what travels in a Parcel.
 */
public enum ChannelUnavailableReason {

    UNKNOWN(-1),
    NO_CHANNELS_MATCH_CRITERIA(1);

    /** All reasons, looked up by rawCode when unparcelling. */
    public static final ChannelUnavailableReason[] values = values();

    public final int rawCode;

    ChannelUnavailableReason(int rawCode) {
        this.rawCode = rawCode;
    }
}
