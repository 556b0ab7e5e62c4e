/*
 * Hosts one content frame that switches between a camera fragment for plate and frame-number
 * recognition and a QR scanner fragment, with currentIndex (0 plate, 1 frame number, 2 QR) as the
 * shared mode. Tab clicks swap or re-page the fragment, then restyle the three tabs from that
 * index. The action bar's album entry opens a one-photo picker. The picked path goes to the camera
 * fragment in modes 0 and 1. In mode 2 it is decoded as a QR code on a worker thread and passed to
 * DeviceDownActivity. setupFragments needs the views that initView looks up.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.qrcode.QRCodeReader;
import com.mapgoo.chedaibaolcqc.baidu.R;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Hashtable;

import me.iwf.photopicker.PhotoPicker;
import mg.mapgoo.com.chedaibao.base.BaseActivity;

/**
 * 扫一扫
 */
public class SweepCodeActivity extends BaseActivity {

    /**
     * One instance serves both mode 0 and mode 1; only its page changes, through selectPage.
     */
    private TakePicFragment takePicFragment;//识别车牌、车架号
    private ZXingCapFragment zxingCapFragment;//二维码
    private FrameLayout contentFrame;

    private Button takePicButton;
    //快速安装
    private LinearLayout quickInstallLayout;

    private LinearLayout quickUnInstallLayout;//二维码

    private LinearLayout vlrLayout;//车架号
    private ImageView leftImage;
    private TextView leftText;
    private ImageView rightImage;
    private TextView rightText;

    private ImageView vlrImage;
    private TextView vlrText;

    private FragmentManager fragmentManager;
    /**
     * Reassigned with a fresh beginTransaction before every swap, since a committed transaction
     * cannot be committed again.
     */
    private FragmentTransaction fragmentTransaction;

    /**
     * Starts at 0 to match the fragment added in setupFragments. It decides the fragment swaps,
     * the tab highlight and how a picked photo is handled.
     */
    private int currentIndex = 0;
    /**
     * Replaced with an empty list on each picker launch and refilled from the picker's result.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>(); //选中的照片数据
    /**
     * Overwritten by every decodeQrCode call, which runs on a worker thread.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sweep_code);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initTitle(getResources().getString(R.string.license_platerecognition), true);
        // This id is matched in onMenuClick to open the photo picker.
        mCustomActionBar.setRightText(R.id.sweep_code_activity_right_text, "相册");
        contentFrame = findViewById(R.id.flContent);

        takePicButton=findViewById(R.id.btTakePic);
        quickInstallLayout = findViewById(R.id.quickInstall);
        quickUnInstallLayout = findViewById(R.id.quickUnInstall);
        vlrLayout = findViewById(R.id.llVLR);

        leftImage = findViewById(R.id.imLeft);
        leftText = findViewById(R.id.tvLeft);
        rightImage = findViewById(R.id.imRight);
        rightText = findViewById(R.id.tvRight);
        vlrImage = findViewById(R.id.imVLR);
        vlrText = findViewById(R.id.tvVLR);
    }

    @Override
    protected void setupFragments() {
        takePicFragment = new TakePicFragment();
        zxingCapFragment = new ZXingCapFragment();

        takePicButton.setOnClickListener(this);
        quickInstallLayout.setOnClickListener(this);
        quickUnInstallLayout.setOnClickListener(this);
        vlrLayout.setOnClickListener(this);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // add rather than replace because the frame is still empty; the camera fragment is the
        // starting content for mode 0.
        fragmentTransaction.add(contentFrame.getId(), takePicFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btTakePic:
                if (takePicFragment!=null){
                    takePicFragment.takePicture();
                }
                break;
            case R.id.quickInstall://车牌号识别
                mCustomActionBar.setTitle(getResources().getString(R.string.license_platerecognition));
                // A fragment swap happens only when leaving QR mode. Moving between 0 and 1 keeps
                // the same instance and only changes its page, so a click from 1 to 0 runs no
                // transaction.
                if (currentIndex != 0&&currentIndex!=1) {
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(contentFrame.getId(), takePicFragment);
                    fragmentTransaction.commit();
                    takePicButton.setVisibility(View.VISIBLE);
                }
                // Runs on every click of this tab, even when no swap happened, so the page always
                // matches the tab.
                takePicFragment.selectPage(0);
                currentIndex = 0;
                break;
            case R.id.llVLR://车架识别
                mCustomActionBar.setTitle(getResources().getString(R.string.vehicle_identification));
                if (currentIndex != 0&&currentIndex!=1) {
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(contentFrame.getId(), takePicFragment);
                    fragmentTransaction.commit();
                    takePicButton.setVisibility(View.VISIBLE);
                }
                takePicFragment.selectPage(1);
                currentIndex = 1;
                break;
            case R.id.quickUnInstall://二维码识别
                mCustomActionBar.setTitle(getResources().getString(R.string.quick_uninstall));
                // Swaps only when not already in QR mode. The capture button is hidden because the
                // QR fragment does not use it.
                if (currentIndex != 2) {
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(contentFrame.getId(), zxingCapFragment);
                    fragmentTransaction.commit();
                    takePicButton.setVisibility(View.GONE);
                }
                currentIndex = 2;
                break;
            default:
                break;

        }
        // Runs after every click, including unmatched ids, using the already updated index.
        updateTabStyles();
        super.onClick(v);
    }

    /**
     * 更新标签样式
     */
    private void updateTabStyles() {
        // Exactly one tab gets the highlighted icon and primary color. The final else covers mode
        // 2 and any other value.
        if (currentIndex == 0) {
            leftImage.setBackgroundResource(R.drawable.ewm_btn_cph_pressed);
            leftText.setTextColor(getResources().getColor(R.color.colorPrimary));

            vlrImage.setBackgroundResource(R.drawable.ic_vlr_normal);
            vlrText.setTextColor(getResources().getColor(com.car.brand.R.color.white));

            rightImage.setBackgroundResource(R.drawable.ic_scan_normal);
            rightText.setTextColor(getResources().getColor(com.car.brand.R.color.white));
        } else if (currentIndex == 1) {
            vlrImage.setBackgroundResource(R.drawable.ic_vlr_select);
            vlrText.setTextColor(getResources().getColor(R.color.colorPrimary));

            leftImage.setBackgroundResource(R.drawable.ewm_btn_cph_default);
            leftText.setTextColor(getResources().getColor(com.car.brand.R.color.white));

            rightImage.setBackgroundResource(R.drawable.ic_scan_normal);
            rightText.setTextColor(getResources().getColor(com.car.brand.R.color.white));
        } else {
            leftImage.setBackgroundResource(R.drawable.ewm_btn_cph_default);
            leftText.setTextColor(getResources().getColor(com.car.brand.R.color.white));

            vlrImage.setBackgroundResource(R.drawable.ic_vlr_normal);
            vlrText.setTextColor(getResources().getColor(com.car.brand.R.color.white));

            rightImage.setBackgroundResource(R.drawable.ic_scan_pressed);
            rightText.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    public void onMenuClick(int id) {
        switch (id) {
            case R.id.sweep_code_activity_right_text:
                // A fresh empty list means the picker opens with nothing preselected. Because
                // setPhotoCount is 1, only the first path is ever used.
                selectedPhotos = new ArrayList<>();
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(false)
                        .setPreviewEnabled(true)
                        .setSelected(selectedPhotos)
                        .start(this);
                break;
        }
        super.onMenuClick(id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理返回的照片list
        if (resultCode == RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            ArrayList<String> photosTemp = null;
            if (data != null) {
                photosTemp = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            // Cleared before refilling so an earlier path never survives. A result with no photos
            // then returns at the size check.
            selectedPhotos.clear();
            if (photosTemp != null) {
                selectedPhotos.addAll(photosTemp);
            }

            if (selectedPhotos.size() == 0) {
                return;
            }
            if (takePicFragment!=null) {
                final String photoPath = selectedPhotos.get(0);
                // In QR mode, decoding the file and scanning it both run off the main thread.
                if (currentIndex!= 0&&currentIndex!=1) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Result result = decodeQrCode(photoPath);
                            if (result == null) {
                                // The Toast is shown on the main thread, so this worker thread ends.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "二维码图片格式有误", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                // The decoded text from the zxing Result is passed through the
                                // Latin-1/GB2312 check before use.
                                String resultStr = fixChineseEncoding(result.toString());
                                // The text travels under the "scan_imei" extra, and this screen is
                                // closed after the launch.
                                Intent intent = new Intent(SweepCodeActivity.this, DeviceDownActivity.class);
                                intent.putExtra("scan_imei", resultStr);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }).start();
                } else {
                    // In modes 0 and 1 the path goes straight to the camera fragment.
                    takePicFragment.loadPicture(photoPath);
                }
            }
        }
    }

    /**
     * 识别二维码
     */
    protected Result decodeQrCode(String url) {
        // Tells zxing to read byte segments of the code as UTF-8.
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        BitmapFactory.Options op = new BitmapFactory.Options();//获取图片的属性
        // This first pass returns no bitmap; it only fills outWidth and outHeight.
        op.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFile(url, op);//获取尺寸
        op.inJustDecodeBounds = false;
        //缩放比，由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        float w = op.outHeight / 200f;//这里设置高度为200f
        w = w < 1 ? 1 : w;
        op.inSampleSize = (int) w;
        bitmap = BitmapFactory.decodeFile(url, op);
        // 文件无法解码成图片
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel. RGBLuminanceSource turns these into brightness values, and
        // HybridBinarizer thresholds them locally before the QR reader sees them.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            // No code found, a failed checksum or a bad format is each printed and ends in the
            // null return below, which the caller reports as a bad image.
            return reader.decode(binaryBitmap, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * If every character fits Latin-1, the text is treated as GB2312 bytes that were read as
     * Latin-1: its Latin-1 bytes are decoded again as GB2312. Plain ASCII such as "86012345" gives
     * the same bytes and the same string back, so digit-only results pass unchanged. Text that
     * already holds characters outside Latin-1 is returned as is. An unsupported charset yields
     * "".
     */
    private String fixChineseEncoding(String input) {
        String iso88591 = "ISO-8859-1";
        String gb2312 = "GB2312";
        boolean canBeEncodedToLatin1 = false;
        String result = null;
        try {
            canBeEncodedToLatin1 = Charset.forName(iso88591).newEncoder().canEncode(input);
            if (canBeEncodedToLatin1) {
                byte[] bytes = input.getBytes(iso88591);
                result = new String(bytes, gb2312);
            } else {
                result = input;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * Exposes the current mode (0, 1 or 2) to other classes.
     */
    public int getCurrentIndex() {
        return currentIndex;
    }
}
