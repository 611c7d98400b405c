/*
 * Always encrypts the single byte 0xFF under opcode 0x8008, with getLength reporting 2.
 */
package com.tuya.smart.common;

public class ConstantPayloadMessage extends BaseMessage {

    private static final int OPCODE = 0x8008;

    private static final int MAX_BYTE = 0xFF;

    public ConstantPayloadMessage(String name, CipherMode cipherMode, CipherCallbacks.Callback callback) {
        super(name, callback, cipherMode);
    }

    @Override
    public byte[] getPayload() {
        // A fresh array is built on every call, so a caller changing one result can't change later
        // payloads.
        byte[] param = new byte[1];
        param[0] = (byte) MAX_BYTE;
        return param;
    }

    @Override
    public int getOpcode() {
        return OPCODE;
    }

    @Override
    public int getLength() {
        return 2;
    }
}
