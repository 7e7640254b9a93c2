// Stand-in for the Nordic BLE library's data holder (library not served here): the members the app uses.
package no.nordicsemi.android.ble.data;

/** The bytes of one characteristic value, as read or notified. */
public class Data {
    /** The value; never null. */
    public final byte[] o;

    public Data(byte[] value) {
        this.o = value != null ? value : new byte[0];
    }

    public byte[] getValue() {
        return o;
    }
}
