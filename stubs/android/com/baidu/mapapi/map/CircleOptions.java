// A stand-in for the Baidu map SDK's CircleOptions, written from its callers.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 圆选项. Fill and stroke concern drawing only and are not kept. Like the SDK, adding a circle
 * without a centre throws.
 */
public final class CircleOptions extends OverlayOptions {

    private LatLng center;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    /**
     * The radius is dropped too, though the SDK's circle keeps it.
     */
    public CircleOptions radius(int radius) {
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        return this;
    }

    @Override
    Overlay create() {
        if (center == null) {
            throw new IllegalStateException("a circle needs a centre");
        }
        return new Circle();
    }
}
