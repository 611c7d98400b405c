package com.tuya.smart.location.util;

/**
 * A point: latitude a and longitude b, in degrees.
 */
public class LatLngBean {
    public double a;
    public double b;

    public LatLngBean(double lat, double lng) {
        a = lat;
        b = lng;
    }
}
