/*
 * Covers the screens reached from the location screen: settings, fence, find-car, live tracking,
 * trip list with replay, and panorama. setUp starts a Backend and signs in as admin, and tearDown
 * stops the backend. open() builds a screen for car 1001 unless told otherwise, and location()
 * opens the main location screen once its car marker shows. Several tests change something on a
 * sub-screen or in the store, then refresh or reopen the location screen to check the change
 * carried over.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.google.gson.JsonArray;
import com.mapgoo.chedaibaolcqc.baidu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import backend.Backend;
import mg.mapgoo.com.chedaibao.dev.targets.PanoNavigationActivity;
import mg.mapgoo.com.chedaibao.utils.CoordConverter;

import static android.os.Looper.getMainLooper;
import static mg.mapgoo.com.chedaibao.AppHarness.findText;
import static mg.mapgoo.com.chedaibao.AppHarness.signIn;
import static mg.mapgoo.com.chedaibao.AppHarness.startBackend;
import static mg.mapgoo.com.chedaibao.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapSubScreensTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = startBackend();
        signIn("admin", "123456");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Keeps a caller's objectId, which the trip list passes as the String "1001". Otherwise it
        // adds the int 1001. Note that putExtra changes the intent passed in.
        return Robolectric.buildActivity(screen, intent.hasExtra("objectId") ? intent : intent.putExtra("objectId", 1001)).setup().get();
    }

    private static BaiduMap map(Activity a) {
        return ((MapView) a.findViewById(R.id.baidumap)).getMap();
    }

    private static int count(Activity a, Class<?> type) {
        return (int) map(a).getOverlays().stream().filter(type::isInstance).count();
    }

    private static boolean shows(Activity a, String text) {
        return findText(a.getWindow().getDecorView(), text) != null;
    }

    /**
     * Uses the lowercase "objectid" key that the location screen reads, unlike open().
     */
    private static LocationServiceActivity location() {
        LocationServiceActivity ls = Robolectric.buildActivity(LocationServiceActivity.class,
                new Intent().putExtra("objectid", 1001)).setup().get();
        waitFor(() -> count(ls, Marker.class) > 0);
        return ls;
    }

    @Test
    public void settingsApplyWhenTheMapOpens() {
        LocationSetActivity set = open(LocationSetActivity.class, new Intent());
        EditText seconds = set.findViewById(R.id.et_refresh_time);
        assertEquals("15", seconds.getText().toString());
        seconds.setText("30");
        ((CheckBox) set.findViewById(R.id.cb_satellite)).setChecked(true);
        set.findViewById(R.id.btn_save).performClick();
        assertTrue(set.isFinishing());
        LocationServiceActivity ls = location();
        assertTrue(shows(ls, "30s后刷新位置"));
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map(ls).getMapType());
    }

    /**
     * Sixteen seconds passes the default 15-second countdown. The wait then lets the refetched
     * fence show up as the expected number of circles.
     */
    private static void refresh(LocationServiceActivity ls, int circles) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(16));
        waitFor(() -> count(ls, Circle.class) == circles);
    }

    @Test
    public void defenceAreaCancelledAndSetShowsOnTheNextRefresh() {
        LocationServiceActivity ls = location();
        assertEquals(1, count(ls, Circle.class));
        // The fence screen gets the car's Baidu coordinates as doubles under "mLat" and "mLon".
        RailListActivity rail = open(RailListActivity.class, new Intent().putExtra("mLat", 22.541).putExtra("mLon", 113.952));
        waitFor(() -> shows(rail, "当前防区半径:500米"));
        rail.findViewById(R.id.btn_cancel_rail).performClick();
        waitFor(() -> shows(rail, "未设置防区"));
        refresh(ls, 0);

        ((EditText) rail.findViewById(R.id.et_radius)).setText("300");
        rail.findViewById(R.id.btn_set_rail).performClick();
        waitFor(() -> shows(rail, "当前防区半径:300米"));
        refresh(ls, 1);
        // kept in WGS-84: it converts back onto the position passed
        JsonArray fence = backend.store.one("objects", "objectid", "1001").getAsJsonArray("fence");
        double[] centre = CoordConverter.toBaidu(fence.get(0).getAsDouble(), fence.get(1).getAsDouble());
        assertEquals(22.541, centre[0], 1e-7);
        assertEquals(113.952, centre[1], 1e-7);
    }

    @Test
    public void findCarShowsTheLatestFix() {
        OneKeyFindCarActivity find = open(OneKeyFindCarActivity.class, new Intent());
        TextView where = find.findViewById(R.id.tv_car_where);
        waitFor(() -> where.getText().length() > 0);
        // The time part must be 19 characters of digits, dashes, colons and spaces, which is the
        // length of yyyy-MM-dd HH:mm:ss.
        assertTrue(where.getText().toString().matches("位置:广东省深圳市南山区科技南十二路\n时间:[-0-9: ]{19}\n定位方式:GPS定位"));
    }

    @Test
    public void trackingDrawsThePathAndFollowsTheCar() {
        CarTrackActivity track = open(CarTrackActivity.class, new Intent());
        waitFor(() -> count(track, Marker.class) == 1);
        JsonArray moved = new JsonArray();
        moved.add(22.55);
        moved.add(113.96);
        backend.store.one("objects", "objectid", "1001").add("gps", moved);
        // Five seconds of looper time lets the tracking screen poll again. The moved fix then adds
        // a path and recentres the map on latitude 22.55.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> count(track, Polyline.class) == 1);
        assertEquals(22.55, map(track).getMapStatus().target.latitude, 0);
    }

    @Test
    public void pickedTripIsReplayed() {
        PlayTrackActivity pt = open(PlayTrackActivity.class, new Intent());
        waitFor(() -> count(pt, Polyline.class) == 1);
        // 600 × 60000 ms is ten hours, so this is the date of ten hours ago. That is the day
        // holding the trip's first waypoint.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 600 * 60000L));
        TravelRecordActivity travel = open(TravelRecordActivity.class, new Intent().putExtra("objectId", "1001").putExtra("sTime", day));
        ListView list = travel.findViewById(R.id.lv_travel);
        waitFor(() -> list.getAdapter() != null);
        assertTrue(list.getItemAtPosition(0).toString().endsWith("\n里程:2.43km"));
        // Clicking the first trip with a null view must finish the list. The playback screen
        // opened earlier then replays that trip.
        list.performItemClick(null, 0, 0);
        assertTrue(travel.isFinishing());
        // the trip's start marker (added after the end one): its first waypoint, 600 minutes ago
        waitFor(() -> ((Marker) map(pt).getOverlays().get(1)).getPosition().latitude == 22.533);

        // A day with no trips makes the empty-list view visible.
        TravelRecordActivity none = open(TravelRecordActivity.class, new Intent().putExtra("objectId", "1001").putExtra("sTime", "2000-01-01"));
        waitFor(() -> none.findViewById(R.id.tv_travel_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void panoramaShowsTheVehicleAndPosition() {
        PanoNavigationActivity pano = Robolectric.buildActivity(PanoNavigationActivity.class, new Intent()
                .putExtra("vehiclenum", "粤B12345").putExtra("mLat", 22.541).putExtra("mLng", 113.952)).setup().get();
        // The coordinates are shown with six decimals after the plate, so 22.541 prints as
        // 22.541000.
        assertTrue(shows(pano, "粤B12345\n街景位置: 22.541000, 113.952000"));
    }
}
