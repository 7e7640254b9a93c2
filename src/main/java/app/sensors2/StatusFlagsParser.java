/*
 * Reads a 32-bit little-endian flag word and bits 20 and 21 from each device byte array.
 */
package app.sensors2;

import com.velvono.xertebc.MainService;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.BitSet;

public final class StatusFlagsParser extends TimedDeviceHandler
{
    @Override
    public final void onData(byte[] data)
    {
        // A null array or one shorter than four bytes is ignored.
        if (data != null && data.length >= 4)
        {
            // the decoded flag values are read but not used
            int flags = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt();
            Integer.toHexString(flags);
            // BitSet numbers bits from byte 0 upward, so bit 20 is bit 4 of byte 2.
            BitSet bitSet = BitSet.valueOf(data);
            bitSet.get(20);
            bitSet.get(21);
        }
    }

    public
    StatusFlagsParser(MainService service)
    {
        super(service);
    }
}
