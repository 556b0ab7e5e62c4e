/*
 * Drives the vehicle location screen, the track playback screen and the parking screen against a
 * Backend that is started and stopped around every test. Each test signs in itself before opening
 * a screen. The helpers count the Baidu map's overlays by type, search the decor view for text and
 * pop the intents an activity started. Tests edit rows in backend.store and then advance the main
 * looper, so the screens' timers refetch and redraw. Geocoder is shadowed, so any reverse lookup
 * yields one address.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mapgoo.chedaibaolcqc.baidu.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import backend.Backend;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.TravelRecordBean;
import mg.mapgoo.com.chedaibao.dev.domain.WeekInstallBean;
import mg.mapgoo.com.chedaibao.utils.PrefUtils;

import static android.os.Looper.getMainLooper;
import static mg.mapgoo.com.chedaibao.AppHarness.findText;
import static mg.mapgoo.com.chedaibao.AppHarness.signIn;
import static mg.mapgoo.com.chedaibao.AppHarness.startBackend;
import static mg.mapgoo.com.chedaibao.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapScreensTest.Geo.class)
public class MapScreensTest {

    /** Robolectric's Geocoder finds no address. */
    @Implements(Geocoder.class)
    public static class Geo {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.CHINA);
            a.setAddressLine(0, "南山区");
            return List.of(a);
        }
    }

    /**
     * A fresh backend per test means store edits made by one test never reach another.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Every map helper assumes the activity's layout has a MapView with id baidumap. On a screen
     * without one, findViewById returns null and this throws.
     */
    private static BaiduMap map(Activity a) {
        return ((MapView) a.findViewById(R.id.baidumap)).getMap();
    }

    /**
     * Uses isInstance, so subclasses count too. For example, overlays [Marker, Circle, Marker]
     * give count(a, Marker.class) == 2.
     */
    private static int count(Activity a, Class<?> type) {
        return (int) map(a).getOverlays().stream().filter(type::isInstance).count();
    }

    /** The screen opened last (Robolectric hands them out newest first). */
    private static Intent next(Activity a) {
        // Each call removes the intent it returns, so repeated calls walk from the newest back to
        // the oldest. It returns null once none are left.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String nextName(Activity a) {
        // Drops everything up to the last dot, so ".dev.location.CarTrackActivity" becomes
        // "CarTrackActivity". With no intent left, next() is null and this throws.
        return next(a).getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    private static boolean shows(Activity a, String text) {
        return findText(a.getWindow().getDecorView(), text) != null;
    }

    /**
     * This is the latest popup shown anywhere in the application, not only one from a given
     * activity, so it must be read right after the tap that opened it.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * The first marker appearing shows the car's data has loaded. The intents started while
     * loading are then cleared, so later next() calls see only what the test triggered.
     */
    private LocationServiceActivity openLocation(Intent intent) {
        LocationServiceActivity ls = Robolectric.buildActivity(LocationServiceActivity.class, intent).setup().get();
        waitFor(() -> count(ls, Marker.class) > 0);
        shadowOf(ls).clearNextStartedActivities();
        return ls;
    }

    private LocationServiceActivity openLocation() {
        signIn("admin", "123456");
        // The location screen takes the id under the lowercase key "objectid"; playback, parking
        // and the other sub-screens use "objectId".
        return openLocation(new Intent().putExtra("objectid", 1001));
    }

    @Test
    public void locationShowsCarWindowFenceAndControls() {
        LocationServiceActivity ls = openLocation();
        for (String text : new String[]{"粤B12345", "状态:静止[ACC关]", "速度:0km/h", "里程:23456.78km",
                "位置 ：广东省深圳市南山区科技南十二路"}) {
            assertTrue(text, shows(ls, text));
        }
        assertEquals(1, count(ls, Circle.class));
        assertEquals(1, count(ls, Polyline.class));
        // Switches the position shown to base-station mode.
        ls.findViewById(R.id.gpsToLbsImageView).performClick();
        assertTrue(shows(ls, "定位:[基站]"));
        // the countdown reloads the live data
        backend.store.one("objects", "objectid", "1001").addProperty("speed", 36);
        // Sixteen seconds of looper time passes the refresh countdown, which defaults to 15
        // seconds on the settings screen. The countdown then refetches the store row just changed.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(16));
        waitFor(() -> shows(ls, "速度:36km/h"));
        assertTrue(shows(ls, "定位:[基站]")); // the mode switched to stays

        // Seven zoom-in taps go past the map's limit, so the latest toast is the refusal rather
        // than any earlier message.
        for (int zoom = 15; zoom <= 21; zoom++) {
            ls.findViewById(R.id.btn_fangda).performClick();
        }
        assertEquals("不能再放大了", ShadowToast.getTextOfLatestToast());
        ls.findViewById(R.id.iv_mapControll).performClick();
        popup().findViewById(R.id.iv_googlemap).performClick();
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map(ls).getMapType());
        assertEquals("googlemap", PrefUtils.getString("map_category", ""));

        // An activity built without an "objectid" extra cannot load a car and reports the failure
        // as a toast.
        Robolectric.buildActivity(LocationServiceActivity.class).setup();
        assertTrue(ShadowToast.showedToast("获取车辆位置信息失败"));
    }

    @Test
    public void myLocationAndNavigation() {
        LocationServiceActivity ls = openLocation();
        ls.findViewById(R.id.iv_navi).performClick();
        Dialog navi = ShadowDialog.getLatestDialog();
        assertNotNull(findText(navi.getWindow().getDecorView(), "导航到位置:广东省深圳市南山区科技南十二路"));
        navi.findViewById(R.id.tv_novi_baidu).performClick();
        assertEquals("定位失败，无法启动导航", ShadowToast.getTextOfLatestToast());

        // Until the location shadow has a last known fix, Baidu navigation refuses with the toast
        // checked above. Setting one lets "my location" draw and navigation start.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(113.93);
        shadowOf(ls.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        int before = count(ls, Marker.class);
        ls.findViewById(R.id.iv_mylocation).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(before + 2, count(ls, Marker.class)); // the pin and its bubble
        ls.findViewById(R.id.iv_navi).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_novi_baidu).performClick();
        // With a phone position, Baidu navigation hands off through an intent aimed at that
        // package.
        assertEquals("com.baidu.BaiduMap", next(ls).getPackage());
        ls.findViewById(R.id.iv_navi).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_novi_trace).performClick();
        // peek leaves the intent queued, so nextName below reads the same track-screen intent. The
        // id travels here under "objectId".
        assertEquals(1001, shadowOf(ls).peekNextStartedActivity().getIntExtra("objectId", 0));
        assertEquals("CarTrackActivity", nextName(ls));
    }

    @Test
    public void partialDataAndEarlyTapsKeepTheScreen() {
        // Two empty strings stand for a base-station entry with no coordinates. The car must still
        // be drawn from its other position.
        JsonArray empty = new JsonArray();
        empty.add("");
        empty.add("");
        backend.store.one("objects", "objectid", "1001").add("bs", empty); // no base-station fix: the car is still drawn
        LocationServiceActivity ls = openLocation();
        // Round-trips the static mObjectMain through Gson to drop the AlarmDesc field, then feeds
        // the result back as a fresh update. The single marker shows the update neither cleared
        // nor duplicated the car.
        JsonObject data = new Gson().toJsonTree(LocationServiceActivity.mObjectMain).getAsJsonObject();
        data.remove("AlarmDesc");
        ls.onObjectDataGeted(new Gson().fromJson(data, WeekInstallBean.ObjectData.class));
        assertEquals(1, count(ls, Marker.class));

        // a car with no fix yet, then a fresh start with nothing loaded
        PackageInfo amap = new PackageInfo();
        // Installing this package puts the Gaode app on the shadow package manager before the
        // Gaode navigation option is tapped on car 1004, which has no fix. The taps that follow
        // assert nothing and pass as long as none throws.
        amap.packageName = "com.autonavi.minimap";
        shadowOf(ls.getPackageManager()).installPackage(amap);
        LocationServiceActivity nofix = Robolectric.buildActivity(LocationServiceActivity.class, new Intent().putExtra("objectid", 1004)).setup().get();
        waitFor(() -> ShadowToast.showedToast("暂无位置信息"));
        nofix.findViewById(R.id.iv_quanjing).performClick();
        menu(nofix, R.id.tv_addrail);
        nofix.findViewById(R.id.iv_navi).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_novi_gaode).performClick();
        // mObjectMain is static and outlives each activity, so it is cleared to give the next
        // screen nothing loaded.
        LocationServiceActivity.mObjectMain = null;
        LocationServiceActivity fresh = Robolectric.buildActivity(LocationServiceActivity.class).setup().get();
        menu(fresh, R.id.tv_remove_machine);
        menu(fresh, R.id.tv_showdoublepointer);
        fresh.findViewById(R.id.rl_message).performClick();
        assertNull(next(fresh));
    }

    /**
     * Opens the overflow menu by passing onMenuClick the menu icon's drawable id, then clicks the
     * item in the popup that appears.
     */
    private void menu(LocationServiceActivity ls, int item) {
        ls.onMenuClick(R.drawable.nav_map_list_icon);
        popup().findViewById(item).performClick();
    }

    @Test
    public void menuAndBottomBarOpenTheirScreens() {
        LocationServiceActivity ls = openLocation();
        int before = count(ls, Marker.class);
        // The first toggle adds markers once a request returns, hence the wait. The second removes
        // them again without a wait, leaving the count back at before.
        menu(ls, R.id.tv_showdoublepointer);
        waitFor(() -> count(ls, Marker.class) > before);
        menu(ls, R.id.tv_showdoublepointer);
        assertEquals("隐藏二押", ((TextView) popup().findViewById(R.id.tv_showdoublepointer)).getText().toString());
        assertEquals(before, count(ls, Marker.class));

        menu(ls, R.id.tv_addrail);
        assertEquals("RailListActivity", nextName(ls));
        menu(ls, R.id.tv_findcar);
        assertEquals("OneKeyFindCarActivity", nextName(ls));
        menu(ls, R.id.tv_device_assign);
        assertEquals("粤B12345", next(ls).getStringExtra("objectName"));
        menu(ls, R.id.tv_remove_machine);
        // This screen starts only after a backend round trip. peek keeps the intent queued for the
        // nextName check.
        waitFor(() -> shadowOf(ls).peekNextStartedActivity() != null);
        assertNotNull(shadowOf(ls).peekNextStartedActivity().getSerializableExtra("intent_data"));
        assertEquals("VerifyInfoActivity", nextName(ls));

        // The bars are tapped in the order playback, park, message, setting. Because next() pops
        // the newest first, the names come out in reverse below.
        int[] bar = {R.id.rl_playback, R.id.rl_park, R.id.rl_message, R.id.rl_setting};
        for (int id : bar) {
            ls.findViewById(id).performClick();
        }
        assertEquals("LocationSetActivity BrowserActivity CarParkActivity PlayTrackActivity",
                nextName(ls) + " " + nextName(ls) + " " + nextName(ls) + " " + nextName(ls));

        menu(ls, R.id.tv_relativ_machine);
        // the picker, not the loading dialog (also an AlertDialog) shown while the list loads
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> shows(ls, "状态:离线")); // 1002
    }

    @Test
    public void backAsksToLogOutOnlyForBoundAccount() {
        // Reuses the intent the login screen started for the account car1001, so the location
        // screen opens as it would after that sign-in.
        LocationServiceActivity ls = openLocation(next(signIn("car1001", "123456")));
        ls.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(findText(ask.getWindow().getDecorView(), "是否退出登录?"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the positive button posted; that work starts the login screen and
        // finishes this one.
        shadowOf(getMainLooper()).idle();
        assertEquals("LoginActivity", nextName(ls));
        assertTrue(ls.isFinishing());

        // For admin, the action-bar back finishes the screen at once with no dialog.
        LocationServiceActivity other = openLocation();
        other.onMenuClick(R.id.iv_customactionbar_back);
        assertTrue(other.isFinishing());
    }

    @Test
    public void playbackDrawsPlaysSeeksAndRefetches() {
        signIn("admin", "123456");
        PlayTrackActivity pt = Robolectric.buildActivity(PlayTrackActivity.class,
                new Intent().putExtra("objectId", 1001)).setup().get();
        // One polyline means the track has loaded; the three markers are then drawn alongside it.
        waitFor(() -> count(pt, Polyline.class) == 1);
        assertEquals(3, count(pt, Marker.class));
        pt.findViewById(R.id.iv_play).performClick();
        pt.findViewById(R.id.tv_playspeed).performClick();
        // SystemClock here is the looper's clock, and runOneTask moves it to each task's due time.
        // The loop therefore runs about 3000 ms of playback.
        for (long end = SystemClock.uptimeMillis() + 3000; SystemClock.uptimeMillis() < end; ) {
            shadowOf(getMainLooper()).runOneTask(); // idle() would run the whole animation at once
        }
        // For example, 3000 ms at 500 ms a point is six steps past the first point, which gives 7
        // of the 56.
        assertTrue(shows(pt, "[7/56]")); // 500 ms a point
        pt.findViewById(R.id.iv_play).performClick();
        View bar = pt.findViewById(R.id.rl_progress);
        View end = pt.findViewById(R.id.below_progress); // the bar's last pixel is the last point
        // Touching just inside the right edge of below_progress must put the moving marker,
        // overlay 0, on the last point. assertSame checks that the map target is that very
        // position object.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, end.getRight() - 1, 1, 0));
        assertSame(((Marker) map(pt).getOverlays().get(0)).getPosition(), map(pt).getMapStatus().target);
        // A touch further right, at the bar's own last pixel, still leaves the marker on the end
        // point.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, 1, 0));
        assertSame(((Marker) map(pt).getOverlays().get(0)).getPosition(), map(pt).getMapStatus().target); // end

        // custom range from now: no points
        pt.findViewById(R.id.tv_define).performClick();
        // The start field opens a date picker and then a time picker. Accepting both unchanged
        // starts the range now, so no points exist and the map is emptied.
        pt.findViewById(R.id.tv_start).performClick();
        for (int picker = 0; picker < 2; picker++) { // date, then time
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
        }
        waitFor(() -> "该时间段未找到行驶记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, map(pt).getOverlays().size());
        // Posts event 801 with a trip spanning 2000 to 2100. The screen refetches over that range
        // and draws the track again.
        EventBus.getDefault().post(new EventMessage(801, new Gson().fromJson(
                "{StartTime:'2000-01-01 00:00:00',StopTime:'2100-01-01 00:00:00'}", TravelRecordBean.TravelDeltailsBean.class)));
        waitFor(() -> count(pt, Polyline.class) == 1);

        // Without an "objectId" extra, the screen toasts and finishes straight away.
        PlayTrackActivity none = Robolectric.buildActivity(PlayTrackActivity.class).setup().get();
        assertEquals("暂无轨迹", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void parkingShowsDayStopsAndSwitchesDays() {
        signIn("admin", "123456");
        CarParkActivity cp = Robolectric.buildActivity(CarParkActivity.class,
                new Intent().putExtra("objectId", 1001)).setup().get();
        // Today's stops give three markers, the previous day five.
        waitFor(() -> count(cp, Marker.class) == 3);
        for (String text : new String[]{"位置:深圳市南山区深圳湾公园", "共停留0天1时10分", "深圳市南山区桃园路1号",
                "未登记工作地址"}) {
            assertTrue(text, shows(cp, text));
        }
        cp.findViewById(R.id.tv_date_previous).performClick();
        waitFor(() -> count(cp, Marker.class) == 5);
        // Blanking the latitude leaves that stop without a position. Back on today, only two
        // markers remain, and the info panel and map centre (22.541) move to the last stop that
        // still has coordinates.
        backend.store.all("stops", "objectid", "1001").get(7).addProperty("lat", ""); // today's last stop
        cp.findViewById(R.id.tv_date_next).performClick();
        waitFor(() -> count(cp, Marker.class) == 2);
        assertTrue(shows(cp, "位置:深圳市南山区科技南十二路")); // the last stop with a position
        assertEquals(22.541, map(cp).getMapStatus().target.latitude, 0);
        cp.findViewById(R.id.tv_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so this picks 1 January 2020, a day with no stops. The toast
        // appears and all markers are cleared.
        picker.updateDate(2020, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "该天无停车数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count(cp, Marker.class));
    }
}
