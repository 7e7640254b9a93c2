/*
 * Publishes one power reading from a BikePowerReceiver. The power is set to zero after a long idle
 * period, and nothing happens unless eventCount is positive and the POW capability is granted.
 * When a pedal side is known, the power is split into left and right samples. The total is then
 * published as a PowerMeter and passed to the service's dataSink.
 */
package app.sensors2;


import com.velvono.xertebc.MainService;

import java.lang.ref.WeakReference;

public final class PowerUpdateTask implements Runnable {
    public final BikePowerReceiver sensor;
    public final int rawPower;
    public final int eventCount;
    public final long timestamp;

    public PowerUpdateTask(BikePowerReceiver sensor, int rawPower, int eventCount, double power, long timestamp) {
        this.sensor = sensor;
        this.rawPower = rawPower;
        this.eventCount = eventCount;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        double powerWattage = this.rawPower;
        BikePowerReceiver powerReceiver = this.sensor;
        // An idleMs of 1500 or more publishes 0 W. For example, 2000 ms idle with rawPower 250
        // still sends an update, but the value is zero.
        if (powerReceiver.idleMs >= 1500) {
            powerWattage = 0.0d;
        }
        boolean isListening = this.eventCount > 0;
        if (!isListening) {
        } else if (powerReceiver.requestCapability(DataSource.POW)) {
            Boolean rightPedalPresent = powerReceiver.rightPedalFlag;
            WeakReference<MainService> serviceRef = powerReceiver.serviceRef;
            if (rightPedalPresent != null) {
                double leftPower;
                double rightPower;
                // pedalBalance is the share of the side named by the flag. With 200 W and 0.6,
                // true gives left 120 and right 80, and false gives right 120 and left 80.
                if (rightPedalPresent) {
                    double leftPercent = powerReceiver.pedalBalance;
                    leftPower = powerWattage * leftPercent;
                    rightPower = powerWattage * (1.0f - leftPercent);
                } else {
                    double rightPercent = powerReceiver.pedalBalance;
                    rightPower = powerWattage * rightPercent;
                    leftPower = powerWattage * (1.0f - rightPercent);
                }
                NullDataPoint blankDataPoint =  new NullDataPoint(leftPower);
                PowerSample s4 = new PowerSample(rightPower);
                ((BaseSample) blankDataPoint).publishWeak(serviceRef);
                s4.publishWeak(serviceRef);
            }
            PowerMeter meter = new PowerMeter(powerReceiver.getService());
            meter.power = powerWattage;
            meter.timestamp = this.timestamp;
            meter.publishWeak(serviceRef);
            // The ride's SampleProcessor follows the service's dataSink, where Karoo power goes too.
            MainService service = serviceRef.get();
            if (service != null) {
                service.dataSink.b(meter);
            }
            // Set to this update's timestamp on every published update, not only the first one.
            powerReceiver.firstRecvTime = this.timestamp;
        }
    }
}
