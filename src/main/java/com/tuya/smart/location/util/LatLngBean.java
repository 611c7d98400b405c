package com.tuya.smart.location.util;

/**
 * A point: its latitude and longitude, in degrees.
 */
public class LatLngBean {
    /**
     * The constructor takes latitude first, then longitude.
     */
    public double latitude;
    public double longitude;

    public LatLngBean(double lat, double lng) {
        latitude = lat;
        longitude = lng;
    }
}
