package app.log;

import android.util.Log;

/** Logs raw device packets as hex when debug logging is on for the "Xert" tag. */
public final class PacketLog {
    public static void log(byte[] packet) {
        if (packet == null || !Log.isLoggable("Xert", Log.DEBUG)) {
            return;
        }
        StringBuilder sb = new StringBuilder(packet.length * 3);
        for (byte b : packet) {
            sb.append(String.format("%02X ", b & 0xFF));
        }
        Log.d("Xert", "packet " + sb.toString().trim());
    }
}
