/*
 * Decodes raw byte packets into samples, and profile picks the format. Profile 0 reads a flags
 * byte and then an 8- or 16-bit heart rate. Any profile other than 0 or 1 reads a page number at
 * index 4 and decodes speed for page 16, or cadence and power for page 25. Each sample is
 * published through serviceRef only when requestCapability returns true for its DataSource.
 */
package app.sensors2;

import com.velvono.xertebc.MainService;

import app.ui2.Utils;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public final class SensorPacketHandler extends BaseSensorDevice {
    /**
     * Profile 0 is heart rate, 1 only passes the bytes to Utils.formatBytes, and any other value
     * uses the paged format.
     */
    public final int profile;

    public SensorPacketHandler(MainService mainService, int profile) {
        super(mainService);
        this.profile = profile;
    }

    @Override
    public final void onData(byte[] bytes) {
        switch (this.profile) {
            case 0:
                // The whole packet is ignored unless requestCapability returns true for HRM.
                if (requestCapability(DataSource.HRM)) {
                    ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
                    byte flags = buffer.get();
                    Arrays.toString(bytes);
                    // bit 0 of the flags selects an 8-bit or a 16-bit value
                    double heartRate = (flags & 1) == 0 ? (short) buffer.get() & 255 : buffer.getShort() & 65535;
                    // Flags 0 followed by byte 72 gives 72.0. Flags 1 followed by 0x2C, 0x01 gives
                    // 300.0 from the little-endian short.
                    new HeartRateValue(heartRate).publishWeak(this.serviceRef);
                    return;
                }
                return;
            case 1:
                Utils.formatBytes(bytes);
                return;
            default:
                ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
                if ((buffer.get(0) & 255) != 164) {
                    buffer.get(0);
                }
                // These four relative reads skip indices 0 to 3, so the page is the byte at index
                // 4 and reading continues from index 5.
                buffer.get();
                buffer.get();
                buffer.get();
                buffer.get();
                byte page = buffer.get();
                WeakReference serviceRef = this.serviceRef;
                if (page == 16) {
                    int position = buffer.position();
                    // Speed comes from indices 8 and 9, low byte first, in thousandths. For
                    // example, 0x10, 0x27 is 10000, which gives 10.0 before the conversion and
                    // 36.0 after it.
                    double speed = ((buffer.get(position + 3) & 255) + ((buffer.get(position + 4) & 255) << 8)) * 0.001d;
                    buffer.get(position + 5);
                    if (requestCapability(DataSource.SPD)) {
                        SpeedDataPoint speedDataPoint = new SpeedDataPoint();
                        // m/s to km/h
                        speedDataPoint.speed = speed * 3.6d;
                        speedDataPoint.publishWeak(serviceRef);
                    }
                } else if (page == 25) {
                    buffer.get();
                    // Cadence is the unsigned byte at index 6; indices 5, 7 and 8 are skipped.
                    int cadence = buffer.get() & 255;
                    buffer.get();
                    buffer.get();
                    // 12-bit value: low byte, then low nibble of the next byte as the high part
                    double power = (buffer.get() & 255) + ((buffer.get(buffer.position()) & 15) << 8) & 4095;
                    // For example, 0x2C at index 9 and low nibble 1 at index 10 give 300. The
                    // value is recorded before, and regardless of, the capability checks.
                    recordValue(power);
                    if (requestCapability(DataSource.POW)) {
                        PowerSensor powerSensor = new PowerSensor(getService());
                        powerSensor.power = power;
                        powerSensor.publishWeak(serviceRef);
                    }
                    if (requestCapability(DataSource.CAD)) {
                        new CadenceData(cadence).publishWeak(serviceRef);
                    }
                }
                return;
        }
    }
}
