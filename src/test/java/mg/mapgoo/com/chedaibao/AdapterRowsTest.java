/*
 * Robolectric tests that check each list adapter binds rows built from JSON into the expected
 * views. The data is parsed with Gson from JSON shaped like server replies, so the field names in
 * the strings must match the beans' serialized names. firstRow hosts the adapter in a RecyclerView
 * inside a real activity and forces a 1080x1920 measure and layout, because a RecyclerView creates
 * and binds rows only during layout. The tab strip test instead creates and binds its view holder
 * by hand.
 */
package mg.mapgoo.com.chedaibao;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.mapgoo.chedaibaolcqc.baidu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import mg.mapgoo.com.chedaibao.dev.domain.DrawerItem;
import mg.mapgoo.com.chedaibao.dev.domain.MaintenBean;
import mg.mapgoo.com.chedaibao.dev.domain.TabInfo;
import mg.mapgoo.com.chedaibao.dev.domain.TeardownListBean;
import mg.mapgoo.com.chedaibao.dev.main.personal.DrawerAdapter;
import mg.mapgoo.com.chedaibao.dev.main.vlayout.TabStripAdapter;
import mg.mapgoo.com.chedaibao.dev.mainten.MaintenListAdapter;
import mg.mapgoo.com.chedaibao.dev.mainten.TeardownListAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Robolectric runs these tests on the JVM with shadows of the Android framework.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterRowsTest {

    /** Lays the adapter out in a RecyclerView of a real activity and returns its first row. */
    private static View firstRow(RecyclerView.Adapter<?> adapter) {
        // setup takes the activity through create, start and resume, so it can host views.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        // A vertical LinearLayoutManager puts the first adapter item at child 0.
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // EXACTLY specs fix the list's size apart from the activity's own layout pass, so the
        // first row exists by the time getChildAt(0) runs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Null when the adapter has no items.
        return list.getChildAt(0);
    }

    private static String text(View row, int id) {
        // Throws ClassCastException when the id is not a TextView, and NullPointerException when
        // the row lacks that id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void maintenanceRowShowsOrder() {
        // The keys are capitalized field names that Gson must map onto MaintenBean's result
        // entries.
        MaintenBean bean = new Gson().fromJson("{\"result\":[{\"ObjectName\":\"粤B12345\",\"ReportMan\":\"张三\","
                + "\"VehicleName\":\"途观\",\"ReportDate\":\"2026-12-01 08:30:00\"}]}", MaintenBean.class);
        View row = firstRow(new MaintenListAdapter(R.layout.mainten_list_item, bean.getResult()));
        assertEquals("粤B12345", text(row, R.id.tvObjectName));
        // The label and the spaced colon come from the adapter, so the expected text includes
        // them.
        assertEquals("修报人 : 张三", text(row, R.id.tvReportMan));
        assertEquals("途观", text(row, R.id.tvVehicleName));
        // Only the date part is expected, so the adapter must drop the time of day.
        assertEquals("时间 : 2026-12-01", text(row, R.id.tvReportDate));
    }

    @Test
    public void teardownRowRemoveReachesChildListener() {
        TeardownListBean bean = new Gson().fromJson("{\"result\":[{\"ObjectName\":\"GT06-1\",\"Imei\":\"868120000000001\"}]}",
                TeardownListBean.class);
        TeardownListAdapter adapter = new TeardownListAdapter(R.layout.teardown_list_item, bean.getResult());
        // A one-element array lets the anonymous listener record the clicked item.
        final Object[] clicked = new Object[1];
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter a, View view, int position) {
                clicked[0] = a.getItem(position);
                return true;
            }
        });
        View row = firstRow(adapter);
        assertEquals("GT06-1", text(row, R.id.deviceName));
        // performClick runs synchronously, so the listener has already fired before the assertion.
        row.findViewById(R.id.btRemove).performClick();
        // Checks that the listener got the bound item itself, identified by its Imei.
        assertEquals("868120000000001", ((TeardownListBean.ResultBean) clicked[0]).getImei());
    }

    @Test
    public void drawerRowShowsIconAndName() {
        DrawerAdapter adapter = new DrawerAdapter(R.layout.drawer_list_item,
                new ArrayList<>(Arrays.asList(new DrawerItem(R.drawable.drawer_logout_ic, "退出登录"))));
        View row = firstRow(adapter);
        assertEquals("退出登录", text(row, R.id.tvItemName));
        // A non-null background shows that the icon resource was set on the view.
        assertNotNull(row.findViewById(R.id.ivLeft).getBackground());
    }

    /** The strip follows a shorter tab list, and one that comes after an empty list. */
    @Test
    public void tabStripRebindsToANewTabList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TabStripAdapter strip = new TabStripAdapter(activity, new LinearLayoutHelper(), null);
        strip.setTabs(Arrays.asList(new TabInfo("全部", 3), new TabInfo("断电", 2), new TabInfo("超速", 1)), false);
        // The holder is created while three tabs are set, so its RadioGroup is first built for the
        // longer list.
        RecyclerView.ViewHolder row = strip.onCreateViewHolder(new FrameLayout(activity), 0);
        RadioGroup tabs = row.itemView.findViewById(R.id.rg);
        strip.setTabs(Arrays.asList(new TabInfo("全部", 2), new TabInfo("断电", 2)), false);
        // Rebinding after setTabs must reshape the same group to fit the new list.
        strip.onBindViewHolder(row, 0);
        // With two tabs, the group must hold exactly four children, with the second tab's label
        // and its count in brackets at index 2.
        assertEquals("断电(2)", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertEquals(4, tabs.getChildCount());
        // An empty list in between checks that the strip recovers after having zero tabs.
        strip.setTabs(new ArrayList<TabInfo>(), false);
        strip.setTabs(Arrays.asList(new TabInfo("全部", 1)), false);
        strip.onBindViewHolder(row, 0);
        // The first child carries the single remaining tab and its count.
        assertEquals("全部(1)", ((TextView) tabs.getChildAt(0)).getText().toString());
    }
}
