/* Stand-in for the vendor SIG-mesh SDK's network key bean: its index and its 16 bytes. */
package com.tuya.sdk.sigmesh.bean;

public class NetworkKey {
    private final int keyIndex;
    private final byte[] key;

    public NetworkKey(int keyIndex, byte[] key) {
        this.keyIndex = keyIndex;
        this.key = key;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public byte[] getKey() {
        return key;
    }
}
