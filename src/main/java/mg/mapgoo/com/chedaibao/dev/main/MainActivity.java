/*
 * Hosts three tab pages in one container and switches between them by hiding and showing, so each
 * page keeps its state. It also holds two drawers: the left one with the work-group tree and a
 * two-item menu, the right one with the state filter. tabs collects the filter and every page that
 * implements TabFragmentCallback, and changeAdmin walks that list so all of them follow a new work
 * group. Closing any drawer posts event 500 on the default EventBus.
 */
package mg.mapgoo.com.chedaibao.dev.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mapgoo.chedaibaolcqc.baidu.R;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.DrawerItem;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.login.LoginActivity;
import mg.mapgoo.com.chedaibao.dev.main.monitor.CarListFilterFragment;
import mg.mapgoo.com.chedaibao.dev.main.monitor.ChangeAdminFragment;
import mg.mapgoo.com.chedaibao.dev.main.monitor.MonitorFragment;
import mg.mapgoo.com.chedaibao.dev.main.personal.DrawerAdapter;
import mg.mapgoo.com.chedaibao.dev.main.statistics.StatisticsFragment;
import mg.mapgoo.com.chedaibao.dev.main.vlayout.VLayoutFragment;
import mg.mapgoo.com.chedaibao.dev.targets.MonitorMutlTargetActivity;
import mg.mapgoo.com.chedaibao.pub.SessionManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 主界面: the tabs, with a left drawer that holds the work-group tree above the drawer menu, and a
 * right drawer that holds the monitor list's state filter.
 */
public class MainActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

    /** A tab that follows the current work group. */
    public interface TabFragmentCallback {
        /**
         * Both hooks default to doing nothing, so a tab implements only what it needs; changeAdmin
         * calls refreshData, then reloadData, on each.
         */
        default void refreshData() {
        }

        default void reloadData() {
        }
    }

    /**
     * Filled in setupFragments, first the filter and then the pages in tab order, and walked by
     * changeAdmin in that order.
     */
    private final List<TabFragmentCallback> tabs = new ArrayList<>();
    private DrawerLayout drawerLayout;
    /**
     * Indexed together with pages: the i-th name labels the tab that shows the i-th page.
     */
    private static final String[] TAB_NAMES = {"首页", "监控", "统计"};
    /**
     * Created with the activity and added once; switching tabs only hides and shows these
     * instances.
     */
    private final Fragment[] pages = {new VLayoutFragment(), new MonitorFragment(), new StatisticsFragment()};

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
        // Fires for either drawer, so closing the filter or the tree both post event 500.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                EventBus.getDefault().post(new EventMessage(500));
            }
        });
    }

    @Override
    protected void setupFragments() {
        // The filter is also a tab callback, so it follows work-group changes like the pages do.
        CarListFilterFragment filter = new CarListFilterFragment();
        tabs.add(filter);
        // These two drawer fragments go through the platform fragment manager, while the pages
        // below use the support manager. Each fragment has to be found or removed through the
        // manager that added it.
        getFragmentManager().beginTransaction().add(R.id.flAdminTree, new ChangeAdminFragment()).add(R.id.flCarFilter, filter).commit();
        RadioGroup tabBar = (RadioGroup) findViewById(R.id.rgTabs);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            // Every page is added hidden; the check below picks the one to show.
            transaction.add(R.id.flMainContent, pages[i]).hide(pages[i]);
            if (pages[i] instanceof TabFragmentCallback) {
                tabs.add((TabFragmentCallback) pages[i]);
            }
            // Inflating with tabBar as the root attaches the new tab to it, so child i is the tab
            // just added and gets TAB_NAMES[i].
            getLayoutInflater().inflate(R.layout.main_tab, tabBar);
            ((TextView) tabBar.getChildAt(i)).setText(TAB_NAMES[i]);
        }
        transaction.commit();
        // The listener is set before the first check, so that check shows page 0 through
        // onCheckedChanged.
        tabBar.setOnCheckedChangeListener(this);
        tabBar.check(tabBar.getChildAt(0).getId());
    }

    /** Shows the page of the checked tab. */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment page : pages) {
            transaction.hide(page);
        }
        // The checked view's position among the group's children serves as the page index. This
        // holds only while the group contains just the tabs added in setupFragments.
        transaction.show(pages[group.indexOfChild(group.findViewById(checkedId))]).commit();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cases match the icon ids the items were created with, so a new menu item needs its
        // own icon to be told apart.
        switch (((DrawerItem) adapter.getItem(position)).getItemId()) {
            case R.drawable.drawer_monitor_ic:
                startActivity(MonitorMutlTargetActivity.class);
                break;
            case R.drawable.drawer_logout_ic:
                SessionManager.getInstance().logout();
                // NEW_TASK together with CLEAR_TASK drops every activity in the task, so back does
                // not return to the signed-out screens.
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
