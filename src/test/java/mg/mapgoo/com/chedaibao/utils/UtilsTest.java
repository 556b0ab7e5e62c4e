package mg.mapgoo.com.chedaibao.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /** Metres between two {lat, lng} points (flat-earth, fine for a few metres). */
    private static double metres(double[] a, double lat, double lng) {
        return Math.hypot((a[0] - lat) * 111320, (a[1] - lng) * 111320 * Math.cos(Math.toRadians(lat)));
    }

    @Test
    public void coordinatesConvert() {
        // Baidu's geoconv example: this GPS point is 29.579089906,114.230748710 on a Baidu map
        assertTrue(metres(CoordConverter.toBaidu(29.575429778924, 114.21892734521), 29.579089906, 114.230748710) < 3);
        // outside China WGS-84 and GCJ-02 agree, so BD-09 there must turn back into the same point
        double[] bd = CoordConverter.toBaidu(59.9, 30.3);
        assertTrue(metres(CoordConverter.baiduToGaode(bd[0], bd[1]), 59.9, 30.3) < 1);
    }

    @Test
    public void dpRoundTripsAtEveryDensity() {
        for (String dpi : new String[]{"ldpi", "tvdpi", "hdpi", "420dpi", "xxxhdpi"}) {
            RuntimeEnvironment.setQualifiers(dpi);
            Context context = RuntimeEnvironment.getApplication();
            assertEquals(dpi, 120, PixelUtils.pxToDp(context, DensityUtils.dp2px(context, 120)));
        }
    }

    @Test
    public void dataCacheSurvivesARestart() {
        DataCache.init(RuntimeEnvironment.getApplication());
        DataCache.getInstance().put("home_list_data", new ArrayList<>(Arrays.asList("全部", "离线")));
        DataCache.init(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList("全部", "离线"), DataCache.getInstance().get("home_list_data"));
    }
}
