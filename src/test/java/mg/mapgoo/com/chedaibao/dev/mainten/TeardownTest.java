/*
 * Walks the device teardown flow screen by screen, building each next activity by hand from the
 * intent the previous one queued and checking its class first. The fields carry state across
 * steps. down is the IMEI screen built in setUp, and verify is set by verify(); later assertions
 * read both after other screens have finished. teardown() chains verify() with the password step
 * and waits for loading to end. list() opens the remaining-devices list and confirms one removal.
 * Some tests replace backend routes or edit store records to reach refusal and bad-IMEI paths.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mapgoo.chedaibaolcqc.baidu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import mg.mapgoo.com.chedaibao.dev.domain.CarInfoBean;
import mg.mapgoo.com.chedaibao.dev.main.new_home.DeviceDownActivity;
import mg.mapgoo.com.chedaibao.dev.scanqr.ZxingCapActivity;

import static mg.mapgoo.com.chedaibao.AppHarness.signIn;
import static mg.mapgoo.com.chedaibao.AppHarness.startBackend;
import static mg.mapgoo.com.chedaibao.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teardown flow against the backend stand-in: IMEI, scan, verify, teardown, remaining list. */
@RunWith(RobolectricTestRunner.class)
public class TeardownTest {

    private Backend backend;
    private DeviceDownActivity down;
    private VerifyInfoActivity verify;

    @Before
    public void setUp() throws Exception {
        backend = startBackend();
        // The intent queued by sign-in is taken and dropped, because the test builds
        // DeviceDownActivity itself.
        shadowOf(signIn("admin", "123456")).getNextStartedActivity();
        down = Robolectric.buildActivity(DeviceDownActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static Intent next(Activity activity) {
        // Backend answers arrive asynchronously, so the helper waits with peek, which does not
        // consume the intent, and then takes the intent with get.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails the test if the intent names a different screen, so each step checks where it
        // leads before the screen is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private VerifyInfoActivity verify(String imei) {
        type(down, R.id.evIMEI, imei);
        down.findViewById(R.id.btNext).performClick();
        // Keeps the new screen in the field, because later checks read it after the list screen
        // sends the next IMEI back to it.
        return verify = open(VerifyInfoActivity.class, next(down));
    }

    private TeardownResultActivity teardown() {
        // Always uses the first device's IMEI, whose object is 1001 in the later store checks.
        type(verify("868120000000001"), R.id.etPassWord, "123456");
        verify.findViewById(R.id.btNext).performClick();
        TeardownResultActivity teardown = open(TeardownResultActivity.class, next(verify));
        // The result screen loads behind a progress dialog, so the latest dialog closing marks the
        // end of its queries.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return teardown;
    }

    @Test
    public void imeiOpensVerifyWithTheDevice() {
        // An empty IMEI is rejected on the screen itself. A toast asks to complete the info, and
        // no loading dialog is left showing.
        down.findViewById(R.id.btNext).performClick();
        assertEquals("请补全信息", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        type(down, R.id.evIMEI, "000");
        down.findViewById(R.id.btNext).performClick();
        // An unknown IMEI does reach the backend, so the "no device for this IMEI" toast has to be
        // awaited.
        waitFor(() -> "未找到该IMEI对应的设备".equals(ShadowToast.getTextOfLatestToast()));

        VerifyInfoActivity v = verify("868120000000001");
        assertEquals("868120000000001", text(v, R.id.tvIMEI));
        assertEquals("admin", text(v, R.id.tvSuperUser));
        assertEquals("GT06有线", text(v, R.id.tvDeviceType));
        assertEquals("粤B12345", text(v, R.id.tvDeviceName));
        assertEquals("13800000001", text(v, R.id.tvSIMCode));
    }

    @Test
    public void scanOrHandInputFillsTheField() {
        down.findViewById(R.id.ivScan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(down).getNextStartedActivityForResult();
        // Request codes can carry fragment bits in their upper 16 bits, so only the low 16 bits
        // are compared with the scan request code 100.
        assertEquals(100, scan.requestCode & 0xffff);
        ZxingCapActivity cap = open(ZxingCapActivity.class, scan.intent);
        ZXingScannerView scanner = (ZXingScannerView) ((ViewGroup) cap.findViewById(R.id.flZxing)).getChildAt(0);
        // The scanner view adds its preview child asynchronously, so the flash is toggled only
        // after that child exists.
        waitFor(() -> scanner.getChildCount() > 0);
        ImageView flash = cap.findViewById(R.id.ivFlash);
        flash.performClick();
        assertTrue(scanner.getFlash());
        // The button's background shows what the next tap will do: the flash-off icon while the
        // flash is on, and the flash-on icon while it is off.
        assertEquals(R.drawable.ic_flash_off_scan, shadowOf(flash.getBackground()).getCreatedFromResId());
        flash.performClick();
        assertFalse(scanner.getFlash());
        assertEquals(R.drawable.ic_flash_on_scan, shadowOf(flash.getBackground()).getCreatedFromResId());

        // A decoded QR result finishes the capture screen with the text as its result.
        // receiveResult then hands that result to down by hand, since the two screens were built
        // separately.
        cap.handleResult(new Result("868120000000002", null, null, BarcodeFormat.QR_CODE));
        assertTrue(cap.isFinishing());
        shadowOf(down).receiveResult(scan.intent, shadowOf(cap).getResultCode(), shadowOf(cap).getResultIntent());
        assertEquals("868120000000002", text(down, R.id.evIMEI));

        cap = open(ZxingCapActivity.class, scan.intent);
        cap.findViewById(R.id.btHandInput).performClick();
        assertTrue(cap.isFinishing());
        // Hand input finishes the capture screen and opens HandleInputActivity. An empty confirm
        // is refused by a toast, and a typed IMEI fills down's field without any receiveResult.
        HandleInputActivity input = open(HandleInputActivity.class, next(cap));
        input.findViewById(R.id.btConfirm).performClick();
        assertEquals("请输入IMEI", ShadowToast.getTextOfLatestToast());
        type(input, R.id.etImei, "868120000000003");
        input.findViewById(R.id.btConfirm).performClick();
        assertTrue(input.isFinishing());
        assertEquals("868120000000003", text(down, R.id.evIMEI));
    }

    @Test
    public void passwordOfTheParentAccountOpensTeardown() {
        VerifyInfoActivity v = verify("868120000000001");
        v.findViewById(R.id.btNext).performClick();
        assertEquals("请补全信息", ShadowToast.getTextOfLatestToast());

        type(v, R.id.etPassWord, "000000");
        v.findViewById(R.id.btNext).performClick();
        // The backend refuses a wrong parent-account password with a toast, and no screen opens.
        waitFor(() -> "上级账户密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(v, R.id.etPassWord, "123456");
        v.findViewById(R.id.btNext).performClick();
        Intent intent = next(v);
        assertEquals(TeardownResultActivity.class.getName(), intent.getComponent().getClassName());
        // The teardown screen receives the whole CarInfoBean under intent_data. Its object id,
        // 1001, is the device behind the first IMEI.
        assertEquals(1001, ((CarInfoBean) intent.getSerializableExtra("intent_data")).getObjectid());
    }

    @Test
    public void teardownShowsPhotosAndRemovesTheDevice() {
        TeardownResultActivity t = teardown();
        ViewPager pager = t.findViewById(R.id.viewPager);
        // This device has two photos, so the pager holds two pages and the empty image stays
        // hidden. The photos then load asynchronously into each page's ivAd.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, t.findViewById(R.id.imEmpty).getVisibility());
        ImageView photo = pager.getChildAt(0).findViewById(R.id.ivAd);
        waitFor(() -> photo.getDrawable() != null);

        CheckBox clean = t.findViewById(R.id.cb1);
        CheckBox repair = t.findViewById(R.id.cb2);
        CheckBox success = t.findViewById(R.id.cb3);
        // cb1 and cb3 start checked. Clicking cb2 replaces cb1 as the reason, and cb5 replaces cb3
        // as the result, which is why the record below holds the repair reason and the failed
        // result.
        assertTrue(clean.isChecked() && success.isChecked());
        repair.performClick();
        t.findViewById(R.id.cb5).performClick();
        assertFalse(clean.isChecked() || success.isChecked());
        assertTrue(repair.isChecked());

        t.findViewById(R.id.btNext).performClick();
        Intent list = next(t);
        assertEquals("设备拆除成功", ShadowToast.getTextOfLatestToast());
        // The list screen opens with vehicle id 501. Object 1001 has lost its vehicleid in the
        // store, so the device is unbound.
        assertEquals("501", list.getStringExtra("vehicle_id"));
        assertFalse(backend.store.one("objects", "objectid", 1001).has("vehicleid"));
        JsonObject record = backend.store.one("teardowns", "objectid", 1001);
        assertEquals("维修拆机", record.get("releasereason").getAsString());
        assertEquals("拆除失败", record.get("uninstallresult").getAsString());
    }

    @Test
    public void refusalsWithoutReasonEndTheLoading() {
        // Both routes now refuse with an empty reason. The loading must still end, the empty image
        // must show for the missing photos, and the device must stay bound.
        backend.route("api/QueryInstallDevice", request -> { throw new Backend.Refused(""); });
        backend.route("api/UninstallDevice", request -> { throw new Backend.Refused(""); });
        TeardownResultActivity t = teardown();
        assertEquals(View.VISIBLE, t.findViewById(R.id.imEmpty).getVisibility());
        t.findViewById(R.id.btNext).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(backend.store.one("objects", "objectid", 1001).has("vehicleid"));
    }

    /**
     * Used for both rounds of listRemovesTheNextDeviceOrEnds. The list must hold exactly one
     * remaining device. Its remove button asks for confirmation, and the removal counts as done
     * once the dialog has closed after the positive button.
     */
    private TeardownListActivity list(Intent intent) {
        TeardownListActivity list = open(TeardownListActivity.class, intent);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals(1, rows.getChildCount());
        assertEquals("粤B12345-无线", ((TextView) rows.getChildAt(0).findViewById(R.id.deviceName)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.btRemove).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认拆除?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !confirm.isShowing());
        return list;
    }

    @Test
    public void listRemovesTheNextDeviceOrEnds() {
        TeardownResultActivity t = teardown();
        t.findViewById(R.id.btNext).performClick();
        Intent intent = next(t);

        TeardownListActivity list = list(intent);
        // Confirming removal of the next device finishes both the list and the result screen. Its
        // IMEI goes back to verify, which shows it with the password field cleared for the next
        // round.
        waitFor(list::isFinishing);
        assertTrue(t.isFinishing());
        assertEquals("868120000000002", text(verify, R.id.tvIMEI));
        assertEquals("", text(verify, R.id.etPassWord));

        // With object 1002's IMEI blanked, confirming fails with the "current device's IMEI is
        // abnormal" toast and the list stays open. btEnd then finishes the list and verify screens
        // and clears down's IMEI field.
        backend.store.one("objects", "objectid", 1002).addProperty("imei", "");
        list = list(intent);
        assertEquals("当前设备的IMEI异常", ShadowToast.getTextOfLatestToast());
        list.findViewById(R.id.btEnd).performClick();
        assertTrue(list.isFinishing() && verify.isFinishing());
        assertEquals("", text(down, R.id.evIMEI));
    }
}
