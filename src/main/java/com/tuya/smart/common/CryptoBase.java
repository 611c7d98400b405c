package com.tuya.smart.common;

/** A cipher step: its key material, the cipher mode that runs it and the result handed to the callback. */
public abstract class CryptoBase {
    protected String algorithm;
    protected byte[] encodedSecret;
    protected CipherMode cipherMode;
    protected CipherCallbacks.Callback callback;
    protected byte[] result;
    protected byte[] keyMaterial;
    protected byte[] derivedKey;
    protected byte[] digest;

    public abstract int getKeyLength();

    public abstract int getIvLength();

    public abstract byte[] deriveKey();

    public abstract void init(String algorithm, String secret, CipherMode cipherMode, byte[] data, byte[] secret1, CipherCallbacks.Callback callback);

    /**
     * Hands result to the callback, which drops it when none is set. Subclasses set result before
     * calling this.
     */
    protected void finish() {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
