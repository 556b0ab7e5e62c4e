/*
 * Subclasses supply the overlay options. addToMap adds them to the BaiduMap and keeps each Overlay
 * it gets back, and zoomToSpan fits the view to the Marker ones among those kept. The list only
 * grows, so calling addToMap twice draws every option twice and both sets count toward the span.
 */
package mg.mapgoo.com.chedaibao.dev.targets;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 标注覆盖物管理. Adds a screen's overlay options to the map and zooms to span its markers; the
 * screen routes marker and polyline clicks here itself (the manager does not register on the map).
 */
public abstract class MarkerOverlayManager implements BaiduMap.OnMarkerClickListener,
        BaiduMap.OnPolylineClickListener {

    private final BaiduMap baiduMap;
    /**
     * Every overlay added so far, in order; polylines and other kinds are kept but skipped by
     * zoomToSpan.
     */
    private final List<Overlay> addedOverlays = new ArrayList<>();

    public MarkerOverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /** The options to draw; read on each addToMap. */
    public abstract List<OverlayOptions> getOverlayOptions();

    public void addToMap() {
        for (OverlayOptions o : getOverlayOptions()) {
            addedOverlays.add(baiduMap.addOverlay(o));
        }
    }

    /** Moves the map to the smallest view holding every marker added; nothing when none. */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Records whether any point was included, so an empty builder is never built or animated
        // to.
        boolean any = false;
        for (Overlay o : addedOverlays) {
            if (o instanceof Marker) {
                builder.include(((Marker) o).getPosition());
                any = true;
            }
        }
        if (any) {
            // Animates rather than jumping; with one marker the bounds shrink to that single
            // point.
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }
}
