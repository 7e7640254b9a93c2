package com.velvono.xertebc.Receiver;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Reads the advertising record of a BLE scan: the device name and the service UUIDs it lists.
 */
public class BleUtil {
    public static class BleAdvertisedData {
        public final List<UUID> uuids;
        public final String name;

        public BleAdvertisedData(List<UUID> uuids, String name) {
            this.uuids = uuids;
            this.name = name;
        }

        public List<UUID> getUuids() {
            return uuids;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Walks the length/type/data structures of the record. 16-bit UUIDs (types 0x02, 0x03) are
     * expanded onto the Bluetooth base UUID; 128-bit ones (0x06, 0x07) are little-endian. The
     * shortened or complete local name (0x08, 0x09) gives the name. Parsing stops at a zero
     * length or a truncated structure.
     */
    public static BleAdvertisedData parseAdertisedData(byte[] advertisedData) {
        List<UUID> uuids = new ArrayList<>();
        String name = null;
        if (advertisedData == null) {
            return new BleAdvertisedData(uuids, null);
        }
        ByteBuffer buffer = ByteBuffer.wrap(advertisedData).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.remaining() > 2) {
            int length = buffer.get() & 0xFF;
            if (length == 0 || length > buffer.remaining()) break;
            int type = buffer.get() & 0xFF;
            length -= 1;
            switch (type) {
                case 0x02:
                case 0x03:
                    while (length >= 2) {
                        int uuid16 = buffer.getShort() & 0xFFFF;
                        uuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", uuid16)));
                        length -= 2;
                    }
                    break;
                case 0x06:
                case 0x07:
                    while (length >= 16) {
                        long lsb = buffer.getLong();
                        long msb = buffer.getLong();
                        uuids.add(new UUID(msb, lsb));
                        length -= 16;
                    }
                    break;
                case 0x08:
                case 0x09:
                    byte[] nameBytes = new byte[length];
                    buffer.get(nameBytes, 0, length);
                    name = new String(nameBytes, StandardCharsets.UTF_8).trim();
                    length = 0;
                    break;
                default:
                    break;
            }
            // Skip what the structure still holds (unknown types, odd leftovers).
            buffer.position(Math.min(buffer.limit(), buffer.position() + length));
        }
        return new BleAdvertisedData(uuids, name);
    }
}
