package com.tuya.smart.common;

public class PacketSequence {

    private static final PacketSequence instance = new PacketSequence();
    /**
     * Starting at Integer.MAX_VALUE makes the first call reset to 1 and return 2.
     */
    private int sequence = Integer.MAX_VALUE;

    public static PacketSequence getInstance() {
        return instance;
    }


    /**
     * Returns values from 2 to 0xFFFFFF (a 24-bit SEQ), then wraps back to 2.
     */
    public int nextSequence() {
        if (sequence >= 0xFFFFFF) {
            sequence = 1;
        }
        return ++sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

}
