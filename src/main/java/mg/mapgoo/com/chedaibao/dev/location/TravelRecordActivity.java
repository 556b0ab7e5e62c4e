/*
 * Fetches one object's trips for the day given in the intent, turns each trip into a text row for
 * a plain ArrayAdapter, and keeps the parsed list in trips so a tap can find the trip at the same
 * position. The tapped trip is posted on the default EventBus as event 801, and the activity then
 * finishes.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mapgoo.chedaibaolcqc.baidu.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mg.mapgoo.com.chedaibao.api.ApiAnswer;
import mg.mapgoo.com.chedaibao.api.ApiManager;
import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.TravelRecordBean;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

/**
 * 行驶记录. The trips of one object on a day (sTime, yyyy-MM-dd); picking one posts event 801
 * with it, which the track playback replays, and closes.
 */
public class TravelRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private String objectId;
    private String sTime;
    private ListView travelList;
    /**
     * Parsed once per load. Its order matches the rows built from it, which is what lets
     * onItemClick index it by position.
     */
    private List<TravelRecordBean.TravelDeltailsBean> trips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_travel_record);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        initTitle("行驶记录", true);
        // Both extras are read as strings and passed through unchanged; sTime becomes the Day
        // parameter.
        objectId = getIntent().getStringExtra("objectId");
        sTime = getIntent().getStringExtra("sTime");
        travelList = (ListView) findViewById(R.id.lv_travel);
        travelList.setOnItemClickListener(this);
        Map<String, String> params = LocationPresenter.params("ObjectID", objectId);
        params.put("Day", sTime);
        showLoading("加载中");
        ApiManager.getInstance().post("api/TravelRecord", params, new ApiAnswer(this) {
            @Override
            public void onResult(JsonObject answer) {
                dismissLoading();
                // A TypeToken is needed because List.class loses the element type to erasure, and
                // Gson would then build maps instead of beans.
                trips = new Gson().fromJson(answer.get("result"), new TypeToken<List<TravelRecordBean.TravelDeltailsBean>>() { }.getType());
                List<String> rows = new ArrayList<>();
                for (TravelRecordBean.TravelDeltailsBean trip : trips) {
                    // Each row reads like "08:00 至 09:30\n里程:12.5km", with the values as the
                    // backend sends them.
                    rows.add(trip.getStartTime() + " 至 " + trip.getStopTime() + "\n里程:" + trip.getMileage() + "km");
                }
                // The empty view is attached only after a successful load, so no empty text shows
                // before then or after an error.
                travelList.setEmptyView(findViewById(R.id.tv_travel_empty));
                travelList.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, rows));
            }

            @Override
            public void onError(String err) {
                dismissLoading();
                ToastUtils.show(mContext, err);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The event carries the bean itself, the same instance held in trips.
        EventBus.getDefault().post(new EventMessage(801, trips.get(position)));
        finish();
    }
}
