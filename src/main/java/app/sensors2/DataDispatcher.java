/*
 * Forwards the raw bytes of each BLE Data packet to a single sensor's onData.
 */
package app.sensors2;

import no.nordicsemi.android.ble.data.Data;

public final class DataDispatcher {
    public final int kind;
    public final BaseSensorDevice target;

    public DataDispatcher(BaseSensorDevice target, int kind) {
        this.kind = kind;

        this.target = target;
    }

    public final void onData(Data data) {
        // Both branches are identical, so every kind value sends field o of the packet to the
        // target unchanged.
        switch (this.kind) {
            case 0:
            {
                byte[] bytes = data.o;
                target.onData(bytes);
                return;
            }
            default:
            {
                byte[] bytes= data.o;
                target.onData(bytes);
            }
        }
    }
}
