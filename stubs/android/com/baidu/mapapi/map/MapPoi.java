// A stand-in for the Baidu map SDK's MapPoi, written from its callers.
package com.baidu.mapapi.map;

/** 地图兴趣点: only a parameter type of OnMapClickListener.onMapPoiClick. */
public final class MapPoi {
}
