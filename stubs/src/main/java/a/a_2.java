// Stand-in for EmojiCompat's MetadataListReader under its shrunk name: finds the emoji metadata in a font file.
package a;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Walks the OpenType table directory to the 'meta' table and returns its 'Emji' data map: the
 * flatbuffer of emoji metadata, as a read-only big-endian slice of the font.
 */
public final class a_2 {
    private static final int META_TAG = 0x6D657461;
    private static final int EMJI_TAG = 0x456D6A69;

    private a_2() {
    }

    public static ByteBuffer r(ByteBuffer font) throws IOException {
        ByteBuffer buffer = font.duplicate().order(ByteOrder.BIG_ENDIAN);
        buffer.position(4);
        int numTables = buffer.getShort() & 0xFFFF;
        if (numTables > 100) {
            throw new IOException("Cannot read metadata.");
        }
        buffer.position(buffer.position() + 6);
        long metaOffset = -1;
        for (int i = 0; i < numTables; i++) {
            int tag = buffer.getInt();
            buffer.getInt();
            long offset = buffer.getInt() & 0xFFFFFFFFL;
            buffer.getInt();
            if (tag == META_TAG) {
                metaOffset = offset;
                break;
            }
        }
        if (metaOffset < 0) {
            throw new IOException("Cannot read metadata.");
        }
        buffer.position((int) metaOffset + 12);
        long numMaps = buffer.getInt() & 0xFFFFFFFFL;
        for (long i = 0; i < numMaps; i++) {
            int tag = buffer.getInt();
            long dataOffset = buffer.getInt() & 0xFFFFFFFFL;
            long dataLength = buffer.getInt() & 0xFFFFFFFFL;
            if (tag == EMJI_TAG) {
                ByteBuffer data = buffer.duplicate();
                data.position((int) (metaOffset + dataOffset));
                data.limit((int) (metaOffset + dataOffset + dataLength));
                return data.slice().asReadOnlyBuffer().order(ByteOrder.BIG_ENDIAN);
            }
        }
        throw new IOException("Cannot read metadata.");
    }
}
