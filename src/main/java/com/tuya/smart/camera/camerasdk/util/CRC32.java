package com.tuya.smart.camera.camerasdk.util;

/** The CRC-32 of a byte array, as an int. */
public class CRC32 {
    public static int getChecksum(byte[] data) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(data);
        // The unsigned 32-bit CRC is cast to int, so the result can be negative. For example,
        // 0xFFFFFFFF gives -1.
        return (int) crc.getValue();
    }
}
