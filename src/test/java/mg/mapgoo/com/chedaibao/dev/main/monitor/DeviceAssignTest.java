/*
 * Drives the device-assign screen under Robolectric against a backend started for each test. Each
 * test signs a user in, opens the screen for object 1001, types into the user-name field to search
 * work groups, and then checks the listed rows, the toasts and the backend store. setUp registers
 * the test on the default EventBus so that onEvent records every EventMessage type posted while
 * the screen runs. tearDown undoes both steps. A search is sent only after the typing pause has
 * passed on the main looper's clock, and the type helper moves that clock forward explicitly.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import mg.mapgoo.com.chedaibao.api.ApiManager;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.utils.PrefUtils;

import static android.os.Looper.getMainLooper;
import static mg.mapgoo.com.chedaibao.AppHarness.findText;
import static mg.mapgoo.com.chedaibao.AppHarness.signIn;
import static mg.mapgoo.com.chedaibao.AppHarness.startBackend;
import static mg.mapgoo.com.chedaibao.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceAssignTest {

    private Backend backend;
    private DeviceAssignActivity screen;
    private RecyclerView list;
    /**
     * Holds event types in the order they arrive. JUnit creates a new instance for each test
     * method, so every test starts with an empty list.
     */
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = startBackend();
        // Registration has to happen before any screen opens, or an event posted during the assign
        // flow would be missed and the final events check would see an empty list.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default EventBus is shared by the whole process, so leaving this instance registered
        // would let it receive events posted by later tests.
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message.getEventType());
    }

    private void open(String user) {
        // Signing in comes first because the screen reads the session when it is created. The
        // extras supply the object id, and the name that the screen shows in tvName and uses in
        // the confirm question.
        signIn(user, "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceAssignActivity.class)
                .putExtra("objectID", 1001).putExtra("objectName", "粤B12345");
        // setup() runs create, start and resume, so the views exist by the time the list is looked
        // up.
        screen = Robolectric.buildActivity(DeviceAssignActivity.class, intent).setup().get();
        list = screen.findViewById(R.id.recyclerView);
    }

    /** Types text and lets the given time pass on the main clock. */
    private void type(String text, long millis) {
        ((EditText) screen.findViewById(R.id.etUserName)).setText(text);
        // idleFor moves the paused main looper's clock forward by exactly millis and runs only the
        // tasks that fall due in that span. This is how a test decides whether the delayed search
        // fires.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper for a while of real time, long enough for a local request to answer. */
    private static void settle() {
        // The wait uses wall-clock time rather than the looper clock. A request already sent has
        // time to answer, while delayed looper tasks that are not yet due still do not run.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private String row(int i) {
        // Each child of the list is assumed to be a TextView itself.
        return ((TextView) list.getChildAt(i)).getText().toString();
    }

    @Test
    public void typingSearchesAfterAPauseAndListsGroups() {
        open("admin");
        assertEquals("粤B12345", ((TextView) screen.findViewById(R.id.tvName)).getText().toString());
        // With 799 ms of idle, the clock stops one millisecond short of the search delay, so
        // settle can show that no request went out and the adapter still has 0 items.
        type("分部", 799);
        settle();
        assertEquals(0, list.getAdapter().getItemCount());
        // The one remaining millisecond brings the total to 800 ms since the text changed, which
        // fires the search, and two groups match.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("总部-深圳分部", row(0));
        assertEquals("总部-广州分部", row(1));
        // Clearing the text and letting 800 ms pass does not empty the list: the adapter still
        // holds the two earlier rows.
        type("", 800);
        settle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void failedSearchEmptiesListButNetworkFailureKeepsIt() {
        // gzuser sees only its own group, so the search for 广州 lists a single row.
        open("gzuser");
        type("广州", 800);
        waitFor(() -> list.getChildCount() == 1);
        // Pointing the base URL at port 1 on loopback makes the next request fail at the network
        // level. The network-failure toast appears and the earlier row stays listed.
        PrefUtils.commitString(ApiManager.KEY_BASE_URL, "http://127.0.0.1:1/");
        type("分部", 800);
        waitFor(() -> "网络异常或服务器异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("总部-广州分部", row(0));
        // Once the backend URL is restored the server answers again. A search it rejects replaces
        // the rows with a single 暂无数据 placeholder, which is why the item count is 1.
        PrefUtils.commitString(ApiManager.KEY_BASE_URL, backend.url());
        type("深圳", 800); // exists, but above gzuser's group
        waitFor(() -> "未找到匹配的工作组".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> findText(list, "暂无数据") != null);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void confirmMovesDeviceToGroupAndCancelDoesNothing() {
        open("admin");
        type("深圳", 800);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        View window = ask.getWindow().getDecorView();
        // Clicking a row opens a confirm dialog whose message names both the object and the group
        // picked.
        assertNotNull(findText(window, "确定将 粤B12345 分配到 总部-深圳分部 下吗?"));
        findText(window, "取消").performClick();
        assertFalse(ask.isShowing());
        // Cancel only dismisses the dialog. The latest dialog is still the same one, which shows
        // no other dialog was opened.
        assertSame(ask, ShadowDialog.getLatestDialog());

        list.getChildAt(0).performClick();
        // The row is clicked again, and confirming with 分配 sends the assignment. The screen
        // finishes once it succeeds.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分配").performClick();
        waitFor(screen::isFinishing);
        assertEquals("分配成功", ShadowToast.getTextOfLatestToast());
        // The stored object's holdid is now 110, the group picked from the row.
        assertEquals(110, backend.store.one("objects", "objectid", 1001).get("holdid").getAsInt());
        // Over the whole test, cancel included, exactly one event of type 600 must have been
        // posted.
        assertEquals(List.of(600), events);
    }
}
