/*
 * Three static conversions on {lat, lng} arrays: a direct BD-09 to GCJ-02 step, a forward WGS-84
 * to BD-09 chain, and an iterative inverse of that chain. fromBaidu calls toBaidu again and again,
 * so any change to toBaidu's formulas also shifts what fromBaidu returns.
 */
package mg.mapgoo.com.chedaibao.utils;

/**
 * 坐标转换 (WGS-84, GCJ-02, BD-09) with the usual published formulas; results are {lat, lng}.
 */
public class CoordConverter {

    private static final double PI = Math.PI;
    private static final double X_PI = PI * 3000.0 / 180.0;
    // Krasovsky 1940 ellipsoid: semi-major axis and eccentricity squared
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /** BD-09 (Baidu) to GCJ-02 (AMap). */
    public static double[] baiduToGaode(double lat, double lng) {
        // Removes the fixed BD-09 offset first, then the radius and angle corrections, which carry
        // the opposite sign to those toBaidu adds.
        double x = lng - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        // sin gives the latitude and cos the longitude, matching the {lat, lng} order.
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    /** WGS-84 (GPS) to BD-09, through GCJ-02; GCJ-02 leaves points outside China as they are. */
    public static double[] toBaidu(double lat, double lng) {
        // Only points inside this rough bounding box get the GCJ-02 shift; for example, lng 2.35,
        // lat 48.85 skips it and goes straight to the BD-09 step.
        if (lng > 72.004 && lng < 137.8347 && lat > 0.8293 && lat < 55.8271) {
            // The offset polynomials are evaluated relative to the point 105 E, 35 N.
            double x = lng - 105.0, y = lat - 35.0;
            // This sine term appears in both offsets, so it is computed once.
            double wave = (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
            double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x)) + wave
                    + (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0
                    + (160.0 * Math.sin(y / 12.0 * PI) + 320.0 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
            double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) + wave
                    + (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0
                    + (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
            double sin = Math.sin(lat / 180.0 * PI);
            double magic = 1 - EE * sin * sin;
            double sqrtMagic = Math.sqrt(magic);
            // Turns the offsets from metres into degrees using the ellipsoid's radii of curvature.
            // lng is updated first, but both updates use the original latitude, because lat
            // changes only on the next line.
            lng += dLng * 180.0 / (A / sqrtMagic * Math.cos(lat / 180.0 * PI) * PI);
            lat += dLat * 180.0 / (A * (1 - EE) / (magic * sqrtMagic) * PI);
        }
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    /** BD-09 back to WGS-84: corrects a guess by the error of its conversion, ten times over. */
    public static double[] fromBaidu(double lat, double lng) {
        double[] raw = {lat, lng};
        // Each round converts the current guess forward and moves it by the remaining error. The
        // guess starts from the BD-09 input itself, and the loop runs a fixed ten rounds with no
        // test for convergence.
        for (int i = 0; i < 10; i++) {
            double[] bd = toBaidu(raw[0], raw[1]);
            raw[0] += lat - bd[0];
            raw[1] += lng - bd[1];
        }
        // The same array, refined in place, is returned as {lat, lng}.
        return raw;
    }
}
