/*
 * Turns one data point into an 8-byte little-endian buffer and writes it to a DataSink. kind picks
 * the format: 0 for a clamped power point, 1 for a plain point, any other value for a
 * PowerSample2.
 */
package app.sensors2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.output.DataSink;
import functions.Acceptor;

public final class PayloadEncoder implements Acceptor {
    public final int kind;
    public final DataSink output;

    public PayloadEncoder(DataSink dataSink, int kind) {
        this.kind = kind;
        this.output = dataSink;
    }

    @Override // app.util2.Acceptor
    public final void accept(Object obj) {
        int i = this.kind;
        DataSink dataSink = this.output;
        switch (i) {
            case 0:
                ClampedPowerDataPoint clampedPowerDataPoint = (ClampedPowerDataPoint) obj;
                if (clampedPowerDataPoint != null) {
                    // Only the first two bytes get a value; the remaining six stay zero.
                    ByteBuffer byteBufferAllocate = ByteBuffer.allocate(8);
                    byteBufferAllocate.order(ByteOrder.LITTLE_ENDIAN);
                    byteBufferAllocate.put(new byte[0]);
                    double d = clampedPowerDataPoint.power;
                    // unsigned 32-bit conversion: NaN and values <= 0 give 0, values past the range give all bits set
                    int i2 = 0;
                    if (!Double.isNaN(d) && d > 0.0d) {
                        i2 = d >= 4.294967295E9d ? -1 : d <= 2.147483647E9d ? (int) d : ((int) (d - 2.147483647E9d)) + Integer.MAX_VALUE;
                    }
                    // Shifting by 2 multiplies by 4 and the cast keeps the low 16 bits, so 250.0
                    // gives 1000. From 16384 up, the high bits are lost, and 16384 itself wraps to
                    // 0.
                    byteBufferAllocate.putShort((short) (i2 << 2));
                    dataSink.write(byteBufferAllocate);
                }
                break;
            case 1:
                // The point is used only for the null check; an all-zero 8-byte buffer is written.
                if (((PlainDataPoint) obj) != null) {
                    ByteBuffer byteBuffer = ByteBuffer.allocate(8);
                    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    byteBuffer.put(new byte[0]);
                    dataSink.write(byteBuffer);
                }
                break;
            default:
                PowerSample2 powerSample = (PowerSample2) obj;
                if (powerSample != null) {
                    ByteBuffer byteBufferAllocate2 = ByteBuffer.allocate(8);
                    // Offset by 200 then scaled by 100, so a power of 50 gives 25000. The int cast
                    // truncates, and the short cast keeps the low 16 bits, so 35000 is written as
                    // that unsigned 16-bit value.
                    double power = (powerSample.power + 200) * 100.0d;
                    byteBufferAllocate2.put(new byte[0]);
                    byteBufferAllocate2.order(ByteOrder.LITTLE_ENDIAN);
                    byteBufferAllocate2.putShort((short) (int) power);
                    // Byte 2 is set to 0xFF, right after the two value bytes.
                    byteBufferAllocate2.put((byte) -1);
                    dataSink.write(byteBufferAllocate2);
                }
                break;
        }
    }
}
