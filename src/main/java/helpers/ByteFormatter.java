package helpers;

/**
 * Shows bytes as hex for log lines.
 */
public final class ByteFormatter {

    private ByteFormatter() {
    }

    /** E.g. {0x01, 0xAB} gives "01 AB". */
    public static String formatBytes(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 3);
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                builder.append(' ');
            }
            builder.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return builder.toString();
    }
}
