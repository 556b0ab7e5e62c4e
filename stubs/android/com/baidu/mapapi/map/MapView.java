// A stand-in for the Baidu map SDK's MapView, written from its callers.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ZoomControls;

/**
 * 地图视图. Draws no tiles: child 0 is the logo, child 1 the zoom buttons; the shown info
 * window's view is added as a further child, so its clicks work.
 */
public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private final ZoomControls zoomControls;
    private boolean scaleShown = true;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ImageView(context));
        zoomControls = new ZoomControls(context);
        addView(zoomControls);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    public void showScaleControl(boolean show) {
        // This is only recorded: no scale bar is drawn, though the SDK shows or hides one.
        scaleShown = show;
    }

    /** Nothing is rendered, so there is nothing to resume, pause or free. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
