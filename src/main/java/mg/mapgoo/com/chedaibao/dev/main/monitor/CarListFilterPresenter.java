/*
 * Posts api/GetDeviceStatistics for one HoldID and passes either the parsed result object or the
 * error message to the StatisticsView. It keeps no state between calls, so each call is a separate
 * request.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Collections;

import mg.mapgoo.com.chedaibao.api.ApiAnswer;
import mg.mapgoo.com.chedaibao.api.ApiManager;
import mg.mapgoo.com.chedaibao.dev.domain.DeviceStatisticsBean;

/**
 * 目标统计: loads how many of a work group's objects are in each state.
 */
public class CarListFilterPresenter {

    private final Context context;
    private final StatisticsView view;

    public CarListFilterPresenter(Context context, StatisticsView view) {
        this.context = context;
        this.view = view;
    }

    public void loadStatistics(String holdId) {
        ApiManager.getInstance().post("api/GetDeviceStatistics", Collections.singletonMap("HoldID", holdId), new ApiAnswer(context) {
            @Override
            public void onResult(JsonObject answer) {
                // Only the result member is parsed, unlike the tree request, which parses the
                // whole answer.
                view.showStatistics(new Gson().fromJson(answer.get("result"), DeviceStatisticsBean.class));
            }

            @Override
            public void onError(String err) {
                view.showError(err);
            }
        });
    }
}
