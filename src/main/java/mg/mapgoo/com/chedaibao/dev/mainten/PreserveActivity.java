/*
 * Reads the repair order passed in the ORDER extra and adds SceneFragment to flContent. It then
 * asks OrderDetailPresenter for that order's detail by RecID while a loading dialog shows. On
 * success the detail is stored and the fragment is told through onOrderDetailLoaded; the fragment
 * reads both beans back through the getters. On failure the loading ends, the reason is toasted
 * and orderDetailBean stays null.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import android.os.Bundle;

import com.mapgoo.chedaibaolcqc.baidu.R;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.MaintenBean;
import mg.mapgoo.com.chedaibao.dev.domain.OrderDetailBean;
import mg.mapgoo.com.chedaibao.dev.mainten.presenter.OrderDetailPresenter;
import mg.mapgoo.com.chedaibao.dev.mainten.view.OrderDetailListener;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

/**
 * 现场处理: hosts SceneFragment for the repair order it is started with (extra ORDER), loads that
 * order's detail and hands it to the fragment.
 */
public class PreserveActivity extends BaseActivity implements OrderDetailListener {

    public static final String ORDER = "order";

    /** Told when the order detail has arrived. */
    public interface OnOrderDetailListener {
        void onOrderDetailLoaded();
    }

    private MaintenBean.ResultBean resultBean;
    private OrderDetailBean orderDetailBean;
    private SceneFragment sceneFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_preserve);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initTitle("现场处理", true);
        // Cast from the Serializable extra; initData dereferences it, so the activity needs this
        // extra to be present.
        resultBean = (MaintenBean.ResultBean) getIntent().getSerializableExtra(ORDER);
    }

    @Override
    protected void setupFragments() {
        sceneFragment = new SceneFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.flContent, sceneFragment).commit();
    }

    @Override
    protected void initData() {
        showLoading("加载中");
        // RecID is sent as its decimal string, for example 42 as "42".
        new OrderDetailPresenter(this, this).getOrderDetail(String.valueOf(resultBean.getRecID()));
    }

    public MaintenBean.ResultBean getResultBean() {
        return resultBean;
    }

    public OrderDetailBean getOrderDetailBean() {
        // Null until onGetOrderDetailSuccess has run, so callers should wait for
        // onOrderDetailLoaded before reading it.
        return orderDetailBean;
    }

    @Override
    public void onGetOrderDetailSuccess(OrderDetailBean orderDetailBean) {
        dismissLoading();
        // Stored before the fragment is told, so a getOrderDetailBean call made from
        // onOrderDetailLoaded sees the new value.
        this.orderDetailBean = orderDetailBean;
        sceneFragment.onOrderDetailLoaded();
    }

    @Override
    public void onGetOrderDetailError(String msg) {
        dismissLoading();
        ToastUtils.show(mContext, msg);
    }
}
