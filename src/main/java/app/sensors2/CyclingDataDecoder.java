/*
 * Decodes a little-endian packet whose first byte is a flag set: bit 0 announces a wheel
 * revolution count and event time, bit 1 a crank revolution count and event time, read in that
 * order. Wheel data feeds speedCalc and, when requestCapability(SPD) is true, a published speed
 * sample and the shared distance tracker. Crank data feeds cadenceCalc and, when CAD is granted, a
 * MultiCallback rate estimate. speedCalc and cadenceCalc must be set before data arrives; onStart
 * resets tracked distance to zero when speed is granted.
 */
package app.sensors2;

import android.content.Context;

import cadence.CadenceCounter;
import com.velvono.xertebc.MainService;
import app.ride.data.DistanceTracker;
import app.ui2.MultiCallback;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.BitSet;

public final class CyclingDataDecoder extends BaseSensorDevice {
    public RotationCalculator speedCalc;
    public CadenceCounter cadenceCalc;
    public MultiCallback cadenceTracker;
    public double wheelCircumference;
    public double distanceScale;

    public CyclingDataDecoder(final MainService context) {
        super(context);
    }

    @Override
    public void onStart() {
        if (this.requestCapability(DataSource.SPD)) {
            final BigDecimal zero = BigDecimal.ZERO;

            final DistanceTracker instance = DistanceTracker.getInstance();
            instance.updateDistance(zero, null);
        }
    }

    @Override
    public final void onData(final byte[] array) {
        final ByteBuffer order = ByteBuffer.wrap(array).order(ByteOrder.LITTLE_ENDIAN);
        // Only the first byte is read as flags; when both bits are set, the crank fields follow
        // the six wheel bytes.
        final BitSet value = BitSet.valueOf(new byte[]{order.get()});
        final WeakReference ref = this.serviceRef;
        if (value.get(0)) {
            final long wheelRevolutions = order.getInt();
            // Masking makes the two-byte time unsigned, so bytes FF FF read as 65535 rather than
            // -1.
            final int wheelEventTime = order.getShort() & 0xFFFF;
            final RotationCalculator speedCalc = this.speedCalc;
            speedCalc.update(wheelRevolutions, wheelEventTime);
            if (this.requestCapability(DataSource.SPD)) {
                final SpeedDataPoint publish = new SpeedDataPoint();
                // Speed is the calculator's rate times wheelCircumference; while that field is
                // still 0, speed reads 0.
                publish.speed = speedCalc.rate * this.wheelCircumference;
                publish.publishWeak(ref);
                // Distance is the time history sum times distanceScale, reported under the session
                // key.
                final BigDecimal multiply = new BigDecimal(speedCalc.timeHistory.getSum()).multiply(BigDecimal.valueOf(this.distanceScale));
                final DistanceTracker instance = DistanceTracker.getInstance();
                instance.updateDistance(multiply, this.session.getKey());
            }
        }
        if (value.get(1)) {
            final int crankRevolutions = order.getShort() & 0xFFFF;
            final int crankEventTime = order.getShort() & 0xFFFF;
            final CadenceCounter cadenceCalc = this.cadenceCalc;
            cadenceCalc.update(crankRevolutions, crankEventTime);
            // The estimate multiplies before dividing, so 2048 ticks give exactly 2000 ms and 1000
            // ticks give 976 ms.
            if (this.requestCapability(DataSource.CAD)) {
                MultiCallback cadenceTracker;
                if ((cadenceTracker = this.cadenceTracker) == null) {
                    // Made on the first granted cadence packet and reused for later ones.
                    cadenceTracker = new MultiCallback(29);
                    this.cadenceTracker = cadenceTracker;
                }
                // The crank event time counts 1/1024 s; the estimate takes it in ms, then the count.
                cadenceTracker.estimateRate((Context) ref.get(), cadenceCalc.eventTimes.getSum().longValue() * 1000 / 1024, cadenceCalc.revolutions.getSum().longValue());
            }
        }
    }

}
