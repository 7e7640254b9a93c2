/*
 * Single float developer-field reading tagged with a FIT field type; publish does nothing, so it
 * is only ever turned into a stored data point.
 */
package app.sensors2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.sync2.FieldType;
import app.sync2.FitFieldType;
import app.sync2.RealmDataPoint;

public final class FloatFieldSample extends BaseSample {
    public final FitFieldType fieldType;
    public final float value;

    public FloatFieldSample(FitFieldType type, float value) {
        this.fieldType = type;
        this.value = value;
    }

    @Override
    public final RealmDataPoint nextSample() {
        long timestamp = this.timestamp;
        RealmDataPoint obj = new RealmDataPoint(0);
        if (obj instanceof io.realm.internal.A_2) {
            ((io.realm.internal.A_2) obj).k();
        }
        obj.setTimestamp(timestamp);
        FieldType fieldType = FieldType.DEV_FIELD_FLOAT32;
        obj.setType(fieldType.value);
        // A 6-byte payload in the platform's native byte order: the DEV_FIELD_FLOAT32 type byte,
        // the field code byte, then the 4-byte float, exactly filling the buffer.
        obj.setPayload(ByteBuffer.allocate(6).order(ByteOrder.nativeOrder()).put(fieldType.value).put(this.fieldType.code).putFloat(this.value).array());
        return obj;
    }

    @Override
    public final double getValue() {
        return this.value;
    }

    @Override
    public final void publish() {
    }
}
