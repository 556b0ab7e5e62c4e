/*
 * Lists the repair orders of the session's work group through MaintenListPresenter, which calls
 * back through MaintenListener. initData shows a loading dialog and asks for the list. Both
 * callbacks end in showOrders, which dismisses the dialog, sets the rows and shows the empty text
 * only when no rows remain. A tap passes the order object to PreserveActivity under its ORDER key,
 * and event 401 from the bus repeats initData.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mapgoo.chedaibaolcqc.baidu.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.MaintenBean;
import mg.mapgoo.com.chedaibao.dev.mainten.MaintenListAdapter;
import mg.mapgoo.com.chedaibao.dev.mainten.PreserveActivity;
import mg.mapgoo.com.chedaibao.dev.mainten.presenter.MaintenListPresenter;
import mg.mapgoo.com.chedaibao.dev.mainten.view.MaintenListener;
import mg.mapgoo.com.chedaibao.pub.RecyclerViewDivider;
import mg.mapgoo.com.chedaibao.pub.SessionManager;

/**
 * 设备维护: the open repair orders of the current work group; a tap opens the order's on-site
 * processing. Reloads when that processing succeeds (event 401).
 */
public class DeviceAssertActivity extends BaseActivity implements MaintenListener {

    private MaintenListAdapter adapter;
    private TextView emptyView;
    private MaintenListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_assert);
        super.onCreate(savedInstanceState);
        // Registered for the whole activity life and released in onDestroy, so event 401 reloads
        // the list even while another screen is on top.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        initTitle("设备维护", true);
        emptyView = (TextView) findViewById(R.id.tvEmpty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewDivider(this, 0, R.drawable.mainten_divider));
        // Starts with no data; the adapter treats null as an empty list until setNewData fills it.
        adapter = new MaintenListAdapter(R.layout.mainten_list_item, null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // The inner listener ignores its adapter parameter and reads the row from the
                // field, which holds the same adapter.
                startActivity(new Intent(mContext, PreserveActivity.class).putExtra(PreserveActivity.ORDER, adapter.getItem(position)));
            }
        });
        recyclerView.setAdapter(adapter);
        presenter = new MaintenListPresenter(this, this);
    }

    @Override
    protected void initData() {
        showLoading("加载中");
        presenter.getMaintenList(SessionManager.getInstance().getHoldId());
    }

    @Override
    public void onMaintenSuccess(MaintenBean maintenBean) {
        // An empty result also lands here, and the fixed text is then what the empty view shows.
        showOrders(maintenBean.getResult(), "暂无维修工单");
    }

    @Override
    public void onMaintenError(String msg) {
        // Passing null clears any rows shown before, so the error text becomes visible in the
        // empty view.
        showOrders(null, msg);
    }

    /** The rows, or the empty view with the reason when there are none. */
    private void showOrders(List<MaintenBean.ResultBean> orders, String reason) {
        dismissLoading();
        adapter.setNewData(orders);
        // A null or empty reason falls back to the default text.
        emptyView.setText(TextUtils.isEmpty(reason) ? "暂无维修工单" : reason);
        // Decided from the adapter's data after setNewData, not from the argument, so a null list
        // counts as empty.
        emptyView.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        if (event.getEventType() == 401) {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
