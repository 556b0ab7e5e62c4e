// A stand-in for the Baidu map SDK's MapStatusUpdate, written from its callers.
package com.baidu.mapapi.map;

/** 地图状态更新: the status to apply, from MapStatusUpdateFactory. */
public final class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
