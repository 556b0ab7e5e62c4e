/*
 * Drives a repeating poll on a Handler: poll posts api/GetObjectData for the object id from the
 * Intent and reschedules itself, and each answer's Lat/Lon goes through moveCar. moveCar appends
 * only changed positions to path and redraws the map from it, so path is the state the poll and
 * the drawing share. initData starts the first poll directly. onDestroy stops the Handler and
 * cancels the last call so that polling ends with the screen.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.os.Bundle;
import android.os.Handler;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mapgoo.chedaibaolcqc.baidu.R;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.api.ApiAnswer;
import mg.mapgoo.com.chedaibao.api.ApiManager;
import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.WeekInstallBean;
import mg.mapgoo.com.chedaibao.utils.MapUtils;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;
import okhttp3.Call;

/**
 * 追踪. Follows one object: polls its live data every few seconds, draws the path of the
 * positions received so far and the car at the last one, and keeps the car in the middle.
 */
public class CarTrackActivity extends BaseActivity {

    /**
     * Five seconds between polls, counted from when a request is sent, not from when its answer
     * arrives.
     */
    private static final int POLL_MILLIS = 5000;

    private int objectId;
    private MapView mapView;
    private BaiduMap mBaiduMap;
    private final List<LatLng> path = new ArrayList<>();
    private final Handler handler = new Handler();
    /**
     * Holds only the most recent request, which every poll replaces, so onDestroy can cancel it.
     */
    private Call call;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            call = ApiManager.getInstance().post("api/GetObjectData", LocationPresenter.params("ObjectID", objectId),
                    new ApiAnswer(mContext) {
                        @Override
                        public void onResult(JsonObject answer) {
                            WeekInstallBean.ObjectData data = new Gson().fromJson(answer.get("result"), WeekInstallBean.ObjectData.class);
                            moveCar(MapUtils.toLatLng(data.getLat(), data.getLon()));
                        }

                        @Override
                        public void onError(String err) {
                            // Errors are shown only before the first position arrives; after that
                            // a failed poll stays silent and the next poll tries again.
                            if (path.isEmpty()) {
                                ToastUtils.show(mContext, err);
                            }
                        }
                    });
            // Rescheduled right after sending, whether or not the request succeeds, so the loop
            // runs until onDestroy removes it, and answers can overlap when a request takes longer
            // than POLL_MILLIS.
            handler.postDelayed(this, POLL_MILLIS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_car_track);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        initTitle("追踪", true);
        // Defaults to 0 when the extra is missing, and polling then asks for object 0.
        objectId = getIntent().getIntExtra("objectId", 0);
        mapView = (MapView) findViewById(R.id.baidumap);
        mBaiduMap = mapView.getMap();
        // Runs the first poll now instead of after POLL_MILLIS; that poll schedules every later
        // one itself.
        poll.run();
    }

    /** A new position (not the last one again) extends the path; the map is redrawn around it. */
    private void moveCar(LatLng car) {
        LatLng last = path.isEmpty() ? null : path.get(path.size() - 1);
        // Skips a null position and an exact repeat of the last one, so a parked car adds no
        // duplicate points and causes no redraw every five seconds. Because && binds tighter than
        // ||, the repeat test applies only when last exists.
        if (car == null || last != null && last.latitude == car.latitude && last.longitude == car.longitude) {
            return;
        }
        path.add(car);
        // Clears every overlay and redraws from path, so lines and markers never stack up across
        // polls.
        mBaiduMap.clear();
        // A line needs two points, so the first position shows only the car.
        if (path.size() > 1) {
            mBaiduMap.addOverlay(new PolylineOptions().width(10).color(0xff128ADC).points(path));
        }
        mBaiduMap.addOverlay(new MarkerOptions().position(car).icon(BitmapDescriptorFactory.fromResource(R.drawable.car_blue)));
        MapUtils.moveMapTo(car, mBaiduMap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further polls; the pending runnable refers to this activity, so leaving it posted
        // would keep the activity alive.
        handler.removeCallbacks(poll);
        if (call != null) {
            call.cancel();
        }
        mapView.onDestroy();
    }
}
