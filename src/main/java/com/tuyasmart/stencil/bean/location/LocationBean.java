/*
 * Holds a latitude and longitude as doubles, set and read separately; both read 0.0 until their
 * setters run.
 */
package com.tuyasmart.stencil.bean.location;

/**
 * The client's last known position.
 */
public class LocationBean {
    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
