// A stand-in for the Baidu location SDK's BDLocation, written from its callers.
package com.baidu.location;

/** 定位结果: position (0, 0 when there is no fix), address and a "在…附近" description. */
public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String addrStr;
    private final String locationDescribe;

    BDLocation(double latitude, double longitude, String addrStr, String locationDescribe) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.locationDescribe = locationDescribe;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
