package com.tuya.smart.common;

/** A SIG-mesh access message: its name, the cipher that encrypts it and the encrypted PDU. */
public abstract class MeshMessage {
    protected String name;
    protected CipherCallbacks.Callback callback;
    protected CipherMode cipherMode;
    protected byte[] encrypted;

    public MeshMessage(String name, CipherCallbacks.Callback callback, CipherMode cipherMode) {
        this.name = name;
        this.callback = callback;
        this.cipherMode = cipherMode;
    }

    /**
     * Leaves name, callback and cipher mode null, so finish hands the PDU to no one.
     */
    public MeshMessage() {
    }

    /** Hands the encrypted PDU to the callback. */
    protected void finish() {
        // Subclasses set encrypted before calling this.
        if (callback != null) {
            callback.onResult(encrypted);
        }
    }
}
