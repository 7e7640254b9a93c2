package binary;

/**
 * Little-endian reads and hex printing for ANT message bytes.
 */
public final class ByteUtils {

    private ByteUtils() {
    }

    /** Reads length bytes at offset as an unsigned little-endian number. */
    public static long readUnsigned(byte[] data, int offset, int length) {
        long value = 0;
        for (int i = length - 1; i >= 0; i--) {
            value = (value << 8) | (data[offset + i] & 0xFF);
        }
        return value;
    }

    /** "[01][A0]..." style: each byte as two upper-case hex digits in brackets. */
    public static String toHexString(byte[] data) {
        if (data == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            builder.append('[').append(String.format("%02X", b & 0xFF)).append(']');
        }
        return builder.toString();
    }
}
