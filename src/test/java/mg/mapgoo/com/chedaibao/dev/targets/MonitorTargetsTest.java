/*
 * Exercises monitored targets: the per-account list kept in MonitorDao, the add screen that
 * searches for and stores targets, the list screen that deletes and clears them, and the map
 * screen that shows, selects and refreshes them from the backend. Tests seed MonitorDao with store
 * and read it back with ids. They drive screens by clicks and by pausing and resuming controllers
 * to force reloads, and they advance the main looper's clock to run the map's countdown refresh.
 * markers, marker and selected read the Baidu map's overlays and cast every overlay to Marker.
 */
package mg.mapgoo.com.chedaibao.dev.targets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.mapgoo.chedaibaolcqc.baidu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import backend.Backend;
import mg.mapgoo.com.chedaibao.dev.domain.SearchBean;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;
import mg.mapgoo.com.chedaibao.pub.dao.MonitorDao;

import static android.os.Looper.getMainLooper;
import static mg.mapgoo.com.chedaibao.AppHarness.findText;
import static mg.mapgoo.com.chedaibao.AppHarness.signIn;
import static mg.mapgoo.com.chedaibao.AppHarness.startBackend;
import static mg.mapgoo.com.chedaibao.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MonitorTargetsTest {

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

    private static void store(int... ids) {
        for (int id : ids) {
            // Targets are stored under the admin account that setUp signs in, and "t" plus the id
            // is the name the list screen shows.
            MonitorDao.getInstance().add("admin", new SearchBean(id, "t" + id));
        }
    }

    private static String ids() {
        StringBuilder s = new StringBuilder();
        for (SearchBean b : MonitorDao.getInstance().getMonitorList("admin")) {
            s.append(b.getObjectId()).append(' ');
        }
        // Ids come in the DAO's list order, joined by spaces and trimmed, so an empty list gives
        // an empty string.
        return s.toString().trim();
    }

    private static String next(Activity a) {
        // Consumes the next intent and strips everything up to the last dot, leaving the bare
        // class name.
        return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    private static boolean shows(Activity a, String text) {
        return findText(a.getWindow().getDecorView(), text) != null;
    }

    private static void search(Activity a, String text) {
        ViewGroup bar = a.findViewById(R.id.customActionBar);
        // The search field is whatever EditText sits in the custom action bar. The search is
        // submitted through the IME search action rather than a button.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof EditText) {
                ((EditText) bar.getChildAt(i)).setText(text);
                ((EditText) bar.getChildAt(i)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            }
        }
    }

    private static void tapRow(RecyclerView rows, int i) {
        // Idling first lets pending layout run, so the row views exist before one is clicked.
        shadowOf(getMainLooper()).idle();
        rows.getChildAt(i).findViewById(R.id.btn_monitor).performClick();
    }

    @Test
    public void addScreenSearchesAndStoresTargets() {
        store(1002);
        AddMonitorActivity add = Robolectric.buildActivity(AddMonitorActivity.class).setup().get();
        RecyclerView rows = add.findViewById(R.id.monitorlist);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(3, rows.getAdapter().getItemCount()); // 1002 is monitored already
        search(add, "A888");
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertTrue(shows(add, "粤A88888"));
        tapRow(rows, 0);
        // Tapping the row's monitor button appends 1003 after 1002 in the DAO and drops it from
        // the results, leaving zero rows.
        assertEquals("1002 1003", ids());
        assertEquals(0, rows.getAdapter().getItemCount());
        search(add, "A888");
        // Searching again finds nothing left to add, so the empty view replaces the list.
        waitFor(() -> add.findViewById(R.id.rl_datanull).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rows.getVisibility());
        assertEquals(1, rows.getItemDecorationCount()); // one divider after three searches
    }

    @Test
    public void listScreenDeletesClearsAndAdds() {
        store(1001, 1003);
        // The controller is kept so the screen can later be paused and resumed to reload from the
        // DAO.
        ActivityController<MonitorTagertShowActivity> c = Robolectric.buildActivity(MonitorTagertShowActivity.class).setup();
        MonitorTagertShowActivity list = c.get();
        assertTrue(shows(list, "监控目标（2条）"));
        RecyclerView rows = list.findViewById(R.id.monitor_list);
        tapRow(rows, 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3)); // lays out and runs the fade-out
        assertEquals(1, rows.getChildCount());
        assertTrue(findText(rows, "t1003") != null);
        assertTrue(shows(list, "监控目标（1条）"));
        // Deleting row 0 removed target 1001 from the DAO. Idling 3 s let the row's fade-out end,
        // so only 1003 remains.
        assertEquals("1003", ids());

        list.findViewById(R.id.add_monitor_btn).performClick();
        assertEquals("AddMonitorActivity", next(list));
        store(1004);
        // Pausing and resuming stands for coming back from the add screen. The screen rereads the
        // DAO, and its count includes 1004, stored meanwhile. The divider count staying at one
        // shows that resuming adds no second divider.
        c.pause().resume();
        assertTrue(shows(list, "监控目标（2条）"));
        assertEquals(1, rows.getItemDecorationCount());

        list.findViewById(R.id.alldelete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否清空", shadowOf(ask).getMessage().toString());
        // Confirming the clear empties the DAO. The idle then runs the posted UI update, after
        // which the count reads zero and the empty view shows.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shows(list, "监控目标（0条）"));
        assertEquals("", ids());
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_datanull).getVisibility());
    }

    @Test
    public void drawerOpensMapWhichOffersToAddWhenEmpty() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.rvDrawerMenu);
        waitFor(() -> menu.getChildCount() > 0);
        assertTrue(findText(menu.getChildAt(0), "多目标监控") != null);
        // The drawer's first entry, multi-target monitoring, starts the map screen.
        menu.getChildAt(0).performClick();
        assertEquals("MonitorMutlTargetActivity", next(main));

        // With nothing stored for the account, the map asks at once whether to go and add targets.
        // Accepting starts AddMonitorActivity.
        MonitorMutlTargetActivity map = Robolectric.buildActivity(MonitorMutlTargetActivity.class).setup().get();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("还没有监控目标，是否去添加", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("AddMonitorActivity", next(map));
    }

    private static Set<String> markers(Activity a) {
        // A TreeSet keeps titles sorted and unique, so comparisons do not depend on overlay order.
        Set<String> titles = new TreeSet<>();
        for (Overlay o : ((MapView) a.findViewById(R.id.baidumap)).getMap().getOverlays()) {
            titles.add(((Marker) o).getTitle());
        }
        return titles;
    }

    private static Marker marker(Activity a, String title) {
        for (Overlay o : ((MapView) a.findViewById(R.id.baidumap)).getMap().getOverlays()) {
            if (title.equals(((Marker) o).getTitle())) {
                return (Marker) o;
            }
        }
        return null;
    }

    private static List<String> selected(Activity a) {
        List<String> titles = new ArrayList<>();
        for (Overlay o : ((MapView) a.findViewById(R.id.baidumap)).getMap().getOverlays()) {
            // A marker counts as selected only by its icon resource, car_locaiton_selected.
            if (((Marker) o).getIconRes() == R.drawable.car_locaiton_selected) {
                titles.add(((Marker) o).getTitle());
            }
        }
        return titles;
    }

    @Test
    public void mapShowsSelectsRefreshesAndOpensScreens() {
        store(1004, 1001, 1003); // 1004 has no position
        ActivityController<MonitorMutlTargetActivity> c = Robolectric.buildActivity(MonitorMutlTargetActivity.class).setup();
        MonitorMutlTargetActivity map = c.get();
        waitFor(() -> shows(map, "粤B12345"));
        // Only the two targets with a position get markers, titled "1" for 1001 and "2" for 1003.
        // The first marker starts selected, and its details fill the drawer.
        assertEquals(Set.of("1", "2"), markers(map));
        assertEquals(List.of("1"), selected(map));
        for (String text : new String[]{"状态:静止[ACC关]", "速度:0km/h", "总里程:23456.78Km", "今日里程:18.60Km",
                "时长:1小时35分", "定位:[GPS]"}) {
            assertTrue(text, shows(map, text));
        }
        // Signal and battery are shown as drawable levels: 4 for GSM and 90 for power.
        assertEquals(4, ((ImageView) map.findViewById(R.id.iv_gsm)).getDrawable().getLevel());
        assertEquals(90, ((ImageView) map.findViewById(R.id.iv_power)).getDrawable().getLevel());

        ((MapView) map.findViewById(R.id.baidumap)).getMap().performMarkerClick(marker(map, "2"));
        assertTrue(shows(map, "粤A88888"));
        assertTrue(shows(map, "状态断电报警[ACC开]"));
        assertEquals(List.of("2"), selected(map)); // the marker of 1001 shows normal again

        backend.store.one("objects", "objectid", "1003").addProperty("speed", 60);
        // After 1 s the countdown shows 15 s left. Fifteen more seconds reach the reload, which
        // fetches the changed speed while 1003 stays selected.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shows(map, "15s后刷新位置"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15)); // the reload is on the "1s" tick
        waitFor(() -> shows(map, "速度:60km/h"));
        assertTrue(shows(map, "粤A88888"));

        map.findViewById(R.id.location_server_btn).performClick();
        // Both buttons act on the selected target 1003. peek reads the intent without consuming
        // it, so next() can still check its class.
        assertEquals(1003, shadowOf(map).peekNextStartedActivity().getIntExtra("objectid", 0));
        assertEquals("LocationServiceActivity", next(map));
        map.findViewById(R.id.quanjing_btn).performClick();
        Intent pano = shadowOf(map).peekNextStartedActivity();
        assertEquals("粤A88888", pano.getStringExtra("vehiclenum"));
        assertEquals("PanoNavigationActivity", next(map));

        // The list entry is triggered through onMenuClick with the icon's drawable id.
        map.onMenuClick(R.drawable.nav_map_list_icon);
        assertEquals("MonitorTagertShowActivity", next(map));
        // After 1003 is deleted and the screen resumes, the map reloads with only marker "1", and
        // the drawer falls back to 1001's plate.
        MonitorDao.getInstance().delete("admin", 1003);
        c.pause().resume();
        waitFor(() -> markers(map).equals(Set.of("1")));
        assertTrue(shows(map, "粤B12345"));
    }

    @Test
    public void aSingleBaseStationTargetRefreshesAndOpensItsPanorama() {
        store(1002); // located by base station only
        MonitorMutlTargetActivity map = Robolectric.buildActivity(MonitorMutlTargetActivity.class).setup().get();
        waitFor(() -> shows(map, "粤B12345-无线"));
        map.findViewById(R.id.quanjing_btn).performClick();
        // The panorama receives the base-station latitude 22.5428 as mLat.
        assertEquals(22.5428, shadowOf(map).getNextStartedActivity().getDoubleExtra("mLat", 0), 1e-9);
        backend.store.one("objects", "objectid", "1002").addProperty("speed", 60);
        // 16 s covers the countdown and the reload tick, so a single target is refreshed too.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(16));
        waitFor(() -> shows(map, "速度:60km/h"));
    }

    @Test
    public void aTargetWithoutPositionStillOpensItsLocationScreen() {
        store(1004);
        MonitorMutlTargetActivity map = Robolectric.buildActivity(MonitorMutlTargetActivity.class).setup().get();
        // With no position there is no marker, so the drawer becoming visible marks the load as
        // done. Its location button still passes object 1004.
        waitFor(() -> map.findViewById(R.id.drawer).getVisibility() == View.VISIBLE);
        map.findViewById(R.id.location_server_btn).performClick();
        assertEquals(1004, shadowOf(map).getNextStartedActivity().getIntExtra("objectid", 0));
    }
}
