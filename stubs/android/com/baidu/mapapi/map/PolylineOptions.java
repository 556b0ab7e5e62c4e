// A stand-in for the Baidu map SDK's PolylineOptions, written from its callers.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * 折线选项. Width and colour concern drawing only and are not kept. Like the SDK, fewer than two
 * points, or a null point, throws.
 */
public final class PolylineOptions extends OverlayOptions {

    public PolylineOptions width(int width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        if (points.size() < 2 || points.contains(null)) {
            throw new IllegalArgumentException("a polyline needs two or more points, none null");
        }
        // The points are checked but not kept, unlike the SDK, whose polyline holds them.
        return this;
    }

    @Override
    Overlay create() {
        return new Polyline();
    }
}
