// A stand-in for the Baidu map SDK's Overlay, written from its callers.
package com.baidu.mapapi.map;

/** 覆盖物: something added to a BaiduMap. */
public abstract class Overlay {

    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
        }
    }
}
