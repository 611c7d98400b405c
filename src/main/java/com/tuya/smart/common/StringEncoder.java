package com.tuya.smart.common;

import java.nio.charset.StandardCharsets;

/** Byte forms of the mesh values. */
public class StringEncoder {
    /** The low 16 bits, high byte first. */
    public static byte[] toBytes(int value) {
        // Higher bits are dropped: 0x12345 gives 23 45.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] encode(String value) {
        // Always UTF-8, whatever the platform default is.
        return value.getBytes(StandardCharsets.UTF_8);
    }
}
