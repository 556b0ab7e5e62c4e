/*
 * Collects the details of a device uninstall and submits them. initData reads the CarInfoBean
 * passed under "intent_data", fills a shared TeardownRequest with a default reason and result, and
 * asks InstallDevicePresenter for the install record. The success or error callback then fills the
 * request's IDs, taken from the record or from the CarInfoBean. Two groups of check boxes behave
 * as single-choice groups and overwrite the reason and result on the same request. The next button
 * sends the request through the presenter, and on success the teardown list screen opens with the
 * vehicle ID.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.mapgoo.chedaibaolcqc.baidu.R;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.CarInfoBean;
import mg.mapgoo.com.chedaibao.dev.domain.InstallDeviceInfo;
import mg.mapgoo.com.chedaibao.dev.domain.TeardownRequest;
import mg.mapgoo.com.chedaibao.dev.mainten.presenter.InstallDevicePresenter;
import mg.mapgoo.com.chedaibao.dev.mainten.view.UninstallListener;
import mg.mapgoo.com.chedaibao.pub.ImageLoader;
import mg.mapgoo.com.chedaibao.pub.SessionManager;
import mg.mapgoo.com.chedaibao.pub.ImageLoaderProvider;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

/**
 * Serves as the listener for all six check boxes, handles the next button in its onClick override,
 * and receives the query and uninstall results through the UninstallListener methods.
 */
public class TeardownResultActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener, UninstallListener {

    /**
     * 轮播图
     */
    private ViewPager viewPager;
    /**
     * 有无图片提示
     */
    private ImageView emptyImage;
    /**
     * 释放原因
     */
    private CheckBox cbReleaseClean, cbReleaseRepair;
    /**
     * 拆除结果
     */
    private CheckBox cbResultSuccess, cbResultLost, cbResultFailed, cbResultOther;

    /**
     * 下一步
     */
    private Button btnNext;

    /**
     * Created in initData with this activity as both arguments; it serves both the install-record
     * query and the uninstall request.
     */
    private InstallDevicePresenter teardownPresenter;
    /**
     * Taken from the launching intent. When it is null, no query runs and neither callback fills
     * the request's IDs.
     */
    private CarInfoBean carInfo;

    /**
     * 拆机对象
     */
    private TeardownRequest teardownRequest;
    /**
     * 车辆ID
     */
    private String vehicleID;

    /**
     * 参数
     */
    public static final String VEHICLE_ID = "vehicle_id";

    /**
     * The layout is set before super.onCreate, so it is already in place for anything
     * BaseActivity's onCreate does.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_teardown);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initTitle("拆机", true);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        emptyImage = (ImageView) findViewById(R.id.imEmpty);
        btnNext = (Button) findViewById(R.id.btNext);
        // cb1 and cb2 form the release-reason group, and cb3 to cb6 form the result group;
        // onCheckedChanged keeps each group to one choice.
        cbReleaseClean = (CheckBox) findViewById(R.id.cb1);
        cbReleaseRepair = (CheckBox) findViewById(R.id.cb2);
        cbResultSuccess = (CheckBox) findViewById(R.id.cb3);
        cbResultLost = (CheckBox) findViewById(R.id.cb4);
        cbResultFailed = (CheckBox) findViewById(R.id.cb5);
        cbResultOther = (CheckBox) findViewById(R.id.cb6);

        cbReleaseClean.setOnCheckedChangeListener(this);
        cbReleaseRepair.setOnCheckedChangeListener(this);
        cbResultSuccess.setOnCheckedChangeListener(this);
        cbResultLost.setOnCheckedChangeListener(this);
        cbResultFailed.setOnCheckedChangeListener(this);
        cbResultOther.setOnCheckedChangeListener(this);

        // Clicks reach the onClick override below, which handles btNext and then defers to
        // BaseActivity.
        btnNext.setOnClickListener(this);
    }

    private ImageLoader imageLoader;

    @Override
    protected void initData() {
        imageLoader = ImageLoaderProvider.getImageLoader(this);
        // The launching intent must carry extras, since getExtras() is used directly; the bean
        // under "intent_data" may still be null.
        carInfo = (CarInfoBean)this.getIntent().getExtras().getSerializable("intent_data");
        // The defaults equal the values that cb1 and cb3 set, so the request has a reason and a
        // result even if no box is touched.
        teardownRequest = new TeardownRequest();
        //默认释放原因
        teardownRequest.setReleaseReason("结清拆机");
        //默认拆机结果
        teardownRequest.setUninstallResult("拆除成功");

        teardownPresenter = new InstallDevicePresenter(this, this);
        // The loading dialog is shown only when a query actually starts, so each of the callbacks
        // that dismiss it follows a showLoading.
        if(carInfo != null) {
            showLoading("加载中");
            teardownPresenter.queryInstallDevice(String.valueOf(carInfo.getObjectid()), String.valueOf(carInfo.getVehicleId()));
        }
    }

    /**
     * Takes the object and vehicle IDs from the install record and the hold, login ID and login
     * name from the session. The vehicle ID is also kept for the list screen opened after a
     * successful uninstall. A null record closes the dialog but leaves the request without IDs.
     */
    @Override
    public void onQueryObjectInstallSuccess(InstallDeviceInfo bean) {
        dismissLoading();
        if (bean != null) {
            vehicleID = String.valueOf(bean.getVehicleID());
            showImages(bean.getImageList());

            teardownRequest.setHoldID(SessionManager.getInstance().getHoldId());
            teardownRequest.setObjectID(String.valueOf(bean.getObjectID()));
            teardownRequest.setLoginID(String.valueOf(SessionManager.getInstance().getUser().getUserid()));
            teardownRequest.setLoginName(SessionManager.getInstance().getUser().getUsername());
            teardownRequest.setVehicleID(vehicleID);

        }
    }

    /**
     * Falls back to the IDs in carInfo, so the request can still be submitted when the install
     * record can't be loaded; the session values are filled the same way as on success.
     */
    @Override
    public void onQueryObjectInstallError(String msg) {
        dismissLoading();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(this, msg);
        }

        if(carInfo != null) {
            vehicleID = String.valueOf(carInfo.getVehicleId());

            teardownRequest.setHoldID(SessionManager.getInstance().getHoldId());
            teardownRequest.setObjectID(String.valueOf(carInfo.getObjectid()));
            teardownRequest.setLoginID(String.valueOf(SessionManager.getInstance().getUser().getUserid()));
            teardownRequest.setLoginName(SessionManager.getInstance().getUser().getUsername());
            teardownRequest.setVehicleID(vehicleID);
        }
    }

    /**
     * Opens TeardownListActivity with vehicleID under VEHICLE_ID. This screen is not finished, so
     * it stays on the back stack.
     */
    @Override
    public void onUninstallDeviceSuccess() {
        dismissLoading();
        ToastUtils.show(this, "设备拆除成功");
        Intent intent = new Intent(this, TeardownListActivity.class);
        intent.putExtra(VEHICLE_ID, vehicleID);
        startActivity(intent);
    }

    @Override
    public void onUninstallDeviceError(String msg) {
        dismissLoading();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(this, msg);
        }
    }

    /**
     * 填充轮播图
     *
     * @param imgs
     */
    private void showImages(String imgs) {
        // Any non-empty list is paged. For example "a,b" gives two pages, and "a" and "a," give
        // one, because split drops trailing empty strings. Otherwise the empty placeholder stays
        // visible.
        if (!TextUtils.isEmpty(imgs)) {
            emptyImage.setVisibility(View.GONE);
            // The adapter inflates one page per URL when it is built.
            imagePagerAdapter = new ImagePagerAdapter(this, imgs.split(","));
            viewPager.setAdapter(imagePagerAdapter);
        }
    }

    /**
     * 重置释放原因的点击状态
     */
    private void resetReleaseReasons() {
        // Each box that changes here calls onCheckedChanged with false, which sets it false again
        // and leaves the request alone.
        cbReleaseClean.setChecked(false);
        cbReleaseRepair.setChecked(false);
    }

    /**
     * 重置结果的点击状态
     */
    public void resetRepaireResult() {
        cbResultSuccess.setChecked(false);
        cbResultLost.setChecked(false);
        cbResultFailed.setChecked(false);
        cbResultOther.setChecked(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btNext:
                if (teardownRequest != null) {
                    showLoading("请求中");
                    teardownPresenter.uninstallDevice(teardownRequest);
                }
                break;
        }
        super.onClick(v);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb1:
                if (isChecked)
                {
                    resetReleaseReasons();
                    teardownRequest.setReleaseReason("结清拆机");
                }
                cbReleaseClean.setChecked(isChecked);
                break;
            case R.id.cb2:
                if (isChecked)
                {
                    resetReleaseReasons();
                    teardownRequest.setReleaseReason("维修拆机");
                }
                cbReleaseRepair.setChecked(isChecked);
                break;
            case R.id.cb3:
                if (isChecked)
                {
                    resetRepaireResult();
                    teardownRequest.setUninstallResult("拆除成功");
                }
                cbResultSuccess.setChecked(isChecked);
                break;
            case R.id.cb4:
                if (isChecked)
                {
                    resetRepaireResult();
                    teardownRequest.setUninstallResult("设备丢失");
                }
                cbResultLost.setChecked(isChecked);
                break;
            case R.id.cb5:
                if (isChecked)
                {
                    resetRepaireResult();
                    teardownRequest.setUninstallResult("拆除失败");
                }
                cbResultFailed.setChecked(isChecked);
                break;
            case R.id.cb6:
                if (isChecked)
                {
                    resetRepaireResult();
                    teardownRequest.setUninstallResult("其他情况");
                }
                cbResultOther.setChecked(isChecked);
                break;
        }
    }

    private ImagePagerAdapter imagePagerAdapter;

    /**
     * 图片轮播
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private List<View> pageViews;
        private String[] imageUrls;
        private Context context;

        private void createPageViews(String[] imageUrls) {
            pageViews = new ArrayList<>();
            View rootView;
            ImageView adImage;
            for (String url : imageUrls) {
                rootView = View.inflate(context, R.layout.image_view_pager_item, null);
                adImage = (ImageView) rootView.findViewById(R.id.ivAd);
                // Uses the activity's imageLoader, which initData sets before starting the query
                // that leads here.
                imageLoader.display(url, adImage);
                pageViews.add(rootView);
            }
        }

        public ImagePagerAdapter(Context context, String[] imageUrls) {
            this.imageUrls = imageUrls;
            this.context = context;
            createPageViews(this.imageUrls);
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }
    }
}
