package devices;

/**
 * An open serial (USB) link to a device that bytes can be written to.
 */
public interface SerialConnection {

    void write(byte[] data);
}
