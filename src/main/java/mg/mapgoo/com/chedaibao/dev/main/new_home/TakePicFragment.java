/*
 * Shows a prompt for the current page and one picture. takePicture launches a camera app and shows
 * the small bitmap it returns, while loadPicture decodes a picked file. Both write to the same
 * image view, so the last one wins.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.mapgoo.chedaibaolcqc.baidu.R;

import mg.mapgoo.com.chedaibao.base.BaseFragment;

/**
 * 车牌/车架号拍照: the plate page (0) and the frame-number page (1), showing a photo picked from the
 * album or taken with the camera app.
 * The page chosen before the view exists is kept and shown once it does.
 */
public class TakePicFragment extends BaseFragment {

    private static final int REQUEST_CAPTURE = 1;
    /**
     * Indexed by page, so selectPage accepts only 0 and 1; any other value throws once the view
     * exists.
     */
    private static final String[] PAGES = {"请拍摄或从相册选择车牌照片", "请拍摄或从相册选择车架号照片"};
    private int page;
    private TextView pageText;
    private ImageView pictureView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_take_pic;
    }

    @Override
    protected void initView() {
        pageText = (TextView) rootView.findViewById(R.id.tvPage);
        pictureView = (ImageView) rootView.findViewById(R.id.ivPicture);
        selectPage(page);
    }

    public void selectPage(int page) {
        this.page = page;
        if (pageText != null) {
            pageText.setText(PAGES[page]);
        }
    }

    /** Asks the camera app for a photo; its picture comes back in onActivityResult. */
    public void takePicture() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAPTURE && resultCode == Activity.RESULT_OK && data != null) {
            // Without an output location, the camera app returns a small thumbnail bitmap in the
            // "data" extra, and that thumbnail is what is shown.
            pictureView.setImageBitmap((Bitmap) data.getParcelableExtra("data"));
        }
    }

    public void loadPicture(String path) {
        // Needs the view to exist. A file that cannot be decoded gives null, which clears the
        // picture.
        pictureView.setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
