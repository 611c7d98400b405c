package unnamed;

/** A firmware version ("1.2.0") as the OTA file info carries it: one byte a part. */
public class VersionConverter {
    public static byte[] versionToBytes(String version) {
        String[] parts = version.split("\\.");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // "1.2.0" gives {1, 2, 0}. A part above 127 wraps, so 200 becomes -56. A part that is
            // not a number throws NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(parts[i]);
        }
        return bytes;
    }
}
