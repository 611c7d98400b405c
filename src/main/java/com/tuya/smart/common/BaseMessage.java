/*
 * Drives encryption of a message. configure records the name, mode, callback and data, then
 * collects flags, destination and TTL (fixed at zero) and the subclass's opcode and payload. It
 * passes all of them to cipherMode.encrypt, stores the result in encrypted and calls finish.
 */
package com.tuya.smart.common;

public abstract class BaseMessage extends MeshMessage {

    protected byte[] payload;

    public BaseMessage(String name, CipherCallbacks.Callback callback, CipherMode cipherMode) {
        super(name, callback, cipherMode);
    }

    public BaseMessage() {
        super();
    }

    /**
     * Reuses the stored name, mode and callback; the iv argument becomes both the data passed to
     * encrypt and the payload field.
     */
    public void configure(byte[] netkey, byte[] appkey, byte[] iv) {
        configure(this.name, cipherMode, netkey, appkey, iv, callback);
    }

    public void configure(String name, CipherMode cipherMode, byte[] netkey, byte[] appkey, byte[] data, CipherCallbacks.Callback callback) {

        this.name = name;
        this.cipherMode = cipherMode;
        this.callback = callback;
        this.payload = data;

        int netflag = getFlags();
        int dst = getDst();
        int ttl = getTtl();
        int opcode = getOpcode();
        byte[] payload = getPayload();

        encrypted = cipherMode.encrypt(netkey, appkey, data, netflag, dst, ttl, opcode, payload);

        finish();
    }

    public abstract byte[] getPayload();
    public abstract int getOpcode();

    public final int getFlags() {
        return 0;
    }
    public abstract int getLength();

    public final int getDst() {
        return 0;
    }
    public final int getTtl() {
        return 0;
    }
}
