package mg.mapgoo.com.chedaibao.dev.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mapgoo.chedaibaolcqc.baidu.R;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.DrawerItem;
import mg.mapgoo.com.chedaibao.dev.login.LoginActivity;
import mg.mapgoo.com.chedaibao.dev.main.personal.DrawerAdapter;
import mg.mapgoo.com.chedaibao.dev.targets.MonitorMutlTargetActivity;
import mg.mapgoo.com.chedaibao.pub.SessionManager;

/**
 * 主界面: the tabs, with a left drawer that holds the work-group tree above the drawer menu.
 */
public class MainActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /** A tab that follows the current work group. */
    public interface TabFragmentCallback {
        default void refreshData() {
        }

        default void reloadData() {
        }
    }

    private final List<TabFragmentCallback> tabs = new ArrayList<>();
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        RecyclerView menu = (RecyclerView) findViewById(R.id.rvDrawerMenu);
        menu.setLayoutManager(new LinearLayoutManager(this));
        List<DrawerItem> items = new ArrayList<>();
        items.add(new DrawerItem(R.drawable.drawer_monitor_ic, "多目标监控"));
        items.add(new DrawerItem(R.drawable.drawer_logout_ic, "退出登录"));
        DrawerAdapter adapter = new DrawerAdapter(R.layout.drawer_list_item, items);
        adapter.setOnItemClickListener(this);
        menu.setAdapter(adapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (((DrawerItem) adapter.getItem(position)).getItemId()) {
            case R.drawable.drawer_monitor_ic:
                startActivity(MonitorMutlTargetActivity.class);
                break;
            case R.drawable.drawer_logout_ic:
                SessionManager.getInstance().logout();
                startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
                break;
        }
    }

    public void openLeftDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    public void closeLeftDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /** The session's work group changed: every tab follows it, and the drawer closes. */
    public void changeAdmin() {
        for (TabFragmentCallback tab : tabs) {
            tab.refreshData();
            tab.reloadData();
        }
        closeLeftDrawer();
    }
}
