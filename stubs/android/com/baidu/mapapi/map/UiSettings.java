// A stand-in for the Baidu map SDK's UiSettings, written from its callers.
package com.baidu.mapapi.map;

/** 地图控件设置: whether the compass shows. */
public class UiSettings {

    private boolean compassEnabled = true;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
