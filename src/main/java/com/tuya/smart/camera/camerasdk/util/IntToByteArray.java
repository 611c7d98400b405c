package com.tuya.smart.camera.camerasdk.util;

/** An int as 4 bytes, most significant first. */
public class IntToByteArray {
    public static byte[] intToByteArray(int value) {
        // Big-endian: 0x01020304 gives {1, 2, 3, 4}. Each cast keeps only the low 8 bits of its
        // shift.
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
