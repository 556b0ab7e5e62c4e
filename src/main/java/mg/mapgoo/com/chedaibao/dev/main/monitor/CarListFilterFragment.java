/*
 * Shows six vehicle-state filter rows, each labelled with a count from a statistics request that
 * CarListFilterPresenter answers through showStatistics or showError. Tapping a row posts event
 * 1000, then event 1100 carrying a MonitorRequestBean whose state is that row's filter value, and
 * the row is remembered. Statistics are requested for the session's hold id on every onStart, on
 * swipe-to-refresh and on reloadData, and each result rebuilds the rows and re-checks the
 * remembered one. The fragment listens on the default EventBus from onCreate to onDestroy, and
 * event 2100 moves the check back to the first row.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mapgoo.chedaibaolcqc.baidu.R;
import com.mapgoo.widget.VerticalSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.CarListFilterBean;
import mg.mapgoo.com.chedaibao.dev.domain.DeviceStatisticsBean;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.MonitorRequestBean;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;
import mg.mapgoo.com.chedaibao.pub.SessionManager;
import mg.mapgoo.com.chedaibao.utils.BarUtils;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarListFilterFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, MainActivity.TabFragmentCallback, StatisticsView {
    private LinearLayout contentLayout;
    private ListView listView;
    private CarListFilterPresenter presenter;
    private List<CarListFilterBean> mDatas;
    private CarListFilterAdapter adapter;
    private VerticalSwipeRefreshLayout refreshLayout;
    /**
     * Index of the checked row. It stays -1 until the first buildFilters call sets it to 0, and
     * then holds the last tapped row.
     */
    private int position = -1;
    private View view;
    private boolean first = true;

    /**
     * On API 23 and up, the view's top margin is set to the status bar height so the content
     * starts below the bar. The layout params are cast to LinearLayout.LayoutParams, so the view
     * must be a child of a LinearLayout.
     */
    private void setContentMargin(View view) {
        if (Build.VERSION.SDK_INT >= 23) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.setMargins(0, BarUtils.getStatusBarHeight(getActivity()), 0, 0);
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_car_list_filter, container, false);
        contentLayout = (LinearLayout) view.findViewById(R.id.llContent);
        listView = (ListView) view.findViewById(R.id.listView);
        refreshLayout = (VerticalSwipeRefreshLayout) view.findViewById(R.id.vsRefresh);
        setContentMargin(contentLayout);
        refreshLayout.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // initList runs on every start, so each return to the foreground creates a new presenter
        // and requests fresh statistics.
        initList();
    }

    private void initList() {
        presenter = new CarListFilterPresenter(getActivity(), this);
        presenter.loadStatistics(SessionManager.getInstance().getHoldId());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventBus.getDefault().post(new EventMessage(1000));
                MonitorRequestBean monitorRequestBean = new MonitorRequestBean();
                // The tapped position indexes mDatas, so the state sent is that row's value
                // string. For example, row 3 ("启动目标") sends "5". Row order is not value order: the
                // last row, "报警目标", sends "3".
                monitorRequestBean.setState(mDatas.get(position).getValue());
                EventBus.getDefault().post(new EventMessage(1100, monitorRequestBean));
                // The qualified name is needed because the callback's position parameter hides the
                // field.
                CarListFilterFragment.this.position = position;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onRefresh() {
        presenter.loadStatistics(SessionManager.getInstance().getHoldId());
    }

    @Override
    public void showStatistics(DeviceStatisticsBean statisticsBean) {
        // A null result skips the rebuild, but the refresh indicator is still stopped.
        if (statisticsBean != null)
            buildFilters(statisticsBean);
        refreshLayout.setRefreshing(false);
    }

    private void buildFilters(DeviceStatisticsBean statisticsBean) {
        // Each result builds a new list and a new adapter instead of updating the old ones. The
        // counts come from the bean as numbers and are turned into label strings.
        mDatas = new ArrayList<>();
        mDatas.add(new CarListFilterBean("全部目标", "0", R.drawable.ic_total_normal, R.drawable.ic_total_selected, String.valueOf(statisticsBean.getTotal())));
        mDatas.add(new CarListFilterBean("在线目标", "1", R.drawable.ic_online_normal, R.drawable.ic_online_selected, String.valueOf(statisticsBean.getOnline())));
        mDatas.add(new CarListFilterBean("离线目标", "2", R.drawable.ic_offline_normal, R.drawable.ic_offline_selected, String.valueOf(statisticsBean.getOffline())));
        mDatas.add(new CarListFilterBean("启动目标", "5", R.drawable.ic_start_normal, R.drawable.ic_start_selected, String.valueOf(statisticsBean.getEngineStart())));
        mDatas.add(new CarListFilterBean("熄火目标", "6", R.drawable.ic_stalled_normal, R.drawable.ic_stalled_selected, String.valueOf(statisticsBean.getEngineStop())));
        mDatas.add(new CarListFilterBean("报警目标", "3", R.drawable.ic_alram_normal, R.drawable.ic_alram_selected, String.valueOf(statisticsBean.getAlarm())));
        adapter = new CarListFilterAdapter(getActivity(), mDatas);
        listView.setAdapter(adapter);
        // The first build checks row 0. Later rebuilds re-check the remembered row (the last
        // tapped one, or row 0 after event 2100), so the selection survives a refresh or reload.
        if (first) {
            listView.setItemChecked(0, true);
            first = false;
            position = 0;
        } else {
            listView.setItemChecked(position, true);
        }
    }

    @Override
    public void showError(String msg) {
        // Errors always stop the refresh indicator. A toast appears only when there is a non-empty
        // message.
        refreshLayout.setRefreshing(false);
        if (!TextUtils.isEmpty(msg))
            ToastUtils.show(getActivity(), msg);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration happens before the view exists, so a 2100 event that arrives before
        // onCreateView would reach a null listView.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        switch (eventMessage.getEventType()) {
            case 2100:
                // The first row is checked and remembered, so the next rebuild re-checks it.
                listView.setItemChecked(0, true);
                position = 0;
                break;
        }
    }

    @Override
    public void reloadData() {
        // Sends the same request as a swipe refresh but does not start the refresh indicator.
        // showStatistics and showError only turn it off.
        presenter.loadStatistics(SessionManager.getInstance().getHoldId());
    }
}
