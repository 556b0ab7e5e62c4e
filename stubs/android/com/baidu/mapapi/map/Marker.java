// A stand-in for the Baidu map SDK's Marker, written from its callers.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** 标注: a point with an icon and a title. */
public final class Marker extends Overlay {

    private LatLng position;
    private BitmapDescriptor icon;
    private final String title;

    Marker(LatLng position, BitmapDescriptor icon, String title) {
        this.position = position;
        this.icon = icon;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** For tests: the drawable resource of the icon now set (0 for a bitmap). */
    public int getIconRes() {
        return icon.resId;
    }
}
