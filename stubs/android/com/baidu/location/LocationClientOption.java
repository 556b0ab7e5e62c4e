// A stand-in for the Baidu location SDK's LocationClientOption, written from its callers.
package com.baidu.location;

/**
 * 定位参数. The client always does what the app asks (GPS, address, one fix per start or
 * request); only the coordinate type is kept.
 */
public class LocationClientOption {

    /**
     * Left unset (null), this stub returns Android's WGS-84 fix unchanged, whereas the Baidu SDK
     * defaults to gcj02.
     */
    String coorType;

    public enum LocationMode {
        Hight_Accuracy
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    /** "bd09ll" gives BD-09; anything else leaves Android's WGS-84 fix as it is. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setScanSpan(int millis) {
    }
}
