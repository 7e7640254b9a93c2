package app.sensors2;

import com.velvono.xertebc.MainService;

import helpers.ByteFormatter;

/**
 * Reads a characteristic whose notifications start with a sequence byte. A notification that
 * repeats the last sequence number is a resend and is skipped; a new one is logged.
 */
public final class SequencedDataHandler extends BaseSensorDevice {
    /** The last sequence number seen; -1 before the first notification. */
    public int lastIndex;

    public SequencedDataHandler(MainService service) {
        super(service);
    }

    @Override
    public final void onData(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        int index = data[0] & 0xFF;
        if (index == this.lastIndex) {
            return;
        }
        this.lastIndex = index;
        ByteFormatter.formatBytes(data);
    }
}
