package mg.mapgoo.com.chedaibao.dev.main.new_home;

import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.mapgoo.chedaibaolcqc.baidu.R;

import mg.mapgoo.com.chedaibao.base.BaseFragment;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

/**
 * 车牌/车架号拍照: the plate page (0) and the frame-number page (1), showing a picked photo.
 * The page chosen before the view exists is kept and shown once it does.
 */
public class TakePicFragment extends BaseFragment {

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

    /** No camera is driven here: the photo comes from the album. */
    public void takePicture() {
        ToastUtils.show(mContext, "暂不支持拍照，请从相册选择");
    }

    public void loadPicture(String path) {
        pictureView.setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
