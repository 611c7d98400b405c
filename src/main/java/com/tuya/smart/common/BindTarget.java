package com.tuya.smart.common;

/** The app key to bind: its index (the address) and its 16 bytes. */
public class BindTarget {
    private final int address;
    private final byte[] data;

    public BindTarget(int address, byte[] data) {
        this.address = address;
        // The array is kept as given and getData returns the same array, so the caller's changes
        // show through.
        this.data = data;
    }

    public int getAddress() {
        return address;
    }

    public byte[] getData() {
        return data;
    }
}
