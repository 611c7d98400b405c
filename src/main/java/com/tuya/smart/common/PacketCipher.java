/*
 * Extends CryptoBase with a fixed version, flags, key and IV lengths, and a key array, and runs
 * one processing pass in init. init encodes the secret and derives a key from it. It then passes
 * the flags, data, derived key and constructor key to the cipher mode, stores the output in
 * result, and calls finish.
 */
package com.tuya.smart.common;

import android.support.annotation.NonNull;

public class PacketCipher extends CryptoBase {
    private static final String TAG = "oooo0000o";
    private static final int HEADER_FIELDS = 4;
    private final int version;
    private final int flags;
    private final int keyLength;
    private final int ivLength;
    /**
     * Holds the caller's array itself, with no copy, and deriveKey returns it.
     */
    private byte[] key;

    public PacketCipher(int version, int flags, int keyLength, int ivLength, @NonNull byte[] encoded) {        this.version    = version;
        this.flags      = flags;
        this.keyLength  = keyLength;
        this.ivLength   = ivLength;
        this.key        = encoded;
    }

    @Override
    public int getKeyLength() {
        return keyLength;
    }

    @Override
    public int getIvLength() {
        return ivLength;
    }

    /** Derives the key from the encoded secret and returns the key given at construction. */
    @Override
    public byte[] deriveKey() {
        this.derivedKey = KeyDerivation.derive(this.encodedSecret);
        return this.key;                                           
    }

    @Override
    public void init(String algorithm, String secret, CipherMode cipherMode, byte[] data,byte[] secret1, CipherCallbacks.Callback callback) {
        this.algorithm = algorithm;
        this.encodedSecret = StringEncoder.encode(secret);
        this.cipherMode = cipherMode;
        this.callback = callback;
        // Must follow the encodedSecret assignment, because deriveKey reads it to fill derivedKey,
        // which the process call below uses.
        byte[] key = this.deriveKey();
        this.result = this.cipherMode.process(this.flags,data, secret1, this.encodedSecret, this.keyMaterial, this.derivedKey, this.digest, this.getKeyLength(), key);
        this.finish();
    }

    public final int getFlags() {
        return this.flags;
    }

    public int getVersion() {
        return this.version;
    }
}
