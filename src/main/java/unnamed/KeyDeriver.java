package unnamed;

import java.security.MessageDigest;

/** Derives the 16-byte session key: the MD5 of the material. */
public class KeyDeriver {
    public static void deriveKey(byte[] material, byte[] key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(material);
            // Fills the caller's key with the digest's first key.length bytes; a key over 16 bytes
            // ends in IllegalStateException.
            System.arraycopy(digest, 0, key, 0, key.length);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
