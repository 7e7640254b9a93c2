/*
 * Builds full 128-bit Bluetooth UUIDs by placing a 16-bit short id into the Bluetooth base UUID
 * pattern.
 */
package com.velvono.xertebc;

import java.util.UUID;

/**
 * Helpers for building Bluetooth UUIDs
 */
public class BluetoothHelper {
    public static String shortUuidFormat = "0000%04X-0000-1000-8000-00805F9B34FB";

    public static UUID sixteenBitUuid(long shortUuid) {
        // Only the low 16 bits are kept. For example, 0x1234 gives
        // "00001234-0000-1000-8000-00805F9B34FB".
        String string = String.format(shortUuidFormat, shortUuid & 0xffff);
        return UUID.fromString(string);
    }
}
