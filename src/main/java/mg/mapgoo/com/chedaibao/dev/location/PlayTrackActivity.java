/*
 * Plays back a vehicle's recorded track on a Baidu map. A time window comes from a preset label,
 * from the custom start/end pickers, or from a trip record delivered over EventBus as type 801.
 * Any of these sets sTime/endTime and calls getRecentTrack, which posts the window to the playback
 * API. On success the JSON is mapped with Gson, showTrack draws the start/end markers and the
 * polyline, and startPlayback builds a ValueAnimator over point indices. Each animated index moves
 * the car marker, fills the info bubble, pans the map and moves the progress bar. Dragging the
 * progress layout seeks by mapping the touch x to an index, and currentIndex, playing and
 * playAnimator are shared by the click, touch, animator and runnable paths.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import okhttp3.ResponseBody;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.mapgoo.chedaibaolcqc.baidu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mg.mapgoo.com.chedaibao.api.ApiManager;
import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.RecentTrackResponseBean;
import mg.mapgoo.com.chedaibao.dev.domain.TravelRecordBean;
import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.pub.SessionManager;
import mg.mapgoo.com.chedaibao.pub.LogUtil;
import mg.mapgoo.com.chedaibao.utils.MapUtils;
import mg.mapgoo.com.chedaibao.utils.PrefUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 车辆轨迹回放
 */
public class PlayTrackActivity extends BaseActivity implements View.OnTouchListener {


    private final String TAG = "PlayTrackActivity";
    //地图相关
    private MapView mapView; //地图
    private BaiduMap mBaiduMap;
    private UiSettings mUiSettings;
    private ImageView mapControlButton;//地图控制面板按钮
    private ImageView trafficButton;//实时路况按钮
    private Button zoomOutButton;//缩小按钮
    private Button zoomInButton;//放大按钮

    private PopupWindow mapModePopup;//地图模式弹出窗口
    private View mapModeView;
    private ImageView map3dButton;//3D地图模式按钮
    private ImageView googleMapButton;//卫星地图模式按钮
    private ImageView plainMapButton;//平面地图模式按钮
    /**
     * Once cleared, this flag stops later resumes from switching again, and it makes onDestroy
     * store "opengooglemap" under map_category.
     */
    private boolean autoGoogleMapPending = true;//首次显示时按设置切换卫星地图模式
    private boolean trafficEnabled = false;//实时路况是否开启

    /**
     * Built in showTrack with one LatLng per entry of trackInfos, so both lists share indices and
     * always have the same size.
     */
    List<LatLng> trackPoints;//所有的轨迹点
    List<RecentTrackResponseBean.ResultBean.InfoBean> trackInfos;//所有的轨迹信息


    //车辆轨迹回放相关
    private String carName;
    private int objectId;
    /**
     * Zero means the progress bar geometry has not been read yet. getRecentTrack, startPlayback
     * and onTouch each read it lazily, because the views have no size until they are laid out.
     */
    private int progressWidth = 0;//进度条控制按钮的宽度
    private int progressLeft;//进度条样式的左边
    private int progressRight;//进度条样式的右边
    private int touchX;//触摸点坐标
    /**
     * A new animator is made on every startPlayback call, and the caller has to start it. It stays
     * null until startPlayback first runs with a non-empty track.
     */
    private ValueAnimator playAnimator;//回放进度通过属性动画实现
    /**
     * Index of the shown point in trackPoints/trackInfos. It is set by the animator and by
     * seeking, and reset to 0 on every new load and when playback reaches the last point.
     */
    private int currentIndex;
    private Marker carMarker;//当前轨迹点的标注定位覆盖物
    /**
     * Only the first startPlayback call after the activity is created moves the camera to the
     * first point at zoom 16. Later loads keep the zoom set by the range buttons.
     */
    private boolean firstLoad = true;
    /**
     * Milliseconds of animation per track step. The speed button cycles it through 1000, 500 and
     * 250, labelled 1X, 2X and 3X.
     */
    private int speed = 1000;
    /**
     * Last index drawn by the animator. ValueAnimator reports the same int on several frames, and
     * this field keeps each point from being drawn more than once.
     */
    private int lastIndex = -1;
    private User currentUser;
    /**
     * True while the user wants playback running. It is read by the touch-up handler and by
     * mRunnable to decide whether to restart the animator.
     */
    private boolean playing = false;

    private View carInfoView;//轨迹点车辆信息气泡控件
    private TextView nameText;
    private TextView countText;
    private TextView timeText;
    private TextView speedText;
    private TextView gpsText;
    private TextView mileText;
    private TextView currentMileText;
    private TextView satelliteText;
    private TextView powerText;
    /**
     * Taken from the first sum entry of the response and shown unchanged in every bubble.
     */
    private String totalMileage; //总里程
    /**
     * Query start sent as Stime. It is formatted with timeFormat, except when a trip record
     * supplies its own string.
     */
    private String sTime;
    private String endTime;


    //播放进度信息
    private ImageView progressButton;//播放控制按钮
    private View progressView;//播放进度展示条
    private View belowProgressView;//播放进度的背景条
    private RelativeLayout progressLayout;

    private ImageView playButton;//回放、暂停按钮
    private TextView playSpeedText;//播放速度控制按钮

    //轨迹回放时间选择条件相关按钮和布局
    private LinearLayout customTimeLayout;//自定义时间控制布局
    private TextView timeDefineText;//自定义
    private TextView time3hText;//最近3小时
    private TextView time12hText;//最近12小时
    private TextView time24hText;//最近24小时
    private TextView time5RecorderText;//行驶记录仪
    private TextView startTimeText;//开始时间
    private TextView endTimeText;//结束时间
    private TimeSelector startTimeSelector;
    private TimeSelector endTimeSelector;
    /**
     * A trip record selection sets this to -1, so no preset is highlighted and a tap on any preset
     * reloads.
     */
    private int timeRangeHours = 3;//选择时间跨度 0为自定义 3:最近3小时 5:行驶记录仪 12:最近12小时 24:最近24小时
    private boolean customTimeVisible = false;


    /**
     * Format of the Stime/Etime values sent to the playback API.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
    /**
     * Captured once when the activity object is created, so every preset range ends at that moment
     * rather than at the moment of the click.
     */
    private Date now = new Date();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_play_track);
        super.onCreate(savedInstanceState);
        // Registration pairs with the unregister in onDestroy. It lets trip records picked in
        // TravelRecordActivity reach onMessageEvent on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Applies the saved satellite preference on the first resume only. The flag is cleared
        // first, so later resumes leave the user's chosen mode alone.
        if (PrefUtils.getBoolean("isShowGoogleMap", false) && autoGoogleMapPending) {
            autoGoogleMapPending = false;
            switchMapMode(R.id.iv_googlemap);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (!autoGoogleMapPending) {
            PrefUtils.commitString("map_category", "opengooglemap");
        }
        // Stops the animator and any pending speed-change restart before the map view is
        // destroyed, so neither one touches it afterwards.
        if (playAnimator != null) {
            playAnimator.cancel();
        }
        mapView.removeCallbacks(mRunnable);
        mapView.onDestroy();

    }

    @Override
    protected void initView() {
        //车辆信息气泡所需View
        carInfoView = View.inflate(this, R.layout.replay_pop_carinfo, null);

        nameText = (TextView) carInfoView.findViewById(R.id.tvName);
        countText = (TextView) carInfoView.findViewById(R.id.tvCount);
        timeText = (TextView) carInfoView.findViewById(R.id.tvTime);
        speedText = (TextView) carInfoView.findViewById(R.id.tvSpeed);

        gpsText = (TextView) carInfoView.findViewById(R.id.tvGps);
        mileText = (TextView) carInfoView.findViewById(R.id.tvMile);
        currentMileText = (TextView) carInfoView.findViewById(R.id.tvCMile);
        satelliteText = (TextView) carInfoView.findViewById(R.id.tvSatellite);
        powerText = (TextView) carInfoView.findViewById(R.id.tvPower);
        //地图创建
        initMap();
        //地图操作相关按钮
        mapControlButton = (ImageView) findViewById(R.id.iv_mapControll);
        trafficButton = (ImageView) findViewById(R.id.iv_lukuang);
        zoomOutButton = (Button) findViewById(R.id.btn_suoxiao);
        zoomInButton = (Button) findViewById(R.id.btn_fangda);
        //地图模式控制面板
        mapModeView = LayoutInflater.from(this).inflate(R.layout.pop_map_controllview, null);
        map3dButton = (ImageView) mapModeView.findViewById(R.id.iv_3dmap);
        googleMapButton = (ImageView) mapModeView.findViewById(R.id.iv_googlemap);
        plainMapButton = (ImageView) mapModeView.findViewById(R.id.iv_pingmianmap);
        //轨迹信息展示相关
        progressButton = (ImageView) findViewById(R.id.pbutton);
        progressView = findViewById(R.id.progress);
        belowProgressView = findViewById(R.id.below_progress);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progress);

        playButton = (ImageView) findViewById(R.id.iv_play);
        playSpeedText = (TextView) findViewById(R.id.tv_playspeed);

        customTimeLayout = (LinearLayout) findViewById(R.id.l_timedefine);
        timeDefineText = (TextView) findViewById(R.id.tv_define);
        time3hText = (TextView) findViewById(R.id.tv_3h);
        time12hText = (TextView) findViewById(R.id.tv_12h);
        time24hText = (TextView) findViewById(R.id.tv_24h);
        time5RecorderText = (TextView) findViewById(R.id.tv_5Recorder);
        startTimeText = (TextView) findViewById(R.id.tv_start);
        endTimeText = (TextView) findViewById(R.id.tv_end);

        // Picking an end date stores endTime, caps the start picker at that date, stops playback
        // and reloads the track for the new window.
        endTimeSelector = new TimeSelector(PlayTrackActivity.this, endTimeText, new TimeSelector.TimeSelectListener() {
                    @Override
                    public void onTimeSelected(Date date) {
                        endTime = PlayTrackActivity.this.timeFormat.format(date);
                        // startTimeSelector is assigned just below. This callback only runs after
                        // the user picks a date, by which time the field is set.
                        startTimeSelector.setEndDate(date);
                        if (playAnimator != null) {
                            playAnimator.cancel();
                        }
                        getRecentTrack(String.valueOf(objectId), false);
                        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14));

                    }
                }
        );
        // Mirror of the end picker: the chosen start date becomes the lower bound of the end
        // picker before the reload.
        startTimeSelector = new TimeSelector(PlayTrackActivity.this, startTimeText, new TimeSelector.TimeSelectListener() {
                    @Override
                    public void onTimeSelected(Date date) {

                        sTime = timeFormat.format(date);
                        endTimeSelector.setStartDate(date);
                        if (playAnimator != null) {
                            playAnimator.cancel();
                        }
                        getRecentTrack(String.valueOf(objectId), false);
                        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14));
                    }
                }
        );
        // Both pickers start bounded by the current time until the user picks dates.
        endTimeSelector.setStartDate(new Date());
        startTimeSelector.setEndDate(new Date());
        // All five range labels share one listener, which switches on the view id.
        time3hText.setOnClickListener(timeRangeClickListener);
        time12hText.setOnClickListener(timeRangeClickListener);
        time5RecorderText.setOnClickListener(timeRangeClickListener);
        time24hText.setOnClickListener(timeRangeClickListener);
        timeDefineText.setOnClickListener(timeRangeClickListener);

        // Only the map controls are wired here. The play, speed and progress controls get
        // listeners once a track loads successfully.
        zoomOutButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        mapControlButton.setOnClickListener(this);
        trafficButton.setOnClickListener(this);
        map3dButton.setOnClickListener(mapModeClickListener);
        googleMapButton.setOnClickListener(mapModeClickListener);
        plainMapButton.setOnClickListener(mapModeClickListener);

    }

    @Override
    protected void initData() {

        initTitle("回放", true);
        carName = getIntent().getStringExtra("textCurrentName");
        // Both ends start at the current time. The else branch below replaces them with a 3-hour
        // window when an objectId is present.
        endTime = timeFormat.format(new Date());
        sTime = timeFormat.format(new Date());
        mCustomActionBar.setRightMenu(R.drawable.nav_date_icon, R.drawable.nav_date_icon);
        currentUser = SessionManager.getInstance().getUser();
        objectId = getIntent().getIntExtra("objectId", 0);


        // getIntExtra returns 0 when the extra is missing, so a missing or zero id closes the
        // screen with a "no track" toast.
        if (objectId == 0) {
            Toast.makeText(mContext, "暂无轨迹", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // The 3-hour preset is the default: its label is highlighted, and the start is now
            // minus 10,800,000 ms (3 × 3,600 × 1,000).
            time3hText.setTextColor(0xff1B82D2);
            endTime = timeFormat.format(now);
            sTime = timeFormat.format(new Date(now.getTime() - 10800000));
            getRecentTrack(String.valueOf(objectId), false);

        }

    }

    /**
     * 初始化地图
     */
    public void initMap() {
        // The map starts with no compass, zoom controls or scale bar, at zoom 13.
        mapView = (MapView) findViewById(R.id.baidumap);
        mBaiduMap = mapView.getMap();
        mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setCompassEnabled(false);
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);//不显示比例尺
        // Hides the map view's second child, but only when that child is an ImageView or
        // ZoomControls. Any other child type is left visible.
        View child = mapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(13);
        mBaiduMap.setMapStatus(msu);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.iv_mapControll:
                if (mapModePopup == null) {
                    // The popup is created once on the first tap, at the full display width. A
                    // background drawable is set because PopupWindow needs one for outside touches
                    // to dismiss it on older platform versions.
                    mapModePopup = new PopupWindow(mapModeView, getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                    mapModePopup.setAnimationStyle(R.style.mapPopview_anim);
                    mapModePopup.setFocusable(true);
                    mapModePopup.setBackgroundDrawable(getDrawable());
                    mapModePopup.setOutsideTouchable(true);
                }
                if (!mapModePopup.isShowing()) {
                    mapModePopup.showAsDropDown(v, 0, 0);
                }

                break;
            case R.id.iv_lukuang:

                // Toggles the live traffic layer and swaps the button icon to match.
                trafficEnabled = !trafficEnabled;
                mBaiduMap.setTrafficEnabled(trafficEnabled);
                if (trafficEnabled) {
                    trafficButton.setBackgroundResource(R.drawable.map_traffic_icon_selected);
                } else {
                    trafficButton.setBackgroundResource(R.drawable.map_traffic_icon);
                }

                break;
            case R.id.btn_fangda:
                zoomIn();
                break;
            case R.id.btn_suoxiao:
                zoomOut();
                break;
            case R.id.iv_play:
                // Starting playback rebuilds the animator from currentIndex, so a paused playback
                // resumes after the last shown point. When currentIndex is 0, the bar and fill
                // snap back to the start first.
                playing = !playing;
                if (playing) {
                    if (currentIndex == 0) {
                        progressButton.layout(0, progressButton.getTop(), progressWidth, progressButton.getBottom());
                        progressView.layout(progressLeft, progressView.getTop(), progressLeft, progressView.getBottom());
                    }
                    playButton.setBackgroundResource(R.drawable.replay_status_play_btn);

                    startPlayback(currentIndex);
                    if (playAnimator != null) {
                        playAnimator.start();
                    }
                } else {
                    // Pausing only cancels the animator; currentIndex keeps the last animated
                    // index for the next play.
                    playButton.setBackgroundResource(R.drawable.replay_status_pause_btn);
                    if (playAnimator != null) {
                        playAnimator.cancel();
                    }
                }
                break;
            case R.id.tv_playspeed:
                // The chain only recognises 1000, 500 and 250, which are the only values speed is
                // ever given.
                if (speed == 1000) {
                    speed = 500;
                    playSpeedText.setText("2X");
                } else if (speed == 500) {
                    speed = 250;
                    playSpeedText.setText("3X");
                } else if (speed == 250) {
                    speed = 1000;
                    playSpeedText.setText("1X");
                }
                // Rebuilding is needed because the duration is fixed when the animator is made.
                // mRunnable restarts playback 10 ms later only while playing, so a paused playback
                // just picks up the new speed on the next play.
                if (playAnimator != null) {
                    playAnimator.cancel();
                    mapView.removeCallbacks(mRunnable);
                    mapView.postDelayed(mRunnable, 10);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onMenuClick(int menuId) {
        super.onMenuClick(menuId);
        // Opens the trip record list for this vehicle with today's date. A trip chosen there comes
        // back as event 801.
        if (menuId == R.drawable.nav_date_icon) {
            Intent i = new Intent(mContext, TravelRecordActivity.class);
            i.putExtra("objectId", String.valueOf(objectId));
            i.putExtra("sTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            startActivity(i);

        }
    }

    /**
     * 地图缩放
     */
    private void zoomOut() {
        // Steps one zoom level from the current map status: at zoom 13, zoomOut targets 12 and
        // zoomIn targets 14.
        setZoomLevel(mBaiduMap.getMapStatus().zoom - 1);
    }

    private void zoomIn() {
        setZoomLevel(mBaiduMap.getMapStatus().zoom + 1);
    }

    private void setZoomLevel(float zoom) {
        // A target up to the maximum is applied, and the notice appears for one beyond
        // the maximum. A target at or below the minimum is still animated, and the notice is
        // shown.
        if (zoom <= mBaiduMap.getMaxZoomLevel()) {
            try {
                MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(zoom);
                mBaiduMap.animateMapStatus(update);
                if (zoom <= mBaiduMap.getMinZoomLevel()) {
                    Toast.makeText(this, "不能再缩小了", Toast.LENGTH_SHORT).show();
                }
            } catch (NumberFormatException e) {
            }
        } else if (zoom > mBaiduMap.getMaxZoomLevel()) {
            Toast.makeText(this, "不能再放大了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 接收行驶记录中选择的时间段
     *
     * @param mEventMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage mEventMessage) {
        // Only event type 801 is handled; every other type is ignored.
        switch (mEventMessage.getEventType()) {

            case 801:
                // The payload is cast to a trip detail, and a null payload changes nothing.
                TravelRecordBean.TravelDeltailsBean mTravelDeltailsBean = (TravelRecordBean.TravelDeltailsBean) mEventMessage.getObj();
                if (mTravelDeltailsBean != null) {
                    // Clears every range highlight and sets timeRangeHours to -1, so the next tap
                    // on a preset, which checks for a different value, always reloads.
                    resetTimeRangeColors();
                    // The trip's start and stop strings are trimmed and sent as they are, without
                    // reformatting through timeFormat.
                    sTime = mTravelDeltailsBean.getStartTime().trim();
                    endTime = mTravelDeltailsBean.getStopTime().trim();
                    if (playAnimator != null) {
                        playAnimator.cancel();
                    }
                    getRecentTrack(String.valueOf(objectId), false);
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(12));

                }

                break;
            default:
                break;
        }
    }

    private void resetTimeRangeColors() {
        // Greys all five labels, unlike resetSelectedTimeRange, which greys only the current one.
        timeRangeHours = -1;
        time3hText.setTextColor(0xff999999);
        time12hText.setTextColor(0xff999999);
        time24hText.setTextColor(0xff999999);
        time5RecorderText.setTextColor(0xff999999);
        timeDefineText.setTextColor(0xff999999);
    }

    private void resetSelectedTimeRange() {
        // Greys only the label of the current range, so callers must run it before assigning the
        // new timeRangeHours. Leaving the custom range also hides its picker layout.
        switch (timeRangeHours) {

            case 3:
                time3hText.setTextColor(0xff999999);
                break;
            case 12:
                time12hText.setTextColor(0xff999999);
                break;
            case 24:
                time24hText.setTextColor(0xff999999);
                break;
            case 5:
                time5RecorderText.setTextColor(0xff999999);
                break;
            case 0:
                timeDefineText.setTextColor(0xff999999);
                customTimeLayout.setVisibility(View.GONE);
                customTimeVisible = false;
                break;

            default:
                break;
        }
    }

    /**
     * 地图模式切换
     *
     * @param viewId
     */
    private void switchMapMode(int viewId) {
        // All three icons are set to normal first, so that for any known id only the chosen one
        // ends up highlighted.
        map3dButton.setImageResource(R.drawable.main_map_mode_3d_normal);
        googleMapButton.setImageResource(R.drawable.main_map_mode_satellite_normal);
        plainMapButton.setImageResource(R.drawable.main_map_mode_plain_normal);
        switch (viewId) {
            case R.id.iv_3dmap://3D地图
                if (mBaiduMap.getMapType() != BaiduMap.MAP_TYPE_NORMAL) {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                }
                // 3D mode keeps the normal map type but tilts the camera to -40 and zooms to 18,
                // then saves the choice under map_category.
                MapStatusUpdate update3d = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(mBaiduMap.getMapStatus()).overlook(-40).zoom(18).build());
                mBaiduMap.animateMapStatus(update3d);
                map3dButton.setImageResource(R.drawable.main_map_mode_3d_selected);
                PrefUtils.commitString("map_category", "3dmap");

                break;

            case R.id.iv_pingmianmap://平面图
                if (mBaiduMap.getMapType() != BaiduMap.MAP_TYPE_NORMAL) {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                }
                // Flat mode resets the tilt to 0 and keeps the current zoom.
                MapStatusUpdate updatePlain = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(mBaiduMap.getMapStatus()).overlook(0).build());
                mBaiduMap.animateMapStatus(updatePlain);
                plainMapButton.setImageResource(R.drawable.main_map_mode_plain_selected);
                PrefUtils.commitString("map_category", "pingmianmap");
                break;
            case R.id.iv_googlemap://卫星图

                // The map type is changed only when it differs. The tilt is then reset to 0 in the
                // same way as flat mode.
                if (mBaiduMap.getMapType() != BaiduMap.MAP_TYPE_SATELLITE) {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                }
                MapStatusUpdate updateSatellite = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(mBaiduMap.getMapStatus()).overlook(0).build());
                mBaiduMap.animateMapStatus(updateSatellite);
                googleMapButton.setImageResource(R.drawable.main_map_mode_satellite_selected);
                PrefUtils.commitString("map_category", "googlemap");
                break;

            default:
                break;
        }
    }

    private Drawable getDrawable() {
        // A transparent oval, used only as the map mode popup's background.
        ShapeDrawable bgdrawable = new ShapeDrawable(new OvalShape());
        bgdrawable.getPaint().setColor(getResources().getColor(android.R.color.transparent));
        return bgdrawable;
    }


    /**
     * 获取最近行驶轨迹
     *
     * @param objectIdStr 车辆的ID
     */
    public void getRecentTrack(String objectIdStr, boolean isHTJLY) {
        //轨迹回放进度初始化
        if (progressWidth == 0) {
            progressWidth = progressButton.getRight() - progressButton.getLeft();
            progressLeft = belowProgressView.getLeft();
            progressRight = belowProgressView.getRight();

        }
        // Resets to paused at index 0 with an empty bar before the request, so the old track's
        // position does not carry over. Each caller that can have an animator cancels it before
        // calling.
        playing = false;
        currentIndex = 0;
        playButton.setBackgroundResource(R.drawable.replay_status_pause_btn);
        progressButton.layout(0, progressButton.getTop(), progressWidth, progressButton.getBottom());
        progressView.layout(progressLeft, progressView.getTop(), progressLeft, progressView.getBottom());


        // The user's name, MD5 password, vehicle id and window go in the form. Zero and resulttype
        // are sent as fixed values.
        Map<String, String> params = new HashMap<>();
        params.put("UserName", currentUser.getUsername());
        params.put("Pwd", currentUser.getMd5psw());
        params.put("ObjectID", objectIdStr);
        params.put("Stime", sTime);
        params.put("Etime", endTime);
        params.put("Zero", "0");
        params.put("resulttype", "1");
        // Only the recorder preset passes true, which adds topic 5 to the request.
        if (isHTJLY) {
            params.put("topic", "5");
        }

        // Posted with a signature and the session auth token. The callbacks show a loading dialog
        // on start, parse the body on success, and dismiss the dialog on finish or failure.
        ApiManager.getInstance().postWithSign("api/PlayBack2", currentUser.getAuthtoken(), params, new callback.ResponseHandler() {
            @Override
            public void onSuccess(Object responseBody) {
                parseResponse((ResponseBody) responseBody);
            }

            @Override
            public void onFinish() {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                mProgressDialog.setMessage("加载中");
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                mProgressDialog.dismiss();
                LogUtil.e(error.toString());
                Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
            }

            // The body is read once into a string. JSONObject checks error == 0 before Gson maps
            // the same string into the bean. Any exception, including a missing field, goes to
            // onFailure and shows the request-failed toast.
            public void parseResponse(ResponseBody httpResponse) {
                try {
                    String jsonResponse = new String(httpResponse.bytes());
                    JSONObject jObject = new JSONObject(jsonResponse);
                    if (jObject.getInt("error") == 0) {
                        RecentTrackResponseBean trackResponse = new Gson().fromJson(jsonResponse, RecentTrackResponseBean.class);
                        showTrack(trackResponse.getResult().getInfo());
                        // Read after showTrack, but showTrack only prepares the animator.
                        // showTrackPoint reads this value once playback runs, so it is set in
                        // time.
                        totalMileage = trackResponse.getResult().getSum().get(0).getTotalMileage();
                        //使进度监听有效
                        playSpeedText.setOnClickListener(PlayTrackActivity.this);
                        playButton.setOnClickListener(PlayTrackActivity.this);
                        progressLayout.setOnTouchListener(PlayTrackActivity.this);

                    } else {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        Toast.makeText(mContext, "该时间段未找到行驶记录", Toast.LENGTH_SHORT).show();
                        //使进度监听无效
                        playSpeedText.setOnClickListener(null);
                        playButton.setOnClickListener(null);
                        progressLayout.setOnTouchListener(null);
                        if (playAnimator != null) {
                            playAnimator.cancel();
                        }
                        // Removes all overlays, so nothing from the previous window stays on the
                        // map.
                        mBaiduMap.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(e);
                }
            }

        });
    }

    /**
     * 绘画出轨迹
     *
     * @param trackInfoLst
     */
    private void showTrack(List<RecentTrackResponseBean.ResultBean.InfoBean> trackInfoLst) {
        // Clears the previous overlays before drawing, and replaces both parallel lists.
        mBaiduMap.clear();
        trackInfos = trackInfoLst;
        trackPoints = new ArrayList<>();
        // MapUtils.toLatLng converts each entry's lat/lon in order, keeping index i of trackPoints
        // paired with index i of trackInfos.
        for (RecentTrackResponseBean.ResultBean.InfoBean trackInfo : trackInfoLst) {
            trackPoints.add(MapUtils.toLatLng(trackInfo.getLat(), trackInfo.getLon()));
        }

        // Start and end markers are drawn and the animator is prepared only for two or more
        // points. Otherwise the "no recent movement" toast is shown and no car marker is placed.
        if (trackPoints.size() > 1) {

            MapUtils.addEndMarker(trackPoints.get(trackPoints.size() - 1), mBaiduMap, R.drawable.map_location_end_icon);
            MapUtils.addStartMarker(trackPoints.get(0), mBaiduMap, R.drawable.map_location_start_icon);
            startPlayback(0);
        } else {
            Toast.makeText(mContext, "最近没有移动轨迹", Toast.LENGTH_SHORT).show();

        }
        // The polyline, 10 px wide, is added after the markers in both branches.
        OverlayOptions ooPolyline = new PolylineOptions().width(10).color(0xff128ADC).points(trackPoints);
        mBaiduMap.addOverlay(ooPolyline);

    }

    /**
     * 获取当前方位显示信息
     *
     * @param direction
     */
    private String getDirectionName(int direction) {
        // Maps a heading in degrees clockwise from north to a label. Exactly 0, 90, 180 or 270
        // give the cardinal names, and the open ranges between them give the diagonals: 135 falls
        // in 90–180 and gives 东南. Values below 0 or from 360 up return an empty string.
        String targetText = "";
        if (direction == 0) {
            targetText = "正北";
        } else if (direction == 90) {
            targetText = "正东";
        } else if (direction == 180) {
            targetText = "正南";
        } else if (direction == 270) {
            targetText = "正西";
        } else if (direction > 0 && direction < 90) {
            targetText = "东北";
        } else if (direction > 90 && direction < 180) {
            targetText = "东南";
        } else if (direction > 180 && direction < 270) {
            targetText = "西南";
        } else if (direction > 270 && direction < 360) {
            targetText = "西北";
        }
        return targetText;
    }

    /**
     * 显示车辆的状态信息
     *
     * @param index
     */
    private void showTrackPoint(int index) {
        // Fills the shared bubble view for one point. It does nothing when no track is loaded or
        // the index is negative.
        if (trackInfos != null && trackInfos.size() != 0) {
            if (index >= 0) {
                RecentTrackResponseBean.ResultBean.InfoBean mTrackDetailsBean = trackInfos.get(index);
                if (mTrackDetailsBean != null) {

                    // An empty or "0" voltage is shown as "--"; any other value gets a percent
                    // sign appended.
                    String power = mTrackDetailsBean.getVoltage();
                    if (TextUtils.isEmpty(power) || "0".equals(power)) {
                        power = "--";
                    } else {
                        power += "%";
                    }
                    powerText.setText("剩余电量:" + power);
                    satelliteText.setText("卫星数:" + mTrackDetailsBean.getGpsSignal() + "颗");
                    nameText.setText(carName);
                    // The counter is 1-based: index 4 of a 20-point track shows [5/20].
                    countText.setText("[" + (index + 1) + "/" + trackInfos.size() + "]");
                    // Flags starting with "30" show the GPS time and the GPS label; all others
                    // show the receive time and the 基站 label.
                    if (mTrackDetailsBean.getGPSFlag().startsWith("30")) {
                        timeText.setText("时间:" + mTrackDetailsBean.getGPSTime());
                        gpsText.setText("定位:[GPS]");

                    } else {
                        timeText.setText("时间:" + mTrackDetailsBean.getRcvTime());
                        gpsText.setText("定位:[基站]");
                    }
                    // The integer heading is turned into a compass word by getDirectionName and
                    // shown after the speed.
                    speedText.setText("速度:" + mTrackDetailsBean.getSpeed() + "km/h[" +
                            getDirectionName(Integer.parseInt(mTrackDetailsBean.getDirect())) + "]");

                    currentMileText.setText("当前里程:" + mTrackDetailsBean.getMileage() + "km");
                    mileText.setText("里程:" + totalMileage + "km");
                }
            }
        }

    }

    /**
     * 添加车辆标注覆盖物
     *
     * @param point
     * @param info
     *
     * @return
     */
    private Marker addCarMarker(LatLng point, RecentTrackResponseBean.ResultBean.InfoBean info) {
        // Replaces the car marker with one whose icon is rotated to the point's heading. carMarker
        // changes only when the heading parses and point is non-null, and the method returns the
        // field.
        Bitmap bitmap;
        try {
            if (carMarker != null) {
                carMarker.remove();
            }
            Matrix m = new Matrix();
            // The icon is rotated by the heading in degrees. createBitmap with this matrix gives a
            // rotated copy whose bounds grow for non-right angles, and the 0.5/0.5 anchor keeps
            // that copy centred on the point.
            m.postRotate(Float.parseFloat(info.getDirect()));
            bitmap = BitmapFactory.decodeResource(PlayTrackActivity.this.getResources(), R.drawable.map_locaiton_car_ic);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), m, false);
            if (point != null) {
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                OverlayOptions mOptions = new MarkerOptions()
                        .position(point)
                        .icon(bitmapDescriptor)
                        .anchor(0.5F, 0.5F)
                        .zIndex(7)
                        .draggable(true);
                carMarker = (Marker) mBaiduMap.addOverlay(mOptions);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return carMarker;
    }

    /**
     * 车辆轨迹回放状态设置
     *
     * @param index
     */
    private void startPlayback(int index) {
        // Does nothing unless both lists hold points. It places the marker at index and builds,
        // but does not start, a new animator from the next point to the last.
        if (trackPoints != null && trackPoints.size() > 0 && trackInfos != null && trackInfos.size() > 0) {
            if (progressWidth == 0) {
                progressWidth = progressButton.getRight() - progressButton.getLeft();
                progressLeft = belowProgressView.getLeft();
                progressRight = belowProgressView.getRight();

            }
            addCarMarker(trackPoints.get(index), trackInfos.get(index));
            // Starting on the last point backs up one step so the range is not empty. With 10
            // points, index 9 becomes 8 and the animator runs from 9 to 9.
            if (index == trackInfos.size() - 1) {
                index = trackInfos.size() - 2;
            }
            // Each call builds a fresh animator. Callers start it themselves, which is why
            // showTrack leaves a loaded track paused until play is pressed.
            playAnimator = ValueAnimator.ofInt(index + 1, trackInfos.size() - 1);


            //使用ValueAnimator
            playAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (trackPoints != null && trackPoints.size() > 0) {
                        // Animated values repeat across frames, so the work below only runs when
                        // the index changes.
                        currentIndex = (Integer) valueAnimator.getAnimatedValue();

                        if (lastIndex != currentIndex) {
                            lastIndex = currentIndex;
                            //标注
                            carMarker = addCarMarker(trackPoints.get(currentIndex), trackInfos.get(currentIndex));
                            carMarker.setPosition(trackPoints.get(currentIndex));

                            //弹出窗口
                            showTrackPoint(currentIndex);
                            // The bubble is shown 30 px above the point through a new InfoWindow
                            // built around the same reused view.
                            InfoWindow mInfoWindow = new InfoWindow(carInfoView, trackPoints.get(currentIndex), -30);
                            mBaiduMap.showInfoWindow(mInfoWindow);
                            //地图歩进
                            MapUtils.moveMapTo(trackPoints.get(currentIndex), mBaiduMap);

                            //移动进度条
                            int translationX = (int) (((float) currentIndex / trackPoints.size()) * (progressRight - progressLeft));
                            progressButton.layout(translationX, progressButton.getTop(), progressWidth + translationX, progressButton.getBottom());
                            progressView.layout(progressLeft, progressView.getTop(), translationX + progressLeft, progressView.getBottom());

                            // At the last point playback stops and currentIndex returns to 0, so
                            // the next play resets the bar and starts from the beginning.
                            if (currentIndex == (trackInfos.size() - 1)) {
                                currentIndex = 0;
                                playing = false;
                                playButton.setBackgroundResource(R.drawable.replay_status_pause_btn);
                            }
                        }
                    }

                }
            });
            // One speed step per remaining point. With 10 points, index 0 and speed 1000, the
            // duration is (10 − 1 − 0) × 1000 = 9000 ms for the values 1 to 9.
            int duration = (trackPoints.size() - 1 - index) * speed;
            playAnimator.setDuration(duration);
            playAnimator.setInterpolator(new LinearInterpolator());
            playAnimator.setStartDelay(10);

            // The camera jump to the first point at zoom 16 happens only once per activity.
            if (firstLoad) {
                firstLoad = false;
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(trackPoints.get(0), 16);
                mBaiduMap.animateMapStatus(msu);

            }

        }

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (progressWidth == 0) {
            progressWidth = progressButton.getRight() - progressButton.getLeft();
            progressLeft = belowProgressView.getLeft();
            progressRight = belowProgressView.getRight();
        }

        // event.getX is relative to progressLayout. It is compared directly with the left/right
        // values of belowProgressView.
        touchX = (int) event.getX();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                if (playAnimator != null) {
                    playAnimator.cancel();
                }
                updateProgress(touchX);

                return true;
            case MotionEvent.ACTION_MOVE:
                updateProgress(touchX);

                break;
            case MotionEvent.ACTION_UP:
                updateProgress(touchX);
                if (playing) {
                    startPlayback(currentIndex);
                    playAnimator.start();
                }
                break;
            case MotionEvent.ACTION_CANCEL:

                break;
            default:
                break;
        }
        return false;
    }

    private void updateProgress(int touchX) {
        //地图歩进
        currentIndex = (int) (((float) (touchX - progressLeft) / (progressRight - progressLeft)) * trackPoints.size());
        if (currentIndex >= trackPoints.size()) {
            currentIndex = trackPoints.size() - 1;
        }
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        // Inside the bar, the button's left edge and the fill follow the finger, and the marker
        // and map move to the mapped point.
        if (touchX > progressLeft && touchX < progressRight) {
            progressButton.layout(touchX, progressButton.getTop(), progressWidth + touchX, progressButton.getBottom());
            progressView.layout(progressLeft, progressView.getTop(), touchX, progressView.getBottom());
            carMarker.setPosition(trackPoints.get(currentIndex));
            MapUtils.moveMapTo(trackPoints.get(currentIndex), mBaiduMap);

        } else {
            // Past either end, the button is centred on that end and the marker jumps to the first
            // or last point. A touch exactly on progressLeft or progressRight only updates
            // currentIndex.
            if (touchX < progressLeft) {
                progressButton.layout(progressLeft - progressWidth / 2, progressButton.getTop(), progressLeft + progressWidth / 2, progressButton.getBottom());
                progressView.layout(progressLeft, progressView.getTop(), progressLeft, progressView.getBottom());
                carMarker.setPosition(trackPoints.get(0));
                MapUtils.moveMapTo(trackPoints.get(0), mBaiduMap);
            }

            if (touchX > progressRight) {

                progressButton.layout(progressRight - progressWidth / 2, progressButton.getTop(), progressRight + progressWidth / 2, progressButton.getBottom());
                progressView.layout(progressLeft, progressView.getTop(), progressRight, progressView.getBottom());
                carMarker.setPosition(trackPoints.get(trackPoints.size() - 1));
                MapUtils.moveMapTo(trackPoints.get(trackPoints.size() - 1), mBaiduMap);
            }
        }

    }

    /**
     * Posted after a speed change. It rebuilds the animator with the new speed from currentIndex
     * only while playing.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (playing) {
                startPlayback(currentIndex);
                playAnimator.start();
            }
        }
    };

    /**
     * 时间选择标签公用点击监听
     */
    View.OnClickListener timeRangeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_3h://最近3小时
                    if (timeRangeHours != 3) {
                        time3hText.setTextColor(0xff1B82D2);
                        resetSelectedTimeRange();
                        timeRangeHours = 3;
                        endTime = timeFormat.format(now);
                        // 3 hours = 10,800,000 ms before now.
                        sTime = timeFormat.format(new Date(now.getTime() - 10800000));
                        if (playAnimator != null) {
                            playAnimator.cancel();
                        }
                        getRecentTrack(String.valueOf(objectId), false);
                        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(13));
                    }
                    break;
                case R.id.tv_24h://最近24小时
                    if (timeRangeHours != 24) {
                        time24hText.setTextColor(0xff1B82D2);
                        resetSelectedTimeRange();
                        timeRangeHours = 24;
                        endTime = timeFormat.format(now);
                        // 24 hours = 86,400,000 ms before now.
                        sTime = timeFormat.format(new Date(now.getTime() - 86400000));
                        if (playAnimator != null) {
                            playAnimator.cancel();
                        }
                        getRecentTrack(String.valueOf(objectId), false);
                        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(12));
                    }
                    break;
                case R.id.tv_12h://最近12小时
                    if (timeRangeHours != 12) {
                        time12hText.setTextColor(0xff1B82D2);
                        resetSelectedTimeRange();
                        timeRangeHours = 12;
                        endTime = timeFormat.format(now);
                        // 12 hours = 43,200,000 ms before now.
                        sTime = timeFormat.format(new Date(now.getTime() - 43200000));
                        if (playAnimator != null) {
                            playAnimator.cancel();
                        }
                        getRecentTrack(String.valueOf(objectId), false);
                        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(12));
                    }
                    break;
                case R.id.tv_5Recorder://行驶记录
                    if (timeRangeHours != 5) {
                        time5RecorderText.setTextColor(0xff1B82D2);
                        resetSelectedTimeRange();
                        timeRangeHours = 5;
                        endTime = timeFormat.format(now);
                        // The recorder preset uses the same 12-hour window as the 12-hour label.
                        // It passes true so the request adds topic 5.
                        sTime = timeFormat.format(new Date(now.getTime() - 43200000));
                        if (playAnimator != null) {
                            playAnimator.cancel();
                        }
                        getRecentTrack(String.valueOf(objectId), true);
                        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(12));

                    }
                    break;
                // Choosing custom does not reload by itself: it toggles the picker row, and a
                // reload happens when a date is picked. A repeat tap while custom is selected just
                // shows or hides the row.
                case R.id.tv_define://自定义
                    if (timeRangeHours != 0) {
                        timeDefineText.setTextColor(0xff1B82D2);
                        resetSelectedTimeRange();
                        timeRangeHours = 0;
                    }
                    customTimeVisible = !customTimeVisible;
                    if (customTimeVisible) {
                        customTimeLayout.setVisibility(View.VISIBLE);
                    } else {
                        customTimeLayout.setVisibility(View.GONE);
                    }
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * 地图模式切换点击监听
     */
    View.OnClickListener mapModeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.iv_3dmap://3D地图
                    switchMapMode(R.id.iv_3dmap);
                    mapModePopup.dismiss();
                    break;
                case R.id.iv_pingmianmap://平面图
                    switchMapMode(R.id.iv_pingmianmap);
                    mapModePopup.dismiss();
                    break;
                case R.id.iv_googlemap://卫星图

                    switchMapMode(R.id.iv_googlemap);
                    mapModePopup.dismiss();
                    break;

                default:
                    break;
            }
        }
    };
}
