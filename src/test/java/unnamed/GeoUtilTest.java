package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GeoUtilTest {

    @Test
    public void pointsWestAndSouthHaveADistanceAndOnlyZeroMeansNoPosition() {
        // Buenos Aires to Santiago de Chile, about 1,140 km.
        assertEquals(1_140_000, GeoUtil.distanceMeters(-34.60, -58.38, -33.45, -70.67), 10_000);
        assertEquals(Integer.MAX_VALUE, GeoUtil.distanceMeters(0, 0, -33.45, -70.67));
    }
}
