/*
 * Packs a network key index and an app key index into three shared bytes, then appends the bound
 * target's key data; BaseMessage.configure encrypts the result with opcode 0.
 */
package com.tuya.smart.common;

import com.tuya.sdk.sigmesh.bean.NetworkKey;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AppKeyBindMessage extends BaseMessage {

    private static final int DEFAULT_VALUE = 0;
    private NetworkKey networkKey;
    private BindTarget appKey;

    public AppKeyBindMessage(String name, NetworkKey networkKey, BindTarget appKey, CipherMode mode, CipherCallbacks.Callback apiCallback) {
        super(name, apiCallback, mode);
        this.networkKey = networkKey;
        this.appKey = appKey;
    }

    @Override
    public byte[] getPayload() {

        byte[] netKeyIndexArray = StringEncoder.toBytes(networkKey.getKeyIndex());
        byte[] appKeyIndexArray = StringEncoder.toBytes(appKey.getAddress());

        // Three index bytes plus 16 for key data; longer data makes put throw, and shorter data
        // leaves zeros at the end, since array() returns all 19 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(19).order(ByteOrder.BIG_ENDIAN);

        buffer.put(netKeyIndexArray[1]);
        
        int appKeyNibble = (appKeyIndexArray[1] << 4);

        int netKeyNibble = netKeyIndexArray[0] & 0x0F;

        // The cast keeps only the low 8 bits: net bytes {0x01,0x23} and app bytes {0x04,0x56} give
        // 0x23, then 0x61, then 0x45.
        byte sharedNibbles = (byte) (appKeyNibble | netKeyNibble);

        buffer.put(sharedNibbles);
        // The app key index's bits 11..4: its low byte is read unsigned before the shift.
        buffer.put((byte) ((appKeyIndexArray[0] << 4) | ((appKeyIndexArray[1] & 0xFF) >> 4)));

        buffer.put(appKey.getData());

        return buffer.array();
    }

    @Override
    public int getOpcode() {
        return DEFAULT_VALUE;
    }

    @Override
    public int getLength() {
        return 32771;
    }
}
