/*
 * Walks the device-install screen through its steps, signed in as admin against a backend started
 * for each test. The steps are: query a device by IMEI, look up a vehicle by plate or create one,
 * check the object name, save, attach a photo, submit the frame number, install, then check. Each
 * step is a button click, and the test waits for its answer on a text view or the latest toast.
 * Afterwards the backend store is read to confirm what was written. The full-flow test then opens
 * the teardown result screen for the saved device to show that the install photo loads there. The
 * other tests cover refusals: an unknown IMEI, an object name already in use, and empty fields.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mapgoo.chedaibaolcqc.baidu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import backend.Backend;
import mg.mapgoo.com.chedaibao.dev.domain.CarInfoBean;
import mg.mapgoo.com.chedaibao.dev.mainten.TeardownResultActivity;

import static mg.mapgoo.com.chedaibao.AppHarness.signIn;
import static mg.mapgoo.com.chedaibao.AppHarness.startBackend;
import static mg.mapgoo.com.chedaibao.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The install flow against the backend stand-in, and its refusals. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInstallTest {

    private Backend backend;
    private DeviceInstallActivity install;

    @Before
    public void setUp() throws Exception {
        backend = startBackend();
        signIn("admin", "123456");
        // The screen is built after sign-in so that it is created with the admin session already
        // in place.
        install = Robolectric.buildActivity(DeviceInstallActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private String text(int id) {
        return ((TextView) install.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) install.findViewById(id)).setText(text);
    }

    private void click(int id) {
        install.findViewById(id).performClick();
    }

    private void queryDevice(String imei) {
        type(R.id.evIMEI, imei);
        click(R.id.btQuery);
        // A query shows a dialog. Waiting until the latest dialog is no longer showing is how the
        // helper knows the answer has been applied, so it relies on the click having shown one.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void installsADeviceThatTeardownThenFinds() throws Exception {
        queryDevice("868120000000004");
        // The device details come as four newline-separated lines: IMEI, type, SIM and owner.
        assertEquals("IMEI: 868120000000004\n类型: GT06有线\nSIM: 13800000004\n所属: admin", text(R.id.tvDevice));
        type(R.id.etPlate, "粤A00001");
        click(R.id.btSearchPlate);
        // The plate matches no stored vehicle, so saving will create a new one.
        waitFor(() -> text(R.id.tvVehicle).equals("未找到该车辆，将新建车辆"));
        type(R.id.etObjectName, "粤A00001");
        click(R.id.btCheckName);
        waitFor(() -> "名称可用".equals(ShadowToast.getTextOfLatestToast()));
        click(R.id.btSave);
        // The saved text carries device 1004 and vehicle 503, the ids the store lookups use later.
        waitFor(() -> text(R.id.tvVehicle).equals("已保存: 设备1004 车辆503"));

        click(R.id.btPhoto);
        // The photo button starts an activity for result. The answer is a 300x200 PNG whose path
        // travels under SELECTED_PHOTOS.
        ShadowActivity.IntentForResult pick = shadowOf(install).getNextStartedActivityForResult();
        File photo = File.createTempFile("front", ".png");
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(install).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(photo.getPath()))));
        // The stored photo list is expected as "1-" followed by the file name. The screen shows
        // that form in tvPhotos and the store keeps it under photos.
        String stored = "1-" + photo.getName();
        waitFor(() -> text(R.id.tvPhotos).equals(stored));
        type(R.id.etFrameNo, "LSVAU2180N2000001");
        click(R.id.btFrameNo);
        waitFor(() -> "车架号已提交".equals(ShadowToast.getTextOfLatestToast()));

        click(R.id.btInstall);
        // Right after install the device has not reported yet, so the state shows a count of 0 and
        // the position reads 0,0.
        waitFor(() -> text(R.id.tvState).equals("设备尚未上报数据(0)") && text(R.id.tvCheckData).equals("粤A00001 位置: 0,0"));
        assertEquals("设备安装成功", ShadowToast.getTextOfLatestToast());
        // The test relies on the store handing back its live object, so the gps pair written here
        // is what the following check reads as 23.13,113.32.
        JsonObject device = backend.store.one("objects", "objectid", 1004);
        device.add("gps", new JsonArray());
        device.getAsJsonArray("gps").add(23.13);
        device.getAsJsonArray("gps").add(113.32);
        click(R.id.btCheck);
        waitFor(() -> text(R.id.tvState).equals("安装检测正常") && text(R.id.tvCheckData).equals("粤A00001 位置: 23.13,113.32"));

        // the teardown flow's queries now find the device on its vehicle
        assertEquals("LSVAU2180N2000001", backend.store.one("vehicles", "plate", "粤A00001").get("vin").getAsString());
        assertEquals(503, device.get("vehicleid").getAsInt());
        assertEquals(stored, device.get("photos").getAsString());
        // Gson fills CarInfoBean from the Objectid and VehicleId keys. The teardown screen loads
        // that device's photos into a ViewPager.
        TeardownResultActivity teardown = Robolectric.buildActivity(TeardownResultActivity.class, new Intent().putExtra(
                "intent_data", new Gson().fromJson("{Objectid: 1004, VehicleId: 503}", CarInfoBean.class))).setup().get();
        ImageView shown = ((ViewPager) teardown.findViewById(R.id.viewPager)).getChildAt(0).findViewById(R.id.ivAd);
        waitFor(() -> shown.getDrawable() != null);
        // A width of 300 on the first page's image shows it is the picture uploaded during
        // install.
        assertEquals(300, shown.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void unknownImeiShowsTheReason() {
        queryDevice("000");
        // An IMEI with no device puts the reason in tvDevice in place of the device details.
        assertEquals("未找到该IMEI对应的设备", text(R.id.tvDevice));
    }

    @Test
    public void objectNameTakenIsRefused() {
        queryDevice("868120000000004");
        type(R.id.etObjectName, "粤A88888");
        click(R.id.btCheckName);
        waitFor(() -> "该名称已被其他设备使用".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toasts means the next wait cannot be satisfied by the name check's toast.
        // The save has to raise the same refusal on its own.
        ShadowToast.reset();
        type(R.id.etPlate, "粤A00001");
        click(R.id.btSave);
        waitFor(() -> "该名称已被其他设备使用".equals(ShadowToast.getTextOfLatestToast()));
        // The save is refused before anything is written, so no vehicle with that plate exists.
        assertNull(backend.store.one("vehicles", "plate", "粤A00001"));
    }

    @Test
    public void emptyFieldsSendNothing() {
        // Every button, clicked with its fields empty, must toast the same prompt and leave no
        // dialog showing, so no request goes out. Toasts are reset each round so that each click
        // has to produce its own toast.
        for (int id : new int[]{R.id.btQuery, R.id.btSearchPlate, R.id.btCheckName, R.id.btSave, R.id.btFrameNo,
                R.id.btInstall, R.id.btCheck}) {
            ShadowToast.reset();
            click(id);
            assertEquals("请补全信息", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
