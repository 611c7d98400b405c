package unnamed;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlePacketHeadersTest {

    @Test
    public void framesCarryTheirTypeByteAndWrapValuesToOneByte() {
        assertArrayEquals(new byte[]{0x00, 0x54, 0x59}, BlePacketHeaders.getStartFrame());
        assertArrayEquals(new byte[]{0x09, 0x54, 0x59}, BlePacketHeaders.getEndFrame());
        assertArrayEquals(new byte[]{0x06, 0x01}, BlePacketHeaders.getSequenceFrame(257));
        assertArrayEquals(new byte[]{0x08, (byte) 0xFF}, BlePacketHeaders.getLengthFrame(255));
    }
}
