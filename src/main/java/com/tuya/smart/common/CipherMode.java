package com.tuya.smart.common;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CTR for SIG-mesh PDUs. A network PDU is flags, ttl, dst (2 bytes), then the access PDU (opcode of 1
 * or 2 bytes, payload) encrypted with the app key (the net key when there is none) and the IV.
 */
public class CipherMode {
    public static final int ENCRYPT = 0;

    public byte[] encrypt(byte[] netKey, byte[] appKey, byte[] iv, int flags, int dst, int ttl, int opcode, byte[] payload) {
        ByteArrayOutputStream access = new ByteArrayOutputStream();
        // Opcodes above 0xFF are written as two bytes, high byte first: 0x8202 becomes 82 02.
        // write keeps only the low 8 bits, so only 1- or 2-byte opcodes survive whole.
        if (opcode > 0xFF) {
            access.write(opcode >> 8);
        }
        access.write(opcode);
        access.write(payload, 0, payload.length);
        // The app key wins whenever it is non-null.
        byte[] body = aes(Cipher.ENCRYPT_MODE, appKey != null ? appKey : netKey, iv, access.toByteArray());
        // The 4-byte header stays in clear; only the access PDU is encrypted.
        byte[] pdu = new byte[body.length + 4];
        pdu[0] = (byte) flags;
        pdu[1] = (byte) ttl;
        // dst is big-endian: 0x0C01 becomes 0C 01.
        pdu[2] = (byte) (dst >> 8);
        pdu[3] = (byte) dst;
        System.arraycopy(body, 0, pdu, 4, body.length);
        return pdu;
    }

    /** Encrypts (flags ENCRYPT) or decrypts data with the key's first keyLength bytes and the derived key as IV. */
    public byte[] process(int flags, byte[] data, byte[] secret, byte[] encodedSecret, byte[] keyMaterial, byte[] derivedKey,
                          byte[] digest, int keyLength, byte[] key) {
        // Arrays.copyOf zero-pads when keyLength exceeds the key. AES needs 16, 24 or 32 bytes, or
        // init fails.
        return aes(flags == ENCRYPT ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, Arrays.copyOf(key, keyLength), derivedKey, data);
    }

    public static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            // The IV is cut or zero-padded to exactly 16 bytes.
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(iv, 16)));
            // CTR with no padding keeps the output length equal to the input's. Encrypting and
            // decrypting are the same operation.
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            // Checked failures, such as a bad key length, become an unchecked
            // IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }
}
