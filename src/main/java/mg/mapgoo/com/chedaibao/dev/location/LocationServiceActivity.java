/*
 * Shows one tracked car on a Baidu map, with its status, its positioning mode and the phone's own
 * position. The presenter fetches data for objectId, and onObjectDataGeted stores the result in
 * the static mObjectMain and chooses GPS or base-station mode. It then hands the data to
 * updateCarInfo, which redraws the car marker, the info window and the defense circle. While the
 * activity is resumed, a Handler countdown reruns that fetch and a phone location request on a
 * fixed cycle, and isAutoRefreshing keeps the progress dialog hidden during those runs. Menus,
 * popups and a picker of related devices switch the shown object or open other screens.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.bigkoo.pickerview.OptionsPickerView;
import com.mapgoo.chedaibaolcqc.baidu.R;
import com.mapgoo.widget.ConfirmDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.base.BrowserActivity;
import mg.mapgoo.com.chedaibao.dev.domain.CarInfoBean;
import mg.mapgoo.com.chedaibao.dev.domain.LocationGetDoublePointResponseBean;
import mg.mapgoo.com.chedaibao.dev.domain.ViewStatus;
import mg.mapgoo.com.chedaibao.dev.domain.WeekInstallBean;
import mg.mapgoo.com.chedaibao.dev.login.LoginActivity;
import mg.mapgoo.com.chedaibao.dev.main.monitor.DeviceAssignActivity;
import mg.mapgoo.com.chedaibao.dev.mainten.VerifyInfoActivity;
import mg.mapgoo.com.chedaibao.dev.mainten.view.ImeiQueryListener;
import mg.mapgoo.com.chedaibao.dev.mainten.presenter.ImeiQueryPresenter;
import mg.mapgoo.com.chedaibao.dev.targets.PanoNavigationActivity;
import mg.mapgoo.com.chedaibao.pub.LogUtil;
import mg.mapgoo.com.chedaibao.pub.SessionManager;
import mg.mapgoo.com.chedaibao.utils.CoordConverter;
import mg.mapgoo.com.chedaibao.utils.MapUtils;
import mg.mapgoo.com.chedaibao.utils.AppUtils;
import mg.mapgoo.com.chedaibao.utils.PrefUtils;
import mg.mapgoo.com.chedaibao.utils.StringUtils;
import mg.mapgoo.com.chedaibao.utils.TimeUtils;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

/**
 * 位置信息
 */

public class LocationServiceActivity extends BaseActivity implements
        BDLocationListener, BaiduMap.OnMarkerClickListener, LocationView, ImeiQueryListener {
    /**
     * Static, so it outlives this activity and is shared with any other instance; the menu
     * handlers, the GPS/LBS switch and getCarDrawable all read the car from here rather than from
     * a field.
     */
    public static WeekInstallBean.ObjectData mObjectMain;
    public ImageView iv_mylocation, iv_carlocation, iv_gpsToLbs;
    public LocationClient mLocationClient;
    public List<WeekInstallBean.ObjectData> objectList;
    private View rootView, menuAnchorView, mapTypeView, menuView, carInfoView;
    private ImageView mapControlButton, trafficButton, panoButton, powerIcon, gsmIcon
            , mapType3dIcon, mapTypeGoogleIcon, mapTypePlainIcon;

    private Button zoomOutButton, zoomInButton;
    private BaiduMap mBaiduMap;
    private MapView mapView;
    private TextView carNameText, carStateText, speedText, stayTimeText, locationStyleText,
            gpsTimeText, receiveTimeText, statusDesText, addressText, gpsNumText
            , mileageText, dayMileageText, alarmDescText, refreshCountdownText;
    private UiSettings mUiSettings;
    private Marker carMarker;
    private PopupWindow mapTypePopup, menuPopup;
    private InfoWindow carInfoWindow;
    /**
     * Set to false once the saved satellite preference has been applied in onCreate; onDestroy
     * then writes "opengooglemap" to map_category.
     */
    private boolean isFirstLaunch = true;
    /**
     * True only while a countdown-driven refresh is in flight; showStatus reads it to skip the
     * progress dialog. Every user action that moves the map or changes the object resets it to
     * false.
     */
    private boolean isAutoRefreshing = false;
    private int objectId;
    /**
     * Seconds between automatic refreshes; onCreate overwrites the default of 15 with the
     * refreshTime preference.
     */
    private int refreshInterval = 15;
    private boolean trafficEnabled = false;
    private ImageView naviButton;
    private boolean followCar = true;
    private boolean followMyLocation = false;
    private View doublePointView;
    private TextView doublePointAddressText;
    private boolean doublePointShown = false;
    /**
     * Whether the car info window should be visible; a tap on the car marker toggles it, and
     * updateCarInfo and showCarInfoWindow only show the rebuilt window while it is true.
     */
    private boolean carInfoWindowShown = true;
    private Marker myLocationMarker, myLocationInfoMarker;
    private boolean markerClicked = false;
    /**
     * Limits the phone-location info bubble to the first fix with an address; later fixes only
     * move the plain marker.
     */
    private boolean locationReceived = false;
    private TextView menuDoublePointText;
    private OptionsPickerView<String> objectPicker;
    private List<LocationGetDoublePointResponseBean.ResultBean> doublePointList;
    private ArrayList<String> objectNames;
    private LocationPresenter presenter;
    private String carAddress;
    /**
     * The field initializer uses the default interval of 15, before the preference is read;
     * onCreate reassigns it.
     */
    int countdown = refreshInterval;
    private Circle defenseCircle;
    private Polyline railLine;
    private NaviDialog naviDialog;
    /**
     * The latest phone fix that had an address; onMarkerClick needs it, together with myLatLng, to
     * redraw the info bubble.
     */
    private BDLocation lastLocation;
    private LatLng myLatLng;
    private List<Overlay> doublePointMarkers, doublePointLines;
    /**
     * Car position in map coordinates, taken from the GPS or the base-station pair according to
     * the current mode; it is null until data arrives or when the chosen pair gives no position.
     */
    private LatLng carLatLng;

    private RelativeLayout playbackLayout, parkLayout, messageLayout, settingLayout;

    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The root view is kept because NaviDialog.show anchors to it.
        rootView = getLayoutInflater().inflate(R.layout.activity_location_service, null);
        setContentView(rootView);
        // setContentView runs before super.onCreate, so the layout already exists when the base
        // class starts up; bindClickListeners then needs the view fields filled by initView and
        // initCarInfoViews, or it throws on a null view.
        super.onCreate(savedInstanceState);
        bindClickListeners();
        // An id of 0 means no object was passed; in that case no request is made here or by the
        // refresh countdown, and a failure toast is shown instead.
        objectId = getIntent().getIntExtra("objectid", 0);
        refreshInterval = PrefUtils.getInt("refreshTime", 15);
        countdown = refreshInterval;
        presenter = new LocationPresenter(this, this);
        followCar = true;
        if (0 == objectId) {
            Toast.makeText(mContext, "获取车辆位置信息失败", Toast.LENGTH_SHORT).show();
        } else {
            presenter.requestObjectData(objectId);
        }
        isAutoRefreshing = false;
        // Starting at interval + 1 makes the first tick display the full interval. With 15, the
        // first tick shows "15s", and the fetch fires on the tick where the count reaches 1.
        countdown = refreshInterval + 1;
        refreshCountdownText.setText(refreshInterval + "s后刷新位置");
        // The satellite preference is applied only once per instance; switchMapType also records
        // satellite in map_category.
        if (PrefUtils.getBoolean("isShowGoogleMap", false) && isFirstLaunch) {
            isFirstLaunch = false;
            switchMapType(R.id.iv_googlemap);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Posting the first tick one second after resume restarts the countdown from wherever
        // onPause left it, because countdown itself is not reset.
        handler.postDelayed(refreshRunnable, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Removing the runnable stops the countdown, and with it any automatic fetch, while the
        // activity is not in the foreground.
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop the countdown, cancel pending presenter requests, stop the location
        // client, and only then destroy the map view that the callbacks draw on.
        super.onDestroy();
        handler.removeCallbacks(refreshRunnable);
        presenter.cancel();
        if (!isFirstLaunch) {
            PrefUtils.commitString("map_category", "opengooglemap");
        }
        stopLocation();
        mapView.onDestroy();
    }

    @Override
    protected void initView() {
        initTitle("位置服务", true);
        // The drawable id given here comes back as resId in onMenuClick, where it opens the list
        // menu.
        mCustomActionBar.setRightMenu(R.drawable.nav_map_list_icon, R.drawable.nav_map_list_icon);

        initMap();
        initCarInfoViews();

        mapControlButton = (ImageView) findViewById(R.id.iv_mapControll);
        trafficButton = (ImageView) findViewById(R.id.iv_lukuang);
        panoButton = (ImageView) findViewById(R.id.iv_quanjing);
        naviButton = (ImageView) findViewById(R.id.iv_navi);
        refreshCountdownText = (TextView) findViewById(R.id.tv_shuaixintime);
        iv_gpsToLbs = (ImageView) findViewById(R.id.gpsToLbsImageView);
        iv_carlocation = (ImageView) findViewById(R.id.iv_carlocation);   //车辆所在位置按钮
        iv_mylocation = (ImageView) findViewById(R.id.iv_mylocation);     //所在位置按钮
        zoomOutButton = (Button) findViewById(R.id.btn_suoxiao);
        zoomInButton = (Button) findViewById(R.id.btn_fangda);

        messageLayout = (RelativeLayout) findViewById(R.id.rl_message);
        parkLayout = (RelativeLayout) findViewById(R.id.rl_park);
        playbackLayout = (RelativeLayout) findViewById(R.id.rl_playback);
        settingLayout = (RelativeLayout) findViewById(R.id.rl_setting);
    }

    /**
     * Inflates the three detached views that are later used as popup or info window content and
     * caches their child views. None of them is attached to the activity layout; menuAnchorView is
     * the one view looked up in the activity itself.
     */
    private void initCarInfoViews() {
        // 初始化地图类型视图
        mapTypeView = LayoutInflater.from(this).inflate(R.layout.pop_map_controllview, null);
        mapType3dIcon = (ImageView) mapTypeView.findViewById(R.id.iv_3dmap);
        mapTypeGoogleIcon = (ImageView) mapTypeView.findViewById(R.id.iv_googlemap);
        mapTypePlainIcon = (ImageView) mapTypeView.findViewById(R.id.iv_pingmianmap);

        //初始化车辆信息弹窗
        carInfoView = getLayoutInflater().inflate(R.layout.pop_carinfo, null);
        mileageText = (TextView) carInfoView.findViewById(R.id.tvMileage);
        dayMileageText = (TextView) carInfoView.findViewById(R.id.tvDayMileage);
        carNameText = (TextView) carInfoView.findViewById(R.id.tv_car_name);
        carStateText = (TextView) carInfoView.findViewById(R.id.tv_car_state);
        speedText = (TextView) carInfoView.findViewById(R.id.tv_car_speed);
        stayTimeText = (TextView) carInfoView.findViewById(R.id.tv_car_stay_time);
        locationStyleText = (TextView) carInfoView.findViewById(R.id.tv_car_location_stytle);
        gpsTimeText = (TextView) carInfoView.findViewById(R.id.tv_car_gpstime);
        receiveTimeText = (TextView) carInfoView.findViewById(R.id.tv_car_recetime);
        statusDesText = (TextView) carInfoView.findViewById(R.id.status_des);
        addressText = (TextView) carInfoView.findViewById(R.id.address);
        alarmDescText = (TextView) carInfoView.findViewById(R.id.tvAlarmDesc);
        gpsNumText = (TextView) carInfoView.findViewById(R.id.gpsNumTv);
        gsmIcon = (ImageView) carInfoView.findViewById(R.id.iv_gsm);
        powerIcon = (ImageView) carInfoView.findViewById(R.id.iv_power);
        // An anchor in the activity layout that the list menu popup drops down from.
        menuAnchorView = findViewById(R.id.view);

        //初始化二押
        doublePointView = getLayoutInflater().inflate(R.layout.pop_doublepoint, null);
        doublePointAddressText = (TextView) doublePointView.findViewById(R.id.address);
    }

    /**
     * 地图轮转至指定经纬度位置
     *
     * @param mLatLng 经纬度位置
     */
    private void moveMapTo(LatLng mLatLng) {
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(mLatLng)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    //初始化地图
    public void initMap() {
        // Besides the map settings, this creates and starts the phone location client with this
        // activity as its listener, so onReceiveLocation may fire as soon as initView returns.
        mapView = (MapView) findViewById(R.id.baidumap);
        mBaiduMap = mapView.getMap();
        mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setCompassEnabled(false);// 关闭指南针

        // Starting zoom level of 15; the zoom buttons step from there by whole levels.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15f);//修改地图默认缩放级别
        mBaiduMap.setMapStatus(msu);
        mapView.showZoomControls(false);// 隐藏缩放按钮
        mapView.showScaleControl(false);//隐藏比例尺

        //隐藏控件
        View zoom = mapView.getChildAt(1);
        if (zoom != null &&
                (zoom instanceof ImageView || zoom instanceof ZoomControls)) {
            zoom.setVisibility(View.INVISIBLE);
        }

        // Because onMarkerClick always returns true, every marker tap is consumed here.
        mBaiduMap.setOnMarkerClickListener(this);

        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(this);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Asks for bd09ll coordinates, so myLatLng can be placed directly on this map without
        // conversion.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        // A scan span of 0 asks for a single fix rather than periodic updates; requestLocation
        // restarts the client for each new fix.
        option.setScanSpan(0);

        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * The buttons route to this activity's onClick, the map type icons to mapTypeClickListener,
     * and the four bottom layouts to menuClickListener.
     */
    private void bindClickListeners() {
        trafficButton.setOnClickListener(this);
        panoButton.setOnClickListener(this);
        naviButton.setOnClickListener(this);
        iv_gpsToLbs.setOnClickListener(this);
        iv_carlocation.setOnClickListener(this);
        iv_mylocation.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        mapControlButton.setOnClickListener(this);
        mapType3dIcon.setOnClickListener(mapTypeClickListener);
        mapTypeGoogleIcon.setOnClickListener(mapTypeClickListener);
        mapTypePlainIcon.setOnClickListener(mapTypeClickListener);
        settingLayout.setOnClickListener(menuClickListener);
        playbackLayout.setOnClickListener(menuClickListener);
        messageLayout.setOnClickListener(menuClickListener);
        parkLayout.setOnClickListener(menuClickListener);
        // A tap anywhere on the car info window opens the object's details page in
        // BrowserActivity; the current objectId is read at tap time.
        carInfoView.setOnClickListener(new View.OnClickListener() {//车辆信息弹窗详情
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BrowserActivity.class);
                intent.putExtra("url", "http://app.tracking.example/v4/H5/device/device-target-details.aspx?ObjectID=" + objectId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Each map type icon switches the map and closes the map type popup, which must already exist
     * because these icons live inside it.
     */
    private View.OnClickListener mapTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_3dmap: //3D地图
                    switchMapType(R.id.iv_3dmap);
                    mapTypePopup.dismiss();
                    break;
                case R.id.iv_googlemap: //卫星图
                    switchMapType(R.id.iv_googlemap);
                    mapTypePopup.dismiss();
                    break;
                case R.id.iv_pingmianmap: //平面地图
                    switchMapType(R.id.iv_pingmianmap);
                    mapTypePopup.dismiss();
                    break;
            }
        }
    };

    /**
     * Opens the screen behind each bottom layout. Playback, park and setting pass the current
     * objectId; setting passes it as a String and the other two as an int.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_playback:
                    intent = new Intent(LocationServiceActivity.this, PlayTrackActivity.class);
                    // carName is only set by updateCarInfo, so it is null if this is tapped before
                    // the first data arrives.
                    intent.putExtra("textCurrentName", carName);
                    intent.putExtra("objectId", objectId);
                    startActivity(intent);
                    break;
                case R.id.rl_park:
                    intent = new Intent(mContext, CarParkActivity.class);
                    intent.putExtra("objectId", objectId);
                    startActivity(intent);
                    break;
                case R.id.rl_message:
                    // Reads the static mObjectMain when tapped; before object data is loaded the
                    // tap does nothing.
                    if (null != mObjectMain) {
                        Intent intent = new Intent(mContext, BrowserActivity.class);
                        intent.putExtra("objectID", String.valueOf(mObjectMain.getObjectId()));
                        intent.putExtra("holdID", String.valueOf(mObjectMain.getHoldId()));
                        // The url holds two %s slots; holdID and objectID travel as separate
                        // extras next to it.
                        intent.putExtra("url", "http://app.tracking.example/v4/H5/MessageBox/MessageList_all.aspx?holdId=%s&objectId=%s");
                        intent.putExtra("queryTime", TimeUtils.getQueryTime());
                        startActivity(intent);
                    }
                    break;
                case R.id.rl_setting:
                    Intent intent1 = new Intent(mContext, LocationSetActivity.class);
                    intent1.putExtra("objectId", String.valueOf(objectId));
                    startActivity(intent1);
                    break;
            }
        }
    };

    /**
     * Handles taps inside the list menu popup and always dismisses that popup afterwards, even for
     * ids that match no case.
     */
    public void onRightMenuClick(View v) {
        switch (v.getId()) {
            case R.id.tv_showdoublepointer:
                // Toggles between showing and hiding; hiding only removes the overlays, and
                // showing asks the presenter again each time, with a null position when no object
                // is loaded.
                doublePointShown = !doublePointShown;
                if (!doublePointShown) {
                    clearDoublePointOverlays();
                    break;
                }
                presenter.requestDoublePoint(null == mObjectMain ? null : MapUtils.toLatLng(mObjectMain.getLat(), mObjectMain.getLon()));
                break;
            case R.id.tv_addrail:
                // Rails need a known car position; without one the tap only closes the menu.
                if (null != carLatLng) {
                    intent = new Intent(this, RailListActivity.class);
                    intent.putExtra("objectId", objectId);
                    intent.putExtra("mLat", carLatLng.latitude);
                    intent.putExtra("mLon", carLatLng.longitude);
                    startActivity(intent);
                }
                break;

            // 一键寻车
            case R.id.tv_findcar:
                intent = new Intent(this, OneKeyFindCarActivity.class);
                intent.putExtra("objectId", objectId);
                startActivity(intent);
                break;

            //删除设备
            case R.id.tv_remove_machine:
                if (null != mObjectMain) {
                    // Looks the device up by its IMEI; both the success and the failure callbacks
                    // end on VerifyInfoActivity.
                    ImeiQueryPresenter imeiQueryPresenter = new ImeiQueryPresenter(mContext, this);
                    imeiQueryPresenter.queryImei(mObjectMain.getImei());
                }
                break;
            //关联设备
            case R.id.tv_relativ_machine:
                if (null != mObjectMain) {
                    presenter.getRelativeMachine(mObjectMain.getObjectId());
                } else {
                    ToastUtils.show(this, "OjectId为空暂时无法请求关联设备");
                }
                break;

            case R.id.tv_device_assign:
                if (null != mObjectMain) {
                    Intent intent = new Intent(mContext, DeviceAssignActivity.class);
                    intent.putExtra("objectID", mObjectMain.getObjectId());
                    intent.putExtra("objectName", mObjectMain.getObjectName());
                    startActivity(intent);
                }
                break;
        }
        menuPopup.dismiss();
    }

    //选择车辆选择器
    private void showObjectPicker() {
        if (null != objectList) {

            objectPicker = new OptionsPickerView<>(this);
            objectNames = new ArrayList<>();
            for (WeekInstallBean.ObjectData o : objectList) {
                objectNames.add(o.getObjectName());
            }
            //选项1
            objectPicker.setPicker(objectNames);
            objectPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3) {
                    // Maps the chosen row back to an object by name, so with duplicate names the
                    // first match wins. Choosing the object already shown does nothing.
                    for (WeekInstallBean.ObjectData objectData : objectList) {
                        if (objectData.getObjectName().equals(objectNames.get(options1))) {
                            if (objectId != objectData.getObjectId()) {
                                objectId = objectData.getObjectId();
                                // Clears every overlay on the map before loading the new object,
                                // including the phone markers, the defense circle and any
                                // double-point markers.
                                mBaiduMap.clear();
                                isAutoRefreshing = false;
                                presenter.requestObjectData(objectId);
                            }
                            break;
                        }
                    }
                }
            });
            //不循环列表
            objectPicker.setCyclic(false);
            objectPicker.show();

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_mapControll:
                if (null == mapTypePopup) {
                    // Created once and reused; it spans the full display width and closes on an
                    // outside tap.
                    mapTypePopup = new PopupWindow(mapTypeView, getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                    mapTypePopup.setAnimationStyle(R.style.mapPopview_anim);
                    mapTypePopup.setFocusable(true);
                    mapTypePopup.setBackgroundDrawable(getDrawable());
                    mapTypePopup.setOutsideTouchable(true);
                }
                if (!mapTypePopup.isShowing()) {
                    mapTypePopup.showAsDropDown(v, 0, 0);
                }
                break;

            //路况
            case R.id.iv_lukuang:
                // Traffic is a plain toggle on the map layer; the button background mirrors the
                // new state.
                trafficEnabled = !trafficEnabled;
                mBaiduMap.setTrafficEnabled(trafficEnabled);
                if (trafficEnabled) {
                    trafficButton.setBackgroundResource(R.drawable.map_traffic_icon_selected);
                } else {
                    trafficButton.setBackgroundResource(R.drawable.map_traffic_icon);
                }
                break;
            case R.id.iv_quanjing:
                //全景
                if (null != mObjectMain && null != carLatLng && !StringUtils.isEmpty(mObjectMain.getLon()) && !StringUtils.isEmpty(mObjectMain.getLat())) {
                    Intent intent = new Intent(this, PanoNavigationActivity.class);
                    intent.putExtra("vehiclenum", (mObjectMain.getObjectName()));
                    intent.putExtra("mLat", carLatLng.latitude);
                    intent.putExtra("mLng", carLatLng.longitude);
                    startActivity(intent);

                }
                break;
            case R.id.btn_fangda: // 放大
                zoomIn();
                break;

            case R.id.btn_suoxiao: // 缩小
                zoomOut();
                break;

            //导航
            case R.id.iv_navi:
                // A new dialog is built on each tap, so carAddress is read at that moment; its
                // option buttons come back to this onClick as tv_novi_* ids.
                naviDialog = new NaviDialog(mContext);
                naviDialog.setDestination("导航到位置:" + carAddress);
                naviDialog.setOnClickListener(this);
                naviDialog.show(rootView);
                break;

            //定位切换
            case R.id.gpsToLbsImageView:
                // Flips the shown mode on the shared object, picks the coordinates and address for
                // the new mode, then redraws through updateCarInfo, which recomputes carLatLng the
                // same way.
                isAutoRefreshing = false;
                followCar = true;
                followMyLocation = false;
                mObjectMain.setToGpsOrLbs(!mObjectMain.isToGpsOrLbs());
                if (mObjectMain.isToGpsOrLbs()) {
                    //定位切换点击显示GPS
                    carLatLng = MapUtils.toLatLng(mObjectMain.getGpsLat(), mObjectMain.getGpsLon());
                    carAddress = mObjectMain.getGpsLocatinAddr();
                } else {
                    //定位切换点击显示基站
                    carLatLng = MapUtils.toLatLng(mObjectMain.getBsLat(), mObjectMain.getBsLon());
                    carAddress = mObjectMain.getLbsLocatinAddr();
                }
                updateCarInfo(mObjectMain);
                break;

            //车辆所在位置按钮
            case R.id.iv_carlocation:
                followCar = true;
                followMyLocation = false;
                isAutoRefreshing = false;
                // Re-shows the last built info window without changing carInfoWindowShown.
                mBaiduMap.showInfoWindow(carInfoWindow);
                MapUtils.moveToCenter(carLatLng, mBaiduMap);
                break;

            //我所在位置按钮
            case R.id.iv_mylocation:
                followCar = false;
                followMyLocation = true;
                isAutoRefreshing = false;
                // Asks for a fresh fix; the map centres on the previous fix right away, if there
                // is one, since the new one arrives later through onReceiveLocation.
                requestLocation();
                if (null != myLatLng) {
                    MapUtils.moveToCenter(myLatLng, mBaiduMap);
                }
                break;

            //百度地图导航
            case R.id.tv_novi_baidu:
                // The phone fix is only required here as a readiness check; the URI built below
                // carries only the car position as destination.
                if (null == myLatLng) {
                    Toast.makeText(mContext, "定位失败，无法启动导航", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (null == mObjectMain || null == carLatLng) {
                    Toast.makeText(mContext, "未知错误，请退出重新登陆", Toast.LENGTH_SHORT).show();
                    break;
                }
                try {
                    String uri = "";
                    uri = "intent://map/direction?destination=latlng:" + carLatLng.latitude + "," + carLatLng.longitude + "|name:我的目的地&mode=driving&&src=your_app_source#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
                    // Intent.getIntent parses the intent: URI into an explicit Intent for the map
                    // app's package. If that app is missing, the parse or startActivity throws and
                    // the install prompt below is shown.
                    intent = Intent.getIntent(uri);
                    startActivity(intent); //启动调用
                } catch (Exception e) {
                    e.printStackTrace();
                    AlertDialog.Builder builder = new AlertDialog.Builder(LocationServiceActivity.this);
                    builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            OpenClientUtil.getLatestBaiduMapApp(LocationServiceActivity.this);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;

            //高德地图导航
            case R.id.tv_novi_gaode:
                if (null == carLatLng) {
                    Toast.makeText(mContext, "未知错误，请退出重新登陆", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (AppUtils.isAppInstalled(mContext, "com.autonavi.minimap")) {
                    // Converts the car's map coordinates with CoordConverter.baiduToGaode; index 0
                    // goes out as lat and index 1 as lon.
                    double[] bdLatLng = CoordConverter.baiduToGaode(carLatLng.latitude, carLatLng.longitude);
                    Intent intent = new Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("androidamap://navi?sourceApplication=your_app_source"
                                    + getString(R.string.app_name)
                                    + "&poiname=target&lat="
                                    + bdLatLng[0] + "&lon=" + bdLatLng[1]
                                    + "&dev=0&style=2"));
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setPackage("com.autonavi.minimap");
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "手机尚未安装高德地图,无法唤起高德导航", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_novi_trace:
                // Tracking needs a real object id; with 0 the tap does nothing.
                if (0 != objectId) {
                    Intent intent = new Intent(LocationServiceActivity.this, CarTrackActivity.class);
                    intent.putExtra("objectId", objectId);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Removes the double-point overlays from the map and empties both lists, keeping the list
     * objects for reuse; with null lists it does nothing.
     */
    private void clearDoublePointOverlays() {
        if (null != doublePointMarkers) {
            for (Overlay overlay : doublePointMarkers) {
                overlay.remove();
            }
            doublePointMarkers.clear();
        }
        if (null != doublePointLines) {
            for (Overlay overlay : doublePointLines) {
                overlay.remove();
            }
            doublePointLines.clear();
        }

    }

    @Override
    public void showDoublePoint(List<LocationGetDoublePointResponseBean.ResultBean> result) {
        // Fills the double-point marker list from the presenter result. It clears old markers
        // first, or creates both lists on the first call.
        followMyLocation = false;
        followCar = false;
        doublePointList = result;
        if (null != doublePointMarkers && null != doublePointLines) {
            clearDoublePointOverlays();
        } else {
            doublePointMarkers = new ArrayList<>();
            doublePointLines = new ArrayList<>();
        }

        for (int i = 0; i < doublePointList.size(); i++) {
            LocationGetDoublePointResponseBean.ResultBean rb = doublePointList.get(i);

            // Each point is converted with MapUtils.toBaiduLatLng before it is placed on this map.
            LatLng convetedLatLng = MapUtils.toBaiduLatLng(new LatLng(rb.getLat(), rb.getLng()));

            View inflate = View.inflate(this, R.layout.marker_erya, null);
            TextView tvDes = (TextView) inflate.findViewById(R.id.tvDes);
            tvDes.setText(rb.getPoiname());
            // The marker icon is a snapshot of an inflated layout carrying the point's name;
            // anchor 0.08 by 0.5 pins it near the left edge, at mid height.
            Bitmap bitmap = convertViewToBitmap(inflate);
            @SuppressWarnings("deprecation")
            BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmap);
            OverlayOptions option = new MarkerOptions()
                    .position(convetedLatLng)
                    .icon(bd)
                    .zIndex(0)
                    .draggable(true)
                    .anchor(0.08f, 0.5f);
            Overlay marker = mBaiduMap.addOverlay(option);
            doublePointMarkers.add(marker);
        }


    }

    /**
     * Lays the view out at its natural size and returns its drawing cache. The bitmap comes from
     * the view's own cache and is read right away, as a marker icon.
     */
    public static Bitmap convertViewToBitmap(View view) {

        // UNSPECIFIED on both axes lets the view take whatever size its content wants, since a
        // detached view has no parent to measure against.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        return bitmap;
    }

    @Override
    public void showStatus(ViewStatus status, String msg) {
        switch (status) {
            case START_REQUEST:
                if (!isAutoRefreshing) {
                    if (!TextUtils.isEmpty(msg)) {
                        mProgressDialog.setMessage(msg);
                    }
                    if (!mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }
                }
                break;
            case END_REQUEST:
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(this, msg);
                }
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                break;
            case ERROR_REQUEST:
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                break;
            case SUCCESS_REQUEST:
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(this, msg);
                }
                break;
        }
    }

    /**
     * Removes the defense circle overlay and nulls the field, so calling it twice is harmless.
     */
    private void clearDefenseCircle() {
        if (null != defenseCircle) {
            defenseCircle.remove();
            defenseCircle = null;
        }
    }

    private void clearRailLine() {
        if (null != railLine) {
            railLine.remove();
            railLine = null;
        }
    }

    /**
     * A radius of zero or less removes both the circle and the line to the car. A positive radius
     * needs a centre, replaces any old circle, and draws a line from the centre to the current
     * carLatLng.
     */
    private void drawDefenseCircle(LatLng center, int radius) {

        if (null != mBaiduMap) {
            if (radius <= 0) {
                //无防区或取消防区，清除防区圆和连线
                clearDefenseCircle();
                clearRailLine();
            } else {
                //有防区，绘制防区圆和连线
                if (null != center) {
                    CircleOptions circleOptions = new CircleOptions()
                            .center(center)
                            .radius(radius)
                            .fillColor(0x5534DBD9)
                            .stroke(new Stroke(5, 0xFF0DCED5));
                    clearDefenseCircle();

                    defenseCircle = (Circle) mBaiduMap.addOverlay(circleOptions);
                    drawRailLine(center, carLatLng);
                }
            }
        }
    }

    /**
     * Joins two points with a single polyline and replaces any previous one; it does nothing if
     * either point is null.
     */
    private void drawRailLine(LatLng center, LatLng end) {
        if (null != mBaiduMap && null != center && null != end) {
            List<LatLng> points = new ArrayList<LatLng>();
            points.add(center);
            points.add(end);
            OverlayOptions lineOptions = new PolylineOptions()
                    .width(10)
                    .points(points)
                    .color(0xAA1B82D2);
            clearRailLine();
            railLine = (Polyline) mBaiduMap.addOverlay(lineOptions);
        }
    }

    /**
     * A flag beginning with "30" gives 0 and any other gives 1; for example "3012" gives 0 and
     * "2012" gives 1. The flag must not be null.
     */
    private int getGpsFlagType(String gpsFlag) {
        return (gpsFlag.startsWith("30")) ? 0 : 1; //0代表GPS,1代表LBS
    }

    private boolean isZeroLocation(double lat, double lon) {
        // Only an exact 0,0 pair counts; 0 latitude with a non-zero longitude is a real position.
        return 0 == lat && 0 == lon;
    }

    /**
     * Redraws everything for one object: alarm text, status lines, mode-specific time, signal and
     * position, the info window, the defense circle and a rotated car marker. All parsing sits in
     * one try, so any bad number stops every later step for this update and the exception is only
     * printed.
     */
    private void updateCarInfo(WeekInstallBean.ObjectData data) {
        if (null != data) {
            // The old car marker is removed up front, so a failure later in the try leaves the map
            // without a car marker until the next update.
            if (null != carMarker) {
                carMarker.remove();
            }
            //告警详情
            {
                String isAlarm = data.getIsAlarm();
                String alarmDesc = data.getAlarmDesc();
                // The alarm line shows only when isAlarm is non-empty, not "0", and alarmDesc is
                // non-empty.
                if (TextUtils.isEmpty(isAlarm)) {
                    alarmDescText.setVisibility(View.GONE);
                } else if (isAlarm.equals("0")) {
                    alarmDescText.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(alarmDesc)) {
                        alarmDescText.setVisibility(View.GONE);
                    } else {
                        alarmDescText.setVisibility(View.VISIBLE);
                        alarmDescText.setText(Html.fromHtml("<font color=#F74D4D> 告警详情:" + alarmDesc + "</font>"));
                    }
                }
            }

            try {
                String lat1 = data.getLat();
                String lon1 = data.getLon();
                if (!TextUtils.isEmpty(lat1) && !TextUtils.isEmpty(lon1)) {
                    if (isZeroLocation(Double.parseDouble(lat1), Double.parseDouble(lon1))) {
                        ToastUtils.show(this, "暂无位置信息");
                    }
                }
                // transType must parse as an int, and 0 means offline. Otherwise, a non-blank
                // alarm description shows the car state alone, and without one the stop state is
                // followed by the car state in brackets.
                if (Integer.parseInt(data.getTransType()) == 0) {
                    carStateText.setText(String.format("%s%s", "状态:", "离线"));
                } else {
                    if (!TextUtils.isEmpty(data.getAlarmDesc()) && !TextUtils.isEmpty(data.getAlarmDesc().trim())) {
                        carStateText.setText(String.format("%s%s", "状态:", data.getCarstate()));
                    } else {
                        carStateText.setText(String.format("%s%s%s", "状态:", data.getIsstopState(), "[" + data.getCarstate() + "]"));
                    }
                }
                // Mileage must parse as a double and is shown with two decimals: "12.345" becomes
                // "12.35km". The day mileage is shown as received.
                mileageText.setText("里程:" + String.format("%.2f", Double.parseDouble(data.getMileage())) + "km");
                dayMileageText.setText("当前里程:" + data.getDayMileage() + "km");
                carNameText.setText(data.getObjectName());
                carName = data.getObjectName();
                speedText.setText(String.format(getString(R.string.pop_speed), data.getSpeed()));
                // When MDT type status is 1, the stay time shows "--" instead of the run/stop
                // duration.
                if (data.getMDTTypeStatus() == 1) {
                    stayTimeText.setText(String.format(getString(R.string.pop_time), "--"));
                } else {
                    stayTimeText.setText(String.format(getString(R.string.pop_time), data.getRunOrStopDeffTime()));
                }
                gpsNumText.setText(data.getMDTStatus().getGpsSignal());
                //定位方式
                if (data.isToGpsOrLbs()) {
                    //显示GPS状态
                    locationStyleText.setText("定位:[GPS]");
                    carAddress = data.getGpsLocatinAddr();
                    gpsNumText.setVisibility(View.VISIBLE);
                    statusDesText.setText(data.getStatusDes());
                } else {
                    //显示基站状态
                    locationStyleText.setText("定位:[基站]");
                    carAddress = data.getLbsLocatinAddr();
                    gpsNumText.setVisibility(View.GONE);
                    statusDesText.setText("基站定位");
                }
                addressText.setText("位置 ：" + carAddress);//显示地址

                if (TextUtils.isEmpty(data.getRcvTime())) {
                    receiveTimeText.setVisibility(View.GONE);
                } else {
                    String rcvTime = String.format("%s%s%s%s", StringUtils.formatTime(data.getRcvTime()), "[", getString(R.string.receive_time), "]");
                    receiveTimeText.setVisibility(View.VISIBLE);
                    receiveTimeText.setText(rcvTime);
                }
                // The voltage becomes the power icon's level, and anything that is not an integer
                // falls back to level 0.
                int pow;

                try {
                    pow = Integer.parseInt(data.getMDTStatus().getVoltage());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    pow = 0;

                }
                powerIcon.setVisibility(View.VISIBLE);
                powerIcon.setImageLevel(pow);

                if (!data.isToGpsOrLbs()) {
                    iv_gpsToLbs.setBackgroundResource(R.drawable.gps_switch);

                    // In base-station mode, the time line prefers the base-station time and falls
                    // back to the GPS time when that is empty.
                    if (TextUtils.isEmpty(data.getBsTime())) {
                        String gpsTime = String.format("%s%s%s%s", StringUtils.formatTime(data.getGpsTime()), "[", getString(R.string.dw), "]");
                        gpsTimeText.setText(gpsTime);
                    } else {
                        String bsTime = String.format("%s%s%s%s", StringUtils.formatTime(data.getBsTime()), "[", getString(R.string.dw), "]");
                        gpsTimeText.setText(bsTime);
                    }

                    int gsm;
                    try {
                        gsm = Integer.parseInt(data.getMDTStatus().getGsmSignal());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        gsm = 0;
                    }
                    gsmIcon.setImageLevel(gsm);


                    // If the base-station pair gives no position, the generic lat/lon pair is used
                    // instead; the GPS branch below falls back the same way.
                    carLatLng = MapUtils.toLatLng(data.getBsLat(), data.getBsLon());
                    if (carLatLng == null) {
                        carLatLng = MapUtils.toLatLng(data.getLat(), data.getLon());
                    }
                    if (null != carMarker) {
                        carMarker.setPosition(carLatLng);
                    }
                } else {
                    iv_gpsToLbs.setBackgroundResource(R.drawable.map_gps_icon_normal);
                    int gsm;
                    // In GPS mode, the check is on getGpsTime, but the text is formatted from
                    // getGpsTime2.
                    if (TextUtils.isEmpty(data.getGpsTime())) {
                        gpsTimeText.setVisibility(View.GONE);
                    } else {
                        String gpsTime = String.format("%s%s%s%s", StringUtils.formatTime(data.getGpsTime2()), "[", getString(R.string.dw), "]");
                        gpsTimeText.setVisibility(View.VISIBLE);
                        gpsTimeText.setText(gpsTime);
                    }
                    try {
                        gsm = Integer.parseInt(data.getMDTStatus().getGsmSignal());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        gsm = 0;

                    }
                    gsmIcon.setImageLevel(gsm);
                    carLatLng = MapUtils.toLatLng(data.getGpsLat(), data.getGpsLon());
                    if (carLatLng == null) {
                        carLatLng = MapUtils.toLatLng(data.getLat(), data.getLon());
                    }
                    if (null != carMarker) {
                        carMarker.setPosition(carLatLng);
                    }
                }

                if (carLatLng != null) {
                    // The info window floats 30 pixels above the car position, and it is shown
                    // only while the user has not hidden it.
                    carInfoWindow = new InfoWindow(carInfoView, carLatLng, -30);
                    if (carInfoWindowShown) {
                        mBaiduMap.showInfoWindow(carInfoWindow);
                    }
                }

                //设置防区
                Double deLat = Double.parseDouble(data.getDeLat());
                Double deLng = Double.parseDouble(data.getDeLon());
                double[] bdLatLng = CoordConverter.toBaidu(deLat, deLng);
                drawDefenseCircle(new LatLng(bdLatLng[0], bdLatLng[1]), Integer.parseInt(data.getDefenseRadius()));

                Matrix matrix = new Matrix();
                // The car icon is rotated by the direction value in degrees around its origin.
                // createBitmap then builds a new bitmap that holds the whole rotated image.
                matrix.postRotate(Float.parseFloat(data.getDirect()));//设置小车方向角度

                Bitmap carBitmap = BitmapFactory
                        .decodeResource(getResources(), getCarDrawable());

                Bitmap rotatedBitmap = Bitmap.createBitmap(carBitmap, 0, 0,
                        carBitmap.getWidth(), carBitmap.getHeight(), matrix, false);
                if (null != carLatLng) {
                    BitmapDescriptor bd = BitmapDescriptorFactory
                            .fromBitmap(rotatedBitmap);
                    OverlayOptions option = new MarkerOptions()
                            .position(carLatLng).icon(bd)
                            .anchor(0.5f, 0.5f);
                    carMarker = (Marker) mBaiduMap.addOverlay(option);
                }

                // The map recentres on the car on every update, including each automatic refresh.
                moveMapTo(carLatLng);
                if (null == carMarker) {
                    Toast.makeText(mContext, "设备数据异常", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called with each fetched object, from the first load, a picker switch or a timed refresh. It
     * stores the object as mObjectMain and then hands it to updateCarInfo.
     */
    @Override
    public void onObjectDataGeted(WeekInstallBean.ObjectData objectData) {
        // A refresh of the car on show keeps the positioning mode shown (the device's, or the one
        // the user switched to); the first data of a car takes the device's below.
        boolean shown = null != carMarker && null != LocationServiceActivity.mObjectMain
                && LocationServiceActivity.mObjectMain.getObjectId() == objectData.getObjectId();
        if (shown) {
            objectData.setToGpsOrLbs(LocationServiceActivity.mObjectMain.isToGpsOrLbs());
        }
        // The switch button appears only when both the GPS and the base-station pair give a
        // position; an empty or missing coordinate counts as none.
        if (MapUtils.toLatLng(objectData.getGpsLat(), objectData.getGpsLon()) != null && MapUtils.toLatLng(objectData.getBsLat(), objectData.getBsLon()) != null) {
            iv_gpsToLbs.setVisibility(View.VISIBLE);
        } else {
            iv_gpsToLbs.setVisibility(View.GONE);

        }
        // The object is stored before the mode is settled, so the setToGpsOrLbs calls below act on
        // the same instance that updateCarInfo draws.
        LocationServiceActivity.mObjectMain = objectData;
        //初始化在地图上图标的经纬度
        if (objectData.isToGpsOrLbs()) {
            carLatLng = MapUtils.toLatLng(LocationServiceActivity.mObjectMain.getGpsLat(), LocationServiceActivity.mObjectMain.getGpsLon());
        } else {
            carLatLng = MapUtils.toLatLng(LocationServiceActivity.mObjectMain.getBsLat(), LocationServiceActivity.mObjectMain.getBsLon());
        }

        //初始化图标类型的经纬度
        if (shown ? objectData.isToGpsOrLbs() : getGpsFlagType(LocationServiceActivity.mObjectMain.getGpsFlag()) == 0) {
            LocationServiceActivity.mObjectMain.setToGpsOrLbs(true);
        } else {
            LocationServiceActivity.mObjectMain.setToGpsOrLbs(false);
        }
        updateCarInfo(LocationServiceActivity.mObjectMain);
    }

    @Override
    public void onRelativeMachineGeted(List<WeekInstallBean.ObjectData> objectList) {
        dismissLoading();
        // A non-empty result gets the current object put in front and replaces objectList. An
        // empty or null result keeps the previous list, so the picker reopens with the old entries
        // or stays hidden.
        if (null != objectList && 0 != objectList.size()) {
            objectList.add(0, mObjectMain);
            this.objectList = objectList;
        }
        showObjectPicker();
    }

    @Override
    public void onRelativeMachineError(String msg) {
        dismissLoading();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(this, msg);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker == carMarker) {
            if (carInfoWindowShown) {
                mBaiduMap.hideInfoWindow();
            } else {
                mBaiduMap.showInfoWindow(carInfoWindow);
            }
            carInfoWindowShown = !carInfoWindowShown;
            markerClicked = false;
        } else if (marker == myLocationMarker) {
            if (null != myLatLng && null != lastLocation) {
                showMyLocationInfo(myLatLng, lastLocation);
            }
        } else if (marker == myLocationInfoMarker) {
            if (null != myLocationInfoMarker) {
                myLocationInfoMarker.remove();
            }
        }

        return true;
    }

    @Override
    public void onImeiQuerySuccess(CarInfoBean carInfoBean) {
        if (carInfoBean != null) {
            Intent intent = new Intent(mContext, VerifyInfoActivity.class);
            intent.putExtra("intent_data", carInfoBean);
            startActivity(intent);
        } else {
            startActivity(VerifyInfoActivity.class);
        }
    }

    @Override
    public void onImeiQueryFailued(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(this, msg);
        }

        startActivity(VerifyInfoActivity.class);
    }

    /* 是否包含地址信息 */
    private boolean hasAddress(BDLocation bdLocation) {
        return !TextUtils.isEmpty(bdLocation.getAddrStr());
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        LogUtil.e("retrofit 定位成功");

        if (bdLocation != null) {
            if (0 == bdLocation.getLatitude()
                    && 0 == bdLocation.getLongitude()) {
                Toast.makeText(mContext, "定位失败", Toast.LENGTH_SHORT).show();
            } else {
                LogUtil.e("retrofit " + bdLocation.getAddrStr() + bdLocation.getLocationDescribe());
                LogUtil.e("retrofit " + bdLocation.getLatitude() + bdLocation.getLongitude());
                if (null != myLocationMarker) {
                    myLocationMarker.remove();
                }
                if (hasAddress(bdLocation)) {
                    lastLocation = bdLocation;
                    myLatLng = new LatLng(bdLocation.getLatitude(),
                            bdLocation.getLongitude());

                    // The plain marker follows every fix with an address, while the info bubble is
                    // drawn only for the first one; later bubbles come from a tap on the marker.
                    showMyLocationMarker(myLatLng);
                    if (!locationReceived) {
                        showMyLocationInfo(myLatLng, lastLocation);
                    }
                    locationReceived = true;
                }
            }
        }
    }

    /**
     * Draws the phone marker from the same layout as the info bubble with the bubble part made
     * invisible, so it keeps the same size; both use anchor 0.5 by 0.855, so the two line up when
     * both are shown.
     */
    private void showMyLocationMarker(LatLng location) {
        if (null != myLocationMarker) {
            myLocationMarker.remove();
        }

        View inflate = View.inflate(this, R.layout.my_location_marker, null);
        LinearLayout rlQiPao = (LinearLayout) inflate.findViewById(R.id.rlQiPao);
        rlQiPao.setVisibility(View.INVISIBLE);
        Bitmap bitmap = convertViewToBitmap(inflate);
        @SuppressWarnings("deprecation")
        BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmap);
        OverlayOptions option = new MarkerOptions()
                .position(location)
                .icon(bd)
                .zIndex(0)
                .draggable(true)
                .anchor(0.5f, 0.855f);
        myLocationMarker = (Marker) mBaiduMap.addOverlay(option);
    }

    /**
     * Builds the bubble from the fix's address plus its location description. The time shown is
     * when the bubble is drawn, not when the fix was taken.
     */
    private void showMyLocationInfo(LatLng location, BDLocation bdLocation) {
        if (null != myLocationInfoMarker) {
            myLocationInfoMarker.remove();
        }

        View inflate = View.inflate(this, R.layout.my_location_marker, null);
        TextView tvTime = (TextView) inflate.findViewById(R.id.tvTime);
        TextView tvAddDes = (TextView) inflate.findViewById(R.id.tvAddDes);
        tvTime.setText(new SimpleDateFormat(
                "yyyy-MM-dd  HH:mm:ss")
                .format(new Date()));
        tvAddDes.setText("位置:" + bdLocation.getAddrStr()
                + bdLocation.getLocationDescribe());
        Bitmap bitmap = convertViewToBitmap(inflate);
        @SuppressWarnings("deprecation")
        BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmap);
        OverlayOptions option = new MarkerOptions()
                .position(location)
                .icon(bd)
                .zIndex(0)
                .draggable(true)
                .anchor(0.5f, 0.855f);
        myLocationInfoMarker = (Marker) mBaiduMap.addOverlay(option);
    }

    private void stopLocation() {
        mLocationClient.stop();
    }

    /**
     * start comes before requestLocation so that a client stopped in onDestroy, or one that has
     * finished its single fix, is running again before the request.
     */
    private void requestLocation() {
        mLocationClient.start();
        mLocationClient.requestLocation();
    }

    private String carName;

    private void zoomOut() {
        // Steps one whole level from the current zoom, for example 15.5 to 14.5; only
        // setZoomLevel's upper check applies.
        float zoomLevel = mBaiduMap.getMapStatus().zoom - 1;
        setZoomLevel(zoomLevel);
    }

    private void zoomIn() {
        float zoomLevel = mBaiduMap.getMapStatus().zoom + 1;
        setZoomLevel(zoomLevel);
    }

    /**
     * Only the upper bound is checked, and a target equal to the maximum is applied: with a
     * maximum of 21 and a current zoom of 21, zooming in shows the toast. Zooming out is not
     * bounded here.
     */
    private void setZoomLevel(float zoomLevel) {
        if (zoomLevel <= mBaiduMap.getMaxZoomLevel()) {
            try {
                MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoomLevel);
                mBaiduMap.animateMapStatus(msu);
            } catch (NumberFormatException e) {
                Toast.makeText(this, "请输入正确的缩放级别", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "不能再放大了", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * A transparent oval used as the popup background; both popups set it together with
     * outside-touch dismissal.
     */
    private Drawable getDrawable() {
        ShapeDrawable shape = new ShapeDrawable(new OvalShape());
        shape.getPaint().setColor(
                getResources().getColor(android.R.color.transparent));
        return shape;
    }

    /**
     * Resets all three icons to normal, then marks the chosen one and saves its key in
     * map_category. 3D uses the normal map tilted by -40 at zoom 18; satellite and plain both
     * reset the tilt to 0 and keep the zoom.
     */
    private void switchMapType(int clickMapType) {
        mapType3dIcon.setImageResource(R.drawable.main_map_mode_3d_normal);
        mapTypeGoogleIcon.setImageResource(R.drawable.main_map_mode_satellite_normal);
        mapTypePlainIcon.setImageResource(R.drawable.main_map_mode_plain_normal);
        switch (clickMapType) {
            case R.id.iv_3dmap: //3D地图
                if (mBaiduMap.getMapType() != BaiduMap.MAP_TYPE_NORMAL) {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                }
                MapStatusUpdate update3d = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(mBaiduMap.getMapStatus()).overlook(-40).zoom(18).build());
                mBaiduMap.animateMapStatus(update3d);
                mapType3dIcon.setImageResource(R.drawable.main_map_mode_3d_selected);
                PrefUtils.commitString("map_category", "3dmap");
                break;
            case R.id.iv_googlemap: //卫星图
                if (mBaiduMap.getMapType() != BaiduMap.MAP_TYPE_SATELLITE) {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                }
                MapStatusUpdate updateSatellite = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(mBaiduMap.getMapStatus()).overlook(0).build());
                mBaiduMap.animateMapStatus(updateSatellite);
                mapTypeGoogleIcon.setImageResource(R.drawable.main_map_mode_satellite_selected);
                PrefUtils.commitString("map_category", "googlemap");
                break;
            case R.id.iv_pingmianmap: //平面地图
                if (mBaiduMap.getMapType() != BaiduMap.MAP_TYPE_NORMAL) {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                }
                MapStatusUpdate updatePlain = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(mBaiduMap.getMapStatus()).overlook(0).build());
                mBaiduMap.animateMapStatus(updatePlain);
                mapTypePlainIcon.setImageResource(R.drawable.main_map_mode_plain_selected);
                PrefUtils.commitString("map_category", "pingmianmap");
                break;
        }
    }

    /**
     * Picks the car icon in priority order: offline (transType "0"), then alarm (isAlarm "1"),
     * then stopped (speed "0"), then the default icon. It reads mObjectMain, so that field must be
     * set first.
     */
    public int getCarDrawable() {
        if ("0".equals(mObjectMain.getTransType())) {
            //掉线
            return R.drawable.car_gray;
        } else if ("1".equals(mObjectMain.getIsAlarm())) {
            //报警
            return R.drawable.car_red;
        } else if ("0".equals(mObjectMain.getSpeed())) {
            //静止
            return R.drawable.car_blue;
        }

        return R.drawable.map_locaiton_car_ic;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With login flag 2, the back key only asks whether to log out, and confirming clears the
        // task and opens login. Any other flag just finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (SessionManager.getInstance().getLoginInfo().getLoginflag() == 2) {
                new ConfirmDialogBuilder(this)
                        .setMessage("是否退出登录?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
                return false;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMenuClick(int resId) {
        switch (resId) {
            //列表
            case R.drawable.nav_map_list_icon:
                menuView = getLayoutInflater().inflate(R.layout.pop_menu, null);
                menuDoublePointText = ((TextView) menuView.findViewById(R.id.tv_showdoublepointer));
                if (doublePointShown) {
                    menuDoublePointText.setText("隐藏二押");
                }
                menuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                menuPopup.setAnimationStyle(R.style.mapPopview_anim);
                menuPopup.setFocusable(true);
                menuPopup.setBackgroundDrawable(getDrawable());
                menuPopup.setOutsideTouchable(true);
                if (!menuPopup.isShowing()) {
                    menuPopup.showAsDropDown(menuAnchorView, 0, 0);
                }
                break;

            //返回
            case R.id.iv_customactionbar_back:
                // The back button follows the same login-flag rule as the hardware back key.
                if (SessionManager.getInstance().getLoginInfo().getLoginflag() == 2) {
                    new ConfirmDialogBuilder(this)
                            .setMessage("是否退出登录?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create().show();
                    return;
                }
                finish();
                break;
        }
    }

    /**
     * Takes a resolved address for the car, shows it, and rebuilds the info window so the new text
     * is positioned with it.
     */
    public void onLocationParseGeted(String address) {
        carAddress = address;
        addressText.setText("位置 ：" + address);//显示地址
        showCarInfoWindow();
    }

    public void onLocationParesFailed(String message) {
        LogUtil.e("位置解析失败:" + message);
        // On failure the old address stays, but the info window is still rebuilt at the current
        // car position.
        showCarInfoWindow();
    }

    private void showCarInfoWindow() {
        if (carLatLng != null) {
            carInfoWindow = new InfoWindow(carInfoView, carLatLng, -30);
            if (carInfoWindowShown) {
                mBaiduMap.showInfoWindow(carInfoWindow);
            }
        }
    }

    /*------------------------------刷新位置--------------------------------*/
    private Handler handler = new Handler();
    /**
     * Each tick lowers the count and shows it. At 1 it starts a silent phone and car refresh, and
     * at 0 it resets to interval + 1. With 15, the text runs 15 down to 0 and the fetch fires on
     * the "1s" tick, so the cycle is 16 ticks.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (refreshCountdownText != null && countdown >= 0) {
                refreshCountdownText.setText(countdown + "s后刷新位置");
            }
            if (countdown == 1) {
                isAutoRefreshing = true;
                requestLocation();
                if (0 == objectId) {
                    Toast.makeText(mContext, "获取车辆位置信息失败", Toast.LENGTH_SHORT).show();
                } else {
                    presenter.requestObjectData(objectId);
                }
                handler.postDelayed(this, 1000);
            } else if (countdown <= 0) {
                countdown = refreshInterval + 1;
                // The runnable is removed before it is posted again, so this path never leaves
                // more than one tick of this runnable in the queue.
                handler.removeCallbacks(this);
                handler.postDelayed(this, 1000);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };
}
