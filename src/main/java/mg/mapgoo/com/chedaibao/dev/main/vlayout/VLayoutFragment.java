/*
 * Builds the home tab as one RecyclerView whose vlayout DelegateAdapter stacks four sections: nav
 * entries, a filter grid, a sticky tab strip and a content list. initView leads to initHome, which
 * seeds default filters, wires clicks, builds the sections and shows any HomeData cached under
 * home_list_data. lazyLoad, refreshData, pull-to-refresh and an EventBus event all call
 * HomeDataLoader.loadData, which answers through onDataLoaded or onLoadError. homeData and
 * selectedType are the shared state: selecting a tab shows the bean-map bucket keyed by the tab
 * text's first two characters. Scrolling the header fades the title bar between a
 * left-icon-and-title state and a four-nav-icon state.
 */
package mg.mapgoo.com.chedaibao.dev.main.vlayout;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.mapgoo.chedaibaolcqc.baidu.R;
import com.mapgoo.widget.VerticalSwipeRefreshLayout;

import java.util.LinkedList;
import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseFragment;
import mg.mapgoo.com.chedaibao.base.BrowserActivity;
import mg.mapgoo.com.chedaibao.dev.domain.AppFilter;
import mg.mapgoo.com.chedaibao.dev.domain.AppFilterManager;
import mg.mapgoo.com.chedaibao.dev.domain.CMAdapterBean;
import mg.mapgoo.com.chedaibao.dev.domain.ContentBean;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.Filter;
import mg.mapgoo.com.chedaibao.dev.domain.VLayoutResult;
import mg.mapgoo.com.chedaibao.dev.doublepoint.DoublePointListActivity;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;
import mg.mapgoo.com.chedaibao.dev.main.home.FraudActivity;
import mg.mapgoo.com.chedaibao.dev.main.home.ToFeeActivity;
import mg.mapgoo.com.chedaibao.dev.main.new_home.DeviceAssertActivity;
import mg.mapgoo.com.chedaibao.dev.main.new_home.DeviceDownActivity;
import mg.mapgoo.com.chedaibao.dev.main.new_home.DeviceInstallActivity;
import mg.mapgoo.com.chedaibao.dev.main.new_home.FilterActivity;
import mg.mapgoo.com.chedaibao.dev.main.new_home.FilterListener;
import mg.mapgoo.com.chedaibao.dev.main.new_home.HomeDataLoader;
import mg.mapgoo.com.chedaibao.dev.main.new_home.SweepCodeActivity;
import mg.mapgoo.com.chedaibao.dev.slidedrawer.AddTrackActivity;
import mg.mapgoo.com.chedaibao.dev.targets.MonitorMutlTargetActivity;
import mg.mapgoo.com.chedaibao.pub.HomeData;
import mg.mapgoo.com.chedaibao.pub.SessionManager;
import mg.mapgoo.com.chedaibao.utils.BarUtils;
import mg.mapgoo.com.chedaibao.utils.DataCache;
import mg.mapgoo.com.chedaibao.utils.DensityUtils;
import mg.mapgoo.com.chedaibao.utils.PixelUtils;
import mg.mapgoo.com.chedaibao.utils.PrefUtils;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VLayoutFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, MainActivity.TabFragmentCallback,
        FilterListener, ContentListAdapter.ContentClickListener, FilterAdapter.FilterClickListener, TabStripAdapter.TabSelectListener, NavAdapter.NavClickListener {

    /**
     * 伸缩头部的高度(dp)
     **/
    private int headerHeight = 120;
    /**
     * 标题栏渐变的滑动距离阈值(dp)
     **/
    private int titleBarHeight = 46;
    /**
     * RecyclerView 当前滑动距离
     **/
    private int scrollOffset = 0;
    /**
     * Created in initHome with this fragment as its callback target; results come back through
     * onDataLoaded and onLoadError.
     */
    private HomeDataLoader homeDataLoader;
    private DelegateAdapter delegateAdapter;
    /**
     * Field names differ from their types: summaryAdapter is the content list and shortcutAdapter
     * the filter grid.
     */
    private TabStripAdapter tabStripAdapter;
    private ContentListAdapter summaryAdapter;
    private NavAdapter navAdapter;
    private FilterAdapter shortcutAdapter;
    /**
     * Insertion order is the on-screen order of sections: nav, filter grid, tab strip, content
     * list.
     */
    private List<DelegateAdapter.Adapter> adapters;
    private RecyclerView recyclerView;
    private VirtualLayoutManager layoutManager;
    private RecyclerView.RecycledViewPool recycledViewPool;
    private VerticalSwipeRefreshLayout refreshLayout;
    private ImageView homeLeftIcon, navScanIcon, navDInstallIcon, navMortgageIcon, navMessageIcon;
    private TextView rightTitleView, titleView;
    private StickyLayoutHelper stickyHelper;
    private HomeData homeData;
    private View stateFlagView;
    /**
     * 缓存数据标志
     **/
    private boolean hasCachedData;
    /**
     * 上一次页面数据获取失败
     **/
    private boolean loadFailed;
    /**
     * 首次初始化
     **/
    private boolean isFirstLaunch;
    /**
     * Taken from appFilter in loadAppFilter; initDefaultFilters adds the default entries to it.
     */
    private LinkedList<Filter> showList;
    private AppFilter appFilter;
    /**
     * 当前选中的分类,取选中项文字前两位
     **/
    private String selectedType = "全部";
    /**
     * Only used to post the delayed requestLayout in initRecyclerView; handleMessage does no more
     * than the default.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vlayout;
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        refreshLayout = (VerticalSwipeRefreshLayout) rootView.findViewById(R.id.vsRefresh);
        refreshLayout.setOnRefreshListener(this);
        navScanIcon = (ImageView) rootView.findViewById(R.id.ivNavScan);
        navDInstallIcon = (ImageView) rootView.findViewById(R.id.ivNavDInstall);
        navMortgageIcon = (ImageView) rootView.findViewById(R.id.ivNavMortagage);
        navMessageIcon = (ImageView) rootView.findViewById(R.id.ivNavMessage);
        rightTitleView = (TextView) rootView.findViewById(R.id.tvRTitle);
        homeLeftIcon = (ImageView) rootView.findViewById(R.id.ivHomeLeft);
        titleView = (TextView) rootView.findViewById(R.id.tvTitleName);
        stateFlagView = rootView.findViewById(R.id.viewStateFlag);
        // adjustStatusBarMargin needs stateFlagView, and initHome needs every view found above
        // because it attaches listeners and sets titles.
        adjustStatusBarMargin();
        initHome();
    }


    /**
     * On a cache hit the cached HomeData is shown before any network load: the content list gets
     * the 全部 bucket and the tab strip is set with true. On a miss nothing changes and homeData
     * stays null until onDataLoaded.
     */
    private void loadCachedHomeData() {
        homeData = (HomeData) DataCache.getInstance().get("home_list_data");
        if (homeData != null) {
            hasCachedData = true;
            summaryAdapter.setData((CMAdapterBean) homeData.getBeanMap().get("全部"));
            tabStripAdapter.setTabs(homeData.getTabList(), true);
        }
    }

    private void loadAppFilter() {
        appFilter = AppFilterManager.getInstance().getAppFilter();
        showList = appFilter.getShowList();
    }

    /**
     * 添加默认筛选项
     **/
    private void initDefaultFilters() {
        loadAppFilter();
        // Seeds three filters only on first launch and only when the list is empty; the updated
        // AppFilter is handed back to AppFilterManager and app_init is set to false, so a later
        // empty list is not reseeded.
        if (isFirstLaunch && showList.size() == 0) {
            showList.add(new Filter("设备维护", R.drawable.app_device_protect_ic));
            showList.add(new Filter("设备拆除", R.drawable.app_device_remove_ic));
            showList.add(new Filter("续费管理", R.drawable.app_continue_pay_ic));
            AppFilterManager.getInstance().setAppFilter(appFilter);
            PrefUtils.commitBoolean("app_init", false);
        }
    }

    private void initHome() {
        // Must be read before initDefaultFilters, which checks it.
        isFirstLaunch = PrefUtils.getBoolean("app_init", true);
        initDefaultFilters();
        homeLeftIcon.setOnClickListener(this);
        navScanIcon.setOnClickListener(this);
        navDInstallIcon.setOnClickListener(this);
        navMortgageIcon.setOnClickListener(this);
        navMessageIcon.setOnClickListener(this);
        homeDataLoader = new HomeDataLoader(mContext, this);
        // initRecyclerView must precede loadCachedHomeData, because cached data is pushed into
        // summaryAdapter and tabStripAdapter, which it creates.
        initRecyclerView();
        loadCachedHomeData();
        titleView.setText(SessionManager.getInstance().getHoldName());
        rightTitleView.setText(SessionManager.getInstance().getHoldName());
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Shows the spinner itself; onDataLoaded or onLoadError hides it. The flag pair true,
        // false matches the 1121 event, while refreshData and onRefresh pass other pairs.
        refreshLayout.setRefreshing(true);
        homeDataLoader.loadData(SessionManager.getInstance().getHoldId(), true, false);
    }

    @Override
    public void refreshData() {
        // Reached through TabFragmentCallback; besides reloading with false, true it refreshes
        // both titles from the session hold name and closes MainActivity's left drawer, so the
        // host must be a MainActivity.
        refreshLayout.setRefreshing(true);
        homeDataLoader.loadData(SessionManager.getInstance().getHoldId(), false, true);
        titleView.setText(SessionManager.getInstance().getHoldName());
        rightTitleView.setText(SessionManager.getInstance().getHoldName());
        ((MainActivity) getActivity()).closeLeftDrawer();
    }

    /*** 适配6.0，为状态栏留出顶部边距 */
    private void adjustStatusBarMargin() {
        // Same rule as the status bar padding in the statistics tab: only API 23 and above get the
        // status-bar-height top margin.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) stateFlagView.getLayoutParams();
            p.setMargins(0, BarUtils.getStatusBarHeight(mContext), 0, 0);
            stateFlagView.setLayoutParams(p);
        }
    }

    /**
     * 判断首个可见项是否为伸缩头部
     **/
    private boolean isHeaderFirstVisible() {
        // Recognises the header by height alone: the first visible view counts as the header when
        // its height in dp equals headerHeight, 120.
        VirtualLayoutManager layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
        View itemView = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
        return headerHeight == PixelUtils.pxToDp(mContext, itemView.getHeight());
    }

    /**
     * 获取RecyclerView 滑动距离
     **/
    public int getScrollOffset() {
        // Estimates scrolled distance in px as position times the first visible child's height
        // minus that child's top. With the header at position 0 and its top at -30 px, the result
        // is 0 - (-30) = 30.
        VirtualLayoutManager layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        return (position) * firstVisiableChildView.getHeight() - firstVisiableChildView.getTop();
    }

    /**
     * @param distance 滑动距离
     *              根据滑动距离变化标题栏
     **/
    private void updateTitleAlpha(int distance) {
        // distance is in dp, clamped to 46. At 23: scale 0.5, intScale 127.5
        // becomes 127, so the left icon and title get 127 and the nav icons get 128. At 0 only the
        // left side shows; at 46 only the nav icons show.
        if (distance > titleBarHeight) {
            distance = titleBarHeight;
        }
        float scale = (float) (titleBarHeight - distance) / (float) titleBarHeight;
        float intScale = 255 * scale;
        // mutate gives each icon its own drawable state, so changing alpha here does not reach
        // other views sharing the same drawable.
        homeLeftIcon.getBackground().mutate().setAlpha((int) intScale);
        titleView.setTextColor(Color.argb((int) intScale, 255, 255, 255));
        navScanIcon.getBackground().mutate().setAlpha(255 - (int) intScale);
        navDInstallIcon.getBackground().mutate().setAlpha(255 - (int) intScale);
        navMortgageIcon.getBackground().mutate().setAlpha(255 - (int) intScale);
        navMessageIcon.getBackground().mutate().setAlpha(255 - (int) intScale);
        rightTitleView.setTextColor(Color.argb(255 - (int) intScale, 255, 255, 255));
        // The clickable set switches at 23 dp, half of 46, so only the group that is at least half
        // opaque takes taps.
        if (distance >= titleBarHeight / 2) {
            homeLeftIcon.setClickable(false);
            navScanIcon.setClickable(true);
            navDInstallIcon.setClickable(true);
            navMortgageIcon.setClickable(true);
            navMessageIcon.setClickable(true);
        } else {
            homeLeftIcon.setClickable(true);
            navScanIcon.setClickable(false);
            navDInstallIcon.setClickable(false);
            navMortgageIcon.setClickable(false);
            navMessageIcon.setClickable(false);
        }
    }

    private int touchSlop;

    private void initRecyclerView() {
        touchSlop = DensityUtils.dp2px(mContext, 2.0F);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int scrollOffset = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    View childView = recyclerView.getChildAt(0);
                    childView.getTop();
                }

                boolean up = Math.abs(dy) > touchSlop;
                if (up) {
                    if (dy > 0) {

                    } else {

                    }
                }

                // While the header is first visible the alpha follows the scroll in dp; once it
                // has scrolled away, 120 is passed, which updateTitleAlpha clamps to 46, the fully
                // scrolled state.
                if (isHeaderFirstVisible()) {
                    scrollOffset = getScrollOffset();
                    int scrollY = PixelUtils.pxToDp(mContext, scrollOffset);
                    updateTitleAlpha(scrollY);
                } else {
                    updateTitleAlpha(headerHeight);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops with the header covered by less than 46 dp, the list snaps
                // back to the top and the title bar is reset. Stopping at 30 dp scrolls to
                // position 0; stopping at 50 dp leaves the list where it is.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    boolean headerFirstVisible = isHeaderFirstVisible();
                    int scrollOffset = getScrollOffset();

                    //盖住头部停止滚动时复位
                    if (headerFirstVisible && PixelUtils.pxToDp(mContext, scrollOffset) < titleBarHeight) {
                        recyclerView.smoothScrollToPosition(0);
                        updateTitleAlpha(0);
                    }

                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        mContext = getContext();
        layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);
        // View type 0 may keep up to 20 recycled views in the pool.
        recycledViewPool.setMaxRecycledViews(0, 20);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
        adapters = new LinkedList<>();

        navAdapter = new NavAdapter(mContext, new LinearLayoutHelper());
        navAdapter.setClickListener(this);
        adapters.add(navAdapter);

        shortcutAdapter = new FilterAdapter(mContext, new LinearLayoutHelper());
        shortcutAdapter.setClickListener(this);
        adapters.add(shortcutAdapter);

        // The tab strip sticks to the top edge while the list scrolls, pulled up by 10 dp through
        // the negative offset.
        stickyHelper = new StickyLayoutHelper(true);
        stickyHelper.setOffset(-DensityUtils.dp2px(mContext, 10.0F));
        // Starts with no tabs; setTabs fills it from cached or loaded data.
        tabStripAdapter = new TabStripAdapter(getActivity(), stickyHelper, null);
        tabStripAdapter.setSelectListener(this);
        adapters.add(tabStripAdapter);

        summaryAdapter = new ContentListAdapter(mContext, new LinearLayoutHelper(), null);
        summaryAdapter.setClickListener(this);
        adapters.add(summaryAdapter);

        // The full list is passed in one call, so sections are laid out in the order they were
        // added.
        delegateAdapter.setAdapters(adapters);
        // Posted on the main looper to request a fresh layout one second after setup.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.requestLayout();
            }
        }, 1000);
        navAdapter.invalidate();
        shortcutAdapter.invalidate();
    }

    /**
     * 切换头页面按类别显示数据
     **/
    @Override
    public void onTabSelected(String item) {
        // Tab text shorter than two characters keeps the previous selectedType; for example
        // "全部(8)" selects "全部". A missing bucket leaves the list unchanged. homeData must already
        // exist, from cache or a load, when a tab is selected.
        if (item.length() >= 2) {
            selectedType = item.substring(0, 2);
        }
        CMAdapterBean bean = (CMAdapterBean) homeData.getBeanMap().get(selectedType);
        if (bean != null) {
            summaryAdapter.setData(bean);
        }
    }

    /**
     * 数据获取成功,默认数据为全部
     **/
    @Override
    public void onDataLoaded(VLayoutResult layoutResult, boolean holdChanged) {
        // A null result keeps the previous homeData but still stops the spinner and clears
        // loadFailed below.
        if (layoutResult != null) {
            homeData = new HomeData(layoutResult);
            // After a failed load the second setTabs argument is forced to true; otherwise it
            // follows holdChanged.
            if (loadFailed) {
                tabStripAdapter.setTabs(homeData.getTabList(), true);
            } else {
                tabStripAdapter.setTabs(homeData.getTabList(), holdChanged);
            }

            // A work-group change shows "全部". Other loads keep the bucket the user had selected.
            if (holdChanged) {
                summaryAdapter.setData((CMAdapterBean) homeData.getBeanMap().get("全部"));
            } else {
                summaryAdapter.setData((CMAdapterBean) homeData.getBeanMap().get(selectedType));
            }
            // Replaces the entry that loadCachedHomeData reads on the next start of this view.
            DataCache.getInstance().put("home_list_data", homeData);
        }
        refreshLayout.setRefreshing(false);
        loadFailed = false;
    }

    /**
     * 数据获取失败
     **/
    @Override
    public void onLoadError(String msg, boolean hasCachedData) {
        // Stops the spinner and sets loadFailed so the next success passes true to setTabs. A null
        // or empty msg shows no toast. When the loader reports cached data, the tab strip and
        // content list are emptied.
        refreshLayout.setRefreshing(false);
        loadFailed = true;
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(getActivity(), msg);
        }
        if (hasCachedData) {
            tabStripAdapter.setTabs(null, false);
            summaryAdapter.clearData();
        }
    }

    /** @see mg.mapgoo.com.chedaibao.dev.main.vlayout.NavAdapter.NavClickListener */
    @Override
    public void onNavClick(View view) {
        // Unmatched ids do nothing. These four destinations match the title-bar icons in onClick,
        // so a change here belongs in both places.
        switch (view.getId()) {
            case R.id.llScan:
                startActivity(new Intent(mContext, SweepCodeActivity.class));
                break;
            case R.id.llMainten:
                startActivity(new Intent(mContext, DeviceInstallActivity.class));
                break;
            case R.id.llErya:
                startActivity(new Intent(mContext, DoublePointListActivity.class));
                break;
            case R.id.llMsgBox:
                Intent i = new Intent(mContext, BrowserActivity.class);
                i.putExtra("title", "消息箱");
                // The hold ID is sent as a String via String.valueOf.
                i.putExtra("holdID", String.valueOf(SessionManager.getInstance().getHoldId()));
                i.putExtra("url", "http://h5.example/v4/H5/MessageBox/MessageList.aspx?holdId=%s");
                startActivity(i);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the group that updateTitleAlpha left clickable responds: the left icon near the top
        // of the list, the four nav icons once scrolled.
        switch (v.getId()) {
            case R.id.ivHomeLeft:
                ((MainActivity) getActivity()).openLeftDrawer();
                break;
            case R.id.ivNavScan:
                startActivity(new Intent(mContext, SweepCodeActivity.class));
                break;
            case R.id.ivNavDInstall:
                startActivity(new Intent(mContext, DeviceInstallActivity.class));
                break;
            case R.id.ivNavMortagage:
                startActivity(new Intent(mContext, DoublePointListActivity.class));
                break;
            case R.id.ivNavMessage:
                Intent i = new Intent(mContext, BrowserActivity.class);
                i.putExtra("title", "消息箱");
                i.putExtra("holdID", String.valueOf(SessionManager.getInstance().getHoldId()));
                i.putExtra("url", "http://h5.example/v4/H5/MessageBox/MessageList.aspx?holdId=%s");
                startActivity(i);
                break;
        }
    }

    /**
     * 点击筛选项
     **/
    @Override
    public void onFilterClick(Filter filter) {
        // Filters are routed by image resource id, not by name; a drawable not listed here does
        // nothing. The three seeded defaults open DeviceAssertActivity, DeviceDownActivity and
        // ToFeeActivity.
        switch (filter.getImgRes()) {
            case R.drawable.app_antifraud_btn:
                startActivity(new Intent(mContext, FraudActivity.class));
                break;
            case R.drawable.app_continue_pay_ic:
                startActivity(new Intent(mContext, ToFeeActivity.class));
                break;
            case R.drawable.app_device_protect_ic:
                startActivity(new Intent(mContext, DeviceAssertActivity.class));
                break;
            case R.drawable.app_device_remove_ic:
                startActivity(new Intent(mContext, DeviceDownActivity.class));
                break;
            case R.drawable.app_multi_target_ic:
                startActivity(new Intent(mContext, MonitorMutlTargetActivity.class));
                break;
            case R.drawable.app_tow_car_ic:
                startActivity(new Intent(mContext, AddTrackActivity.class));
                break;
            case R.drawable.app_more_ic:
                startActivity(new Intent(mContext, FilterActivity.class));
                break;
            default:
                break;
        }
    }

    /** 下拉刷新 */
    @Override
    public void onRefresh() {
        // Pull-to-refresh already shows the layout's spinner, so only the load is started;
        // onDataLoaded or onLoadError stops it.
        homeDataLoader.loadData(SessionManager.getInstance().getHoldId(), false, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration lasts from onCreate to onDestroy, the fragment's own lifetime.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because both branches touch views. Type 1121 repeats the
     * lazyLoad call, type 1413 rebuilds the filter grid, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        switch (eventMessage.getEventType()) {
            case 1121:
                // 重新加载首页数据
                refreshLayout.setRefreshing(true);
                homeDataLoader.loadData(SessionManager.getInstance().getHoldId(), true, false);
                break;

            case 1413:
                // 刷新筛选项列表
                shortcutAdapter.invalidate();
                break;

            default:
                break;
        }
    }

    @Override
    public void onContentClick(View view, ContentBean bean) {
        // A null bean is ignored. IDs and coordinates become strings in separate extras, next to a
        // URL whose five placeholders follow the query order alarmId, alarmType, objectId, lat,
        // lng.
        if (bean != null) {
            String objectID = String.valueOf(bean.getObjectid());
            String alarmType = String.valueOf(bean.getAlarmtypeid());
            String alarmID = String.valueOf(bean.getAlarmid());
            String lat = bean.getLat() + "";
            String lng = bean.getLon() + "";
            Intent i = new Intent(getActivity(), BrowserActivity.class);
            i.putExtra("objectID", objectID);
            i.putExtra("alarmType", alarmType);
            i.putExtra("alarmId", alarmID);
            i.putExtra("lat", lat);
            i.putExtra("lng", lng);
            i.putExtra("url", "http://h5.example/v4/H5/MessageBox/MessageDetails.aspx?alarmId=%s&alarmType=%s&objectId=%s&lat=%s&lng=%s");
            startActivity(i);
        }
    }
}
