package app.sensors2;

import app.reactive.subjects.DataSink;
import app.util2.Listener;

/**
 * Passes power samples on to a device's sink: kind 0 clamped power points, 1 plain points, 2
 * power samples. The sink hands them to the device at its own rate.
 */
public final class DevicePowerUpdate implements Listener {
    public final DataSink sink;
    public final int kind;

    public DevicePowerUpdate(DataSink sink, int kind) {
        this.sink = sink;
        this.kind = kind;
    }

    @Override
    public void onEvent(Object event) {
        if (event != null) {
            this.sink.emit(event);
        }
    }
}
