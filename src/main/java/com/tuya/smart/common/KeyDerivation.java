package com.tuya.smart.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/** Derives a 16-byte key from a secret: the first half of its SHA-256. */
public class KeyDerivation {
    public static byte[] derive(byte[] secret) {
        try {
            // SHA-256 gives 32 bytes, and copyOf keeps the first 16.
            return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(secret), 16);
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide SHA-256, so this is not expected to be
            // reached.
            throw new IllegalStateException(e);
        }
    }
}
