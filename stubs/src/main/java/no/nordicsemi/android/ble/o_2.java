// Stand-in for the Nordic BLE library's disconnect request (library not served here): the members the app uses.
package no.nordicsemi.android.ble;

/** Drops the link; completes when the device reports it disconnected (at once when not connected). */
public class o_2 extends u_2 {
    @Override
    boolean start(GattHandler handler) {
        return handler.disconnect(this);
    }
}
