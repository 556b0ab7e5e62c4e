/*
 * Lists the current user's monitor targets from MonitorDao, with a count header and an empty
 * layout when there are none. onResume reads the list again and rebuilds the adapter each time, so
 * targets added in AddMonitorActivity show on return. The adapter's count listener keeps the
 * header, the delete-all button, the list and the empty layout in step when the adapter reports a
 * new count. Delete-all asks for confirmation, clears the database and empties the adapter.
 */
package mg.mapgoo.com.chedaibao.dev.targets;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mapgoo.chedaibaolcqc.baidu.R;
import com.mapgoo.widget.ConfirmDialogBuilder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.SearchBean;
import mg.mapgoo.com.chedaibao.pub.RecyclerViewDivider;
import mg.mapgoo.com.chedaibao.pub.SessionManager;
import mg.mapgoo.com.chedaibao.pub.dao.MonitorDao;

public class MonitorTagertShowActivity extends BaseActivity {
    private Button addMonitorBtn;
    private List<SearchBean> monitorList;
    private RecyclerView recyclerView;
    private TextView monitorNumText;
    private TextView deleteAllBtn;
    private MonitorListAdapter adapter;
    private RelativeLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_monitor_tagert_show);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read again on every resume, which is how targets added on the add screen appear here
        // without a reload flag.
        monitorList = MonitorDao.getInstance().getMonitorList(SessionManager.getInstance()
                .getUser().getUsername());

        initMonitorList();
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.monitor_list);
        addMonitorBtn = (Button) findViewById(R.id.add_monitor_btn);
        monitorNumText = (TextView) findViewById(R.id.monitor_num);
        deleteAllBtn = (TextView) findViewById(R.id.alldelete);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_datanull);
        addMonitorBtn.setOnClickListener(this);
        deleteAllBtn.setOnClickListener(this);
    }

    @Override
    protected void initActionBar() {
        initTitle("添加监控目标", true);
    }

    /**
     * Builds a new adapter over monitorList on each call. Its count listener updates the header
     * and the three views together whenever the adapter reports a change.
     */
    public void initMonitorList() {

        // With three targets the header reads 监控目标（3条）.
        monitorNumText.setText("监控目标（" + monitorList.size() + "条）");
        adapter = new MonitorListAdapter(R.layout.item_showmonitor, monitorList, new MonitorListAdapter.OnCountChangedListener() {
            @Override
            public void onCountChanged(int count) {
                monitorNumText.setText("监控目标（" + count + "条）");
                deleteAllBtn.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                recyclerView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                emptyLayout.setVisibility(count != 0 ? View.GONE : View.VISIBLE);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // onResume runs this again; the list keeps its one divider.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecyclerViewDivider(this, 0, R.drawable.recycler_divider));
        }
        recyclerView.setItemAnimator(new FadeInAnimator());
        // Removed rows fade out over 2000 ms instead of the animator's default duration.
        recyclerView.getItemAnimator().setRemoveDuration(2000L);//自定义动画时长
        recyclerView.setAdapter(adapter);
        // An empty list hides the list and the delete-all button and shows the empty layout; a
        // non-empty one does the reverse.
        deleteAllBtn.setVisibility(monitorList.size() == 0 ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(monitorList.size() == 0 ? View.GONE : View.VISIBLE);
        emptyLayout.setVisibility(monitorList.size() != 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //全部删除
            case R.id.alldelete:
                // Only the positive button touches the database; cancelling just dismisses the
                // dialog.
                new ConfirmDialogBuilder(MonitorTagertShowActivity.this).setMessage("是否清空")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                //1 删除数据库
                                MonitorDao.getInstance().deleteAll();
                                //2 更新adapter
                                adapter.setNewData(new ArrayList<SearchBean>());
                                // After the adapter gets an empty list, the header, button and
                                // layouts are set directly here rather than through the count
                                // listener.
                                adapter.notifyDataSetChanged();
                                monitorNumText.setText("监控目标（" + 0 + "条）");
                                deleteAllBtn.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                arg0.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                }).create().show();

                break;

            case R.id.add_monitor_btn:
                // No flag is needed before leaving, since onResume reads the list again on return.
                startActivity(AddMonitorActivity.class);
                break;

            default:
                break;
        }

    }


}
