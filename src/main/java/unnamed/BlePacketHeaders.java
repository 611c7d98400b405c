package unnamed;

public class BlePacketHeaders {
    public static byte[] getStartFrame() {
        return new byte[]{0x00, 0x54, 0x59};
    }

    public static byte[] getEndFrame() {
        return new byte[]{0x09, 0x54, 0x59};
    }

    /**
     * Only the low 8 bits are kept, so result wraps around after 255.
     */
    public static byte[] getSequenceFrame(int result) {
        return new byte[]{0x06, (byte) result};
    }

    /**
     * The result is cut to one byte, so values over 255 wrap around.
     */
    public static byte[] getLengthFrame(int result) {
        return new byte[]{0x08, (byte) result};
    }
}
