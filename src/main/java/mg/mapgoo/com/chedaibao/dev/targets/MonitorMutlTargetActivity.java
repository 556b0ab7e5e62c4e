/*
 * Shows the current user's monitored targets as markers on a Baidu map, with a sliding drawer
 * describing the selected one, and reloads positions on a countdown. onResume starts a full load
 * through MonitorPresenter when reloadOnResume is set. That flag starts true and is set again
 * whenever the user leaves for the add screen or the target list. showAllMark and showInfoDialog
 * are the MonitorView methods that draw results. refreshTask ticks once a second, updates the
 * countdown text and, one tick before wrapping, sets refreshing and reloads with the selected
 * target's id. A refresh redraws the markers without moving the camera or the drawer, and the
 * overlay manager's click handler moves the selection and refills the drawer.
 */
package mg.mapgoo.com.chedaibao.dev.targets;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.mapgoo.chedaibaolcqc.baidu.R;
import com.mapgoo.widget.ConfirmDialogBuilder;
import com.mapgoo.widget.MultiDirectionSlidingDrawer;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.SearchBean;
import mg.mapgoo.com.chedaibao.dev.domain.WeekInstallBean;
import mg.mapgoo.com.chedaibao.dev.location.LocationServiceActivity;
import mg.mapgoo.com.chedaibao.dev.targets.presenter.MonitorPresenter;
import mg.mapgoo.com.chedaibao.dev.targets.view.MonitorView;
import mg.mapgoo.com.chedaibao.pub.SessionManager;
import mg.mapgoo.com.chedaibao.pub.dao.MonitorDao;
import mg.mapgoo.com.chedaibao.utils.MapUtils;
import mg.mapgoo.com.chedaibao.utils.PrefUtils;
import mg.mapgoo.com.chedaibao.utils.StringUtils;

public class MonitorMutlTargetActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener
        , MonitorView {
    //////////Data
    private List<WeekInstallBean.ObjectData> objectList;
    private List<Overlay> overlays;
    private MonitorPresenter presenter;
    /**
     * Also set when the user leaves for AddMonitorActivity or the target list, so coming back
     * rebuilds the map from the DAO.
     */
    private boolean reloadOnResume = true;//在Activity生命周期onResume里是否重新加载数据
    /**
     * True while a reload was started by refreshTask. showAllMark then keeps the drawer and camera
     * as they are and adds markers without a new overlay manager. onResume clears it before a full
     * load.
     */
    private boolean refreshing = false;
    /**
     * The Marker drawn with the selected icon. The click handler resets its icon to normal when
     * another marker is picked.
     */
    private Marker selectedMarker = null;
    /**
     * Options for the markers built by the last showAllMark, each titled with its index in
     * objectList.
     */
    private List<OverlayOptions> markerOptionsList = new ArrayList<>();
    private OverlayOptions selectedMarkerOptions = null;
    private MarkerOverlayManager overlayManager;
    /**
     * Index into objectList of the selected target; refreshTask and both drawer buttons read
     * objectList at this index.
     */
    private int selectedIndex;
    private WeekInstallBean.ObjectData selectedObject;

    ////////////View
    private MapView mapView;
    private BaiduMap mBaiduMap;
    private MultiDirectionSlidingDrawer drawer;
    private UiSettings mUiSettings;
    private TextView carNameText, carStateText, carSpeedText, stayTimeText, locationStyleText,
            todayMileageText, totalMileageText, gpsTimeText, recvTimeText, gpsNumText;
    private ImageView gsmIcon, powerIcon;
    private TextView refreshText;
    private LatLng carLatLng;
    private OverlayOptions overlayOptions;
    private BitmapDescriptor markerIcon;
    private ImageView locationServerBtn, panoramaBtn;

    /**
     * Seconds between reloads, read from the "refreshTime" preference in onCreate; it is 15 when
     * unset.
     */
    private int refreshInterval = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_monitor_mutl_target);
        super.onCreate(savedInstanceState);
        presenter = new MonitorPresenter(this, mContext, mProgressDialog);
        refreshInterval = PrefUtils.getInt("refreshTime", 15);
        countdown = refreshInterval;
    }


    /**
     * Reads the current user's monitor list from MonitorDao. When the list is empty, it shows a
     * confirm dialog and returns false at once, without waiting for an answer. Choosing to add
     * opens AddMonitorActivity and sets reloadOnResume, so the map loads when the user comes back.
     */
    private boolean hasMonitorTargets() {
        List<SearchBean> monitorlist = MonitorDao.getInstance().getMonitorList(SessionManager.getInstance().getUser().getUsername());
        if (monitorlist.size() == 0) {
            new ConfirmDialogBuilder(this)
                    .setMessage("还没有监控目标，是否去添加")
                    .setPositiveButton("添加", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            startActivity(AddMonitorActivity.class);
                            reloadOnResume = true;
                            arg0.dismiss();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    }).create().show();
            return false;
        }
        return true;

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The map view is resumed and the countdown started only when no progress dialog is
        // showing. countdown is set to interval + 1 because each tick decrements before showing,
        // so with 15 the text starts at 15s.
        if (!mProgressDialog.isShowing()) {
            mapView.onResume();
            countdown = refreshInterval + 1;
            handler.postDelayed(refreshTask, 1000);
        }


        // A full load: refreshing is cleared so showAllMark opens the drawer, builds a new overlay
        // manager and zooms to fit. Without targets, objectList becomes an empty list, which
        // refreshTask accepts but loads nothing for.
        if (reloadOnResume) {
            refreshing = false;
            reloadOnResume = false;

            if (hasMonitorTargets()) {
                // A full load passes 0 here, where a refresh passes the selected target's object
                // id.
                presenter.loadTargets(0);
            } else {
                objectList = new ArrayList<>();
                mBaiduMap.clear();
                drawer.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the task here matters because onResume posts it again. If it kept running,
        // there would be two chains of ticks and the countdown would drop twice a second.
        mapView.onPause();
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    ////////////////////Refresh

    int countdown = 15;
    private Handler handler = new Handler();

    /**
     * Runs once a second on handler and reposts itself in every branch. Trace with an interval of
     * 15: onResume sets 16, and the ticks show 15s down to 1s. At 1 the reload for the selected
     * target starts. The next tick shows 0s and resets to 16, so a reload starts every 16 seconds.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {

            countdown--;
            if (refreshText != null && countdown >= 0) {
                refreshText.setText(countdown + "s" + "后刷新位置");
            }

            // Nothing loads until a full load has set objectList; before that, a countdown of 1
            // just waits for the next tick.
            if (countdown == 1 && objectList != null) {

                // Set before the load so that the next showAllMark call is treated as a refresh.
                // It is also set when the list is empty and no load starts.
                refreshing = true;
                if (objectList.size() > 0) {
                    presenter.loadTargets(objectList.get(selectedIndex).getObjectId());
                }
                handler.postDelayed(this, 1000);

            } else if (countdown <= 0) {
                countdown = refreshInterval + 1;//注意 +1
                // Dropping any other pending post of this task before the single repost leaves
                // only one chain; the +1 makes the next tick show the full interval.
                handler.removeCallbacks(this);
                handler.postDelayed(this, 1000);
            } else {
                handler.postDelayed(this, 1000);


            }


        }
    };


    @Override
    protected void initView() {
        //map
        initMap();

        //drawer
        carNameText = (TextView) findViewById(R.id.tv_car_name);
        carStateText = (TextView) findViewById(R.id.tv_car_state);
        carSpeedText = (TextView) findViewById(R.id.tv_car_speed);
        stayTimeText = (TextView) findViewById(R.id.tv_car_stay_time);
        locationStyleText = (TextView) findViewById(R.id.tv_car_location_stytle);
        todayMileageText = (TextView) findViewById(R.id.tv_car_today);
        totalMileageText = (TextView) findViewById(R.id.tv_car_phone);
        gpsTimeText = (TextView) findViewById(R.id.tv_car_gpstime);
        recvTimeText = (TextView) findViewById(R.id.tv_car_recetime);
        gpsNumText = (TextView) findViewById(R.id.gpsNumTv);
        gsmIcon = (ImageView) findViewById(R.id.iv_gsm);
        powerIcon = (ImageView) findViewById(R.id.iv_power);
        locationServerBtn = (ImageView) findViewById(R.id.location_server_btn);
        panoramaBtn = (ImageView) findViewById(R.id.quanjing_btn);
        drawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
        // Both buttons report to this activity's onClick, which reads objectList at selectedIndex.
        locationServerBtn.setOnClickListener(this);
        panoramaBtn.setOnClickListener(this);

        refreshText = (TextView) findViewById(R.id.tv_shuaixintime);
    }

    @Override
    protected void initActionBar() {
        initTitle("多目标监控", true);
        // The drawable id passed here is also the id that onMenuClick switches on.
        mCustomActionBar.setRightMenu(R.drawable.nav_map_list_icon, R.drawable.nav_map_list_icon);
    }


    @Override
    public void onMenuClick(int resId) {
        super.onMenuClick(resId);
        switch (resId) {
            case R.drawable.nav_map_list_icon:
                startActivity(MonitorTagertShowActivity.class);
                // Set so that targets removed on the list screen disappear from the map on return.
                reloadOnResume = true;
                break;
        }


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.quanjing_btn:
                // openPanorama does nothing for a target whose lat or lon string is empty.
                openPanorama(objectList.get(selectedIndex));

                break;

            case R.id.location_server_btn:
                Intent intent = new Intent(this, LocationServiceActivity.class);
                // Like the panorama, the target at selectedIndex; selectedObject stays null while no
                // loaded target has coordinates.
                intent.putExtra("objectid", objectList.get(selectedIndex).getObjectId());
                startActivity(intent);
        }

    }

    public void initMap() {
        mapView = (MapView) findViewById(R.id.baidumap);
        mBaiduMap = mapView.getMap();
        mUiSettings = mBaiduMap.getUiSettings();
        //设置地图缩放级别
        MapStatusUpdate msUpdate = MapStatusUpdateFactory.zoomTo(15.0f);
        mBaiduMap.setMapStatus(msUpdate);

        mapView.showZoomControls(false);
        mBaiduMap.setOnMarkerClickListener(this);
        //隐藏地图的第二个子控件（图片或缩放控件）
        View child = mapView.getChildAt(1);
        // The type check means a view of any other kind at that position stays visible.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
    }

    //======================= 概要信息
    @Override
    public void showInfoDialog(WeekInstallBean.ObjectData info) {
        // Fills the drawer for one target and records it as selectedObject; a null info changes
        // nothing. A malformed mileage throws NumberFormatException to the outer catch, so the
        // fields set after that parse keep their earlier text.
        try {
            if (info != null) {
                this.selectedObject = info;
                // A non-empty alarm description takes the place of the stop state in the status
                // line; both forms add the car state in brackets.
                if (!TextUtils.isEmpty(info.getAlarmDesc().trim())) {
                    carStateText.setText(String.format("%s%s%s", "状态", info.getAlarmDesc(), "["
                            + info.getCarstate() + "]"));
                } else {
                    carStateText.setText(String.format("%s%s%s", "状态:",
                            info.getIsstopState(), "[" + info.getCarstate() + "]"));
                }
                carNameText.setText(info.getObjectName());
                carSpeedText.setText(String.format(getString(R.string.pop_speed), info.getSpeed()));
                // An empty mileage leaves its text unchanged; otherwise the value is parsed to a
                // double, formatted by MapUtils.formatNumber and given a Km suffix.
                if (!StringUtils.isEmpty(info.getMileage())) {
                    String totalMileage = MapUtils.formatNumber(Double.parseDouble(info.getMileage()));
                    totalMileageText.setText(String.format(getString(R.string.pop_phone), totalMileage + "Km"));
                }
                if (!StringUtils.isEmpty(info.getDayMileage())) {
                    String todayMileage = MapUtils.formatNumber(Double.parseDouble(info.getDayMileage()));
                    todayMileageText.setText(String.format(getString(R.string.pop_today), todayMileage + "Km"));
                }
                // An MDT type status of 1 hides the stay time; any other value shows the run or
                // stop duration.
                if (info.getMDTTypeStatus() == 1) {
                    stayTimeText.setVisibility(View.GONE);
                } else {
                    stayTimeText.setVisibility(View.VISIBLE);
                    stayTimeText.setText(String.format(getString(R.string.pop_time), info.getRunOrStopDeffTime()));
                }
                gpsNumText.setText(info.getGpsFlag());
                // The same flag decides whether the GPS count is shown and whether the location
                // mode reads GPS or base station.
                if (info.isToGpsOrLbs()) {
                    gpsNumText.setVisibility(View.VISIBLE);
                } else {
                    gpsNumText.setVisibility(View.GONE);
                }
                if (info.isToGpsOrLbs()) {
                    locationStyleText.setText(Html.fromHtml("<font color=#7A7A7A>" + getString(R.string.dw)
                            + ":</font><font color=#7A7A7A>[GPS]</font>"));
                } else {
                    locationStyleText.setText(Html.fromHtml("<font color=#7A7A7A>" + getString(R.string.dw)
                            + ":</font><font color=#7A7A7A>[基站]</font>"));

                }
                // Empty GPS or receive times hide their rows rather than show blank text.
                if (TextUtils.isEmpty(info.getGpsTime())) {
                    gpsTimeText.setVisibility(View.GONE);
                } else {
                    String gpistime = String.format("%s%s%s%s", StringUtils.formatTime(info.getGpsTime()), " " + "[", getString(R.string.dw), "]");
                    gpsTimeText.setVisibility(View.VISIBLE);
                    gpsTimeText.setText(gpistime);
                }
                if (TextUtils.isEmpty(info.getRcvTime())) {
                    recvTimeText.setVisibility(View.GONE);
                } else {
                    String receiveTime = String.format("%s%s%s%s", StringUtils.formatTime(info.getRcvTime()), " [", getString(R.string.receive_time), "]");
                    recvTimeText.setVisibility(View.VISIBLE);
                    recvTimeText.setText(receiveTime);
                }
                // Signal and voltage strings become drawable levels; "3" gives level 3, and a
                // non-numeric string falls back to 0. The inner catches keep one bad value from
                // skipping the rest.
                int level = 0;
                try {
                    level = Integer.parseInt(info.getMDTStatus().getGsmSignal());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                gsmIcon.setImageLevel(level);
                level = 0;
                try {
                    level = Integer.parseInt(info.getMDTStatus().getVoltage());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                powerIcon.setVisibility(View.VISIBLE);
                powerIcon.setImageLevel(level);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAllMark(List<WeekInstallBean.ObjectData> list, int selectIndex) {
        this.objectList = list;

        // Clearing the map removes every overlay, so each call redraws all markers from list, both
        // on a full load and on a refresh.
        mBaiduMap.clear();
        markerOptionsList = new ArrayList<>();
        // A selection without coordinates draws no selected marker and asks the next refresh
        // for the first target.
        selectedMarkerOptions = null;
        selectedIndex = 0;
        // An empty list hides the drawer and leaves the map empty.
        if (list.size() == 0) {

            drawer.setVisibility(View.GONE);
        } else {

            drawer.setVisibility(View.VISIBLE);
            // A refresh leaves the drawer as the user left it; a full load opens it.
            if (!refreshing) {
                setDrawerOpen();
            }
            for (int i = 0; i < list.size(); i++) {
                WeekInstallBean.ObjectData carinfo = list.get(i);

                // A GPS flag starting with "30" takes the GPS coordinates; any other flag takes
                // the base-station ones.
                if (carinfo.getGpsFlag().startsWith("30")) {
                    carLatLng = MapUtils.toLatLng(carinfo.getGpsLat(), carinfo.getGpsLon());
                } else {
                    carLatLng = MapUtils.toLatLng(carinfo.getBsLat(), carinfo.getBsLon());
                }
                // A target whose coordinates give no LatLng gets no marker, so its index never
                // appears as a marker title and cannot be picked by clicking.
                if (carLatLng != null) {

                    if (i == selectIndex) {
                        this.selectedIndex = i;
                        markerIcon = BitmapDescriptorFactory
                                .fromResource(R.drawable.car_locaiton_selected);
                        selectedIndex = i;
                        selectedObject = list.get(i);
                        // The title carries the list index as text, and the click handler parses
                        // it back into selectedIndex.
                        selectedMarkerOptions = new MarkerOptions().position(carLatLng)
                                .icon(markerIcon).title(new Integer(i).toString());

                        // The list copy has the normal icon; only selectedMarker, drawn over it
                        // below, shows the selection.
                        markerOptionsList.add(new MarkerOptions().position(carLatLng).icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.car_location_normal)).title(new Integer(i).toString()));

                    } else {
                        markerIcon = BitmapDescriptorFactory
                                .fromResource(R.drawable.car_location_normal);
                        overlayOptions = new MarkerOptions().position(carLatLng)
                                .icon(markerIcon).title(new Integer(i).toString());

                        markerOptionsList.add(overlayOptions);
                    }
                }

            }

            // Only a full load builds a new overlay manager and zooms to span all markers, so a
            // refresh does not move the camera the user has panned. A refresh adds the options
            // directly; the existing manager's getOverlayOptions reads the field, so it returns
            // the new list.
            if (!refreshing) {
                overlayManager = new MarkerOverlayManager(mBaiduMap) {
                    @Override
                    public boolean onPolylineClick(Polyline polyline) {
                        return false;
                    }

                    @Override
                    public boolean onMarkerClick(Marker marker) {

                        // Clicking the marker that is already selected changes nothing but still
                        // consumes the click.
                        if (marker != selectedMarker) {
                            BitmapDescriptor bitmap = BitmapDescriptorFactory
                                    .fromResource(R.drawable.car_location_normal);
                            // selectedMarker is set at the end of showAllMark when the selection
                            // has coordinates; until then no marker shows as selected.
                            if (selectedMarker != null) {
                                selectedMarker.setIcon(bitmap);
                            }
                            // 更新点击状态
                            BitmapDescriptor bitmap2 = BitmapDescriptorFactory
                                    .fromResource(R.drawable.car_locaiton_selected);
                            marker.setIcon(bitmap2);
                            selectedMarker = marker;
                            // The title is the index set in showAllMark, so objectList at that
                            // index is the clicked target.
                            selectedIndex = Integer.parseInt(selectedMarker.getTitle());
                            selectedObject = objectList.get(selectedIndex);
                            showInfoDialog(selectedObject);
                            if (!drawer.expanded) {
                                drawer.animateOpen();
                            }
                        }
                        return true;
                    }

                    @Override
                    public List<OverlayOptions> getOverlayOptions() {
                        return markerOptionsList;
                    }

                };
                overlayManager.addToMap();
                overlayManager.zoomToSpan();
            } else {
                overlays = mBaiduMap.addOverlays(markerOptionsList);
            }

            if (selectedMarkerOptions != null && selectedObject != null) {
                // Draws the selected options over the list's normal copy so selectedMarker holds the
                // one selected-looking Marker, whose icon the click handler can swap back.
                selectedMarker = (Marker) mBaiduMap.addOverlay(selectedMarkerOptions);
                showInfoDialog(selectedObject);
            }


        }

    }

    /**
     * Opens the panorama screen at the target's lat and lon strings, parsed to doubles, with its
     * name as the vehicle number. These are not the GPS or base-station pair used for markers. It
     * does nothing when info is null or either string is empty.
     */
    private void openPanorama(WeekInstallBean.ObjectData info) {
        if (info == null
                || StringUtils.isEmpty(info.getLon())
                || StringUtils.isEmpty(info.getLat())) {

        } else {
            Intent intent = new Intent(this, PanoNavigationActivity.class);
            intent.putExtra("vehiclenum", info.getObjectName());
            intent.putExtra("mLat", Double.parseDouble(info.getLat()));
            intent.putExtra("mLng", Double.parseDouble(info.getLon()));
            startActivity(intent);
        }
    }


    /**
     * Animates the drawer open only when it is not already expanded.
     */
    public void setDrawerOpen() {
        if (!drawer.expanded) {
            drawer.animateOpen();
        }
    }

    @Override
    public boolean onMarkerClick(Marker arg0) {

        // Map marker clicks are passed to the overlay manager built by the last full load, which
        // moves the selection and refills the drawer.
        overlayManager.onMarkerClick(arg0);
        return false;
    }


}
