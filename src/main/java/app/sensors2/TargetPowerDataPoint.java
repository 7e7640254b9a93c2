/*
 * Target-power sample recorded as a float developer field rather than a native power field.
 * publish is empty.
 */
package app.sensors2;

import app.sync2.FieldType;
import app.sync2.FitFieldType;
import app.sync2.RealmDataPoint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class TargetPowerDataPoint extends BaseSample {
    public static final FitFieldType TARGET_POWER_TYPE = FitFieldType.TARGET_POWER;
    public final double power;

    public TargetPowerDataPoint(double power) {
        this.power = power;
    }

    @Override
    public final RealmDataPoint nextSample() {
        double previousPower = this.power;
        // Narrowed to float to fit the 4-byte payload slot. A value such as 250.0 is exact, but
        // precision beyond about seven significant digits is lost.
        float floatValue = (float) previousPower;
        // The point is stamped with the current wall-clock time at recording, not with a stored
        // sample timestamp.
        long currentTimeMillis = System.currentTimeMillis();
        RealmDataPoint realmDataPoint = new RealmDataPoint(0);
        if (realmDataPoint instanceof io.realm.internal.A_2) {
            ((io.realm.internal.A_2) realmDataPoint).k();
        }
        realmDataPoint.setTimestamp(currentTimeMillis);
        FieldType fieldType = FieldType.DEV_FIELD_FLOAT32;
        // The payload below is 1 + 1 + 4 = 6 bytes, which exactly fills the buffer, written in the
        // device's native byte order.
        realmDataPoint.setType(fieldType.value);
        // payload: field type byte, FIT field code byte, then the target power as float
        realmDataPoint.setPayload(ByteBuffer.allocate(6).order(ByteOrder.nativeOrder()).put(fieldType.value).put(TARGET_POWER_TYPE.code).putFloat(floatValue).array());
        return realmDataPoint;
    }

    @Override
    public final double getValue() {
        return this.power;
    }

    @Override
    public final void publish() {
    }
}
