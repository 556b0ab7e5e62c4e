/*
 * Drives the main screen's home list against a backend started for each test, on a tall h1600dp
 * screen so more rows are laid out. The list is read back as text: the visible TextView texts of
 * each child row are joined, and rows are separated by "|". The rows run nav, shortcut grid, alarm
 * tabs with counts, then a head for each alarm type followed by its alarm rows. The tests cover
 * cached and pulled alarms, tab filtering and alarm detail, navigation targets, switching work
 * group from the drawer, and a refused group load. The controller is kept so tearDown can pause,
 * stop and destroy the screen before the backend stops.
 */
package mg.mapgoo.com.chedaibao.dev.main.vlayout;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.mapgoo.chedaibaolcqc.baidu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;
import mg.mapgoo.com.chedaibao.base.BrowserActivity;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;
import mg.mapgoo.com.chedaibao.dev.main.new_home.FilterActivity;
import mg.mapgoo.com.chedaibao.pub.SessionManager;

import static mg.mapgoo.com.chedaibao.AppHarness.findText;
import static mg.mapgoo.com.chedaibao.AppHarness.signIn;
import static mg.mapgoo.com.chedaibao.AppHarness.startBackend;
import static mg.mapgoo.com.chedaibao.AppHarness.waitFor;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class HomeTest {

    /**
     * These are the tabs for admin's full data. The counts 2+1+1+2+1+1 add up to the total of 8.
     */
    private static final String TABS = "全部(8) 断电(2) 二押点(1) 超速(1) 长时间停车(2) 非法移动(1) 低电压(1)";
    private Backend backend;
    /**
     * Every test calls open, which sets this, and tearDown relies on it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private RecyclerView home;

    @Before
    public void setUp() throws Exception {
        backend = startBackend();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        backend.stop();
    }

    private void open(String user) {
        signIn(user, "123456");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The lookup is scoped to flMainContent, so it finds the list inside that container.
        home = main.findViewById(R.id.flMainContent).findViewById(R.id.recyclerView);
    }

    /** The home list's rows, each its shown texts: nav|grid|tabs|head|alarm|... */
    private String rows() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < home.getChildCount(); i++) {
            // Each row's trailing space is trimmed, so rows join as "a b|c d".
            text.append(i == 0 ? "" : "|").append(texts(home.getChildAt(i)).trim());
        }
        return text.toString();
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            // Only visible TextViews count, and each text is followed by a space, so two labels A
            // and B read "A B " before trimming.
            return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + " " : "";
        }
        String text = "";
        // Children are walked depth-first in child order. A view that is neither a TextView nor a
        // ViewGroup contributes nothing.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            text += texts(((ViewGroup) v).getChildAt(i));
        }
        return text;
    }

    private String next() {
        // The regex drops everything up to the last dot, leaving the simple class name of the
        // screen just started.
        return shadowOf(main).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.tvTitleName)).getText().toString();
    }

    /** Whether the drawer is open once its slide ends: Robolectric draws nothing, so that is done here. */
    private static boolean slid(DrawerLayout drawer) {
        // Moving the clock on by a second makes the drawer's slide due. computeScroll then applies
        // the settled position that drawing would otherwise apply.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        waitFor(() -> true);
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    @Test
    public void homeShowsGroupShortcutsAndAlarmsCachedAndPulled() {
        open("admin");
        waitFor(() -> rows().contains(TABS));
        assertEquals("总部", title());
        // The cut ends after "二押点(1)|" plus its 7 characters (3 characters of name, 3 of count, 1
        // bar). The tab row has a space, not a bar, after that label, so the cut lands on the
        // second head.
        assertEquals("扫一扫 安装 二押点 消息箱|设备维护 设备拆除 续费管理 更多|" + TABS
                + "|断电(2)|粤B12345 位置 : 深圳市南山区科技园南区|粤A88888 位置 : 广州市天河区体育西路|二押点(1)|",
                rows().substring(0, rows().indexOf("二押点(1)|") + 7));
        // At this screen height the list lays out 17 children.
        assertEquals(17, home.getChildCount());

        // Removing the first stored alarm drops the total to 7 and the power-cut count to 1 on the
        // next pull.
        backend.store.table("alarms").remove(0);
        SwipeRefreshLayout pull = main.findViewById(R.id.vsRefresh);
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        waitFor(() -> !pull.isRefreshing());
        assertTrue(rows(), rows().contains("全部(7) 断电(1) ") && rows().contains("|断电(1)|粤A88888 "));

        controller.pause().stop().destroy();
        backend.stop();
        // A new MainActivity is built while the backend is down, so its load fails with the
        // network toast. It still shows the counts from the last pull, which are therefore served
        // from a cache.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        home = main.findViewById(R.id.flMainContent).findViewById(R.id.recyclerView);
        waitFor(() -> "网络异常或服务器异常".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rows(), rows().contains("全部(7) 断电(1) ") && rows().contains("|断电(1)|粤A88888 "));
    }

    @Test
    public void aTabShowsItsAlarmsAndAnAlarmOpensItsDetail() {
        open("admin");
        waitFor(() -> rows().contains(TABS));
        findText(home, "长时间停车(2)").performClick();
        // With the long-parking tab selected, the list holds nav, grid, tabs, the head and two
        // alarms: six children.
        waitFor(() -> home.getChildCount() == 6);
        assertTrue(rows(), rows().endsWith("|长时间停车(2)|粤B12345 位置 : 深圳市南山区科苑路|粤A88888 位置 : 广州市天河区天河车行"));
        // Child 4 is the first alarm. Its detail opens BrowserActivity with a URL carrying the
        // alarm id, alarm type, object id and coordinates.
        home.getChildAt(4).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, detail).setup().get();
        assertEquals("http://h5.example/v4/H5/MessageBox/MessageDetails.aspx?alarmId=7005&alarmType=3&objectId=1002&lat=22.5423&lng=113.9499",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void navButtonsAndShortcutsOpenTheirScreens() {
        open("admin");
        waitFor(() -> home.getChildCount() > 2);
        String[] nav = {"SweepCodeActivity", "DeviceInstallActivity", "DoublePointListActivity", "BrowserActivity"};
        int[] row = {R.id.llScan, R.id.llMainten, R.id.llErya, R.id.llMsgBox};
        int[] bar = {R.id.ivNavScan, R.id.ivNavDInstall, R.id.ivNavMortagage, R.id.ivNavMessage};
        for (int i = 0; i < nav.length; i++) {
            main.findViewById(row[i]).performClick();
            // Each shortcut in the nav row and the matching icon in the bar must open the same
            // screen.
            assertEquals(nav[i], next());
            main.findViewById(bar[i]).performClick();
            assertEquals(nav[i], next());
        }

        findText(home, "更多").performClick();
        // FilterActivity is built from the intent the 更多 click started. Tapping three filters
        // there adds those shortcuts, and destroying that screen lets the home grid reload.
        ActivityController<FilterActivity> more = Robolectric.buildActivity(FilterActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        for (String name : new String[]{"反欺诈", "多目标监控", "拖车"}) {
            findText(more.get().findViewById(R.id.llFilters), name).performClick();
        }
        more.pause().stop().destroy();
        waitFor(() -> rows().contains("拖车"));
        assertTrue(rows(), rows().contains("|设备维护 设备拆除 续费管理 反欺诈 多目标监控 拖车 更多|"));
        String[] opens = {"DeviceAssertActivity", "DeviceDownActivity", "ToFeeActivity", "FraudActivity",
                "MonitorMutlTargetActivity", "AddTrackActivity", "FilterActivity"};
        ViewGroup grid = (ViewGroup) home.getChildAt(1);
        // The grid's children must open the screens in opens, in order, ending with FilterActivity
        // for 更多.
        for (int i = 0; i < opens.length; i++) {
            grid.getChildAt(i).performClick();
            assertEquals(opens[i], next());
        }
    }

    @Test
    public void anotherGroupInTheDrawerReloadsHomeAndTheTitleIconOpensIt() {
        open("admin");
        waitFor(() -> rows().contains(TABS));
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        main.findViewById(R.id.ivHomeLeft).performClick();
        // The left title icon opens the drawer.
        assertTrue(slid(drawer));

        SessionManager.getInstance().setHoldId("120");
        SessionManager.getInstance().setHoldName("广州分部");
        // changeAdmin reloads the home list for hold 120 from the session. It shows that group's
        // counts (4 in total), takes the session's group name as the title and closes the drawer.
        main.changeAdmin();
        waitFor(() -> rows().contains("全部(4) 断电(1) 二押点(0) 超速(1) 长时间停车(1) 非法移动(0) 低电压(1)|断电(1)|粤A88888"));
        assertEquals("广州分部", title());
        assertFalse(slid(drawer));
    }

    @Test
    public void aFailedLoadToastsItsReasonAndEmptiesTheList() {
        open("gzuser");
        waitFor(() -> rows().contains("全部(4)"));
        SessionManager.getInstance().setHoldId("110");
        // Switching gzuser to hold 110 is refused by the backend, and the reason is shown as a
        // toast.
        main.changeAdmin();
        waitFor(() -> "无权查看该工作组".equals(ShadowToast.getTextOfLatestToast()));
        // The monitor panel's statistics are refused with the same reason, and may toast first.
        waitFor(() -> rows().equals("扫一扫 安装 二押点 消息箱|设备维护 设备拆除 续费管理 更多|"));
    }
}
