// A stand-in for the Baidu location SDK's LocationClient, written from its callers.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 定位客户端. start() (when stopped) and requestLocation() (when started) each post one fix to
 * the listeners on the main thread: Android's last known GPS, else network, location, with
 * Geocoder's address when it answers ("" otherwise); no location gives 0, 0.
 */
public class LocationClient {

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            main.post(this::report);
        }
    }

    public void stop() {
        started = false;
        main.removeCallbacksAndMessages(null);
    }

    public void requestLocation() {
        if (started) {
            main.post(this::report);
        }
    }

    private void report() {
        BDLocation fix = locate();
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(fix);
        }
    }

    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (RuntimeException e) { // no permission or no such provider
        }
        if (location == null) {
            // When no fix is found this stub reports 0, 0 with empty strings, whereas the Baidu
            // SDK reports an error location type with coordinates of 4.9E-324.
            return new BDLocation(0, 0, "", "");
        }
        String address = "", describe = "";
        try {
            List<Address> found = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                address = a.getAddressLine(0) != null ? a.getAddressLine(0) : "";
                describe = a.getFeatureName() != null ? "在" + a.getFeatureName() + "附近" : "";
            }
        } catch (Exception e) { // no geocoder service or no network
        }
        double[] p = "bd09ll".equals(option.coorType) ? toBd09(location.getLatitude(), location.getLongitude())
                : new double[]{location.getLatitude(), location.getLongitude()};
        return new BDLocation(p[0], p[1], address, describe);
    }

    /** WGS-84 to BD-09 through GCJ-02 (which offsets points inside China only), as {lat, lng}. */
    private static double[] toBd09(double lat, double lng) {
        double pi = Math.PI;
        if (lng > 72.004 && lng < 137.8347 && lat > 0.8293 && lat < 55.8271) {
            double x = lng - 105, y = lat - 35;
            double wave = (20 * Math.sin(6 * x * pi) + 20 * Math.sin(2 * x * pi)) * 2 / 3;
            double dLat = -100 + 2 * x + 3 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x)) + wave
                    + (20 * Math.sin(y * pi) + 40 * Math.sin(y / 3 * pi)) * 2 / 3
                    + (160 * Math.sin(y / 12 * pi) + 320 * Math.sin(y * pi / 30)) * 2 / 3;
            double dLng = 300 + x + 2 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) + wave
                    + (20 * Math.sin(x * pi) + 40 * Math.sin(x / 3 * pi)) * 2 / 3
                    + (150 * Math.sin(x / 12 * pi) + 300 * Math.sin(x / 30 * pi)) * 2 / 3;
            double a = 6378245.0, ee = 0.00669342162296594323;
            double sin = Math.sin(lat / 180 * pi), magic = 1 - ee * sin * sin, sqrtMagic = Math.sqrt(magic);
            lng += dLng * 180 / (a / sqrtMagic * Math.cos(lat / 180 * pi) * pi);
            lat += dLat * 180 / (a * (1 - ee) / (magic * sqrtMagic) * pi);
        }
        double xPi = pi * 3000 / 180;
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }
}
