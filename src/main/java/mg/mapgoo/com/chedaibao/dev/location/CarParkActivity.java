/*
 * Shows a vehicle's parking stops for one chosen day on a Baidu map, with a drawer of home and
 * work addresses and a popup card for the selected stop. A day from DateSwitcher goes to
 * loadStopDetails, which posts to the ObjectStopDetailEx API. The parsed list goes to showAllMark,
 * which draws one marker per stop that has a position and opens the card on the last such stop,
 * while updateAddressLabels refreshes the address labels. Marker taps set selectedIndex and
 * latLng, the shared state that showParkWindow reads to move the map, fill the card and compute
 * the stay length. Other controls toggle traffic, zoom, open a panorama and switch between plain,
 * 3D and satellite views, storing the choice as map_category.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import callback.ResponseHandler;
import okhttp3.ResponseBody;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.mapgoo.chedaibaolcqc.baidu.R;
import com.mapgoo.widget.MultiDirectionSlidingDrawer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mg.mapgoo.com.chedaibao.api.ApiManager;
import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.HomeWorkingPlaceBean;
import mg.mapgoo.com.chedaibao.dev.domain.ListStopDetailBean;
import mg.mapgoo.com.chedaibao.dev.domain.ParkResponseBean;
import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.dev.targets.MarkerOverlayManager;
import mg.mapgoo.com.chedaibao.dev.targets.PanoNavigationActivity;
import mg.mapgoo.com.chedaibao.pub.SessionManager;
import mg.mapgoo.com.chedaibao.utils.MapUtils;
import mg.mapgoo.com.chedaibao.utils.PrefUtils;
import mg.mapgoo.com.chedaibao.utils.TimeUtils;

public class CarParkActivity extends BaseActivity implements
		BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener, DateSwitcher.DateChangeListener {
	/**
	 * Inflated once in initView; mapTypePopup wraps it lazily on the first tap of the map-control
	 * button and is reused after that.
	 */
	private View popupView;
	private PopupWindow mapTypePopup;

	private ImageView mode3dView;
	private ImageView googleMapView;
	private ImageView plainMapView;
	private ImageView panoButton;
	private Button zoomInButton;
	private Button zoomOutButton;
	private ImageView trafficButton;
	private ImageView mapControlButton;
	private MapView mapView;
	private DateSwitcher dateSwitcher;
	private ImageView previousDateView;
	private ImageView nextDateView;

	private MultiDirectionSlidingDrawer slidingDrawer;
	private TextView dateText;
	private InfoWindow infoWindow;
	private View parkInfoView;
	private TextView tvRunTime;
	private TextView totaltime;
	private TextView tvLocation;

	/**
	 * Position shared by showParkWindow, the panorama intent and onMapClick; showAllMark and
	 * marker taps overwrite it.
	 */
	private LatLng latLng;
	private OverlayOptions options;
	private BitmapDescriptor bitmap;
	/**
	 * Rebuilt on each non-empty showAllMark; onMarkerClick forwards every tap to it.
	 */
	private MarkerOverlayManager markerManager;
	private boolean autoGoogleMapPending = true;
	private BaiduMap mBaiduMap;
	private UiSettings mUiSettings;

	private User user;

	/**
	 * Sent as the objectid request parameter; it is 0 when the launching intent carries no
	 * objectId extra.
	 */
	private int objectId;

	private List<ListStopDetailBean> listStopDetail;
	/**
	 * Assigned inside the showAllMark loop, so after a load it holds the last list entry, whether
	 * or not that entry has a position.
	 */
	private ListStopDetailBean stopDetail;

	private boolean trunOnTraffic = false; // 交通开关
	private TextView homeAddress;
	private TextView workAddress;
	private TextView registHome;
	private TextView registWork;
	private HomeWorkingPlaceBean homeWorkingPlace;

	/**
	 * Marker options read back by markerManager through getOverlayOptions; showAllMark swaps in a
	 * new list before each redraw.
	 */
	private List<OverlayOptions> options_list = new ArrayList<OverlayOptions>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_car_park);
		user = SessionManager.getInstance().getUser();
		// getIntExtra falls back to 0 when the extra is absent.
		objectId = this.getIntent().getIntExtra("objectId", 0);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// autoGoogleMapPending stays true until the stored satellite preference has been applied. Clearing it
		// means the switch happens only on the first resume.
		if (PrefUtils.getBoolean("isShowGoogleMap", false) && autoGoogleMapPending) {
			autoGoogleMapPending = false;
			switchMapType(R.id.iv_googlemap);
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
		mapView.onDestroy();
		// autoGoogleMapPending is false only if the preference switch ran in onResume, and in that case the
		// stored category is overwritten on exit.
		if (!autoGoogleMapPending) {
			PrefUtils.commitString("map_category", "opengooglemap");
		}

	}

	@Override
	protected void initView() {
		initMap();
		initParkInfoWindow();
		homeAddress = (TextView) findViewById(R.id.home_address);
		workAddress = (TextView) findViewById(R.id.work_address);
		registHome = (TextView) findViewById(R.id.regist_homeaddress);
		registWork = (TextView) findViewById(R.id.regist_workaddress);

		mapControlButton = (ImageView) findViewById(R.id.iv_mapControll);
		trafficButton = (ImageView) findViewById(R.id.iv_lukuang);
		panoButton = (ImageView) findViewById(R.id.iv_quanjing);
		zoomOutButton = (Button) findViewById(R.id.btn_suoxiao);
		zoomInButton = (Button) findViewById(R.id.btn_fangda);

		popupView = LayoutInflater.from(this).inflate(R.layout.pop_map_controllview, null);
		mode3dView = (ImageView) popupView.findViewById(R.id.iv_3dmap);
		googleMapView = (ImageView) popupView.findViewById(R.id.iv_googlemap);
		plainMapView = (ImageView) popupView.findViewById(R.id.iv_pingmianmap);

		slidingDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
		dateText = (TextView) findViewById(R.id.tv_date);

		nextDateView = (ImageView) findViewById(R.id.tv_date_next);
		previousDateView = (ImageView) findViewById(R.id.tv_date_previous);

		// The activity is passed as the DateChangeListener, so onNext, onPre and dateClick receive
		// the day DateSwitcher selects.
		dateSwitcher = new DateSwitcher(this, dateText, nextDateView, previousDateView, this);

		trafficButton.setOnClickListener(this);
		panoButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		zoomInButton.setOnClickListener(this);

		mapControlButton.setOnClickListener(this);
		// The three map-type icons live in the popup layout, not the activity layout, so they get
		// their own listener instead of the activity's onClick.
		mode3dView.setOnClickListener(mapTypeClickListener);
		googleMapView.setOnClickListener(mapTypeClickListener);
		plainMapView.setOnClickListener(mapTypeClickListener);

	}

	// PopupWindow的点击事件
	private View.OnClickListener mapTypeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each case dismisses the popup after switching; mapTypePopup exists here because
			// these icons can only be tapped once the popup has been built and shown.
			switch (v.getId()) {
			case R.id.iv_3dmap:
				switchMapType(R.id.iv_3dmap);
				mapTypePopup.dismiss();
				break;
			case R.id.iv_googlemap:
				switchMapType(R.id.iv_googlemap);
				mapTypePopup.dismiss();
				break;
			case R.id.iv_pingmianmap:
				switchMapType(R.id.iv_pingmianmap);
				mapTypePopup.dismiss();
				break;
			}
		}
	};

	public void initParkInfoWindow() {
		parkInfoView = getLayoutInflater().inflate(R.layout.pop_parkinfo, null);
		tvRunTime = (TextView) parkInfoView.findViewById(R.id.tvRunTime);
		totaltime = (TextView) parkInfoView.findViewById(R.id.totaltime);
		tvLocation = (TextView) parkInfoView.findViewById(R.id.tvLocation);
	}

	@Override
	protected void initData() {
		// The first load uses DateSwitcher's current day, so dateSwitcher must already be built by
		// initView.
		initTitle("停车", true);
		loadStopDetails(dateSwitcher.getSelectedDate());
	}

	public void initMap() {
		mapView = (MapView) findViewById(R.id.baidumap);
		mBaiduMap = mapView.getMap();
		mBaiduMap.setOnMapClickListener(this);
		mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setCompassEnabled(false);
		// Starts at zoom level 15; the zoom buttons then step one level at a time from the map's
		// current status.
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(15);
		mBaiduMap.setMapStatus(mapStatusUpdate);
		mapView.showZoomControls(false);

		// 去除地图上的缩放按钮
		View child = mapView.getChildAt(1);
		if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
			child.setVisibility(View.INVISIBLE);
		}
		mBaiduMap.setOnMarkerClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_lukuang:
			trunOnTraffic = !trunOnTraffic;
			mBaiduMap.setTrafficEnabled(trunOnTraffic);
			if (trunOnTraffic) {
				trafficButton
						.setBackgroundResource(R.drawable.map_traffic_icon_selected);
			} else {
				trafficButton.setBackgroundResource(R.drawable.map_traffic_icon);
			}
			break;
		case R.id.iv_quanjing:
			// The guard checks stopDetail, which showAllMark leaves on the last list entry, while
			// the coordinates sent are from latLng, the stop last selected.
			if (stopDetail != null && stopDetail.getLatLng() != null) {
				Intent intent = new Intent(CarParkActivity.this,
						PanoNavigationActivity.class);
				// 传递车牌号
				String vehicleno = LocationServiceActivity.mObjectMain
						.getObjectName();
				intent.putExtra("vehiclenum", vehicleno);
				// 页面间数据传递——传递纬度参数
				intent.putExtra("mLat", latLng.latitude);
				// 页面间数据传递——传递经度参数
				intent.putExtra("mLng", latLng.longitude);
				startActivity(intent);
			}
			break;
		case R.id.btn_fangda:
			zoomIn();
			break;
		case R.id.btn_suoxiao:
			zoomOut();
			break;
		case R.id.iv_mapControll:
			if (mapTypePopup == null) {
				// Built once at full display width; later taps reuse the same window.
				mapTypePopup = new PopupWindow(popupView, getWindowManager()
						.getDefaultDisplay().getWidth(),
						ViewGroup.LayoutParams.WRAP_CONTENT);
				mapTypePopup.setAnimationStyle(R.style.mapPopview_anim);
				mapTypePopup.setFocusable(true);
				// A transparent background together with outside-touchable lets a tap outside the
				// popup dismiss it.
				mapTypePopup.setBackgroundDrawable(getDrawable());
				mapTypePopup.setOutsideTouchable(true);
			}

			// Tapping while the popup is already showing does nothing.
			if (!mapTypePopup.isShowing()) {
				mapTypePopup.showAsDropDown(v, 0, 0);
			}
			break;
		default:
			break;
		}
	}

	private void switchMapType(int id) {
		// All three icons are reset first, so only the icon of the chosen mode ends up selected;
		// an id matching no case leaves all three unselected and changes nothing else.
		mode3dView.setImageResource(R.drawable.main_map_mode_3d_normal);
		googleMapView.setImageResource(R.drawable.main_map_mode_satellite_normal);
		plainMapView.setImageResource(R.drawable.main_map_mode_plain_normal);
		MapStatus ms = null;
		switch (id) {
		case R.id.iv_3dmap:
			if (mBaiduMap.getMapType() != BaiduMap.MAP_TYPE_NORMAL) {
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			}
			// 3D mode tilts the camera by -40 and zooms to 18, while satellite and plain modes
			// reset the tilt to 0 and keep the current zoom.
			ms = new MapStatus.Builder(mBaiduMap.getMapStatus()).overlook(-40)
					.zoom(18).build();
			MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(ms);
			mBaiduMap.animateMapStatus(msu);
			mode3dView.setImageResource(R.drawable.main_map_mode_3d_selected);
			PrefUtils.commitString("map_category", "3dmap");
			break;
		case R.id.iv_googlemap:
			if (mBaiduMap.getMapType() != BaiduMap.MAP_TYPE_SATELLITE) {
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			}
			ms = new MapStatus.Builder(mBaiduMap.getMapStatus()).overlook(0)
					.build();
			msu = MapStatusUpdateFactory.newMapStatus(ms);
			mBaiduMap.animateMapStatus(msu);
			googleMapView
					.setImageResource(R.drawable.main_map_mode_satellite_selected);
			PrefUtils.commitString("map_category", "googlemap");
			break;
		case R.id.iv_pingmianmap:
			if (mBaiduMap.getMapType() != BaiduMap.MAP_TYPE_NORMAL) {
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			}
			ms = new MapStatus.Builder(mBaiduMap.getMapStatus()).overlook(0.0f)
					.build();
			msu = MapStatusUpdateFactory.newMapStatus(ms);
			mBaiduMap.animateMapStatus(msu);
			plainMapView.setImageResource(R.drawable.main_map_mode_plain_selected);
			PrefUtils.commitString("map_category", "pingmianmap");
			break;
		}

	}

	private Drawable getDrawable() {
		ShapeDrawable mDrawable = new ShapeDrawable(new OvalShape());
		mDrawable.getPaint().setColor(
				getResources().getColor(android.R.color.transparent));
		return mDrawable;
	}

	private void zoomOut() {
		// Steps from the current zoom, e.g. 15.5 becomes 14.5; any lower limit is left to the map
		// SDK.
		float zoomLevel = mBaiduMap.getMapStatus().zoom - 1f;
		zoomTo(zoomLevel);
	}

	private void zoomIn() {
		// Steps from the current zoom, e.g. with a maximum of 21, 19.5 becomes 20.5 and is
		// applied, while 20.5 becomes 21.5 and zoomTo shows the cannot-zoom-further toast.
		float zoomLevel = mBaiduMap.getMapStatus().zoom + 1f;
		zoomTo(zoomLevel);
	}

	private void zoomTo(float zoomLevel) {
		// The limit is inclusive, so a target equal to the maximum level is applied. Zooming out has
		// no lower bound check here.
		if (zoomLevel <= mBaiduMap.getMaxZoomLevel()) {
			try {
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
						.zoomTo(zoomLevel);
				mBaiduMap.animateMapStatus(mapStatusUpdate);
			} catch (NumberFormatException e) {
				Toast.makeText(this, "请输入正确的缩放级别", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "不能再放大了", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onNext(String day) {
		// Each of the three DateSwitcher callbacks reloads the whole stop list for the given day
		// string.
		loadStopDetails(day);
	}

	@Override
	public void onPre(String day) {
		loadStopDetails(day);
	}

	@Override
	public void dateClick(String day) {
		loadStopDetails(day);
	}

	/**
	 * 加载停车信息的网络访问方法
	 * 
	 * @param day
	 *            选择的具体的日
	 */
	private void loadStopDetails(String day) {
		// Sends the session user's name, MD5 password and auth token with the vehicle id and day;
		// postWithSign also receives the token separately.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("UserName", user.getUsername());
		params.put("userpwd", user.getMd5psw());
		params.put("objectid", String.valueOf(objectId));
		params.put("theday", day);
		ApiManager.getInstance().postWithSign("api/ObjectStopDetailEx",
				user.getAuthtoken(), params, new ResponseHandler() {

					@Override
					public void onSuccess(Object obj) {
						// The success payload is taken to be an OkHttp ResponseBody.
						parseResponse((ResponseBody) obj);
					}

					@Override
					public void onFinish() {
						// onStart shows the progress dialog and onFinish hides it, so both ends of
						// the request share the single mProgressDialog.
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
						Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT)
								.show();
					}

					public void parseResponse(ResponseBody response) {
						try {
							// Decodes the body bytes with the platform default charset; an
							// IOException while reading is only printed, with no toast and no map
							// change.
							String str = new String(response.bytes());
							Gson gson = new Gson();
							ParkResponseBean parkResponseBean = gson.fromJson(
									str, ParkResponseBean.class);
							// Error 0 means success; any other code shows the server's reason text
							// and leaves the map and labels unchanged.
							if (parkResponseBean.getError() == 0) {
								if (parkResponseBean.getResult()
										.getListStopDetail() == null) {
									Toast.makeText(mContext, "该天无停车数据",
											Toast.LENGTH_SHORT).show();
									mBaiduMap.clear();
								} else {
									showAllMark(parkResponseBean.getResult()
											.getListStopDetail());
								}
								// Address labels refresh on every successful response, whether or
								// not the day has stops.
								homeWorkingPlace = parkResponseBean.getResult()
										.getHomeWorkingPlace();
								updateAddressLabels();
							} else {
								Toast.makeText(mContext,
										parkResponseBean.getReason(),
										Toast.LENGTH_SHORT).show();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});

	}

	private void updateAddressLabels() {
		// Each of the four labels falls back to its own fixed text when its value is null or
		// empty; a missing bean gives all four fallbacks.
		if (homeWorkingPlace != null) {
			if (homeWorkingPlace.getVirtualHomePlace() == null
					|| homeWorkingPlace.getVirtualHomePlace().isEmpty()) {
				homeAddress.setText("家庭地址未知");
			} else {
				homeAddress.setText(homeWorkingPlace.getVirtualHomePlace());
			}

			if (homeWorkingPlace.getVirtualWorkPlace() == null
					|| homeWorkingPlace.getVirtualWorkPlace().isEmpty()) {
				workAddress.setText("工作地址未知");
			} else {
				workAddress.setText(homeWorkingPlace.getVirtualWorkPlace());
			}

			if (homeWorkingPlace.getTrueHomePlace() == null
					|| homeWorkingPlace.getTrueHomePlace().isEmpty()) {
				registHome.setText("未登记家庭地址");
			} else {
				registHome.setText(homeWorkingPlace.getTrueHomePlace());
			}

			if (homeWorkingPlace.getTrueWorkingPlace() == null
					|| homeWorkingPlace.getTrueWorkingPlace().isEmpty()) {
				registWork.setText("未登记工作地址");
			} else {
				registWork.setText(homeWorkingPlace.getTrueWorkingPlace());
			}
		} else {
			homeAddress.setText("家庭地址未知");
			workAddress.setText("工作地址未知");
			registHome.setText("未登记家庭地址");
			registWork.setText("未登记工作地址");
		}

	}

	// 显示所有的标记
	public void showAllMark(List<ListStopDetailBean> listStopDetail) {
		// Kept so showParkWindow can read the stop at selectedIndex later, e.g. on marker taps.
		this.listStopDetail = listStopDetail;
		// 显示前需要清除上次显示的覆盖物
		mBaiduMap.clear();
		// 清除覆盖物的点集合
		options_list = new ArrayList<OverlayOptions>();
		// An empty list hides the drawer but still clears old markers, because the clear above
		// runs first.
		if (listStopDetail.size() == 0) {
			// 如果停车列表长度为0，停车信息就隐藏
			slidingDrawer.setVisibility(View.GONE);
		} else {
			// 否则就显示出来
			slidingDrawer.setVisibility(View.VISIBLE);
			// 然后打开
			setDrawerOpen();
			for (int i = 0; i < listStopDetail.size(); i++) {
				stopDetail = listStopDetail.get(i);
				latLng = stopDetail.getLatLng();
				if (latLng != null) {
					bitmap = BitmapDescriptorFactory
							.fromResource(R.drawable.map_park_ic);
					options = new MarkerOptions().position(latLng)
							.icon(bitmap).title(new Integer(i).toString());
					options_list.add(options);
				}
			}
			markerManager = new MarkerOverlayManager(mBaiduMap) {

				@Override
				public boolean onPolylineClick(Polyline polyline) {
					return false;
				}

				/*
				 * 停车标记的点击事件，唤出InfoWindow
				 */
				@Override
				public boolean onMarkerClick(Marker marker) {
					// Parses the title set in showAllMark; selectedIndex and latLng change only
					// when a different stop is tapped, while tapping the current stop shows its
					// card again.
					int indexOfParking = Integer
							.parseInt(marker.getTitle());
					if (indexOfParking != selectedIndex) {
						selectedIndex = indexOfParking;
						if (!slidingDrawer.expanded) {
							slidingDrawer.animateOpen();
						}
						latLng = marker.getPosition();
					}
					showParkWindow();
					return true;
				}

				@Override
				public List<OverlayOptions> getOverlayOptions() {
					// Returns the field itself, so it reads whatever list showAllMark last
					// assigned.
					return options_list;
				}
			};

			// 把覆盖物添加到地图上
			markerManager.addToMap();
			// 把覆盖物全部显示出来
			markerManager.zoomToSpan();
			// 唤出最后一条有位置的停车数据
			selectedIndex = listStopDetail.size() - 1;
			while (selectedIndex > 0 && listStopDetail.get(selectedIndex).getLatLng() == null) {
				selectedIndex--;
			}
			latLng = listStopDetail.get(selectedIndex).getLatLng();
			if (latLng != null) {
				showParkWindow();
			}

		}

	}

	/*
	 * 打开停车信息抽屉
	 */
	public void setDrawerOpen() {
		// expanded is read directly from the drawer, so an already open drawer is not animated
		// again.
		if (!slidingDrawer.expanded) {
			slidingDrawer.animateOpen();
		}
	}

	/**
	 * Index into listStopDetail of the stop shown in the card.
	 */
	private int selectedIndex;

	private String formatTime(String time) {
		// For a value shaped like yyyy-MM-dd HH:mm:ss, the shape showParkWindow's six-field split
		// also expects, removing the first five characters drops the year and its dash. A string
		// with no space, or an empty one, gives "".
		if (!TextUtils.isEmpty(time) && time.contains(" ") && time.length() >= 5) {
			return time.substring(5, time.length());
		}
		return "";
	}

	/*
	 * 停车信息窗口弹出
	 */
	public void showParkWindow() {
		// The map is moved and the card texts are set before the time check, so they stay updated
		// even when that check fails and the card is not shown.
		MapUtils.moveToPoint(latLng, mBaiduMap);
		String str = "从:" + formatTime(listStopDetail.get(selectedIndex).getSTime())
				+ " 至:" + formatTime(listStopDetail.get(selectedIndex).getETime());
		tvRunTime.setText(str);
		tvLocation.setText("位置:"
				+ listStopDetail.get(selectedIndex).getAddress());
		// Spaces and dashes both become colons, so a full timestamp splits into six fields: year,
		// month, day, hour, minute and second.
		String stime = listStopDetail.get(selectedIndex).getSTime()
				.replace(" ", ":");
		String ettime = listStopDetail.get(selectedIndex).getETime()
				.replace(" ", ":");
		stime = stime.replace("-", ":");
		ettime = ettime.replace("-", ":");
		String startTime[] = stime.split(":");
		String endTime[] = ettime.split(":");
		int cTime[] = new int[startTime.length];
		if (startTime.length == 6 && endTime.length == 6) {
			// 逐位相减，不足时向高一位借位
			int time = 60;
			// The loop runs from the seconds field down to the month field; index 0, the year, is
			// never visited.
			for (int i = endTime.length - 1; i > 0; i--) {
				if (i == 2) {
					time = 24;
				}
				if (i == 1)
					time = TimeUtils.getDaysOfMonth(startTime[1]);
				if (i == 0) {
					time = 12;
				}
				// Borrowing starts only from the hour field down: if the minute difference is -20
				// and the hour difference is 3, cTime[4] becomes 40 and cTime[3] becomes 2.
				if (i < endTime.length - 2 && cTime[i + 1] < 0) {
					cTime[i + 1] = cTime[i + 1] + time;
					cTime[i] = TimeUtils.difference(endTime[i], startTime[i]) - 1;
				} else {
					cTime[i] = TimeUtils.difference(endTime[i], startTime[i]);
				}
			}
			// Only days, hours and minutes are shown; seconds and months are computed but not
			// displayed.
			totaltime.setText("共停留" + cTime[2] + "天" + cTime[3] + "时"
					+ cTime[4] + "分");
		} else {
			Toast.makeText(mContext, "时间数据出现问题", Toast.LENGTH_SHORT).show();
			return;
		}
		// The -80 offset places the card above the marker point.
		infoWindow = new InfoWindow(parkInfoView, latLng, -80);
		mBaiduMap.showInfoWindow(infoWindow);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Markers on this map are added only by markerManager.addToMap in showAllMark, which
		// creates markerManager first, so it is set whenever a marker can be tapped.
		markerManager.onMarkerClick(marker);
		return true;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// This compares object references, so a tap hides the card unless the SDK passes the very
		// LatLng instance held in the field.
		if (latLng != this.latLng) {
			mBaiduMap.hideInfoWindow();
		}
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		// Returns false: POI taps are not handled here.
		return false;
	}

}
