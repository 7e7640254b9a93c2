package devices;

/**
 * A device the system has paired (bonded) with, as listed by a device scan.
 */
public class PairedDevice {

    public final String address;
    public final String name;

    public PairedDevice(String address, String name) {
        this.address = address;
        this.name = name;
    }
}
