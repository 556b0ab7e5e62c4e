/*
 * Lets the user pick a holder to assign one device to, after searching for holders by typed text.
 * The device's ID and name arrive as intent extras in initData, and the name is shown at the top.
 * Typed text is debounced and sent to DeviceAssignPresenter, whose callbacks refill the adapter or
 * show the empty view. Tapping a result opens a confirmation dialog, and confirming asks the
 * presenter to transfer the device. On success the activity posts an EventBus message and closes.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.refactor.lib.colordialog.ColorDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.mapgoo.chedaibaolcqc.baidu.R;
import com.mapgoo.widget.EditTextView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.DeviceAlloBean;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.pub.RecyclerViewDivider;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 描述：设备分配主页面
 */
public class DeviceAssignActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, DeviceAssignView {

    private TextView nameTextView;

    private EditTextView searchEditText;

    private RecyclerView recyclerView;

    private DeviceAssignPresenter presenter;
    /**
     * Backs the adapter at first, but is then replaced by each successful search result rather
     * than filled in place.
     */
    private List<DeviceAlloBean.ResultBean> holdList;
    private DeviceAssignAdapter adapter;
    private View emptyView;
    /**
     * Falls back to 0 when the "objectID" extra is absent, and is sent as the target of the
     * transfer.
     */
    private int objectID;
    private String objectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so any view lookups made during the base
        // class's creation can find this layout.
        setContentView(R.layout.activity_device_assign);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        initTitle("设备分配", true);
        nameTextView = (TextView) findViewById(R.id.tvName);
        searchEditText = (EditTextView) findViewById(R.id.etUserName);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        objectID = getIntent().getIntExtra("objectID",0);
        objectName = getIntent().getStringExtra("objectName");

        // objectName is also reused in the confirmation text, so a missing extra shows as empty
        // here and as "null" in the dialog.
        nameTextView.setText(objectName);

        //创建Presenter并绑定View
        this.presenter = new DeviceAssignPresenter(this, this);

        holdList = new ArrayList<>();

        //设置recycleView  固定大小，布局管理器，分割线，添加空白页，设置适配器
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, R.drawable.recycler_view_divider));
        emptyView = getLayoutInflater().inflate(R.layout.recycle_empty_view, (ViewGroup) recyclerView.getParent(), false);
        // The adapter starts with the empty holdList, so nothing is listed until the first search
        // succeeds.
        adapter = new DeviceAssignAdapter(R.layout.device_assign_item,holdList);
        adapter.setOnItemClickListener(this);
        adapter.openLoadAnimation();
        recyclerView.setAdapter(adapter);

        //usename et输入变化过滤800ms搜索,切换到UI线程显示或者更新视图
        RxTextView.textChanges(searchEditText).subscribeOn(AndroidSchedulers.mainThread()).debounce(800L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).filter(new Func1() {
            @Override
            public Object call(Object o) {
              return  isNotEmpty((CharSequence)o);
            }

            public Boolean isNotEmpty(CharSequence c) {
                return c.length() > 0;
            }
        }).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                applySearch((CharSequence)o);
            }

            public void applySearch(CharSequence c) {
                // The pending search is cancelled first, so an older, slower reply is less likely
                // to overwrite newer results.
                presenter.cancelSearch();
                presenter.searchHoldList(c.toString());
            }
        });
    }

    /**
     * 点击待选择设备
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final DeviceAlloBean.ResultBean item = (DeviceAlloBean.ResultBean) adapter.getItem(position);
        //提示框
        ColorDialog dialog = new ColorDialog(this);
        dialog.setColor("#1B82D2");
        dialog.setAnimationEnable(true);
        dialog.setTitle("温馨提示");

        // The message is built as device name, then holder group name "-" holder name.
        dialog.setContentText("确定将 "+objectName+" 分配到 "+item.getBgName()+"-"+item.getName()+" 下吗?");
        dialog.setPositiveListener("分配", new ColorDialog.OnPositiveListener() {
            @Override
            public void onClick(ColorDialog dialog) {
                showLoading("分配中");
                // Both IDs are passed as strings, holder first and device second. The loading
                // indicator stays up until a transfer callback dismisses it.
                presenter.transferDevice(String.valueOf(item.getHoldID()),String.valueOf(objectID));
                dialog.dismiss();
            }
        }).setNegativeListener("取消", new ColorDialog.OnNegativeListener() {
            @Override
            public void onClick(ColorDialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onSearchHoldListSuccess(DeviceAlloBean deviceAlloBean) {
        // A null response is ignored, so the previous list stays on screen.
        if (deviceAlloBean != null) {
            holdList = deviceAlloBean.getResult();
            adapter.setNewData(holdList);
        }
    }

    @Override
    public void onSearchHoldListErrror(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(this,msg);
            // The network or server error message only shows a toast and keeps the current list.
            // Any other message clears the list and shows the empty view.
            if (!msg.equals("网络异常或服务器异常")) {
                adapter.setNewData(null);
                adapter.setEmptyView(emptyView);
            }
        }
    }

    @Override
    public void onDeviceTransferSuccess() {
        ToastUtils.show(this,"分配成功");
        dismissLoading();
        //发送事件，通知列表更新
        EventBus.getDefault().post(new EventMessage(600));
        finish();

    }

    @Override
    public void onDeviceTransferError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(this,msg);
        }
        // Loading is dismissed even when msg is empty, so the indicator never stays up after a
        // failed transfer.
        dismissLoading();
    }


}
