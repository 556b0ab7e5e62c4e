// A stand-in for the Baidu map SDK's MapStatusUpdateFactory, written from its callers.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/** 地图状态更新工厂. */
public final class MapStatusUpdateFactory {

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(new MapStatus(null, zoom, Float.NaN));
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }

    public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
        return new MapStatusUpdate(new MapStatus(target, zoom, Float.NaN));
    }

    /** Centres on the bounds at the highest zoom whose tile (360 / 2^zoom degrees) spans them. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        // Unlike the SDK, this ignores the view's pixel size. A single point gives a span of 0 and
        // an infinite zoom, which setMapStatus clamps to 21.
        LatLng ne = bounds.northeast, sw = bounds.southwest;
        double span = Math.max(ne.latitude - sw.latitude, ne.longitude - sw.longitude);
        return new MapStatusUpdate(new MapStatus(
                new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2),
                (float) Math.floor(Math.log(360 / span) / Math.log(2)), Float.NaN));
    }
}
