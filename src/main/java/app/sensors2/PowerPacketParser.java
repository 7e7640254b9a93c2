/*
 * Decodes FTMS Indoor Bike Data notifications into speed, cadence and power samples. The flags
 * word selects which fields are present, and their byte offsets are recomputed only when the flags
 * change. Each present field is then read at its offset and published if the device is granted
 * that data source. Power is also recorded locally and handed to the service's dataSink.
 */
package app.sensors2;

import com.velvono.xertebc.MainService;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class PowerPacketParser extends BaseSensorDevice {
    /**
     * Byte width of each flag-selected field, 0 when absent; rebuilt whenever a packet's flags
     * differ from lastFlags.
     */
    public int[] fieldLengths;
    /**
     * Filled in place with each field's start offset, counted from the start of the packet.
     */
    public int[] fieldOffsets;
    public short lastFlags;

    public PowerPacketParser(MainService service) {
        super(service);


    }


    @Override
    public final void onData(final byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        short flags = buffer.getShort();
        short lastFlags = this.lastFlags;
        int[] offsets = this.fieldOffsets;
        if (flags != lastFlags) {
            // Field widths of FTMS Indoor Bike Data, flag bits 0-12 (Bluetooth FTMS spec).
            fieldLengths = new int[]{2, 2, 2, 2, 3, 2, 2, 2, 5, 1, 1, 2, 2};
            this.lastFlags = flags;
            // Bit 0 is inverted because in FTMS it means More Data, so speed is present when it is
            // clear; the other bits mean present when set.
            short flags2 = (short) ((flags ^ 1));
            // Fields start after the 2-byte flags; absent fields get length 0
            int nextOffset = 2;

            for (int i = 0;
                    i < fieldLengths.length; ++i) {
                int mask = (1 << i);
                // Multiplying by 0 or 1 keeps only the widths of present fields. Flags 0x0044
                // (bits 2 and 6) make speed, cadence and power present, at offsets 2, 4 and 6.
                fieldLengths[i] *= (flags2 & mask) >> i;
                offsets[i] = nextOffset;
                nextOffset += fieldLengths[i];
            }

        }

        int speedOffset = fieldLengths[0];
        WeakReference<MainService> serviceRef = this.serviceRef;
        double speed;
        if (speedOffset > 0) {
            // Speed has 0.01 km/h resolution, so a raw 2500 reads as 25.0 km/h; the read is
            // signed.
            speed = 0.01 * (double) buffer.getShort(offsets[0]);
            if (grantCapability(DataSource.SPD)) {
                SpeedDataPoint point;
                point = new SpeedDataPoint();

                point.speed = speed;

                point.publishWeak(serviceRef);
            }

        }

        int cadenceOffset = fieldLengths[2];
        double cadence;
        if (cadenceOffset > 0) {
            // Cadence has 0.5 rpm resolution: a raw 180 gives 90 rpm.
            cadence = 0.5 * (double) buffer.getShort(this.fieldOffsets[2]);
            if (grantCapability(DataSource.CAD)) {
                CadenceData newCadence = new CadenceData(cadence);


                newCadence.publishWeak(serviceRef);

            }
        }

        double power;
        // Instantaneous power (bit 6) is preferred, with field 7 read when it is absent; with
        // neither, power is -1 and nothing is recorded or published.
        if (fieldLengths[6] > 0) {
            power = (double) buffer.getShort(fieldOffsets[6]);
        } else {
            if (fieldLengths[7] > 0) {
                power = (double) buffer.getShort(fieldOffsets[7]);
            } else {
                power = -1.0;
            }
        }

        if (power >= 0.0) {
            // Recorded whenever present, even if POW is not granted.
            recordValue(power);

            if (requestCapability(DataSource.POW)) {
                PowerSensor powerSensor = new PowerSensor(getService());
                powerSensor.power = power;


                powerSensor.publishWeak(serviceRef);
                // The ride's SampleProcessor follows the service's dataSink, as for BLE power meters.
                MainService service = serviceRef.get();
                if (service != null) {
                    service.dataSink.b(powerSensor);
                }
            }

        }

    }
}
