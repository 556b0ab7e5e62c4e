// A stand-in for the Baidu map SDK's LatLng, written from its callers.
package com.baidu.mapapi.model;

/** 经纬度 (degrees). */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
