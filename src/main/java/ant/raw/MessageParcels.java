package ant.raw;

import com.dsi.ant.message.ipc.AntMessageParcel;

/**
 * Takes the content out of a parcelled ANT message.
 */
public final class MessageParcels {

    private MessageParcels() {
    }

    /** The content bytes of a data message of the given kind; null when the parcel has none. */
    public static byte[] unpack(int kind, AntMessageParcel parcel) {
        return parcel == null ? null : parcel.p;
    }
}
