// A stand-in for the Baidu map SDK's InfoWindow, written from its callers.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/** 信息窗: a view shown at a point; the MapView shows the view itself, so only it is kept. */
public class InfoWindow {

    final View view;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
    }
}
