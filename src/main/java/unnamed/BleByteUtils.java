package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The BLE code's byte helpers: big-endian numbers, hex and text, slices and joins of byte arrays. */
public class BleByteUtils {

    /** A big-endian unsigned number of up to 4 bytes (a 4-byte one as an int). */
    public static int toInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            // Each byte is masked to 0..255 before it is shifted in, so {0x01, 0x02} gives 258,
            // and 0xFF adds 255, not -1. With more than 4 bytes, the leading ones shift out.
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /** The big-endian int of 4 bytes at the offset. */
    public static int readInt(byte[] bytes, int offset) {
        // Bytes past the end read as zeros. An offset beyond the length throws.
        return toInt(Arrays.copyOfRange(bytes, offset, offset + 4));
    }

    public static int toUnsignedInt(byte b) {
        return b & 0xFF;
    }

    public static int toUnsignedInt(short s) {
        return s & 0xFFFF;
    }

    /** The low 4 bytes, big-endian. */
    public static byte[] intToBytes(long value) {
        // Bits above the low 32 are dropped: 0x100000001L gives {0, 0, 0, 1}.
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /** The low 2 bytes, big-endian. */
    public static byte[] intToShortBytes(int value) {
        // 0x12345 gives {0x23, 0x45}.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Lower-case, two digits per byte: {0x0A, 0xFF} gives "0aff".
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    public static String macToString(byte[] mac) {
        StringBuilder text = new StringBuilder();
        for (byte b : mac) {
            // Upper-case and colon-separated: {0xAA, 0x0B} gives "AA:0B".
            text.append(text.length() == 0 ? "" : ":").append(String.format("%02X", b & 0xFF));
        }
        return text.toString();
    }

    public static String toAsciiString(byte[] bytes) {
        // Decodes as UTF-8, which reads ASCII bytes unchanged.
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** Up to length bytes from the offset (fewer at the array's end). */
    public static byte[] slice(byte[] bytes, int offset, int length) {
        // The min only shortens the end. An offset past the end throws.
        return Arrays.copyOfRange(bytes, offset, Math.min(bytes.length, offset + length));
    }

    public static byte[] copyRange(byte[] bytes, int from, int to) {
        return Arrays.copyOfRange(bytes, from, to);
    }

    public static byte[] concat(List<byte[]> parts) {
        // An empty list gives an empty array.
        byte[] out = new byte[0];
        for (byte[] part : parts) {
            out = append(out, part);
        }
        return out;
    }

    public static byte[] append(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** Chunks of size bytes (the last one shorter). */
    public static byte[][] split(byte[] bytes, int size) {
        List<byte[]> chunks = new ArrayList<>();
        // 5 bytes in chunks of 2 give chunks of 2, 2 and 1. An empty array gives no chunks.
        for (int i = 0; i < bytes.length; i += size) {
            chunks.add(slice(bytes, i, size));
        }
        return chunks.toArray(new byte[0][]);
    }
}
