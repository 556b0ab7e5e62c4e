/*
 * Exercises MainActivity's group tree, group search, status filter, vehicle list and statistics
 * tiles. setUp starts a Backend, signs in as admin, opens the activity through a controller,
 * selects the second tab and waits for the four seeded vehicle rows. tearDown drives the
 * controller through pause, stop and destroy before stopping the backend. The rows() and texts()
 * helpers flatten visible TextView text so a whole list can be compared as one string. The test
 * object also subscribes to EventBus while a search result is tapped.
 */
package mg.mapgoo.com.chedaibao.dev.main;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mapgoo.chedaibaolcqc.baidu.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import mg.mapgoo.com.chedaibao.base.BrowserActivity;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.location.LocationServiceActivity;
import mg.mapgoo.com.chedaibao.pub.SessionManager;

import static mg.mapgoo.com.chedaibao.AppHarness.findText;
import static mg.mapgoo.com.chedaibao.AppHarness.signIn;
import static mg.mapgoo.com.chedaibao.AppHarness.startBackend;
import static mg.mapgoo.com.chedaibao.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class MainScreenTest {

    private Backend backend;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private RecyclerView objects;
    /**
     * Incremented only while this object is registered with EventBus.
     */
    private int switches;

    @Before
    public void setUp() throws Exception {
        backend = startBackend();
        signIn("admin", "123456");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((RadioGroup) main.findViewById(R.id.rgTabs)).getChildAt(1).performClick();
        objects = main.findViewById(R.id.rvObjects);
        waitFor(() -> objects.getChildCount() == 4);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        backend.stop();
    }

    /** Each child's text views, joined: "name plate state|..." for rows. */
    private static String rows(ViewGroup list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            text.append(i == 0 ? "" : "|").append(texts(list.getChildAt(i)).trim());
        }
        return text.toString();
    }

    /**
     * Walks depth-first and returns "" for any view that is not VISIBLE, along with its subtree.
     * Each TextView adds its text and one space, so "name plate state" keeps its word order.
     */
    private static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " ";
        }
        String text = "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            text += texts(((ViewGroup) v).getChildAt(i));
        }
        return text;
    }

    /**
     * Sends a down and then an up event to the parent at the row's position plus 5 pixels, rather
     * than calling performClick. This way a listener that reacts to touches on the list sees a
     * tap; getX and getY are already in the parent's coordinates.
     */
    private static void tap(View row) {
        long t = SystemClock.uptimeMillis();
        float x = row.getX() + 5, y = row.getY() + 5;
        ((View) row.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ((View) row.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Counts the work-group switches (event 300) that a search result posts. */
    @Subscribe
    public void onSwitch(EventMessage message) {
        switches += message.getEventType() == 300 ? 1 : 0;
    }

    @Test
    public void treeChoosesAndSearchesGroups() {
        View tree = main.findViewById(R.id.flTree);
        main.openLeftDrawer();
        waitFor(() -> findText(tree, "深圳分部") != null);
        // Each node reads as an arrow, a name and online/total counts. For example, "总部 2/4"
        // matches the four seeded vehicles with two online.
        assertEquals("▼ 总部 2/4 ▶ 深圳分部 1/2 广州分部 1/2 ", texts(tree));
        View arrow = ((View) findText(tree, "深圳分部").getParent()).findViewById(R.id.tvArrow);
        // The same arrow is tapped three times: expand (with a wait for the child to load),
        // collapse, and expand again, so "南山组" is showing before it is chosen.
        arrow.performClick();
        waitFor(() -> findText(tree, "南山组") != null);
        arrow.performClick();
        assertNull(findText(tree, "南山组"));
        arrow.performClick();
        View nanshan = (View) findText(tree, "南山组").getParent();
        nanshan.performClick();
        assertEquals("111", SessionManager.getInstance().getHoldId());
        assertEquals(View.VISIBLE, nanshan.findViewById(R.id.tvCheck).getVisibility());
        ListView states = main.findViewById(R.id.listView);
        // Waits until the list shows the group's two vehicles and the first status row's count
        // (its second word) reads "2".
        waitFor(() -> objects.getChildCount() == 2 && "2".equals(texts(states.getChildAt(0)).split(" ")[1]));
        assertEquals("南山组", ((TextView) main.findViewById(R.id.tvHoldName)).getText().toString());

        EditText search = main.findViewById(R.id.searchView);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        search.setText("北京");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        search.setText("分部");
        // Searching twice in a row must still list two matches, not four.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = main.findViewById(R.id.flAdminTree).findViewById(R.id.recyclerView);
        waitFor(() -> found.getChildCount() == 2);
        assertEquals("深圳分部|广州分部", rows(found));
        // Registering only around the tap means exactly the switch that the tap posted is counted.
        EventBus.getDefault().register(this);
        tap(found.getChildAt(1));
        EventBus.getDefault().unregister(this);
        assertEquals(1, switches);
        assertEquals("广州分部", SessionManager.getInstance().getHoldName());
        assertEquals(View.GONE, nanshan.findViewById(R.id.tvCheck).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.flTree).getVisibility());
        assertEquals("", search.getText().toString());
        waitFor(() -> rows(objects).equals("粤A88888 粤A88888 在线 ACC开 断电报警|离线"));

        // Refresh hides the tree until it reloads. The reloaded tree comes back collapsed, so
        // "南山组" is gone.
        main.findViewById(R.id.tvRefresh).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.flTree).getVisibility());
        waitFor(() -> main.findViewById(R.id.flTree).getVisibility() == View.VISIBLE);
        assertNull(findText(tree, "南山组"));
    }

    @Test
    public void statusPanelCountsAndFiltersTheList() {
        main.findViewById(R.id.tvFilter).performClick();
        ListView states = main.findViewById(R.id.listView);
        waitFor(() -> states.getChildCount() == 6);
        assertEquals("全部目标 4|在线目标 2|离线目标 2|启动目标 1|熄火目标 2|报警目标 1", rows(states));
        // Position 1 is the online filter, so only the two online vehicles stay in the list.
        states.performItemClick(states.getChildAt(1), 1, 1);
        waitFor(() -> rows(objects).equals("粤B12345 粤B12345 在线 ACC关|粤A88888 粤A88888 在线 ACC开 断电报警"));

        // Marking car 1004 online and refreshing through the fragment's own listener must update
        // the counts to 3/1. The chosen filter stays checked at position 1.
        backend.store.one("objects", "objectid", 1004).addProperty("online", true);
        SwipeRefreshLayout pull = main.findViewById(R.id.flCarFilter).findViewById(R.id.vsRefresh);
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) main.getFragmentManager().findFragmentById(R.id.flCarFilter)).onRefresh();
        waitFor(() -> !pull.isRefreshing());
        waitFor(() -> rows(states).startsWith("全部目标 4|在线目标 3|离线目标 1"));
        assertEquals(1, states.getCheckedItemPosition());
    }

    @Test
    public void tappingAVehicleOpensItsLocation() {
        // The third row belongs to car 1003, which is passed on under the lowercase "objectid"
        // key.
        objects.getChildAt(2).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LocationServiceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1003, next.getIntExtra("objectid", 0));
    }

    @Test
    public void statisticsTilesOpenReportsOfTheGroup() {
        RadioGroup tabs = main.findViewById(R.id.rgTabs);
        tabs.getChildAt(2).performClick();
        String[] pages = {"installCount", "outProvinceCount", "outlineCount", "stopCount"};
        int[] tiles = {R.id.rl_install, R.id.rl_Provincial, R.id.rl_offline, R.id.rl_stop};
        for (int i = 0; i < tiles.length; i++) {
            // Each tile opens a page of the current group. The URL carries holdId=100 for admin's
            // group and a numeric timestamp.
            waitFor(() -> main.findViewById(R.id.rl_install).isShown());
            main.findViewById(tiles[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, next).setup().get();
            String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
            assertTrue(url, url.matches("http://h5.example/v4/H5/Statistics/" + pages[i] + ".html\\?holdId=100&timestamp=\\d+"));
        }
    }
}
