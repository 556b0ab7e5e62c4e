/*
 * Runs the device-maintenance screens, the DeviceAssertActivity order list and the
 * PreserveActivity processing screen, against a Backend that setUp starts and tearDown stops. Each
 * test signs in first. openList then builds the list and blocks in waitFor until rows or the empty
 * view appear. openFirstOrder clicks the first row and builds the processing screen from the
 * intent that click queued. The last test edits the backend's order record between submissions, so
 * the same order looks closed and then open, and then checks what a successful submission wrote
 * back into the record.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mapgoo.chedaibaolcqc.baidu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import mg.mapgoo.com.chedaibao.dev.main.new_home.DeviceAssertActivity;
import mg.mapgoo.com.chedaibao.pub.SessionManager;

import static mg.mapgoo.com.chedaibao.AppHarness.signIn;
import static mg.mapgoo.com.chedaibao.AppHarness.startBackend;
import static mg.mapgoo.com.chedaibao.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens 设备维护 and waits for its first answer: rows or the empty view. */
    private static DeviceAssertActivity openList() {
        DeviceAssertActivity list = Robolectric.buildActivity(DeviceAssertActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Either condition ends the wait. A group with orders fills the RecyclerView, while an
        // empty or refused answer shows tvEmpty instead, so waiting on rows alone would never be
        // satisfied in the empty cases.
        waitFor(() -> rows.getChildCount() > 0 || list.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
        return list;
    }

    /** Taps the first order and opens the processing screen it asks for, once the detail shows. */
    private static PreserveActivity openFirstOrder(DeviceAssertActivity list) {
        ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // Robolectric only queues the started intent. It is taken from the shadow and built by
        // hand, so its extras reach PreserveActivity as the list sent them.
        Intent next = shadowOf(list).getNextStartedActivity();
        PreserveActivity scene = Robolectric.buildActivity(PreserveActivity.class, next).setup().get();
        // deviceName stays empty until the detail answer arrives, so a non-empty name marks the
        // screen as loaded.
        waitFor(() -> text(scene.getWindow().getDecorView(), R.id.deviceName).length() > 0);
        return scene;
    }

    @Test
    public void listShowsOpenOrdersOfGroupAndBelow() {
        signIn("admin", "123456");
        RecyclerView rows = openList().findViewById(R.id.recyclerView);
        // Two open orders are expected across this account's group and the groups under it. Only
        // the first row's fields are checked.
        assertEquals(2, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        assertEquals("粤B12345-无线", text(row, R.id.tvObjectName));
        assertEquals("修报人 : 王五", text(row, R.id.tvReportMan));
        assertEquals("粤B12345", text(row, R.id.tvVehicleName));
        assertEquals("时间 : 2026-03-02", text(row, R.id.tvReportDate));
    }

    @Test
    public void groupOutsideUserShowsReason() {
        signIn("gzuser", "123456");
        // Choosing group 110 after sign-in makes the list ask for a group this account may not
        // view. tvEmpty then shows the refusal reason ("no permission to view this group") instead
        // of the usual empty text.
        SessionManager.getInstance().setHoldId("110");
        assertEquals("无权查看该分组", text(openList().getWindow().getDecorView(), R.id.tvEmpty));
    }

    @Test
    public void tapShowsOrderDetail() {
        signIn("gzuser", "123456");
        View root = openFirstOrder(openList()).getWindow().getDecorView();
        assertEquals("粤A88888", text(root, R.id.deviceName));
        assertEquals("定位漂移", text(root, R.id.repairReason));
        assertEquals("定位点偏离约两公里", text(root, R.id.faultDes));
    }

    @Test
    public void refusalKeepsTheOpinionThenSubmitClosesOrderAndScreen() {
        signIn("gzuser", "123456");
        DeviceAssertActivity list = openList();
        PreserveActivity scene = openFirstOrder(list);
        // Submitting with no opinion is refused on the screen itself by a toast, so this check
        // needs no wait.
        scene.findViewById(R.id.btPost).performClick();
        assertEquals("请务必填写处理意见", ShadowToast.getTextOfLatestToast());

        scene.findViewById(R.id.cb3).performClick();
        // After cb3 is clicked, cb1 must be unchecked, so the result boxes act as one choice.
        assertFalse(((CheckBox) scene.findViewById(R.id.cb1)).isChecked());
        ((EditText) scene.findViewById(R.id.dealIdea)).setText("更换天线后恢复");
        // Writing to the backend's store directly makes order 9002 look closed. The next
        // submission is then refused with the "this order has been handled" toast.
        JsonObject order = backend.store.one("orders", "recid", 9002);
        order.addProperty("state", "closed");
        scene.findViewById(R.id.btPost).performClick();
        waitFor(() -> "该工单已处理".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal must leave the screen open and keep the typed opinion, so it can be sent
        // again.
        assertFalse(scene.isFinishing());
        assertEquals("更换天线后恢复", text(scene.getWindow().getDecorView(), R.id.dealIdea));

        order.addProperty("state", "open");
        scene.findViewById(R.id.btPost).performClick();
        waitFor(() -> "工单9002处理成功".equals(ShadowToast.getTextOfLatestToast()));
        // With the order reopened, the submission succeeds and stores the chosen box cb3 as result
        // "3", the typed opinion, and the signed-in user's name as processor.
        assertEquals("closed", order.get("state").getAsString());
        assertEquals("3", order.get("result").getAsString());
        assertEquals("更换天线后恢复", order.get("opinion").getAsString());
        assertEquals("赵六", order.get("processor").getAsString());
        assertTrue(scene.isFinishing());
        // The list is still alive behind the processing screen. Once its only open order is
        // closed, it must reload and show tvEmpty with the no-orders text.
        waitFor(() -> list.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
        assertEquals("暂无维修工单", text(list.getWindow().getDecorView(), R.id.tvEmpty));
    }
}
