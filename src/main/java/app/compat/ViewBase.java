package app.compat;

import java.nio.ByteBuffer;

/**
 * A table in a flat binary buffer: bufferOffset is the table's start, and its first int points
 * back to a vtable of short field offsets.
 */
public class ViewBase {
    public Object buffer;
    public int bufferOffset;

    /** Offset of the field at vtable slot vtableOffset, relative to the table; 0 when absent. */
    public final int getOffset(int vtableOffset) {
        ByteBuffer bb = (ByteBuffer) this.buffer;
        int vtable = this.bufferOffset - bb.getInt(this.bufferOffset);
        if (vtableOffset < bb.getShort(vtable)) {
            return bb.getShort(vtable + vtableOffset);
        }
        return 0;
    }
}
