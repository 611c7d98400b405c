package unnamed;

import com.tuya.smart.location.util.LatLngBean;

public class GeoUtil {
    public static int distanceMeters(double latitudeFrom, double longitudeFrom, double latitudeTo, double longitudeTo) {
        // When both coordinates of either point are within 1.0E-6 of zero, that point counts as
        // having no position, and the result is Integer.MAX_VALUE.
        if ((Math.abs(latitudeFrom) < 1.0E-6d && Math.abs(longitudeFrom) < 1.0E-6d)
                || (Math.abs(latitudeTo) < 1.0E-6d && Math.abs(longitudeTo) < 1.0E-6d)) {
            return Integer.MAX_VALUE;
        }
        return (int) computeDistance(new LatLngBean(latitudeFrom, longitudeFrom), new LatLngBean(latitudeTo, longitudeTo));
    }

    public static float computeDistance(LatLngBean oneBean, LatLngBean twoBean) {
        // Null input gives a distance of 0.
        if (oneBean == null || twoBean == null) {
            return 0.0f;
        }
        // Multiplying degrees by π/180 gives radians.
        double longitudeFrom = oneBean.longitude * 0.01745329251994329d;
        double latitudeFrom = oneBean.latitude * 0.01745329251994329d;
        double longitudeTo = twoBean.longitude * 0.01745329251994329d;
        double latitudeTo = twoBean.latitude * 0.01745329251994329d;
        // points on the unit sphere; the chord between them is turned into an arc length in meters
        double[] pointFrom = new double[3];
        double[] pointTo = new double[3];
        pointFrom[0] = Math.cos(longitudeFrom) * Math.cos(latitudeFrom);
        pointFrom[1] = Math.cos(latitudeFrom) * Math.sin(longitudeFrom);
        pointFrom[2] = Math.sin(latitudeFrom);
        pointTo[0] = Math.cos(longitudeTo) * Math.cos(latitudeTo);
        pointTo[1] = Math.cos(latitudeTo) * Math.sin(longitudeTo);
        pointTo[2] = Math.sin(latitudeTo);
        // 1.27420016E7 is twice an Earth radius of about 6371 km. For two equator points 90°
        // apart, the chord is √2, asin(0.707) is 0.785, and the result is about 10,008 km.
        return (float) (Math.asin(Math.sqrt(((pointFrom[0] - pointTo[0]) * (pointFrom[0] - pointTo[0])) + ((pointFrom[1] - pointTo[1]) * (pointFrom[1] - pointTo[1])) + ((pointFrom[2] - pointTo[2]) * (pointFrom[2] - pointTo[2]))) / 2.0d) * 1.274200157985440E7d);
    }
}
