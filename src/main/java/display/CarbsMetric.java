package display;

import com.velvono.integrations.hammerhead.datatypes.XertHHDataTypeClickable;

import stream.StreamEmitter;

/**
 * Runs when a data type's stream is cancelled (kind 1): blanks the field and lets the stream go.
 */
public final class CarbsMetric implements Runnable {

    public final StreamEmitter emitter;
    public final int kind;
    public final XertHHDataTypeClickable dataType;

    public CarbsMetric(StreamEmitter emitter, int kind, XertHHDataTypeClickable dataType) {
        this.emitter = emitter;
        this.kind = kind;
        this.dataType = dataType;
    }

    @Override
    public void run() {
        XertHHDataTypeClickable.cancelStream(emitter, dataType);
    }
}
