/*
 * Lists devices for the vehicle given by the "vehicle_id" extra and lets the user tear one down.
 * TeardownListPresenter loads the list on start and on each pull to refresh, and each result
 * rebuilds the adapter and toggles the empty view. Tapping a row's child view asks for
 * confirmation and then queries that row's IMEI with ImeiQueryPresenter; either answer posts event
 * 701, has the application finish TeardownResultActivity and finishes this screen. The end button
 * has the application finish the result and verification screens, posts 501 and finishes.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mapgoo.chedaibaolcqc.baidu.R;
import com.mapgoo.widget.MapGooSwipeRefreshLayout;
import com.mapgoo.widget.ConfirmDialogBuilder;

import java.util.List;

import mg.mapgoo.com.chedaibao.CDBApplication;
import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.CarInfoBean;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.TeardownListBean;
import mg.mapgoo.com.chedaibao.dev.mainten.view.ImeiQueryListener;
import mg.mapgoo.com.chedaibao.dev.mainten.view.TeardownListListener;
import mg.mapgoo.com.chedaibao.dev.mainten.presenter.ImeiQueryPresenter;
import mg.mapgoo.com.chedaibao.dev.mainten.presenter.TeardownListPresenter;
import mg.mapgoo.com.chedaibao.pub.RecyclerViewDivider;
import mg.mapgoo.com.chedaibao.pub.SessionManager;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

public class TeardownListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, TeardownListListener, ImeiQueryListener {

    private MapGooSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private Button endButton;
    private View emptyView;
    /**
     * Replaced by each non-null result, and the adapter is rebuilt around it.
     */
    private List<TeardownListBean.ResultBean> teardownList;
    private TeardownListAdapter teardownListAdapter;
    private TeardownListPresenter deviceListPresenter;
    private ImeiQueryPresenter imeiQueryPresenter;
    /**
     * Without a vehicle ID neither start nor refresh loads anything.
     */
    private String vehicleID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_teardown_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initTitle("拆除列表", false);
        refreshLayout = (MapGooSwipeRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        endButton = (Button) findViewById(R.id.btEnd);
        emptyView = findViewById(R.id.emptyView);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new RecyclerViewDivider(mContext, 0, R.drawable.recycler_view_divider));


        refreshLayout.setOnRefreshListener(this);
        endButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        vehicleID = getIntent().getStringExtra("vehicle_id");
        deviceListPresenter = new TeardownListPresenter(this, this);
        // This activity is the listener for both presenters, so list results and IMEI results
        // arrive on separate callbacks.
        imeiQueryPresenter = new ImeiQueryPresenter(this, this);

        if (!TextUtils.isEmpty(vehicleID)) {
            // The spinner is started by code here because no pull gesture triggered this first
            // load.
            refreshLayout.autoRefresh();
            deviceListPresenter.getDeviceList(SessionManager.getInstance().getUserId(), vehicleID);
        }
    }

    @Override
    public void onRefresh() {

        if (!TextUtils.isEmpty(vehicleID)) {
            refreshLayout.autoRefresh();
            deviceListPresenter.getDeviceList(SessionManager.getInstance().getUserId(), vehicleID);
        }

    }

    @Override
    public void onGetDeviceList(TeardownListBean teardownListBean) {

        if (teardownListBean != null) {
            teardownList = teardownListBean.getResult();

            // A new adapter is made for any list, so an empty one clears the rows. A null result
            // keeps the previous adapter and its rows.
            if (teardownList != null) {

                teardownListAdapter = new TeardownListAdapter(R.layout.teardown_list_item, teardownList);
                teardownListAdapter.setOnItemChildClickListener(this);
                recyclerView.setAdapter(teardownListAdapter);
            }

            // The empty view shows exactly when no rows are shown.
            emptyView.setVisibility(teardownListAdapter == null || teardownListAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);

        }

        // Runs for a null bean as well, so the spinner stops whenever the presenter answers with a
        // list.
        refreshLayout.refreshComplete();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btEnd:

                // 关闭拆卸结果对话框页面和拆除列表页面和校验dialog
                ((CDBApplication) getApplication()).finishActivity(TeardownResultActivity.class);
                ((CDBApplication) getApplication()).finishActivity(VerifyInfoActivity.class);

                // 通知清空已输入的IMEI
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(501));

                // The other screens are closed and subscribers notified before this one finishes;
                // TeardownFragment is the subscriber of 501 in this package.
                finish();
                break;
            default:
                break;
        }

        super.onClick(view);
    }

    @Override
    public void onGetError(String s) {
        // An error keeps any rows already shown and shows the empty view only when there are none.
        if (teardownListAdapter == null || teardownListAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }

        ToastUtils.show(this, s);

        refreshLayout.refreshComplete();
    }

    @Override
    public void onImeiQuerySuccess(CarInfoBean carInfoBean) {

        // Event 701 carries the car info only when the query found one; otherwise it is posted
        // with no content.
        dismissLoading();
        if (carInfoBean != null) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(701, carInfoBean));
        }else{
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(701));
        }

        ((CDBApplication) getApplication()).finishActivity(TeardownResultActivity.class);
        // Both outcomes end here, leaving the list screen and the result screen closed.
        finish();

    }

    @Override
    public void onImeiQueryFailued(String s) {
        ((CDBApplication) getApplication()).finishActivity(TeardownResultActivity.class);
        // Failure ends like a null result: a bare 701 and both screens closed, with s not shown.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(701));

        finish();
    }

    @Override
    public boolean onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {

        // Every child click on a row opens the confirmation; which child view was tapped is not
        // checked.
        ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialogBuilder(this);
        confirmDialogBuilder.setMessage("确认拆除?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // position and adapter are final so the click listener can read the row
                        // when the user confirms.
                        String imei = ((TeardownListBean.ResultBean) adapter.getItem(position)).getImei();

                        // A row without an IMEI only toasts that its IMEI is abnormal; otherwise
                        // the loading dialog opens and the query starts.
                        if (TextUtils.isEmpty(imei)){
                            ToastUtils.show(TeardownListActivity.this, "当前设备的IMEI异常");
                        }else {
                            showLoading("加载中");
                            imeiQueryPresenter.queryImei(imei);
                        }

                        // The dialog closes in both branches.
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        })
                .create().show();

        return false;

    }
}
