/*
 * Read-only stop record whose position is turned into a map point when asked for.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import com.baidu.mapapi.model.LatLng;

import mg.mapgoo.com.chedaibao.utils.MapUtils;

/**
 * 停车记录: one stop, from STime to ETime ("yyyy-MM-dd HH:mm:ss") at a BD-09 point.
 */
public class ListStopDetailBean {

    private String STime;
    private String ETime;
    private String Address;
    private String Lat;
    private String Lon;

    /** The stop's point, or null when it has none. */
    public LatLng getLatLng() {
        // Built anew from the stored strings on each call, so the point is never cached.
        return MapUtils.toLatLng(Lat, Lon);
    }

    public String getSTime() {
        return STime;
    }

    public String getETime() {
        return ETime;
    }

    public String getAddress() {
        return Address;
    }
}
