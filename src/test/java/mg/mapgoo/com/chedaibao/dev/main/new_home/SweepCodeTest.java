/*
 * Exercises the scan screen with native graphics, so bitmaps hold real pixels. The three tabs are
 * plate recognition, frame-number recognition and QR code, and each switches the title, the page
 * prompt, the highlighted tab colour and the content view. Photos come from the album picker,
 * answered with a SELECTED_PHOTOS path list, or from the camera, answered with a bitmap under
 * "data". In QR mode a picked photo is decoded off the main thread. A readable code finishes the
 * screen and starts the teardown screen with the decoded IMEI, while an unreadable one only
 * toasts. In the other modes the picture is shown in the top page of the content frame.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mapgoo.chedaibaolcqc.baidu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import static mg.mapgoo.com.chedaibao.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 扫一扫: the three modes, and photos from the album shown or decoded as a QR code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SweepCodeTest {

    private SweepCodeActivity sca;

    @Before
    public void setUp() {
        sca = Robolectric.buildActivity(SweepCodeActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) sca.findViewById(id)).getText().toString();
    }

    private String title() {
        // The title is read as the second child of the custom action bar, so this depends on that
        // layout's child order.
        return ((TextView) ((ViewGroup) sca.findViewById(R.id.customActionBar)).getChildAt(1)).getText().toString();
    }

    private int color(int id) {
        return ((TextView) sca.findViewById(id)).getCurrentTextColor();
    }

    private void tap(int id) {
        sca.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper before the assertions look at
        // the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A PNG of a QR code holding the text, or a blank one when text is null. */
    private static String png(String text) throws Exception {
        // new BitMatrix(120) is a 120x120 matrix with every bit clear, which gives an all-white
        // image holding no code. Otherwise ZXing encodes the text into a matrix of the same size.
        BitMatrix code = text == null ? new BitMatrix(120) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120);
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 120; y++) {
                // Each set bit becomes a black pixel and each clear bit a white one, one pixel per
                // module.
                bitmap.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The file goes in the app's cache directory so the screen can open it by path.
        File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Taps 相册 and answers the picker with the path, or cancels it when path is null. */
    private void pick(String path) {
        tap(R.id.sweep_code_activity_right_text);
        ShadowActivity.IntentForResult picker = shadowOf(sca).getNextStartedActivityForResult();
        // The album picker must start with request code 233. The recreated-screen test delivers
        // its result with the same code.
        assertEquals(233, picker.requestCode);
        // The same picker intent is also drained from the plain started-activity queue. Later
        // getNextStartedActivity calls then see only what follows the pick.
        shadowOf(sca).getNextStartedActivity();
        // A cancelled pick still sends a list, and that list holds one null path. The screen has
        // to ignore it because of the result code.
        shadowOf(sca).receiveResult(picker.intent, path == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(path))));
    }

    @Test
    public void tabsSwitchTitlePageAndScanner() {
        // colorPrimary marks the active tab, and an inactive tab reads white.
        int blue = sca.getResources().getColor(R.color.colorPrimary);
        assertEquals("车牌识别", title());
        assertEquals("请拍摄或从相册选择车牌照片", text(R.id.tvPage));
        assertEquals(blue, color(R.id.tvLeft));

        tap(R.id.llVLR);
        assertEquals("车架号识别", title());
        assertEquals("请拍摄或从相册选择车架号照片", text(R.id.tvPage));
        assertEquals(blue, color(R.id.tvVLR));
        assertEquals(Color.WHITE, color(R.id.tvLeft));

        tap(R.id.quickUnInstall);
        assertEquals("二维码", title());
        assertEquals(blue, color(R.id.tvRight));
        // In QR mode the take-picture button is hidden and the content frame holds the scanner
        // view.
        assertEquals(View.GONE, sca.findViewById(R.id.btTakePic).getVisibility());
        assertTrue(((FrameLayout) sca.findViewById(R.id.flContent)).getChildAt(0) instanceof ZXingScannerView);

        tap(R.id.quickInstall);
        assertEquals("请拍摄或从相册选择车牌照片", text(R.id.tvPage));
        assertEquals(blue, color(R.id.tvLeft));
        assertEquals(View.VISIBLE, sca.findViewById(R.id.btTakePic).getVisibility());
    }

    @Test
    public void qrPhotoOpensTeardownWithItsImei() throws Exception {
        tap(R.id.quickUnInstall);
        pick(null);
        // A cancelled pick starts nothing and shows no toast.
        assertNull(shadowOf(sca).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());

        pick(png(null));
        // A blank image cannot be decoded, so the format-error toast appears.
        waitFor(() -> "二维码图片格式有误".equals(ShadowToast.getTextOfLatestToast()));
        // The decoding thread ends once it has reported.
        waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(s -> Arrays.toString(s).contains("SweepCodeActivity$")));

        pick(png("868120000000001"));
        // A QR code holding an IMEI makes the screen finish and start the teardown screen.
        waitFor(sca::isFinishing);
        Intent intent = shadowOf(sca).getNextStartedActivity();
        assertEquals("868120000000001", intent.getStringExtra("scan_imei"));
        // Building DeviceDownActivity from that same intent shows the IMEI already filled into
        // evIMEI.
        DeviceDownActivity down = Robolectric.buildActivity(DeviceDownActivity.class, intent).setup().get();
        assertEquals("868120000000001", ((EditText) down.findViewById(R.id.evIMEI)).getText().toString());
    }

    @Test
    public void albumPhotoShowsInThePage() throws Exception {
        tap(R.id.llVLR);
        pick(png("x"));
        // A width of 120 matches the PNG from png, showing the album picture itself is displayed.
        assertEquals(120, shown().getWidth());
    }

    @Test
    public void albumPhotoShowsWhenTheScreenWasRecreatedMeanwhile() throws Exception {
        // recreate() replaces the instance with one restored from saved state. The result then
        // goes straight to the new instance, as if the picker had answered after recreation.
        sca = Robolectric.buildActivity(SweepCodeActivity.class).setup().recreate().get();
        sca.onActivityResult(233, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(png("x")))));
        assertEquals(120, shown().getWidth());
    }

    /** The picture of the page on top (a recreated screen also holds its restored page below). */
    private Bitmap shown() {
        ViewGroup pages = sca.findViewById(R.id.flContent);
        // The last child of flContent is taken as the top page. Its ivPicture must hold a
        // BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) pages.getChildAt(pages.getChildCount() - 1).findViewById(R.id.ivPicture)).getDrawable()).getBitmap();
    }

    @Test
    public void cameraPhotoShowsInThePage() {
        tap(R.id.btTakePic);
        ShadowActivity.IntentForResult camera = shadowOf(sca).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        shadowOf(sca).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The test requires the very bitmap object returned by the camera to end up in the page.
        assertSame(photo, shown());
    }
}
