/*
 * Checks CoordConverter against known points, allowing a few metres of error as measured by the
 * flat-earth helper metres.
 */
package mg.mapgoo.com.chedaibao.utils;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class UtilsTest {

    /** Metres between two {lat, lng} points (flat-earth, fine for a few metres). */
    private static double metres(double[] a, double lat, double lng) {
        // 111320 m per degree of latitude, with a longitude degree shrunk by cos(lat). For
        // example, 0.00001° of latitude is about 1.1 m.
        return Math.hypot((a[0] - lat) * 111320, (a[1] - lng) * 111320 * Math.cos(Math.toRadians(lat)));
    }

    @Test
    public void coordinatesConvert() {
        // Baidu's geoconv example: this GPS point is 29.579089906,114.230748710 on a Baidu map
        assertTrue(metres(CoordConverter.toBaidu(29.575429778924, 114.21892734521), 29.579089906, 114.230748710) < 3);
        // outside China WGS-84 and GCJ-02 agree, so BD-09 there must turn back into the same point
        double[] bd = CoordConverter.toBaidu(59.9, 30.3);
        // baiduToGaode must undo the Baidu offset to within 1 m.
        assertTrue(metres(CoordConverter.baiduToGaode(bd[0], bd[1]), 59.9, 30.3) < 1);
    }
}
