/*
 * Shows the monitored objects of the session's work group, filtered by a state string. initView
 * builds the list and registers for EventBus events, then load posts the group id and the state
 * and fills the adapter from the answer's result array. Events from the filter drawer either
 * change the state and reload, or just reload. Taps on the header open drawers, and taps on rows
 * open the location screen. The fragment unregisters in onDestroyView, which pairs with the
 * registration made in initView.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mapgoo.chedaibaolcqc.baidu.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mg.mapgoo.com.chedaibao.api.ApiAnswer;
import mg.mapgoo.com.chedaibao.api.ApiManager;
import mg.mapgoo.com.chedaibao.base.BaseFragment;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.MonitorObjectBean;
import mg.mapgoo.com.chedaibao.dev.domain.MonitorRequestBean;
import mg.mapgoo.com.chedaibao.dev.location.LocationServiceActivity;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;
import mg.mapgoo.com.chedaibao.pub.RecyclerViewDivider;
import mg.mapgoo.com.chedaibao.pub.SessionManager;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;
import okhttp3.Call;

/**
 * 监控列表: the current work group's objects in the state chosen in the filter panel (the right
 * drawer), reloaded when the state or the group changes; a tap opens the object's live location.
 */
public class MonitorFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Sent as the State parameter. It starts at "0" and is replaced only by the request bean of
     * event 1100.
     */
    private String state = "0";
    private TextView holdName;
    private BaseQuickAdapter<MonitorObjectBean, BaseViewHolder> adapter;
    /**
     * The list request in flight, kept so that load can cancel it before starting another.
     */
    private Call call;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_monitor;
    }

    @Override
    protected void initView() {
        holdName = (TextView) rootView.findViewById(R.id.tvHoldName);
        // The fragment itself handles clicks. onClick tells the filter label apart by its id and
        // treats any other view, here the group name, as a request for the left drawer.
        holdName.setOnClickListener(this);
        rootView.findViewById(R.id.tvFilter).setOnClickListener(this);
        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.rvObjects);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.addItemDecoration(new RecyclerViewDivider(mContext, 0, R.drawable.recycler_view_divider));
        adapter = new BaseQuickAdapter<MonitorObjectBean, BaseViewHolder>(R.layout.monitor_list_item, new ArrayList<MonitorObjectBean>()) {
            @Override
            protected void convert(BaseViewHolder helper, MonitorObjectBean item) {
                // Each row shows the name, plate and state text exactly as the server sent them.
                helper.setText(R.id.tvName, item.getObjectName()).setText(R.id.tvPlate, item.getPlate()).setText(R.id.tvState, item.getState());
            }
        };
        adapter.setOnItemClickListener(this);
        list.setAdapter(adapter);
        // Registered here, so the unregistration in onDestroyView matches it once for each view
        // lifecycle.
        EventBus.getDefault().register(this);
        load();
    }

    /** Lists the session group's objects in the chosen state; a newer load drops the older one. */
    private void load() {
        // The group name is re-read from the session on each load, so a reload after the group
        // changes also updates the header.
        holdName.setText(SessionManager.getInstance().getHoldName());
        Map<String, String> params = new HashMap<>();
        params.put("HoldID", SessionManager.getInstance().getHoldId());
        params.put("State", state);
        if (call != null) {
            call.cancel();
        }
        call = ApiManager.getInstance().post("api/GetMonitorList", params, new ApiAnswer(mContext) {
            @Override
            public void onResult(JsonObject answer) {
                // Only the result member is parsed, as a list of MonitorObjectBean. setNewData
                // replaces the rows rather than appending to them.
                List<MonitorObjectBean> objects = new Gson().fromJson(answer.get("result"), new TypeToken<List<MonitorObjectBean>>() { }.getType());
                adapter.setNewData(objects);
            }

            @Override
            public void onError(String err) {
                ToastUtils.show(mContext, err);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvFilter) {
            drawer().openDrawer(GravityCompat.END);
        } else {
            ((MainActivity) getActivity()).openLeftDrawer();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(mContext, LocationServiceActivity.class);
        // The location screen gets the tapped row's object id under the extra key "objectid".
        startActivity(intent.putExtra("objectid", ((MonitorObjectBean) adapter.getItem(position)).getObjectId()));
    }

    private DrawerLayout drawer() {
        // Looked up on the hosting activity on each call, so the fragment must be attached to an
        // activity whose layout has drawerLayout.
        return (DrawerLayout) getActivity().findViewById(R.id.drawerLayout);
    }

    /** 1000: a state was chosen, so the panel closes; 1100: list that state; 600: the list changed. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        switch (message.getEventType()) {
            case 1000:
                drawer().closeDrawer(GravityCompat.END);
                break;
            case 1100:
                // The event's payload is cast to MonitorRequestBean. Only its state is kept; the
                // group still comes from the session.
                state = ((MonitorRequestBean) message.getObj()).getState();
                load();
                break;
            case 600:
                load();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
