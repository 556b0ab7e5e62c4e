/*
 * Static helpers around a BaiduMap: parsing text into a LatLng, converting WGS-84 to BD-09 through
 * CoordConverter, recentering, and adding marker overlays. The move and marker variants each
 * delegate to one implementation, so they behave identically.
 */
package mg.mapgoo.com.chedaibao.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

/**
 * 地图工具
 */
public class MapUtils {

    /** A distance with two decimals, e.g. 12.5 gives "12.50". */
    public static String formatNumber(Double number) {
        // Locale.US keeps the decimal separator a dot whatever the device language is.
        return String.format(Locale.US, "%.2f", number);
    }

    /** A BD-09 pair sent as text; null when it does not parse or is 0,0 (no position). */
    public static LatLng toLatLng(String lat, String lon) {
        try {
            // Both parts must parse: a null string throws NullPointerException and non-numeric
            // text throws NumberFormatException, and both are caught below as RuntimeException.
            double la = Double.parseDouble(lat), lo = Double.parseDouble(lon);
            // Only the exact pair 0,0 counts as no position; 0,12.3 is kept.
            return la == 0 && lo == 0 ? null : new LatLng(la, lo);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A raw (WGS-84) point in BD-09. */
    public static LatLng toBaiduLatLng(LatLng raw) {
        double[] bd = CoordConverter.toBaidu(raw.latitude, raw.longitude);
        return new LatLng(bd[0], bd[1]);
    }

    /** Centres the map on the point, keeping the zoom; null is ignored. */
    public static void moveMapTo(LatLng point, BaiduMap map) {
        if (point != null) {
            map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).build()));
        }
    }

    public static void moveToPoint(LatLng point, BaiduMap map) {
        moveMapTo(point, map);
    }

    public static void moveToCenter(LatLng point, BaiduMap map) {
        moveMapTo(point, map);
    }

    public static void addStartMarker(LatLng point, BaiduMap map, int iconRes) {
        // Each call adds another overlay with a new BitmapDescriptor built from the resource;
        // nothing here removes earlier markers.
        map.addOverlay(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(iconRes)));
    }

    public static void addEndMarker(LatLng point, BaiduMap map, int iconRes) {
        addStartMarker(point, map, iconRes);
    }
}
